/*
 * Measures like a normal image view, then sets its height to the measured width, whatever height
 * the parent offered.
 */
package com.calteto.radiofx_kernel.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView as tall as it is wide. */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is read after super so it reflects the parent's constraints.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
