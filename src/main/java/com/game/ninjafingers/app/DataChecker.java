/*
 * Validates the level tables in Data, printing a message to standard output and returning false at
 * the first mismatch. Every per-box table must have as many entries as SQUAREZ, each box's
 * per-level tables must match that box's level count, and no level may need more squares and bombs
 * than its grid has cells.
 */
package com.game.ninjafingers.app;

public class DataChecker {

    static boolean checkData(){
        int boxCount = Data.SQUAREZ.length;
        if((boxCount != Data.AVATARS.length)||(Data.AVATARS.length != Data.NAMES.length)){
            System.out.println("Ilosc avatarow jest rozna od ilosci ich nazw lub tablicy kwadratow");
            return false;
        }

        if(Data.STAR_PERCENT.length != boxCount){
            System.out.println("Ilosc gwiazdek powinna byc rowna ilosci boxow");
            return false;
        }

        // Every per-box table must have one entry for each box in SQUAREZ.
        if((boxCount != Data.BOMBS.length)||(boxCount != Data.GRID_SIZE.length)||(boxCount != Data.TOTAL_TIME.length)
                ||(boxCount != Data.START_PERIOD.length)||(boxCount != Data.MIN_FRAME_TIME.length) || (boxCount != Data.TEMPO.length)){
            System.out.println("Rozna ilosc boxow");
            return false;
        }

        for(int i = 0; i < Data.SQUAREZ.length; i++){
            int levelCount = Data.SQUAREZ[i].length;
            // Inside each box, every per-level table must have as many levels as SQUAREZ[i].
            if((levelCount != Data.BOMBS[i].length)||(levelCount != Data.GRID_SIZE[i].length)||(levelCount != Data.TOTAL_TIME[i].length)
                    ||(levelCount != Data.START_PERIOD[i].length)||(levelCount != Data.MIN_FRAME_TIME[i].length) || (levelCount != Data.TEMPO[i].length)){
                System.out.println("Rozna ilosc poziomow w boxie: "+i);
                return false;
            }
        }

        for(int i = 0; i < Data.SQUAREZ.length; i++){
            for(int j = 0; j < Data.SQUAREZ[i].length; j++){
                // Grid size is the side length, so a grid of 4 has 16 cells, and 10 squares plus 7
                // bombs fail this check.
                if(Data.SQUAREZ[i][j] + Data.BOMBS[i][j] > Math.pow(Data.GRID_SIZE[i][j],2)){
                    System.out.println("Za duzo bomb i kwadratow w boxie: "+i+" w poziomie: "+j);
                    return false;
                }
            }
        }

        return true;
    }
}
