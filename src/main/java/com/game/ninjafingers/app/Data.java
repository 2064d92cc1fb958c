package com.game.ninjafingers.app;

/**
 * Level tables for Zen and classic Survival, indexed [box][level].
 * Boxes 0 to 7 are the eight Zen boxes of 20 levels each (FragBoxes shows these). Box 8 is
 * played only in Survival: it holds the rest of the 1000 survival levels (161 to 1000).
 * Times are in milliseconds, except TOTAL_TIME, which counts frames in a Zen round.
 */
public class Data {

    /** Number of rows in every per-box table, the survival-only box 8 included. */
    static final int BOX_COUNT = 9;

    /** Levels in each Zen box; Survival numbers a level box * BOX_LEVELS_COUNT + level + 1. */
    static final int BOX_LEVELS_COUNT = 20;

    /** Survival levels in all: 8 Zen boxes of 20 plus the 840 levels of box 8. */
    static final int TOTAL_LEVELS_COUNT = 1000;

    /** Levels in the survival-only box 8. */
    private static final int LAST_BOX_LEVELS = TOTAL_LEVELS_COUNT - 8 * BOX_LEVELS_COUNT;

    /** Rank names: index i names box i, index 8 the rank reached after the last box. */
    static final int[] NAMES = {
            R.string.rank_amateur,
            R.string.rank_pupil,
            R.string.rank_adept,
            R.string.rank_samurai,
            R.string.rank_monk,
            R.string.rank_elite,
            R.string.rank_sensei,
            R.string.rank_zen_master,
            R.string.rank_super_zen_master
    };

    /** Rank pictures, in the same order as NAMES. */
    static final int[] AVATARS = {
            R.drawable.avatar_amateur,
            R.drawable.avatar_pupil,
            R.drawable.avatar_adept,
            R.drawable.avatar_samurai,
            R.drawable.avatar_monk,
            R.drawable.avatar_elite,
            R.drawable.avatar_sensei,
            R.drawable.avatar_zen_master,
            R.drawable.avatar_super_zen_master
    };

    /** Animated rank pictures (GIF) for ranks 0 to 4. */
    static final int[] AVATARS_GIF = {
            R.drawable.avatar_amateur_anim,
            R.drawable.avatar_pupil_anim,
            R.drawable.avatar_adept_anim,
            R.drawable.avatar_samurai_anim,
            R.drawable.avatar_monk_anim
    };

    /** Decoy images for the squares that are neither lit nor bombs. */
    static final int[] VIRUSES_IMG = {
            R.drawable.virus_purple,
            R.drawable.virus_violet
    };

    /** The app's own promo pictures, shown full-screen by Alerts.adVision. */
    static final int[] ADVISION = {
            R.drawable.advision_promo
    };

    /** Share of a level's max score needed for 0, 1, 2 and 3 stars, per box. */
    static final double[][] STAR_PERCENT = {
            {0, 0.30, 0.50, 0.70},
            {0, 0.32, 0.52, 0.72},
            {0, 0.34, 0.54, 0.74},
            {0, 0.36, 0.56, 0.76},
            {0, 0.38, 0.58, 0.78},
            {0, 0.40, 0.60, 0.80},
            {0, 0.42, 0.62, 0.82},
            {0, 0.44, 0.64, 0.84},
            {0, 0.46, 0.66, 0.86}
    };

    // In every level SQUAREZ + 2 * BOMBS <= GRID_SIZE^2, so ModeManager.getRandom always finds
    // free squares, even when it keeps away from the previous frame's squares.

    /** Lit squares in each frame. */
    static final int[][] SQUAREZ = {
            {1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4},
            {2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4},
            {3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
            {3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5},
            {4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5},
            {4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6},
            {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7},
            new int[LAST_BOX_LEVELS]
    };

    /** Bombs in each frame. */
    static final int[][] BOMBS = {
            {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3},
            {1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5},
            {2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6},
            {3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 7},
            {4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8},
            {6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 10, 10, 10},
            {7, 7, 8, 8, 8, 8, 9, 9, 9, 9, 9, 10, 10, 10, 10, 11, 11, 11, 11, 11},
            {8, 8, 9, 9, 9, 9, 10, 10, 10, 10, 11, 11, 12, 12, 12, 12, 13, 13, 13, 14},
            new int[LAST_BOX_LEVELS]
    };

    /** Squares in a row (and in a column) of the grid. */
    static final int[][] GRID_SIZE = {
            {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
            {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
            {4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
            {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
            {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
            new int[LAST_BOX_LEVELS]
    };

    /** Frames in a Zen round; a level's max score is this times the full combo of a frame. */
    static final int[][] TOTAL_TIME = {
            {20, 20, 21, 21, 22, 22, 23, 23, 24, 24, 25, 25, 26, 26, 27, 27, 28, 28, 29, 29},
            {22, 22, 23, 23, 24, 24, 25, 25, 26, 26, 27, 27, 28, 28, 29, 29, 30, 30, 31, 31},
            {24, 24, 25, 25, 26, 26, 27, 27, 28, 28, 29, 29, 30, 30, 31, 31, 32, 32, 33, 33},
            {26, 26, 27, 27, 28, 28, 29, 29, 30, 30, 31, 31, 32, 32, 33, 33, 34, 34, 35, 35},
            {28, 28, 29, 29, 30, 30, 31, 31, 32, 32, 33, 33, 34, 34, 35, 35, 36, 36, 37, 37},
            {30, 30, 31, 31, 32, 32, 33, 33, 34, 34, 35, 35, 36, 36, 37, 37, 38, 38, 39, 39},
            {32, 32, 33, 33, 34, 34, 35, 35, 36, 36, 37, 37, 38, 38, 39, 39, 40, 40, 41, 41},
            {34, 34, 35, 35, 36, 36, 37, 37, 38, 38, 39, 39, 40, 40, 41, 41, 42, 42, 43, 43},
            new int[LAST_BOX_LEVELS]
    };

    /** Length of the first frame in milliseconds. */
    static final int[][] START_PERIOD = {
            {2000, 1990, 1980, 1970, 1960, 1950, 1940, 1930, 1920, 1910, 1900, 1890, 1880, 1870, 1860, 1850, 1840, 1830, 1820, 1810},
            {1940, 1930, 1920, 1910, 1900, 1890, 1880, 1870, 1860, 1850, 1840, 1830, 1820, 1810, 1800, 1790, 1780, 1770, 1760, 1750},
            {1880, 1870, 1860, 1850, 1840, 1830, 1820, 1810, 1800, 1790, 1780, 1770, 1760, 1750, 1740, 1730, 1720, 1710, 1700, 1690},
            {1820, 1810, 1800, 1790, 1780, 1770, 1760, 1750, 1740, 1730, 1720, 1710, 1700, 1690, 1680, 1670, 1660, 1650, 1640, 1630},
            {1760, 1750, 1740, 1730, 1720, 1710, 1700, 1690, 1680, 1670, 1660, 1650, 1640, 1630, 1620, 1610, 1600, 1590, 1580, 1570},
            {1700, 1690, 1680, 1670, 1660, 1650, 1640, 1630, 1620, 1610, 1600, 1590, 1580, 1570, 1560, 1550, 1540, 1530, 1520, 1510},
            {1640, 1630, 1620, 1610, 1600, 1590, 1580, 1570, 1560, 1550, 1540, 1530, 1520, 1510, 1500, 1490, 1480, 1470, 1460, 1450},
            {1580, 1570, 1560, 1550, 1540, 1530, 1520, 1510, 1500, 1490, 1480, 1470, 1460, 1450, 1440, 1430, 1420, 1410, 1400, 1390},
            new int[LAST_BOX_LEVELS]
    };

    /** Shortest frame in milliseconds; TEMPO never takes a frame below it. */
    static final int[][] MIN_FRAME_TIME = {
            {1200, 1195, 1190, 1185, 1180, 1175, 1170, 1165, 1160, 1155, 1150, 1145, 1140, 1135, 1130, 1125, 1120, 1115, 1110, 1105},
            {1150, 1145, 1140, 1135, 1130, 1125, 1120, 1115, 1110, 1105, 1100, 1095, 1090, 1085, 1080, 1075, 1070, 1065, 1060, 1055},
            {1100, 1095, 1090, 1085, 1080, 1075, 1070, 1065, 1060, 1055, 1050, 1045, 1040, 1035, 1030, 1025, 1020, 1015, 1010, 1005},
            {1050, 1045, 1040, 1035, 1030, 1025, 1020, 1015, 1010, 1005, 1000, 995, 990, 985, 980, 975, 970, 965, 960, 955},
            {1000, 995, 990, 985, 980, 975, 970, 965, 960, 955, 950, 945, 940, 935, 930, 925, 920, 915, 910, 905},
            {950, 945, 940, 935, 930, 925, 920, 915, 910, 905, 900, 895, 890, 885, 880, 875, 870, 865, 860, 855},
            {900, 895, 890, 885, 880, 875, 870, 865, 860, 855, 850, 845, 840, 835, 830, 825, 820, 815, 810, 805},
            {850, 845, 840, 835, 830, 825, 820, 815, 810, 805, 800, 795, 790, 785, 780, 775, 770, 765, 760, 755},
            new int[LAST_BOX_LEVELS]
    };

    /** Factor applied to the frame length after each frame. */
    static final double[][] TEMPO = {
            {0.990, 0.990, 0.990, 0.990, 0.990, 0.989, 0.989, 0.989, 0.989, 0.989, 0.988, 0.988, 0.988, 0.988, 0.988, 0.987, 0.987, 0.987, 0.987, 0.987},
            {0.987, 0.987, 0.987, 0.987, 0.987, 0.986, 0.986, 0.986, 0.986, 0.986, 0.985, 0.985, 0.985, 0.985, 0.985, 0.984, 0.984, 0.984, 0.984, 0.984},
            {0.984, 0.984, 0.984, 0.984, 0.984, 0.983, 0.983, 0.983, 0.983, 0.983, 0.982, 0.982, 0.982, 0.982, 0.982, 0.981, 0.981, 0.981, 0.981, 0.981},
            {0.981, 0.981, 0.981, 0.981, 0.981, 0.980, 0.980, 0.980, 0.980, 0.980, 0.979, 0.979, 0.979, 0.979, 0.979, 0.978, 0.978, 0.978, 0.978, 0.978},
            {0.978, 0.978, 0.978, 0.978, 0.978, 0.977, 0.977, 0.977, 0.977, 0.977, 0.976, 0.976, 0.976, 0.976, 0.976, 0.975, 0.975, 0.975, 0.975, 0.975},
            {0.975, 0.975, 0.975, 0.975, 0.975, 0.974, 0.974, 0.974, 0.974, 0.974, 0.973, 0.973, 0.973, 0.973, 0.973, 0.972, 0.972, 0.972, 0.972, 0.972},
            {0.972, 0.972, 0.972, 0.972, 0.972, 0.971, 0.971, 0.971, 0.971, 0.971, 0.970, 0.970, 0.970, 0.970, 0.970, 0.969, 0.969, 0.969, 0.969, 0.969},
            {0.969, 0.969, 0.969, 0.969, 0.969, 0.968, 0.968, 0.968, 0.968, 0.968, 0.967, 0.967, 0.967, 0.967, 0.967, 0.966, 0.966, 0.966, 0.966, 0.966},
            new double[LAST_BOX_LEVELS]
    };

    // Box 8, survival levels 161 to 1000: the grid grows from 7 to 8, bombs rise from 12 to 28
    // and lit squares fall from 6 to 3, so the squares to hit get smaller and rarer.
    static {
        // Box 8's rows are created as zeros and filled here when the class loads. i runs 0 to 839,
        // so entry i is survival level 161 + i (8 * 20 + i + 1), and entry 839 is level 1000.
        for (int i = 0; i < LAST_BOX_LEVELS; i++) {
            // The grid is 7 for i 0 to 419 (levels 161 to 580) and 8 from i = 420 (level 581) to
            // the end, one more than box 7's last level.
            GRID_SIZE[8][i] = 7 + i / 420;
            // Lit squares step down every 210 levels: 6, 5, 4, then 3 from i = 630. 839 / 210 is
            // 3, so this never drops below 3.
            SQUAREZ[8][i] = 6 - i / 210;
            // Bombs go from 12 to 28 (839 / 50 = 16). The free-square rule above still holds: at i
            // = 419 it is 5 + 2 * 20 = 45 <= 49, and at i = 839 it is 3 + 2 * 28 = 59 <= 64. If
            // you change any of these slopes, check the worst level of each grid size again.
            BOMBS[8][i] = 12 + i / 50;
            // This goes from 44 to 64 frames (839 / 40 = 20). It carries on from box 7, which ends
            // at 43.
            TOTAL_TIME[8][i] = 44 + i / 40;
            // This goes from 1380 to 961 ms (839 / 2 = 419). It carries on the 10 ms steps of box
            // 7, which ends at 1390, and then falls 1 ms every 2 levels. It stays above
            // MIN_FRAME_TIME at every i.
            START_PERIOD[8][i] = 1380 - i / 2;
            // This goes from 750 to 541 ms (839 / 4 = 209). It carries on from box 7, which ends
            // at 755, and falls 1 ms every 4 levels.
            MIN_FRAME_TIME[8][i] = 750 - i / 4;
            // This one tempo serves every box 8 level, one step below box 7's last 0.966. For
            // example, a 1380 ms first frame becomes about 1332 ms next.
            TEMPO[8][i] = 0.965;
        }
    }
}
