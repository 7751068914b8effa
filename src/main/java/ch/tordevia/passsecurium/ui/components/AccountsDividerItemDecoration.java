package ch.tordevia.passsecurium.ui.components;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider line between the rows of the accounts list, drawn with the theme's list divider.
 */
public class AccountsDividerItemDecoration extends DividerItemDecoration {

    public AccountsDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
