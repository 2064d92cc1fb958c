/*
 * Drives ActMain under Robolectric the way a player would, to check zen mode's boxes, levels,
 * rounds, result dialogs and lessons. Progress is set up by writing scores through Ninja.setScore
 * (star, starBox), and the checks read what the screens and ZenManager show. Navigation helpers
 * click through FragMain, FragBoxes, FragLevels and FragMode1, and each one waits through idle
 * afterwards. Time moves only through idle, in 50 ms steps, and the choreographer is paused, so
 * frames and countdowns advance only when a test lets the clock run. Dialogs are found by a view
 * id among the dialogs currently showing.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** Zen mode as a player meets it: boxes, levels, rounds and their results, the lessons. */
@RunWith(RobolectricTestRunner.class)
public class ZenTest {

    /**
     * The activity under test, built anew by setUp for each test; every helper navigates from it.
     */
    private ActMain main;

    @Before
    public void setUp() {
        // squares rock forever: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        // Matches the 50 ms step that idle uses.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        // startMain registers the media info provider before setup and idles the looper once, so
        // sounds load and posted startup work runs.
        main = TestApp.startMain().get();
    }

    @Test
    public void boxesSnapOnSwipeAndOpenWithClearedBoxesAndStars() {
        // a short swipe (64 px of a 237 px step) snaps on to the next box
        boxes();
        HorizontalScrollView scroll = ((FragBoxes) top()).scroll;
        // Index 0 is the down, indexes 1 to 4 are moves and index 5 is the up; the up repeats the
        // last move's x, so the release adds no distance.
        int[] xs = {200, 190, 170, 130, 90, 90};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs[i], 100, 0));
        }
        idle(400);
        // One snap step is a box plus both of its margins, so landing on the next box leaves
        // exactly that scroll offset.
        assertEquals(((FragBoxes) top()).SIZE + 2 * ((FragBoxes) top()).MARGIN, scroll.getScrollX());
        // a locked box shows the stars it needs
        ViewGroup stars = (ViewGroup) ((ViewGroup) boxes().getChildAt(1)).getChildAt(2);
        assertEquals("30", ((CustomTextView) stars.getChildAt(0)).getText().trim());

        // With no scores stored, getUnlockedBoxes is 0 and only box 0 is enabled.
        assertOpenBoxes(0);
        starBox(0);
        assertOpenBoxes(1);
        // starBox gives one star to each of a box's levels: 20 levels, so boxes 0 to 3 add up to
        // 80 stars.
        for (int box = 1; box < 4; box++) starBox(box);
        // 80 stars: box 3 is cleared, but box 4 needs 90
        assertOpenBoxes(3);
        // Raising levels 0 to 9 of box 3 from one star to two adds 10 stars: 80 + 10 = 90.
        for (int level = 0; level < 10; level++) star(3, level, 2);
        assertOpenBoxes(4);
        assertEquals("90/480", ((CustomTextView) top().getView().findViewById(R.id.totalStars)).getText());

        boxes().getChildAt(3).performClick();
        idle(100);
        // caller.currentBox records which box was clicked.
        assertEquals(3, ((FragLevels) top()).caller.currentBox);
    }

    @Test
    public void levelsOpenOneAfterAnother() {
        FragLevels levels = openLevels(0);
        assertTrue(levels.levels[0].isEnabled() && !levels.levels[1].isEnabled());
        star(0, 0, 2);
        // openLevels goes back to the main menu and reopens the levels, so they are rebuilt from
        // the stored scores.
        levels = openLevels(0);
        assertTrue(levels.levels[1].isEnabled() && !levels.levels[2].isEnabled());
        assertEquals(2, litStars((ViewGroup) levels.levels[0].getChildAt(1)));
        // The levels screen totals only this box: 2 of 60 stars.
        assertEquals("2/60", ((CustomTextView) levels.getView().findViewById(R.id.totalStars)).getText());

        // The level label counts from 1, so index 1 reads "2".
        assertEquals("2", play(0, 1).txtLevel.getText());
    }

    @Test
    public void roundScoresCombosAndPinsUntilABombEndsIt() {
        // One star on each of levels 0 to 16 makes level 17 playable.
        for (int level = 0; level < 17; level++) star(0, level, 1);
        FragMode1 game = play(0, 17);
        ZenManager round = start(game);
        // level 17: four lit squares and two bombs; the n-th lit square of a frame scores n
        int[] sums = {1, 3, 6, 10};
        // Taps follow the order of selected, so the points add up as 1, 1+2, 1+2+3 and 1+2+3+4.
        for (int i = 0; i < 4; i++) {
            TestApp.tap(main, round.butSquare[round.selected.get(i)]);
            assertEquals(sums[i], round.points);
        }
        // the n-th pin of a frame costs 5 * n
        TestApp.tap(main, round.butSquare[pin(round)]);
        // 10 - 5 = 5.
        assertEquals(5, round.points);
        nextFrame(round);
        for (int i = 0; i < 4; i++) TestApp.tap(main, round.butSquare[round.selected.get(i)]);
        TestApp.tap(main, round.butSquare[pin(round)]);
        // In the next frame four lit squares add 10 (5 + 10 = 15), then the first pin costs 5 (15
        // - 5 = 10) and the second costs 10 (10 - 10 = 0).
        assertEquals(10, round.points);
        TestApp.tap(main, round.butSquare[pin(round)]);
        assertEquals(0, round.points);

        int bomb = round.bombs.get(0);
        TestApp.tap(main, round.butSquare[bomb]);
        // Gives the bomb's effect time to end the round and open the results dialog.
        idle(1600);
        assertEquals(View.INVISIBLE, round.butSquare[bomb].getVisibility());
        assertNotNull(results());
        // the round is over: its other bomb ends nothing a second time
        int dialogs = ShadowDialog.getShownDialogs().size();
        TestApp.tap(main, round.butSquare[round.bombs.get(1)]);
        idle(1600);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        int period = round.period;
        // An unchanged period after 5 s shows that the ended round produces no more frames.
        idle(5000);
        assertEquals(period, round.period);
        // the round's best, 15 of 280, is kept as the record: no star, so level 18 stays locked
        assertEquals(15, Ninja.getScore(0, 17));
        assertEquals(View.GONE, game.butNext.getVisibility());
        assertEquals(View.GONE, game.butNextLvl.getVisibility());

        results().findViewById(R.id.butOk).performClick();
        // Restart resets the round: the start button comes back and the points read 0.
        game.butRestart.performClick();
        idle(100);
        assertEquals(View.VISIBLE, game.butStart.getVisibility());
        assertEquals(main.getString(R.string.label_points) + " 0", game.txtPoints.getText());
        game.butBack.performClick();
        idle(100);
        assertTrue(top() instanceof FragLevels);
    }

    @Test
    public void roundThatClearsBoxZeroGivesStarsSkillPointsAndTheNextBox() {
        // Levels 1 to 19 are starred and level 0 is left unscored, so box 0 is cleared only when
        // this round gives level 0 a star.
        for (int level = 1; level < 20; level++) star(0, level, 1);
        FragMode1 game = play(0, 0);
        // Level 0 opens a gif lesson, which is tapped through before the start button is used.
        tapGif(3);
        ZenManager round = start(game);
        int skillPoints = Ninja.getSkillsPoints();
        // Registered after the round starts, so only media players created from now on are
        // collected.
        List<ShadowMediaPlayer> players = TestApp.playersMade();
        // one lit square a frame for 20 frames: hit it in 10 of them
        for (int frame = 0; frame < 20; frame++, nextFrame(round)) {
            if (frame < 10) TestApp.tap(main, round.butSquare[round.selected.get(0)]);
        }
        idle(2000);
        Dialog results = results();
        assertEquals(10, Ninja.getScore(0, 0));
        // 10 of 20 reaches STAR_PERCENT[0][2] (50%): two stars
        assertEquals(2, litStars((ViewGroup) ((ViewGroup) results.findViewById(R.id.stars)).getChildAt(0)));
        // 10 points + 200 for clearing box 0, plus 2% for one cleared box: 210 + ceil(4.2)
        assertEquals(skillPoints + 215, Ninja.getSkillsPoints());
        assertTrue(text(results, R.id.tv_skill_bonus).contains("2%"));
        String opened = main.getString(R.string.result_unlocked_box2);
        assertTrue(text(results, R.id.unlocked).contains(opened));
        // Both "next" buttons show only when the result earns a star.
        assertEquals(View.VISIBLE, game.butNext.getVisibility());
        assertEquals(View.VISIBLE, game.butNextLvl.getVisibility());
        // the voice hailing the new rank lets its player go once it has played
        idle(1000);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        results.findViewById(R.id.butOk).performClick();
        game.butNext.performClick();
        idle(100);
        // butNext moves to the following level of the same box, which is labelled "2".
        assertEquals("2", game.txtLevel.getText());
        round = start(game);
        for (int frame = 0; frame < 20; frame++) nextFrame(round);
        idle(2000);
        // Nothing is hit in this round, so the unlock message must not repeat and the skill points
        // must stay where the first round left them.
        assertFalse(text(results(), R.id.unlocked).contains(opened));
        assertEquals(skillPoints + 215, Ninja.getSkillsPoints());

        results().findViewById(R.id.butOk).performClick();
        game.butNextLvl.performClick();
        idle(100);
        // butNextLvl opens the levels of the next box.
        assertEquals(1, ((FragLevels) top()).caller.currentBox);
    }

    @Test
    public void lessonsTickedDontShowStayHidden() throws InterruptedException {
        // Starring boxes 0 and 1 makes the later lessons reachable: box 2 needs them to be open.
        starBox(0);
        starBox(1);
        boxes().getChildAt(0).performClick();
        idle(100);
        // Opening box 0 shows the icons lesson; the checkbox is ticked before it closes through
        // its play button.
        dontShowAgain(R.id.ikony, R.id.playGame);
        ((FragLevels) top()).levels[0].performClick();
        idle(100);
        // after two taps the gif plays once, and the lesson closes by itself
        tapGif(2);
        Dialog gif = dialogWith(R.id.gif);
        // Each step sleeps in real time and also advances the looper, so the gif moves on by
        // either clock; the loop gives up after 600 steps.
        for (int i = 0; i < 600 && gif.isShowing(); i++) {
            Drawable shown = ((ImageView) gif.findViewById(R.id.gif)).getDrawable();
            if (shown != null && !shown.isVisible()) shown.setVisible(true, false); // as on a screen
            Thread.sleep(50);
            idle(50);
        }
        idle(100);
        assertNotNull(((FragMode1) top()).modeMgr);
        dialogWith(R.id.next).findViewById(R.id.next).performClick();
        idle(600);
        // the first screen closes on a real 500 ms timer
        for (int i = 0; i < 40 && dialogWith(R.id.next) != null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        // The table lesson is closed through its menu button with its checkbox ticked.
        dontShowAgain(R.id.table, R.id.goToMenu);

        ((FragMode1) top()).butBackZen.performClick();
        boxes().getChildAt(0).performClick();
        idle(100);
        // The lessons ticked above must stay hidden on the second pass.
        assertNull(dialogWith(R.id.ikony));
        ((FragLevels) top()).levels[0].performClick();
        idle(100);
        tapGif(3);
        assertNull(dialogWith(R.id.next));
        assertNotNull(((FragMode1) top()).modeMgr);

        // lesson 2 at box 0 level 9, lesson 3 at box 2 level 0
        int[][] lessons = {{0, 9, R.id.skille}, {2, 0, R.id.progressBar}};
        for (int[] lesson : lessons) {
            // The first visit ticks "don't show" and closes the lesson; the second visit shows
            // that it stays hidden and that the game is set up without it.
            for (int visit = 0; visit < 2; visit++) {
                ((FragMode1) top()).butBackZen.performClick();
                boxes().getChildAt(lesson[0]).performClick();
                idle(100);
                ((FragLevels) top()).levels[lesson[1]].performClick();
                idle(100);
                if (visit == 0) dontShowAgain(lesson[2], R.id.playGame);
            }
            assertNull(dialogWith(lesson[2]));
            assertNotNull(((FragMode1) top()).modeMgr);
        }
    }

    @Test
    public void gifLessonClosedByBackStartsAgainFromItsFirstImage() {
        FragMode1 game = play(0, 0);
        tapGif(1);
        dialogWith(R.id.gif).onBackPressed();
        idle(100);
        assertNotNull(game.modeMgr);

        play(0, 0);
        tapGif(1);
        // One tap shows the second tap image again, so the lesson restarted rather than resuming
        // where back left it.
        assertEquals(View.VISIBLE, dialogWith(R.id.gif).findViewById(R.id.tapImg2).getVisibility());
    }

    // ---- the player's moves

    private LinearLayout boxes() {
        // Expects either the boxes screen or the main menu on top; from any other screen the
        // training button is not there.
        idle(100);
        if (!(top() instanceof FragBoxes)) {
            main.findViewById(R.id.btn_training_mode).performClick();
            idle(300);
        }
        return top().getView().findViewById(R.id.levels);
    }

    private void assertOpenBoxes(int open) {
        main.onBackPressed();
        idle(100);
        LinearLayout row = boxes();
        assertEquals(open, main.getUnlockedBoxes());
        // Eight boxes: box i is enabled exactly when i <= open.
        for (int i = 0; i < 8; i++) assertEquals(i <= open, row.getChildAt(i).isEnabled());
    }

    private FragLevels openLevels(int box) {
        // Returns to the main menu first, so the boxes and levels are built fresh from the stored
        // scores.
        while (!(top() instanceof FragMain)) {
            main.onBackPressed();
            idle(100);
        }
        boxes().getChildAt(box).performClick();
        idle(100);
        return (FragLevels) top();
    }

    private FragMode1 play(int box, int level) {
        openLevels(box).levels[level].performClick();
        idle(100);
        return (FragMode1) top();
    }

    private void tapGif(int taps) {
        for (int i = 0; i < taps; i++) {
            dialogWith(R.id.gif).findViewById(R.id.gif).performClick();
            idle(100);
        }
    }

    private void dontShowAgain(int lessonView, int close) {
        Dialog lesson = dialogWith(lessonView);
        ((CheckBox) lesson.findViewById(R.id.dontShow)).setChecked(true);
        lesson.findViewById(close).performClick();
        idle(100);
        assertFalse(lesson.isShowing());
    }

    private ZenManager start(FragMode1 game) {
        game.butStart.performClick();
        idle(1600); // 3, 2, 1, 0
        assertEquals(View.GONE, game.txtStart.getVisibility());
        return game.modeMgr;
    }

    private static int pin(ModeManager round) {
        int i = 0;
        while (round.selected.contains(i) || round.bombs.contains(i) || !round.butSquare[i].isEnabled()) i++;
        return i;
    }

    private static void nextFrame(ZenManager round) {
        int period = round.period;
        // Waits up to 5 s for either a new frame (period changes) or the end of the round (the
        // retry layout appears).
        TestApp.waitFor(() -> round.period != period || round.layBackRetry.getVisibility() == View.VISIBLE);
    }

    // ---- what the player sees

    private Fragment top() {
        return TestApp.shown(main);
    }

    private static Dialog dialogWith(int id) {
        Dialog found = null;
        // Keeps the last match in the shown list, so a later dialog with the same id wins over an
        // earlier one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    private static Dialog results() {
        // The results dialog is the one that holds the skill-points view.
        return dialogWith(R.id.tv_skill_pt);
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // Reads both TextView and CustomTextView; any other view type fails the cast.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ((CustomTextView) view).getText();
    }

    /** Stars drawn without the dimming filter. */
    private static int litStars(ViewGroup row) {
        int lit = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof ImageView)) continue;
            ImageView star = (ImageView) row.getChildAt(i);
            // A star may be drawn as its image or as its background; a star with neither would
            // fail here.
            Drawable drawn = star.getDrawable() != null ? star.getDrawable() : star.getBackground();
            if (drawn.getColorFilter() == null) lit++;
        }
        return lit;
    }

    // ---- progress as the game stores it

    private static void star(int box, int level, int stars) {
        // The score is the star threshold times the level's maximum, cut down to an int: for
        // example 50% of 20 gives 10, which is exactly two stars.
        Ninja.setScore(box, level, (int) (Data.STAR_PERCENT[box][stars] * Ninja.getMaxScore(box, level)));
    }

    private static void starBox(int box) {
        // Gives one star to every level of the box, as many as SQUAREZ lists for it.
        for (int level = 0; level < Data.SQUAREZ[box].length; level++) star(box, level, 1);
    }

    /** In steps, so what a task posts for later runs in its turn. */
    private static void idle(long millis) {
        // Splits the wait into steps of 50 ms or less: 120 ms runs as 50, 50 and 20, and 0 ms runs
        // nothing.
        for (long t = 0; t < millis; t += 50) TestApp.idle(Math.min(50, millis - t));
    }
}
