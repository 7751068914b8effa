/*
 * Runs the enterprise account edit screen, with the same structure as the business screen but
 * without a browser sign-in branch. onCreateView wires the password field, the OTP field and the
 * change button to the presenter's change. change receives the OTP text only while otpEnabled is
 * true. renderAccount fills the product id, username, password and package. The presenter moves
 * the form between the password step and the OTP step through showOtpField, onAccBackPressed and
 * hideOtpField, and reports failures through the callbacks below. Each failure callback except
 * showVerificationCodeInvalid first clears the inline errors.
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
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.databinding.FragmentEditAccountEnterpriseBinding;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

/**
 * Enterprise account interaction screen.
 */
public class EditEnterpriseAccountFragment extends BaseEditAccountFragment {
    /**
     * Assigned in onCreateView. Every callback below reads views through it, so each one depends
     * on the view having been created.
     */
    FragmentEditAccountEnterpriseBinding binding;

    /**
     * IME_ACTION_GO submits the same way as the change button and returns true to consume the
     * action. Any other action returns false.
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_enterprise, container, false);

        // Typing in the password field clears inline errors through the base class watcher.
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // Places the cursor after the existing password text.
        binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());

        // Example: with otpEnabled false, the call is change(password, null). After showOtpField,
        // the OTP field's text is passed as well.
        binding.buttonChange.setOnClickListener(v -> getPresenter().change(
                binding.passwordAppCompatEditText.getText().toString(),
                otpEnabled ? binding.otpAppCompatEditText.getText().toString() : null
        ));
        // The OTP field starts hidden, and otpEnabled is reset so the flag matches the visible
        // form on each view creation.
        binding.otpTextInputLayout.setVisibility(View.GONE);
        otpEnabled = false;
        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // The back button stays hidden until the OTP step. backToAccBtn returns to the password
        // form.
        binding.backBtn.setVisibility(View.GONE);
        binding.backToAccBtn.setOnClickListener(v -> onAccBackPressed());

        return binding.getRoot();
    }

    @Override
    public void renderAccount(Account account) {
        // Fills the form from the account and moves the cursor to the end of the password.
        binding.packageTextView.setText(account.getAccountPackage().toString());
        binding.productIdAppCompatEditText.setText(account.getProductId());
        binding.usernameAppCompatEditText.setText(account.getUsername());
        binding.passwordAppCompatEditText.setText(account.getPassword());
        binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());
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
        // Disables every descendant of the account form while a check runs. hideAccountChecking
        // re-enables them.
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
        // Enters the OTP step. The password field is locked and the OTP field is shown. The
        // product id, username and password layouts are hidden, and backToAccBtn shows the trimmed
        // username of the presenter's account.
        otpEnabled = true;
        binding.passwordAppCompatEditText.setEnabled(false);
        binding.otpTextInputLayout.setVisibility(View.VISIBLE);
        String username = StringUtil.getTrimmedString(getPresenter().getAccount().getUsername());
        binding.backToAccBtn.setText(username);
        binding.backBtn.setVisibility(View.VISIBLE);
        binding.productIdTextInputLayout.setVisibility(View.GONE);
        binding.usernameTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
    }

    /**
     * Reverses showOtpField, clearing otpEnabled so the next change call sends no OTP.
     */
    public void onAccBackPressed() {
        otpEnabled = false;
        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.buttonChange.setVisibility(View.VISIBLE);
        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);
        binding.productIdTextInputLayout.setVisibility(View.VISIBLE);
        binding.usernameTextInputLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVerificationCodeField() {
    }

    public void updateDisabledGet2faTextView() {
    }

    @Override
    public void hideOtpField() {
        // Leaves the product id, username and password layouts in whatever visibility they have.
        // Only the OTP step state is reset.
        otpEnabled = false;
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.otpTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOtpRequired() {
        // Shows the required-field error on the OTP layout after clearing the others.
        resetTextInputLayoutErrors();
        binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void close() {
        // Finishes the current activity and opens MainActivity.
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
    }

    @Override
    public void showUnderVpnMessage(String title, String message) {
        resetTextInputLayoutErrors();
        // The title and message come from the presenter and are shown with an OK button.
        DialogUtil.showInformationDialog(requireContext(), title, message, getString(R.string.ok), null, getActivity());
    }

    @Override
    public void showAccountIsBlocked(Runnable runnable) {
        resetTextInputLayoutErrors();
        // The runnable passed in by the presenter goes to the confirmation dialog labelled with
        // customer_portal.
        DialogUtil.showConfirmationDialog(requireContext(), getString(R.string.message_account_is_blocked),
                getString(R.string.customer_portal), runnable);
    }

    @Override
    public void openCustomerPortal() {
        // Opens the portal link resource with ACTION_VIEW. The two methods below differ only in
        // the string resource used.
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
        // Removes the error text from all four input layouts, including the product id layout that
        // this screen uses instead of a customer id layout.
        binding.productIdTextInputLayout.setError(null);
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

    @Override
    public void showInvalidOtpCode() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.invalid_otp_error);
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }

    @Override
    public void showVerificationCodeInvalid() {
        // Shows the message without clearing any inline field errors.
        DialogUtil.showInformationDialog(getContext(), getString(R.string.verification_code_invalid), null);
    }
}
