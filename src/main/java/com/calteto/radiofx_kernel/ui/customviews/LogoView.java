/*
 * Draws two strokes of the same 6 dp width, centred in the view: a full circle in the track
 * colour, and over it an arc of progressAngle degrees starting at the top and going clockwise,
 * with round caps. Both setters invalidate the view, so each change is redrawn.
 */
package com.calteto.radiofx_kernel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calteto.radiofx_kernel.R;

/**
 * The ring around the station logo: a faint track and, over it, the progress arc of
 * progressAngle degrees clockwise from the top (NowPlayingActivity animates "progressAngle").
 */
public class LogoView extends View {

    /** The ring's diameter as a share of the view's smaller side. */
    public static final float LOGO_SIZE_PERCENTAGE = 0.8f;

    private static final float STROKE_WIDTH_DP = 6f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /**
     * Sweep in degrees: 360 or more draws a full circle, and a negative value sweeps
     * counterclockwise.
     */
    private int progressAngle;

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(context.getColor(R.color.logo_ring_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(context.getColor(R.color.colorPrimary));
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressAngle(int progressAngle) {
        this.progressAngle = progressAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by half the stroke so the stroke stays inside the ring's share. For
        // example, a 500×400 view at density 2 has a 12 px stroke, giving 400 × 0.8 / 2 − 6 = 154,
        // so the outer edge lies at 160 px.
        float radius = Math.min(getWidth(), getHeight()) * LOGO_SIZE_PERCENTAGE / 2f
                - trackPaint.getStrokeWidth() / 2f;
        // A view too small to hold the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        // −90 degrees is the top, and a positive sweep goes clockwise.
        canvas.drawArc(ringBounds, -90f, progressAngle, false, progressPaint);
    }
}
