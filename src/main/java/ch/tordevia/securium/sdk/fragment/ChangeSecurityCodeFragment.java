/*
 * Collects a new security code, its confirmation and an optional hint, checks them locally, and
 * passes them to the host activity. Typing in any field clears every field's error. Pressing the
 * change button runs the checks in a fixed order and stops at the first failure. When all checks
 * pass, the inputs are cleared and the host activity's onChangeSecurityCode receives the code held
 * in oldSecurityCode together with the new code and hint.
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
import ch.tordevia.securium.sdk.databinding.FragmentChangeSecurityCodeBinding;
import ch.tordevia.securium.sdk.lock.LockFragment;

public class ChangeSecurityCodeFragment extends Fragment {

    /**
     * Assigned in onCreateView, so every method that reads it must run after the view exists.
     */
    FragmentChangeSecurityCodeBinding binding;

    /**
     * Read only when the change button is clicked, so a value set at any time before that click is
     * the one sent to the activity.
     */
    public String oldSecurityCode;

    public static ChangeSecurityCodeFragment newInstance() {
        return new ChangeSecurityCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_security_code, container, false);

        // One shared watcher is attached to all three fields, so editing any one of them clears
        // the errors on all three layouts.
        binding.passwordEditText.addTextChangedListener(textWatcher);
        binding.confirmEditText.addTextChangedListener(textWatcher);
        binding.hintEditText.addTextChangedListener(textWatcher);

        // The lambda reads the field on each click rather than copying it when the view is
        // created.
        binding.changeButton.setOnClickListener(view -> attemptToChangeSecurityCode(oldSecurityCode));

        return binding.getRoot();
    }

    private void clearEditTexts() {
        if (binding.passwordEditText != null) {
            binding.passwordEditText.setText("");
        }
        if (binding.confirmEditText != null) {
            binding.confirmEditText.setText("");
        }
        if (binding.hintEditText != null) {
            binding.hintEditText.setText("");
        }
    }

    private void clearTextInputLayoutErrors() {
        binding.passwordTextInputLayout.setError(null);
        binding.confirmTextInputLayout.setError(null);
        binding.hintTextInputLayout.setError(null);
    }

    /**
     * The first failing check shows one error and returns, checking in order: empty code, empty
     * confirmation, code shorter than LockFragment.PASSWORD_MIN_LENGTH, then mismatch. For
     * example, "abc" with confirmation "abc" passes both empty checks and then fails the length
     * check (3 < 5), so the error appears on the code field, not the confirmation. The hint may
     * stay empty.
     */
    private void attemptToChangeSecurityCode(String oldSecurityCode) {
        String password = binding.passwordEditText.getText().toString();
        String confirm = binding.confirmEditText.getText().toString();
        String hint = binding.hintEditText.getText().toString();

        if (TextUtils.isEmpty(password)) {
            binding.passwordTextInputLayout.setError(getString(R.string.error_field_required));
            return;
        }

        if (TextUtils.isEmpty(confirm)) {
            binding.confirmTextInputLayout.setError(getString(R.string.error_field_required));
            return;
        }

        if (password.length() < LockFragment.PASSWORD_MIN_LENGTH) {
            binding.passwordTextInputLayout.setError(getString(R.string.error_short_password));
            return;
        }

        if (!password.equals(confirm)) {
            binding.confirmTextInputLayout.setError(getString(R.string.error_confirm_not_match));
            return;
        }

        // The fields are cleared before the activity is notified, so the typed values stay only in
        // the local variables passed below.
        clearEditTexts();

        final FragmentActivity activity = getActivity();

        // If the host does not implement the callback interface, the fields are still cleared but
        // nothing is sent.
        if (activity instanceof OnSecurityCodeFragmentActionsInterface) {
            ((OnSecurityCodeFragmentActionsInterface) activity)
                    .onChangeSecurityCode(oldSecurityCode, password, hint);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearTextInputLayoutErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
