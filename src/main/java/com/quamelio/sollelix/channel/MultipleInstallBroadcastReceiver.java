/*
 * Handles the Play Store install referrer broadcast, then hands the same intent to the app's other
 * receivers for that action. A "HAS_HANDLED" extra is set on the intent before any work, so a
 * second delivery of that intent object returns at once. String extras are flattened into a
 * "key=value&" string and sent to Analytics. The "referrer" extra is stored with a timestamp
 * through TaskManager and passed to ReferrerParser to pick a channel. Finally, every other
 * receiver in this package that matches the action is created by reflection and called directly
 * with the same context and intent.
 */
package com.quamelio.sollelix.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.statistics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the Play Store install referrer broadcast and forwards it to the
 * app's other receivers registered for the same action.
 */
public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {

            // Forwarded receivers get this same intent object with the flag already set, so if one
            // of them forwards back to this class, the call stops here.
            if (intent.getBooleanExtra("HAS_HANDLED", false)) return;

            intent.putExtra("HAS_HANDLED", Boolean.TRUE);

            Bundle extras = intent.getExtras();
            if(extras != null) {

                StringBuilder referrerBuilder = new StringBuilder();
                // Bundle.getString yields null for non-String values, so entries such as the
                // Boolean HAS_HANDLED flag are skipped; for example {referrer="utm_source=x"}
                // becomes "referrer=utm_source=x&" with a trailing ampersand.
                for (String key : extras.keySet()) {
                    String value = extras.getString(key);
                    if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                        referrerBuilder.append(key)
                                       .append("=")
                                       .append(value)
                                       .append("&");
                    }
                }
                String extrasString = referrerBuilder.toString();
                if(referrerBuilder.length() > 0){
                    Log.e("FROM_INSTALL_REFERRER", "EXTRAS: " + extrasString);
                    Analytics.logEvent(context, "install", "receiver", "install_extras",
                            extrasString);
                }

                String referrer = extras.getString("referrer");

                if(StringUtils.isNotEmpty(referrer)){
                    Map referrerParam = new HashMap();
                    referrerParam.put("referrer", referrer);
                }
                    // The store writes run only for a non-empty referrer and record both the
                    // referrer and the current time in milliseconds under two keys.
                    TaskManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(StringUtils.isNotEmpty(referrer)) {
                                com.sollelix.android.common.store.KeyValueStore.getInstance().put(context,
                                        "GOOGLE_PLAY_INSTALL_REFERRER", referrer);
                                com.sollelix.android.common.store.KeyValueStore.getInstance().put(context,
                                        "GOOGLE_PLAY_INSTALL_REFERRER_TIME",
                                                                 Long.valueOf(System
                                                                         .currentTimeMillis()));
                            }
                        }
                    });
                    // Runs whether or not the referrer is empty, since handleReferrer itself
                    // ignores empty input.
                    ReferrerParser.handleReferrer(context, referrer);
                Analytics.logEvent(context, "install", "receiver", "referrer",
                        StringUtils.isNotEmpty(referrer) ? referrer : "referrer is" +
                                " empty(jdoe)");
            }

            String packageName = context.getPackageName();
            String currentClassName = this.getClass().getName();

            // The query returns matching receivers from all installed apps, so the filter below
            // keeps only those in this package, leaving out this class and the class named in the
            // string literal.
            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);
            for(ResolveInfo resolveInfo: pkgAppsList){
                String receiverPackageName = resolveInfo.activityInfo.packageName;
                String receiverClassName = resolveInfo.activityInfo.name;
                if(packageName.equals(receiverPackageName) && !currentClassName.equals(receiverClassName) && !"com.appsflyer.MultipleInstallBroadcastReceiver".equals(receiverClassName)) {
                    try {
                        // The class needs a public no-argument constructor; anything it throws is
                        // caught, so one failing receiver does not stop the rest of the loop.
                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver)Class.forName(resolveInfo.activityInfo.name).newInstance();
                        broadcastReceiver.onReceive(context, intent);
                    } catch (Throwable ignored) {}
                }

            }
        }
    }
}
