/*
 * Game screen for mode 2, which hands setup and play to a Mode2Manager built from the host
 * activity and this fragment.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragMode2 extends FragGame {
    private Mode2Manager modeMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        caller = (ActMain) getActivity();
        // Mode 2 reuses the Zen layout; the manager takes this fragment and fills the shared
        // views.
        return inflater.inflate(R.layout.frag_mode1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created after FragGame's onViewCreated has run on the view; init starts the mode.
        modeMgr = new Mode2Manager(caller,this);
        modeMgr.init();
    }
}
