/*
 * Shows a single-choice list of auto-lock intervals and applies the user's pick at once. Labels
 * come from one string array and numeric values from a parallel one read at the same index, so
 * both must keep the same length and order. A pick is saved to preferences and then published on
 * LockHelper's interval subject before the dialog closes.
 */
package ch.tordevia.securium.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

public class AutoLockIntervalDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        return new AlertDialog.Builder(activity)
                .setSingleChoiceItems(activity.getResources().getStringArray(R.array.autoLogoutEntries),
                        logoutIntervalChosenPosition(activity),
                        (dialog, which) -> {
                            // Values are parsed as integers, so a non-numeric entry would throw
                            // NumberFormatException. The subject receives the raw string, not the
                            // parsed number.
                            String[] logoutIntervals = activity.getResources().getStringArray(R.array.autoLogoutValues);
                            PreferencesUtils.putLogoutInterval(activity, Integer.valueOf(logoutIntervals[which]).intValue());
                            LockHelper.getInstance().getAutoLockIntervalSubject().onNext(logoutIntervals[which]);
                            // Cancelling right after the pick closes the list, so the Close button
                            // only serves to leave without a change.
                            dialog.cancel();
                        })
                .setPositiveButton(R.string.close, null)
                .create();
    }

    /**
     * Returns the index whose value equals the stored interval. For example, values 1, 5, 15 with
     * 5 stored give index 1. When nothing matches, the first entry is preselected.
     */
    private int logoutIntervalChosenPosition(Context context) {
        long logoutInterval = PreferencesUtils.getLogoutInterval(context);
        String[] logoutMinutes = context.getResources().getStringArray(R.array.autoLogoutValues);
        for (int i = 0; i < logoutMinutes.length; i++) {
            if (Integer.valueOf(logoutMinutes[i]).intValue() == logoutInterval) {
                return i;
            }
        }
        return 0;
    }
}
