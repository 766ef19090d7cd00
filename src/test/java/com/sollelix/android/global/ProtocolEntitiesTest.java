/*
 * Checks parsing of a purchase notification and where ProtocolUrls takes its addresses from. The
 * second test first clears the server property to read the addresses from the default dispatcher
 * entity. It then puts the property back and sets the stub server, so the base address follows the
 * server's url.
 */
package com.sollelix.android.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.shiny.android.TestEnv;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.websocket.purchase.NotifyPurchaseMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolEntitiesTest {

    @Test
    public void purchaseNotificationIsParsed() throws Exception {
        NotifyPurchaseMessage message = NotifyPurchaseMessage.fromJson(new JSONObject(
                "{\"cmd\":\"notify_purchase\",\"msg_data\":{\"msg_id\":\"m1\",\"amount\":300}}"));
        assertEquals("notify_purchase", message.cmd);
        assertEquals("m1", message.msg_data.msg_id);
        assertEquals(300, message.msg_data.amount);
        // A missing ads_platform becomes an empty string, not null.
        assertEquals("", message.msg_data.ads_platform);
        // fromJson(null) returns null instead of throwing.
        assertNull(NotifyPurchaseMessage.fromJson(null));
    }

    @Test
    public void addressesComeFromTheDispatcherOrTheSetting() {
        // Saved because other tests in the JVM set this property through TestEnv.server(); the
        // finally block restores it.
        String server = System.getProperty(ProtocolUrls.SERVER_PROPERTY);
        System.clearProperty(ProtocolUrls.SERVER_PROPERTY);
        try {
            GlobalDispatcherEntity entity = GlobalDispatcherEntity.getDefaultEntity();
            ProtocolUrls.setDispatcher(entity);
            // With the property cleared, the base address comes from the dispatcher entity, and
            // toFullUrl puts the image host in front of a relative path.
            assertEquals("https://apprt.app.example", ProtocolUrls.getBaseUrl());
            assertEquals("https://images.app.example/a.png", ProtocolUrls.toFullUrl("a.png"));
            assertEquals("https://m.app.example/app/user/agreement.html", AgreementUrls.USER_AGREEMENT_URL);
        } finally {
            if (server != null) System.setProperty(ProtocolUrls.SERVER_PROPERTY, server);
        }
        // server() sets the property again, so the base address is the server url and toFullUrl
        // appends the path to it.
        String url = TestEnv.server().url();
        assertEquals(url, ProtocolUrls.getBaseUrl());
        assertEquals(url + "/u/a.png", ProtocolUrls.toFullUrl("/u/a.png"));
    }
}
