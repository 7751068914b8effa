/*
 * First step of business login: reads a customer id, checks that the corporate URL built from it
 * is well-formed, and fetches the auth types for that id. It then replaces itself with a business
 * login fragment whose string arguments come from the result. A 404 still proceeds, with no auth
 * type; any other failure shows an error dialog. The login button belongs to the activity layout.
 * It is disabled while the request runs, re-enabled afterwards, and once the next fragment is
 * shown its click is redirected to that fragment's onLogin. The pending request is held in a
 * composite disposable that is cleared when the fragment is destroyed.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.MicrosoftAuthTypesService;
import ch.tordevia.passsecurium.core.network.entries.common.AuthType;
import ch.tordevia.passsecurium.core.util.DialogUtil;
import ch.tordevia.passsecurium.databinding.FragmentCustomerIdBuisnessBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

import timber.log.Timber;

public class BusinessCustomerIdFragment extends Fragment {
    FragmentCustomerIdBuisnessBinding binding;

    /**
     * Holds the in-flight auth-types request so that onDestroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Despite its name, this is false while a request runs and true otherwise. It is passed
     * straight through as the button's enabled state.
     */
    private boolean isUnloadingAuthType = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_id_buisness, container, false);
        binding.whatIsCustomerIdView
                .setOnClickListener(v -> showCustomerIdHint());
        binding.customerIdEditText.addTextChangedListener(createTextWatcher());
        binding.buttonLogin.setOnClickListener(v -> onNext());
        return binding.getRoot();
    }

    public void onNext() {
        // Trimming means input made only of spaces takes the empty branch and gets the
        // required-field error.
        String customerId = binding.customerIdEditText.getText().toString().trim();

        if (!customerId.isEmpty()) {
            // The id is validated indirectly: it is embedded in the corporate URL, and that whole
            // URL must match the platform WEB_URL pattern.
            String url = ApiFactory.urlAboCorporate(customerId);
            boolean isValid = Patterns.WEB_URL.matcher(url).matches();
            if (isValid) {
                isUnloadingAuthType = false;
                // Disabling the activity's login button prevents a second request while one is
                // running.
                setLoginButtonEnabled(isUnloadingAuthType);

                // The request runs on the io scheduler. Callbacks are delivered on the main thread
                // because they touch views and the fragment manager.
                compositeDisposable.add(MicrosoftAuthTypesService.getInstance(customerId).getAuthTypes()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<AuthType>() {
                            @Override
                            public void onSuccess(AuthType authType) {
                                // The URL returned in the response becomes the url argument of the
                                // next fragment.
                                showFragment(authType, customerId, authType.getUrl());
                                isUnloadingAuthType = true;
                                setLoginButtonEnabled(isUnloadingAuthType);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception thrown while building the message, for example by
                                // getString on a fragment that is no longer attached, is only
                                // logged. The button is still re-enabled below.
                                try {
                                    if (e instanceof HttpException) {
                                        HttpException httpException = (HttpException) e;
                                        // A 404 is not treated as an error. It continues with a
                                        // null type, which gives MICROSOFT "false" and PS "true".
                                        if (httpException.code() == 404) {
                                            showFragment(null, customerId, null);
                                        } else {
                                            displayError(getString(R.string.connection_error_message));
                                        }
                                    } else if (e instanceof SocketTimeoutException) {
                                        displayError(getString(R.string.message_failed_to_connect_to_endpoint));
                                    } else {
                                        displayError(getString(R.string.connection_error_message)); // check internet connection
                                    }
                                } catch (Exception ex) {
                                    Timber.d(ex);
                                }
                                // Runs on every error path, including when the dialog code above
                                // threw.
                                isUnloadingAuthType = true;
                                setLoginButtonEnabled(isUnloadingAuthType);
                                e.printStackTrace();
                            }
                        }));
            } else {
                binding.customerIdInputLayout.setError(getString(R.string.invalid_client_id));
            }
        } else {
            resetTextInputLayoutErrors();
            binding.customerIdInputLayout.setError(getString(R.string.error_field_required));
        }
    }
    
    /**
     * Every flag is stored as a string. success_microsoft_auth is always "false" here, unlike the
     * path in the activity that resumes after external authentication.
     */
    private void showFragment(AuthType type, String customerId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("success_microsoft_auth", "false");
        bundle.putString("MICROSOFT", type != null ? type.getMicrosoft() : "false");
        // With no type the value is "true". If getMicrosoft() is "false", the response's getPs()
        // value is used. Otherwise it is "false". For example, microsoft "true" gives PS "false",
        // and microsoft "false" with ps "true" gives PS "true".
        bundle.putString("PS", type != null ? (type.getMicrosoft().equals("false") ? type.getPs() : "false") : "true");
        bundle.putString("customerId", customerId);
        bundle.putString("url", url);

        // The client and tenant ids are added only when a response was received.
        if (type != null) {
            bundle.putString("microsoftClientId", type.getClientId());
            bundle.putString("microsoftTenantId", type.getTenantId());
        }
        BaseLoginFragment businessLoginFragment = BaseLoginFragment.newBusinessFragment();
        businessLoginFragment.setArguments(bundle);

        // The button is hidden only when the value is exactly "true". Its listener is still
        // replaced below.
        if (type != null && type.getMicrosoft().equals("true")) {
            requireActivity().findViewById(R.id.buttonLogin).setVisibility(View.GONE);
        }
        // From now on a click hides the keyboard and calls onLogin on the new fragment instead of
        // onNext.
        requireActivity().findViewById(R.id.buttonLogin).setOnClickListener(v -> {
            hideKeyboard();
            (businessLoginFragment).onLogin();
        });

        // No back-stack entry is added, so pressing back does not return to the customer id step.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerForFragment, businessLoginFragment)
                .commit();
    }

    private void resetTextInputLayoutErrors() {
        binding.customerIdInputLayout.setError(null);
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showCustomerIdHint() {
        // The dialog and its strings need the host activity, so nothing is shown while the
        // fragment is detached.
        if (!isAdded()) {
            return;
        }

        DialogUtil.showInformationDialog((AppCompatActivity) getActivity(),
                getActivity().getString(R.string.customer_id), getActivity().getString(R.string.customer_id_hint),
                getActivity().getString(R.string.close), null, (AppCompatActivity) getActivity());
    }

    /**
     * Clears the customer id error as soon as the text changes.
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                resetTextInputLayoutErrors();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // nothing to do
            }
        };
    }

    private void setLoginButtonEnabled(boolean enabled) {
        // The button lives in the activity layout, not in this fragment's binding, so it is looked
        // up through the activity. requireActivity throws if the fragment is detached.
        requireActivity().findViewById(R.id.buttonLogin).setEnabled(enabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending request, so its callbacks no longer run, and the container
        // stays usable.
        compositeDisposable.clear();
    }

    /**
     * Same logic as the BaseLoginFragment helper, because this class extends Fragment directly and
     * cannot inherit it.
     */
    private boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = requireActivity().getCurrentFocus();
        if (v == null) {
            v = new View(requireContext());
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void displayError(String errorMessage) {
        // Shows the message in an information dialog rather than as a field error.
        DialogUtil.showInformationDialog(requireContext(), errorMessage, null);
    }
}
