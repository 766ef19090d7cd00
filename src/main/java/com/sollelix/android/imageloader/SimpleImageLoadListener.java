package com.sollelix.android.imageloader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-load callbacks that do nothing until overridden.
 */
public class SimpleImageLoadListener extends SimpleImageLoadingListener {
}
