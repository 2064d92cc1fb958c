/*
 * Stand-in for the Play Games client of basic game functions. The app only tells it where its
 * popups would go; the stand-in shows no popups, so it just keeps the view and gravity it is given.
 */
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {

    private View viewForPopups;
    private int gravityForPopups;

    GamesClient() {
    }

    public Task<Void> setViewForPopups(View gamesContentView) {
        viewForPopups = gamesContentView;
        return Tasks.forResult(null);
    }

    public Task<Void> setGravityForPopups(int gravity) {
        gravityForPopups = gravity;
        return Tasks.forResult(null);
    }
}
