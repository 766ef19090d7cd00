/*
 * Constructing the tracker starts three independent campaign-id sources: Facebook deep link data,
 * the Play install referrer and a Google Ad campaign request. Each one reports through
 * trackAttribution, which sends an "attribution" event named after its source. Callbacks can
 * arrive in any order, and each can produce its own event.
 */
package com.quamelio.sollelix.channel;

import android.app.Application;
import android.content.Context;

import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.GoogleAdCampaignRequest;
import com.sollelix.android.statistics.Analytics;

import java.util.Map;

public final class ReferrerTracker{

    private com.module.user.sdk.facebook.FacebookDeepLinkHelper.DataListener fbCampaignListener;
    private Application application;

    public ReferrerTracker(Application application) {
        this.application = application;
        //1 initial fb campaignId
        fbCampaignListener = new com.module.user.sdk.facebook.FacebookDeepLinkHelper.DataListener() {
            @Override
            public final void onDataGet(Map<String, String> map) {
                Logger.log("CampaignIdHelper",
                        "initFBCampaignId onDataGet:" + map.toString());
                trackAttribution(map.get("campaignId"), "FBDeepLink");
            }
        };
        com.module.user.sdk.facebook.FacebookDeepLinkHelper.requestDeepLinkData(this.application, fbCampaignListener);
        //2 initial google play referrer
        ReferrerParser.handleGooglePlayReferrer(this.application,
                this::onGoogleReferrer);
        //3 initial google ad api campaignId
        new GoogleAdCampaignRequest().request(this.application, new GoogleAdCampaignRequest.Callback() {
            @Override
            public final void onCampaignId(String campaignId) {
                trackAttribution(campaignId, "GoogleAdApi");
            }
        });
    }

    /**
     * Expects a "campaignId" key in the decoded referrer query, so "campaignId=123&x=y" reports
     * "123"; once the acquisition flag is stored, handleGooglePlayReferrer no longer calls this.
     */
    private void onGoogleReferrer(Map referrer) {
        trackAttribution((String) referrer.get
                ("campaignId"), "GoogleReferrer");
    }

    /**
     * Static, so it uses AppContextHelper's context rather than the stored application; empty ids
     * are dropped.
     */
    private static void trackAttribution(String campaignId, String feature) {
        if (StringUtils.isNotEmpty(campaignId)) {
            Context context = AppContextHelper.getContext();
            Analytics.trackEvent(context,
                    "attribution",
                    feature, campaignId, null, null, null, 0L);
        }
    }
}
