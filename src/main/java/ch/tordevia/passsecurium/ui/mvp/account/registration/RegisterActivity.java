/*
 * Registration form for a new account by email and password, built with data binding. Input from
 * the three fields goes to the presenter on the button tap or the keyboard's Go action. The
 * presenter validates it and calls back through the RegisterView methods here to show a field
 * error, toggle progress or show a final dialog. The two dialogs that receive an Account also save
 * it through AccountsManager, and every final dialog's OK button leads to MainActivity.
 */
package ch.tordevia.passsecurium.ui.mvp.account.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.databinding.ActivityRegisterBinding;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

/**
 * A screen that registers a new account via email/password.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterView, RegisterPresenter> implements RegisterView {

    ActivityRegisterBinding binding;
    /**
     * Shared by all three fields: any text change in any of them clears the errors on all three,
     * so a stale message disappears as soon as the user edits.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        // Set up the registration form.
        binding.content.emailAppCompatEditText.addTextChangedListener(textWatcher);
        binding.content.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.content.passwordConfirmationAppCompatEditText.addTextChangedListener(textWatcher);

        // On the confirmation field only the Go action submits; returning false leaves other
        // actions to default handling.
        binding.content.passwordConfirmationAppCompatEditText.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_GO) {
                attemptSave();
                return true;
            }
            return false;
        });

        // The button path hides the soft keyboard first; the Go action path submits without doing
        // so.
        binding.content.buttonRegister.setOnClickListener(v -> {
            hideKeyboard();
            attemptSave();
        });
        // The server selector is hidden, yet attemptSave still reads its selected item and passes
        // it as the server.
        binding.serverSpinner.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Attempts to register the account specified by the form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no registration attempt is made.
     */
    private void attemptSave() {
        // All validation happens in the presenter; this only reads the current text of each field.
        presenter.registerAccount(
                binding.content.emailAppCompatEditText.getText().toString(),
                binding.content.passwordAppCompatEditText.getText().toString(),
                binding.content.passwordConfirmationAppCompatEditText.getText().toString(),
                binding.serverSpinner.getSelectedItem());
    }

    /**
     * Clears errors on all three layouts. Every field-error method calls it first, so at most one
     * field shows an error at a time.
     */
    private void resetTextInputLayoutErrors() {
        binding.content.emailTextInputLayout.setError(null);
        binding.content.passwordTextInputLayout.setError(null);
        binding.content.passwordConfirmationTextInputLayout.setError(null);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void showEmailRequired() {
        resetTextInputLayoutErrors();
        binding.content.emailTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showEmailIsInvalid() {
        resetTextInputLayoutErrors();
        binding.content.emailTextInputLayout.setError(getString(R.string.email_invalid));
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();
        binding.content.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordConfirmRequired() {
        resetTextInputLayoutErrors();
        binding.content.passwordConfirmationTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordNotMatchedWithConfirmation() {
        resetTextInputLayoutErrors();
        binding.content.passwordConfirmationTextInputLayout.setError(getString(R.string.password_confirmation_does_not_match));
    }

    @Override
    public void showPasswordIsNotStrongEnough() {
        resetTextInputLayoutErrors();
        binding.content.passwordTextInputLayout.setError(getString(R.string.password_is_not_strong_enough));
    }

    @Override
    public void showProgress() {
        binding.content.progressBar.setVisibility(View.VISIBLE);
        // Disables every view in the form recursively while the request runs; hideProgress
        // re-enables them all.
        disableEnableControls(false, binding.content.accountForm);
    }

    @Override
    public void hideProgress() {
        binding.content.progressBar.setVisibility(View.GONE);
        disableEnableControls(true, binding.content.accountForm);
    }

    @Override
    public void showRegistrationErrorAndSaveAccount(String title, String message, Account account) {
        // Stores the account with flag false before showing the server's title and message; OK
        // then goes to the main screen.
        AccountsManager.getInstance().addAccount(account, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, (dialogInterface, i) -> closeView());
        builder.create().show();
    }

    @Override
    public void showAccountAlreadyExists() {
        resetTextInputLayoutErrors();
        // The duplicate-account message is shown on the email field.
        binding.content.emailTextInputLayout.setError(getString(R.string.error_title_exists));
    }

    @Override
    public void showLoginError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Called by the presenter when the server answers with code 404; the account is not saved
        // on this path.
        builder.setMessage(R.string.login_error_404);
        builder.setNegativeButton(R.string.ok, (dialogInterface, i) -> closeView());
        builder.create().show();
    }

    @Override
    public void showActivateAboFreeAccountBeforeUse(Account account) {
        // Stores the account with flag true, unlike the error dialog, which passes false.
        AccountsManager.getInstance().addAccount(account, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_registered);
        builder.setMessage(R.string.user_registered_message);
        builder.setNegativeButton(R.string.ok, (dialogInterface, i) -> closeView());
        builder.create().show();
    }

    @Override
    public void closeView() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task, this one included; the activity never calls finish itself.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Hides the soft keyboard using the focused view's window token. With nothing focused, it uses
     * the token of a new View that is not attached to any window. The caller ignores the returned
     * result.
     */
    private boolean hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) {
            return inputManager.hideSoftInputFromWindow(
                    new View(this).getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } else {
            return inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree depth first, setting enabled on every child and recursing into nested
     * groups; the group passed in is not itself changed.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }
}
