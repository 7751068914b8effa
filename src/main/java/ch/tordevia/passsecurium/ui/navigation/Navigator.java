package ch.tordevia.passsecurium.ui.navigation;

import android.app.Activity;
import android.content.Intent;

import ch.tordevia.passsecurium.core.util.Constants;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountActivity;

/**
 * Starts the app's screens with the extras that each of them reads.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * EditAccountActivity reads the id with getLongExtra, so it is put as a long.
     */
    public static void navigateToEditAccountActivity(Activity activity, Long accountId) {
        Intent intent = new Intent(activity, EditAccountActivity.class);
        intent.putExtra(Constants.EXTRA_NAME_ACCOUNT_ID, (long) accountId);
        activity.startActivity(intent);
    }
}
