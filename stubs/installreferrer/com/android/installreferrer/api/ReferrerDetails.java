package com.android.installreferrer.api;

/** Stand-in for the Play install referrer library's ReferrerDetails. */
public final class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
