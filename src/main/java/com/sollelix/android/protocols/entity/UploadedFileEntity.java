/*
 * Upload reply; PictureProtocol hands only its url to the listener.
 */
package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

public class UploadedFileEntity implements BaseEntity {
    public String url;
}
