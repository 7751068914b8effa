/*
 * Shows the locally stored accounts in a list and leads from there to adding or editing one.
 * onCreate wires the data-bound layout, the toolbar, the list and the floating button. onResume
 * refills the adapter from AccountsManager every time the screen comes back, so changes made on
 * other screens show up on return. Both home and back start MainActivity, and the presenter the
 * MVP base class asks for is a stub whose methods do nothing.
 */
package ch.tordevia.passsecurium.ui.mvp.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.databinding.ActivityAccountsBinding;
import ch.tordevia.passsecurium.ui.components.AccountsDividerItemDecoration;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public class AccountsActivity extends BaseMvpActivity {
	ActivityAccountsBinding binding;

	private AccountsAdapter mAccountsAdapter;

	public AccountsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_accounts);

		setSupportActionBar(binding.toolbar);

		// The adapter starts empty; rows only arrive in onResume, which runs after onCreate.
		mAccountsAdapter = new AccountsAdapter();
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

		binding.accountsRecyclerView.setAdapter(mAccountsAdapter);
		binding.accountsRecyclerView.setLayoutManager(mLayoutManager);
		binding.accountsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		binding.accountsRecyclerView.addItemDecoration(new AccountsDividerItemDecoration(binding.accountsRecyclerView.getContext()));

		// The floating button opens the add-account flow through the inherited
		// startAddAccountActivity.
		binding.fab.setOnClickListener(view -> startAddAccountActivity());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Starts MainActivity without consuming the event, so the call still falls through to
			// the superclass.
			startActivity(new Intent(getBaseContext(), MainActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back starts MainActivity in place of the default handling; super.onBackPressed is not
		// called, so this activity is not finished here.
		startActivity(new Intent(getBaseContext(), MainActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadAccountsList();
	}

	private void reloadAccountsList() {
		List<Account> localAccounts = AccountsManager.getInstance().localAccounts();
		// A null list becomes an empty one because the adapter's addAll ignores null, while an
		// empty list clears the rows left over from the previous resume.
		if (localAccounts == null) {
			localAccounts = new ArrayList<>(0);
		}
		mAccountsAdapter.addAll(localAccounts);
	}

	@Override
	public MvpPresenter createPresenter() {
		return new MvpPresenter() {
			@Override
			public void attachView(MvpView mvpView) {

			}

			@Override
			public void detachView() {

			}

			@Override
			public void detachView(boolean b) {

			}

			@Override
			public void destroy() {

			}
		};
	}
}
