/*
 * Shows a model's images as full-screen pages that can be swiped. The constructor builds the whole
 * view tree once: a background-colored FrameLayout holding a ViewPager2, whose adapter creates one
 * ImageView per page and asks the model's loader to fill it, with the model's overlay view on top.
 * The adapter and page callback read the model at each call, so updateImages and a listener set
 * after construction take effect without rebuilding.
 */
package com.sollelix.android.imageviewer.viewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sollelix.android.imageviewer.viewer.model.ImageViewerModel;

import java.util.List;

/**
 * Full-screen pager of the model's images, drawn by its loader, with the overlay view on top.
 */
public class ImageDialog<T> {
    private final ImageViewerModel<T> model;
    private final Dialog dialog;
    private final ViewPager2 pager;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ImageDialog(Context context, ImageViewerModel<T> model) {
        this.model = model;
        // A full-screen theme with no title bar, so the pager covers the whole screen.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(model.getBackgroundColor());
        pager = new ViewPager2(context);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a bare ImageView that fills the pager and fits the whole image
                // inside it, with no cropping.
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Recycled views are reused, so the loader must replace whatever image the view
                // showed before.
                model.getLoader().loadImage((ImageView) holder.itemView, model.getImages().get(position));
            }

            @Override
            public int getItemCount() {
                // Read from the model on each call, so a list replaced through updateImages
                // changes the page count.
                return model.getImages().size();
            }
        };
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Checked on every page change, so a listener set on the model after the dialog is
                // built is still called.
                if (model.getOnImageChangeListener() != null) {
                    model.getOnImageChangeListener().onImageChange(position);
                }
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (model.getOverlayView() != null) {
            // Added after the pager, so the overlay is drawn above the images.
            root.addView(model.getOverlayView());
        }
        dialog.setContentView(root);
    }

    public void show() {
        // Jumps to the start page without animation before the dialog appears, so the first image
        // is not scrolled into view.
        pager.setCurrentItem(model.getStartPosition(), false);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void updateImages(List<T> images) {
        // The model keeps the given list itself, and notifyDataSetChanged then rebinds every page
        // against it.
        model.setImages(images);
        adapter.notifyDataSetChanged();
    }
}
