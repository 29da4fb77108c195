/*
 * Draws an oval filled with one colour, with a white bold label centred on it. Both are scaled to
 * whatever bounds the drawable is given, because the text size is recomputed on every draw.
 */
package com.calteto.radiofx_kernel.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled circle with a short text (e.g. initials) centred on it, white, sized to the bounds:
 * TextDrawable.builder().buildRound("JD", color).
 */
public class TextDrawable extends Drawable {

    /**
     * Never null: the constructor stores null as "", which draws the oval alone.
     */
    private final String text;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text == null ? "" : text;
        shapePaint.setColor(color);
        shapePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The oval fills the whole bounds, so non-square bounds give an ellipse rather than a
        // circle.
        canvas.drawOval(new RectF(bounds), shapePaint);
        // Half the shorter side: for bounds of 100x60 the text size is 30.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // Baseline placed so the text's vertical middle is the circle's centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints so the label fades together with its background;
        // invalidateSelf asks the host to redraw.
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is likewise shared, so it tints the white label as well as the fill.
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the oval is never painted.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        /**
         * Private, so a Builder is only obtained through builder().
         */
        private Builder() {
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
