/*
 * Shows the enterprise sign-in form (product ID, username, password and an optional one-time code)
 * and passes what the user submits to the presenter through loginEnterprise. onCreateView inflates
 * the data-bound layout and routes both login buttons and the Go key to onLogin. The presenter
 * then calls back through the view methods below to mark a field as required or invalid, show
 * result dialogs, open portal pages or close the screen. showOtpField switches the form to a code
 * step and sets otpEnabled, which makes onLogin send the code; onAccBackPressed returns to the
 * credential step. Field errors are cleared before any new one is set, so at most one field shows
 * an error.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.databinding.FragmentLoginEnterpriseBinding;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import java.util.Objects;

public class EnterpriseLoginFragment extends BaseLoginFragment {
    /**
     * Data-binding handle for the inflated layout. It is assigned in onCreateView, so every method
     * below that touches a view assumes that call has already run.
     */
    FragmentLoginEnterpriseBinding binding;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view, and the framework
        // attaches it to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_enterprise, container, false);

        // The inherited text watcher goes on all four inputs (the OTP one is wired further down),
        // so edits in any field reach the same handler.
        binding.productIdAppCompatEditText.addTextChangedListener(textWatcher);
        binding.usernameAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);
        binding.whatIsProductIdTextView.setOnClickListener((t) -> {
            showProductIdHint();
        });
        // Each freshly inflated view starts at the credential step: the OTP layout, the OTP button
        // and the back button are hidden and both step flags are cleared, whatever state an
        // earlier view left.
        binding.otpTextInputLayout.setVisibility(View.GONE);

        binding.otpTextInputLayout.setVisibility(View.GONE);
        this.otpEnabled = false;
        this.faEnabled = false;

        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);
        // Both buttons take the same submit path as the Go key below, with the keyboard hidden
        // first.
        binding.buttonLogin.setOnClickListener(view ->  {
            hideKeyboard();
            onLogin();
        });
        binding.buttonLoginOtp.setOnClickListener(view ->  {
            hideKeyboard();
            onLogin();
        });

        binding.buttonLoginOtp.setVisibility(View.GONE);

        binding.backBtn.setVisibility(View.GONE);

        // During the code step this button carries the username set in showOtpField and returns
        // the form to the credential step.
        binding.backToAccBtn.setOnClickListener((t) -> {
            hideKeyboard();
            onAccBackPressed();
        });

        return binding.getRoot();
    }

    @Override
    public void showProgressBar(boolean isProgress) {
    }

    @Override
    public void showCustomerOrProductIdRequired() {
        // Errors are cleared first so that only the field named here is marked. For example, a
        // missing product ID after an earlier username error shows only under the product ID.
        resetTextInputLayoutErrors();
        binding.productIdTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showEmailOrUsernameRequired() {
        resetTextInputLayoutErrors();
        binding.usernameTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();
        binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showCommonError(@StringRes int errorMessage) {
    }

    @Override
    public void showAccountAlreadyExists() {
        resetTextInputLayoutErrors();
        binding.usernameTextInputLayout.setError(getString(R.string.account_already_exists));
    }

    @Override
    public void showAccountChecking() {
        System.out.println("showAccountChecking()");
    }

    @Override
    public void hideAccountChecking() {
        System.out.println("hideAccountChecking()");
    }

    @Override
    public void showCommonError(@NonNull String validationMessage) {
        // The caller's text is shown as a long toast rather than as a field error or dialog, so
        // existing field errors stay in place.
        Toast.makeText(getActivity(), validationMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGettingProfileError(@NonNull String message) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(getContext(), message, null);
    }

    @Override
    public void showUnderVpnMessage(@NonNull String title, @NonNull String message) {
        resetTextInputLayoutErrors();
        // requireContext throws IllegalStateException if the fragment is not attached, so this may
        // only be called while the screen is attached.
        DialogUtil.showInformationDialog(requireContext(), title, message, getString(R.string.ok), null, getActivity());
    }

    @Override
    public void showAccountIsBlocked(@NonNull Runnable runAfterConfirm) {
        resetTextInputLayoutErrors();
        DialogUtil.showConfirmationDialog(requireContext(), getString(R.string.message_account_is_blocked), getString(R.string.customer_portal), runAfterConfirm);
    }

    @Override
    public void openCustomerPortal() {
        // The URL comes from a string resource, and ACTION_VIEW lets whichever app handles the
        // link open it. startActivity throws ActivityNotFoundException if no app handles it; the
        // two variants below follow the same pattern with other resources.
        Uri url = Uri.parse(getString(R.string.customer_portal_link));

        startActivity(new Intent(Intent.ACTION_VIEW, url));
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
        // The account-state and credential failures below share one shape: clear field errors,
        // then show an information dialog with a fixed message resource.
        String message = getString(R.string.message_account_not_activated);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showSessionExpired() {
        resetTextInputLayoutErrors();
        String message = getString(R.string.message_session_expired);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showInvalidOtpCode() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.invalid_otp_error);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showInvalidCredentials() {
        resetTextInputLayoutErrors();
        String message = getString(R.string.message_incorrect_username_or_password);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showUnexpectedError() {
        resetTextInputLayoutErrors();
        String message = getString(R.string.message_unexpected_error);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showCustomerIdIsInvalid() {
        // not used
    }

    @Override
    public void showOtpField() {
        // Setting otpEnabled makes the next onLogin pass the OTP text to the presenter instead of
        // null.
        otpEnabled = true;
        // Username and password are disabled and hidden, but their text is kept, so the second
        // submit resends the same credentials together with the code.
        binding.productIdAppCompatEditText.setVisibility(View.GONE);
        binding.usernameAppCompatEditText.setEnabled(false);
        binding.passwordAppCompatEditText.setEnabled(false);
        binding.otpTextInputLayout.setVisibility(View.VISIBLE);

        // The trimmed username becomes the label of the account button that leads back through
        // onAccBackPressed; for example, " user1 " shows as "user1".
        final String account = StringUtil.getTrimmedString(binding.usernameAppCompatEditText.getText().toString());
        binding.backToAccBtn.setText(account);

        binding.backBtn.setVisibility(View.VISIBLE);
        binding.usernameTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
        binding.productIdTextInputLayout.setVisibility(View.GONE);
        binding.textViewLoginInfo.setVisibility(View.GONE);
    }

    public void onAccBackPressed() {
        // Clearing otpEnabled makes the next submit send null as the code, and faEnabled is reset
        // as well so that neither step flag survives.
        otpEnabled = false;
        faEnabled = false;
        // The password is wiped, so going back always requires typing it again before the next
        // submit.
        Objects.requireNonNull(binding.passwordAppCompatEditText.getText()).clear();

        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.usernameAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.buttonLogin.setVisibility(View.VISIBLE);
        binding.buttonLoginOtp.setVisibility(View.GONE);

        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);
        binding.usernameTextInputLayout.setVisibility(View.VISIBLE);
        // Both the product ID input and its layout are restored because showOtpField hides each of
        // them separately.
        binding.productIdAppCompatEditText.setVisibility(View.VISIBLE);
        binding.productIdTextInputLayout.setVisibility(View.VISIBLE);
        binding.textViewLoginInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmailIsInvalid() {
        // not used
    }

    @Override
    public void showVerificationCodeField() {
        // Only the product ID and username inputs are hidden here, and the visibility of the
        // password and OTP fields is left unchanged.
        faEnabled = true;
        binding.productIdAppCompatEditText.setVisibility(View.GONE);
        binding.usernameAppCompatEditText.setVisibility(View.GONE);
        binding.usernameAppCompatEditText.setEnabled(false);
        binding.passwordAppCompatEditText.setEnabled(false);
    }

    @Override
    public void showVerificationCodeInvalid() {
        // not used
    }

    @Override
    public void hideOtpField() {
        // Unlike onAccBackPressed, this only hides the OTP layout and re-enables the inputs. It
        // leaves the password text and the visibility of the credential layouts unchanged.
        otpEnabled = false;

        binding.productIdAppCompatEditText.setEnabled(true);
        binding.usernameAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.otpTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOtpRequired() {
        resetTextInputLayoutErrors();
        binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void enable2faResend() {
        // not used
    }

    @Override
    public void disable2faResend() {
        // not used
    }

    @Override
    public void resend2fa(){
        // not used
    }

    @Override
    public void onLogin2fa(boolean resend) {
        // not used
    }

    @Override
    public void showOtpHint() {

        // getActivity is null while the fragment is detached, so the dialog is skipped instead of
        // being built on a null activity.
        if (!isAdded()) {
            return;
        }

        DialogUtil.showInformationDialog(getActivity(),
                getActivity().getString(R.string.otp_title),
                getActivity().getString(R.string.otp_hint),
                getActivity().getString(R.string.close),
                null,
                getActivity());
    }

    @Override
    public void showProductIdIsInvalid() {
        resetTextInputLayoutErrors();
        binding.productIdTextInputLayout.setError(getString(R.string.productid_is_invalid));
    }

    @Override
    public void show2faRequired() {
        // not used
    }

    @Override
    public void close(){
        // The login activity is finished before the main screen is launched, so back navigation
        // from the main screen does not return here.
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public LoginPresenter getPresenter() {
        // The cast assumes the attached presenter is a LoginPresenter; any other type would throw
        // ClassCastException at the first login.
        return (LoginPresenter) super.getPresenter();
    }

    @Override
    public void onLogin() {
        // Product ID, username and OTP are trimmed and written back, so the fields show exactly
        // what is sent; for example, " user1 " becomes "user1". The password is read untouched, so
        // leading or trailing spaces stay part of it.
        String productId = StringUtil.getTrimmedString(binding.productIdAppCompatEditText.getText().toString());
        String username = StringUtil.getTrimmedString(binding.usernameAppCompatEditText.getText().toString());
        String otp = StringUtil.getTrimmedString(binding.otpAppCompatEditText.getText().toString());

        binding.productIdAppCompatEditText.setText(productId);
        binding.usernameAppCompatEditText.setText(username);
        binding.otpAppCompatEditText.setText(otp);

        String password = binding.passwordAppCompatEditText.getText().toString();

        // The code is sent only after showOtpField has set otpEnabled. On the credential step null
        // is passed, even if the hidden OTP field still holds text.
        getPresenter().loginEnterprise(productId, username, password, !otpEnabled ? null : otp);
    }

    @Override
    protected void resetTextInputLayoutErrors() {
        // Passing null removes the error message from each layout.
        binding.productIdTextInputLayout.setError(null);
        binding.usernameTextInputLayout.setError(null);
        binding.passwordTextInputLayout.setError(null);
        binding.otpTextInputLayout.setError(null);
    }

    private void showProductIdHint() {

        if (!isAdded()) {
            return;
        }

        DialogUtil.showInformationDialog(getActivity(),
                getActivity().getString(R.string.product_id),
                getActivity().getString(R.string.product_id_hint),
                getActivity().getString(R.string.close),
                null,
                getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // getEditText returns null when a layout has no EditText child, which is why the checks
        // below guard against null.
        EditText passwordEditText = binding.passwordTextInputLayout.getEditText();
        EditText otpEditText = binding.otpTextInputLayout.getEditText();

        if (passwordEditText != null) {
            // Pausing re-masks the password and OTP, so a field revealed earlier is hidden again
            // on return. The cursor is then placed after the last character.
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.length());
        }

        if (otpEditText != null) {
            otpEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            otpEditText.setSelection(otpEditText.length());
        }
    }

    /**
     * This listener is created with the instance, so it already exists when onCreateView attaches
     * it to the password and OTP inputs.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = (view, actionId, event) -> {
        // Only the Go action submits. Returning false for other actions leaves them to the
        // editor's default handling, such as moving focus on Next.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onLogin();
            return true;
        } else {
            return false;
        }
    };
}
