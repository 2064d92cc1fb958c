/*
 * Hosts the survival game mode. It inflates the mode layout and lets FragGame set up the view
 * first, then hands the activity and this fragment to a new SurvivalManager and starts it with
 * init.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragSurv extends FragGame {

    ActMain caller;
    SurvivalManager modeMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        caller = (ActMain) getActivity();

        View v = inflater.inflate(R.layout.frag_mode1, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // caller was set in onCreateView, which runs before this callback.
        modeMgr = new SurvivalManager(caller, FragSurv.this);
        modeMgr.init();
    }

}
