// Stand-in for com.amulyakhare.textdrawable.TextDrawable, which no registry here serves. Written
// from this app's calls (AccountIconUtil: the Builder setters and build()), not from the
// library's source: it draws the text, centred, on a shape filled with one colour.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Fills the bounds with the builder's colour as a rectangle, rounded rectangle or oval, then draws
 * the builder's text over it in white, centred on both axes. Colour and boldness are copied when
 * the drawable is built. Shape, radius, font size, text and size are read from the kept builder on
 * each call, so later setter calls still change them. With no font size set, the text is half the
 * bounds' shorter side, e.g. 24 for a 48 by 64 box.
 */
public class TextDrawable extends Drawable {

    /** Shapes for {@link Builder#setShape(int)}. */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_ROUND = 2;

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Builder builder;

    private TextDrawable(Builder builder) {
        this.builder = builder;
        shapePaint.setColor(builder.color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.create(Typeface.DEFAULT, Typeface.BOLD) : Typeface.DEFAULT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        switch (builder.shape) {
            case SHAPE_ROUND:
                canvas.drawOval(rect, shapePaint);
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(rect, builder.radius, builder.radius, shapePaint);
                break;
            default:
                canvas.drawRect(rect, shapePaint);
        }
        float fontSize = builder.fontSize > 0 ? builder.fontSize : Math.min(bounds.width(), bounds.height()) / 2f;
        textPaint.setTextSize(fontSize);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(builder.text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return builder.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return builder.height;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int color = Color.GRAY;
        private int width = -1;
        private int height = -1;
        private float radius;
        private float fontSize = -1;
        private boolean bold;
        private int shape = SHAPE_RECTANGLE;
        private String text = "";

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setBold() {
            this.bold = true;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public TextDrawable build() {
            return new TextDrawable(this);
        }
    }
}
