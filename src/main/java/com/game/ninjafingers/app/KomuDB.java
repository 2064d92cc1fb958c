/*
 * Stores and reads game progress in a local SQLite database that KomuDBHelper supplies. Per-level
 * scores go in the "score" table, single-row records in "survival" and "totalscore", and one row
 * per skill in "skills". Callers must call open() first, because every query and write goes
 * through the database field, which stays null until then. Writes to the single-row tables share
 * one pattern: getCount decides whether to update every row or insert the first one. Reads open a
 * cursor, take the first row or loop over all rows, and close the cursor in a finally block; any
 * exception while reading is swallowed and 0 or false is returned.
 */
package com.game.ninjafingers.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds at most one SQLiteDatabase handle per instance. The helper and Resources are captured at
 * construction, and nothing is opened until open() runs.
 */
public class KomuDB {

  /**
   * Null until open() assigns it; every method that queries or writes dereferences it, so calling
   * one of them before open() throws a NullPointerException.
   */
  private SQLiteDatabase database;
  /**
   * Supplies the writable database in open(); it is built from the Context passed to the
   * constructor.
   */
  private KomuDBHelper dbHelper;
  /**
   * Used only to look up the skill names and descriptions in insertInitialData, resetSkills and
   * resetSkillsUser.
   */
  private Resources mResources;
  
  /**
   * Table with one row per box and level pair, holding the columns box, level and points.
   */
  private static final String TABLE_LEVEL_SCORE = "score";

  /**
   * Only stores the helper and the resources; no database work happens here, so open() must follow
   * before any other call.
   */
  public KomuDB(Context context) {
    dbHelper = new KomuDBHelper(context);
    mResources = context.getResources();
  }

  /**
   * Opens database.
   * 
   * @throws SQLException
   */
  public void open() throws SQLException {
    // The null check makes repeated open() calls reuse the first handle instead of asking the
    // helper again.
    if (database == null) {
      database = dbHelper.getWritableDatabase();
    }
  }

  /**
   * Checks if box and level pair exists.
   * 
   * @param box
   * @param level
   * @return boolean
   * 
   */
  boolean alreadyExists(int box, int level) {

    // LIKE without wildcards compares the text forms exactly, so box 1 matches '1' but not '10' or
    // '11'.
    String selection = "box" + " like '" + box + "'" + " AND "
        + "level" + " like '" + level + "'";

    // Null columns select every column, though only the row count is read.
    Cursor c = database.query(TABLE_LEVEL_SCORE, null, selection, null,
        null, null, null);
    try {
      // More than one matching row still returns true; an exception while reading falls through to
      // false after the finally block closes the cursor.
      if (c.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return false;
  }

  /**
   * Counts the rows of any named table; the single-row setters use it to tell whether their row
   * exists yet. An unknown table name throws from query itself, before the try, while failures
   * reading the count return 0.
   */
  public int getCount(String tableName) {
    Cursor c = database.query(tableName, null, null, null,
        null, null, null);
    try {
      return c.getCount();
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Sets and saves score to Db.
   * 
   * @param box
   * @param level
   * @param points
   */
  void setScore(int box, int level, int points) {
    ContentValues cv = new ContentValues();
    cv.put("box", box);
    cv.put("level", level);
    cv.put("points", points);

    // Keeps one row per box and level: the first score for a pair inserts a row, and later ones
    // overwrite points with the new value, whether it is higher or lower.
    if (alreadyExists(box, level)) {
      database.update(TABLE_LEVEL_SCORE, cv, "box" + " like '" + box
          + "' AND " + "level" + " like '" + level + "'", null);
    } else {
      database.insert(TABLE_LEVEL_SCORE, null, cv);
    }
  }

  /**
   * Gets points from Db.
   * 
   * @param box
   * @param level
   * @return
   */
  int getPoints(int box, int level) {
    // When the pair has never been scored, moveToFirst finds no row, getInt throws, and the catch
    // turns that into 0.
    Cursor c = database.query(
        TABLE_LEVEL_SCORE,
        null,
        "box" + " like '" + box + "'" + " AND " + "level" + " like '"
            + level + "'", null, null, null, null);
    try {
      c.moveToFirst();
      int points = c
          .getInt(c.getColumnIndex("points"));
      return points;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets points for each level, calculates the points per box.
   * 
   * @param box
   * @return
   */
  int getPoints(int box) {
    // Sums points over every stored level of the box; for example, levels saved with 120 and 80
    // give 200. With no rows, isAfterLast is true at once and the sum stays 0.
    Cursor c = database.query(
        TABLE_LEVEL_SCORE,
        null,
        "box" + " like '" + box + "'",
        null, null, null, null);
    try {
      c.moveToFirst();
      int points = 0;
      while (!c.isAfterLast()) {
        points += c
            .getInt(c.getColumnIndex("points"));
        c.moveToNext();
      }
      return points;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets total amount of stars collected per one box.
   * 
   * @param box
   * @return int value
   */
  int getTotalStars(int box) {
    // Only levels that have a saved row add stars. If getStarAmount throws, for example for a box
    // index outside Data.STAR_PERCENT, the partial sum is discarded and 0 is returned.
    Cursor c = database.query(
        TABLE_LEVEL_SCORE,
        null,
        "box" + " like '" + box + "'",
        null, null, null, null);
    try {
      c.moveToFirst();
      int points = 0;
      while (!c.isAfterLast()) {
        points += getStarAmount(box,
            c.getInt(c.getColumnIndex("level")),
            c.getInt(c.getColumnIndex("points")));
        c.moveToNext();
      }
      return points;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets total amount of stars collected per one game.
   * 
   * @return int value
   */
  int getTotalStars() {
    // Works like the per-box total over every row, passing each row's own box so its thresholds
    // come from the right entry of Data.STAR_PERCENT.
    Cursor c = database.query(TABLE_LEVEL_SCORE, null, null, null, null,
        null, null);
    try {
      c.moveToFirst();
      int points = 0;
      while (!c.isAfterLast()) {
        points += getStarAmount(
            c.getInt(c.getColumnIndex("box")),
            c.getInt(c.getColumnIndex("level")),
            c.getInt(c.getColumnIndex("points")));
        c.moveToNext();
      }
      return points;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Returns the index of the last unlocked level, counted as the number
   * of levels in the box that earned at least one star.
   * 
   * @param box
   * @return index of last unlocked level
   */
  int getUnlockedLvlIndex(int box) {
    // The order-by text is carried inside the selection. This works because query appends nothing
    // after WHERE when groupBy, having, orderBy and limit are null. The count itself does not
    // depend on row order.
    Cursor c = database.query(
        TABLE_LEVEL_SCORE,
        null,
        "box" + " like '" + box + "'" + " order by " + "level" + " asc",
        null, null, null, null);
    try {
      c.moveToFirst();
      int index = 0;
      while (!c.isAfterLast()) {
        // A level with zero stars is skipped rather than ending the count. For example, levels
        // with 2, 0 and 1 stars give 2.
        if (getStarAmount(box,
            c.getInt(c.getColumnIndex("level")),
            c.getInt(c.getColumnIndex("points"))) > 0) {
          index++;
        }
        c.moveToNext();
      }
      return index;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets the quantity of levels completed at box.
   * 
   * @param box
   * @return int value of completed levels
   */
  int getCompletedLevelsCount(int box) {
    // Delegates to getUnlockedLvlIndex, so both names return the same number for every box.
    return getUnlockedLvlIndex(box);
  }

  /**
   * Gets amount of stars to receive for certain score, depending on the
   * maximum score of the level.
   * 
   * @param box
   * @param level
   * @param points
   * @return int value
   */

  int getStarAmount(int box, int level, int points) {
    // Walks the thresholds from the highest index down and returns the first index whose threshold
    // the points reach; that index is the star amount. Each threshold is Data.STAR_PERCENT[box][i]
    // times Ninja.getMaxScore(box, level), truncated to int. For example, fractions {0.0, 0.5,
    // 0.8} with a max score of 200 give thresholds 0, 100 and 160: 170 points returns 2, and 120
    // returns 1.
    for (int i = Data.STAR_PERCENT[box].length - 1; i >= 0; i--) {
      if (points >= (int) (Data.STAR_PERCENT[box][i] * Ninja
          .getMaxScore(box, level))) {
        return i;
      }
    }
    // Reached when the points fall below every threshold, including index 0, or when the box's
    // fraction array is empty.
    return 0;
  }

  /**
   * Gets whole amount of points user scored in the game.
   * 
   * @return int value
   */
  int getPoints() {
    // Adds points from every row of the score table across all boxes. The sum is an int, so a
    // total beyond Integer.MAX_VALUE would wrap.
    Cursor c = database.query(
        TABLE_LEVEL_SCORE,
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      int points = 0;
      while (!c.isAfterLast()) {
        points += c
            .getInt(c.getColumnIndex("points"));
        c.moveToNext();
      }
      return points;
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Table survival
   */

  /**
   * Sets surv score.
   * 
   * @param points
   */
  void setSurvScore(int points) {
    // Writes only the points column; the level and master columns of the existing row keep their
    // values. With no WHERE clause the update rewrites every row of survival.
    ContentValues cv = new ContentValues();
    cv.put("points", points);
    if (getCount("survival") > 0) {
      database.update("survival", cv, null, null);
    } else {
      database.insert("survival", null, cv);
    }
  }

  /**
   * Sets surv level.
   * 
   * @param level
   */
  void setSurvLevel(int level) {
    // Uses the same upsert as setSurvScore for the level column. If this call creates the row, the
    // other columns take whatever defaults the table defines.
    ContentValues cv = new ContentValues();
    cv.put("level", level);
    if (getCount("survival") > 0) {
      database.update("survival", cv, null, null);
    } else {
      database.insert("survival", null, cv);
    }
  }

  /**
   * Gets surv points.
   * 
   * @return int value
   */
  int getSurvPoints() {
    // Reads points from the first survival row; an empty table makes getInt throw and the method
    // returns 0.
    Cursor c = database.query(
        "survival",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c
          .getInt(c.getColumnIndex("points"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Sets total points for survival mode.
   */
  void setTotalSurvScore(int totalSurv) {
    // The totalscore row carries three separate totals, and each setter writes only its own
    // column. The value is stored as given, so callers pass the new running total, not an
    // increment.
    ContentValues cv = new ContentValues();
    cv.put("totalsurv",
        totalSurv);
    if (getCount("totalscore") > 0) {

      database.update("totalscore", cv, null, null);
    } else {
      database.insert("totalscore", null, cv);
    }
  }

  /**
   * Retrieves amount of points scored in every survival game ever.
   * 
   * @return int
   */
  int getTotalSurvPoints() {
    // Reads totalsurv from the first totalscore row, or returns 0 when the table has no row.
    Cursor c = database.query(
        "totalscore",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c
          .getInt(c
              .getColumnIndex("totalsurv"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Sets total points for zen mode.
   */
  void setTotalZenScore(int totalZen) {
    // Uses the same upsert as setTotalSurvScore, writing only totalzen into the shared row.
    ContentValues cv = new ContentValues();
    cv.put("totalzen",
        totalZen);
    if (getCount("totalscore") > 0) {

      database.update("totalscore", cv, null, null);
    } else {
      database.insert("totalscore", null, cv);
    }
  }

  /**
   * Retrieves amount of points scored in every zen game ever.
   * 
   * @return int
   */
  int getTotalZenPoints() {
    // Reads totalzen from the shared totalscore row, or returns 0 if none exists.
    Cursor c = database.query(
        "totalscore",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c
          .getInt(c
              .getColumnIndex("totalzen"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Sets total points.
   */
  void setTotalPoints(int totalPoints) {
    // Writes totalpoints into the same shared row. This stored value is separate from getPoints(),
    // which sums the score table instead.
    ContentValues cv = new ContentValues();
    cv.put("totalpoints",
        totalPoints);
    if (getCount("totalscore") > 0) {

      database.update("totalscore", cv, null, null);
    } else {
      database.insert("totalscore", null, cv);
    }
  }

  /**
   * Retrieves total points.
   * 
   * @return int
   */
  int getTotalPoints() {
    // Returns the stored totalpoints column, or 0 on an empty table.
    Cursor c = database.query(
        "totalscore",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c.getInt(c
          .getColumnIndex("totalpoints"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets survival level.
   * 
   * @return int value
   */
  int getSurvLevel() {
    // Reads the level written by setSurvLevel from the first survival row.
    Cursor c = database.query(
        "survival",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c
          .getInt(c.getColumnIndex("level"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Score for master mode.
   * 
   * @param masterPoints
   */
  void setSurvMasterScore(int masterPoints) {
    // Master-mode values share the survival row with the normal ones, in the columns points_master
    // and level_master; this write leaves the other columns untouched.
    ContentValues cv = new ContentValues();
    cv.put("points_master", masterPoints);
    if (getCount("survival") > 0) {
      database.update("survival", cv, null, null);
    } else {
      database.insert("survival", null, cv);
    }
  }

  /**
   * Master mode points.
   * 
   * @return
   */
  int getSurvMasterPoints() {
    // Returns 0 when the survival table has no row yet.
    Cursor c = database.query(
        "survival",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c.getInt(c
          .getColumnIndex("points_master"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Master mode level.
   * 
   * @param masterLevel
   */
  void setSurvMasterLevel(int masterLevel) {
    // Uses the same all-rows update or first insert as the other survival setters, for
    // level_master only.
    ContentValues cv = new ContentValues();
    cv.put("level_master", masterLevel);
    if (getCount("survival") > 0) {
      database.update("survival", cv, null, null);
    } else {
      database.insert("survival", null, cv);
    }
  }

  /**
   * Master mode level.
   * 
   * @return
   */
  int getSurvMasterLevel() {
    // Reads level_master from the first survival row, falling back to 0.
    Cursor c = database.query(
        "survival",
        null,
        null,
        null, null, null, null);
    try {
      c.moveToFirst();
      return c.getInt(c
          .getColumnIndex("level_master"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Table for skills interacting
   */

  /**
   * Check if skills row is present.
   * 
   * @param name
   * @param description
   * @param factor
   * @param cost
   * @param skillLevel
   * @param bonus
   * @param bonusType
   * @param skillPoints
   * @return boolean
   * 
   */
  boolean existsSkills(String name, String description,
      float factor, int cost, int skillLevel, float bonus,
      String bonusType, int skillPoints) {

    // Every value is bound through a ? placeholder rather than spliced into the SQL. Because LIKE
    // is used, a % or _ inside a bound string acts as a wildcard. The column is spelled
    // "desription", the same name insertInitialData writes, and both must match the schema
    // KomuDBHelper creates.
    String selection = "name" + " like ?" + " AND "
        + "desription" + " like ?" + " AND "
        + "factor" + " like ?" + " AND "
        + "cost" + " like ?" + " AND "
        + "skill_level" + " like ?" + " AND "
        + "bonus" + " like ?" + " AND "
        + "bonus_type" + " like ?" + " AND "
        + "skill_points" + " like ?";
    // String.valueOf gives each argument its Java text form; for example, 1.3f becomes "1.3" and
    // the int 10 becomes "10".
    String[] selectionArgs = new String[] { String.valueOf(name),
        String.valueOf(description), String.valueOf(factor),
        String.valueOf(cost), String.valueOf(skillLevel),
        String.valueOf(bonus), String.valueOf(bonusType),
        String.valueOf(skillPoints) };

    // The method returns true only when a row matches all eight columns at once.
    Cursor c = database.query("skills", null, selection, selectionArgs, null,
        null, null);
    try {
      if (c.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return false;
  }

  /**
   * Builds ten skill rows from resources and inserts them. Nothing here checks for existing rows,
   * so each call adds another set. The bonus, skill_points and earned_skill_points columns are not
   * set, so those rows take the table defaults.
   */
  public void insertInitialData() {

    /**
     * Filling the database with initial data.
     * Use ContentValues to make up SQL queries.
     * Entering stats and descriptions for skills.
     */

    ContentValues skill1 = new ContentValues();
    // The name comes from resources, and the same string later finds the row in the reset methods
    // and the name-based setters and getters.
    skill1.put("name", mResources.getString(R.string.name_1));
    skill1.put(
        "desription",
        mResources.getString(R.string.description_1));
    // All ten skills start with factor 1.3 and skill level 1. The costs set below, in order 10,
    // 40, 1000, 10, 10, 10, 10, 10, 100 and 15000, are the values both reset methods restore, so a
    // change here needs the same change there.
    skill1.put("factor", 1.3f);
    skill1.put("cost", 10);
    skill1.put("skill_level", 1);
    skill1.put("bonus_type",
        mResources.getString(R.string.bonus_type_1));

    ContentValues skill2 = new ContentValues();
    skill2.put("name", mResources.getString(R.string.name_2));
    skill2.put(
        "desription",
        mResources.getString(R.string.description_2));
    skill2.put("factor", 1.3f);
    skill2.put("cost", 40);
    skill2.put("skill_level", 1);
    skill2.put("bonus_type",
        mResources.getString(R.string.bonus_type_2));

    ContentValues skill3 = new ContentValues();
    skill3.put("name", mResources.getString(R.string.name_3));
    skill3.put(
        "desription",
        mResources.getString(R.string.description_3));
    skill3.put("factor", 1.3f);
    skill3.put("cost", 1000);
    skill3.put("skill_level", 1);
    skill3.put("bonus_type",
        mResources.getString(R.string.bonus_type_3));

    ContentValues skill4 = new ContentValues();
    skill4.put("name", mResources.getString(R.string.name_4));
    skill4.put(
        "desription",
        mResources.getString(R.string.description_4));
    skill4.put("factor", 1.3f);
    skill4.put("cost", 10);
    skill4.put("skill_level", 1);
    skill4.put("bonus_type",
        mResources.getString(R.string.bonus_type_4));

    ContentValues skill5 = new ContentValues();
    skill5.put("name", mResources.getString(R.string.name_5));
    skill5.put(
        "desription",
        mResources.getString(R.string.description_5));
    skill5.put("factor", 1.3f);
    skill5.put("cost", 10);
    skill5.put("skill_level", 1);
    skill5.put("bonus_type",
        mResources.getString(R.string.bonus_type_5));

    ContentValues skill6 = new ContentValues();
    skill6.put("name", mResources.getString(R.string.name_6));
    skill6.put(
        "desription",
        mResources.getString(R.string.description_6));
    skill6.put("factor", 1.3f);
    skill6.put("cost", 10);
    skill6.put("skill_level", 1);
    skill6.put("bonus_type",
        mResources.getString(R.string.bonus_type_6));

    ContentValues skill7 = new ContentValues();
    skill7.put("name", mResources.getString(R.string.name_7));
    skill7.put(
        "desription",
        mResources.getString(R.string.description_7));
    skill7.put("factor", 1.3f);
    skill7.put("cost", 10);
    skill7.put("skill_level", 1);
    skill7.put("bonus_type",
        mResources.getString(R.string.bonus_type_7));

    ContentValues skill8 = new ContentValues();
    skill8.put("name", mResources.getString(R.string.name_8));
    skill8.put(
        "desription",
        mResources.getString(R.string.description_8));
    skill8.put("factor", 1.3f);
    skill8.put("cost", 10);
    skill8.put("skill_level", 1);
    skill8.put("bonus_type",
        mResources.getString(R.string.bonus_type_8));

    ContentValues skill9 = new ContentValues();
    skill9.put("name", mResources.getString(R.string.name_9));
    skill9.put(
        "desription",
        mResources.getString(R.string.description_9));
    skill9.put("factor", 1.3f);
    skill9.put("cost", 100);
    skill9.put("skill_level", 1);
    skill9.put("bonus_type",
        mResources.getString(R.string.bonus_type_9));

    ContentValues skill10 = new ContentValues();
    skill10.put("name", mResources.getString(R.string.name_10));
    skill10.put("desription",
        mResources.getString(R.string.description_10));
    skill10.put("factor", 1.3f);
    skill10.put("cost", 15000);
    skill10.put("skill_level", 1);
    skill10.put("bonus_type",
        mResources.getString(R.string.bonus_type_10));

    /**
     * Filling the Db with content.
     */
    database.insert("skills", null, skill1);
    // The rows are inserted in skill order, one insert call each.
    database.insert("skills", null, skill2);
    database.insert("skills", null, skill3);
    database.insert("skills", null, skill4);
    database.insert("skills", null, skill5);
    database.insert("skills", null, skill6);
    database.insert("skills", null, skill7);
    database.insert("skills", null, skill8);
    database.insert("skills", null, skill9);
    database.insert("skills", null, skill10);
  }

  /**
   * Restores cost, bonus and level for all ten skills, matching each row by its resource name;
   * skill_points and earned_skill_points are not touched. Each statement runs as its own execSQL
   * call, in order.
   */
  public void resetSkills() {

    /**
     * This one is getting all the skills by name from resources.
     * Has to be edited every time a new skill is added.
     */
    String skill1name = mResources.getString(R.string.name_1);
    String skill2name = mResources.getString(R.string.name_2);
    String skill3name = mResources.getString(R.string.name_3);
    String skill4name = mResources.getString(R.string.name_4);
    String skill5name = mResources.getString(R.string.name_5);
    String skill6name = mResources.getString(R.string.name_6);
    String skill7name = mResources.getString(R.string.name_7);
    String skill8name = mResources.getString(R.string.name_8);
    String skill9name = mResources.getString(R.string.name_9);
    String skill10name = mResources.getString(R.string.name_10);

    //Resetting cost for each skill to initial values.

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill1name + "'");

    // These costs must stay equal to the ones insertInitialData gives each skill.
    database.execSQL("UPDATE skills SET cost = '" + 40 + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 1000 + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 100 + "' WHERE name = '"
        + skill9name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 15000 + "' WHERE name = '"
        + skill10name + "'");

    /**
     * Resetting the bonuses.
     */

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill1name + "'");

    // Concatenating 0.0f writes the text '0.0' into the statement for every skill.
    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill9name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill10name + "'");

    /**
     * Resetting the skill levels for skills.
     */

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill1name + "'");

    // Every skill goes back to level 1, the level insertInitialData starts it at.
    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill9name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill10name + "'");
  }

  /**
   * Resets the skills for user, excluding the tenth skill.
   */
  public void resetSkillsUser() {

    /**
     * This one is getting all the skills by name from resources.
     * Has to be edited every time a new skill is added.
     */
    String skill1name = mResources.getString(R.string.name_1);
    // Only nine names are loaded, so the tenth skill's cost, bonus and level stay as they are,
    // unlike in resetSkills.
    String skill2name = mResources.getString(R.string.name_2);
    String skill3name = mResources.getString(R.string.name_3);
    String skill4name = mResources.getString(R.string.name_4);
    String skill5name = mResources.getString(R.string.name_5);
    String skill6name = mResources.getString(R.string.name_6);
    String skill7name = mResources.getString(R.string.name_7);
    String skill8name = mResources.getString(R.string.name_8);
    String skill9name = mResources.getString(R.string.name_9);

    //Resetting cost for each skill to initial values.

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill1name + "'");

    // These costs repeat the first nine values from insertInitialData and resetSkills.
    database.execSQL("UPDATE skills SET cost = '" + 40 + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 1000 + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 10 + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET cost = '" + 100 + "' WHERE name = '"
        + skill9name + "'");

    /**
     * Resetting the bonuses.
     */

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill1name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET bonus = '" + 0.0f + "' WHERE name = '"
        + skill9name + "'");

    /**
     * Resetting the skill levels for skills.
     */

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill1name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill2name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill3name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill4name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill5name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill6name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill7name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill8name + "'");

    database.execSQL("UPDATE skills SET skill_level = '" + 1 + "' WHERE name = '"
        + skill9name + "'");
  }

  /**
   * Set quantity of skill points earned by user.
   * 
   * @param earnedSkillPoints
   */
  void setEarnedSkillPoints(int earnedSkillPoints) {
    // With no WHERE clause, every skill row receives the same earned_skill_points, and the getter
    // reads it back from the first row. If the table is empty, the inserted row holds only this
    // column.
    ContentValues cv = new ContentValues();
    cv.put("earned_skill_points",
        earnedSkillPoints);

    if (getCount("skills") > 0) {
      database.update("skills", cv, null, null);
    } else {
      database.insert("skills", null, cv);
    }
  }

  /**
   * Set quantity of skill points user can spend.
   * 
   * @param skillPoints
   */
  void setSkillPoints(int skillPoints) {
    // Uses the same all-rows write for skill_points; getSkillPoints and minusSkillPoints read it
    // from the first row.
    ContentValues cv = new ContentValues();
    cv.put("skill_points", skillPoints);

    if (getCount("skills") > 0) {
      database.update("skills", cv, null, null);
    } else {
      database.insert("skills", null, cv);
    }
  }

  /**
   * Get quantity of skill points earned by user.
   * 
   * @return
   */
  int getEarnedSkillPoints() {
    Cursor c = database.query(
        "skills",
        null,
        null,
        null, null, null, null);
    // Reads earned_skill_points from the first skills row, or returns 0 if the table is empty.
    try {
      c.moveToFirst();
      return c
          .getInt(c
              .getColumnIndex("earned_skill_points"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Get quantity of skill points user can spend.
   * 
   * @return
   */
  int getSkillPoints() {
    Cursor c = database.query(
        "skills",
        null,
        null,
        null, null, null, null);
    try {
      // Any row would serve here, since setSkillPoints writes the same value into each one.
      c.moveToFirst();
      return c.getInt(c
          .getColumnIndex("skill_points"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Sets the bonus for skill.
   * 
   * @param name
   * @param newBonus
   */
  void setBonus(String name, float newBonus) {
    // The bonus value is spliced into the SQL text while the name is bound as an argument. Every
    // row with exactly that name is updated.
    database.execSQL("UPDATE skills SET bonus = '" + newBonus + "' WHERE name = ?",
        new Object[] { name });
  }

  /**
   * Raise the cost for a skill.
   * 
   * @param name
   * @param newCost
   */
  void setCost(String name, int newCost) {
    // Uses the same pattern as setBonus: the cost is written as a literal and the name is bound.
    database.execSQL("UPDATE skills SET cost = '" + newCost + "' WHERE name = ?",
        new Object[] { name });
  }

  /**
   * Set the level of skill.
   * 
   * @param name
   * @param newLevel
   */
  void setSkillLevel(String name, int newLevel) {
    // The new level replaces the stored one; it is not added to it.
    database.execSQL("UPDATE skills SET skill_level = '" + newLevel
        + "' WHERE name = ?",
        new Object[] { name });
  }

  /**
   * Retrieves level of skill from Db.
   * 
   * @param name
   * @return
   */
  int getSkillLevel(String name) {
    // Matches the name exactly, with = rather than LIKE. If no row matches, getInt throws and the
    // method returns 0, which looks the same as a stored 0.
    String selectQuery = "SELECT * FROM " + "skills" + " WHERE "
        + "name" + " = ?;";
    Cursor c = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });
    try {
      c.moveToFirst();
      return c
          .getInt(c
              .getColumnIndex("skill_level"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets the current cost for next skill level.
   * 
   * @param name
   * @return
   */
  int getCost(String name) {
    String selectQuery = "SELECT * FROM " + "skills" + " WHERE "
        + "name" + " = ?;";
    // Returns the cost of the first row with this name, or 0 if there is none.
    Cursor c = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });
    try {
      c.moveToFirst();
      return c.getInt(c
          .getColumnIndex("cost"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets the bonus depending on a skill.
   * 
   * @param name
   * @return
   */
  float getBonus(String name) {
    String selectQuery = "SELECT * FROM " + "skills" + " WHERE "
        + "name" + " = ?;";
    Cursor c = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });
    try {
      // Reads the bonus as a float; a missing skill returns 0.
      c.moveToFirst();
      return c
          .getFloat(c.getColumnIndex("bonus"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Gets the factor.
   * 
   * @param name
   */
  float getFactor(String name) {
    String selectQuery = "SELECT * FROM " + "skills" + " WHERE "
        + "name" + " = ?;";
    // The factor is read back as a float, so 1.3f from insertInitialData comes back as the nearest
    // float value.
    Cursor c = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });
    try {
      c.moveToFirst();
      return c
          .getFloat(c.getColumnIndex("factor"));
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return 0;
  }

  /**
   * Minus quantity of skill points we can spend when raise any skill.
   * 
   * @param name
   * @return
   */
  int minusSkillPoints(String name) {
    // Computes, without writing anything, the spendable points left after paying the named skill's
    // current cost. The cursor ct finds the skill's row for its cost, and cst reads skill_points
    // from the table's first row. For example, 50 points and a cost of 40 give 10, while 30 points
    // give -10. If the skill is missing, the method returns 0.
    String selectQuery = "SELECT * FROM " + "skills" + " WHERE "
        + "name" + " = ?;";
    Cursor ct = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });
    Cursor cst = database.query(
        "skills",
        null,
        null,
        null, null, null, null);
    try {
      ct.moveToFirst();
      cst.moveToFirst();
      int cost = ct.getInt(ct
          .getColumnIndex("cost"));
      int skillPoints = cst.getInt(cst
          .getColumnIndex("skill_points"));
      return skillPoints - cost;
    } catch (Exception e) {
    } finally {
      // The finally block closes both cursors, even after the return inside the try has produced
      // the result.
      ct.close();
      cst.close();
    }
    return 0;
  }
}
