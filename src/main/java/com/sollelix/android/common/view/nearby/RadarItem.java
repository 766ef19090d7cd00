/*
 * Holds one radar child's angle in degrees and its selection flag.
 */
package com.sollelix.android.common.view.nearby;

public final class RadarItem {
    public int angle;

    public boolean selected = false;
}
