/*
 * Shows eight level boxes in a horizontal carousel, each two thirds of the screen wide with MARGIN
 * on every side, so box i sits at scrollX i*(SIZE+2*MARGIN). On creation it picks the box to show
 * from currentBox and lastUnlocked on the activity, animating toward a newly unlocked box, and
 * then records the current unlock count. A touch listener takes over scrolling. Drags move the row
 * 1.6 times the finger distance, and lifting the finger snaps to a box chosen by the last drag
 * direction.
 */
package com.game.ninjafingers.app;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class FragBoxes extends Fragment {

	HorizontalScrollView scroll;
	Button skills;
	int SIZE;
	/**
	 * Static, so it is shared by all instances and reassigned on every onCreateView.
	 */
	static ActMain caller;
	final int MARGIN = 12;
	/**
	 * lastX and nowX hold raw finger x, with -1 meaning no previous sample; pomDiff sums recent
	 * drag distance, and lastDir records its sign.
	 */
	private int lastX, nowX, pomDiff, lastDir;
	private static final int CENTER = 0, RIGHT = 1, LEFT = 2;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
	    caller = (ActMain) getActivity();
	    return inflater.inflate(R.layout.frag_boxes, parent, false);
	}
	
	
	private void autoScroll(int from, int to) {
		ObjectAnimator anim = ObjectAnimator.ofInt(scroll, "scrollX", from * SIZE + from * 2 * MARGIN, to * SIZE + to * 2 * MARGIN);
        // Duration grows by 500 ms per box crossed, so 0 to 3 takes 1500 ms; the callers below
        // pass to no smaller than from.
        anim.setDuration(500 * (to - from));
        anim.start();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		skills = view.findViewById(R.id.menu_skills);
		caller.skillButtonViewAnim(skills);	
		
		DisplayMetrics d = getResources().getDisplayMetrics();		
		SIZE = (int) (d.widthPixels * 2f / 3f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SIZE, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);		
		int unlocked = unlockedBoxes();
		LinearLayout levels = view.findViewById(R.id.levels);
		// The padding centres the current box: at 1080 px width SIZE is 720, padding is 180 - 12 =
		// 168, and 168 + 12 = 180 = (1080 - 720) / 2.
		levels.setPadding(SIZE / 4 - MARGIN, 0, SIZE / 4 - MARGIN, 0);
		
		for (int i = 0; i < 8; ++i) {
			CustomBox box = new CustomBox(caller, caller, params, i, unlocked);
			levels.addView(box);
		}
		
		CustomTextView title = view.findViewById(R.id.totalStars);
		title.setText(caller.getTotalStarsEarned() + "/480");
		scroll = view.findViewById(R.id.scrollView);
		Handler handler = new Handler();
		// -1 means no box has been chosen yet, so the first visit scrolls from box 0 to the
		// highest unlocked one.
		if (currentBox() == -1) {
			currentBox(unlocked);
			autoScroll(0, currentBox());
		} 
		else if (lastUnlocked() < unlocked) {
			currentBox(unlocked);
			autoScroll(lastUnlocked(), unlocked);
		} 
		else if (lastUnlocked() < unlocked && currentBox() >= 7) {
			currentBox(7);
			autoScroll(7, currentBox());
		} 
		else handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scroll.scrollTo(currentBox() * SIZE + currentBox() * 2 * MARGIN, 0);
			}
    	}, 0);
		nowX = -1;
		lastX = -1;
		
		// Recorded after the choice above, so a later creation animates only if more boxes have
		// been unlocked since.
		lastUnlocked(unlocked);
					
		
		View.OnTouchListener touch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				
				// x is the scroll position before this event's scrollBy, and the snap on release
				// starts from it.
				int x = scroll.getScrollX();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastX = (int) event.getRawX();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					nowX = (int) event.getRawX();
					if (lastX == -1)
						lastX = nowX;
					// The row moves opposite to the finger: a 10 px move to the right scrolls by
					// -16.
					scroll.scrollBy((int) ((nowX - lastX) * -1.6), 0);
					pomDiff += lastX - nowX;
					lastDir = pomDiff == 0 ? CENTER : (pomDiff < 0 ? LEFT : RIGHT);
					// The sum restarts once it passes a fifth of a box (144 px when SIZE is 720),
					// so lastDir follows only the most recent stretch of movement.
					if (Math.abs(pomDiff) > SIZE / 5)
						pomDiff = 0;
					lastX = nowX;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					lastX = nowX = -1;
					// The next gesture starts its own drag sum; lastDir below is this gesture's.
					pomDiff = 0;
					// With SIZE 720, dist is 744, the snap limit 4*dist/5 is 595, and the centre
					// limit dist/2 is 372.
					int dist = SIZE + 2 * MARGIN;
					
					if (lastDir == RIGHT) {
						// Scanning from the last box picks the further right box in range: x = 300
						// snaps to box 1 at 744, because |300-744| = 444 ≤ 595.
						for (int i = levels.getChildCount() - 1; i >= 0; --i) {
							int position = i * SIZE + i * 2 * MARGIN;
							if (Math.abs(x - position) <= 4 * dist / 5) {
								ObjectAnimator anim = ObjectAnimator.ofInt(v, "scrollX", x, position);
								anim.setDuration(300);
								anim.start();
								return true;
							}
						}
					} else if (lastDir == LEFT) {
						// Scanning from box 0 picks the nearer left box: x = 500 snaps to box 0.
						for (int i = 0; i < levels.getChildCount(); ++i) {
							int position = i * SIZE + i * 2 * MARGIN;
							if (Math.abs(x - position) <= 4 * dist / 5) {
								ObjectAnimator anim = ObjectAnimator.ofInt(v, "scrollX", x, position);
								anim.setDuration(300);
								anim.start();
								return true;
							}
						}
					} else 
						for (int i = 0; i < levels.getChildCount(); ++i) {
							int position = i * SIZE + i * 2 * MARGIN;
							if (Math.abs(x - position) <= dist / 2) {
								ObjectAnimator anim = ObjectAnimator.ofInt(v, "scrollX", x, position);
								anim.setDuration(300);
								anim.start();
								return true;
							}
						}
				}

				// Returning true consumes every event, so the HorizontalScrollView's own scrolling
				// never runs.
				return true;
			}
		};
		scroll.setOnTouchListener(touch);
		
	}
	
	/**
	 * These accessors keep the carousel state on the activity, so it survives when the fragment is
	 * recreated.
	 */
	int lastUnlocked() {
		return caller.lastUnlocked;
	}
	
	int unlockedBoxes() {
		return caller.getUnlockedBoxes();
	}
	
	int currentBox() {
		return caller.currentBox;
	}
	
	void lastUnlocked(int t) {
		caller.lastUnlocked = t;
	}
	
	void currentBox(int t) {
		caller.currentBox = t;
	}
}
