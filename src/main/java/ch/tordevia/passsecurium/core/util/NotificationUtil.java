/*
 * Posts the VPN notification, whose tap action either launches a companion app or, when that app
 * cannot be launched, opens its store listing. The content text follows whichever target was
 * chosen. The notification channel is created only if it does not exist yet, and the fixed
 * notification id makes each new post replace the previous one instead of stacking.
 */
package ch.tordevia.passsecurium.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.application.PSApplication;

/**
 * Util to wrap notification showing
 */
public class NotificationUtil {

    /**
     * Reusing this id on notify updates the existing notification rather than adding a second one.
     */
    private static final int UNDER_VPN_NOTIFICATION_ID = 111;
    private static final String NOTIFICATION_CHANNEL_ID = "ch.tordevia.passsecurium.abo.channel";

    /**
     * This function create a notification to handle VPN interruption explicitly.
     */
    public static void showAppIsUnderVpnNotification() {
        Context context = PSApplication.getContext();

        // contentText stays empty until a launch target is chosen below.
        String actionTitle = context.getString(R.string.vpn_notification_turn_on_action),
                contentText = "",
                packageName = "ch.tordevia.accesssecurium";
        Intent action = null;

        PackageManager packageManager = context.getPackageManager();

        if (packageManager != null) {
            try {
                // Returns null when the package is not installed or has no launcher activity,
                // which leads to the store fallback.
                action = packageManager.getLaunchIntentForPackage(packageName);
                contentText = context.getString(R.string.vpn_notification_content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for a missing package, a null PackageManager or a thrown exception; the store
        // URI and the text for the not-installed case are used.
        if (action == null) {
            action = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            contentText = context.getString(R.string.vpn_notification_content_if_no_accesssecurium);
        }

        // FLAG_IMMUTABLE stops the component that fires the intent from changing it; request code
        // 0 is fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, action, PendingIntent.FLAG_IMMUTABLE);

        // Priority and default vibration matter on devices without channels; where channels exist,
        // the channel importance applies instead. Auto-cancel removes the notification once
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(PSApplication.getContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.vpn_notification_title))
                .setContentText(contentText)
                .setTicker(context.getString(R.string.vpn_notification_ticker))
                .setSmallIcon(R.drawable.ic_lock_24dp_notification)
                .setPriority(android.app.Notification.PRIORITY_HIGH)
                .setDefaults(android.app.Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        if (pendingIntent != null) {
            // Actions are available only with valid pendingIntent
            builder.setContentIntent(pendingIntent)
                    .addAction(android.R.color.transparent, actionTitle, pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left untouched, and since an app cannot raise a channel's
        // importance after creating it, MAX is set only here.
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)  == null) {
            // Creating channel with the highest possible importance.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.passsecurium_app), NotificationManager.IMPORTANCE_MAX);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(UNDER_VPN_NOTIFICATION_ID, builder.build());
    }
}
