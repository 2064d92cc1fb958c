package com.game.ninjafingers.app;

/**
 * Level tables for Survival Master, indexed [box][level]: 10 boxes of 100 levels. Harder than
 * Data: bigger grids, more bombs, fewer lit squares and shorter frames. Times are in milliseconds.
 */
public class DataSurvMaster {

    /** Levels in each box; a level is numbered box * BOX_LEVELS_COUNT + level + 1. */
    static final int BOX_LEVELS_COUNT = 100;

    /** Master levels in all. */
    static final int TOTAL_LEVELS_COUNT = 1000;

    /**
     * 1000 / 100 = 10 boxes. The division is exact, so every level 1 to 1000 has a cell.
     */
    private static final int BOXES = TOTAL_LEVELS_COUNT / BOX_LEVELS_COUNT;

    /** Lit squares in each frame. */
    static final int[][] SQUAREZ = new int[BOXES][BOX_LEVELS_COUNT];

    /** Bombs in each frame. */
    static final int[][] BOMBS = new int[BOXES][BOX_LEVELS_COUNT];

    /** Squares in a row (and in a column) of the grid. */
    static final int[][] GRID_SIZE = new int[BOXES][BOX_LEVELS_COUNT];

    /** Length of the first frame in milliseconds. */
    static final int[][] START_PERIOD = new int[BOXES][BOX_LEVELS_COUNT];

    /** Shortest frame in milliseconds. */
    static final int[][] MIN_FRAME_TIME = new int[BOXES][BOX_LEVELS_COUNT];

    /** Factor applied to the frame length after each frame. */
    static final double[][] TEMPO = new double[BOXES][BOX_LEVELS_COUNT];

    // n is the level's place in the whole run, 0 to 999. The grid grows from 5 to 8 every 250
    // levels, bombs rise from 3 to 27, and from level 501 on only 2 squares are lit. In every
    // level SQUAREZ + 2 * BOMBS <= GRID_SIZE^2, as ModeManager.getRandom needs.
    static {
        for (int box = 0; box < BOXES; box++) {
            for (int level = 0; level < BOX_LEVELS_COUNT; level++) {
                // For example, box 3, level 7 gives n = 307, shown as level 308.
                int n = box * BOX_LEVELS_COUNT + level;
                GRID_SIZE[box][level] = 5 + n / 250;
                // This is 3 lit squares for n below 500 and 2 from n = 500 on. n never reaches
                // 1000, so it never reaches 1.
                SQUAREZ[box][level] = 3 - n / 500;
                // At the tightest level of each grid the free-square rule holds: n = 249: 3 + 2 *
                // 9 = 21 <= 25; n = 499: 33 <= 36; n = 749: 2 + 42 = 44 <= 49; n = 999: 2 + 54 =
                // 56 <= 64.
                BOMBS[box][level] = 3 + n / 40;
                // This goes from 1200 to 951 ms; MIN_FRAME_TIME goes from 700 to 501 ms, so the
                // first frame is always the longer.
                START_PERIOD[box][level] = 1200 - n / 4;
                MIN_FRAME_TIME[box][level] = 700 - n / 5;
                TEMPO[box][level] = 0.96;
            }
        }
    }
}
