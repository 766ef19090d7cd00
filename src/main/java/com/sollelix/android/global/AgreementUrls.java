/*
 * Builds the user and privacy agreement page addresses once, at class initialization, by appending
 * fixed paths to the web server base URL.
 */
package com.sollelix.android.global;

import com.sollelix.android.protocols.base.ProtocolUrls;

public final class AgreementUrls {
    public static final String USER_AGREEMENT_URL = ProtocolUrls.getWebServerUrl() + "/app/user/agreement.html";
    public static final String PRIVACY_AGREEMENT_URL = ProtocolUrls.getWebServerUrl() + "/app/privacy/agreement.html";
}
