/*
 * Base class for the private, business and enterprise login fragments. Static factories create
 * each subclass with its own empty arguments bundle, which callers may replace. Each fragment
 * instance gets a LoginPresenter built from the enterprise API, main-thread and io schedulers, the
 * accounts manager singleton and a new Account. Subclasses share three helpers: a text watcher
 * that clears field errors through the abstract reset hook, a recursive enable or disable of a
 * view tree, and keyboard hiding.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpFragment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseLoginFragment extends BaseMvpFragment implements LoginFragment, LoginView {
    protected boolean otpEnabled;
    protected boolean faEnabled;

    /**
     * Subclasses attach this watcher to their input fields. Each text change calls
     * resetTextInputLayoutErrors, so a shown error disappears as soon as the user edits the field.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            resetTextInputLayoutErrors();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static BaseLoginFragment newPrivateFragment() {
        BaseLoginFragment fragment = new PrivateLoginFragment();
        fragment.setArguments(bundle());
        return fragment;
    }

    public static BaseLoginFragment newBusinessFragment() {
        BaseLoginFragment fragment = new BusinessLoginFragment();
        fragment.setArguments(bundle());
        return fragment;
    }
    public static BaseLoginFragment newEnterpriseFragment() {
        BaseLoginFragment fragment = new EnterpriseLoginFragment();
        fragment.setArguments(bundle());
        return fragment;
    }

    /**
     * Each call returns a new bundle, so fragments never share one arguments object.
     */
    private static Bundle bundle() {
        return new Bundle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new LoginPresenter(
                ApiFactory.enterpriseApi(),
                AndroidSchedulers.mainThread(),
                Schedulers.io(),
                AccountsManager.getInstance(),
                new Account());
    }

    /**
     * Walks the tree depth-first and sets the enabled state on every descendant. The group passed
     * in is not changed itself.
     */
    protected void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    protected void disableEnableControlsView(boolean enable, View view) {
        view.setEnabled(enable);
    }

    protected abstract void resetTextInputLayoutErrors();

    /**
     * The focused view is null when nothing has focus. A new, unattached View is then used, and
     * its window token is null. The return value is whatever hideSoftInputFromWindow reports.
     */
    protected boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = requireActivity().getCurrentFocus();
        if (v == null) {
            v = new View(requireContext());
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
