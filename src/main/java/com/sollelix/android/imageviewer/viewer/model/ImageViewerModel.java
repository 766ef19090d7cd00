/*
 * Holds what an image viewer needs: the list of image items, the loader that draws an item into an
 * ImageView, and the display options. The images list and the options can be changed after
 * construction, but the loader is fixed. ImageDialog reads this model for its background, start
 * page, overlay and page-change callback.
 */
package com.sollelix.android.imageviewer.viewer.model;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.sollelix.android.imageviewer.listener.OnImageChangeListener;
import com.sollelix.android.imageviewer.loader.ImageLoader;

import java.util.List;

/**
 * What the viewer shows: the images, the loader that draws them and the viewer's options.
 */
public class ImageViewerModel<T> {
    /**
     * Stored as given, not copied, so changes the caller makes to the list show in the viewer.
     */
    private List<T> images;
    private final ImageLoader<T> loader;
    private int startPosition;
    /**
     * No setter exists; only this default and setDefaults set the color.
     */
    private int backgroundColor = Color.BLACK;
    private View overlayView;
    private ImageView imageView;
    private OnImageChangeListener onImageChangeListener;

    public ImageViewerModel(List<T> images, ImageLoader<T> loader) {
        this.images = images;
        this.loader = loader;
    }

    public List<T> getImages() {
        return images;
    }

    public void setImages(List<T> images) {
        this.images = images;
    }

    public ImageLoader<T> getLoader() {
        return loader;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        // Not checked against the size of the images list.
        this.startPosition = startPosition;
    }

    public View getOverlayView() {
        return overlayView;
    }

    public void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    /**
     * Back to the first image on a black background.
     */
    public void setDefaults() {
        // Leaves the images, overlay, image view and listener unchanged.
        startPosition = 0;
        backgroundColor = Color.BLACK;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The image on screen that the viewer opens from.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public OnImageChangeListener getOnImageChangeListener() {
        return onImageChangeListener;
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.onImageChangeListener = listener;
    }
}
