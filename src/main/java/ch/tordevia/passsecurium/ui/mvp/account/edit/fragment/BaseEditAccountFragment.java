/*
 * Hosts the shared logic for the account-edit screens. The three factories pick a concrete
 * subclass for private, business or enterprise accounts and store the account id in the arguments.
 * createPresenter reads that id back and builds an EditAccountPresenter on the enterprise API,
 * with results on the main thread and work on the io scheduler. The delete menu item goes to the
 * presenter's onDelete. The confirmation dialog's positive button calls the presenter's delete.
 * One text watcher, shared by the subclasses, clears field errors whenever the user types.
 */
package ch.tordevia.passsecurium.ui.mvp.account.edit.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpFragment;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountPresenter;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base fragment for editing accounts actions.
 */
public abstract class BaseEditAccountFragment extends BaseMvpFragment<EditAccountView, EditAccountPresenter>
    implements EditAccountView {

    /**
     * Key for the account id in the arguments bundle, in the saved state and in the three-argument
     * business factory.
     */
    private static final String ARG_ACCOUNT_ID = "ARG_ACCOUNT_ID";
    /**
     * Filled only in createPresenter from the arguments. It keeps the long default of 0 when there
     * are no arguments.
     */
    private long accountId;

    protected boolean faEnabled;
    /**
     * Set by subclasses while the OTP step is shown. When it is false, change receives null
     * instead of the OTP text.
     */
    protected boolean otpEnabled;

    /**
     * Subclasses attach this watcher to their password and OTP fields. Every edit calls
     * resetTextInputLayoutErrors, so an inline error disappears as soon as the user starts
     * correcting the field.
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

    public static BaseEditAccountFragment newPrivateFragment(Account account) {
        BaseEditAccountFragment fragment = new EditPrivateAccountFragment();
        fragment.setArguments(bundle(account.getId()));
        return fragment;
    }

    public static BaseEditAccountFragment newBusinessFragment(Account account) {
        BaseEditAccountFragment fragment = new EditBusinessAccountFragment();
        fragment.setArguments(bundle(account.getId()));
        return fragment;
    }

    /**
     * Builds a business fragment that resumes a browser sign-in. The "code", "url" and
     * "success_microsoft_auth" keys are the literal keys that
     * EditBusinessAccountFragment.renderAccount reads. The flag must be the string "true" to
     * trigger changeMicrosoft.
     */
    public static BaseEditAccountFragment newBusinessFragment(Account account, String url, String code) {
        BaseEditAccountFragment fragment = new EditBusinessAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ACCOUNT_ID, account.getId());
        bundle.putString("code", code);
        bundle.putString("url", url);
        bundle.putString("success_microsoft_auth", "true");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseEditAccountFragment newEnterpriseFragment(Account account) {
        BaseEditAccountFragment fragment = new EditEnterpriseAccountFragment();
        fragment.setArguments(bundle(account.getId()));
        return fragment;
    }

    private static Bundle bundle(long accountId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ACCOUNT_ID, accountId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes such as rotation, so the presenter
        // and the otpEnabled state are not rebuilt.
        setRetainInstance(true);
        // Needed so the host calls onOptionsItemSelected for the delete action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_ACCOUNT_ID, accountId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false for any other item lets the activity or other fragments handle it.
        if (item.getItemId() != R.id.action_delete) {
            return false;
        }

        getPresenter().onDelete();
        return true;
    }

    @Override
    public EditAccountPresenter createPresenter() {
        // Without arguments, accountId keeps its current value, which is 0 on a fresh instance.
        if (getArguments() != null) {
            accountId = getArguments().getLong(ARG_ACCOUNT_ID);
        }

        return new EditAccountPresenter(ApiFactory.enterpriseApi(),
                AndroidSchedulers.mainThread(),
                Schedulers.io(),
                AccountsManager.getInstance(),
                accountId);
    }

    @Override
    public void showDeleteAccountConfirmation(String accountName) {
        // The account name fills the delete_confirm format string. The cancel button has no
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(String.format(getString(R.string.delete_confirm), accountName))
                .setPositiveButton(R.string.delete, (dialog, which) -> getPresenter().delete())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Walks the view tree depth first and toggles every descendant. For example, a form holding a
     * layout that holds an EditText disables both the layout and the EditText. The vg passed in is
     * never toggled itself.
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

    /**
     * Each subclass clears the errors on all of its input layouts. Both the text watcher and each
     * error callback call this, so only the newest error stays visible.
     */
    protected abstract void resetTextInputLayoutErrors();
}
