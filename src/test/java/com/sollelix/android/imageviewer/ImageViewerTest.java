/*
 * Tests the image viewer under Robolectric through its builder: one test opens two images at a
 * start position with an overlay and change listener and then replaces the list, and the other
 * checks that an empty list shows no dialog.
 */
package com.sollelix.android.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Takes the pager as the first child of the content view's first child, so the casts fail if
     * the viewer arranges its views otherwise.
     */
    private static ViewPager2 pager(Dialog dialog) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewPager2) root.getChildAt(0);
    }

    @Test
    public void showsImagesThroughTheCallersLoaderAtTheStartPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> loaded = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        TextView overlay = new TextView(activity);
        overlay.setText("2 photos");

        ImageViewer<String> viewer = new ImageViewer.Builder<>(activity, new String[]{"a.jpg", "b.jpg"},
                (imageView, image) -> loaded.add(image))
                .setStartPosition(1)
                .setOverlayView(overlay)
                .setOnImageChangeListener(changes::add)
                .show();
        // Runs the work queued on the main looper so the dialog and its pages are ready before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager2 pager = pager(dialog);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(loaded.contains("b.jpg"));
        // Sharing the pager's parent places the overlay in the same group as the images.
        assertSame(overlay.getParent(), pager.getParent());
        pager.setCurrentItem(0, false);
        // The listener hears the start position 1 first, then 0 from the jump.
        assertEquals(Arrays.asList(1, 0), changes);

        // A new list replaces the adapter's items in the same pager: three now.
        viewer.showList(Arrays.asList("c.jpg", "d.jpg", "e.jpg"));
        assertEquals(3, pager.getAdapter().getItemCount());
        viewer.showList(new ArrayList<>());
        assertFalse("an empty list dismisses", dialog.isShowing());
    }

    @Test
    public void emptyListOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageViewer.Builder<String>(activity, new ArrayList<>(), (imageView, image) -> {
        }).show();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
