/*
 * A relative layout that only stores a placement ratio and x/y offsets and never reads them
 * itself. RadarViewGroup reads the ratio during layout, turns it and an angle into the offsets,
 * and then reads the offsets back to position this child.
 */
package com.sollelix.android.common.view.nearby;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NearItemLayout extends RelativeLayout {
	public final float getRatio() {
		return ratio;
	}

	public final void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public final float getOffsetX() {
		return offsetX;
	}

	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public final float getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	private float offsetX;

	private float offsetY;

	/**
	 * Fraction of the container's half-width used as the distance from the centre; 1 puts the
	 * anchor on the outer edge.
	 */
	private float ratio;

	public NearItemLayout(Context context) {
		this(context, null);
	}

	public NearItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NearItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
