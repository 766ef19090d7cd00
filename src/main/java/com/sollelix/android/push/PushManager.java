package com.sollelix.android.push;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.protocols.base.ProtocolManager;

/**
 * Registers this device with the server for the logged-in user's pushes.
 */
public final class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void register() {
        ProtocolManager.getInstance().post("/push/register", ProtocolManager.getDeviceInfo(AppContextHelper.getContext()), null);
    }
}
