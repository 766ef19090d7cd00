package com.sollelix.android.imageviewer.listener;

/**
 * Receives the index of the image that has just become current.
 */
public interface OnImageChangeListener {
    /**
     * Called when the current image has been changed
     *
     * @param position of current image
     */
    void onImageChange(int position);
}
