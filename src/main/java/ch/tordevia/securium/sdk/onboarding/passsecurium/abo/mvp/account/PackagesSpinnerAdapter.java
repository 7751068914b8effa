/*
 * Array adapter for the package spinner that colours each row's text by its position, taken from a
 * fixed four-entry colour table. The closed spinner and its dropdown rows both go through
 * paintLabel after ArrayAdapter has bound the text. The constructors only pass through to
 * ArrayAdapter's matching constructors.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PackagesSpinnerAdapter extends ArrayAdapter {

    /**
     * Indexed directly by adapter position, so the adapter must hold at most four items; position
     * 4 would throw ArrayIndexOutOfBoundsException. For example, the item at position 2 is drawn
     * in the third colour.
     */
    public static final int[] colors = {Color.parseColor("#03A7A7"),
            Color.parseColor("#21B8D5"),
            Color.parseColor("#1A99DC"),
            Color.parseColor("#8490A5")};

    public PackagesSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public PackagesSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public PackagesSpinnerAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    public PackagesSpinnerAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public PackagesSpinnerAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public PackagesSpinnerAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // Layouts without android.R.id.text1 are returned unpainted instead of failing.
        if (textView != null) {
            paintLabel(textView, position);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same painting as the dropdown, so the selected item in the closed spinner keeps its row
        // colour.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        if (textView != null) {
            paintLabel(textView, position);
        }
        return view;
    }

    /**
     * Wraps the text ArrayAdapter already set in a span covering its whole length, from 0 to
     * length, and writes it back. Calling it again on a recycled view only replaces the colour.
     */
    private void paintLabel(TextView textView, int position) {
        Spannable spannable = new SpannableString(textView.getText());
        spannable.setSpan(new ForegroundColorSpan(colors[position]), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
