package com.sollelix.android.common.helper.context;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * What the host app hands the library: its context, its application and an analytics sink.
 */
public interface AppContextProvider {

    Context getAppContext();

    void trackEvent(String eventType, Map<String, Object> eventData);

    Application getApp();
}
