/*
 * Starts, binds and drives RadioService from UI code. init must run first, or getInstance returns
 * null. The bound service sits in a static field shared by every connector. Until a connection
 * arrives, togglePlayback only starts and binds, ignoring its url. Once bound, the connection
 * callback plays or pauses SharedData's streamStation.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import app.data.SharedData;
import app.model.RadioStation;

import com.brivovel.comoconquistaraunamujer.player.RadioService;

import org.greenrobot.eventbus.EventBus;

public class RadioServiceConnector {
    public static RadioService service;
    public Context context;
    public static RadioServiceConnector instance;

    public RadioServiceConnector(Context context) {
        this.context = context;
    }

    /** Makes the shared connector, which getInstance then returns. */
    public static void init(Context context) {
        instance = new RadioServiceConnector(context);
    }

    public static RadioServiceConnector getInstance() {
        return instance;
    }

    public void startAndBind() {
        Intent i = new Intent(context, RadioService.class);
        // The service is started only while unbound, with startForegroundService on Android 8 and
        // later; binding happens on every call.
        if (service == null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        context.bindService(i, connection, Context.BIND_AUTO_CREATE);

        if (service != null) {
            // When already bound, the current status is posted again on EventBus so subscribers
            // can refresh.
            EventBus.getDefault().post(service.playbackStatus);
        }
    }

    public void togglePlayback(final String url) {
        if (service != null) {
            if (service.isPlaying()) {
                service.pause();
            } else {
                service.play(url);
            }
        } else {
            startAndBind();
        }
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // Each connect toggles playback once: pause if playing, otherwise play the selected
            // station's stream URL; with no station set nothing happens.
            service = ((RadioService.LocalBinder) binder).getService();
            RadioStation selectedStation = SharedData.instance.streamStation;
            if (selectedStation != null) {
                String url = selectedStation.getStreamUrl();
                if (service.isPlaying()) {
                    service.pause();
                } else {
                    service.play(url);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
}
