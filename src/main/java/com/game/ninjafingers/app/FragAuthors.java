/*
 * Builds a stats screen with a hidden tester panel. The avatar and rank come from the unlocked box
 * count held by the activity, next to survival and zen totals and sound and vibrate icons. Once
 * the activity's testerCounter reaches 19, the next tap on the authors text replaces the stats
 * with the panel. The panel's OK button writes developerTest, adPeriod and showAdAfter on the
 * activity, and can also rebuild the activity's shared interstitial. Its reset button clears
 * skills through Ninja and then sets the skill points to the earned total.
 */
package com.game.ninjafingers.app;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class FragAuthors extends Fragment {
	
	/**
	 * Set in onCreateView, which the fragment lifecycle runs before onViewCreated, so
	 * onViewCreated can read from it without a null check.
	 */
	ActMain caller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {      
	    caller = (ActMain) getActivity();
	    
	  
	    return inflater.inflate(R.layout.frag_authors, parent, false);
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ImageView avatar = view.findViewById(R.id.avatar);
		int unlockedBoxes = caller.getUnlockedBoxes();
		// Data.AVATARS, and Data.NAMES below, are indexed by the unlocked box count, so both need
		// an entry for every count that can occur.
		avatar.setImageResource(Data.AVATARS[unlockedBoxes]);
		int survLevel = Ninja.baza.getSurvLevel();
		float fS = (float)survLevel / (float)Data.TOTAL_LEVELS_COUNT;
		// The cast truncates rather than rounds: if survLevel were 2 and the total 3, fS is 0.666…
		// and percentS is 66.
		int percentS = (int) (fS*100);
		int totalS = caller.getTotalStarsEarned();
		CustomTextView survi = view.findViewById(R.id.survi);
		survi.setGravity(Gravity.LEFT);
		// The zen share is measured against a fixed 480 stars, the same total FragBoxes shows; 120
		// stars gives (int)(0.25*100) = 25%.
		survi.setText(getString(R.string.label_survival) + "\n" + getString(R.string.label_level) + "\n" 
				+ survLevel + "/" + Data.TOTAL_LEVELS_COUNT + " (" + percentS + "%)" + "\n" 
				+ getString(R.string.label_points) + " " + Ninja.getSurvScore() + "\n" 
				+ "\n" + getString(R.string.label_zen) + "\n" + getString(R.string.label_points) 
				+ "\n" + totalS + "/480 (" + (int)(((float)totalS/480)*100) + "%)"
				+ "\n" + getString(R.string.label_rank) + "\n" + getString(Data.NAMES[unlockedBoxes]));
		
		ImageButton sound = view.findViewById(R.id.sound);
		int image_s = caller.sound? R.drawable.sound : R.drawable.soundoff;
		sound.setImageResource(image_s);		
		ImageButton vibrate = view.findViewById(R.id.vibrate);
		int image_v = caller.vibrate? R.drawable.vibrate : R.drawable.vibrateoff;
		vibrate.setImageResource(image_v);	
		
		
		 final EditText password = view.findViewById(R.id.editTextTextPassword);
		 Button OK = view.findViewById(R.id.butOkPassword);
		 Button resetSkills = view.findViewById(R.id.btn_restet_skills);
		 final EditText postacie = view.findViewById(R.id.liczba_postaci);
		 final EditText czasReklam = view.findViewById(R.id.czas_reklam);
		 TextView txtLiczbaPostaci = view.findViewById(R.id.txtLiczbaPostaci);
		 TextView txtCzasReklam = view.findViewById(R.id.txtCzasReklam);
		 TextView txtTestAds = view.findViewById(R.id.txtTestAds);
		 final CheckBox boxTestAds  = view.findViewById(R.id.boxTestAds);
		 
		 // The panel starts hidden each time the view is created; only the authors listener below
		 // makes it visible again.
		 password.setVisibility(View.GONE);
		 OK.setVisibility(View.GONE);
		 resetSkills.setVisibility(View.GONE);
		 postacie.setVisibility(View.GONE);
		 czasReklam.setVisibility(View.GONE);
		 txtCzasReklam.setVisibility(View.GONE);
		 txtLiczbaPostaci.setVisibility(View.GONE);
		 txtTestAds.setVisibility(View.GONE);
		 boxTestAds.setVisibility(View.GONE);
		 
		 
		 OK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These defaults apply when a field cannot be parsed. Each field is parsed on its
				// own, so one that fails keeps its default and the other's value is still kept.
				int liczbaPostaci = 8;
				int sekundyReklam = 30;
				
				try {					
					// Integer.valueOf throws NumberFormatException on empty or non-numeric text,
					// so a blank field leaves the default in place.
					liczbaPostaci = Integer.valueOf(postacie.getText().toString());			
				} catch (NumberFormatException e) {					
				}				
				try {
					sekundyReklam = Integer.valueOf(czasReklam.getText().toString());
				} catch (NumberFormatException e) {
				}
	
				// Surrounding spaces are trimmed before the comparison, but letter case must match
				// exactly; on a mismatch nothing on the activity changes.
				if (password.getText().toString().trim().equals("<TESTER_PASSWORD>")) {
					
					if (caller.sound) {
						caller.soundManager.playSound(caller.soundManager.hack, 1, 1);
					}
					
					if (boxTestAds.isChecked()) {
						// The checked box swaps the activity's ad unit ID and builds a new
						// InterstitialAd in the static ActMain field, replacing whatever ad object
						// was there.
						caller.interstitialAdID = "ca-app-pub-3940256099942544/1033173712";

						
						ActMain.mInterstitialAd = new InterstitialAd(caller);
				        // set the ad unit ID
						ActMain.mInterstitialAd.setAdUnitId(caller.interstitialAdID);
						// Load ads into Interstitial
						ActMain.mInterstitialAd.loadAd(new AdRequest.Builder().build());
				
						ActMain.mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
								Log.i("SHOW_ADD", "onAdFailedLoaded()");
							}
				
							@Override
							public void onAdLoaded() {
							}
				
							// Reloading on close means another ad is being fetched as soon as the
							// shown one is dismissed.
							@Override
							public void onAdClosed() {
								// Load the next interstitial.
								ActMain.mInterstitialAd.loadAd(new AdRequest.Builder().build());
				
							}
						});
						
						caller.developerTest = liczbaPostaci;
						// Seconds become milliseconds, and showAdAfter is measured from the
						// current time: 30 gives adPeriod 30000 and showAdAfter now + 30000. The
						// else branch sets the same three fields.
						caller.adPeriod = sekundyReklam * 1000;
						caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
						Toast.makeText(getActivity(), "Aktywowano tryb testera! Reklamy testowe!", Toast.LENGTH_LONG).show();
					} else {
						caller.developerTest = liczbaPostaci;
						caller.adPeriod = sekundyReklam * 1000;
						caller.showAdAfter = Calendar.getInstance().getTimeInMillis() + caller.adPeriod;
						Toast.makeText(getActivity(), "Aktywowano tryb testera!", Toast.LENGTH_LONG).show();
					}
				} else Toast.makeText(getActivity(), "Hasło nieprawidłowe!", Toast.LENGTH_LONG).show();
				
			}
		});
		 
		resetSkills.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reset runs first, so the earned total is read afterwards and set as the new
				// skill points.
				resetSkills();
				int earnedPoints = getEarnedSkillsPoints();
				setSkillPoints(earnedPoints);
			}
		});
		
		
		
		CustomTextView authors = view.findViewById(R.id.authors);
		authors.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The counter lives on the activity, so taps count across fragment recreations;
				// once it is 19 it stops growing, and each further tap shows the panel again.
				if(caller.testerCounter != 19) caller.testerCounter++;
				else if (caller.testerCounter == 19) {
					password.setVisibility(View.VISIBLE);
					OK.setVisibility(View.VISIBLE);
					resetSkills.setVisibility(View.VISIBLE);
					postacie.setVisibility(View.VISIBLE);
					czasReklam.setVisibility(View.VISIBLE);
					txtCzasReklam.setVisibility(View.VISIBLE);
					txtLiczbaPostaci.setVisibility(View.VISIBLE);
					txtTestAds.setVisibility(View.VISIBLE);
					boxTestAds.setVisibility(View.VISIBLE);
					avatar.setVisibility(View.GONE);
					survi.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * These three helpers only forward to Ninja's static methods.
	 */
	private void resetSkills() {
		Ninja.resetSkills();
	}
	
	private void setSkillPoints(int sp) {
		Ninja.setSkillPoints(sp);
	}
	
	private int getEarnedSkillsPoints() {
		return Ninja.getEarnedSkillPoints();
	}

}
