/*
 * Builds and shows modal AlertDialogs for alerts, confirmations, information, update, token-expiry
 * and re-login prompts, logging each call through Timber. Most button handlers cancel the dialog
 * and then run an optional Runnable, so a null callback is simply skipped. The titled information
 * dialog routes to other dialogs: a blocked-account message becomes a confirmation that opens the
 * customer portal for the current server, and a pending token refresh swaps in the refresh-expired
 * dialog. showReLoginDialog writes its reLogin value into the static reLoginCase before opening
 * the account editor, and refreshReLoginCase resets it to null.
 */
package ch.tordevia.passsecurium.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.AboServers;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.refactoring.util.RefreshTokenNeed;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountActivity;
import ch.tordevia.passsecurium.ui.mvp.accounts.AccountsActivity;

import java.util.Objects;

import timber.log.Timber;

public class DialogUtil {

    /**
     * Shared across screens: set by the OK button of showReLoginDialog and reset by
     * refreshReLoginCase, so null means no re-login case is pending.
     */
    public static String reLoginCase;

    /**
     * Resolves the string resource and delegates, so both overloads show the same single-button
     * dialog.
     */
    public static void showAlert(Context context, int message) {
        Timber.d("showAlert1 = %s", message);
        showAlert(context, context.getString(message));
    }

    public static void showAlert(Context context, String message) {
        Timber.d("showAlert2 = %s", message);
        // The OK button has no listener and only dismisses; the dialog stays cancelable by back
        // press or an outside tap.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    public static void showForbiddenInAboFreeVersionAlert(Context context, Runnable negativeButtonFunction, Runnable positiveButtonFunction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.abo_free_limits_alert_title);
        builder.setMessage(R.string.abo_free_limits_alert_message);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
            if (negativeButtonFunction != null) {
                negativeButtonFunction.run();
            }
        });
        builder.setPositiveButton(R.string.abo_free_limits_alert_positive_button, ((dialog, which) -> {
            dialog.cancel();
            if (positiveButtonFunction != null) {
                positiveButtonFunction.run();
            }
            // The caller's positive callback has already run by the time the pricing page is
            // opened through ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.product.example/en/prices/")));
        }));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Resolves the resource and delegates to the three-argument String overload.
     */
    public static void showInformationDialog(Context context, int message, Runnable okFunction) {
        Timber.d("showAlert3 = %s", message);
        showInformationDialog(context, context.getString(message), okFunction);
    }

    /**
     * Picks one of three dialogs: the exact message "account_is_blocked" becomes a portal
     * confirmation; otherwise a needed token refresh shows the refresh-expired dialog; otherwise
     * the given title, message and button are shown. activity is used only in the refresh branch
     * and okFunction only in the last one.
     */
    public static void showInformationDialog(Context context, String title, String message, String buttonTitle, Runnable okFunction, Activity activity) {
        Timber.d("showAlert4_message = %s", message);
        Timber.d("showAlert4_title = %s", message);
        Timber.d("showAlert4_buttonTitle = %s", buttonTitle);
        // Objects.equals tolerates a null message, which just falls through to the else branch.
        if (Objects.equals(message, "account_is_blocked")) {
            Timber.d("showAlert4_title = if");
            showConfirmationDialog(context, context.getString(R.string.message_account_is_blocked), context.getString(R.string.customer_portal), () -> {
                // The server is read when the portal button is tapped, not when the dialog is
                // built.
                AboServers server = ApiFactory.enterpriseApi().getAboServer();

                // DEVELOPER and STAGING get their own portal links; every other server value falls
                // through to the default link.
                switch (server) {
                    case DEVELOPER:
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.customer_portal_dev_link))));
                        break;
                    case STAGING:
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.customer_portal_stage_link))));
                        break;
                    default:
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.customer_portal_link))));
                }
            });
        } else {
            Timber.d("showAlert4_title = else");
            // In this branch title, buttonTitle and okFunction are ignored, so the caller's
            // callback never runs.
            if (RefreshTokenNeed.isRefreshTokenNeed()) {
                showRefreshTokenExpiredDialog(context, context.getString(R.string.message_refresh_expired), activity);
            } else {
                // Not cancelable, so the button is the only way for the user to close it and
                // okFunction runs whenever it is closed that way.
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(buttonTitle, (dialog, which) -> {
                            dialog.cancel();
                            if (okFunction != null) {
                                okFunction.run();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }

    }

    /**
     * Not cancelable: back press and outside taps are ignored, so the OK button, and with it
     * okFunction, is the user's only exit.
     */
    public static void showInformationDialog(Context context, String message, Runnable okFunction) {
        Timber.d("showAlert5 = %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    if (okFunction != null) {
                        okFunction.run();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Cancel only dismisses; acceptDeleteFunction runs only after the positive delete button.
     */
    public static void showDeleteConfirmationDialog(Context context, String message, Runnable acceptDeleteFunction) {
        Timber.d("showAlert6 = %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.delete_confirm_positive, (dialog, which) -> {
                    dialog.cancel();
                    if (acceptDeleteFunction != null) {
                        acceptDeleteFunction.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Generic two-button confirmation, also used for the blocked-account portal prompt;
     * positiveFunction runs after the dialog is cancelled.
     */
    public static void showConfirmationDialog(Context context, String message, String positiveTitle, Runnable positiveFunction) {
        Timber.d("showAlert7 = %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveTitle, (dialog, which) -> {
                    dialog.cancel();
                    if (positiveFunction != null) {
                        positiveFunction.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * context must be an Activity, because the button casts it and finishes that screen right
     * after launching playStoreIntent. With no negative button and no cancel, leaving through the
     * update is the only choice.
     */
    public static void showUpdateAlertDialog(Context context, String message, Intent playStoreIntent) {
        Timber.d("showAlert8 = %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_popup_open_web_app, (dialog, which) -> {
                    context.startActivity(playStoreIntent);
                    ((Activity) context).finish();
                })
                .create()
                .show();
    }

    /**
     * Not cancelable, so the OK button always sends the user to AccountsActivity, started from the
     * given activity rather than from context.
     */
    public static void showRefreshTokenExpiredDialog(Context context, String message, Activity activity) {
        Timber.d("showAlert9 = %s", message);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    activity.startActivity(new Intent(activity, AccountsActivity.class));
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Resets the shared re-login value so later reads see no pending case.
     */
    public static void refreshReLoginCase() {
        reLoginCase = null;
    }

    /**
     * message is a string resource id. On OK, reLoginCase is set before EditAccountActivity
     * starts, so the value is already in place when that screen opens; the account id travels in
     * the "extra_name_accountId" extra.
     */
    public static void showReLoginDialog(Context context, Activity activity, int message, Account account, String reLogin) {
        Timber.d("showAlert10");
        Timber.d("showAlert10_reLogin: %s", reLogin);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                    DialogUtil.reLoginCase = reLogin;
                    Intent intent = new Intent(activity, EditAccountActivity.class);
                    intent.putExtra("extra_name_accountId", account.getId());
                    activity.startActivity(intent);
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
