/*
 * A ViewGroup that makes itself square and adds one ImageView per map entry, in the map's
 * iteration order. It sizes each icon in onMeasure and spaces them evenly on a ring in onLayout,
 * starting at the top and going clockwise. onDraw paints a filled circle behind them. A click
 * passes the icon's tag to the listener, if one is set.
 */
package com.calteto.radiofx_kernel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calteto.radiofx_kernel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The now-playing menu wheel: one icon per entry of setMenuItemsImages, placed clockwise on a
 * circle from the top, over a round translucent backdrop. Always square.
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * Icon side as a share of the wheel side, before any shrinking for crowding.
     */
    private static final float ITEM_SIZE_FRACTION = 0.18f;
    /**
     * Wheel side used when the parent sets neither dimension.
     */
    private static final float DEFAULT_SIZE_DP = 300f;
    private static final float EDGE_PADDING_DP = 4f;

    private final Paint backdropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Set in onMeasure and read by onLayout.
     */
    private int itemSize;
    private OnMenuItemClickListener menuItemClickListener;

    public interface OnMenuItemClickListener {
        void onItemClick(View view, String item);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        backdropPaint.setColor(context.getColor(R.color.wheel_background));
        backdropPaint.setStyle(Paint.Style.FILL);
        // ViewGroups skip onDraw by default; this turns it on so the backdrop is drawn.
        setWillNotDraw(false);
    }

    /** One icon per entry, in the map's order: the key is its drawable, the value its tag. */
    public void setMenuItemsImages(HashMap<Integer, String> images) {
        // Existing icons are removed first, so a new call replaces the icons rather than adding to
        // them.
        removeAllViews();
        for (Map.Entry<Integer, String> entry : images.entrySet()) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(entry.getKey());
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setTag(entry.getValue());
            item.setContentDescription(entry.getValue());
            item.setOnClickListener(v -> {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(v, (String) v.getTag());
                }
            });
            addView(item);
        }
        requestLayout();
        invalidate();
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * The wheel's size in pixels, its outer diameter; NowPlayingActivity offsets the wheel by
     * half of it to centre it on the player controls.
     */
    public int getRadius() {
        // The wheel is square, so this is its side, and 0 before the first measure.
        return Math.max(getMeasuredWidth(), getMeasuredHeight());
    }

    /** Degrees between two neighbouring icons. */
    public float getAngleDelay() {
        int count = getChildCount();
        // For example, 6 icons are 60 degrees apart; with no icons this returns 0 instead of
        // dividing by zero.
        return count == 0 ? 0f : 360f / count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            size = Math.round(DEFAULT_SIZE_DP * density);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else {
            // AT_MOST and EXACTLY are treated alike: the wheel takes the smaller offered side and
            // stays square. With neither side set and a density of 2, it is 600 px.
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);

        // Icons shrink when there are too many to fit around the circle side by side.
        int count = getChildCount();
        float item = size * ITEM_SIZE_FRACTION;
        if (count > 0) {
            float ringRadius = size / 2f - item / 2f - EDGE_PADDING_DP * density;
            // Example with size 600 and density 2: the icon is 108 and the padding 8, so
            // ringRadius is 300 − 54 − 8 = 238 and the circumference is about 1495. With 12 icons,
            // 1495 / 12 × 0.85 ≈ 105.9, which shrinks the icon to 105; with 6 icons the 108 stays.
            item = Math.min(item, (float) (2 * Math.PI * ringRadius / count) * 0.85f);
        }
        // At least 1 px, so the icon measure spec stays valid on a tiny wheel.
        itemSize = Math.max(1, (int) item);
        int childSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        // Recomputed from the final itemSize to keep the icons the edge padding away from the rim.
        float ringRadius = Math.min(r - l, b - t) / 2f - itemSize / 2f - EDGE_PADDING_DP * density;
        float angleDelay = getAngleDelay();
        for (int i = 0; i < count; i++) {
            // Starting at −90 degrees puts the first icon at the top, and angles grow clockwise
            // because screen y points down. For example, 4 icons sit at −90, 0, 90 and 180
            // degrees: top, right, bottom and left.
            double angle = Math.toRadians(-90f + i * angleDelay);
            // Subtracting half an icon turns the point on the ring into the icon's top-left
            // corner, so the icon is centred on the ring.
            int left = Math.round(centerX + ringRadius * (float) Math.cos(angle) - itemSize / 2f);
            int top = Math.round(centerY + ringRadius * (float) Math.sin(angle) - itemSize / 2f);
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The view's own onDraw runs before its children draw, so the icons appear over this
        // circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, backdropPaint);
    }
}
