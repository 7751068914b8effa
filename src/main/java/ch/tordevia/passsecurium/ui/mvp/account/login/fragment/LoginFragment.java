/*
 * Single action a login screen exposes: submit the current form contents.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

public interface LoginFragment {
    void onLogin();
}
