/*
 * Holds the users that a /nearby/list answer parses into.
 */
package com.module.recommend.nearby.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

public class NearbyListEntity implements BaseEntity {
    public List<NearbyEntity> users;
}
