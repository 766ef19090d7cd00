/*
 * Builds a FacebookEventLogger on the host app and reads the AppEventsLogger log tag. Making the
 * logger logs activateApp. Only the event name fb_event_purchase logs a purchase, its amount taken
 * from the map as 499.0 INR. Another name logs nothing, even with the purchase key in its map.
 */
package com.quamelio.sollelix.core;

import static org.junit.Assert.assertEquals;

import com.shiny.android.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FacebookEventLoggerTest {

    @Test
    public void aPurchaseEventIsLoggedAsAFacebookPurchase() {
        ShadowLog.clear(); // the app's own logger, made at its start
        FacebookEventLogger logger = new FacebookEventLogger(TestEnv.hostInit());
        logger.handleEvent("fb_event_other", Map.of("fb_event_purchase", 1));
        logger.handleEvent("fb_event_purchase", Map.of("fb_event_purchase", 499));
        String logged = ShadowLog.getLogsForTag("AppEventsLogger").stream().map(item -> item.msg).collect(Collectors.joining("|"));
        assertEquals("activateApp|logPurchase 499.0 INR", logged);
    }
}
