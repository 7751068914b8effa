/*
 * Each constructor fills the spinner with three server URLs taken from AboServers and preselects
 * the last one, the default server. getSelectedItem is overridden to read from the same array by
 * position, so callers get a String directly.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import ch.tordevia.passsecurium.core.network.AboServers;

/**
 * Spinner for choosing the dev, staging or prod server. Each entry is an AboServers URL, so that
 * AboServers.fromValue finds it.
 */
public class TestServersSpinner extends AppCompatSpinner {

    /**
     * The order matters: index 2 is DEFAULT, which init preselects, so reordering this array
     * changes the starting choice.
     */
    private final String[] serversArray = {AboServers.DEVELOPER.toString(),
                                           AboServers.STAGING.toString(),
                                           AboServers.DEFAULT.toString()};

    public TestServersSpinner(Context context) {
        super(context);
        init(context);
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

    /**
     * Every constructor calls this after super, so the adapter and the default selection are set
     * no matter how the view is created, whether from code or inflated from XML.
     */
    private void init(Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                                          android.R.layout.simple_spinner_dropdown_item,
                                                          serversArray);
        this.setAdapter(adapter);
        // Index 2 is AboServers.DEFAULT in serversArray.
        this.setSelection(2);
    }

    @Override
    public String getSelectedItem() {
        // This relies on the adapter being built from serversArray, so a selected position is also
        // an index into the array.
        return serversArray[this.getSelectedItemPosition()];
    }
}
