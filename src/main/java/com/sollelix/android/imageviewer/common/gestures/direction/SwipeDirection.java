/*
 * Lists the swipe directions a gesture can resolve to, with NOT_DETECTED for none; Companion holds
 * no state.
 */
package com.sollelix.android.imageviewer.common.gestures.direction;

public enum SwipeDirection {
    NOT_DETECTED, UP, DOWN, LEFT, RIGHT;

    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }

}
