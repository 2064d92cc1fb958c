/*
 * Part of the Play Games stand-in: what the real service would keep on its servers for each
 * player, here kept in this process (one record per account id, for as long as the process lives).
 * It holds every achievement's state and steps, the best score per leaderboard and the event
 * counts. Which achievements the game has, which are incremental and how many steps they take is
 * the stand-in's own configuration below, using the ids of res/values/games-ids.xml. The clients
 * call it from several threads, so its methods are synchronized.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlayerRecord {

    /** One configured achievement: its type, steps to unlock (0 when standard) and first state. */
    private static final class Definition {
        final int type;
        final int totalSteps;
        final int initialState;

        Definition(int type, int totalSteps, int initialState) {
            this.type = type;
            this.totalSteps = totalSteps;
            this.initialState = initialState;
        }
    }

    /** The game's achievements, in the order a load lists them. */
    private static final Map<String, Definition> ACHIEVEMENTS = new LinkedHashMap<>();

    static {
        // Standard achievements. The two that come from mistakes stay hidden until unlocked.
        standard("ach_first_punch_zen", Achievement.STATE_REVEALED);
        standard("ach_first_punch_survival", Achievement.STATE_REVEALED);
        standard("ach_first_pain", Achievement.STATE_HIDDEN);
        standard("ach_first_bomb", Achievement.STATE_HIDDEN);
        standard("ach_amateur", Achievement.STATE_REVEALED);
        standard("ach_pupil", Achievement.STATE_REVEALED);
        standard("ach_adept", Achievement.STATE_REVEALED);
        standard("ach_samurai", Achievement.STATE_REVEALED);
        standard("ach_monk", Achievement.STATE_REVEALED);
        standard("ach_elite", Achievement.STATE_REVEALED);
        standard("ach_sensei", Achievement.STATE_REVEALED);
        standard("ach_zen_master", Achievement.STATE_REVEALED);
        standard("ach_super_zen_master", Achievement.STATE_REVEALED);
        standard("ach_3x_record", Achievement.STATE_REVEALED);
        standard("ach_100_lvl", Achievement.STATE_REVEALED);
        standard("ach_250_lvl", Achievement.STATE_REVEALED);
        standard("ach_500_lvl", Achievement.STATE_REVEALED);
        standard("ach_750_lvl", Achievement.STATE_REVEALED);
        standard("ach_survival_master", Achievement.STATE_REVEALED);

        // Stars earned in zen, one step a star (480 stars in all).
        incremental("ach_15_shurikens", 15);
        incremental("ach_30_shurikens", 30);
        incremental("ach_60_shurikens", 60);
        incremental("ach_120_shurikens", 120);
        incremental("ach_180_shurikens", 180);
        incremental("ach_240_shurikens", 240);
        incremental("ach_300_shurikens", 300);
        incremental("ach_360_shurikens", 360);
        incremental("ach_420_shurikens", 420);
        incremental("ach_480_shurikens", 480);
        // All the stars of one box, one step a star (60 a box).
        incremental("ach_max_shurikens_amateur", 60);
        incremental("ach_max_shurikens_pupil", 60);
        incremental("ach_max_shurikens_adept", 60);
        incremental("ach_max_shurikens_samurai", 60);
        incremental("ach_max_shurikens_monk", 60);
        incremental("ach_max_shurikens_elite", 60);
        incremental("ach_max_shurikens_sensei", 60);
        incremental("ach_max_shurikens_zen_master", 60);
        // Zen and survival points. A step is the unit the app divides the points by: 1 point up
        // to 3K, 10 for 15K and 60K, 100 for 300K, 1000 for 1M and 8M.
        incremental("ach_100_zen", 100);
        incremental("ach_500_zen", 500);
        incremental("ach_3k_zen", 3000);
        incremental("ach_15k_zen", 1500);
        incremental("ach_60k_zen", 6000);
        incremental("ach_300k_zen", 3000);
        incremental("ach_1m_zen", 1000);
        incremental("ach_8m_zen", 8000);
        incremental("ach_100_survival", 100);
        incremental("ach_500_survival", 500);
        incremental("ach_3k_survival", 3000);
        incremental("ach_15k_survival", 1500);
        incremental("ach_60k_survival", 6000);
        incremental("ach_300k_survival", 3000);
        incremental("ach_1m_survival", 1000);
        incremental("ach_8m_survival", 8000);
        // Total points: a step is 100 points for 500K, 1000 for 1M, 5M and 10M, 10000 for 15M.
        incremental("ach_500k_total", 5000);
        incremental("ach_1m_total", 1000);
        incremental("ach_5m_total", 5000);
        incremental("ach_10m_total", 10000);
        incremental("ach_15m_total", 1500);
    }

    private static void standard(String id, int initialState) {
        ACHIEVEMENTS.put(id, new Definition(Achievement.TYPE_STANDARD, 0, initialState));
    }

    private static void incremental(String id, int totalSteps) {
        ACHIEVEMENTS.put(id, new Definition(Achievement.TYPE_INCREMENTAL, totalSteps, Achievement.STATE_REVEALED));
    }

    private static final Map<String, PlayerRecord> PLAYERS = new HashMap<>();

    private final Map<String, Integer> states = new HashMap<>();
    private final Map<String, Integer> steps = new HashMap<>();
    private final Map<String, Long> bestScores = new HashMap<>();
    private final Map<String, Long> eventCounts = new HashMap<>();

    private PlayerRecord() {
        for (Map.Entry<String, Definition> entry : ACHIEVEMENTS.entrySet()) {
            states.put(entry.getKey(), entry.getValue().initialState);
            steps.put(entry.getKey(), 0);
        }
    }

    static PlayerRecord of(GoogleSignInAccount account) {
        return of(account.getId());
    }

    /** The player's record, a fresh one the first time the player is seen. */
    static synchronized PlayerRecord of(String playerId) {
        PlayerRecord record = PLAYERS.get(playerId);
        if (record == null) {
            record = new PlayerRecord();
            PLAYERS.put(playerId, record);
        }
        return record;
    }

    synchronized void unlock(String id) {
        if (ACHIEVEMENTS.containsKey(id)) {
            states.put(id, Achievement.STATE_UNLOCKED);
        }
    }

    synchronized void increment(String id, int numSteps) {
        Definition definition = ACHIEVEMENTS.get(id);
        if (definition == null || definition.type != Achievement.TYPE_INCREMENTAL || numSteps < 1
                || states.get(id) == Achievement.STATE_UNLOCKED) {
            return;
        }
        int done = Math.min(definition.totalSteps, steps.get(id) + numSteps);
        steps.put(id, done);
        if (done == definition.totalSteps) {
            states.put(id, Achievement.STATE_UNLOCKED);
        }
    }

    /** A snapshot of every achievement, so later changes do not show in a buffer already loaded. */
    synchronized AchievementBuffer snapshot() {
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, Definition> entry : ACHIEVEMENTS.entrySet()) {
            String id = entry.getKey();
            list.add(new Loaded(id, entry.getValue().type, states.get(id), steps.get(id)));
        }
        return new AchievementBuffer(list);
    }

    synchronized void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    synchronized void incrementEvent(String eventId, int amount) {
        eventCounts.put(eventId, getEventCount(eventId) + amount);
    }

    synchronized int getState(String achievementId) {
        return states.get(achievementId);
    }

    synchronized int getSteps(String achievementId) {
        return steps.get(achievementId);
    }

    synchronized Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    synchronized long getEventCount(String eventId) {
        Long count = eventCounts.get(eventId);
        return count == null ? 0 : count;
    }

    /** One achievement as a load saw it. */
    private static final class Loaded implements Achievement {
        private final String id;
        private final int type;
        private final int state;
        private final int currentSteps;

        Loaded(String id, int type, int state, int currentSteps) {
            this.id = id;
            this.type = type;
            this.state = state;
            this.currentSteps = currentSteps;
        }

        @Override
        public String getAchievementId() {
            return id;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public int getCurrentSteps() {
            return currentSteps;
        }
    }
}
