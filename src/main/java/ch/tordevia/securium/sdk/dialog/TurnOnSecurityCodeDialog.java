/*
 * Offers to turn on a security code, with at most one prompt open at a time, and starts
 * TurnOnSecurityCodeActivity when the user agrees. show decides whether to appear, puts the title
 * and a message naming the app into the fragment arguments, and sets the static alreadyShown flag.
 * onCreateDialog later builds the alert from those arguments. A checkbox in the dialog writes the
 * same preference show reads, so ticking it stops future prompts.
 */
package ch.tordevia.securium.sdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.activity.TurnOnSecurityCodeActivity;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

public class TurnOnSecurityCodeDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    /**
     * Static, so it is shared by every activity for the life of the process. It is set after
     * showing and cleared by the yes and no buttons or when the dialog is cancelled.
     */
    private static boolean alreadyShown = false;

    /**
     * Returns without showing when activity is null, the user opted out, a master password is
     * already installed, or an earlier prompt has not been answered.
     */
    public static void show(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        if (shouldNotShowDialog(activity) || alreadyShown) {
            return;
        }
        TurnOnSecurityCodeDialog dialog = new TurnOnSecurityCodeDialog();
        dialog.setArguments(createDialogArguments(activity));
        // The flag is static, so another activity calling show before the user answers gets
        // nothing.
        dialog.show(activity.getSupportFragmentManager(), null);
        alreadyShown = true;
    }

    /**
     * True when either preference check says the prompt is not wanted.
     */
    private static boolean shouldNotShowDialog(AppCompatActivity activity) {
        return !PreferencesUtils.getShowTurnOnSecurityCodeDialog(activity)
                || PreferencesUtils.isMasterPasswordInstalled(activity);
    }

    private static Bundle createDialogArguments(AppCompatActivity activity) {
        Bundle args = new Bundle();
        args.putString(TITLE, activity.getString(R.string.turn_on_security_code_dialog_issue));

        // The app name resource comes from LockHelper's lock screen config and is formatted into
        // the message string.
        String appName = activity.getString(LockHelper.getInstance().getLockScreenConfig().getAppNameRes());
        args.putString(MESSAGE, activity.getString(R.string.turn_on_security_code_dialog_message, appName));
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Building from the arguments lets a recreated fragment show the same text without
        // recomputing it.
        return createAlertDialog(getArguments(), (AppCompatActivity) requireActivity());
    }

    private Dialog createAlertDialog(Bundle args, AppCompatActivity activity) {
        View checkboxView = View.inflate(activity, R.layout.turn_on_security_code_alert_checkbox, null);
        CheckBox checkBox = checkboxView.findViewById(R.id.checkbox);

        // Each toggle writes the preference immediately, before any button is pressed. Checked
        // stores false, and unchecking stores true again.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferencesUtils.putShowTurnOnSecurityCodeDialog(activity, !isChecked)
        );

        return new AlertDialog.Builder(activity)
                .setView(checkboxView)
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setNegativeButton(R.string.no, (dialog, which) -> resetAlreadyShown())
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Yes opens the activity and clears the flag, while No only clears it.
                    startTurnOnSecurityCodeActivity(activity);
                    resetAlreadyShown();
                })
                .create();
    }

    private void startTurnOnSecurityCodeActivity(AppCompatActivity activity) {
        Intent intent = new Intent(activity, TurnOnSecurityCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside cancels without a button, so the flag is cleared here too.
        // Without this, show would stay blocked for the rest of the process.
        resetAlreadyShown();
    }

    private void resetAlreadyShown() {
        alreadyShown = false;
    }
}
