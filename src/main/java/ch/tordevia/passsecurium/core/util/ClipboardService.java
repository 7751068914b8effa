/*
 * Foreground service that wipes this app's clipboard content 60 seconds after its latest start and
 * then stops itself. onCreate posts the required ongoing notification and starts the countdown.
 * Each start-action command restarts the countdown, and any other action stops the service at
 * once. The Timer thread posts the clearing step to a Handler bound to the thread that scheduled
 * it. The clip is wiped only when the clipboard is empty or the clip carries this app's label.
 */
package ch.tordevia.passsecurium.core.util;

import static ch.tordevia.passsecurium.core.util.ClipboardUtil.PASS_SECURIUM_CLIPBOARD_LABEL;
import static ch.tordevia.passsecurium.core.util.Constants.START_FOREGROUND_ACTION;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import ch.tordevia.passsecurium.R;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class ClipboardService extends Service {

    /**
     * Countdown in milliseconds: 60000 ms is 60 seconds.
     */
    private final static int DELAY = 60000;
    private final static int NOTIFICATION_ID = 1000;

    private Timer timer;

    /**
     * True while a countdown is pending, which tells scheduleTimer it must cancel the old timer
     * first.
     */
    private boolean isServiceIsRunning = false;

    private Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate called");
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = createNotificationChannel(notificationManager);

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_copy_clipboard_notification_24)
                .setContentTitle(getString(R.string.message_clipboard_service))
                .setContentText(getString(R.string.message_clipboard_service_status))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        // A service started with startForegroundService must call startForeground soon after; this
        // happens before any timer work.
        startForeground(NOTIFICATION_ID, notification);

        // On a first start, onStartCommand schedules again right after this; the flag is already
        // true, so that call cancels this timer and the 60 s run from the command.
        scheduleTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand called");
        // A restart by the system delivers no intent; the timer scheduled in onCreate still runs.
        if (intent == null) {
            return START_STICKY;
        }
        // requireNonNull throws NullPointerException for an intent with no action.
        if (Objects.requireNonNull(intent.getAction()).equals(START_FOREGROUND_ACTION)) {
            Timber.d("onStartCommand with start action");
            scheduleTimer();
            return START_STICKY;
        }
        Timber.d("onStartCommand with stop action");

        // Any action other than the start action stops the service without clearing the clipboard.
        stopService();
        return START_NOT_STICKY;
    }

    private void clearClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // if no data in clipboard - no data from this app
            // if have data in clipboard - check if data from this app
            // if no PASS_SECURIUM_CLIPBOARD_LABEL in label - data from OTHER app, so dont erase DATA
            // if PASS_SECURIUM_CLIPBOARD_LABEL in label - data in Clipboard from this app
            ClipData data = clipboard.getPrimaryClip();
            // A clip whose label is null throws here; the catch below logs it and the clipboard
            // stays as it was.
            if (data == null || data.getDescription().getLabel().equals(PASS_SECURIUM_CLIPBOARD_LABEL)) {
                // clipBoard can be cleared
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                Timber.d("deleteTextFromClipboard: clipBoard is cleared");
            } else {
                Timber.d("deleteTextFromClipboard: have data from another app");
            }
        } catch (Exception e) {
            Timber.d("deleteTextFromClipboard: something goes wrong");
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending countdown so the task cannot fire after the service is destroyed.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            clearTimer();
        }
        super.onDestroy();
    }

    /**
     * Expects a non-null timer; nulling it lets onDestroy skip a second cancel.
     */
    private void clearTimer() {
        timer.cancel();
        timer.purge();
        timer = null;
    }

    private void scheduleTimer() {
        if (isServiceIsRunning) {
            clearTimer();
        }
        isServiceIsRunning = true;
        // A Handler made with no Looper argument binds to the calling thread's Looper, so the
        // posted clearing step runs on the thread that scheduled it.
        handler = new Handler();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    clearClipboard();
                    // The flag is reset before stopping, so a later scheduleTimer does not cancel
                    // a timer that has already fired.
                    isServiceIsRunning = false;

                    stopService();
                });
            }
        }, DELAY);
    }

    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager) {
        String channelId = getString(R.string.appliaction_channel_id);
        String channelName = getString(R.string.application_channel_name);

        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // The channel is built as HIGH but lowered to LOW before it is registered, so LOW is what
        // the system stores; private lock-screen visibility hides the notification content there.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }
}
