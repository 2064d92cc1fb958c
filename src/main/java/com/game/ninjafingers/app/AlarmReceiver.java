package com.game.ninjafingers.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * Receives the reminder alarm that ActMain arms when the game is left, and starts
 * NotificationService, which posts the reminder as a foreground notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("myNotification", "onReceive");
        // ContextCompat picks startForegroundService on Android 8 and later, where a background
        // start needs it; NotificationService must then call startForeground quickly.
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
    }
}
