/*
 * Places its children on a square radar area by polar coordinates. onMeasure fixes the square's
 * side to the shorter measured dimension and falls back to 300 px when the size is unconstrained.
 * setItems supplies one RadarItem for each child, matched by index. onLayout turns each child's
 * ratio and its item's angle into x/y offsets from the centre, stores them on the child, and then
 * shifts the child left and up by half its head view's width, so that view's corner sits half its
 * width away from the computed point. A delayed-task runner is released when the view detaches.
 */
package com.sollelix.android.common.view.nearby;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sollelix.android.R;
import com.sollelix.android.common.helper.DelayedTaskRunner;
import com.sollelix.android.common.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadarViewGroup extends ViewGroup {

    private List<RadarItem> items;

    /**
     * Requests a new layout so the offsets are recomputed from the new angles; the list is stored
     * by reference.
     */
    public void setItems(List<RadarItem> items) {
        this.items = items;
        requestLayout();
    }

    /**
     * After measuring, both fields hold the same square side length.
     */
    private int diameter, height;

    private String simpleName = getClass().getSimpleName();

    private boolean enabled = true;

    private Paint ringPaint;

    private final int baseSize = 10;

    private final int extraSize = 11;

    /**
     * The callback marks every message as handled without acting on it.
     */
    private DelayedTaskRunner messageHelper = new DelayedTaskRunner(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    public RadarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#99999999"));
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(1.f);
        ringPaint.setStyle(Paint.Style.STROKE);
        outerSize = DensityUtils.dp2px(getContext(), 59.0F);
        innerSize = DensityUtils.dp2px(getContext(), 52.0F);
    }

    private int outerSize, innerSize;

    private static float[] ringRatios = {0.07692308f, 0.15384616f, 0.23076923f, 0.30769232f,
            0.3846154f, 0.46153846f};

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthMeasureSpec), resolveSize(heightMeasureSpec));

        diameter = getMeasuredWidth();
        height = getMeasuredHeight();

        // Both sides take the smaller value to make the area square, so a 400x300 measurement
        // gives 300 for each. The view's own measured size is left unchanged.
        diameter = height = Math.min(diameter, height);

        // Children are measured with the parent's original specs, not with the square side.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child must be a NearItemLayout, or this cast throws. items must hold at least
            // as many entries as there are children before layout runs, or get(i) fails.
            NearItemLayout child = (NearItemLayout) getChildAt(i);
            // With ratio 0.5 and diameter 400 the radius is 100, so angle 0 gives the offset (100,
            // 0) and angle 90 gives about (0, 100), because y grows downward.
            float radius = child.getRatio() * diameter / 2;
            child.setOffsetX((float) Math.cos(Math.toRadians(items.get(i).angle)) * radius);
            child.setOffsetY((float) Math.sin(Math.toRadians(items.get(i).angle)) * radius);
        }

        for (int i = 0; i < childCount; i++) {
            NearItemLayout child = (NearItemLayout) getChildAt(i);
            // shift the child back by half the width of its head view
            View img = child.findViewById(R.id.rl_adpter_Head_shadow);

            float imgWidth;
            if (img != null) {
                imgWidth = img.getMeasuredWidth();
            } else {
                imgWidth = 0;
            }

            // A 40 px head view gives -20, moving the child 20 px left and up; a child without
            // that view has its top-left corner on the point.
            int backTopAndLeft = (int) (-imgWidth / 2);
            int backX = (int) child.getOffsetX() + diameter / 2 + backTopAndLeft;
            int backY = (int) child.getOffsetY() + height / 2 + backTopAndLeft;
            child.layout(backX, backY, backX + child.getMeasuredWidth(),
                    backY + child.getMeasuredHeight());
        }
    }

    /**
     * UNSPECIFIED yields 300 px and AT_MOST is capped at 300 (AT_MOST 500 gives 300, AT_MOST 200
     * gives 200), while EXACTLY keeps the given size.
     */
    private static int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                size = 300;
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(300, size);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                break;
        }
        return size;
    }

    Map<View, List<ObjectAnimator>> animators = new HashMap<View, List<ObjectAnimator>>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runner is released once the view leaves the window; a later detach finds none.
        if (messageHelper != null) {
            messageHelper.release();
            messageHelper = null;
        }
    }

}
