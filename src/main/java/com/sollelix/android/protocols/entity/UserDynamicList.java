package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/**
 * A page of a user's dynamics (posts), newest first, and whether more pages follow.
 */
public class UserDynamicList implements BaseEntity {
    public List<DynamicEntity> list;
    public boolean has_more;

    public static class DynamicEntity implements BaseEntity {
        public String content;
    }
}
