/*
 * Shows the edit screen for one account. It loads the account from intent extras, picks an edit
 * fragment by the account's subscription package, and adds that fragment into the content
 * container. The toolbar gets the edit menu, and back and up both open the accounts list.
 */
package ch.tordevia.passsecurium.ui.mvp.account.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.databinding.ActivityEditAccountBinding;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.account.edit.fragment.BaseEditAccountFragment;
import ch.tordevia.passsecurium.ui.mvp.accounts.AccountsActivity;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import timber.log.Timber;

public class EditAccountActivity extends BaseMvpActivity {
    ActivityEditAccountBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(EditAccountActivity.this, R.layout.activity_edit_account);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        BaseEditAccountFragment baseEditAccountFragment = null;

        // An empty Account is the default when neither extra is present. The account-id extra wins
        // over the Microsoft extra when both are set.
        Account account = new Account();
        if (getIntent().hasExtra("extra_name_accountId")) {
            account = Account.accountBy(getIntent().getLongExtra("extra_name_accountId", -1));
        } else if (getIntent().hasExtra("microsoftAccount")){
            account = Account.accountBy(MicrosoftAccountManager.getInstance().getAccountId());
        }

        Timber.d("!!!EditAccountActivity");

        // The account's package decides which fragment is built. Any package not listed here
        // leaves the fragment null.
        switch (account.getAccountPackage()) {
            case ABO_FREE:
            case ABO_STANDARD:
                baseEditAccountFragment = BaseEditAccountFragment.newPrivateFragment(account);
                Timber.d("!!!EditAccountActivity.ABO_STANDARD");
                break;

            // There is no break here, so ABO_PREMIUM falls through and gets the same business
            // fragment as ABO_CORPORATE.
            case ABO_PREMIUM:
                Timber.d("!!!EditAccountActivity.ABO_PREMIUM");
            case ABO_CORPORATE:
                // With the microsoftAccount extra, the business fragment also receives the
                // manager's URL and the intent's "code" extra.
                if (getIntent().hasExtra("microsoftAccount")) {
                    Timber.d("!!!EditAccountActivity.ABO_CORPORATE.MICROSOFT_ACCOUNT_URL");
                    baseEditAccountFragment = BaseEditAccountFragment.newBusinessFragment(account,
                            MicrosoftAccountManager.getInstance().getUrl(), getIntent().getStringExtra("code"));
                } else {
                    Timber.d("!!!EditAccountActivity.ABO_CORPORATE.else");
                    baseEditAccountFragment = BaseEditAccountFragment.newBusinessFragment(account);
                }
                break;

            case ENTERPRISE:
                Timber.d("!!!EditAccountActivity.ENTERPRISE");
                baseEditAccountFragment = BaseEditAccountFragment.newEnterpriseFragment(account);
                break;
        }

        // The fragment is only added when the container is empty. After the activity is recreated,
        // the restored fragment stays and no duplicate is stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, baseEditAccountFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AccountsActivity and does not call super, so the default back handling does
        // not run.
        final Intent intent = new Intent(getBaseContext(), AccountsActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_account_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Returning false leaves delete unconsumed, so Android passes the item on to the
            // fragments' own option handlers.
            case R.id.action_delete:
                return false;

            // The toolbar's home/up button reuses the back behaviour.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public MvpBasePresenter createPresenter() {
        // A plain presenter carries no screen-specific logic; the fragments do the editing work.
        return new MvpBasePresenter();
    }
}
