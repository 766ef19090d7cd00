/*
 * Callback that draws one image of type T into a given ImageView.
 */
package com.sollelix.android.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);

}
