/*
 * Holds the widgets and level data of a game screen, copied once from a FragGame in the
 * constructor so game logic can reach them without going through the fragment. Nothing here reads
 * or changes them, the listener fields start as null, and init does nothing.
 */
package com.game.ninjafingers.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ModeManagerDS {

    final ActMain caller;

    protected CustomTextView txtPoints;
    protected CustomTextView txtRecord;
    protected CustomTextView txtLevel;

    protected ProgressBar prgBar;
    protected ProgressBar prgBar2;

    protected CustomButton butStart;
    protected CustomButton butRestart;
    protected CustomButton butBack;

    protected int box;
    protected int level;

    protected LinearLayout layUILeft;
    protected LinearLayout layUIRight;

    protected LinearLayout layButtons;
    protected LinearLayout layBackRetry;

    protected CustomTextView txtStart;

    protected CustomAnimation customAnimation;
    protected CustomAnimation customCorrectAnimation;

    /**
     * Only references are copied, so the widgets stay owned by the fragment. They must already be
     * set on gameLvl when this runs, or the matching fields here stay null.
     */
    ModeManagerDS(ActMain context, int level, int box, FragGame gameLvl) {

        this.caller = context;

        this.level = level;
        this.box = box;

        this.txtPoints = gameLvl.txtPoints;

        this.txtRecord = gameLvl.txtRecord;
        this.txtLevel = gameLvl.txtLevel;

        this.prgBar = gameLvl.prgBar;
        this.prgBar2 = gameLvl.prgBar2;

        this.butStart = gameLvl.butStart;
        this.butRestart = gameLvl.butRestart;
        this.butBack = gameLvl.butBack;

        this.layUILeft = gameLvl.layUILeft;
        this.layUIRight = gameLvl.layUIRight;

        this.layButtons = gameLvl.layButtons;
        this.layBackRetry = gameLvl.layBackRetry;

        this.txtStart = gameLvl.txtStart;

        this.customAnimation = gameLvl.customAnimation;
        this.customCorrectAnimation = gameLvl.customCorrectAnimation;

    }

    protected View.OnClickListener clickStart;
    protected View.OnClickListener clickRetry;
    protected View.OnClickListener clickBack;

    /**
     * Empty here, so calling it on this class alone changes nothing.
     */
    protected void init(){

    }

}
