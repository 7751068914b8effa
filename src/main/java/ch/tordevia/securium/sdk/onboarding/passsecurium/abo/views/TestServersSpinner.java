package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import ch.tordevia.securium.sdk.onboaring.BuildConfig;

/**
 * Spinner for choosing the dev, staging or prod API base URL. Each entry is a base URL plus
 * API_VERSION_POSTFIX.
 */
public class TestServersSpinner extends AppCompatSpinner {

    private final String[] serversArray = {BuildConfig.PRIVATE_DEV_URL + BuildConfig.API_VERSION_POSTFIX,
                                           BuildConfig.PRIVATE_STG_URL + BuildConfig.API_VERSION_POSTFIX,
                                           BuildConfig.PRIVATE_PROD_URL + BuildConfig.API_VERSION_POSTFIX};

    public TestServersSpinner(Context context) {
        super(context);
    }

    public TestServersSpinner(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    public TestServersSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TestServersSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TestServersSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init(context);
    }

    public TestServersSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        init(context);
    }

    private void init(Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                                          android.R.layout.simple_spinner_dropdown_item,
                                                          serversArray);
        this.setAdapter(adapter);
        // Index 2 is the prod entry, so prod is the default choice. This depends on the order of
        // serversArray.
        this.setSelection(2);
    }

    @Override
    public String getSelectedItem() {
        // Returns the URL string by indexing serversArray with the selected position. The adapter
        // and the array must stay in the same order, and an item must be selected.
        return serversArray[this.getSelectedItemPosition()];
    }
}
