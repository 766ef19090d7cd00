/*
 * Holds a plain int, with no range check and no change notification.
 */
package com.sollelix.android.common.helper.redpoint;

/**
 * A badge count.
 */
public class RedPointNode {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
