/*
 * Runs the business account edit screen. onCreateView inflates the binding and wires the password
 * field, the OTP field and the change button so they all submit through the presenter's change.
 * change receives the password text, plus the OTP text only while otpEnabled is true.
 * renderAccount fills the form. For an account whose username is "MicrosoftAccount", it hides the
 * password field and makes the change button open a browser sign-in through
 * MicrosoftAccountManager. When the arguments carry a successful sign-in, it locks the form and
 * calls changeMicrosoft with the stored url and code. The remaining callbacks are driven by the
 * presenter: they switch between the password and OTP steps, toggle the progress bar and report
 * errors inline or in dialogs.
 */
package ch.tordevia.passsecurium.ui.mvp.account.edit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.databinding.FragmentEditAccountBusinessBinding;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import timber.log.Timber;

/**
 * Business account interaction screen.
 */
public class EditBusinessAccountFragment extends BaseEditAccountFragment {

    /**
     * Assigned only in onCreateView, so every callback that touches a view depends on the view
     * having been created.
     */
    FragmentEditAccountBusinessBinding binding;

    /**
     * Only IME_ACTION_GO submits; returning true consumes it. Other editor actions return false
     * and keep their default behaviour.
     */
    private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            getPresenter().change(
                    binding.passwordAppCompatEditText.getText().toString(),
                    otpEnabled ? binding.otpAppCompatEditText.getText().toString() : null
            );
            return true;
        }
        return false;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_business, container, false);

        // Typing in the password field clears any visible inline errors through the base class
        // watcher.
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // Places the cursor after any existing text.
        binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());

        // Example: with otpEnabled false and "secret" typed, the call is change("secret", null).
        // In the OTP step, the OTP field's text is sent as the second argument.
        binding.buttonChange.setOnClickListener(v -> getPresenter().change(
                binding.passwordAppCompatEditText.getText().toString(),
                otpEnabled ? binding.otpAppCompatEditText.getText().toString() : null
        ));
        // The OTP field starts hidden. Resetting otpEnabled alongside it keeps the flag in line
        // with the visible form each time the view is created.
        binding.otpTextInputLayout.setVisibility(View.GONE);
        otpEnabled = false;
        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // The back button appears only in the OTP step. Tapping backToAccBtn returns to the
        // password form.
        binding.backBtn.setVisibility(View.GONE);
        binding.backToAccBtn.setOnClickListener(v -> onAccBackPressed());
        return binding.getRoot();
    }

    @Override
    public void renderAccount(Account account) {
        // Shows the account's package, product id, username and password, then moves the cursor to
        // the end of the password.
        binding.packageTextView.setText(account.getAccountPackage().toString());
        binding.customerIdAppCompatEditText.setText(account.getProductId());
        binding.usernameAppCompatEditText.setText(account.getUsername());
        binding.passwordAppCompatEditText.setText(account.getPassword());
        binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());

        // This username switches the screen from password entry to the browser-based sign-in flow.
        if (account.getUsername().equals("MicrosoftAccount")) {
            binding.passwordTextInputLayout.setVisibility(View.GONE);
            Bundle arguments = getArguments();

            // Replaces the listener set in onCreateView, so for this account the button no longer
            // calls change.
            binding.buttonChange.setOnClickListener(v -> {
                Timber.d("EditBusinessAccountFragment.buttonChange.MICROSOFT_ACCOUNT");
                showMicrosoftAuthBrowserIntent(account.getUrl(), account.getId());
            });

            // The flag is present only on fragments built by the three-argument
            // newBusinessFragment. The null check makes fragments from the other factories skip
            // this branch.
            if (arguments.getString("success_microsoft_auth") != null
                    && arguments.getString("success_microsoft_auth").equals("true")) {
                // Disables the form and shows the progress bar before changeMicrosoft starts.
                showAccountChecking();
                showProgressBar(true);
                getPresenter().changeMicrosoft(
                        arguments.getString("url"),
                        arguments.getString("code")
                );
            }
        }
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();
        binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showTheSamePasswordValue() {
        resetTextInputLayoutErrors();
        binding.passwordTextInputLayout.setError(getString(R.string.editaccout_password_not_changed));
    }

    @Override
    public void showAccountChecking() {
        disableEnableControls(false, binding.accountForm);
    }

    @Override
    public void hideAccountChecking() {
        disableEnableControls(true, binding.accountForm);
    }

    @Override
    public void showCommonError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOtpField() {
        // Enters the OTP step. The password field is locked and the OTP field is shown. The id,
        // username and password layouts are hidden, and backToAccBtn shows the presenter account's
        // trimmed username.
        otpEnabled = true;
        binding.passwordAppCompatEditText.setEnabled(false);
        binding.otpTextInputLayout.setVisibility(View.VISIBLE);

        String username = StringUtil.getTrimmedString(getPresenter().getAccount().getUsername());
        binding.backToAccBtn.setText(username);
        binding.backBtn.setVisibility(View.VISIBLE);
        binding.customerIdTextInputLayout.setVisibility(View.GONE);
        binding.usernameTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes showOtpField, and also makes sure the change button and every input layout are
     * visible again.
     */
    public void onAccBackPressed() {
        otpEnabled = false;
        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.buttonChange.setVisibility(View.VISIBLE);
        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);
        binding.customerIdTextInputLayout.setVisibility(View.VISIBLE);
        binding.usernameTextInputLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVerificationCodeField() {
    }

    public void updateDisabledGet2faTextView() {
    }

    /**
     * Only clears the flag, unlocks the password field and hides the OTP field. Layouts hidden by
     * showOtpField stay hidden.
     */
    @Override
    public void hideOtpField() {
        otpEnabled = false;
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.otpTextInputLayout.setVisibility(View.GONE);
    }
    @Override
    public void showOtpRequired() {
        resetTextInputLayoutErrors();
        binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    /**
     * Finishes the host activity and starts MainActivity.
     */
    @Override
    public void close() {
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void showGettingProfileError(String errorMessage) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(getContext(), errorMessage, null);
    }

    @Override
    public void show2faRequired() {
    }

    @Override
    public void showProgressBar(boolean show) {
        if (show) {
            binding.progressBar.setVisibility(View.VISIBLE);
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnderVpnMessage(String title, String message) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(requireContext(), title, message, getString(R.string.ok), null, getActivity());
    }

    @Override
    public void showAccountIsBlocked(Runnable runnable) {
        resetTextInputLayoutErrors();
        DialogUtil.showConfirmationDialog(requireContext(), getString(R.string.message_account_is_blocked),
                getString(R.string.customer_portal), runnable);
    }

    /**
     * Opens the customer portal link from resources with an ACTION_VIEW intent. The development
     * and stage variants below differ only in which string resource they use.
     */
    @Override
    public void openCustomerPortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openCustomerDevelopmentPortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_dev_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openCustomerStagePortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_stage_link));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void showAccountNotActivated() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.message_account_not_activated);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    public void showSessionExpired() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.message_session_expired);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    public void showInvalidCredentials() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.message_incorrect_username_or_password);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    public void showUnexpectedError() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.message_unexpected_error);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    protected void resetTextInputLayoutErrors() {
        binding.customerIdTextInputLayout.setError(null);
        binding.usernameTextInputLayout.setError(null);
        binding.passwordTextInputLayout.setError(null);
        binding.otpTextInputLayout.setError(null);
    }

    @Override
    public void disable2faResend() {
    }

    @Override
    public void enable2faResend() {
    }

    /**
     * The authorization URI is derived from the account url. saveState records the url, the
     * account id and the host activity's class before the browser is launched.
     */
    private void showMicrosoftAuthBrowserIntent(String url, long accountId) {
        String authUri = MicrosoftAccountManager.getInstance().uri(url);
        MicrosoftAccountManager.getInstance().saveState(url, accountId, getActivity().getClass());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUri)));
    }

    @Override
    public void showInvalidOtpCode() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.invalid_otp_error);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    public void showVerificationCodeInvalid() {
        // Unlike the other error callbacks, this one leaves inline field errors in place.
        DialogUtil.showInformationDialog(getContext(), getString(R.string.verification_code_invalid), null);
    }


}
