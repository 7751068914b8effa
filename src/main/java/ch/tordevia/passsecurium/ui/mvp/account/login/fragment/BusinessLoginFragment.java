/*
 * Builds and drives a business-account login screen that offers a username and password form, a
 * Microsoft sign-in button, or both, chosen from the launch arguments. Input is trimmed and handed
 * to the LoginPresenter. The presenter calls back through the show/hide methods to mark field
 * errors, open dialogs or switch to the one-time-code step. The otpEnabled and faEnabled flags,
 * shared with the base class, record which step is active, and onLogin reads otpEnabled to decide
 * whether a code is sent. The Microsoft button saves the customer id and url, then opens the
 * browser. When the fragment is later created with the returned code, that code is submitted from
 * onCreateView.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.databinding.FragmentLoginBusinessBinding;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import java.util.Objects;

import timber.log.Timber;

/**
 * Login screen for business accounts. The launch arguments decide what is shown. The username and
 * password fields and the login button appear only when "PS" is "true", and the Microsoft button
 * only when "MICROSOFT" is "true". When "success_microsoft_auth" is "true", the returned code is
 * submitted as soon as the view is built.
 */
public class BusinessLoginFragment extends BaseLoginFragment {
    /**
     * Set once in onCreateView; every other method reaches the views through it, so none of them
     * may run before the view is created.
     */
    FragmentLoginBusinessBinding binding;
    /**
     * Read from the "customerId" argument and passed unchanged to both presenter login calls and
     * to the Microsoft state save.
     */
    private String customerId;
    private String microsoftClientId;
    private String microsoftTenantId;
    /**
     * Server url from the arguments; its host segment keys the stored Microsoft ids, and the whole
     * value is passed to the Microsoft sign-in calls.
     */
    private String url;
    /**
     * Starts true and is cleared only when the arguments say Microsoft is off; onAccBackPressed
     * reads it so that leaving the code step restores the Microsoft button only when it was
     * offered.
     */
    private boolean isMicrosoft = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text watcher from the base class is attached to all three inputs, so edits to
        // username, password and code all reach the same handler.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_business, container, false);

        binding.usernameAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        Bundle args = getArguments();
        if (args != null) {
            customerId = args.getString("customerId");
        }

        url = args != null ? args.getString("url") : null;

        // Fields are hidden only when arguments exist and "PS" is not exactly "true"; with no
        // arguments at all, the form and the Microsoft button both stay visible.
        if(args != null && !"true".equals(args.getString("PS"))) {
            binding.usernameTextInputLayout.setVisibility(View.GONE);
            binding.passwordTextInputLayout.setVisibility(View.GONE);
            binding.buttonLogin.setVisibility(View.GONE);
        }

        if(args != null && !"true".equals(args.getString("MICROSOFT"))) {
            binding.businessMicrosoftAuth.setVisibility(View.GONE);
            isMicrosoft = false;
        }

        url = args != null ? args.getString("url") : null;

        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // This branch runs when the fragment is rebuilt after the Microsoft redirect: the button
        // is disabled and the spinner shown before the code goes to the presenter, and the
        // password login button is hidden.
        if(args != null && "true".equals(args.getString("success_microsoft_auth"))){
            Timber.d("!_!_!args: " + "%s", args.getString("success_microsoft_auth"));

            showAccountChecking();
            showProgressBar(true);

            // This call reads customerId and url, which were both set above, so it must stay below
            // those assignments.
            microsoftLoginBusiness(args.getString("code"));

            binding.buttonLogin.setVisibility(View.GONE);
        }

        if(args != null && args.containsKey("microsoftClientId")) {
            microsoftClientId = args.getString("microsoftClientId");
        }

        if(args != null && args.containsKey("microsoftTenantId")) {
            microsoftTenantId = args.getString("microsoftTenantId");
        }

        // Wires the Microsoft button's click handler; that handler reads url and the Microsoft
        // ids, which are already assigned by this point.
        initializeUi();

        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        otpEnabled = false;
        faEnabled = false;
        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        // The normal button and the code-step button run the same onLogin, which decides from
        // otpEnabled whether the code is included.
        binding.buttonLogin.setOnClickListener(view -> {
            hideKeyboard();
            onLogin();
        });

        binding.buttonLoginOtp.setOnClickListener(view -> {
            hideKeyboard();
            onLogin();
        });

        binding.buttonLoginOtp.setVisibility(View.GONE);
        binding.backBtn.setVisibility(View.GONE);

        binding.backToAccBtn.setOnClickListener(view -> {
            hideKeyboard();
            onAccBackPressed();
        });

        return binding.getRoot();
    }

    /**
     * Pressing Go on the keyboard submits like the button; returning true consumes the action so
     * the keyboard does not also handle it.
     */
    private TextView.OnEditorActionListener onEditorActionListener = (textView, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onLogin();
            return true;
        }
        return false;
    };

    @Override
    public void showCustomerOrProductIdRequired() {
        resetTextInputLayoutErrors();
    }

    @Override
    public void showCustomerIdIsInvalid() {
        resetTextInputLayoutErrors();
    }

    @Override
    public void showEmailOrUsernameRequired() {
        // Each error method clears all field errors first, so only the field it names shows an
        // error afterwards.
        resetTextInputLayoutErrors();

        binding.usernameTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showEmailIsInvalid() {
    }

    @Override
    public void showProductIdIsInvalid() {
    }

    @Override
    public void show2faRequired() {
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();

        binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showOtpRequired() {
        resetTextInputLayoutErrors();

        binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showAccountAlreadyExists() {
        resetTextInputLayoutErrors();

        binding.usernameTextInputLayout.setError(getString(R.string.account_already_exists));
    }

    @Override
    public void showAccountChecking() {
        // Disabling the Microsoft button blocks a second sign-in, because its click handler acts
        // only while the view is enabled.
        disableEnableControlsView(false, binding.businessMicrosoftAuth);
    }

    @Override
    public void hideAccountChecking() {
        disableEnableControlsView(true, binding.businessMicrosoftAuth);
    }
    @Override
    public void showCommonError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGettingProfileError(String error) {
        resetTextInputLayoutErrors();

        DialogUtil.showInformationDialog(getContext(), error, null);
    }

    @Override
    public void showUnderVpnMessage(String title, String message) {
        resetTextInputLayoutErrors();

        // The activity is passed as the last argument, which the plain dialog calls elsewhere in
        // this fragment do not do.
        DialogUtil.showInformationDialog(requireContext(), title, message, getString(R.string.ok), null, getActivity());
    }

    @Override
    public void showVerificationCodeInvalid() {
    }

    @Override
    public void showAccountIsBlocked(Runnable runnable) {
        resetTextInputLayoutErrors();

        // Confirmation dialog whose customer-portal button runs the runnable supplied by the
        // presenter.
        DialogUtil.showConfirmationDialog(requireContext(), getString(R.string.message_account_is_blocked), getString(R.string.customer_portal), runnable);
    }

    @Override
    public void openCustomerPortal() {
        // Each portal method opens a link from resources in whatever app handles ACTION_VIEW; the
        // three differ only in which string they read.
        Uri uri = Uri.parse(getString(R.string.customer_portal_link));

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void openCustomerDevelopmentPortal(){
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

        String contactInformation = getString(R.string.message_account_not_activated);

        DialogUtil.showInformationDialog(requireContext(), contactInformation, null);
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

        String message = getString(R.string.invalid_otp_error);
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
    public void showOtpField() {
        // Switches to the code step: credentials are locked so the code is checked against the
        // same login, the normal button is replaced by the code button, and the intro texts are
        // hidden.
        otpEnabled = true;
        binding.usernameAppCompatEditText.setEnabled(false);
        binding.passwordAppCompatEditText.setEnabled(false);
        binding.otpTextInputLayout.setVisibility(View.VISIBLE);
        binding.buttonLogin.setVisibility(View.GONE);
        binding.buttonLoginOtp.setVisibility(View.VISIBLE);

        String enteredUsername = StringUtil.getTrimmedString(binding.usernameAppCompatEditText.getText().toString());
        // The back button shows the trimmed username, so the user can see which account the code
        // is for.
        binding.backToAccBtn.setText(enteredUsername);
        binding.backBtn.setVisibility(View.VISIBLE);

        binding.usernameTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
        binding.businessMicrosoftAuth.setVisibility(View.GONE);

        binding.textViewLoginFor.setVisibility(View.GONE);
        binding.textViewLoginFree.setVisibility(View.GONE);
        binding.textViewLoginAnd.setVisibility(View.GONE);
        binding.textViewLoginStandard.setVisibility(View.GONE);
        binding.textViewLoginUsers.setVisibility(View.GONE);
    }

    /**
     * Undoes showOtpField and clears the password, so returning to the account step always
     * requires the password to be entered again.
     */
    public void onAccBackPressed(){
        otpEnabled = false;
        faEnabled = false;
        Objects.requireNonNull(binding.passwordAppCompatEditText.getText()).clear();
        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.usernameAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.buttonLogin.setVisibility(View.VISIBLE);
        binding.buttonLoginOtp.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);
        binding.usernameTextInputLayout.setVisibility(View.VISIBLE);
        if(isMicrosoft) binding.businessMicrosoftAuth.setVisibility(View.VISIBLE);
        binding.textViewLoginFor.setVisibility(View.VISIBLE);
        binding.textViewLoginFree.setVisibility(View.VISIBLE);
        binding.textViewLoginAnd.setVisibility(View.VISIBLE);
        binding.textViewLoginStandard.setVisibility(View.VISIBLE);
        binding.textViewLoginUsers.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVerificationCodeField() {
        // Only flags the verification step and locks the credentials; it changes no visibility.
        faEnabled = true;
        binding.usernameAppCompatEditText.setEnabled(false);
        binding.passwordAppCompatEditText.setEnabled(false);
    }

    @Override
    public void hideOtpField() {
        otpEnabled = false;
        binding.usernameAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.otpTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOtpHint() {
        // When the fragment is not attached, getActivity would give no activity to build the
        // dialog from, so the hint is skipped.
        if (!isAdded()) {
            return;
        }

        DialogUtil.showInformationDialog((AppCompatActivity) getActivity(), getActivity().getString(R.string.otp_title), getActivity().getString(R.string.otp_hint),
                getActivity().getString(R.string.close), null, (AppCompatActivity) getActivity());
    }

    @Override
    public void close() {
        // The activity is finished before MainActivity is started, so this login screen is not
        // left in the back stack.
        getActivity().finish();

        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public LoginPresenter getPresenter() {
        // The base class holds the presenter under a wider type; this fragment needs the
        // login-specific calls.
        return (LoginPresenter) super.getPresenter();
    }

    @Override
    public void onLogin() {
        // Username and code are trimmed and written back into their fields, so the user sees what
        // was sent. The password is sent untrimmed, because spaces may be part of it.
        String userName = StringUtil.getTrimmedString(binding.usernameAppCompatEditText.getText().toString());
        String otp = StringUtil.getTrimmedString(binding.otpAppCompatEditText.getText().toString());
        binding.usernameAppCompatEditText.setText(userName);
        binding.otpAppCompatEditText.setText(otp);
        String password = binding.passwordAppCompatEditText.getText().toString();

        // The code goes only while the code step is active. For example, after showOtpField an
        // entry of " 123456 " is sent as "123456"; before it, null is sent even if the field holds
        // text.
        getPresenter().loginBusiness(customerId, userName, password, !otpEnabled ? null : otp);
    }

    @Override
    public void onLogin2fa(boolean useBackupCode) {
    }

    /**
     * Logs customerId and url, then passes them with the redirect code to the presenter; the
     * Microsoft client and tenant ids are not passed here.
     */
    private void microsoftLoginBusiness(String code){
        Timber.d("microsoftLoginBusiness_customerId: %s", customerId);
        Timber.d("microsoftLoginBusiness_url: %s", url);

        getPresenter().loginBusinessMicrosoft(customerId, url, code);
    }

    @Override
    public void showCommonError(int messageResourceId) {
        // Uses the application context, so the toast can outlive this fragment's activity.
        Toast.makeText(requireActivity().getApplicationContext(), messageResourceId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressBar(boolean isShowProgressBar) {
        if (isShowProgressBar) {
            binding.progressBar.setVisibility(View.VISIBLE);
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void resend2fa() {
    }

    @Override
    public void enable2faResend() {
    }

    @Override
    public void disable2faResend() {
    }

    private void performOperationOnSignOut() {

    }

    private void updateUI(String string) {

    }

    @Override
    protected void resetTextInputLayoutErrors() {
        // Passing null removes both the message and the error state from each layout.
        binding.usernameTextInputLayout.setError(null);
        binding.passwordTextInputLayout.setError(null);
        binding.otpTextInputLayout.setError(null);
    }

    private void showCustomerIdHint() {
        if (!isAdded()) {
            return;
        }

        DialogUtil.showInformationDialog((AppCompatActivity) getActivity(), getActivity().getString(R.string.customer_id), getActivity().getString(R.string.customer_id_hint),
                getActivity().getString(R.string.close), null, (AppCompatActivity) getActivity());
    }

    private void initializeUi() {
        // The anonymous listener checks isEnabled itself, so showAccountChecking blocks a second
        // Microsoft sign-in while a check is running.
        binding.businessMicrosoftAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isEnabled()) {
                    Timber.d("businessMicrosoftAuth.setOnClickListener");

                    // the host part of the url keys the stored Microsoft ids
                    SharedPreferencesUtil.getInstance().setClientId(url.split("/")[2], microsoftClientId);
                    SharedPreferencesUtil.getInstance().setTenantId(url.split("/")[2], microsoftTenantId);

                    String uri = MicrosoftAccountManager.getInstance().uri(url);

                    Timber.d("businessMicrosoftAuth.url: %s", url);

                    // The url, customer id and current activity class are saved before the browser
                    // opens, so the flow can come back to the right screen with the right customer
                    // after redirect.
                    MicrosoftAccountManager.getInstance().saveState(url, customerId, getActivity().getClass());

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }
            }
        });
    }

    private void displayError(Exception exception) {
        showCommonError(exception.getMessage());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resetting the transformation method masks both fields again whenever the screen is
        // paused. The cursor is then put back at the end of the text, so typing resumes where it
        // stopped.
        EditText passwordEditText = binding.passwordTextInputLayout.getEditText();
        EditText otpEditText = binding.otpTextInputLayout.getEditText();

        if (passwordEditText != null) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.length());
        }

        if (otpEditText != null) {
            otpEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            otpEditText.setSelection(otpEditText.length());
        }
    }
}
