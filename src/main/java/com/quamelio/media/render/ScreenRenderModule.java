package com.quamelio.media.render;

/**
 * The video surface; how a video fills it.
 */
public class ScreenRenderModule {

    public enum ScaleType {
        CENTER_CROP
    }
}
