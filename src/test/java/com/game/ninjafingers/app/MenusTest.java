/*
 * Robolectric tests that start ActMain, seed saved progress through Ninja, Ninja.baza and
 * TestApp.clearBoxes, then click views and check the text shown, the drawables set, the intents
 * started and the values saved. The helpers res, text and click read and press views by id, and
 * click idles after each press so the next assertion sees the screen the press led to. Star totals
 * are out of 480 (8 zen boxes × 20 levels × 3 stars), and each box cleared here adds 60.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Main menu, sound/vibrate/music toggles, skills training, statistics, settings and authors. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Resource a view's background (or an ImageView's picture) was made from. */
    private static int res(View v) {
        // Robolectric's drawable shadow keeps the resource id a drawable was made from, so
        // comparing it with an R.drawable id tells which icon the code set; an ImageView is read
        // through its picture, any other view through its background.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private static String text(ActMain main, int id) {
        View v = main.findViewById(id);
        // CustomTextView's getText is used as a String as it is, while a plain TextView's
        // CharSequence is converted; any other view type fails the cast.
        return v instanceof CustomTextView ? ((CustomTextView) v).getText() : ((TextView) v).getText().toString();
    }

    private static void click(ActMain main, int id) {
        main.findViewById(id).performClick();
        TestApp.idle(0);
    }

    @Test
    public void mainMenuShowsProgressAndPulsesSkillsOnlyWhenAffordable() {
        // Level 250 of 1000 shows as 25%; one cleared box gives 60/480 stars, 12.5% shown as 12%,
        // and the rank rank_pupil, NAMES[1].
        Ninja.baza.setSurvLevel(250);
        Ninja.setSurvScore(777);
        TestApp.clearBoxes(1);
        ActMain main = TestApp.startMain().get();
        String summary = text(main, R.id.survi);
        assertTrue(summary, summary.contains("250/1000 (25%)") && summary.contains(" 777")
                && summary.contains("60/480 (12%)") && summary.endsWith(main.getString(R.string.rank_pupil)));
        // The arrow shows on a first start; the loop below expects it gone once the arrow
        // preference holds 1 and the menu is shown again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.arrow).getVisibility());

        // The largest scale the skills button reaches while the menu is drawn.
        float[] scale = {1f};
        main.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            View skills = main.findViewById(R.id.menu_skills);
            if (skills != null) scale[0] = Math.max(scale[0], skills.getScaleX());
            return true;
        });
        // 9 must come before 11: scale[0] is never reset, so a pulse in the 9-point pass fails
        // there, and the 11-point pass must push it past 1.1. Shield costs 10 at level 1, which is
        // why more than 10 points is affordable.
        for (int points : new int[] {9, 11}) {
            Ninja.setSkillPoints(points);
            main.getSharedPreferences("arrowPref", Context.MODE_PRIVATE).edit().putInt("arrow", 1).commit();
            // Statistics and back shows the main menu anew with the points and preference just
            // stored.
            click(main, R.id.statistic);
            main.clickBack(null);
            TestApp.idle(0);
            assertEquals(View.GONE, main.findViewById(R.id.arrow).getVisibility());
            boolean affordable = points > 10;
            assertEquals(affordable ? R.drawable.button_train_2 : R.drawable.button_train, res(main.findViewById(R.id.menu_skills)));
            assertEquals(affordable, scale[0] > 1.1f);
            // The zen boxes' small skills button follows the same rule (ActMain.skillButtonViewAnim).
            click(main, R.id.btn_training_mode);
            assertEquals(affordable ? R.drawable.button_train_2_small : R.drawable.button_train_small,
                    res(main.findViewById(R.id.menu_skills)));
            main.clickBack(null);
            TestApp.idle(0);
        }
        click(main, R.id.shareIcon);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void togglesFlipSettingAndIconAndSurviveRestart() {
        ActivityController<ActMain> first = TestApp.startMain();
        ActMain main = first.get();
        // Sound starts on and vibrate off, so one click each gives the soundoff and vibrate icons.
        click(main, R.id.sound);
        click(main, R.id.vibrate);
        assertEquals(R.drawable.soundoff, res(main.findViewById(R.id.sound)));
        assertEquals(R.drawable.vibrate, res(main.findViewById(R.id.vibrate)));
        // The music toggle sits on the settings screen, so clickSet opens that first.
        main.clickSet(null);
        TestApp.idle(0);
        click(main, R.id.music);
        assertEquals(R.drawable.musicoff, res(main.findViewById(R.id.music)));
        // The default given to getBoolean is the opposite of the expected value, so this fails if
        // the key was never written.
        assertFalse(main.getSharedPreferences(ActMain.NazwaPliku, 0).getBoolean(ActMain.KEY_MUSIC, true));
        // The activity is destroyed and a new one started, so the flags and icons below can only
        // come from saved preferences.
        first.pause().stop().destroy();

        ActMain again = TestApp.startMain().get();
        assertFalse(again.sound);
        assertTrue(again.vibrate);
        assertFalse(again.music);
        assertEquals(R.drawable.soundoff, res(again.findViewById(R.id.sound)));
        assertEquals(R.drawable.vibrate, res(again.findViewById(R.id.vibrate)));
        again.clickSet(null);
        TestApp.idle(0);
        assertEquals(R.drawable.musicoff, res(again.findViewById(R.id.music)));
        click(again, R.id.sound);
        assertEquals(R.drawable.sound, res(again.findViewById(R.id.sound)));
        assertTrue(again.getSharedPreferences(ActMain.NazwaPliku, 0).getBoolean(ActMain.KEY_SOUND, false));
    }

    @Test
    public void buyingSkillPaysCostRaisesLevelAndLocksWhatIsUnaffordable() {
        ActMain main = TestApp.startMain().get();
        String shield = main.getString(R.string.name_1);
        // With 45 points Focus (40) can be bought and skill 3 cannot.
        Ninja.setSkillPoints(45);
        click(main, R.id.menu_skills);
        View focus = main.findViewById(R.id.btn_skill_2);
        assertTrue(focus.isClickable());
        assertFalse(main.findViewById(R.id.btn_skill_3).isClickable());

        // Shield at level 1 costs 10: 45 − 10 = 35, it reaches level 2, its next cost is 13 and
        // its bonus 0.01.
        click(main, R.id.btn_skill_1);
        assertEquals(35, Ninja.getSkillsPoints());
        assertEquals(2, Ninja.getSkillLevel(shield));
        assertEquals(13, Ninja.getCost(shield));
        assertEquals(0.01f, Ninja.getBonus(shield), 1e-6);
        assertEquals("35", text(main, R.id.reward_points));
        assertEquals("13", text(main, R.id.skill_1_points));
        // 35 points no longer buy Focus (40).
        assertFalse(focus.isClickable());
        assertEquals(R.drawable.button_skills_locked, res(focus));
        assertTrue(main.findViewById(R.id.btn_skill_4).isClickable());
    }

    @Test
    public void secretSkillsUnlockAtLevel1000And480StarsAndRebirthRefunds() {
        ActMain main = TestApp.startMain().get();
        String shield = main.getString(R.string.name_1);
        // So many points that only the unlock rule can keep skills 9 and 10 closed.
        Ninja.setSkillPoints(20000);
        Ninja.setEarnedSkillPoints(30000);
        // Level 999 with 7 boxes (420 stars) keeps them locked; level 1000 with all 8 boxes (480
        // stars) opens them.
        Ninja.baza.setSurvLevel(999);
        TestApp.clearBoxes(7);
        click(main, R.id.menu_skills);
        assertFalse(main.findViewById(R.id.btn_skill_9).isClickable());
        assertFalse(main.findViewById(R.id.btn_skill_10).isClickable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_9).getVisibility());
        main.clickBack(null);
        TestApp.idle(0);

        Ninja.baza.setSurvLevel(1000);
        TestApp.clearBoxes(8);
        click(main, R.id.menu_skills);
        assertTrue(main.findViewById(R.id.btn_skill_9).isClickable());
        assertTrue(main.findViewById(R.id.btn_skill_10).isClickable());
        assertEquals(View.GONE, main.findViewById(R.id.lock_10).getVisibility());
        // Shield takes 10 and skill 9 another 100: 20000 − 10 − 100 = 19890.
        click(main, R.id.btn_skill_1);
        click(main, R.id.btn_skill_9);
        assertEquals(2, Ninja.getSkillLevel(main.getString(R.string.name_9)));
        assertEquals(19890, Ninja.getSkillsPoints());

        // Rebirth: every skill back to level 1 and all earned points to spend again.
        click(main, R.id.btn_skill_10);
        // Spendable points are set to the 30000 earned in all, and Shield's level and cost go back
        // to 1 and 10.
        assertEquals(30000, Ninja.getSkillsPoints());
        assertEquals(1, Ninja.getSkillLevel(shield));
        assertEquals(10, Ninja.getCost(shield));
        assertEquals(1, Ninja.getSkillLevel(main.getString(R.string.name_9)));
        assertEquals("30000", text(main, R.id.reward_points));
    }

    @Test
    public void statisticsAndSettingsShowSavedFiguresAndLinks() {
        // 30 of 1000 master levels shows as 3%; two cleared boxes give 120/480 (25%) and
        // rank_adept, NAMES[2].
        Ninja.baza.setSurvLevel(250);
        Ninja.setSurvScore(777);
        Ninja.baza.setSurvMasterLevel(30);
        Ninja.setSurvMasterScore(555);
        Ninja.setTotalSurvScore(1000);
        Ninja.setTotalZenScore(2000);
        Ninja.setTotalPoints(3000);
        TestApp.clearBoxes(2);
        ActMain main = TestApp.startMain().get();
        click(main, R.id.statistic);
        assertEquals(main.getString(R.string.rank_adept), text(main, R.id.statisticText1));
        assertEquals("777", text(main, R.id.statisticText2));
        assertEquals("250/1000 (25%)", text(main, R.id.statisticText3));
        assertEquals("555", text(main, R.id.statisticText_master2));
        assertEquals("30/1000 (3%)", text(main, R.id.statisticText_master3));
        assertEquals("120/480 (25%)", text(main, R.id.statisticText4));
        assertEquals("1000", text(main, R.id.statisticText5));
        assertEquals("2000", text(main, R.id.statisticText6));
        assertEquals("3000", text(main, R.id.statisticText7));
        main.clickBack(null);
        TestApp.idle(0);

        main.clickSet(null);
        TestApp.idle(0);
        String summary = text(main, R.id.survi);
        assertTrue(summary, summary.contains("250/1000 (25%)") && summary.contains("120/480 (25%)")
                && summary.endsWith(main.getString(R.string.rank_adept)));
        // Each link starts a view intent with an https address.
        for (int id : new int[] {R.id.privacy_policy, R.id.terms_conditions}) {
            click(main, id);
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertTrue(link.getDataString().startsWith("https://"));
        }
        // Signed out, only sign-in shows, and it starts the sign-in activity for a result with
        // RC_SIGN_IN.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sign_out_button).getVisibility());
        click(main, R.id.sign_in_button);
        assertEquals(PlayGamesServices.RC_SIGN_IN, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void settingsOfSignedInPlayerOfferSignOut() {
        Context app = RuntimeEnvironment.getApplication();
        // A player stored before start makes settings offer sign-out; signing out swaps the
        // buttons back at once and clears isSignedIn.
        TestApp.signIn(app, "p1");
        ActMain main = TestApp.startMain().get();
        main.clickSet(null);
        TestApp.idle(0);
        assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_out_button).getVisibility());
        click(main, R.id.sign_out_button);
        assertFalse(main.playGamesServices.isSignedIn());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sign_out_button).getVisibility());
    }

    @Test
    public void authorsTesterControlsWrongPasswordAndSkillReset() {
        ActMain main = TestApp.startMain().get();
        String shield = main.getString(R.string.name_1);
        main.clickAuth(null);
        TestApp.idle(0);
        View password = main.findViewById(R.id.editTextTextPassword);
        // Nineteen taps on the authors text leave the password field hidden; the twentieth shows
        // it with the skill reset button and hides the survival summary.
        for (int tap = 1; tap < 20; tap++) click(main, R.id.authors);
        assertEquals(View.GONE, password.getVisibility());
        click(main, R.id.authors);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_restet_skills).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.survi).getVisibility());

        // Kept to show that a wrong password applies neither number typed below and leaves
        // developerTest at 0.
        long adPeriod = main.adPeriod;
        long showAdAfter = main.showAdAfter;
        ((EditText) password).setText("wrong");
        ((EditText) main.findViewById(R.id.liczba_postaci)).setText("3");
        ((EditText) main.findViewById(R.id.czas_reklam)).setText("5");
        click(main, R.id.butOkPassword);
        assertTrue(ShadowToast.showedToast("Hasło nieprawidłowe!"));
        assertEquals(0, main.developerTest);
        assertEquals(adPeriod, main.adPeriod);
        assertEquals(showAdAfter, main.showAdAfter);

        // Shield gets a bought state (level 4, cost 21, bonus 0.03) with 7 of 500 earned points
        // left; reset gives back all 500 and returns Shield to level 1, cost 10, bonus 0.
        Ninja.setSkillLevel(shield, 4);
        Ninja.setCost(shield, 21);
        Ninja.setBonus(shield, 0.03f);
        Ninja.setEarnedSkillPoints(500);
        Ninja.setSkillPoints(7);
        click(main, R.id.btn_restet_skills);
        assertEquals(500, Ninja.getSkillsPoints());
        assertEquals(1, Ninja.getSkillLevel(shield));
        assertEquals(10, Ninja.getCost(shield));
        assertEquals(0f, Ninja.getBonus(shield), 0);
    }
}
