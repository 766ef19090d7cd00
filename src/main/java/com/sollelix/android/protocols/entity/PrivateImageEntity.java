package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A private photo; read_type 1 means it is shown blurred to this viewer.
 */
public class PrivateImageEntity implements BaseEntity {
    public String image_url;
    public int read_type;

    public String getImage_url() {
        return image_url;
    }

    public int getRead_type() {
        return read_type;
    }
}
