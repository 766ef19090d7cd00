/*
 * previewGallery gives the items to an ImageViewer whose loader picks a blurred load or a rounded
 * one for each item. It then runs onClosed when the overlay view is detached. previewSingle is a
 * one-item gallery with no radius and no close callback.
 */
package com.sollelix.android.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.sollelix.android.imageloader.AppImageLoader;
import com.sollelix.android.imageviewer.ImageViewer;

/**
 * Full-screen photo preview through the ImageViewer.
 */
public final class ImagePreviewUtils {

    public static final class PreviewItem {
        final String url;
        /**
         * Locked items are loaded blurred and skip the corner radius.
         */
        final boolean locked;

        public PreviewItem(String url, boolean locked) {
            this.url = url;
            this.locked = locked;
        }
    }

    /**
     * Locked items blurred; onClosed, if any, runs when the preview closes.
     */
    public static void previewGallery(Activity activity, ImageView from, int radiusDp, int position, Runnable onClosed, PreviewItem... items) {
        // An empty overlay, there to tell when the viewer's window goes.
        View hook = new View(activity);
        new ImageViewer.Builder<>(activity, items, (ImageView view, PreviewItem item) -> {
            if (item.locked) {
                // The blurred load takes no radius, so radiusDp has no effect on locked items.
                AppImageLoader.getInstance().loadBlurredImage(activity, item.url, view, 0);
            } else {
                // radiusDp is converted to pixels for each image; previewSingle passes 0, which
                // leaves the corners square.
                AppImageLoader.getInstance().load(activity, item.url, view, DensityUtils.dp2px(activity, radiusDp), 0);
            }
        }).setStartPosition(position).setImageView(from).setOverlayView(hook).show();
        // Only detaching matters, so onClosed still runs if the overlay was already attached when
        // show() returned.
        hook.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (onClosed != null) {
                    onClosed.run();
                }
            }
        });
    }

    public static void previewSingle(Activity activity, ImageView from, String url) {
        previewGallery(activity, from, 0, 0, null, new PreviewItem(url, false));
    }
}
