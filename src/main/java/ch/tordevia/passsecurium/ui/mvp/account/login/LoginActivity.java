/*
 * Hosts the login flow and, on first creation only, adds one login fragment to the container
 * chosen by boolean intent extras. The extras privateAccount, businessAccount, microsoftAccount
 * and enterpriseAccount are checked in that order, and the first one set to true wins. If there
 * are no extras or no flag is true, the container stays empty. On recreation the fragment manager
 * restores the fragment that was added before.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.databinding.ActivityLoginBinding;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.account.login.fragment.BaseLoginFragment;
import ch.tordevia.passsecurium.ui.mvp.account.login.fragment.BusinessCustomerIdFragment;
import ch.tordevia.passsecurium.ui.mvp.account.login.fragment.BusinessLoginFragment;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public class LoginActivity extends BaseMvpActivity {

    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // The saved state is null only on first creation. After a rotation the fragment manager
        // restores the earlier fragment, so adding another one here would stack a second fragment
        // on top of it.
        if (bundle == null) {
            showFragmentByCondition();
        }
    }

    private void showFragmentByCondition() {
        // getBoolean returns false for a missing key. If privateAccount and businessAccount are
        // both true, only the private fragment is shown.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("privateAccount")) {
            navigateToFragment(BaseLoginFragment.newPrivateFragment());
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("businessAccount")) {
            navigateToFragment(new BusinessCustomerIdFragment());
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("microsoftAccount")) {
            // These arguments resume a business login after external authentication. Every flag is
            // stored as the string "true" or "false", not as a boolean. The customer id and url
            // come from the account manager singleton, and code comes from the launching intent.
            Bundle bundle = new Bundle();
            bundle.putString("success_microsoft_auth", "true");
            bundle.putString("MICROSOFT", "true");
            bundle.putString("PS", "false");
            bundle.putString("customerId", MicrosoftAccountManager.getInstance().getCustomerId());
            bundle.putString("url", MicrosoftAccountManager.getInstance().getUrl());
            bundle.putString("code", getIntent().getExtras().getString("code"));
            // The cast holds because newBusinessFragment constructs a BusinessLoginFragment.
            // setArguments then replaces the empty bundle that the factory attached.
            BusinessLoginFragment loginFragment = ((BusinessLoginFragment) BaseLoginFragment.newBusinessFragment());
            loginFragment.setArguments(bundle);
            navigateToFragment(loginFragment);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("enterpriseAccount")) {
            navigateToFragment(BaseLoginFragment.newEnterpriseFragment());
        }
    }

    private void navigateToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add is used rather than replace because this runs only when the container is still
        // empty.
        transaction.add(R.id.containerForFragment, fragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

}
