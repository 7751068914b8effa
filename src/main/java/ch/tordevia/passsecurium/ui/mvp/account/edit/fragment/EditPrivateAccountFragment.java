/*
 * Edits a private account's password, with two follow-up steps for a one-time password (OTP) and
 * an emailed verification code (2fa). onCreateView wires the buttons and the keyboard action to
 * presenter calls: change, changeLogin2fa and changeResend2fa. The presenter answers through the
 * view methods here, which switch the screen between plain password editing, OTP entry and
 * verification-code entry. The inherited flags otpEnabled and faEnabled track the current mode and
 * decide which extra field is sent. A static Timer runs a 60-second countdown on the resend link,
 * updating it on the UI thread, and is cancelled when the view is destroyed.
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
import ch.tordevia.passsecurium.databinding.FragmentEditAccountPrivateBinding;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EditPrivateAccountFragment extends BaseEditAccountFragment {

    FragmentEditAccountPrivateBinding binding;
    /**
     * Static, so it is shared by every instance; start cancels any earlier timer, so only one
     * countdown runs at a time.
     */
    static Timer timer;
    /**
     * Seconds left before resend is allowed. start resets it to 60, and it drops by one per tick
     * on the UI thread.
     */
    static int interval = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_account_private, container, false);
        binding.passwordAppCompatEditText.addTextChangedListener(textWatcher);
        binding.passwordAppCompatEditText.setOnEditorActionListener(onEditorActionListener);
        // Places the cursor after any text already in the field.
        binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());
        // The OTP text is sent only in OTP mode; otherwise the second argument is null.
        binding.buttonChange.setOnClickListener(view -> {
            getPresenter().change(binding.passwordAppCompatEditText.getText().toString(),
                    otpEnabled ? binding.otpAppCompatEditText.getText().toString() : null);
        });
        // Initial state is plain password editing, with all OTP and verification-code controls
        // hidden.
        binding.buttonChange.setVisibility(View.VISIBLE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.faTextInputLayout.setVisibility(View.GONE);
        binding.buttonVerifyLater.setVisibility(View.GONE);
        binding.description2faTextView.setVisibility(View.GONE);

        binding.didNtGet2faTextView.setVisibility(View.GONE);
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        // Starts the countdown before asking for a resend, so the link is greyed out and inert at
        // once.
        binding.didNtGet2faTextView.setOnClickListener(view -> {
            disable2faResend();
            getPresenter().changeResend2fa();
        });
        // Sends true as the third argument, while buttonLogin2fa sends false; both send an empty
        // code when faEnabled is false.
        binding.buttonVerifyLater.setOnClickListener(view -> {
            getPresenter().changeLogin2fa(binding.passwordAppCompatEditText.getText().toString(),
                    faEnabled ? binding.faAppCompatEditText.getText().toString() : "", true);
        });
        // Keeps the flags in step with the OTP and 2fa fields hidden above each time the view is
        // created.
        this.otpEnabled = false;
        this.faEnabled = false;

        binding.otpAppCompatEditText.addTextChangedListener(textWatcher);
        binding.otpAppCompatEditText.setOnEditorActionListener(onEditorActionListener);

        binding.buttonLogin2fa.setVisibility(View.GONE);
        binding.buttonLogin2fa.setOnClickListener(view -> getPresenter().changeLogin2fa(binding.passwordAppCompatEditText.getText().toString(),
                faEnabled ? binding.faAppCompatEditText.getText().toString() : "", false));

        binding.backBtn.setVisibility(View.GONE);
        binding.backToAccBtn.setOnClickListener(view -> onAccBackPressed());

        // A static re-login case of "otp" or "2fa" opens the screen directly in that mode; any
        // other non-null value leaves password mode as it is.
        if (DialogUtil.reLoginCase != null) {
            if (Objects.equals(DialogUtil.reLoginCase, "otp"))
                showOtpField();

            if (Objects.equals(DialogUtil.reLoginCase, "2fa"))
                showVerificationCodeField();

            DialogUtil.refreshReLoginCase();
        }

        return binding.getRoot();
    }

    @Override
    public void renderAccount(final Account item) {
        // Fills the form from the account and moves the cursor to the end of the loaded password.
        this.binding.packageTextView.setText(item.getAccountPackage().toString());
        this.binding.emailAppCompatEditText.setText(item.getUsername());
        this.binding.passwordAppCompatEditText.setText(item.getPassword());
        this.binding.passwordAppCompatEditText.setSelection(binding.passwordAppCompatEditText.length());
    }

    @Override
    public void showPasswordRequired() {
        // Clears every field error first, so only the password field shows one.
        resetTextInputLayoutErrors();
        this.binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showTheSamePasswordValue() {
        resetTextInputLayoutErrors();
        this.binding.passwordTextInputLayout.setError(getString(R.string.editaccout_password_not_changed));
    }

    @Override
    public void showAccountChecking() {
        // Disables the form controls while the presenter checks the account; hideAccountChecking
        // re-enables them.
        disableEnableControls(false, binding.accountForm);
    }

    @Override
    public void hideAccountChecking() {
        disableEnableControls(true, binding.accountForm);
    }

    @Override
    public void showCommonError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOtpField() {
        otpEnabled = true;
        binding.passwordAppCompatEditText.setEnabled(false);
        binding.otpTextInputLayout.setVisibility(View.VISIBLE);
        binding.buttonChange.setVisibility(View.VISIBLE);

        faEnabled = false;
        binding.didNtGet2faTextView.setVisibility(View.GONE);
        binding.buttonLogin2fa.setVisibility(View.GONE);
        binding.faTextInputLayout.setVisibility(View.GONE);

        String reducedString = StringUtil.getTrimmedString(getPresenter().getAccount().getUsername());

        binding.backToAccBtn.setText(reducedString);

        binding.backBtn.setVisibility(View.VISIBLE);

        binding.emailTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showVerificationCodeField() {
        otpEnabled = false;
        // In verification mode buttonChange is hidden, so input is sent only through
        // buttonLogin2fa or buttonVerifyLater.
        binding.buttonChange.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.emailAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);

        faEnabled = true;
        binding.didNtGet2faTextView.setVisibility(View.VISIBLE);
        binding.buttonLogin2fa.setVisibility(View.VISIBLE);
        binding.faTextInputLayout.setVisibility(View.VISIBLE);

        String reducedString = StringUtil.getTrimmedString(getPresenter().getAccount().getUsername());
        binding.backToAccBtn.setText(reducedString);

        binding.backBtn.setVisibility(View.VISIBLE);

        binding.emailTextInputLayout.setVisibility(View.GONE);
        binding.passwordTextInputLayout.setVisibility(View.GONE);
    }

    /**
     * Returns to plain password editing by clearing both flags and restoring the email and
     * password layouts; it leaves any running countdown alone.
     */
    public void onAccBackPressed() {
        this.otpEnabled = false;
        this.faEnabled = false;
        binding.backBtn.setVisibility(View.GONE);
        binding.otpTextInputLayout.setVisibility(View.GONE);
        binding.emailAppCompatEditText.setEnabled(true);
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.buttonChange.setVisibility(View.VISIBLE);
        binding.emailTextInputLayout.setVisibility(View.VISIBLE);
        binding.passwordTextInputLayout.setVisibility(View.VISIBLE);

        binding.didNtGet2faTextView.setVisibility(View.GONE);
        binding.buttonLogin2fa.setVisibility(View.GONE);
        binding.faTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideOtpField() {
        this.otpEnabled = false;
        binding.passwordAppCompatEditText.setEnabled(true);
        binding.otpTextInputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOtpRequired() {
        resetTextInputLayoutErrors();
        this.binding.otpTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showProgressBar(boolean visible) {
    }

    @Override
    public void enable2faResend() {
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_did_nt_get));
        binding.didNtGet2faTextView.setOnClickListener(view -> {
            disable2faResend();
            getPresenter().changeResend2fa();
        });
    }

    @Override
    public void disable2faResend() {
        // The empty listener replaces the resend action, so clicks during the countdown do
        // nothing.
        start();
        binding.didNtGet2faTextView.setTextColor(getResources().getColor(R.color.cardview_dark_background));
        // The literal 60 matches the reset value in start; the first tick one second later shows
        // 59.
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_timer, String.valueOf(60)));
        binding.didNtGet2faTextView.setOnClickListener(view -> {
        });
    }

    public void updateDisabledGet2faTextView() {
        // Reads the static interval, so the label shows the shared countdown.
        binding.didNtGet2faTextView.setText(getString(R.string.verification_code_timer, String.valueOf(getInterval())));
    }

    @Override
    public void show2faRequired() {
        resetTextInputLayoutErrors();
        this.binding.faTextInputLayout.setError(getString(R.string.error_field_required));
    }

    @Override
    public void close() {
        // Finishes the current activity, then uses it to start MainActivity.
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
    }

    @Override
    public void openCustomerPortal() {
        // Opens the customer portal address from a string resource with ACTION_VIEW; the two
        // methods below differ only in the resource used.
        Uri uri = Uri.parse(getString(R.string.customer_portal_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void openCustomerDevelopmentPortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_dev_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void openCustomerStagePortal() {
        Uri uri = Uri.parse(getString(R.string.customer_portal_stage_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void resetTextInputLayoutErrors() {
        // Clears all four field errors; each show method calls this before setting its own error
        // or dialog.
        this.binding.emailTextInputLayout.setError(null);
        this.binding.passwordTextInputLayout.setError(null);
        this.binding.otpTextInputLayout.setError(null);
        this.binding.faTextInputLayout.setError(null);
    }

    public void start() {
        // Cancels any earlier countdown so two timers never decrement interval together.
        if (timer != null) timer.cancel();
        timer = new Timer();
        interval = 60;
        // Ticks run on the Timer thread after a one-second delay and then every second. The
        // decrement and view updates are posted to the UI thread. Example: start sets 60, and
        // after about 60 ticks interval reaches 0, so the link is re-enabled and the timer stops.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick when the fragment is no longer attached to an activity.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    interval--;
                    updateDisabledGet2faTextView();
                    if (interval == 0) {
                        enable2faResend();
                        timer.cancel();
                    }
                });
            }
        }, 1000, 1000);
    }

    private int getInterval() {
        return interval;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away, so later ticks cannot update detached
        // views.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    private TextView.OnEditorActionListener onEditorActionListener = (view, i, keyEvent) -> {
        // The keyboard GO action submits exactly like buttonChange. Returning true consumes it,
        // and other actions return false for default handling.
        if (i == EditorInfo.IME_ACTION_GO) {
            getPresenter().change(binding.passwordAppCompatEditText.getText().toString(),
                    otpEnabled ? binding.otpAppCompatEditText.getText().toString() : null);
            return true;
        }
        return false;
    };

    @Override
    public void showInvalidOtpCode() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.invalid_otp_error);
        // requireContext throws if the fragment is detached, while showVerificationCodeInvalid and
        // showGettingProfileError use getContext instead.
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showVerificationCodeInvalid() {
        // This dialog does not clear field errors first.
        DialogUtil.showInformationDialog(getContext(), getString(R.string.verification_code_invalid), null);
    }

    @Override
    public void showGettingProfileError(String message) {
        resetTextInputLayoutErrors();
        DialogUtil.showInformationDialog(getContext(), message, null);
    }

    @Override
    public void showUnderVpnMessage(String title, String message) {
        resetTextInputLayoutErrors();
        // Shows the caller's title and message with an OK button and passes the activity along.
        DialogUtil.showInformationDialog(requireContext(),
                title, message, getString(R.string.ok), null, getActivity());
    }

    @Override
    public void showAccountIsBlocked(Runnable runnable) {
        resetTextInputLayoutErrors();
        // The caller's runnable goes to the confirmation dialog together with the customer portal
        // label.
        DialogUtil.showConfirmationDialog(requireContext(),
                getString(R.string.message_account_is_blocked),
                getString(R.string.customer_portal),
                runnable);
    }

    @Override
    public void showAccountNotActivated() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.message_account_not_activated);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showSessionExpired() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.message_session_expired);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showInvalidCredentials() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.message_incorrect_username_or_password);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }

    @Override
    public void showUnexpectedError() {
        resetTextInputLayoutErrors();
        final String message = getString(R.string.message_unexpected_error);
        DialogUtil.showInformationDialog(requireContext(), message, null);
    }
}
