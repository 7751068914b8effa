/*
 * Text view whose typeface is loaded through FontManager from the asset path in the FontText
 * typefaceAsset attribute. When that attribute is empty or missing, fonts/Ubuntu.ttf is used.
 * FontManager is initialised with the app's assets before any lookup. When the typeface is
 * swapped, the style the view already has, such as bold, is kept.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils.FontManager;
import ch.tordevia.securium.sdk.onboaring.R;

@SuppressLint("AppCompatCustomView")
public class FontableTextView extends TextView {

    public FontableTextView(Context context) {
        this(context, null);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontManager.init(context.getAssets());
        TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.FontText);

        //if no attrs are defined beforehand
        if (customAttrs == null) {
            setFont("fonts/Ubuntu.ttf");
            return;
        }

        // The attribute is read before recycle, because the TypedArray must not be used after it
        // is recycled.
        final String typefaceAssetPath = customAttrs.getString(R.styleable.FontText_typefaceAsset);
        customAttrs.recycle();
        if (!TextUtils.isEmpty(typefaceAssetPath)) {
            setFont(typefaceAssetPath);
        } else {
            setFont("fonts/Ubuntu.ttf");
        }
    }

    private void setFont(String typefaceAsset) {
        Typeface typeFace = FontManager.getInstance().getFont(typefaceAsset);
        // The style comes from the current typeface, so a bold or italic text style set in XML is
        // kept on the new font.
        int style = (getTypeface() != null) ? getTypeface().getStyle() : Typeface.NORMAL;

        if (typeFace != null) {
            setTypeface(typeFace, style);
        } else {
            // A font that cannot be loaded is only logged, and the view keeps whatever typeface it
            // already had.
            Log.d("FontText", String.format("Could not create a font from asset: %s", typefaceAsset));
        }
    }
}
