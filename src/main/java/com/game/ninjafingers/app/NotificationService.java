/*
 * Started service that shows one reminder notification, with text picked at random from a string
 * array, and leaves it posted. Each start makes sure the channel exists and builds a notification
 * that reopens the app at the splash screen in a fresh task. It posts it under id 1, so a later
 * start replaces the earlier one rather than adding another. On Android 7 and above the
 * notification goes out through a brief foreground start, and older versions post it directly.
 */
package com.game.ninjafingers.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Random;

public class NotificationService extends Service {

    private static final String CHANNEL_ID = "channel_01";
    Random random = new Random();
    /**
     * Reloaded from resources on every start. An empty array would make nextInt throw, since its
     * bound must be positive.
     */
    String[] notifications;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("myNotification", "startNotificationService");
        super.onStartCommand(intent, flags, startId);

        // On Android 8+ the channel must exist before posting, or the notification is not shown.
        // Creating it again on each start is harmless, because the system keeps an existing
        // channel with the same id.
        createNotificationChannel();

        notifications = getResources().getStringArray(R.array.notifications);
        int randNr = random.nextInt(notifications.length);

        Log.i("myNotification", "createNotification");
        Intent notificationIntent = new Intent(this, SplashScreen.class);
        // NEW_TASK together with CLEAR_TASK starts the app afresh at the splash screen and drops
        // any screens left from before.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Android 12+ requires FLAG_IMMUTABLE or FLAG_MUTABLE; the flag exists from Android 6.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notifications[randNr])
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifications[randNr]))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // startForeground posts the notification under id 1, and stopForeground(false)
                // then ends the foreground state while leaving the notification in place.
                startForeground(1, builder.build());
                stopForeground(false);
            } else {
                try {
                    NotificationManagerCompat.from(this)
                            .notify(1, builder.build());
                }catch (IllegalStateException e){
                    Log.i("myNotification", "build failed");
                }
            }
        } catch (Exception e) {
            Log.e("Exception","Error Notification Service");
        }

        // START_STICKY asks the system to recreate the service after it is killed. That calls
        // onStartCommand again with a null intent, which is never read here, and posts a new
        // reminder.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    private void createNotification(){
        notifications = getResources().getStringArray(R.array.notifications);
        int randNr = random.nextInt(notifications.length);

        Log.i("myNotification", "createNotification");
        Intent notificationIntent = new Intent(this, SplashScreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notifications[randNr])
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifications[randNr]))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i("myNotification", "createNotificationChannel");
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }else{
            Log.i("myNotification", "notCreatedNotificationChannel");
        }

    }

}
