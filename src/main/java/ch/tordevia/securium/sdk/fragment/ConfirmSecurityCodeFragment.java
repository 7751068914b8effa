/*
 * Asks for the current master password, then lets the user either go on to change it or turn the
 * security code off. Both buttons first check that the field is not empty and then compare the
 * entry with the stored master password through PreferencesUtils. On failure, the error appears
 * under the password field and stays there until the next edit. On success, the field is cleared
 * and the entered password is handed to the host activity through the matching callback.
 */
package ch.tordevia.securium.sdk.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.activity.callback.OnSecurityCodeFragmentActionsInterface;
import ch.tordevia.securium.sdk.databinding.FragmentConfirmSecurityCodeBinding;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

public class ConfirmSecurityCodeFragment extends Fragment {

    FragmentConfirmSecurityCodeBinding binding;

    public static ConfirmSecurityCodeFragment newInstance() {
        return new ConfirmSecurityCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_security_code, container, false);

        // Any edit removes the error shown by a failed attempt.
        binding.passwordEditText.addTextChangedListener(textWatcher);

        binding.changeButton.setOnClickListener(view -> attemptToChangeSecurityCode());

        binding.turnOffButton.setOnClickListener(view -> attemtToTurnOffSecurityCode());

        return binding.getRoot();
    }

    /**
     * A correct password is passed on to the change-code screen, where it serves as the code being
     * replaced.
     */
    private void attemptToChangeSecurityCode() {
        String password = binding.passwordEditText.getText().toString();

        if (TextUtils.isEmpty(password)) {
            showInputError(R.string.error_field_required);
            return;
        }

        // An empty entry is caught before this stored-password check, so the check only sees
        // non-empty input.
        if (!PreferencesUtils.validMasterPassword(getActivity(), password)) {
            showInputError(R.string.error_incorrect_password);
            return;
        }

        clearEditText();

        FragmentActivity activity = getActivity();

        // Nothing happens past clearing the field if the host activity lacks the callback
        // interface.
        if (activity instanceof OnSecurityCodeFragmentActionsInterface) {
            ((OnSecurityCodeFragmentActionsInterface) activity)
                    .onNavigateToChangeSecurityCodeFragment(password);
        }
    }

    /**
     * Runs the same two checks as the change path; only the callback on success differs.
     */
    private void attemtToTurnOffSecurityCode() {
        String password = binding.passwordEditText.getText().toString();

        if (TextUtils.isEmpty(password)) {
            showInputError(R.string.error_field_required);
            return;
        }

        if (!PreferencesUtils.validMasterPassword(getActivity(), password)) {
            showInputError(R.string.error_incorrect_password);
            return;
        }

        clearEditText();

        FragmentActivity activity = getActivity();

        if (activity instanceof OnSecurityCodeFragmentActionsInterface) {
            ((OnSecurityCodeFragmentActionsInterface) activity).onTurnOffSecurityCode(password);
        }
    }

    /**
     * Resolves a string resource id and shows it through the String overload, so both overloads
     * put the error on the same layout.
     */
    private void showInputError(int error) {
        showInputError(getString(error));
    }

    private void showInputError(String error) {
        binding.passwordTextInputLayout.setError(error);
    }

    private void clearEditText() {
        binding.passwordEditText.setText("");
    }

    /**
     * Clears the error on every text change, including the clear done after a successful check.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            binding.passwordTextInputLayout.setError(null);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
