/*
 * Sets up AppsFlyer attribution on a background task and reports one kind of app event to it as a
 * purchase. The constructor queues initAppsFlyer on TaskManager and registers for EventWrapper
 * events on EventBus. initAppsFlyer starts tracking once and attaches a conversion listener. When
 * conversion data carries a campaign_id, that value becomes BaseApplication.userChannel. For a
 * logged-in user, updateUserChannel also sends it to the server, and the channel in the reply is
 * saved through UserHelper.
 */
package com.quamelio.sollelix.attribution;

import android.app.Application;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseApplication;
import com.sollelix.android.protocols.AccountProvider;
import com.sollelix.android.protocols.entity.UserChannelEntity;
import com.sollelix.android.statistics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttributionTracker {

    static final String logTag = AttributionTracker.class.getSimpleName();
    /**
     * Set only after every setup step succeeds, so a throw during setup leaves it false.
     */
    private boolean initialized = false;
    private boolean channelUpdated = false;

    private Application application;

    public AttributionTracker(Application app) {
        application = app;
        TaskManager.getInstance().execute(this::initAppsFlyer);
        EventBus.getDefault().register(this);

    }

    /**
     * MAIN thread mode delivers these events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {

        if (event == null) {
            return;
        }

        // Only event code 12302 is handled. It always sends a PURCHASE event with revenue "50" and
        // currency "INR", whatever the event carries.
        if (event.getEventCode() == 12302) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AFInAppEventParameterName.REVENUE, "50");
            eventValue.put(AFInAppEventParameterName.CURRENCY,"INR");

            // Send event
            AppsFlyerLib.getInstance().trackEvent(AppContextHelper.getContext(), AFInAppEventType.PURCHASE, eventValue);
        }

    }

    private void initAppsFlyer() {
        // Catches Throwable, so any error from the SDK is printed and not passed up to the
        // background task.
        try {
            if (!initialized) {
                AppsFlyerLib.getInstance().setDebugLog(false);
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, application);
                Logger.log(logTag, "AppsFlyer startTracking");
                AppsFlyerLib.getInstance().startTracking(application);

                AppsFlyerLib.getInstance().registerConversionListener(application, new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        Logger.log(logTag, "onConversionDataSuccess");

                        // Every attribute is logged before it is checked, which helps when
                        // campaign_id turns out to be missing.
                        if (conversionData != null)
                            for (String attrName : conversionData.keySet())
                                Logger.log(logTag, "attribute: " + attrName + " = " + conversionData.get(attrName));

                        if (conversionData == null) {
                            // Records the missing conversion data as an analytics event instead of
                            // failing.
                            Analytics.logEvent(AppContextHelper.getContext(), "install", "appslyer", "conversionData", "null");
                        } else {
                            // The value may not be a String, so concatenation turns it into one.
                            // It is stored in BaseApplication.userChannel and then sent as the
                            // channel.
                            if (conversionData.containsKey("campaign_id") && conversionData.get("campaign_id") != null) {
                                String campaignId = "" + conversionData.get("campaign_id");
                                BaseApplication.userChannel = campaignId;
                                // If no user is logged in, this call does nothing, and the
                                // campaign id stays only in BaseApplication.userChannel.
                                updateUserChannel(campaignId);


                            } else {
                                // Both a missing key and a null value end up here.
                                Analytics.logEvent(AppContextHelper.getContext(), "install", "appslyer", "conversionData", "campaign_id is null");
                            }
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Logger.log(logTag, "onConversionDataFail");

                        Logger.log(logTag, "error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        Logger.log(logTag, "onAppOpenAttribution");

                        // Attributes from an app-open attribution are only logged. Nothing is
                        // stored or sent.
                        for (String attrName : conversionData.keySet()) {
                            Logger.log(logTag, "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Logger.log(logTag, "onAttributionFailure");

                        Logger.log(logTag, "error onAttributionFailure : " + errorMessage);
                    }
                });

                // The store name is only logged and is not kept.
                String installer = AppsFlyerLib.getInstance().getOutOfStore(application);

                Logger.log(logTag, "storeName : " + installer);

                initialized = true;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Static, so the conversion listener can call it without a tracker instance. It returns before
     * any request when no user is logged in. Otherwise it makes one AccountProvider call. On
     * success, the channel from the server, not the argument, is stored, and a failure is only
     * logged.
     */
    public static void updateUserChannel(final String channel) {
        // 更新渠道
        Logger.log("1111111111111", "updateUserChannel channel:->1" + channel);
        if (!UserHelper.isLoggedIn()) {
            return;
        }

        Logger.log("1111111111111", "updateUserChannel channel:->2" + channel);

        AccountProvider accountProvider = new AccountProvider();
        accountProvider.updateUserChannel(channel, new AccountProvider.UserChannelCallback() {

            @Override
            public void onSuccess(UserChannelEntity entity) {
                Logger.log("1111111111111", "updateUserChannel onSuccess");

                // A null reply or channel leaves the stored channel unchanged.
                if (entity != null && entity.channel != null) {
                    UserHelper.setChannel(entity.channel);
                }
            }

            @Override
            public void onFailure() {
                Logger.log("1111111111111", "updateUserChannel onFailure");
            }
        });
    }
}
