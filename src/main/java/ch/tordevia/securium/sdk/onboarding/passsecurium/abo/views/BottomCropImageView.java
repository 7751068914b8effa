package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image scaled with its aspect ratio kept so that it fills the view's bounds,
 * anchored at the top left corner; the parts that do not fit are cropped.
 */
public class BottomCropImageView extends AppCompatImageView {

    public BottomCropImageView(Context context) {
        super(context);
        init();
    }

    public BottomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        recomputeImgMatrix();
    }

    /**
     * Uses the larger scale so the image covers the whole padded area. For example, a 1080x600
     * area with a 540x200 drawable gives scaleX 2 and scaleY 3, so the scale is 3. The image
     * becomes 1620x600 and the right 540 pixels are cropped.
     */
    private void recomputeImgMatrix() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Matrix matrix = getImageMatrix();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float scaleX = viewWidth / (float) drawableWidth;
        float scaleY = viewHeight / (float) drawableHeight;
        float scale = Math.max(scaleX, scaleY);

        matrix.setScale(scale, scale);
        // Since scale * drawableHeight is at least viewHeight, this offset works out to zero and the image stays
        // anchored at the top.
        matrix.postTranslate(0, Math.max(viewHeight - scale * drawableHeight, 0));
        setImageMatrix(matrix);
    }
}
