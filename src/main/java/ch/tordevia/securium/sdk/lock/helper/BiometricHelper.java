/*
 * Wraps the AndroidX biometric prompt for one fragment. The constructor binds a BiometricPrompt to
 * the fragment and to the caller's callback, which receives every result, while showPrompt and
 * cancelPrompt start and stop it. canAuthenticate checks beforehand that strong biometrics are
 * usable, and its static form serves callers that only have a Context.
 */
package ch.tordevia.securium.sdk.lock.helper;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

public class BiometricHelper {

    private final Fragment fragment;
    private final BiometricPrompt biometricPrompt;

    public BiometricHelper(Fragment fragment, BiometricPrompt.AuthenticationCallback authenticationCallback) {
        this.fragment = fragment;
        this.biometricPrompt = new BiometricPrompt(this.fragment, authenticationCallback);
    }

    public boolean canAuthenticate() {
        // fragment.getContext() is null while the fragment is detached, so call this only while it
        // is attached.
        return BiometricHelper.canAuthenticate(fragment.getContext());
    }

    public static boolean canAuthenticate(Context context) {
        // Any other status, such as no hardware or nothing enrolled, gives false.
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void showPrompt() {
        // Pressing the negative button ends the prompt and is reported to the callback as an
        // error.
        biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Use security code")
                .build());
    }

    public void cancelPrompt() {
        this.biometricPrompt.cancelAuthentication();
    }

}
