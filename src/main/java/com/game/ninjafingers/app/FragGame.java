/*
 * Base class for game screens that binds the shared controls, labels, progress bars and animations
 * into package-visible fields that subclasses use. It inflates nothing itself, so a subclass's
 * onCreateView must return a layout containing these IDs. Subclasses call super.onViewCreated
 * before using the fields.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class FragGame extends Fragment {

	/**
	 * Not assigned anywhere in this class.
	 */
	ActMain caller;
	CustomButton butStart, butRestart, butBack, butNext, butNextLvl;
	CustomTextView txtStart;
	CustomAnimation customAnimation, customCorrectAnimation;
	LinearLayout layUILeft, layUIRight, layButtons, layBackRetry;
	CustomTextView txtPoints, txtRecord, txtLevel;
	ProgressBar prgBar, prgBar2;
	ImageButton butBackZen;
	ImageView arrowImgStart;
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// findViewById returns null for any ID missing from the subclass's layout, so that field
		// stays null.
		this.butStart = view.findViewById(R.id.butStart);
		this.butRestart = view.findViewById(R.id.butRestart);
		this.butBack = view.findViewById(R.id.butBack);
		this.butNext = view.findViewById(R.id.butNext);
		this.layUILeft = view.findViewById(R.id.layUILeft);
		this.layUIRight = view.findViewById(R.id.layUIRight);
		this.layButtons = view.findViewById(R.id.layButtons);
		this.layBackRetry = view.findViewById(R.id.layBackRetry);
		this.txtPoints = view.findViewById(R.id.TVpoints);
		this.txtRecord = view.findViewById(R.id.TVrecord);
		this.txtLevel = view.findViewById(R.id.TVlevel);
		this.prgBar = view.findViewById(R.id.prgBar);
		this.prgBar2 = view.findViewById(R.id.prgBar2);
		this.butBackZen = view.findViewById(R.id.buttonBackZen);
		this.txtStart = view.findViewById(R.id.txtStart);
		this.butNextLvl = view.findViewById(R.id.butNextLvl);
		// Each field receives its own result from the CustomAnimation factory.
		this.customAnimation = CustomAnimation.getCustomAnimation();
		this.customCorrectAnimation = CustomAnimation.getCustomAnimation();
		this.arrowImgStart = view.findViewById(R.id.arrowStart);
	}
	
	
}
