/*
 * Drives ActMain under Robolectric to check the end-of-round promo and rating prompts, the
 * reminder alarm, Back navigation, and that KomuDB keeps progress across reopening and schema
 * upgrades. Helpers set progress through the Ninja score setters and then tap the real menu
 * buttons, so each test reaches a round the way a player does. TestApp.idle advances time so
 * countdowns and round timers fire. Ad and alert timing is forced by pulling showAdAfter and
 * showAlertAfter back one period instead of waiting minutes. The database tests run under the
 * plain Application and build old appdata.db files by hand before letting KomuDB open and upgrade
 * them.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The end-of-round promo, the rating prompts, the reminder, Back, and the saved progress with its
 * upgrades from database versions 5, 6 and 7.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The Robolectric application shared by every test; preferences, system services and the
     * database file are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Box 0 cleared with one star per level, so Survival is open; its lesson is hidden. */
    private ActMain mainWithSurvival() {
        // Set before startMain so the Survival lesson does not cover the mode when it opens.
        app.getSharedPreferences("checkBoxSurvival", 0).edit().putBoolean("dontshowSurvival", true).commit();
        ActMain main = TestApp.startMain().get();
        // Runs after startMain, with ActMain already set up. Integer division halves each level's
        // maximum, so a maximum of 30 stores 15.
        for (int level = 0; level < 20; level++) Ninja.setScore(0, level, Ninja.getMaxScore(0, level) / 2);
        return main;
    }

    /** Main menu, Survival, classic, as the player taps them; the round is not started. */
    private static SurvivalManager survival(ActMain main) {
        // Each click is followed by idle(0) so the fragment change it queued on the main looper
        // runs before the next view is looked up.
        main.findViewById(R.id.btn_survival_mode).performClick();
        TestApp.idle(0);
        main.findViewById(R.id.button_survival_classic).performClick();
        TestApp.idle(0);
        // The manager of the Survival fragment; its Start button has not been pressed yet.
        return main.fragSurv.modeMgr;
    }

    /** Start, then the countdown and one frame nobody taps pass: the round ends. */
    private static void playUnanswered(ModeManager mgr) {
        mgr.butStart.performClick();
        // Five seconds cover the countdown plus one frame, so with no taps the round ends and its
        // end-of-round dialogs come up.
        TestApp.idle(5_000);
    }

    private static Dialog promo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains the adVision image counts as the promo. Any other
        // latest dialog, or none, yields null.
        return d != null && d.isShowing() && d.findViewById(R.id.adVision) != null ? d : null;
    }

    private int adCounter() {
        // The interstitial counter from the counters preferences, or 0 when it was never stored.
        return app.getSharedPreferences("counters", 0).getInt("counter", 0);
    }

    /** A dialog button; its listener runs from the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestApp.idle(0);
    }

    private static void back(ActMain main) {
        // Both ACTION_DOWN and ACTION_UP are sent, as a real key press does; idle then runs
        // whatever Back posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestApp.idle(0);
    }

    @Test
    public void promoShowsAtRoundEndAfterFiveMinutesWhenNoAdIsLoaded() {
        ActMain main = mainWithSurvival();
        SurvivalManager mgr = survival(main);
        // No interstitial is loaded in the test host, so at round end only the promo can appear.
        assertFalse(ActMain.mInterstitialAd.isLoaded());

        playUnanswered(mgr);
        // The test has not moved showAdAfter yet, so this first round ends before the mark.
        assertNull("nothing before the 5-minute mark", promo());

        // Moving showAdAfter back by one adPeriod makes the next round end fall past the mark
        // without waiting real minutes.
        main.showAdAfter -= main.adPeriod;
        mgr.butRestart.performClick();
        playUnanswered(mgr);
        Dialog promo = promo();
        ImageView image = promo.findViewById(R.id.adVision);
        assertEquals(Data.ADVISION[0], shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("no interstitial was shown, so the counter stays", 0, adCounter());
        // showAdAfter is re-armed from the current time. Being more than half a period ahead shows
        // it moved forward by about a full adPeriod and did not stay in the past.
        assertTrue("the next one waits 5 minutes", main.showAdAfter > System.currentTimeMillis() + main.adPeriod / 2);
        promo.findViewById(R.id.close).performClick();
        assertFalse(promo.isShowing());

        // Every 4th time the promo takes the ad's turn and the counter starts again.
        app.getSharedPreferences("counters", 0).edit().putInt("counter", 4).commit();
        // Stored counter is now 4 and the mark is passed again. The promo shows and the counter
        // goes back to 0.
        main.showAdAfter -= main.adPeriod;
        mgr.butRestart.performClick();
        playUnanswered(mgr);
        Dialog fourth = promo();
        // The latest dialog must be a new instance, not the first promo, which is already closed.
        assertTrue(fourth != null && fourth != promo);
        assertEquals(0, adCounter());
    }

    /** Boxes 0 and 1 full, box 2 all but its last level; that level is opened from the menus. */
    private ZenManager lastLevelOfBox2(ActMain main) {
        for (int box = 0; box < 3; box++) {
            // Boxes 0 and 1 get all 20 levels at their maximum; box 2 gets only levels 0 to 18, so
            // finishing level 19 completes box 2.
            for (int level = 0; level < (box < 2 ? 20 : 19); level++) {
                Ninja.setScore(box, level, Ninja.getMaxScore(box, level));
            }
        }
        main.findViewById(R.id.btn_training_mode).performClick();
        TestApp.idle(0);
        ((ViewGroup) main.fragLevel.getView().findViewById(R.id.levels)).getChildAt(2).performClick();
        TestApp.idle(0);
        // levels[19] is the last level of that box. It opens in frag1, whose manager is returned
        // without its round started.
        main.frag1levels.levels[19].performClick();
        TestApp.idle(0);
        return main.frag1.modeMgr;
    }

    @Test
    public void unlockingABoxAsksToRateThenAsksPlayForAReview() {
        ShadowView.setUseRealViewAnimations(true); // Zen's decoys rock forever: not stepped frame by frame
        ActMain main = TestApp.startMain().get();
        ZenManager mgr = lastLevelOfBox2(main);
        mgr.butStart.performClick();
        TestApp.idle(2_000);
        // After 2 s the round is running. points is then set directly to the maximum for box 2,
        // level 19.
        mgr.points = Ninja.getMaxScore(2, 19); // what a round with every lit square hit leaves
        TestApp.idle(3_000);
        // The 3 further seconds end the round and save it, and three boxes now count as unlocked.
        assertEquals(3, main.getUnlockedBoxes());
        assertNull("nothing before the 5-minute mark", promo());

        // The first alert is the like prompt. Positive on it opens a separate rate dialog.
        AlertDialog like = ShadowAlertDialog.getLatestAlertDialog();
        click(like, DialogInterface.BUTTON_POSITIVE);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate != like && rate.isShowing());
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        // Negative on the rate dialog leaves mypref without dontshow and starts no activity, so
        // the prompt can come again.
        assertFalse("don't rate stores nothing", app.getSharedPreferences("mypref", 0).contains("dontshow"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Alerts.rate is called directly, with an empty callback, to test its Positive button.
        // That opens the market listing for this package and sets dontshow to true.
        Alerts.rate(main, () -> { });
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(app.getSharedPreferences("mypref", 0).getBoolean("dontshow", false));

        // Now a round after the 10-minute mark asks Play for a review (which never answers here);
        // after the 5-minute mark Zen shows the promo too.
        main.showAlertAfter -= main.alertPeriod;
        // Both marks are pulled back one period, so the next round's end falls past each of them.
        main.showAdAfter -= main.adPeriod;
        mgr.butRestart.performClick();
        playUnanswered(mgr);
        // showAlertAfter was re-armed about a full alertPeriod ahead, which shows the review
        // request ran at the round's end.
        assertTrue(main.showAlertAfter > System.currentTimeMillis() + main.alertPeriod / 2);
        assertTrue(promo() != null);
    }

    @After
    public void stepViewAnimationsAgain() {
        // Resets the static switch set in the Zen test, so later tests in the same run step view
        // animations frame by frame again.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void leavingArmsTheReminderAndItsNotificationOpensTheGame() throws Exception {
        ActivityController<ActMain> controller = TestApp.startMain();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // left is read just before pause and stop, so the alarm should fire one day after it.
        long left = System.currentTimeMillis();
        controller.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger must be within a minute of left plus INTERVAL_DAY, which allows for the time
        // the stop itself takes.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - left - AlarmManager.INTERVAL_DAY) < 60_000);
        assertEquals(4 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        controller.restart().resume();
        // Restart and resume cancel the reminder, so no alarm remains scheduled.
        assertNull("coming back cancels it", alarms.getNextScheduledAlarm());
        // Stopping again, and then destroying, leaves a new reminder armed with the same 4-day
        // repeat.
        controller.pause().stop().destroy();
        alarm = alarms.getNextScheduledAlarm();
        assertEquals(4 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent does what the alarm would do at its trigger time.
        // After idle, the service it started must be NotificationService.
        alarm.operation.send();
        TestApp.idle(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Building the service from that same intent and running startCommand once makes it post
        // its foreground notification.
        NotificationService service = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1).get();
        Notification note = shadowOf(service).getLastForegroundNotification();
        List<String> texts = Arrays.asList(app.getResources().getStringArray(R.array.notifications));
        // The content text may be any one entry of the notifications string array.
        assertTrue(texts.contains(shadowOf(note).getContentText().toString()));
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        // Tapping the notification goes through SplashScreen, the same entry point as a launch.
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void backPopsOneScreenOrDownThroughZenAndStopsTheRound() {
        ActMain main = mainWithSurvival();
        FragmentManager fm = main.getSupportFragmentManager();
        main.findViewById(R.id.btn_training_mode).performClick();
        TestApp.idle(0);
        // boxes, then Skills: two entries, none named "ZEN", so Back pops just the top one
        main.findViewById(R.id.menu_skills).performClick();
        TestApp.idle(0);
        // Back from Skills shows FragBoxes. The second Back empties the stack, back to FragMain.
        back(main);
        assertTrue(fm.findFragmentById(R.id.container) instanceof FragBoxes);
        back(main);
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.container) instanceof FragMain);

        SurvivalManager mgr = survival(main);
        mgr.butStart.performClick();
        TestApp.idle(2_000);
        // Dialogs counted mid-round. If the round's timer kept running after Back, its end would
        // add a results dialog within the next 5 s.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Back during a running round pops every entry down through the one named ZEN, leaving
        // SurvMenu on top.
        back(main);
        assertEquals("down through the \"ZEN\" entry", 1, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentById(R.id.container) instanceof SurvMenu);
        TestApp.idle(5_000);
        assertEquals("the round's timer was cancelled", dialogs, ShadowDialog.getShownDialogs().size());

        // From SurvMenu, one Back returns to the main menu and starts nothing. Back on the main
        // menu then starts the home screen.
        back(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        back(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backOnSkillsFromTheSurvivalMenuReturnsToThatMenu() {
        ActMain main = mainWithSurvival();
        main.findViewById(R.id.btn_survival_mode).performClick();
        TestApp.idle(0);
        main.findViewById(R.id.menu_skills).performClick();
        TestApp.idle(0);
        // Skills is opened here from the Survival menu, not from the boxes, so Back returns to
        // SurvMenu first and then to FragMain.
        assertTrue(TestApp.shown(main) instanceof SkillsTraining);
        back(main);
        assertTrue(TestApp.shown(main) instanceof SurvMenu);
        back(main);
        assertTrue(TestApp.shown(main) instanceof FragMain);
    }

    @Test
    public void roundsOwnBackArrowStopsTheRound() {
        ActMain main = mainWithSurvival();
        SurvivalManager mgr = survival(main);
        mgr.butStart.performClick();
        TestApp.idle(2_000);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // buttonBackZen is the round's own back arrow inside the Survival fragment's view.
        main.fragSurv.getView().findViewById(R.id.buttonBackZen).performClick();
        TestApp.idle(5_000);
        assertTrue(TestApp.shown(main) instanceof SurvMenu);
        assertEquals("the round's timer was cancelled", dialogs, ShadowDialog.getShownDialogs().size());
        // The stopped round adds nothing to the total survival score.
        assertEquals(0, Ninja.getTotalSurvScore());
    }

    @Test
    @Config(application = Application.class)
    public void progressSurvivesANewKomuDBOnTheSameFile() {
        // @Config swaps in the plain Application, so Ninja's own startup does not run. This KomuDB
        // is built and opened by hand.
        KomuDB first = new KomuDB(app);
        first.open();
        first.insertInitialData();
        String skill = app.getString(R.string.name_2);
        first.setScore(1, 4, 77);
        // The second write for box 1, level 4 must win: 78 is read back, not 77.
        first.setScore(1, 4, 78);
        first.setSurvScore(310);
        first.setSurvLevel(42);
        first.setSurvMasterScore(90);
        first.setSurvMasterLevel(7);
        first.setTotalSurvScore(1000);
        first.setTotalZenScore(2000);
        first.setTotalPoints(3000);
        first.setSkillPoints(55);
        first.setEarnedSkillPoints(66);
        first.setSkillLevel(skill, 3);
        first.setCost(skill, 120);
        first.setBonus(skill, 0.25f);

        // A second KomuDB on the same file must read back every value the first one wrote.
        KomuDB again = new KomuDB(app);
        again.open();
        assertEquals(78, again.getPoints(1, 4));
        // Box and level swapped read 0, so the two keys are kept apart.
        assertEquals(0, again.getPoints(4, 1));
        assertEquals(Arrays.asList(310, 42, 90, 7), Arrays.asList(again.getSurvPoints(), again.getSurvLevel(),
                again.getSurvMasterPoints(), again.getSurvMasterLevel()));
        assertEquals(Arrays.asList(1000, 2000, 3000), Arrays.asList(again.getTotalSurvPoints(),
                again.getTotalZenPoints(), again.getTotalPoints()));
        assertEquals(Arrays.asList(55, 66, 3, 120), Arrays.asList(again.getSkillPoints(),
                again.getEarnedSkillPoints(), again.getSkillLevel(skill), again.getCost(skill)));
        assertEquals(0.25f, again.getBonus(skill), 0f);
        // skills still holds 10 rows after insertInitialData and the setters, so the setters
        // change existing rows and add none.
        assertEquals(10, again.getCount("skills"));
    }

    /** Column names of every table, sorted. */
    private static String schema(SQLiteDatabase db) {
        StringBuilder out = new StringBuilder();
        for (String table : new String[] {"score", "survival", "totalscore", "skills"}) {
            // All columns are queried and their names sorted, so two schemas compare equal
            // whatever order their columns were added in; each table appends as its name followed
            // by the bracketed list.
            try (Cursor c = db.query(table, null, null, null, null, null, null)) {
                String[] names = c.getColumnNames();
                Arrays.sort(names);
                out.append(table).append(Arrays.toString(names));
            }
        }
        return out.toString();
    }

    @Test
    @Config(application = Application.class)
    public void aFailedUpgradeKeepsTheOldVersion() {
        // The old survival table already has level_master and is marked version 7, so adding that
        // column during the upgrade fails.
        SQLiteDatabase old = oldDatabase(", level_master integer", KomuDBHelper.TABLE_SKILLS_CREATE);
        old.setVersion(7);
        old.close();

        // adding level_master again fails: nothing of the upgrade stays, and the version neither
        assertThrows(SQLException.class, () -> new KomuDB(app).open());
        // SQLiteOpenHelper runs the upgrade and the version change in one transaction. Reading the
        // file back shows both were rolled back.
        SQLiteDatabase kept = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(7, kept.getVersion());
        kept.close();
    }

    @Test
    @Config(application = Application.class)
    public void versions5To7UpgradeToTheCurrentSchema() {
        // An in-memory database built by the current onCreate gives the schema that every upgraded
        // file must match.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new KomuDBHelper(app).onCreate(fresh);
        String skill = app.getString(R.string.name_2);
        for (int version = 5; version <= 7; version++) {
            // Each pass rebuilds appdata.db for that version. Version 7 uses the current skills
            // table; versions 5 and 6 use an older one with only name and cost.
            SQLiteDatabase old = oldDatabase("", version == 7 ? KomuDBHelper.TABLE_SKILLS_CREATE
                    : "create table skills(_id integer primary key autoincrement, name text, cost integer)");
            // One row per table with known values, so the checks below show which data survives
            // each upgrade.
            old.insert("score", null, values("box", 1, "level", 4, "points", 77));
            old.insert("survival", null, values("level", 42, "points", 310));
            old.insert("totalscore", null, values("totalzen", 2000));
            ContentValues row = values("cost", 120);
            row.put("name", skill);
            old.insert("skills", null, row);
            old.setVersion(version);
            old.close();

            KomuDB db = new KomuDB(app);
            db.open();
            SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            assertEquals("version " + version, schema(fresh), schema(upgraded));
            upgraded.close();
            // From version 6 up, scores are kept, while version 5 files come back as 0. Only
            // version 7 keeps the skill cost.
            boolean kept = version > 5;
            assertEquals(kept ? 77 : 0, db.getPoints(1, 4));
            assertEquals(kept ? 310 : 0, db.getSurvPoints());
            assertEquals(kept ? 42 : 0, db.getSurvLevel());
            assertEquals(kept ? 2000 : 0, db.getTotalZenPoints());
            assertEquals(version == 7 ? 120 : 0, db.getCost(skill));
            // After every upgrade the master columns exist: the master level reads 0, and a master
            // score can be written and read back.
            assertEquals(0, db.getSurvMasterLevel());
            db.setSurvMasterScore(90);
            assertEquals(90, db.getSurvMasterPoints());
        }
    }

    /** A new appdata.db with the old survival table (plus these columns) and this skills table. */
    private SQLiteDatabase oldDatabase(String moreSurvivalColumns, String skillsTable) {
        // Deleting first gives every call an empty file, so no pass sees the tables of the one
        // before it.
        app.deleteDatabase("appdata.db");
        File file = app.getDatabasePath("appdata.db");
        // The databases folder may not exist yet if nothing has opened a database in this run.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(KomuDBHelper.TABLE_ZEN_CREATE);
        old.execSQL("create table survival(_id integer primary key autoincrement, level integer, points integer"
                + moreSurvivalColumns + ")");
        old.execSQL(KomuDBHelper.TABLE_TOTALPOINTS_CREATE);
        old.execSQL(skillsTable);
        return old;
    }

    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        // Arguments are name and value pairs: even indices are column names, odd ones Integer
        // values. For example values("box", 1, "level", 4) puts box=1 and level=4. A value of any
        // other type throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], (Integer) pairs[i + 1]);
        return v;
    }
}
