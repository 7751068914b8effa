/*
 * Binds a list of Account objects to RecyclerView rows built from the data-bound item layout.
 * addAll swaps in a new list, and onBindViewHolder turns each account into an AccountsRowContent
 * for the row's binding. A tap on a row opens EditAccountActivity with that account's id.
 */
package ch.tordevia.passsecurium.ui.mvp.accounts;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.databinding.ItemAccountsBinding;
import ch.tordevia.passsecurium.ui.mvp.account.edit.EditAccountActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountHolder> {

	private List<Account> accountList = new ArrayList<>();

	public AccountsAdapter() {/* Empty */}

	/**
	 * Replaces the whole list rather than appending to it; a null argument is ignored and leaves
	 * the current rows as they are.
	 */
	public void addAll(Collection<? extends Account> list) {
		if (list != null) {
			accountList.clear();
			accountList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public AccountsAdapter.AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemAccountsBinding itemAccountsBinding = ItemAccountsBinding
				.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		return new AccountHolder(itemAccountsBinding.getRoot());
	}

	@Override
	public void onBindViewHolder(AccountHolder holder, int position) {
		Account account = accountList.get(position);
		// The details line joins the package name and the developer info with no separator between
		// them.
		AccountsRowContent accountsRowContent =
				new AccountsRowContent(account.getTitle(),
						account.getAccountPackage().toString() + account.getDeveloperInfo(),
						account.getAccountDrawable());
		holder.binding.setAccountContent(accountsRowContent);
	}

	public static void setImageDrawable(ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
	}

	@Override
	public int getItemCount() {
		return accountList.size();
	}

	public class AccountHolder extends RecyclerView.ViewHolder {
		ItemAccountsBinding binding;

		public AccountHolder(View v) {
			super(v);
			binding = DataBindingUtil.bind(v);
			// The holder is an inner class, so this click handler can read accountList at the
			// moment of the click.
			binding.content.setOnClickListener(view -> {
				int position = getAdapterPosition();
				// NO_POSITION means the row is no longer tied to an adapter item, for example
				// while it is being removed, so the tap is dropped.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				Intent intent = new Intent(view.getContext(), EditAccountActivity.class);
				// The id travels under the "extra_name_accountId" key, and a reader of the extra
				// has to use this exact string.
				intent.putExtra("extra_name_accountId", accountList.get(position).getId());
				view.getContext().startActivity(intent);
			});

		}
	}
}
