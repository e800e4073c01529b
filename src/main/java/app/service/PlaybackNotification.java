/*
 * Builds the foreground media notification for RadioService. showNotification takes a status
 * string and picks a play or pause action. It adds a stop action and a tap intent that opens
 * MainActivity, and makes sure the notification channel exists on Android 8 and later. The result
 * goes to startForeground, which keeps the service in the foreground. The constructor caches the
 * strings and the manager it needs. The service's mediaSession must be set before showNotification
 * runs.
 */
package app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brivovel.comoconquistaraunamujer.R;
import com.brivovel.comoconquistaraunamujer.activities.MainActivity;
import com.brivovel.comoconquistaraunamujer.player.RadioService;

import java.util.Objects;

public class PlaybackNotification {
    public RadioService service;
    public String appName;
    public String liveBroadcastTitle;
    public NotificationManagerCompat notificationManager;
    public Resources resources;

    public PlaybackNotification(RadioService service) {
        this.service = service;
        resources = service.getResources();
        appName = resources.getString(R.string.app_name);
        liveBroadcastTitle = resources.getString(R.string.live_broadcast);
        notificationManager = NotificationManagerCompat.from(service);
    }

    /**
     * Only the exact string PlaybackStatus_PAUSED switches to the play action; any other value
     * gets the pause action, and a null status throws.
     */
    public void showNotification(String playbackStatus) {
        int icon = R.drawable.ic_pause_circle_filled_white_24dp;
        Intent playPauseIntent = new Intent(service, RadioService.class);
        playPauseIntent.setAction(RadioService.ACTION_PAUSE);
        // Each pending intent uses its own request code: 1 for pause, 2 for play, 3 for stop, 0
        // for opening the app.
        PendingIntent playPausePendingIntent = PendingIntent.getService(service, 1, playPauseIntent, 0);

        if (playbackStatus.equals("PlaybackStatus_PAUSED")) {
            icon = R.drawable.ic_play_circle_filled_white_24dp;
            // The same intent object is reused with its action replaced, and a new pending intent
            // is made from it; the pause one built above is then not used.
            playPauseIntent.setAction(RadioService.ACTION_PLAY);
            playPausePendingIntent = PendingIntent.getService(service, 2,
                    playPauseIntent, 0);
        }

        Intent skipStationIntent = new Intent(service, RadioService.class);
        skipStationIntent.setAction(RadioService.ACTION_STOP);
        PendingIntent pendingSkipStationIntent = PendingIntent.getService(service, 3, skipStationIntent, 0);

        Intent goToAppIntent = new Intent(service, MainActivity.class);
        goToAppIntent.setAction(Intent.ACTION_MAIN);
        goToAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent goToAppPendingIntent = PendingIntent.getActivity(
                service, 0, goToAppIntent, 0);


        // The launcher icon serves as the large image; no per-station artwork is loaded.
        Bitmap albumCover = BitmapFactory.decodeResource(resources,
                R.mipmap.ic_launcher);

        // Build a new notification according to the current state of the PlaybackService
        notificationManager.cancel(786);
        // Creating a channel that already exists does not duplicate it, so this can run on every
        // call; the channel id must match the one passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "PRIMARY_CHANNEL_ID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "PRIMARY", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(service, "PRIMARY_CHANNEL_ID");

        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentTitle(liveBroadcastTitle);
        notificationBuilder.setContentText(appName);
        notificationBuilder.setLargeIcon(albumCover);
        notificationBuilder.setContentIntent(goToAppPendingIntent);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_headset);

        notificationBuilder.addAction(
                icon, "pause",
                playPausePendingIntent);
        notificationBuilder.addAction(
                R.drawable.ic_stop_white_24dp,
                "stop",
                pendingSkipStationIntent);
        notificationBuilder.setPriority(4);
        notificationBuilder.setWhen(System.currentTimeMillis());

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(service.mediaSession.getSessionToken());
        // Indices 0 and 1 are the play/pause and stop actions, in the order they were added above;
        // both stay visible in the collapsed view.
        mediaStyle.setShowActionsInCompactView(0, 1);
        mediaStyle.setCancelButtonIntent(pendingSkipStationIntent);
        // Attach the media style to the builder
        notificationBuilder.setStyle(mediaStyle);

        Notification notification = notificationBuilder.build();
        // Uses the same id that was cancelled above, so the new notification replaces the old one
        // instead of adding a second.
        service.startForeground(786, notification);
    }
}
