package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the Play install referrer library's client: the store service connects at once (0
 * is OK) and answers the referrer this install came with, an organic one unless a test sets it.
 */
public final class InstallReferrerClient {
    public static String referrer = "utm_source=google-play&utm_medium=organic";

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(0);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return new ReferrerDetails(referrer);
    }

    public void endConnection() {
    }
}
