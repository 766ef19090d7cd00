package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A label of the catalogue; isSelect is true for the user's own labels and follows the taps.
 */
public class LableItem implements BaseEntity {
    public int id;
    public String Name;
    public boolean isSelect;
}
