/*
 * Robolectric tests of the radio feature: the stations list, picking a station, the mini player,
 * the status strings posted on EventBus and the foreground notification's actions. radio() gives
 * the player one stream that plays and one that fails, and creates a RadioService whose binder the
 * application returns when anything binds to that service. Each test that needs the service calls
 * radio() before startApp(). One test checks that the app ends up with this same instance by
 * comparing it with RadioServiceConnector.service. Results are read from SharedData.instance, the
 * views of main and Launch.toasts().
 */
package com.brivovel.comoconquistaraunamujer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.SharedData;
import app.model.ContentConfig;
import app.service.RadioServiceConnector;

import com.brivovel.comoconquistaraunamujer.player.RadioService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends AppTest {
    /**
     * Station 0 leads to FIRST, as the data-source assertion shows; picking station 1 ends in an
     * error, which is what SECOND is set up to produce.
     */
    static final String FIRST = "http://localhost:8000/romantica";
    static final String SECOND = "http://localhost:8000/baladas";

    /**
     * Kept so the notification test can feed the notification's intents back into this same
     * service through startCommand.
     */
    private ServiceController<RadioService> service;

    /** The service that binding hands back, and the streams the player can open. */
    private RadioService radio() {
        // MediaInfo(60_000, 100) makes FIRST a 60-second stream that takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        // setDataSource on SECOND throws this IOException, which is how a station ends in
        // PlaybackStatus_ERROR.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SECOND), new IOException("unreachable"));
        // The service is only created, not started; the started-service intent checked later must
        // therefore come from the app.
        service = Robolectric.buildService(RadioService.class).create();
        // Any bindService for this component now connects to this instance's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioService.class), service.get().onBind(null));
        return service.get();
    }

    /**
     * Clicks row number station of the stations list, then idles so the work that the click posts
     * runs before any assertion.
     */
    private void pick(int station) throws InterruptedException {
        open(R.id.nav_radio);
        item(top().getView().findViewById(R.id.list_recycler_view), station).performClick();
        idle();
    }

    @Test
    public void theStationsFragmentListsTheLoadedStations() throws Exception {
        startApp();
        open(R.id.nav_radio);
        assertEquals(main.getString(R.string.radio_stations_title), title());
        // Two rows, the same station count that StartTest reads from the default content.
        assertEquals(2, ((RecyclerView) top().getView().findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());

        // Replacing the config with an empty stations list makes the next open show exactly one
        // toast. The first open showed none, so the toast list holds only that one.
        SharedData.instance.contentConfig = new Gson().fromJson("{\"stations\": []}", ContentConfig.class);
        open(R.id.nav_radio);
        assertEquals(List.of(main.getString(R.string.no_radio_stations_found_title)), Launch.toasts());
    }

    @Test
    public void pickingAStationStartsTheServiceAndPlaysItsStream() throws Exception {
        RadioService radio = radio();
        startApp();
        pick(0);
        assertEquals("Radio Romántica", SharedData.instance.streamStation.getName());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioService.class.getName(), started.getComponent().getClassName());
        assertEquals(radio, RadioServiceConnector.service);
        assertEquals(DataSource.toDataSource(FIRST), shadowOf(radio.player).getDataSource());
        assertEquals("PlaybackStatus_PLAYING", radio.playbackStatus);
        assertTrue(radio.player.isPlaying());
        assertEquals(View.VISIBLE, main.subPlayer.getVisibility());
        assertEquals("Radio Romántica", main.channelTitle.getText().toString());
    }

    @Test
    public void theStatusesDriveTheMiniPlayer() throws Exception {
        radio();
        startApp();
        // Statuses are posted straight to EventBus with no playback behind them. LOADING shows the
        // progress dialog and leaves the play icon, while PLAYING dismisses the dialog and
        // switches to the pause icon.
        EventBus.getDefault().post("PlaybackStatus_LOADING");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) main.findViewById(R.id.playTrigger)).getDrawable()).getCreatedFromResId());
        EventBus.getDefault().post("PlaybackStatus_PLAYING");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) main.findViewById(R.id.playTrigger)).getDrawable()).getCreatedFromResId());

        // After a real pick, loaded is true. A pause and resume then shows the mini player again
        // even though it was hidden by hand.
        pick(0);
        assertTrue(SharedData.instance.loaded);
        main.subPlayer.setVisibility(View.GONE);
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, main.subPlayer.getVisibility());

        // STOPPED hides the mini player and clears loaded.
        EventBus.getDefault().post("PlaybackStatus_STOPPED");
        assertEquals(View.GONE, main.subPlayer.getVisibility());
        assertFalse(SharedData.instance.loaded);

        // Station 1's stream throws on open. The service reports ERROR, a single no_stream toast
        // is shown and the loading dialog does not stay up.
        pick(1);
        assertEquals("PlaybackStatus_ERROR", RadioServiceConnector.service.playbackStatus);
        assertEquals(List.of(main.getString(R.string.no_stream)), Launch.toasts());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theNotificationShowsEachStatusAndItsActionsReachTheService() throws Exception {
        RadioService radio = radio();
        startApp();
        pick(0);
        // Playing puts the service in the foreground. Action 0 is pause and action 1 is stop, and
        // the notification carries a media session.
        Notification notification = shadowOf(radio).getLastForegroundNotification();
        assertEquals(android.R.drawable.stat_sys_headset, notification.getSmallIcon().getResId());
        assertEquals("pause", notification.actions[0].title.toString());
        assertEquals("stop", notification.actions[1].title.toString());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION));

        // The PendingIntent's saved intent is sent as a start command. The start ids 1, 2 and 3
        // increase with each delivery.
        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 1);
        assertEquals("PlaybackStatus_PAUSED", radio.playbackStatus);
        // The notification is read again because pausing rebuilds it, and its first action becomes
        // ACTION_PLAY.
        notification = shadowOf(radio).getLastForegroundNotification();
        assertEquals(RadioService.ACTION_PLAY, shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());

        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertEquals("PlaybackStatus_PLAYING", radio.playbackStatus);
        // The stop action also reaches the activity: the mini player is hidden.
        service.withIntent(shadowOf(notification.actions[1].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertEquals("PlaybackStatus_STOPPED", radio.playbackStatus);
        assertEquals(View.GONE, main.subPlayer.getVisibility());
    }

    @Test
    public void theMiniPlayerButtonsToggleAndStop() throws Exception {
        RadioService radio = radio();
        startApp();
        pick(0);
        main.findViewById(R.id.playTrigger).performClick();
        assertEquals("PlaybackStatus_PAUSED", radio.playbackStatus);
        main.findViewById(R.id.playTrigger).performClick();
        assertEquals("PlaybackStatus_PLAYING", radio.playbackStatus);

        // Stop does more than pause: the player halts, the mini player hides and loaded is
        // cleared.
        main.findViewById(R.id.stopTrigger).performClick();
        assertFalse(radio.player.isPlaying());
        assertEquals(View.GONE, main.subPlayer.getVisibility());
        assertFalse(SharedData.instance.loaded);
        // Play after a stop opens the stream again. The idle call lets the queued work run before
        // the status is checked.
        main.findViewById(R.id.playTrigger).performClick();
        idle();
        assertEquals("PlaybackStatus_PLAYING", radio.playbackStatus);
        assertTrue(radio.player.isPlaying());
    }
}
