/*
 * Turns Play install referrer strings into channel names and key/value maps. handleReferrer
 * URL-decodes a referrer, parses it with parseQuery and saves a "GooglePlay" channel through
 * ChannelNameProvider. handleGooglePlayReferrer asks the Install Referrer library for the referrer
 * once per install, tracked by a SpUtils flag. It logs the value to Analytics and passes the
 * decoded, parsed map to a ReferrerListener. parseQuery is shared by both paths.
 */
package com.quamelio.sollelix.channel;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.SpUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.UrlUtils;
import com.sollelix.android.statistics.Analytics;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerParser {
    /**
     * The "c" parameter takes precedence: "c%3Dabc%26utm_source%3Dgoogle-play" decodes to
     * "c=abc&utm_source=google-play" and saves "GooglePlay:abc"; without "c", only utm_source
     * "google-play" saves plain "GooglePlay", and any other source saves nothing.
     */
    public static void handleReferrer(Context context, String inputStr) {
        if(StringUtils.isNotEmpty(inputStr)){
            String referrer = UrlUtils.decode(inputStr, "UTF-8");
            Map<String, String> referrerParam = parseQuery(referrer);
            String c = referrerParam.get("c");
            if(StringUtils.isNotEmpty(c)){
                ChannelNameProvider.saveChannel(context, "GooglePlay:"+c);
                return;
            }

            String source = referrerParam.get("utm_source");
            if("google-play".equals(source)){
                ChannelNameProvider.saveChannel(context, "GooglePlay");
            }
        }
    }

    /**
     * Keeps only parameters that split into exactly two parts, and a later duplicate key
     * overwrites an earlier one, so "a=1&b=2&a=3" gives {a=3, b=2}.
     */
    static Map<String, String> parseQuery(String query){
        HashMap<String, String> result = new HashMap<>();
        String[] params = StringUtils.split(query, "&");
        if(params.length > 0){
            for(String param : params){
                String[] pairs = StringUtils.split(param, "=");
                if(pairs.length == 2){
                    result.put(pairs[0], pairs[1]);
                }
            }
        }
        return result;
    }

    // Reads the Play install referrer once; the acquisition flag is stored after the first completed attempt.
    public static void handleGooglePlayReferrer(final Context context, final ReferrerListener listener){
        Logger.log("GooglePlayReferrerHelper", "handleGooglePlayReferrer");
        // The flag defaults to FALSE, and the cast expects SpUtils to return a Boolean for this
        // key.
        boolean acquired = (Boolean) SpUtils.get(context, "SP_GOOGLE_PLAY_REFERERE_ACQUISITION", Boolean.FALSE);
        Logger.log("GooglePlayReferrerHelper",
                "handleGooglePlayReferrer->acquisition:" + acquired);
        if(!acquired){
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                // Set once a setup callback has arrived, so that disconnects after that point do
                // not trigger a reconnect.
                private boolean completed = false;

                @Override
                public final void onInstallReferrerSetupFinished(int responseCode) {
                    Logger.log("GooglePlayReferrerHelper",
                            "handleGooglePlayReferrer->responseCode:" + responseCode);
                    // Response code 0 is the library's OK code; any other code still marks the
                    // flag as done, so later calls never try again.
                    if(responseCode != 0){
                        complete();
                        try {
                            client.endConnection();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // The flag is set before the read, so a RemoteException from
                    // getInstallReferrer still counts as a completed attempt; the finally block
                    // closes the connection in both cases.
                    complete();
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        String referrer = details.getInstallReferrer();
                        Logger.log("GooglePlayReferrerHelper",
                                "handleGooglePlayReferrer->referrer:" + details.getInstallReferrer());
                        String value = StringUtils.isNotEmpty(referrer) ? referrer : "referrer is empty(jdoe)";
                        Analytics.logEvent(context, "install", "GooglePlayReferrerHelper", "referrer", value);
                        if(listener != null){
                            listener.onReferrerGet(parseQuery(UrlUtils.decode(referrer, "UTF-8")));
                        }
                    } catch (RemoteException e) {
                        Logger.log("GooglePlayReferrerHelper",
                                e.getLocalizedMessage() == null ? "unknown" : e.getLocalizedMessage());
                    } finally {
                        client.endConnection();
                    }
                }

                @Override
                public final void onInstallReferrerServiceDisconnected() {
                    Logger.log("GooglePlayReferrerHelper",
                            "handleGooglePlayReferrer->onInstallReferrerServiceDisconnected()");
                    // Reconnects with this same listener, so repeated disconnects before setup
                    // keep retrying.
                    if(!completed){
                        client.startConnection(this);
                    }
                }

                // Sets both the in-memory field that guards reconnects and the persisted flag that
                // guards future calls.
                private void complete() {
                    Logger.log("GooglePlayReferrerHelper", "handleGooglePlayReferrer->complete()");
                    completed = true;
                    SpUtils.put(context, "SP_GOOGLE_PLAY_REFERERE_ACQUISITION", Boolean.TRUE);
                }
            });
        }
    }

    public interface ReferrerListener{
        void onReferrerGet(Map<String, String> referrer);
    }
}
