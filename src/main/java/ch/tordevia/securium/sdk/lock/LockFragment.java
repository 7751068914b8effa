/*
 * Full-screen lock dialog that lets the user in through a master password or a biometric prompt.
 * LockHelper's singleton supplies the layout and styling config plus a delegate that receives
 * start and stop events, provides an optional action text and can disable biometrics. Both paths
 * end in unlock, which hides the keyboard and passes the password to LockHelper.onUnlock; the
 * biometric path passes null. The dialog saves the status bar flags and color in onStart and
 * restores them in onStop. It shows the biometric prompt in onResume and cancels it in onPause.
 */
package ch.tordevia.securium.sdk.lock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.lock.config.LockScreenConfig;
import ch.tordevia.securium.sdk.lock.helper.BiometricHelper;
import ch.tordevia.securium.sdk.lock.util.DialogUtils;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.google.android.material.textfield.TextInputLayout;

public class LockFragment extends DialogFragment {

    /**
     * Number of consecutive wrong passwords after which the hint dialog is offered.
     */
    public static final int ATTEMPTS_MAX = 3;
    public static final int PASSWORD_MIN_LENGTH = 5;

    /**
     * Counts wrong passwords only. Empty input and successful unlocks leave it as is, and it
     * returns to 0 only when it reaches ATTEMPTS_MAX.
     */
    private int attempts = 0;

    ImageView fingerprintImageView;
    TextInputLayout passwordTextInputLayout;
    AppCompatEditText passwordEditText;
    AppCompatButton buttonUnlock;
    TextView actionTextView;

    private BiometricHelper biometricHelper;

    // Preventing of double click
    private long mLastClickTime = 0;
    /**
     * Shared by the unlock button and the Enter key. With a last accepted press at 1000 ms, a
     * press at 1150 ms is ignored (1150 <= 1200), while one at 1250 ms runs doUnlock.
     */
    private static final long MIN_TIME_BETWEEN_CLICKS = 200; // ms

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_LockScreenTheme);
        // Only a successful authentication acts; it unlocks with a null password. Errors and
        // failed attempts just call the superclass.
        biometricHelper = new BiometricHelper(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                unlock(null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final LockScreenConfig config = LockHelper.getInstance().getLockScreenConfig();
        final View v;
        // A non-zero custom layout replaces the default one, so it must contain the same view ids
        // that are looked up below.
        if ((config != null) && (config.getCustomLayoutRes() != 0)) {
            v = inflater.inflate(config.getCustomLayoutRes(), container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_lock, container, false);
        }

        fingerprintImageView = v.findViewById(R.id.fingerprintImageView);
        passwordTextInputLayout = v.findViewById(R.id.input_password_layout);
        passwordEditText = v.findViewById(R.id.input_password);
        buttonUnlock = v.findViewById(R.id.btn_unlock);
        actionTextView = v.findViewById(R.id.actionText);

        // Resize mode lets the window shrink when the keyboard opens, keeping the password field
        // and button on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Consume clicks on the root view
        v.setOnClickListener(clicked -> { });

        // Lets the user reopen the prompt after dismissing it, subject to the same checks as on
        // resume.
        fingerprintImageView.setOnClickListener(clicked -> triggerBiometricAuthentication());

        buttonUnlock.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() > mLastClickTime + MIN_TIME_BETWEEN_CLICKS) {
                mLastClickTime = SystemClock.elapsedRealtime();
                doUnlock();
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordTextInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Acts only on a real Enter key event outside the click window. IME actions that arrive
        // with a null event return false, so the editor's default handling applies.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //Explicitly check for the keycode
                if (SystemClock.elapsedRealtime() <= mLastClickTime + MIN_TIME_BETWEEN_CLICKS ||
                        event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    doUnlock();
                    return true;
                }
            }
        });

        // Only resource values greater than 0 are applied; otherwise the layout's own values stay.
        if (config != null) {
            if (config.getLogoRes() > 0) {
                LockUtils.setImageResourceOrIgnore(v, R.id.imageView, config.getLogoRes());
            }

            if (config.getFingerprintRes() > 0) {
                LockUtils.setImageResourceOrIgnore(v, R.id.fingerprintImageView, config.getFingerprintRes());
            }

            if (config.getMasterPasswordColorRes() > 0) {
                LockUtils.setTextColorOrIgnore(v, R.id.input_password, config.getMasterPasswordColorRes());
            }

            if (config.getUnlockButtonTextColorRes() > 0) {
                LockUtils.setTextColorOrIgnore(v, R.id.btn_unlock, config.getUnlockButtonTextColorRes());
            }
        }

        String actionText = LockHelper.getInstance()
                .getDelegate()
                .getActionText();

        // A null action text shows the fingerprint icon; any other text replaces it. The prompt is
        // still triggered on resume either way.
        if (actionText == null) {
            actionTextView.setVisibility(View.GONE);
            fingerprintImageView.setVisibility(View.VISIBLE);
        } else {
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(actionText);
            fingerprintImageView.setVisibility(View.GONE);
        }

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back finishes the host activity instead of dismissing the dialog, so leaving the lock
        // screen also closes what it covers.
        return new Dialog(getActivity(), this.getTheme()) {
            @Override
            public void onBackPressed() {
                //do not dismiss on back pressed
                requireActivity().finish();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        configureStatusBarColor();


        // The delegate is told after the status bar is recolored, and in onStop after it is
        // restored.
        LockHelper.getInstance().getDelegate().onLockFragmentStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with cancelPrompt in onPause, so the prompt is shown each time the dialog returns
        // to the foreground and never stays open while it is paused.
        triggerBiometricAuthentication();
    }

    @Override
    public void onPause() {
        super.onPause();

        biometricHelper.cancelPrompt();
    }

    @Override
    public void onStop() {
        super.onStop();

        unconfigureStatusBarColor();

        LockHelper.getInstance().getDelegate().onLockFragmentStop(this);
    }

    public void showNeedPassword() {
        passwordTextInputLayout.setError(getString(R.string.error_field_required));
    }

    public void showWrongPassword() {
        passwordTextInputLayout.setError(getString(R.string.error_incorrect_password));
    }

    public void showToShortPassword() {
        passwordTextInputLayout.setError(getString(R.string.error_short_password));
    }

    /**
     * The dialog appears only while the fragment is attached and a non-empty hint is stored.
     */
    public void showHint() {
        if (isAdded()) {
            String hint = PreferencesUtils.getHint(getContext());

            if (!TextUtils.isEmpty(hint)) {
                DialogUtils.showHintDialog((AppCompatActivity)getActivity());
            }
        }
    }

    /**
     * Hides the keyboard before handing off, using the password field's window token even on the
     * biometric path.
     */
    public void unlock(@Nullable String password) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

        LockHelper.getInstance().onUnlock((AppCompatActivity)getActivity(), password);
    }

    /**
     * Does nothing if the fragment is detached. Checks run in order: empty input, stored-password
     * match, then minimum length. A failure clears the field only for the first two checks.
     */
    public void doUnlock() {
        if (!isAdded()) {
            return;
        }
        final FragmentActivity activity = getActivity();

        final String password = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(password)) {
            passwordEditText.setText("");
            showNeedPassword();
            return;
        }

        if (!PreferencesUtils.validMasterPassword(activity, password)) {
            passwordEditText.setText("");
            showWrongPassword();

            // Pre-increment compares the new count, so the hint shows on the third wrong entry
            // (counts 1, 2, 3) and the count goes back to 0.
            if (++attempts == ATTEMPTS_MAX) {
                attempts = 0;
                showHint();
            }

            return;
        }

        if (password.length() < PASSWORD_MIN_LENGTH) {
            showToShortPassword();
            return;
        }

        unlock(password);
    }

    /**
     * Saved in configureStatusBarColor and used by unconfigureStatusBarColor, so onStart must run
     * before onStop for the restore to be meaningful.
     */
    private int prevWindowFlags;
    private int prevStatusBarColor;

    private void configureStatusBarColor() {
        Window window = getActivity().getWindow();
        prevWindowFlags = window.getAttributes().flags;
        prevStatusBarColor = window.getStatusBarColor();

        final int color = LockHelper.getInstance().getLockScreenConfig().getStatusBarColorRes();

        // The translucent flag is cleared and the bar-background flag set, so the window draws the
        // status bar in the color set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(color));
    }

    private void unconfigureStatusBarColor() {
        Window window = getActivity().getWindow();
        // The mask is the saved flags plus both status bar flags, so those two return to their
        // saved state and every saved flag is set again. Flags outside the mask are left
        // unchanged.
        window.setFlags(prevWindowFlags, prevWindowFlags
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(prevStatusBarColor);
    }

    /**
     * Returns without prompting unless all three hold: the user enabled biometric use, the
     * delegate has not disabled it, and the device can authenticate.
     */
    private void triggerBiometricAuthentication() {
        if (!PreferencesUtils.getUseTouchId(getActivity())) {
            return;
        }

        if (LockHelper.getInstance().getDelegate().isTouchIdDisabled()) {
            return;
        }

        if (!biometricHelper.canAuthenticate()) {
            return;
        }

        biometricHelper.showPrompt();
    }
}
