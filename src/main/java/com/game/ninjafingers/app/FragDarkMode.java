/*
 * A FragGame screen with the dark mode layout that reads box and level from its arguments and
 * starts a DarkSideManager, passing itself in.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragDarkMode extends FragGame {

	ActMain caller;
	int level;
	int box;	
	DarkSideManager darkModeManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {      
        
	    caller = (ActMain) getActivity();
	    return inflater.inflate(R.layout.frag_dark_mode, parent, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The shared game views are bound first, and the manager is created only afterwards.
		super.onViewCreated(view, savedInstanceState);
		
		// Without arguments no manager is created; a missing key reads as 0.
		if (getArguments() != null) {
			box = getArguments().getInt("box");
			level = getArguments().getInt("level");

			this.darkModeManager = new DarkSideManager(caller, level, box, this);
			this.darkModeManager.init();
		}						
	}
}
