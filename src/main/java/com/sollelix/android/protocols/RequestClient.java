/*
 * Sends the configuration requests through ProtocolManager with an empty JSON body. The settings
 * request hands the raw result to the caller. The features request reads the data as a feature set
 * and sends the caller to one of two callbacks.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.global.feature.FeatureSetEntity;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

/**
 * Requests for the settings config and the feature switches.
 */
public class RequestClient {

    public interface FeatureCallback {

        void onFailure(ApiError error);

        void onSuccess(FeatureSetEntity.WrapFeatureSetEntity entity);
    }

    /**
     * The body of the answer is {"config": "<settings JSON as text>"}.
     */
    public void requestConfig(ResponseListener listener) {
        // Null params are sent as "{}"; the listener is called on the main thread.
        ProtocolManager.getInstance().post("/config/settings", null, listener);
    }

    public void requestFeatures(FeatureCallback callback) {
        ProtocolManager.getInstance().post("/config/features", null, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                FeatureSetEntity.WrapFeatureSetEntity wrap = entity.getData(FeatureSetEntity.WrapFeatureSetEntity.class);
                // Null when the data is not a JSON object or does not parse, for example an empty
                // body when the server sent no data.
                if (wrap == null) {
                    // An unreadable answer goes through the same failure path as a network error,
                    // with CODE_NETWORK and the text "bad features".
                    onFailure(new ApiError(ApiError.CODE_NETWORK, "bad features"));
                } else {
                    callback.onSuccess(wrap);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }
}
