/*
 * Contract the pre-login presenter may call; its only members show short toasts.
 */
package ch.tordevia.passsecurium.ui.mvp.account.prelogin;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface PreLoginView extends MvpView {

    void showToast(int msg);

    void showToast(String msg);

}
