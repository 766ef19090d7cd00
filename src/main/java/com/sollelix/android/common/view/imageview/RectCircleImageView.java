/*
 * Draws the image drawable, or a fallback drawable from XML when none is set, clipped to a circle
 * or a rounded rectangle with an optional outline. Attributes are read once at construction into
 * the shape, radius and stroke fields, and onSizeChanged records the view size that onDraw uses to
 * bound an offscreen layer. In that layer a white mask shape is drawn first, and then the
 * drawable's bitmap, scaled to the view, is drawn with SRC_IN so only pixels inside the mask
 * remain. The outline is drawn after the layer is restored.
 */
package com.sollelix.android.common.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sollelix.android.R;
import com.sollelix.android.common.utils.BitmapUtils;

public class RectCircleImageView extends AppCompatImageView {
    /** 圆角矩形，圆 */
    private int cornerRadius, strokeWidth, strokeColor, viewWidth, viewHeight, shape;

    /**
     * Used by onDraw only when getDrawable() returns null; it stays null when the view is built
     * without attributes.
     */
    private Drawable fallbackDrawable;

    public RectCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RectCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults apply when attrs is null or an attribute is absent: radius 10 px, shape 1 (only
        // 0 selects a circle, any other value a rounded rectangle), and no stroke.
        cornerRadius = 10;
        shape = 1;
        strokeWidth = 0;
        strokeColor = getResources().getColor(R.color.rli_adpter_head_stroke);
        if (attrs != null) {
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.RectCircleImageView);
            // getDimension converts the XML dimension to pixels, and the cast drops the fraction,
            // so 10.7 px becomes 10.
            cornerRadius = (int) attrsArray.getDimension(
                    R.styleable.RectCircleImageView_rectCircleImageViewCornerRadius, cornerRadius);
            shape = attrsArray.getInteger(R.styleable.RectCircleImageView_rectCircleImageViewShape, shape);
            strokeWidth = (int) attrsArray.getDimension(
                    R.styleable.RectCircleImageView_rectCircleImageViewStrokeWidth, strokeWidth);
            strokeColor = attrsArray.getColor(
                    R.styleable.RectCircleImageView_rectCircleImageViewStrokeColor, strokeColor);
            fallbackDrawable = attrsArray.getDrawable(R.styleable.RectCircleImageView_rectCircleImageViewFallbackSrc);
            // Recycled only after every attribute has been read, because the array must not be
            // used once recycled.
            attrsArray.recycle();
        }
        setDrawingCacheEnabled(false);
        // Clears the skip-drawing flag so the custom onDraw below is invoked.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failure inside the layer still restores the canvas to this count.
        final int saveCount = canvas.getSaveCount();
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                // The XML fallback is shown only when no drawable has been set on the view.
                drawable = fallbackDrawable;
            }

            if (drawable == null) {
                return;
            }

            // A zero dimension leaves nothing to draw and would scale the bitmap down to zero
            // size.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }

            Bitmap b = BitmapUtils.toBitmap(drawable);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            // SRC_IN keeps the image's pixels only where the mask already in the layer is opaque,
            // and takes their coverage from the mask.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            // The offscreen layer holds the mask alone, so SRC_IN combines the image with the mask
            // and not with whatever the parent drew beneath this view.
            canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

            if (shape == 0) {
                // The circle uses the shorter side as its diameter and is centred, so a 200x120
                // view gets radius 60 at (100, 60).
                int size = Math.min(viewWidth, viewHeight);
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), cornerRadius,
                        cornerRadius, paint);
            }

            // The xfermode is set only after the mask is drawn, so the mask itself is painted
            // normally.
            paint.setXfermode(xfermode);

            // make a resized
            float sx = (float) getWidth() / b.getWidth();
            float sy = (float) getHeight() / b.getHeight();
            Matrix m = new Matrix();
            // Each axis is scaled on its own, which stretches the bitmap to fill the view without
            // keeping its aspect ratio: a 100x50 bitmap in a 200x200 view gets sx 2 and sy 4.
            m.postScale(sx, sy);
            // A new scaled bitmap is built on every draw, and the true flag turns on filtering
            // while scaling.
            Bitmap tmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                    m, true);

            canvas.drawBitmap(tmp, 0, 0, paint);
            // Restoring the layer composites the masked image onto the canvas, so the stroke drawn
            // next is not cut by the mask.
            canvas.restore();

            if (strokeWidth > 0) {
                // draw stroke
                paint = new Paint();
                // The stroke is centred on the outline, so half of its width lies outside the
                // shape's edge.
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                paint.setAntiAlias(true);
                if (shape == 0) {
                    int size = Math.min(viewWidth, viewHeight);
                    canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2, paint);
                } else {
                    canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius,
                            cornerRadius, paint);
                }
            }

        } catch (Exception e) {
            // The exception is swallowed, so a failure skips the rest of this frame instead of
            // ending the draw pass.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw; both stay 0 until the first size change.
        viewWidth = w;
        viewHeight = h;
    }
}
