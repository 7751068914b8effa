/*
 * Shows an alert with a title, a message and one button. show packs the three texts into the
 * fragment's arguments, and onCreateDialog reads them back, so the dialog can be rebuilt from its
 * arguments when the fragment is re-created.
 */
package ch.tordevia.securium.sdk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * A message with a title and one button that closes it.
 */
public class OneButtonDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String BUTTON = "button";

    public static void show(AppCompatActivity activity, String title, String message, String button) {
        // A null activity shows nothing instead of failing.
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(BUTTON, button);
        OneButtonDialog dialog = new OneButtonDialog();
        dialog.setArguments(args);
        // With a null tag, each call adds its own dialog, even if an identical one is already
        // showing.
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The button has no listener, so pressing it only closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(BUTTON), null)
                .create();
    }
}
