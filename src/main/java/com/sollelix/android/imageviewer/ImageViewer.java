/*
 * Shows a dialog that pages through a list of images of any type T, which a caller-supplied loader
 * draws into ImageViews. Builder collects the images and settings into one ImageViewerModel.
 * showViewer then wraps that model in a new ImageViewer, whose constructor creates the
 * ImageDialog, and shows it at once. The viewer and its dialog read the same model the builder
 * filled, so settings made before show take effect.
 */
package com.sollelix.android.imageviewer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sollelix.android.imageviewer.listener.OnImageChangeListener;
import com.sollelix.android.imageviewer.loader.ImageLoader;
import com.sollelix.android.imageviewer.viewer.model.ImageViewerModel;
import com.sollelix.android.imageviewer.viewer.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public final class ImageViewer<T> {
    private Context context;
    private ImageViewerModel<T> viewerModel;
    private ImageDialog<T> dialog;

    protected ImageViewer(Context context, ImageViewerModel<T> viewerModel) {
        this.context = context;
        this.viewerModel = viewerModel;
        dialog = new ImageDialog<>(context, viewerModel);
    }

    public final void show() {
        // An empty image list never opens the dialog; show only logs a warning, so it does nothing
        // visible for an empty viewer.
        if (!viewerModel.getImages().isEmpty()) {
            dialog.show();
        } else {
            Log.w(getClass().getSimpleName(), "Images list cannot be empty! Viewer ignored.");
        }
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public final void showList(List<T> imageList) {
        // An empty replacement list closes the dialog rather than passing nothing to updateImages.
        if (!imageList.isEmpty()) {
            dialog.updateImages(imageList);
        } else {
            dialog.dismiss();
        }
    }


    public static final class Builder<T> {

        private Context context;
        private ImageViewerModel<T> viewerModel;

        public Builder(Context context, T[] images, ImageLoader<T> loader) {
            // The array is copied into a new ArrayList, so later writes to the array do not reach
            // the viewer.
            this(context, new ArrayList<>(Arrays.asList(images)), loader);
        }

        public Builder(Context context, List<T> images, ImageLoader<T> loader) {
            this.context = context;
            this.viewerModel = new ImageViewerModel<>(images, loader);
        }

        public final Builder<T> setStartPosition(int position) {
            viewerModel.setStartPosition(position);
            return this;
        }

        public final Builder<T> setOverlayView(View overlayView) {
            viewerModel.setOverlayView(overlayView);
            return this;
        }

        public final Builder<T> setDefaults() {
            viewerModel.setDefaults();
            return this;
        }

        public final Builder<T> setImageView(ImageView imageView) {
            viewerModel.setImageView(imageView);
            return this;
        }

        public final Builder<T> setOnImageChangeListener(OnImageChangeListener listener) {
            viewerModel.setOnImageChangeListener(listener);
            return this;
        }

        private ImageViewer<T> createImageViewer() {
            return new ImageViewer<>(context, viewerModel);
        }

        /**
         * Same as {@link #showViewer()}.
         *
         * @return the built ImageViewer instance, already shown.
         */
        public final ImageViewer<T> show() {
            return showViewer();
        }

        /**
         * @return the built ImageViewer instance, already shown.
         */
        public final ImageViewer<T> showViewer() {
            // Each call builds a fresh ImageViewer and dialog over the same model, so showing
            // twice yields two viewers sharing the same settings.
            ImageViewer<T> viewer = createImageViewer();
            viewer.show();
            return viewer;
        }

    }


}
