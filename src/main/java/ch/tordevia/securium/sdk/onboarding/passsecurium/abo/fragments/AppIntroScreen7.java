/*
 * Registration slide of the intro: it shows an e-mail, password and confirmation form and hands
 * the entered values, plus the test-server spinner's choice, to a RegisterPresenter when the
 * create button is pressed. The presenter answers through the RegisterView methods, which mark one
 * field with an error, swap the form for a progress bar, or show dialogs. A success dialog's OK
 * finishes the host activity, and "back to login" only hides this fragment. Any edit in the three
 * fields clears all errors, so a message lasts only until the user types again.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.register.RegisterPresenter;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.register.RegisterView;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views.TestServersSpinner;
import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public class AppIntroScreen7 extends MvpFragment<RegisterView, RegisterPresenter> implements ISlideBackgroundColorHolder,
        RegisterView {

    LinearLayout rootLayout;
    View accountForm;
    ProgressBar progressBar;
    TextView textViewBackToLogin;
    TextInputLayout textInputLayoutEmail, textInputLayoutPassword, textInputLayoutConfirmPassword;
    Button buttonCreate;
    /**
     * Its selected item goes to registerAccount on every create click, even while its card is
     * hidden.
     */
    TestServersSpinner testServersSpinner;
    CardView developerCardView;

    public static AppIntroScreen7 newInstance() {
        return new AppIntroScreen7();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode lets the soft keyboard slide the window up over the focused field instead of
        // shrinking the slide; it is skipped when there is no activity or window yet.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro_screen7, container, false);
        rootLayout = view.findViewById(R.id.rootLayout);
        accountForm = view.findViewById(R.id.account_form);
        progressBar = view.findViewById(R.id.progressBar);
        textViewBackToLogin = view.findViewById(R.id.textViewBackToLogin);
        textViewBackToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rather than removes this fragment, so it stays in the manager with its
                // typed text and can be shown again.
                getFragmentManager().beginTransaction().hide(AppIntroScreen7.this).commit();
            }
        });

        buttonCreate = view.findViewById(R.id.buttonCreate);
        buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are cleared first so only the presenter's next verdict is visible.
                // The text fields read below are assigned later in this method, which works
                // because a click can only arrive after onCreateView has returned.
                resetTextInputLayoutErrors();
                presenter.registerAccount(textInputLayoutEmail.getEditText().getText().toString(),
                        textInputLayoutPassword.getEditText().getText().toString(),
                        textInputLayoutConfirmPassword.getEditText().getText().toString(),
                        testServersSpinner.getSelectedItem());
            }
        });

        textInputLayoutEmail = view.findViewById(R.id.emailTextInputLayout);
        textInputLayoutPassword = view.findViewById(R.id.passwordTextInputLayout);
        textInputLayoutConfirmPassword = view.findViewById(R.id.сonfirmPasswordTextInputLayout);
        // One shared watcher on all three fields clears every error as soon as any of them is
        // edited.
        textInputLayoutEmail.getEditText().addTextChangedListener(textWatcher);
        textInputLayoutPassword.getEditText().addTextChangedListener(textWatcher);
        textInputLayoutConfirmPassword.getEditText().addTextChangedListener(textWatcher);

        developerCardView = view.findViewById(R.id.testServerCardView);
        testServersSpinner = view.findViewById(R.id.serverSpinner);
        // The test-server card starts hidden.
        developerCardView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getDefaultBackgroundColor() {
        return Color.parseColor("#EEEEEE");
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Guards against a colour arriving before onCreateView has assigned rootLayout; such a
        // call is ignored.
        if (rootLayout != null) rootLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    private void resetTextInputLayoutErrors() {
        textInputLayoutPassword.setError(null);
        textInputLayoutEmail.setError(null);
        textInputLayoutConfirmPassword.setError(null);
    }

    @Override
    public void showEmailRequired() {
        // Each error method clears all three layouts first, so at most one field shows an error at
        // a time.
        resetTextInputLayoutErrors();
        textInputLayoutEmail.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showEmailIsInvalid() {
        resetTextInputLayoutErrors();
        textInputLayoutEmail.setError(getString(R.string.email_invalid));
    }

    @Override
    public void showPasswordRequired() {
        resetTextInputLayoutErrors();
        textInputLayoutPassword.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordConfirmRequired() {
        resetTextInputLayoutErrors();
        textInputLayoutConfirmPassword.setError(getString(R.string.error_field_required));
    }

    @Override
    public void showPasswordNotMatchedWithConfirmation() {
        resetTextInputLayoutErrors();
        textInputLayoutConfirmPassword.setError(getString(R.string.password_confirmation_does_not_match));
    }

    @Override
    public void showPasswordIsNotStrongEnough() {
        resetTextInputLayoutErrors();
        textInputLayoutPassword.setError(getString(R.string.password_is_not_strong_enough));
    }

    @Override
    public void showActivateAboFreeAccountBeforeUse() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.user_registered);
        alert.setMessage(R.string.user_registered_message);
        // OK goes through closeView, which finishes the activity, so a successful registration
        // ends the whole flow.
        alert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                closeView();
            }
        });
        alert.create().show();
    }

    @Override
    public void showProgress() {
        // Hiding the form while the bar shows stops edits and repeated create clicks during a
        // request; hideProgress reverses both.
        progressBar.setVisibility(View.VISIBLE);
        accountForm.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        accountForm.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCommonError(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(text);
        // A null listener means OK only dismisses the dialog and the form stays open.
        alert.setNegativeButton(R.string.ok, null);
        alert.create().show();
    }

    @Override
    public void closeView() {
        // Finishes the host activity, not just this slide.
        getActivity().finish();
    }

    /**
     * Built as a field initializer, so it already exists when onCreateView attaches it to the
     * three fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            resetTextInputLayoutErrors();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
