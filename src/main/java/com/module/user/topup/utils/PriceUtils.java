package com.module.user.topup.utils;

import java.util.Locale;

/**
 * Prices as shown: the currency, then the amount with two decimals.
 */
public final class PriceUtils {

    public static String formatPrice(String currency, double price) {
        return (currency == null ? "" : currency) + String.format(Locale.US, "%.2f", price);
    }
}
