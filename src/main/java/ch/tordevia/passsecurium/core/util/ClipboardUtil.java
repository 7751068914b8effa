/*
 * Puts text on the clipboard under the app's label and, except on Samsung devices, starts
 * ClipboardService so that the text is wiped later. deleteTextFromClipboard wipes it at once,
 * using the same label check as the service, so clips from other apps are left alone either way.
 */
package ch.tordevia.passsecurium.core.util;

import static ch.tordevia.passsecurium.core.util.Constants.SAMSUNG;
import static ch.tordevia.passsecurium.core.util.Constants.START_FOREGROUND_ACTION;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import ch.tordevia.passsecurium.ui.application.PSApplication;

import java.util.Locale;

import timber.log.Timber;

public class ClipboardUtil {

    public static final String PASS_SECURIUM_CLIPBOARD_LABEL = "PassSecuriumApp";

    /**
     * Returns false only when no context or clipboard manager is available; otherwise true,
     * whether or not the service was started.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean addTextToClipboard(String clipboardText) {
        Context context = PSApplication.getContext();
        if (context == null) {
            return false;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        ClipData clip = ClipData.newPlainText(PASS_SECURIUM_CLIPBOARD_LABEL, clipboardText);
        clipboard.setPrimaryClip(clip);

        // The manufacturer is lowercased with the root locale, so "SAMSUNG" matches; those devices
        // return before the timed clear is started.
        if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(SAMSUNG)) {
            return true;
        }

        // The start action makes an already running service restart its 60-second countdown.
        Intent startIntent = new Intent(context, ClipboardService.class);
        startIntent.setAction(START_FOREGROUND_ACTION);
        context.startForegroundService(startIntent);
        return true;
    }

    public static void deleteTextFromClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) PSApplication.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // if no data in clipboard - no data from this app
            // if have data in clipboard - check if data from this app
            // if no PASS_SECURIUM_CLIPBOARD_LABEL in label - data from OTHER app, so dont erase DATA
            // if PASS_SECURIUM_CLIPBOARD_LABEL in label - data in Clipboard from this app
            ClipData data = clipboard.getPrimaryClip();
            // As in the service, a null label throws and ends in the catch, leaving the clipboard
            // unchanged.
            if (data == null || data.getDescription().getLabel().equals(PASS_SECURIUM_CLIPBOARD_LABEL)) {
                // clipBoard can be cleared
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                Timber.d("deleteTextFromClipboard: clipBoard is cleared");
            } else {
                Timber.d("deleteTextFromClipboard: have data from another app");
            }
        } catch (Exception e) {
            Timber.d("deleteTextFromClipboard: something went wrong, clipBoard is not cleared");
            e.printStackTrace();
        }
    }
}
