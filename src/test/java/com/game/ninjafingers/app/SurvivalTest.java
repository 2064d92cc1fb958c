/*
 * Plays Survival rounds through the real menus. TestApp.clearBoxes sets how many boxes count as
 * cleared, and start opens a card and presses Start. The tests then tap the first selected square
 * and idle for currentTime, so each frame either advances the level or, left untouched, ends the
 * round. Classic and Master are checked for their locks, level counters, saved records and skill
 * points, and the Master grid for its size, bombs and virus images.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

    @Test
    public void menuLocksModesUntilBoxesAreClearedAndShowsLevels() {
        ActMain main = TestApp.startMain().get();
        SurvMenu menu = openMenu(main);
        // With nothing cleared, classic is locked and its card background has alpha 142. A tap
        // shows finish_amateur and stays on the menu.
        assertEquals(View.VISIBLE, menu.bigLockClassic.getVisibility());
        assertEquals("a locked card is dimmed", 142, menu.classic.getBackground().getAlpha());
        menu.classic.performClick();
        TestApp.idle(0);
        assertAlert(main, R.string.finish_amateur);
        assertTrue(TestApp.shown(main) instanceof SurvMenu);

        // Seven cleared boxes unlock classic. The level set on baza shows only once the menu is
        // rebuilt, hence Back and reopening.
        TestApp.clearBoxes(7);
        Ninja.baza.setSurvLevel(42);
        main.onBackPressed();
        TestApp.idle(0);
        menu = openMenu(main);
        assertEquals(View.GONE, menu.bigLockClassic.getVisibility());
        assertEquals("an unlocked card is not", 255, menu.classic.getBackground().getAlpha());
        // The label shows the stored level over TOTAL_LEVELS_COUNT.
        assertEquals("42/" + Data.TOTAL_LEVELS_COUNT, menu.classic_lvl_txt.getText().toString());
        // Seven boxes still leave master locked; the master test below clears eight.
        assertEquals(View.VISIBLE, menu.bigLockMaster.getVisibility());
        menu.master.performClick();
        TestApp.idle(0);
        assertAlert(main, R.string.finish_zen);
        assertTrue(TestApp.shown(main) instanceof SurvMenu);
    }

    @Test
    public void classicAdvancesPerTouchedFrameAndKeepsTheRecord() {
        ActMain main = TestApp.startMain().get();
        TestApp.clearBoxes(1);
        SurvivalManager m = start(main, false);
        // Each pass taps the first selected square and idles one frame's time, so the label goes
        // 1, 2, 3 and then 4.
        for (int n = 1; n <= 3; n++) {
            assertEquals(Integer.toString(n), m.txtLevel.getText());
            TestApp.tap(main, m.butSquare[m.selected.get(0)]);
            TestApp.idle(m.currentTime);
        }
        assertEquals("4", m.txtLevel.getText());
        TestApp.idle(m.currentTime); // a frame left untouched ends the game
        // The ending frame was level 4, saved as the survival level, while the score counts the 3
        // frames that were touched.
        assertEquals(4, Ninja.baza.getSurvLevel());
        assertEquals(3, Ninja.getSurvScore());
        assertEquals(0, Ninja.baza.getSurvMasterLevel());
        // 3 points + 200 for the first cleared box, +7% (5% survival, 2% for one box)
        assertEquals(203 + 15, Ninja.getSkillsPoints());
        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        TextView record = results.findViewById(R.id.txtrecord);
        assertEquals(main.getString(R.string.new_record), record.getText().toString());
        View blink = results.findViewById(R.id.record);
        // A new record shows the new_record text and a record view that is visible and has an
        // animation.
        assertTrue(blink.getVisibility() == View.VISIBLE && blink.getAnimation() != null);
        results.findViewById(R.id.butShare).performClick();
        // Share starts a chooser; the wrapped EXTRA_INTENT text names level 4.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.label_level) + " 4"));

        // Below a stored record: the tip is shown instead, and the record stays.
        Ninja.baza.setSurvLevel(50);
        Ninja.setSurvScore(100);
        // The round is retried and started. One untouched frame then ends it far below the stored
        // level 50 and score 100.
        restart(m);
        TestApp.idle(m.currentTime);
        results = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, results.findViewById(R.id.txtrecord).getVisibility());
        TextView tip = results.findViewById(R.id.tip);
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.tips)).contains(tip.getText().toString()));
        assertEquals(50, Ninja.baza.getSurvLevel());
        assertEquals(100, Ninja.getSurvScore());
    }

    @Test
    public void classicEndsAfterTheLastLevelOfTheLastBox() {
        ActMain main = TestApp.startMain().get();
        TestApp.clearBoxes(1);
        SurvivalManager m = start(main, false);
        TestApp.idle(m.currentTime);
        // No saved state starts a game late: put the manager on the second-to-last level.
        m.box = Data.BOX_COUNT - 1;
        m.level = Data.SQUAREZ[m.box].length - 2;
        restart(m);
        // Touching the second-to-last frame reaches the last level, labelled MAX. Touching that
        // too ends the game at TOTAL_LEVELS_COUNT with the retry layout shown.
        TestApp.tap(main, m.butSquare[m.selected.get(0)]);
        TestApp.idle(m.currentTime);
        assertEquals("MAX", m.txtLevel.getText());
        TestApp.tap(main, m.butSquare[m.selected.get(0)]);
        TestApp.idle(m.currentTime);
        assertEquals(View.VISIBLE, m.layBackRetry.getVisibility());
        assertEquals(Data.TOTAL_LEVELS_COUNT, Ninja.baza.getSurvLevel());
    }

    @Test
    public void masterPlaysItsOwnTableWithVirusesAndBonus() {
        ActMain main = TestApp.startMain().get();
        TestApp.clearBoxes(8);
        SurvivalManager m = start(main, true);
        for (int i = 0; i < m.butSquare.length; i++) {
            // Each square that is neither correct nor a bomb must carry one of the two virus
            // images.
            if (m.isCorrect(i) || m.isBomb(i)) continue;
            int res = shadowOf(m.butSquare[i].getBackground()).getCreatedFromResId();
            assertTrue(res == Data.VIRUSES_IMG[0] || res == Data.VIRUSES_IMG[1]);
        }
        // Master's first grid has GRID_SIZE[0][0] squares per side and BOMBS[0][0] bombs.
        assertEquals(DataSurvMaster.GRID_SIZE[0][0] * DataSurvMaster.GRID_SIZE[0][0], m.butSquare.length);
        assertEquals(DataSurvMaster.BOMBS[0][0], m.bombs.size());
        TestApp.tap(main, m.butSquare[m.selected.get(0)]);
        TestApp.idle(m.currentTime);
        assertEquals("2", m.txtLevel.getText());
        TestApp.idle(m.currentTime);
        // Master saves its own level and score and leaves the classic level at 0.
        assertEquals(2, Ninja.baza.getSurvMasterLevel());
        assertEquals(1, Ninja.getSurvMasterScore());
        assertEquals(0, Ninja.baza.getSurvLevel());
        // 1 point + 10000 for eight boxes, +51% (35% master, 16% for eight boxes)
        assertEquals(10001 + 5101, Ninja.getSkillsPoints());
    }

    /** Opens the survival menu, picks a card and presses Start; returns once the first frame shows. */
    private static SurvivalManager start(ActMain main, boolean master) {
        SurvMenu menu = openMenu(main);
        // In a fresh run both counters start at 0/1000.
        assertEquals("0/1000", (master ? menu.master_lvl_txt : menu.classic_lvl_txt).getText().toString());
        (master ? menu.master : menu.classic).performClick();
        TestApp.idle(0);
        SurvivalManager m = ((FragSurv) TestApp.shown(main)).modeMgr;
        m.butStart.performClick();
        TestApp.idle(1000);
        // After 1 s the start text is still up with nothing selected. waitFor then returns once
        // the first frame has selected squares.
        assertTrue(m.txtStart.getVisibility() == View.VISIBLE && m.selected.isEmpty());
        TestApp.waitFor(() -> !m.selected.isEmpty());
        assertEquals(View.GONE, m.txtStart.getVisibility());
        return m;
    }

    /** Retry, then Start: returns once the countdown has enabled the grid again. */
    private static void restart(SurvivalManager m) {
        m.butRestart.performClick();
        m.butStart.performClick();
        // The grid is disabled during the countdown; waitFor returns once it is enabled again.
        assertFalse(m.layButtons.isEnabled());
        TestApp.waitFor(() -> m.layButtons.isEnabled());
    }

    private static SurvMenu openMenu(ActMain main) {
        main.findViewById(R.id.btn_survival_mode).performClick();
        TestApp.idle(0);
        return (SurvMenu) TestApp.shown(main);
    }

    private static void assertAlert(ActMain main, int text) {
        // The alert for a locked card holds its text in the sign_in_content view.
        TextView content = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sign_in_content);
        assertEquals(main.getString(text), content.getText().toString());
    }
}
