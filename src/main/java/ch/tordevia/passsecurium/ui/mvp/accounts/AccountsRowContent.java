/*
 * Plain holder for one account row's title, details text and profile picture, filled by
 * AccountsAdapter and handed to the row's data binding.
 */
package ch.tordevia.passsecurium.ui.mvp.accounts;

import android.graphics.drawable.Drawable;

public class AccountsRowContent {

	public String title;
	public String details;
	public Drawable profileDrawable;

	public AccountsRowContent(String title, String details, Drawable profileDrawable) {
		this.title = title;
		this.details = details;
		this.profileDrawable = profileDrawable;
	}
}
