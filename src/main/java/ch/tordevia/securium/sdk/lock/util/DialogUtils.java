/*
 * Static shortcuts that show the lock feature's dialogs from an AppCompatActivity: a one-button
 * dialog with the stored hint, plus the auto-lock interval and touch ID dialogs, each added to the
 * activity's support fragment manager without a tag.
 */
package ch.tordevia.securium.sdk.lock.util;

import androidx.appcompat.app.AppCompatActivity;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.dialog.AutoLockIntervalDialog;
import ch.tordevia.securium.sdk.dialog.OneButtonDialog;
import ch.tordevia.securium.sdk.dialog.UseTouchIdDialog;

public class DialogUtils
{

	public static void showHintDialog(AppCompatActivity context)
	{
		// The message is null when no hint has been stored.
		OneButtonDialog.show(
				context,
				context.getString(R.string.hint),
				PreferencesUtils.getHint(context),
				context.getString(R.string.close));
	}

	public static void showAutoLockIntervalDialog(AppCompatActivity context)
	{
		new AutoLockIntervalDialog().show(context.getSupportFragmentManager(), null);
	}

	public static void showUseTouchIdDialog(AppCompatActivity context)
	{
		new UseTouchIdDialog().show(context.getSupportFragmentManager(), null);
	}

}
