/*
 * Maps each SwipeDirection ordinal to a switch case number: UP 1, DOWN 2, LEFT 3, RIGHT 4.
 * NOT_DETECTED is never set, so it keeps the array default 0.
 */
package com.sollelix.android.imageviewer.viewer.view;

import com.sollelix.android.imageviewer.common.gestures.direction.SwipeDirection;

public final class SwipeDirectionSwitchMap {
    // switch case numbers, indexed by SwipeDirection.ordinal()
    public static final int[] CASE_BY_DIRECTION = new int[SwipeDirection.values().length];

    static {
        CASE_BY_DIRECTION[SwipeDirection.UP.ordinal()] = 1;
        CASE_BY_DIRECTION[SwipeDirection.DOWN.ordinal()] = 2;
        CASE_BY_DIRECTION[SwipeDirection.LEFT.ordinal()] = 3;
        CASE_BY_DIRECTION[SwipeDirection.RIGHT.ordinal()] = 4;
    }
}
