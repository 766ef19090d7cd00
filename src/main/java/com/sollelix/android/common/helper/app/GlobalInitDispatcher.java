package com.sollelix.android.common.helper.app;

import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

/**
 * Fetches the global dispatcher entity (the server addresses) into ProtocolUrls; when that fails
 * the default entity is used. The first instance starts the first fetch; the end of that fetch
 * makes it initialized and runs the ready callback, once.
 */
public final class GlobalInitDispatcher {
    private static GlobalInitDispatcher instance;
    private boolean initialized;
    private Runnable readyCallback;

    public static synchronized GlobalInitDispatcher getInstance() {
        if (instance == null) {
            instance = new GlobalInitDispatcher();
            instance.dispatch(null);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setReadyCallback(Runnable callback) {
        readyCallback = callback;
    }

    /**
     * The listener (may be null) hears the fetch's success or its error, after the fallback.
     */
    public void dispatch(ResponseListener listener) {
        ProtocolManager.getInstance().post("/global/dispatcher", null, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                GlobalDispatcherEntity dispatcher = entity.getData(GlobalDispatcherEntity.class);
                ProtocolUrls.setDispatcher(dispatcher != null ? dispatcher : GlobalDispatcherEntity.getDefaultEntity());
                ready();
                if (listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onFailure(ApiError error) {
                ProtocolUrls.setDispatcher(GlobalDispatcherEntity.getDefaultEntity());
                ready();
                if (listener != null) listener.onFailure(error);
            }
        });
    }

    private void ready() {
        if (!initialized) {
            initialized = true;
            if (readyCallback != null) {
                readyCallback.run();
            }
        }
    }
}
