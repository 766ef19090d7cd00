/*
 * Shows images in ImageViews through one Universal-Image-Loader instance that is set up on first
 * use. Each public method builds display options around one placeholder and hands the URL and view
 * to that loader. Web URLs go to the library's own downloader, while file paths and content or
 * resource URIs go to the overridden stream method. The blurred variant adds a post-processing
 * step, and loadBitmap returns the bitmap through a listener instead of a view.
 */
package com.sollelix.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loading on Universal-Image-Loader: web images, local files and
 * android.resource URIs, with a placeholder while loading and on failure.
 */
public final class AppImageLoader {
    private static final AppImageLoader instance = new AppImageLoader();

    public static AppImageLoader getInstance() {
        return instance;
    }

    /**
     * Configures the shared loader only once, with the application context, so the first call from
     * any screen sets up the downloader that every later call uses.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context app = context.getApplicationContext();
            loader.init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new BaseImageDownloader(app) {
                @Override
                protected InputStream getStreamFromOtherSource(String uri, Object extra) throws IOException {
                    // A URI that starts with "/" is read as a file on disk; anything else goes to
                    // the content resolver, which covers android.resource and content URIs.
                    return uri.startsWith("/") ? new FileInputStream(uri) : context.getContentResolver().openInputStream(Uri.parse(uri));
                }
            }).build());
        }
        return loader;
    }

    private static DisplayImageOptions.Builder options(int placeholder) {
        // One placeholder is shown while loading, for an empty URL and on failure; results are
        // cached in memory and on disk unless a caller overrides this.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true);
    }

    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        loader(context).displayImage(url, view, options(placeholder).build());
    }

    public void load(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    /**
     * Rounded corners of the given radius in pixels.
     */
    public void load(Context context, String url, ImageView view, int radiusPx, int placeholder) {
        loader(context).displayImage(url, view, options(placeholder).displayer(new RoundedBitmapDisplayer(radiusPx)).build());
    }

    /**
     * Blurred by scaling down to an eighth and back.
     */
    public void loadBlurredImage(Context context, String url, ImageView view, int placeholder) {
        // Memory caching is turned off for this load only; the disk cache stays on.
        loader(context).displayImage(url, view, options(placeholder).cacheInMemory(false).postProcessor(bitmap -> {
            // For an 800x600 image this gives 100x75, and scaling that back up with filtering
            // smooths the detail; Math.max keeps at least one pixel when a side is under 8.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
            return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        }).build());
    }

    public void loadResizedImage(Context context, String url, ImageView view, int width, int height, int placeholder) {
        // The image loads at the loader's usual size; width and height only cap the view's maximum
        // size.
        loader(context).displayImage(url, view, options(placeholder).build());
        view.setMaxWidth(width);
        view.setMaxHeight(height);
    }

    public void loadBitmap(Context context, String url, SimpleImageLoadListener listener) {
        // An ImageSize of 0 by 0 and placeholder 0 are passed; the bitmap arrives only through the
        // listener's callbacks.
        loader(context).loadImage(url, new ImageSize(0, 0), options(0).build(), listener);
    }
}
