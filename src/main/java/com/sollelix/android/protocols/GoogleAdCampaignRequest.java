package com.sollelix.android.protocols;

import android.content.Context;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

/**
 * Asks the server for the Google ads campaign this device was installed from.
 */
public class GoogleAdCampaignRequest {

    public interface Callback {
        void onCampaignId(String campaignId);
    }

    /**
     * The answer's data is the campaign id, empty when there is none; a failure is dropped.
     */
    public void request(Context context, Callback callback) {
        ProtocolManager.getInstance().post("/attribution/google_ad", ProtocolManager.getDeviceInfo(context), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                callback.onCampaignId(entity.getBody());
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }
}
