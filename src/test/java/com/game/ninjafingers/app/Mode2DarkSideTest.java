/*
 * Robolectric tests for two game screens reached from ActMain: mode 2, where squares numbered 1 to
 * 3 are tapped in order 30 times and the best time is saved under "Rekord_2", and the dark side,
 * whose grid turns on only after a 3-2-1 countdown. Helpers find screen buttons by their text and
 * squares by the number they show.
 */
package com.game.ninjafingers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Mode2DarkSideTest {

    @Test
    public void mode2CountsTapsInOrderAndKeepsTheBestTime() {
        ActMain main = TestApp.startMain().get();
        // Seeds a 2000 ms record, which the screen shows as 2.0 s.
        main.getSharedPreferences(ActMain.NazwaPliku, 0).edit().putLong("Rekord_2", 2000).commit();
        FragMode2 frag = openMode2(main);
        assertEquals("Rekord: 2.0 s", frag.txtRecord.getText());
        frag.butStart.performClick();
        assertEquals("[1, 2, 3]", numbers(frag).toString());

        // Held by reference because tapping square 1 moves each other square's number down by one.
        CustomButton second = square(frag, "2"), third = square(frag, "3");
        List<?> players = TestApp.playersMade();
        TestApp.tap(main, square(frag, "1"));
        assertEquals(29, frag.prgBar.getProgress());
        assertEquals("1", second.getTextView().getText());
        assertEquals("2", third.getTextView().getText());
        TestApp.tap(main, square(frag, "1"));
        TestApp.tap(main, square(frag, "2"));
        assertEquals(29, frag.prgBar.getProgress());
        TestApp.tap(main, square(frag, "3"));
        assertEquals(30, frag.prgBar.getProgress());
        assertTrue(frag.txtPoints.getText().startsWith("Pozostało: 30"));
        assertEquals("taps sound through the pool, not on new players", 0, players.size());

        // 30 taps 100 ms apart: slower than the stored 2 s, so the record stays.
        play(main, frag, 100);
        assertTrue(frag.txtPoints.getText().matches("Czas: 3\\.\\d{3} s"));
        assertEquals("Rekord: 2.0 s", frag.txtRecord.getText());
        assertEquals(2000, ActMain.Zapis.getLong("Rekord_2", 0));

        frag.butRestart.performClick();
        frag.butStart.performClick();
        // 30 taps 50 ms apart take 1500 ms, under the stored 2000, so it becomes the record.
        play(main, frag, 50);
        assertEquals(1500, ActMain.Zapis.getLong("Rekord_2", 0));

        main.onBackPressed();
        TestApp.idle(0);
        // Reopened, the screen reads the 1.5 s record back from the saved value.
        frag = openMode2(main);
        assertEquals("Rekord: 1.5 s", frag.txtRecord.getText());
        frag.getView().findViewById(R.id.buttonBackZen).performClick();
        TestApp.idle(0);
        assertTrue("the arrow leaves mode 2", TestApp.shown(main) instanceof FragMain);
    }

    @Test
    public void darkSideCountsDownBeforeTheGridIsEnabled() {
        ActMain main = TestApp.startMain().get();
        main.clickBox(null, 0);
        TestApp.idle(0);
        button(main.getWindow().getDecorView(), main.getString(R.string.dark_side)).performClick();
        TestApp.idle(0);
        FragDarkMode frag = (FragDarkMode) TestApp.shown(main);
        assertTrue(ActMain.darkMode);
        // The layout leaves the grid enabled (a LinearLayout ignores android:enabled): disable it
        // to see when the countdown turns it on.
        frag.layButtons.setEnabled(false);
        frag.butStart.performClick();
        List<String> counted = new ArrayList<>();
        // Records each countdown text once, in order, and checks at every step that the grid is
        // enabled only after the countdown has shown and then hidden.
        TestApp.waitFor(() -> {
            String shown = frag.txtStart.getVisibility() == View.VISIBLE ? frag.txtStart.getText() : "";
            if (!shown.isEmpty() && !counted.contains(shown)) counted.add(shown);
            assertEquals(shown.isEmpty() && !counted.isEmpty(), frag.layButtons.isEnabled());
            return frag.layButtons.isEnabled();
        });
        assertEquals("[3, 2, 1]", counted.toString());
    }

    private static FragMode2 openMode2(ActMain main) {
        button(main.getWindow().getDecorView(), main.getString(R.string.mode2)).performClick();
        TestApp.idle(0);
        return (FragMode2) TestApp.shown(main);
    }

    /** Taps "1" thirty times, the clock moving on by step ms before each tap. */
    private static void play(ActMain main, FragMode2 frag, long step) {
        for (int i = 0; i < 30; i++) {
            SystemClock.sleep(step);
            TestApp.tap(main, square(frag, "1"));
        }
        // After 30 taps the back/retry layout shows, so the round is over.
        assertEquals(View.VISIBLE, frag.layBackRetry.getVisibility());
    }

    /**
     * Labels are sorted as strings, so the result does not depend on where the numbers landed.
     */
    private static List<String> numbers(FragMode2 frag) {
        List<String> found = new ArrayList<>();
        for (CustomButton b : squares(frag)) {
            if (!b.getTextView().getText().isEmpty()) found.add(b.getTextView().getText());
        }
        java.util.Collections.sort(found);
        return found;
    }

    /**
     * The first square whose label matches exactly; none found fails the test.
     */
    private static CustomButton square(FragMode2 frag, String number) {
        for (CustomButton b : squares(frag)) {
            if (b.getTextView().getText().equals(number)) return b;
        }
        throw new AssertionError("no square " + number);
    }

    /**
     * Every child of layButtons is taken as a row of CustomButtons; any other child fails the
     * cast.
     */
    private static List<CustomButton> squares(FragMode2 frag) {
        List<CustomButton> all = new ArrayList<>();
        for (int r = 0; r < frag.layButtons.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) frag.layButtons.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) all.add((CustomButton) row.getChildAt(i));
        }
        return all;
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals the given
     * one, or null.
     */
    private static View button(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
