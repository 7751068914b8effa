/*
 * Image view that is always measured as a square whose side is the height its superclass measured;
 * the shown code does no drawing of its own.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getMeasuredWidth();
        int height = getMeasuredHeight();

        // The width is replaced by the height, so a 300x120 measurement becomes 120x120.
        setMeasuredDimension(height, height);
    }
}
