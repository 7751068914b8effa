/*
 * Builds round avatar drawables that show short initials text, all with the same size, colour and
 * font. The two convenience overloads only reduce their input to a string and then delegate to the
 * single-String builder.
 */
package ch.tordevia.passsecurium.core.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.amulyakhare.textdrawable.TextDrawable;

public class AccountIconUtil {

    /**
     * Get icon for any given text
     *
     */
    public static Drawable getIcon(String... text) {
        // null check
        String initials = "";
        if (text == null) return getIcon(initials);

        for (String value : text) {
            if (value != null && value.trim().length() > 0) {
                initials = initials + value.trim().charAt(0);
            }
        }
        return getIcon(initials);
    }

    /**
     * Cuts text to maxInitialLength, e.g. ("Alice", 2) gives "Al"; shorter text passes unchanged,
     * and a negative limit throws from substring.
     */
    public static Drawable getIcon(String text, int maxInitialLength) {
        if (text == null || text.equals("")) return getIcon("");
        return text.length() < maxInitialLength ?
            getIcon(text):
            getIcon(text.substring(0, maxInitialLength));

    }

    public static Drawable getIcon(String text) {
        int fallbackBackground = Color.parseColor("#448EB7");
        Typeface fallbackTypeface = Typeface.DEFAULT;
        int fallbackTextSize = 30;
        int width = 80;
        int height = 80;
        // The radius of 40 is half of the 80-pixel width and height, giving a full circle.
        return new TextDrawable.Builder()
                .setColor(fallbackBackground)
                .setWidth(width)
                .setHeight(height)
                .setRadius(40)
                .setFontSize(fallbackTextSize)
                .setBold()
                .setShape(1)
                .setText(text)
                .build();
    }

}
