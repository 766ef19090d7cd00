/*
 * Tests the install referrer paths against a StubServer's event log. The broadcast test registers
 * OtherReceiver for the INSTALL_REFERRER action in the shadow package manager.
 * MultipleInstallBroadcastReceiver must then turn the encoded referrer into a channel and pass the
 * same intent on, marked handled. It must also save the referrer and its time and log both to the
 * server. ReferrerParser's rules for a bare or foreign source follow. The second test feeds a
 * deferred Facebook link, a Play referrer and a server-side ad campaign to ReferrerTracker and
 * expects one attribution event from each.
 */
package com.quamelio.sollelix.channel;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.applinks.AppLinkData;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.common.utils.SpUtils;
import com.sollelix.android.protocols.base.ProtocolManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private static final String ACTION = "com.android.vending.INSTALL_REFERRER";
    /**
     * Static because the receiver instance is made from its class when the broadcast is forwarded,
     * not by the test; any instance stores what it receives here.
     */
    private static Intent forwarded;
    private StubServer server;
    private Application app;

    public static class OtherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            forwarded = intent;
        }
    }

    @Before
    public void setUp() {
        server = TestEnv.server();
        app = TestEnv.hostInit();
    }

    /**
     * Scans the server's events from newest to oldest for one whose category, action, label and
     * value all equal the given strings, under the server object's lock.
     */
    private boolean logged(String category, String action, String label, String value) {
        synchronized (server) {
            JSONArray events = server.state.optJSONArray("events");
            for (int i = events.length() - 1; i >= 0; i--) {
                JSONObject event = events.optJSONObject(i);
                if (category.equals(event.optString("category")) && action.equals(event.optString("action"))
                        && label.equals(event.optString("label")) && value.equals(event.optString("value"))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void theReferrerBroadcastSavesTheChannelAndReachesTheOtherReceivers() {
        ComponentName other = new ComponentName(app, OtherReceiver.class);
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other, new IntentFilter(ACTION));
        // URL-encoded: %3D is "=" and %26 is "&", so the decoded referrer is
        // utm_source=google-play&c=abc, which gives the channel "GooglePlay:abc".
        Intent intent = new Intent(ACTION).putExtra("referrer", "utm_source%3Dgoogle-play%26c%3Dabc");

        new MultipleInstallBroadcastReceiver().onReceive(app, intent);
        assertEquals("GooglePlay:abc", ChannelNameProvider.getChannel(app));
        assertTrue(forwarded == intent && intent.getBooleanExtra("HAS_HANDLED", false));
        // Waits until the saved referrer time is no longer the default 0.
        await(() -> SpUtils.get(app, "GOOGLE_PLAY_INSTALL_REFERRER_TIME", 0L) != (Object) 0L);
        assertEquals("utm_source%3Dgoogle-play%26c%3Dabc", SpUtils.get(app, "GOOGLE_PLAY_INSTALL_REFERRER", null));
        await(() -> logged("install", "receiver", "referrer", "utm_source%3Dgoogle-play%26c%3Dabc"));
        // The intent's extras are logged as "key=value&" pairs, here only the referrer.
        assertTrue(logged("install", "receiver", "install_extras", "referrer=utm_source%3Dgoogle-play%26c%3Dabc&"));

        // A google-play source with no c value gives the bare channel "GooglePlay".
        ReferrerParser.handleReferrer(app, "utm_source=google-play");
        assertEquals("GooglePlay", ChannelNameProvider.getChannel(app));
        ReferrerParser.handleReferrer(app, "utm_source=other&b=1");
        assertEquals("neither c nor google-play: kept", "GooglePlay", ChannelNameProvider.getChannel(app));
    }

    @Test
    public void eachCampaignSourceBecomesAnAttributionEvent() throws Exception {
        // Saved so the finally block can restore the referrer other tests read.
        String referrer = InstallReferrerClient.referrer;
        AppLinkData.deferredLink = "shiny://open?campaignId=fb7";
        // Decodes to campaignId=42&utm_source=google-play, which the tracker logs as
        // GoogleReferrer with label 42.
        InstallReferrerClient.referrer = "campaignId%3D42%26utm_source%3Dgoogle-play";
        // Maps this device's id to campaign g9 on the server, which comes back as the GoogleAdApi
        // event.
        server.state.getJSONObject("google_ad_campaigns").put(ProtocolManager.getDeviceInfo(app).getString("device_id"), "g9");
        SpUtils.put(app, "SP_GOOGLE_PLAY_REFERERE_ACQUISITION", false); // read by the app's start
        try {
            new ReferrerTracker(app);
            await(() -> logged("attribution", "FBDeepLink", "fb7", "")
                    && logged("attribution", "GoogleReferrer", "42", "")
                    && logged("attribution", "GoogleAdApi", "g9", ""));
            assertTrue(logged("install", "GooglePlayReferrerHelper", "referrer", "campaignId%3D42%26utm_source%3Dgoogle-play"));
            // ReferrerTracker has already read the Play referrer, so this second read must not
            // reach its callback.
            ReferrerParser.handleGooglePlayReferrer(app, map -> fail("the Play referrer is read once"));
        } finally {
            AppLinkData.deferredLink = null;
            InstallReferrerClient.referrer = referrer;
        }
    }
}
