/*
 * Stand-in for the buffer of achievements a Play Games load returns. It holds the snapshots in the
 * game's order; release drops them, as the real buffer frees its data.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {

    private final List<Achievement> achievements;

    /** The stand-in's clients build it from their snapshots (the real one wraps native data). */
    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = new ArrayList<>(achievements);
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int position) {
        return achievements.get(position);
    }

    public void release() {
        achievements.clear();
    }
}
