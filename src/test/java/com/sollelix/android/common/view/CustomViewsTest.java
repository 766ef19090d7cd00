/*
 * Draws two custom views into bitmaps and checks single pixels, then lays out a radar group and
 * checks where it puts its children. The draw helper gives every view the same 100×100 exact size,
 * so the pixel coordinates used in the asserts are fixed. The image helper builds a
 * RectCircleImageView from an attribute set that only varies shape and stroke width; the rest is a
 * 20px corner radius, a blue stroke and the accent color as fallback. The radar test relies on
 * items and child views being paired in the order they were added.
 */
package com.sollelix.android.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sollelix.android.R;
import com.sollelix.android.common.view.imageview.RectCircleImageView;
import com.sollelix.android.common.view.nearby.NearItemLayout;
import com.sollelix.android.common.view.nearby.RadarItem;
import com.sollelix.android.common.view.nearby.RadarViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * Measure, then layout, then draw, as the framework does; skipping measure or layout would
     * leave the view at size 0 and draw nothing.
     */
    private static Bitmap draw(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static RectCircleImageView image(Activity activity, String shape, String stroke) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rectCircleImageViewShape, shape)
                .addAttribute(R.attr.rectCircleImageViewCornerRadius, "20px")
                .addAttribute(R.attr.rectCircleImageViewStrokeWidth, stroke)
                .addAttribute(R.attr.rectCircleImageViewStrokeColor, "#0000FF")
                .addAttribute(R.attr.rectCircleImageViewFallbackSrc, "@color/accent")
                .build();
        return new RectCircleImageView(activity, attrs);
    }

    @Test
    public void rectCircleImageViewClipsToCircleOrRoundedRect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shape 0 with no stroke gives a circle of radius 50 centred on (50,50): pixel (3,3) lies
        // about 66.5 from the centre, outside, so transparent; (50,2) lies 48 away, inside, so
        // red.
        RectCircleImageView circle = image(activity, "0", "0px");
        circle.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap b = draw(circle);
        assertEquals(Color.RED, b.getPixel(50, 50));
        assertEquals("outside the circle", 0, Color.alpha(b.getPixel(3, 3)));
        assertEquals(Color.RED, b.getPixel(50, 2));

        // Shape 1 with a 4px stroke and no drawable: the fallback color fills the middle; (1,1)
        // lies about 26.9 from the corner arc's centre (20,20), beyond the 20px radius, so it is
        // cut; (50,1) falls inside the 4px top stroke band, so it is blue.
        RectCircleImageView rounded = image(activity, "1", "4px");
        b = draw(rounded);
        assertEquals("fallback drawn without a drawable", activity.getColor(R.color.accent), b.getPixel(50, 50));
        assertEquals("rounded corner cut", 0, Color.alpha(b.getPixel(1, 1)));
        assertEquals("stroke on the edge", Color.BLUE, b.getPixel(50, 1));
    }

    @Test
    public void radarLaysItemsAroundTheCentreByAngleAndRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 300×300 layout puts the centre at (150,150); a child's left and top are the centre
        // plus ratio × 150 along its item's angle.
        RadarViewGroup radar = new RadarViewGroup(activity, null);
        RadarItem right = new RadarItem();
        RadarItem down = new RadarItem();
        down.angle = 90;
        radar.setItems(Arrays.asList(right, down));
        NearItemLayout first = new NearItemLayout(activity);
        first.setRatio(1f);
        NearItemLayout second = new NearItemLayout(activity);
        second.setRatio(0.5f);
        radar.addView(first);
        radar.addView(second);

        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        radar.measure(spec, spec);
        radar.layout(0, 0, 300, 300);
        // Item right keeps the default angle with ratio 1: left 150 + 150 = 300, top stays 150.
        assertEquals(300, first.getLeft());
        assertEquals(150, first.getTop());
        // Item down has angle 90 and ratio 0.5: left stays 150, top 150 + 0.5 × 150 = 225.
        assertEquals(150, second.getLeft());
        assertEquals(225, second.getTop());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Attaching and detaching twice checks that the group can be removed a second time without
        // throwing; there is no assert, only the absence of an exception.
        for (int i = 0; i < 2; i++) { // detached twice, as in a pager
            content.addView(radar);
            content.removeView(radar);
        }
    }
}
