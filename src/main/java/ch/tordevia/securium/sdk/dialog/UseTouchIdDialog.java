/*
 * Shows a yes/no choice for whether to use touch ID, preselected from the stored preference. Index
 * 0 of the yesNoValues array means yes and index 1 means no. A pick is saved, published on
 * LockHelper's touch-ID subject, and closes the dialog.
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

public class UseTouchIdDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        return new AlertDialog.Builder(activity)
                .setSingleChoiceItems(activity.getResources().getStringArray(R.array.yesNoValues),
                        selectedPosition(activity),
                        (dialog, which) -> {
                            // Any index other than 0 counts as no.
                            boolean useTouchId = which == 0;
                            PreferencesUtils.putUseTouchId(activity, useTouchId);
                            LockHelper.getInstance().getUseTouchIdSubject().onNext(useTouchId);
                            dialog.cancel();
                        })
                .setPositiveButton(R.string.close, null)
                .create();
    }

    private int selectedPosition(Context context) {
        // Mirrors the mapping in the click handler, so a stored true preselects index 0 and false
        // preselects index 1.
        return PreferencesUtils.getUseTouchId(context) ? 0 : 1;
    }
}
