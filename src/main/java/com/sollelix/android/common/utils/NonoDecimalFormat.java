/*
 * Builds a DecimalFormat with US symbols, so "." and "," are used whatever the device locale.
 */
package com.sollelix.android.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NonoDecimalFormat {

    public static DecimalFormat getInstance(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
