/*
 * Keeps one process-wide JSON configuration read from a file in app storage, with a bundled asset
 * copy as a fallback, and reloads it from the server when a newer version is announced.
 * loadConfigAsync reads both sources on a background task and then marks the manager ready.
 * refreshForVersion and forceRefresh hand their work to runWhenReady, which holds only the most
 * recent task until that point. A server reply with a higher version replaces the in-memory
 * config, notifies observers registered through addConfigObserver and is written back to the file
 * on a background task. Several getters fall back to asset values when the loaded config yields
 * zero.
 */
package com.sollelix.android.global;

import android.content.Context;
import android.text.TextUtils;

import com.sollelix.android.common.helper.config.ConfigNotifier;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.RequestClient;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {

    /**
     * Time in milliseconds of the last successful server reply, compared against a 30-minute
     * window when loadCount has reached 10.
     */
    long lastLoadTime;
    /**
     * Counts successful server replies since the last reset; failures never add to it.
     */
    int loadCount;

    /**
     * Guards configJson, ready and pendingTask across the loader thread, server callbacks and
     * callers.
     */
    private final Object lock = new Object();
    /**
     * Config from the file or the server; null until loaded, when the file is missing or invalid,
     * and after clearCache.
     */
    private JSONObject configJson = null;
    /**
     * Asset config; once read it is never null, because read failures produce an empty object.
     */
    private JSONObject assetConfigJson = null;

    /**
     * True while a server request is in flight, so a second refresh does not start another
     * request.
     */
    volatile boolean loading = false;
    /**
     * Set once by loadConfigAsync after its load attempt; from then on, runWhenReady runs tasks
     * immediately.
     */
    private boolean ready = false;
    /**
     * Single deferred task; a later call to runWhenReady before ready replaces an earlier one
     * still waiting.
     */
    private Runnable pendingTask = null;
    /**
     * java.util.Observable only delivers notifications after its changed flag is set, so this
     * override sets the flag before each call.
     */
    private Observable observable = new Observable() {
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    };
    /**
     * Config file path recorded by readConfigFile; it stays null if no load ran, and the save step
     * then rebuilds it.
     */
    String configPath;

    private ConfigManager() {
    }

    /**
     * Holder class, initialized by the JVM on the first getInstance call, so the single instance
     * is created lazily without explicit locking.
     */
    private static final class InstanceHolder {

        private static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loading runs on a TaskManager thread, so callers never block on file I/O; it is meant to run
     * before refreshes, which wait for it.
     */
    public final void loadConfigAsync() {
        TaskManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                Context context = AppContextHelper.getContext();
                if (context != null) {
                    // Skips the file when a config is already present, so a repeated call cannot
                    // overwrite a newer server config.
                    if (configJson == null) {
                        setConfig(parseConfig(context));
                    }

                    if (assetConfigJson == null) {
                        assetConfigJson = readConfigFromAssets(context);
                    }
                }

                // Set even when nothing loaded, so deferred work is never held forever. Under the
                // lock that runWhenReady takes, so a task stored meanwhile is not missed.
                synchronized (lock) {
                    ready = true;

                    // The task runs while lock is held; Java monitors are reentrant, so its own
                    // getVersion call can take the lock again.
                    if (pendingTask != null) {
                        pendingTask.run();
                        pendingTask = null;
                    }
                }
            }
        });
    }

    /**
     * Runs the task on the caller's thread if loading has finished; otherwise stores it for the
     * loader thread to run.
     */
    private void runWhenReady(Runnable task) {
        synchronized (lock) {
            if (ready) {
                task.run();
            } else {
                pendingTask = task;
            }
        }
    }

    /**
     * Returns null for an empty or unreadable file or for invalid JSON; the error is only printed.
     */
    private JSONObject parseConfig(Context context) {
        JSONObject json = null;
        try {
            String jsonString = readConfigFile(context);
            if (!TextUtils.isEmpty(jsonString)) {
                json = new JSONObject(jsonString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Also records configPath; it returns null if the read throws, and the bytes are decoded with
     * the platform default charset.
     */
    private String readConfigFile(Context context) {
        String jsonString = null;
        try {
            // The path is set before the read, so a later save targets the same file even when
            // this read fails.
            configPath = context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json";
            jsonString = new String(FileUtils.readBytes(configPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("ConfigManager", "loadConfigString:" + jsonString);
        return jsonString;
    }

    /**
     * Returns an empty object instead of null on a missing asset or bad JSON, which lets the
     * getters call optJSONObject on it without a null check.
     */
    private static JSONObject readConfigFromAssets(Context context) {
        JSONObject json = new JSONObject();
        try {
            String jsonString = FileUtils.readAssetString(context, "system_settings.json");
            if (!TextUtils.isEmpty(jsonString)) {
                json = new JSONObject(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        Logger.debug("ConfigManager", "loadFromAssets:" + json.toString());
        return json;
    }

    private JSONObject getConfigSync() {
        synchronized (lock) {
            return this.configJson;
        }
    }

    /**
     * Observers are notified only for a non-null config, so clearCache notifies nobody; they run
     * while lock is held.
     */
    private void setConfig(JSONObject config) {
        synchronized (lock) {
            this.configJson = config;
            if (config != null) {
                this.observable.notifyObservers();
            }
        }
    }

    /**
     * Yields 0 when no config is loaded or the key is absent or not numeric.
     */
    private int optConfigInt(String key) {
        synchronized (lock) {
            if (this.configJson != null) {
                return this.configJson.optInt(key, 0);
            }
            return 0;
        }
    }

    /**
     * Example: if the file config lacks "version", optConfigInt gives 0, and an asset version of 3
     * is returned instead.
     */
    public final int getVersion() {
        int version = optConfigInt("version");
        if (version == 0 && this.assetConfigJson != null) {
            version = this.assetConfigJson.optInt("version", 0);
        }

        return version;
    }

    /**
     * Logged-out users never trigger a request. Otherwise the work waits until the initial load is
     * done, so the version comparison sees the stored config.
     */
    public final void refreshForVersion(final int version) {
        if (!UserHelper.isLoggedIn()) {
            return;
        }

        runWhenReady(new Runnable() {

            @Override
            public void run() {
                // Example: a stored version of 5 and an announced 6 lead to a request; an
                // announced 5 or lower does nothing.
                if (version > getVersion()) {
                    if (!loading) {
                        boolean canLoad = true;
                        // Throttle: after 10 successes, a call within 30 minutes of the last one
                        // is refused. A call made later is refused too, but it resets the count,
                        // so the next call loads.
                        if (loadCount >= 10) {
                            canLoad = false;
                            if (System.currentTimeMillis() - lastLoadTime >= 1800000) {
                                loadCount = 0;
                            }
                        }

                        if (canLoad) {
                            loading = true;
                            new RequestClient().requestConfig(new ResponseListener() {

                                @Override
                                public void onSuccess(ResultEntity entity) {
                                    // Counted for any successful reply, even one that leaves the
                                    // config unchanged.
                                    loadCount++;
                                    lastLoadTime = System.currentTimeMillis();

                                    Logger.debug("ConfigManager", "loadConfigFromServer:" + entity.getBody());

                                    int entityVersion = entity.getSettingVersion();
                                    String body = entity.getBody();
                                    // The "config" field is read as text and parsed a second time.
                                    // A reply whose version is not above the stored one is
                                    // ignored.
                                    if (entityVersion > getVersion() && StringUtils.isNotEmpty(body)) {
                                        try {
                                            String configString = new JSONObject(body).optString("config");
                                            final JSONObject configJson = new JSONObject(configString);
                                            // Storing the reply's version inside the config lets
                                            // getVersion read it back, including from the saved
                                            // file after a restart.
                                            configJson.put("version", entityVersion);
                                            setConfig(configJson);

                                            // The file is written on a background task so the
                                            // callback does not block on disk I/O.
                                            TaskManager.getInstance().execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    String path = configPath;
                                                    if (TextUtils.isEmpty(path)) {
                                                        Context context = AppContextHelper.getContext();
                                                        if (context != null) {
                                                            path = context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json";
                                                        }
                                                    }

                                                    if (!TextUtils.isEmpty(path)) {
                                                        FileUtils.writeString(configJson.toString(), path);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // ConfigNotifier fires after every successful reply, whether
                                    // or not the config was replaced.
                                    ConfigNotifier.getInstance().notifyConfigUpdated();
                                    loading = false;
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    // Only the in-flight flag is cleared; failures neither count
                                    // toward the throttle nor retry.
                                    loading = false;
                                }
                            });
                        }
                    }
                }

            }
        });
    }

    /**
     * Skips the login and announced-version checks and zeroes loadCount first, so the throttle
     * never blocks this call. It still does nothing while a request is in flight, and it still
     * replaces only a config with a higher version.
     */
    public final void forceRefresh() {
        runWhenReady(new Runnable() {

            @Override
            public void run() {
                loadCount = 0;
                if (!loading) {

                    boolean canLoad = true;
                    if (loadCount >= 10) {
                        canLoad = false;
                        if (System.currentTimeMillis() - lastLoadTime >= 1800000) {
                            loadCount = 0;
                        }
                    }

                    if (canLoad) {
                        loading = true;
                        new RequestClient().requestConfig(new ResponseListener() {

                            @Override
                            public void onSuccess(ResultEntity entity) {
                                loadCount++;
                                lastLoadTime = System.currentTimeMillis();

                                Logger.debug("ConfigManager", "loadConfigFromServer:" + entity.getBody());

                                int entityVersion = entity.getSettingVersion();
                                String body = entity.getBody();
                                if (entityVersion > getVersion() && StringUtils.isNotEmpty(body)) {
                                    try {
                                        String configString = new JSONObject(body).optString("config");
                                        final JSONObject configJson = new JSONObject(configString);
                                        configJson.put("version", entityVersion);
                                        setConfig(configJson);

                                        TaskManager.getInstance().execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                String path = configPath;
                                                if (TextUtils.isEmpty(path)) {
                                                    Context context = AppContextHelper.getContext();
                                                    if (context != null) {
                                                        path = context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json";
                                                    }
                                                }

                                                if (!TextUtils.isEmpty(path)) {
                                                    FileUtils.writeString(configJson.toString(), path);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ConfigNotifier.getInstance().notifyConfigUpdated();
                                loading = false;
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                loading = false;
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Drops the in-memory config without notifying observers and deletes the stored file. The
     * asset config stays, so fallback getters keep returning asset values. context must not be
     * null.
     */
    public final void clearCache(Context context) {
        setConfig(null);
        if (context.getFilesDir() != null) {
            String path = context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public final void addConfigObserver(Observer observer) {
        observable.addObserver(observer);
    }

    /**
     * Returns the current file or server config, or null; the asset config is never returned here.
     */
    public final JSONObject getConfig() {
        return configJson;
    }

    /**
     * Example: {"call":{"client_call_invite_timeout":30}} gives 30; if the key is missing or is 0,
     * the asset's nested "config" object is searched the same way.
     */
    public final int getCallInviteTimeout() {
        JSONObject config = getConfigSync();
        int callInviteTimeout = parseCallInviteTimeout(config);
        if (callInviteTimeout == 0 && this.assetConfigJson != null) {
            callInviteTimeout = parseCallInviteTimeout(assetConfigJson.optJSONObject("config"));
        }

        return callInviteTimeout;
    }

    /**
     * Yields 0 when the config, the "call" object or the key is missing.
     */
    private static int parseCallInviteTimeout(JSONObject config) {
        if (config != null) {
            JSONObject callObj = config.optJSONObject("call");
            if (callObj != null) {
                return callObj.optInt("client_call_invite_timeout");
            }
        }
        return 0;
    }

    /**
     * Same fallback pattern as getCallInviteTimeout, but for "user_match_video_call_times".
     */
    public final int getUserMatchVideoCallTimes() {
        JSONObject config = getConfigSync();
        int times = parseUserMatchVideoCallTimes(config);
        if (times == 0 && this.assetConfigJson != null) {
            times = parseUserMatchVideoCallTimes(assetConfigJson.optJSONObject("config"));
        }

        return times;
    }

    private static int parseUserMatchVideoCallTimes(JSONObject config) {
        if (config != null) {
            JSONObject callObj = config.optJSONObject("call");
            if (callObj != null) {
                return callObj.optInt("user_match_video_call_times");
            }
        }
        return 0;
    }

    /**
     * The loaded config is searched at "lgs", the asset at "datas" then "lgs".
     */
    public final int getCollectCount() {
        JSONObject config = getConfigSync();
        int count = parseLgsValue(config, "collect_count");
        if (count == 0 && this.assetConfigJson != null) {
            count = parseLgsValue(assetConfigJson.optJSONObject("datas"), "collect_count");
        }

        return count;
    }

    /**
     * Has no asset fallback; it returns 0 when the loaded config or its "coin_charge" entry is
     * missing.
     */
    public final int getCoinChargeUi() {
        JSONObject config = getConfigSync();
        if (config != null) {
            JSONObject jsonObject = config.optJSONObject("coin_charge");
            if (jsonObject != null) {
                return jsonObject.optInt("coin_charge_ui");
            }
        }
        return 0;
    }

    public final int getVipChargeUi() {
        JSONObject config = getConfigSync();
        if (config != null) {
            JSONObject jsonObject = config.optJSONObject("vip_charge");
            if (jsonObject != null) {
                return jsonObject.optInt("vip_charge_ui");
            }
        }
        return 0;
    }

    /**
     * Returns 0 when the config or its "lgs" object is missing, or the key is absent.
     */
    private static int parseLgsValue(JSONObject config, String key) {
        if (config != null) {
            JSONObject lgsObj = config.optJSONObject("lgs");
            if (lgsObj != null) {
                return lgsObj.optInt(key);
            }
        }
        return 0;
    }

    /**
     * getJSONObject and getString throw when a key is missing; the exception is caught, so the
     * result stays an empty string.
     */
    public final String getGreetingWordReminder() {
        String greetingWordReminder = "";
        if (configJson != null) {
            try {
                JSONObject greetJsonObject = configJson.getJSONObject("greet");
                greetingWordReminder = greetJsonObject.getString("greeting_word_setting_reminder");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return greetingWordReminder;
    }

    public final String getUserGreetingSchedules() {
        String schedules = "";
        if (configJson != null) {
            try {
                JSONObject greetJson = configJson.getJSONObject("greet");
                schedules = greetJson.getString("user_greeting_schedules");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + configJson.toString(), e);
            }
        }

        return schedules;
    }

    /**
     * The default is 5 free times when no config is loaded or "video_rcmd" lacks the key.
     */
    public final int getVideoRcmdFreeTimes() {
        int free = 5;
        if (configJson != null) {
            try {
                JSONObject videoRcmdJsonObj = configJson.getJSONObject("video_rcmd");
                free = videoRcmdJsonObj.getInt("video_rcmd_free_times");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + configJson.toString(), e);
            }
        }

        return free;
    }

    public final int getGiftVersion() {
        int version = 0;
        if (configJson != null) {
            try {
                JSONObject giftJson = configJson.getJSONObject("gift");
                version = giftJson.getInt("gift_version");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + configJson.toString(), e);
            }
        }

        return version;
    }

    /**
     * True only when the value is exactly 1; 0, other numbers, and missing keys all mean false.
     */
    public final boolean isAnchorRankTurnedOff() {
        int turnOff = 0;
        if (configJson != null) {
            try {
                JSONObject taskJson = configJson.getJSONObject("task");
                turnOff = taskJson.getInt("turn_off_anchor_rank");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + configJson.toString(), e);
            }
        }

        return turnOff == 1;
    }

    /**
     * Returns null when no config is loaded or it has no "ai_call" object.
     */
    public final JSONObject getAiCallConfig() {
        JSONObject aiCall = null;
        if (configJson != null) {
            try {
                aiCall = configJson.getJSONObject("ai_call");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + configJson.toString(), e);
            }
        }

        return aiCall;
    }
}
