package com.sollelix.android.common.utils;

import com.sollelix.android.global.FeatureConfigManager;

/**
 * The reduced-UI switch, on while the server's video recommendation feature is off: it hides the
 * recommend and video tabs and the gift-send panel.
 */
public final class FeatureGate {

    public static boolean isEnabled() {
        return !FeatureConfigManager.getInstance().isVideoRcmdEnabled();
    }
}
