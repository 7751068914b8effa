/*
 * Runs the private-account login screen. Buttons and the keyboard's Go action read the trimmed
 * username, the password and the OTP or 2FA code and pass them to the LoginPresenter. The
 * presenter calls back into the show and hide methods, which switch the form between the normal,
 * OTP and 2FA-verification states. The inherited flags otpEnabled and faEnabled record which state
 * is active, and onLogin sends the OTP only while otpEnabled is set. After a 2FA resend, a static
 * Timer counts down 60 seconds, relabels the resend link each second on the UI thread and
 * re-enables it at zero.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.databinding.FragmentLoginPrivateBinding;
import ch.tordevia.passsecurium.ui.mvp.account.registration.RegisterActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PrivateLoginFragment extends BaseLoginFragment
{
    /**
     * Seconds left before the 2FA code can be resent. Being static, it is shared by every instance
     * of this fragment; start resets it to 60 and each timer tick lowers it by one.
     */
    static int interval = 60;
    /**
     * The countdown timer, static like interval. start cancels any timer already held here before
     * replacing it, so only one countdown updates the resend link at a time.
     */
    static Timer timer;

    /**
     * Data binding.
     */
    FragmentLoginPrivateBinding binding;

    /**
     * Shared by the password and OTP fields: the keyboard's Go action submits through onLogin and
     * returns true to consume the event. Any other action returns false, so the field's default
     * handling still runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onLogin();
            return true;
        } else {
            return false;
        }
    };

    public PrivateLoginFragment() {
    }

    /**
     * Sets the normal login state: email and password visible, OTP and 2FA controls hidden,
     * buttonLogin shown. It then applies any pending re-login case before returning the root view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate view
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_private, container, false);

        // set listeners
        binding.emailAppCompatEditText.addTextChangedListener(textWatcher);
        // The same inherited textWatcher observes the email, password and OTP fields.
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        binding.registerTextView.setOnClickListener(v -> goToRegistration());
        // The test-server spinner stays hidden throughout this fragment, yet its selected item is
        // still passed to every presenter call.
        binding.testServersSpinner.setVisibility(View.GONE);

        // OTP and 2FA inputs start hidden; showOtpField and showVerificationCodeField reveal them.
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);

        //2fa
        binding.faTextInputLayout.setVisibility(View.GONE);
        binding.buttonVerifyLater.setVisibility(View.GONE);
        binding.description2faTextView.setVisibility(View.GONE);
        binding.didNtGet2faTextView.setVisibility(View.GONE);
        // The resend link starts clickable and in the accent colour, the same look enable2faResend
        // restores after a countdown.
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        binding.didNtGet2faTextView.setOnClickListener(v -> {
            hideKeyboard();
            resend2fa();
        });

        binding.buttonVerifyLater.setOnClickListener(v -> {
            hideKeyboard();
            onLogin2fa(true);
        });

        // Both flags are reset so a newly created view starts in the normal state, even if a
        // previous view had left one set.
        otpEnabled = false;
        faEnabled = false;
        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);
        binding.buttonLogin2fa.setVisibility(View.GONE);

        binding.buttonLogin2fa.setOnClickListener(v -> {
            hideKeyboard();
            onLogin2fa(false);
        });

        binding.buttonLogin.setOnClickListener(v -> {
            hideKeyboard();
            onLogin();
        });
        binding.buttonLoginOtp.setOnClickListener(v -> {
            hideKeyboard();
            onLogin();
        });

        binding.buttonLogin.setVisibility(View.VISIBLE);
        binding.buttonLoginOtp.setVisibility(View.GONE);



        // A pending re-login case of "otp" or "2fa" reopens the matching step. This must run after
        // the defaults above, because those show methods override the visibilities just set.
        // refreshReLoginCase then consumes the case so it is applied only once.
        if(DialogUtil.reLoginCase != null){
            if(Objects.equals(DialogUtil.reLoginCase, "otp")){
                showOtpField();
            }
            if(Objects.equals(DialogUtil.reLoginCase, "2fa")){
                showVerificationCodeField();
            }
            DialogUtil.refreshReLoginCase();
        }

        // The back button stays hidden until an OTP or 2FA step is shown. backToAccBtn leads back
        // to the normal form through onAccBackPressed.
        binding.backBtn.setVisibility(View.GONE);
        binding.backToAccBtn.setOnClickListener(v -> {
            hideKeyboard();
            onAccBackPressed();
        });

        return binding.getRoot();
    }

    @Override
    public void showEmailOrUsernameRequired() {
        resetTextInputLayoutErrors();
        binding.emailTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();
        binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showAccountAlreadyExists() {
        resetTextInputLayoutErrors();
        binding.emailTextInputLayout.setError(getString(R.string.account_already_exists));
    }

    /**
     * Disables every control inside the activity's cardView while an account check runs;
     * hideAccountChecking re-enables them. If the activity has no cardView, nothing changes.
     */
    @Override
    public void showAccountChecking() {
        ViewGroup contentLayout =  getActivity().findViewById(R.id.cardView);
        if(contentLayout != null){
            disableEnableControls(false, contentLayout);
        }

    }

    @Override
    public void hideAccountChecking() {
        ViewGroup contentLayout =  getActivity().findViewById(R.id.cardView);
        if(contentLayout != null){
            disableEnableControls(true, contentLayout);
        }
    }

    @Override
    public void showCommonError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGettingProfileError(String errorMessage) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(getContext(), errorMessage, null);
    }

    @Override
    public void showUnderVpnMessage(String title, String message) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(
                requireContext(),
                title,
                message,
                getString(R.string.ok),
                null,
                getActivity()
        );
    }

    /**
     * The customer-portal label and the caller's callback are handed to the confirmation dialog,
     * so the action taken from the dialog is whatever the presenter supplied.
     */
    @Override
    public void showAccountIsBlocked(Runnable callback) {
        resetTextInputLayoutErrors();
        DialogUtil.showConfirmationDialog(
                requireContext(),
                getString(R.string.message_account_is_blocked),
                getString(R.string.customer_portal),
                callback
        );
    }

    /**
     * The portal links come from string resources and are opened with ACTION_VIEW by whichever app
     * handles that link. The dev and stage variants below differ only in the resource used.
     */
    @Override
    public void openCustomerPortal() {
        Uri url = Uri.parse(getString(R.string.customer_portal_link));
        startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    @Override
    public void openCustomerDevelopmentPortal() {
        Uri url = Uri.parse(getString(R.string.customer_portal_dev_link));
        startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    @Override
    public void openCustomerStagePortal() {
        Uri url = Uri.parse(getString(R.string.customer_portal_stage_link));
        startActivity(new Intent(Intent.ACTION_VIEW, url));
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
        DialogUtil.showInformationDialog(requireContext(), errorMessage,null);
    }

    @Override
    public void showInvalidOtpCode() {
        resetTextInputLayoutErrors();
        String errorMessage = getString(R.string.invalid_otp_error);
        DialogUtil.showInformationDialog(requireContext(), errorMessage,null);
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
    public void showEmailIsInvalid() {
        resetTextInputLayoutErrors();
        binding.emailTextInputLayout.setError(getString(R.string.email_invalid));
    }

    /**
     * Moves to the OTP step. Email and password are disabled and hidden so the values sent with
     * the code are the ones already entered. buttonLoginOtp replaces buttonLogin, and any 2FA
     * state is cleared because only one step is shown at a time.
     */
    @Override
    public void showOtpField() {
        otpEnabled = true;

        binding.registerTextView.setVisibility(View.GONE);

        binding.emailAppCompatEditText.setEnabled(false);
        binding.passwordAppCompatEditText.setEnabled(false);

        binding.otpTextInputLayout.setVisibility(View.VISIBLE);
        binding.buttonLogin.setVisibility(View.GONE);
        binding.buttonLoginOtp.setVisibility(View.VISIBLE);

        faEnabled = false;
        binding.didNtGet2faTextView.setVisibility(View.GONE);
        binding.buttonLogin2fa.setVisibility(View.GONE);
        binding.faTextInputLayout.setVisibility(View.GONE);

        // The trimmed username labels backToAccBtn, so the user sees which account the code is
        // for.
        String username = StringUtil.getTrimmedString(binding.emailAppCompatEditText.getText().toString());
        binding.backToAccBtn.setText(username);
        binding.backBtn.setVisibility(View.VISIBLE);
        binding.testServersSpinner.setVisibility(View.GONE);

        binding.emailTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);

        binding.textViewLoginFor.setVisibility(View.GONE);
        binding.textViewLoginFree.setVisibility(View.GONE);
        binding.textViewLoginAnd.setVisibility(View.GONE);
        binding.textViewLoginStandard.setVisibility(View.GONE);
        binding.textViewLoginUsers.setVisibility(View.GONE);

    }

    /**
     * Moves to the 2FA step. Unlike the OTP step, email and password stay enabled though hidden,
     * and onLogin2fa and resend2fa still read their values. Both login buttons are hidden; only
     * buttonLogin2fa and the verify-later button submit from here.
     */
    @Override
    public void showVerificationCodeField() {
        faEnabled = true;

        binding.registerTextView.setVisibility(View.GONE);
        binding.buttonLogin.setVisibility(View.GONE);
        binding.buttonLoginOtp.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);

        binding.emailAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);

        otpEnabled = false;
        binding.didNtGet2faTextView.setVisibility(View.VISIBLE);
        binding.buttonLogin2fa.setVisibility(View.VISIBLE);
        binding.faTextInputLayout.setVisibility(View.VISIBLE);

        String username = StringUtil.getTrimmedString(binding.emailAppCompatEditText.getText().toString());
        binding.backToAccBtn.setText(username);
        binding.backBtn.setVisibility(View.VISIBLE);
        binding.testServersSpinner.setVisibility(View.GONE);

        binding.emailTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);

        binding.textViewLoginFor.setVisibility(View.GONE);
        binding.textViewLoginFree.setVisibility(View.GONE);
        binding.textViewLoginAnd.setVisibility(View.GONE);
        binding.textViewLoginStandard.setVisibility(View.GONE);
        binding.textViewLoginUsers.setVisibility(View.GONE);
    }

    /**
     * Returns from the OTP or 2FA step to the normal form. Both flags are cleared and the password
     * is emptied, so the user must retype it, while the username is kept.
     */
    public void onAccBackPressed() {
        otpEnabled = false;
        faEnabled = false;

        Objects.requireNonNull(binding.passwordAppCompatEditText.getText()).clear();
        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);

        binding.emailAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);

        binding.registerTextView.setVisibility(View.VISIBLE);

        binding.buttonLogin.setVisibility(View.VISIBLE);
        binding.buttonLoginOtp.setVisibility(View.GONE);
        binding.testServersSpinner.setVisibility(View.GONE);

        binding.emailTextInputLayout.setVisibility(View.VISIBLE);
        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);

        //2fa
        binding.didNtGet2faTextView.setVisibility(View.GONE);
        binding.buttonLogin2fa.setVisibility(View.GONE);
        binding.faTextInputLayout.setVisibility(View.GONE);

        binding.textViewLoginFor.setVisibility(View.VISIBLE);
        binding.textViewLoginFree.setVisibility(View.VISIBLE);
        binding.textViewLoginAnd.setVisibility(View.VISIBLE);
        binding.textViewLoginStandard.setVisibility(View.VISIBLE);
        binding.textViewLoginUsers.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the accent colour, the normal text and the click listener that disable2faResend
     * replaced with a no-op.
     */
    @Override
    public void enable2faResend() {
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_did_nt_get));
        binding.didNtGet2faTextView.setOnClickListener(v -> {
            hideKeyboard();
            resend2fa();
        });

    }

    /**
     * Puts the current interval into the verification_code_timer text, so the label shows the
     * seconds remaining.
     */
    public void updateDisabledGet2faTextView(){
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_timer, String.valueOf(getInterval())));
    }

    /**
     * Starts the countdown, then shows 60 immediately, because the first tick comes one second
     * later. The empty listener makes the link inert until enable2faResend runs.
     */
    @Override
    public void disable2faResend() {
        //disable 2fa textview
        start();
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_timer, String.valueOf(60)));
        binding.didNtGet2faTextView.setOnClickListener(v -> {
        });

    }

    /**
     * The link is disabled before the request, so repeated taps cannot resend during the
     * countdown. The trimmed username is written back so the field matches what is sent.
     */
    @Override
    public void resend2fa() {
        disable2faResend();
        String unTrimedUsername = binding.emailAppCompatEditText.getText().toString();

        String username = StringUtil.getTrimmedString(unTrimedUsername);
        binding.emailAppCompatEditText.setText(username);
        String password = binding.passwordAppCompatEditText.getText().toString();
        getPresenter().loginPrivateResend2fa(username, password, binding.testServersSpinner.getSelectedItem());
    }

    @Override
    public void showVerificationCodeInvalid() {
        DialogUtil.showInformationDialog(getContext(), getString(R.string.verification_code_invalid), null);
    }

    /**
     * Unlocks email and password, hides the OTP input and sets otpEnabled to false. The login
     * buttons keep their current visibility.
     */
    @Override
    public void hideOtpField() {
        otpEnabled = false;

        binding.registerTextView.setVisibility(View.VISIBLE);

        binding.emailAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);

        binding.otpTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOtpRequired() {
        resetTextInputLayoutErrors();
        binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void show2faRequired() {
        resetTextInputLayoutErrors();
        binding.faTextInputLayout.setError(getString(R.string.error_field_required));
    }

    /**
     * The isAdded guard stops the dialog once the fragment is detached, because getActivity would
     * then give no activity.
     */
    @Override
    public void showOtpHint() {
        if (!isAdded()) {
            return;
        }
        DialogUtil.showInformationDialog((AppCompatActivity) getActivity(), getActivity().getString(R.string.otp_title), getActivity().getString(R.string.otp_hint), getActivity().getString(R.string.close), null, (AppCompatActivity) getActivity());
    }

    /**
     * Finishes the login activity and starts MainActivity, using the same activity as the context.
     */
    @Override
    public void close() {
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void showProgressBar(boolean show) {
    }

    /**
     * Narrows the base presenter to LoginPresenter; if the base holds another type, the cast
     * throws ClassCastException.
     */
    @Override
    public LoginPresenter getPresenter() {
        return (LoginPresenter) super.getPresenter();
    }

    /**
     * The username is trimmed and written back into the field. The OTP is sent only in the OTP
     * state; otherwise null is passed, so text left in the hidden OTP field is ignored.
     */
    @Override
    public void onLogin() {
        String unTrimedUsername = binding.emailAppCompatEditText.getText().toString();

        String username = StringUtil.getTrimmedString(unTrimedUsername);
        binding.emailAppCompatEditText.setText(username);
        String password = binding.passwordAppCompatEditText.getText().toString();
        String otp = binding.otpAppCompatEditText.getText().toString();

        getPresenter().loginPrivate(username, password, otpEnabled ? otp : null, binding.testServersSpinner.getSelectedItem());
    }

    /**
     * With verifyLater true, the code is sent as null with the flag set, skipping the typed value;
     * otherwise the typed 2FA code is sent with false.
     */
    @Override
    public void onLogin2fa(boolean verifyLater) {
        String unTrimedUsername = binding.emailAppCompatEditText.getText().toString();

        String username = StringUtil.getTrimmedString(unTrimedUsername);
        binding.emailAppCompatEditText.setText(username);
        String password = binding.passwordAppCompatEditText.getText().toString();
        String twoFA = binding.faAppCompatEditText.getText().toString();

        if (verifyLater) {
            getPresenter().loginPrivate2fa(username, password, binding.testServersSpinner.getSelectedItem(), null, true);
        } else {
            getPresenter().loginPrivate2fa(username, password, binding.testServersSpinner.getSelectedItem(), twoFA, false);
        }
    }

    private void goToRegistration() {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the email, password, OTP and 2FA field errors before a new error is shown, so only one
     * message is visible at a time.
     */
    @Override
    protected void resetTextInputLayoutErrors() {
        binding.emailTextInputLayout.setError(null);
        binding.passwordTextInputLayout.setError(null);
        binding.otpTextInputLayout.setError(null);
        binding.faTextInputLayout.setError(null);
    }

    /**
     * Re-masks the password and OTP fields whenever the screen pauses, even if the user made them
     * visible. The cursor is then moved to the end of the text, because changing the
     * transformation method would otherwise move it.
     */
    @Override
    public void onPause() {
        super.onPause();
        final EditText passwordEditText = binding.passwordTextInputLayout.getEditText();
        final EditText otpEditText = binding.otpTextInputLayout.getEditText();
        if (passwordEditText != null) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.length());
        }
        if (otpEditText != null) {
            otpEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            otpEditText.setSelection(otpEditText.length());
        }
    }

    /**
     * Begins a 60-second resend countdown and cancels any running one first. The local current
     * lets a task stop its own timer even after the static field points to a newer one.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        final Timer current = new Timer();
        timer = current;

        interval = 60;

        // run executes on the Timer's background thread, so the decrement and all view updates are
        // posted to the UI thread.
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run off the main thread and may fire after the fragment is detached.
                // Without an activity there is nothing to update, so this timer is stopped.
                if(getActivity() == null){
                    current.cancel();
                    return;
                }
                getActivity().runOnUiThread(()
                    -> {
                    interval--;
                    updateDisabledGet2faTextView();
                    // Counting from 60, the first tick gives 59 and the sixtieth gives 0, about 60
                    // seconds after start. At zero the link is re-enabled and the timer now held
                    // in the static field is cancelled.
                    if(interval == 0){
                        enable2faResend();
                        timer.cancel();
                    }
                }
                );
            }
        };
        // The first tick waits one full period, so the 60 set by disable2faResend stays on screen
        // for the first second.
        long delay = 1000L;
        long period = 1000L;
        timer.schedule(t, delay, period);
    }

    private int getInterval() {
        return interval;
    }

    /**
     * This overload and the customer-ID and product-ID checks below are empty here, so calls to
     * them change nothing on this screen.
     */
    @Override
    public void showCommonError(int error) {
    }

    @Override
    public void showCustomerIdIsInvalid() {
    }

    @Override
    public void showCustomerOrProductIdRequired() {
    }

    @Override
    public void showProductIdIsInvalid() {
    }

}
