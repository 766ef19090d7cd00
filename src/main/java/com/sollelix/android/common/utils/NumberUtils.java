package com.sollelix.android.common.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Numbers as shown to the user.
 */
public final class NumberUtils {

    /**
     * Groups the thousands with ASCII digits, e.g. 1234567 as "1,234,567".
     */
    public static String format(long number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }
}
