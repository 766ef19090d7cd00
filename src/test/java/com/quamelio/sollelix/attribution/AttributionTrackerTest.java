/*
 * Checks AttributionTracker with AppsFlyerLib's conversion data replaced. With campaign_id 555,
 * the channel "555" reaches UserHelper, BaseApplication and the server's user record. A purchase
 * event (code 12302) then logs an AppsFlyer af_purchase with revenue 50 in INR. When conversion
 * data is null, a new tracker sends an event whose value is the text "null". The finally block
 * unregisters the tracker and restores the statics it changed.
 */
package com.quamelio.sollelix.attribution;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttributionTrackerTest {

    @Test
    public void aConversionCampaignBecomesTheChannelAndPurchasesAreTracked() throws Exception {
        StubServer server = TestEnv.server();
        TestEnv.hostInit();
        int userId = TestEnv.login().user_id;
        // The data the environment had is kept, so the finally block can restore it.
        Map<String, Object> organic = AppsFlyerLib.conversionData;
        // Set before the tracker is built, so the tracker works from this campaign.
        AppsFlyerLib.conversionData = Map.<String, Object>of("campaign_id", 555);
        AttributionTracker tracker = new AttributionTracker(TestEnv.hostInit());
        try {
            await(() -> "555".equals(UserHelper.channel));
            assertEquals("555", BaseApplication.userChannel);
            assertEquals("555", server.state.getJSONObject("users").getJSONObject(String.valueOf(userId)).getString("channel"));

            EventBus.getDefault().post(new EventWrapper<>(12302));
            // Takes the first AppsFlyer log starting with trackEvent; get() throws if none was
            // logged.
            String tracked = ShadowLog.getLogsForTag("AppsFlyer").stream().filter(log -> log.msg.startsWith("trackEvent")).findFirst().get().msg;
            assertTrue(tracked, tracked.startsWith("trackEvent af_purchase {") && tracked.contains("af_revenue=50") && tracked.contains("af_currency=INR"));

            AppsFlyerLib.conversionData = null; // none found
            // The first tracker is unregistered before a second is made, so only one instance is
            // subscribed to EventBus.
            EventBus.getDefault().unregister(tracker);
            tracker = new AttributionTracker(TestEnv.hostInit());
            // Polls the server's event list until some event carries the value "null".
            await(() -> server.state.optJSONArray("events").toString().contains("\"value\":\"null\""));
        } finally {
            EventBus.getDefault().unregister(tracker);
            AppsFlyerLib.conversionData = organic;
            BaseApplication.userChannel = "";
        }
    }
}
