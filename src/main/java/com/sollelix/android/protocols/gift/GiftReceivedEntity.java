/*
 * A gift in a user's profile: its icon and how many arrived.
 */
package com.sollelix.android.protocols.gift;

import com.sollelix.android.protocols.base.BaseEntity;

public class GiftReceivedEntity implements BaseEntity {
    public String icon;
    public int quantity;
}
