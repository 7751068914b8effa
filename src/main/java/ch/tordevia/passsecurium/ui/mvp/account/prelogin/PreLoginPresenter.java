/*
 * Routes each account-type choice to the login screen. Every handler starts LoginActivity with one
 * boolean extra, keyed by the chosen type and set to true, then finishes the calling activity so
 * back navigation does not return to the chooser.
 */
package ch.tordevia.passsecurium.ui.mvp.account.prelogin;

import android.content.Intent;

import ch.tordevia.passsecurium.ui.mvp.account.login.LoginActivity;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class PreLoginPresenter extends MvpBasePresenter<PreLoginView> {

    public void handlePrivateAccountClicked(PreLoginActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Each handler sets just one of the three keys per launch.
        intent.putExtra("privateAccount", true);
        activity.startActivity(intent);
        activity.finish();
    }

    public void handleBusinessAccountClicked(PreLoginActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("businessAccount", true);
        activity.startActivity(intent);
        activity.finish();
    }

    public void handleEnterpriseAccountClicked(PreLoginActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("enterpriseAccount", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
