/*
 * Plays one radio stream at a time through a single MediaPlayer that is reset between streams and
 * released only in onDestroy. Screens bind through LocalBinder and call play, pause and stop
 * directly, while notification buttons reach the same methods through onStartCommand. The
 * playbackStatus string is the state the methods check: only a PAUSED player resumes, and only a
 * playing one pauses. SharedData.instance.loaded is set once a stream starts preparing and cleared
 * on stop, error and completion.
 */
package com.brivovel.comoconquistaraunamujer.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import app.data.SharedData;
import app.service.PlaybackNotification;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Plays a station's stream with the platform's MediaPlayer, both started and bound. Each change of
 * status is posted on EventBus as a "PlaybackStatus_*" string and shown in the playback notification,
 * whose actions come back here as ACTION_PLAY, ACTION_PAUSE and ACTION_STOP.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    public static final String ACTION_PLAY = "com.example.radioplayer.player.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.example.radioplayer.player.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.example.radioplayer.player.ACTION_STOP";

    public MediaPlayer player;
    public MediaSessionCompat mediaSession;
    /**
     * Within this class it changes only through setStatus, which also updates the notification and
     * EventBus, so the three stay in step.
     */
    public String playbackStatus = "PlaybackStatus_IDLE";
    public PlaybackNotification notification;
    /**
     * The url of the last play call, used to tell a resume of the same stream from a new one.
     */
    private String currentUrl;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // Usage media and content type music let the platform treat the stream as music playback.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        mediaSession = new MediaSessionCompat(this, "RadioService");
        mediaSession.setActive(true);
        notification = new PlaybackNotification(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no action, so the method only returns.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            resume();
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // pick the stream back up.
        return START_NOT_STICKY;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Loads and plays the stream at url; a paused stream of the same url resumes. */
    public void play(String url) {
        // Example: after play(A) then pause, play(A) resumes where it was, while play(B), or
        // play(A) after stop, loads the stream from scratch.
        if ("PlaybackStatus_PAUSED".equals(playbackStatus) && url != null && url.equals(currentUrl)) {
            resume();
            return;
        }
        currentUrl = url;
        setStatus("PlaybackStatus_LOADING");
        try {
            // reset puts the shared player back in its idle state, the only state that accepts
            // setDataSource, whatever it was doing before.
            player.reset();
            player.setDataSource(url);
            // prepareAsync returns at once and playback starts in onPrepared, so the status stays
            // LOADING until then.
            player.prepareAsync();
            SharedData.instance.loaded = true;
        } catch (IOException | RuntimeException e) {
            setStatus("PlaybackStatus_ERROR");
        }
    }

    public void resume() {
        // Only a paused player may start again; an idle or stopped one has no prepared stream to
        // start.
        if ("PlaybackStatus_PAUSED".equals(playbackStatus)) {
            player.start();
            setStatus("PlaybackStatus_PLAYING");
        }
    }

    public void pause() {
        // pause is valid only while playing; otherwise nothing changes and no status is posted.
        if (isPlaying()) {
            player.pause();
            setStatus("PlaybackStatus_PAUSED");
        }
    }

    public void stop() {
        // reset drops the stream, so a later play must prepare again, while the player object
        // stays usable until onDestroy.
        player.reset();
        SharedData.instance.loaded = false;
        setStatus("PlaybackStatus_STOPPED");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        setStatus("PlaybackStatus_PLAYING");
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SharedData.instance.loaded = false;
        setStatus("PlaybackStatus_ERROR");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SharedData.instance.loaded = false;
        setStatus("PlaybackStatus_IDLE");
    }

    /**
     * The field is set before the notification and the EventBus post, so a subscriber that reads
     * playbackStatus sees the new value.
     */
    private void setStatus(String status) {
        playbackStatus = status;
        notification.showNotification(status);
        EventBus.getDefault().post(status);
    }

    @Override
    public void onDestroy() {
        // Releases the native player and the session; neither can be used after this.
        player.release();
        mediaSession.release();
        super.onDestroy();
    }
}
