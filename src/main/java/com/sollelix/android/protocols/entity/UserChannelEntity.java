package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The user's channel as the server holds it.
 */
public class UserChannelEntity implements BaseEntity {
    public String channel;
}
