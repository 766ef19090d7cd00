/*
 * Plain fields filled from the server; WrapFeatureSetEntity is the outer object whose features
 * field holds them.
 */
package com.sollelix.android.global.feature;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * Server feature switches; 1 is on.
 */
public class FeatureSetEntity implements BaseEntity {
    public int auto_greeting;
    public int profile_private_pic;
    public int video_rcmd;

    public static class WrapFeatureSetEntity implements BaseEntity {
        public FeatureSetEntity features;
    }
}
