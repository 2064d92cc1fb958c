/*
 * Defines the SQLite schema for game data, with four tables for zen scores, survival progress,
 * point totals and skills. Column names are exposed as constants, and the CREATE statements are
 * built from them. SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Upgrades from version 5 or below rebuild every
 * table and lose their rows, while versions 6 and 7 keep their zen, survival and totals rows.
 */
package com.game.ninjafingers.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class KomuDBHelper extends SQLiteOpenHelper {



    public static final String TABLE_ZEN = "score";
    public static final String TABLE_SURVIVAL = "survival";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BOX = "box";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_POINTS = "points";
    public static final String COLUMN_LEVEL_MASTER = "level_master";
    public static final String COLUMN_POINTS_MASTER = "points_master";

    /**
     * Each statement is assembled from the constants, so renaming a constant changes newly created
     * tables and queries that use it, but not tables already stored on a device.
     */
    static final String TABLE_ZEN_CREATE = "create table " + TABLE_ZEN
            + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_BOX + " integer, "
            + COLUMN_LEVEL + " integer, "
            + COLUMN_POINTS + " integer); "
            ;

    /**
     * Fresh installs get the two master columns directly from this statement; databases from
     * versions 6 and 7 gain them through ALTER TABLE in onUpgrade.
     */
    static final String TABLE_SURVIVAL_CREATE = "create table " + TABLE_SURVIVAL
            + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_LEVEL + " integer, "
            + COLUMN_POINTS + " integer, "
            + COLUMN_LEVEL_MASTER + " integer, "
            + COLUMN_POINTS_MASTER + " integer); "
            ;



    public static final String TABLE_TOTALPOINTS = "totalscore";
    public static final String COLUMN_TOTALSURV = "totalsurv";
    public static final String COLUMN_TOTALZEN = "totalzen";
    public static final String COLUMN_TOTALPOINTS = "totalpoints";

    static final String TABLE_TOTALPOINTS_CREATE = "create table " + TABLE_TOTALPOINTS
            + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TOTALSURV + " integer, "
            + COLUMN_TOTALZEN + " integer, "
            + COLUMN_TOTALPOINTS + " integer); "
            ;

    public static final String TABLE_SKILLS = "skills";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "desription";
    public static final String COLUMN_FACTOR = "factor";
    public static final String COLUMN_COST = "cost";
    public static final String COLUMN_SKILL_LEVEL = "skill_level";
    public static final String COLUMN_BONUS = "bonus";
    public static final String COLUMN_BONUS_TYPE = "bonus_type";
    public static final String COLUMN_SKILL_POINTS = "skill_points";
    public static final String COLUMN_EARNED_SKILL_POINTS = "earned_skill_points";

    static final String TABLE_SKILLS_CREATE = "create table " + TABLE_SKILLS
            + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_NAME + " text, "
            + COLUMN_DESCRIPTION + " text, "
            + COLUMN_FACTOR + " real, "
            + COLUMN_COST + " integer, "
            + COLUMN_SKILL_LEVEL + " integer, "
            + COLUMN_BONUS + " real, "
            + COLUMN_BONUS_TYPE + " text, "
            + COLUMN_SKILL_POINTS + " integer, "
            + COLUMN_EARNED_SKILL_POINTS + " integer); "
            ;

    private static final String DATABASE_NAME = "appdata.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * the branches there cover stored versions up to 7.
     */
    private static final int DATABASE_VERSION = 8;

    public KomuDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, creating all four tables with the
        // current columns.
        db.execSQL(TABLE_ZEN_CREATE);
        db.execSQL(TABLE_SURVIVAL_CREATE);
        db.execSQL(TABLE_TOTALPOINTS_CREATE);
        db.execSQL(TABLE_SKILLS_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(KomuDBHelper.class.getName(), "Upgrading database from version "
                        + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        try {
            // The branch is chosen by the stored version alone. For example, 4 to 8 drops and
            // recreates all tables, 6 to 8 rebuilds only skills and adds two survival columns, and
            // 7 to 8 adds only the columns.
            if(newVersion > oldVersion && oldVersion <= 5) { // old schemas are rebuilt from scratch
                // IF EXISTS lets each drop succeed even when that older version never created the
                // table.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ZEN);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVIVAL);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOTALPOINTS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILLS);
                db.execSQL(TABLE_ZEN_CREATE);
                db.execSQL(TABLE_SURVIVAL_CREATE);
                db.execSQL(TABLE_TOTALPOINTS_CREATE);
                db.execSQL(TABLE_SKILLS_CREATE);
            }else
            if(newVersion > oldVersion && oldVersion == 6
                    ) {
                //recreate TABLE_SKILLS and add columns: LEVEL_MASTER, POINTS_MASTER to TABLE_SURVIVAL
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILLS);
                // Skills rows from version 6 are discarded; the table comes back empty with the
                // current columns.
                db.execSQL(TABLE_SKILLS_CREATE);

                // DEFAULT 0 fills the new column in every existing survival row, so old rows read
                // 0 for the master level and points rather than NULL.
                db.execSQL("ALTER TABLE " + TABLE_SURVIVAL + " ADD COLUMN " + COLUMN_LEVEL_MASTER+ " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + TABLE_SURVIVAL + " ADD COLUMN " + COLUMN_POINTS_MASTER+ " INTEGER DEFAULT 0");
            }else if(newVersion > oldVersion && oldVersion == 7){
                db.execSQL("ALTER TABLE " + TABLE_SURVIVAL + " ADD COLUMN " + COLUMN_LEVEL_MASTER+ " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " + TABLE_SURVIVAL + " ADD COLUMN " + COLUMN_POINTS_MASTER+ " INTEGER DEFAULT 0");
            }
        }catch (SQLException e){
            // Rethrown so that the upgrade's transaction rolls back: the database keeps its old
            // version and schema instead of a half-migrated one.
            throw e;
        }
    }

}
