/*
 * Fetches the server feature switches as soon as the singleton is first created, and answers
 * whether single features are on. A failed request is retried after 5 seconds through
 * DelayedTaskRunner, up to five times in a row. The sixth consecutive failure cancels pending
 * retries and resets the counter, and no more attempts follow unless updateFeatureConfig runs
 * again. Each success resets the counter, stores the features when present and posts an EventBus
 * event with code 4103.
 */
package com.sollelix.android.global;

import com.sollelix.android.common.helper.DelayedTaskRunner;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.feature.FeatureSetEntity;
import com.sollelix.android.protocols.RequestClient;
import com.sollelix.android.protocols.base.ApiError;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能管理器
 */
public class FeatureConfigManager {
    final String tag = FeatureConfigManager.class.getSimpleName();
    /**
     * A switch counts as on only when its value equals 1.
     */
    private final int enabledValue = 1;
    private DelayedTaskRunner scheduler = new DelayedTaskRunner();
    private int countUpdateFailed = 0;
    private FeatureSetEntity features;

    public static FeatureConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final FeatureConfigManager instance = new FeatureConfigManager();
    }

    private FeatureConfigManager() {
        updateFeatureConfig();
    }

    /**
     * 功能总开关：自动打招呼
     */
    public final boolean isAutoGreetingEnabled() {
        // features stays null until the first successful reply, so every check answers false
        // before then.
        if (this.features == null) {
            return false;
        }
        return this.features.auto_greeting == enabledValue;
    }

    /**
     *     profile上的照片私密化
     */
    public final boolean isProfilePrivatePicEnabled() {
        if (this.features == null) {
            return false;
        }
        return this.features.profile_private_pic == enabledValue;
    }

    /**
     * 视频推荐
     */
    public final boolean isVideoRcmdEnabled(){
        if (this.features == null) {
            return false;
        }
        return this.features.video_rcmd == enabledValue;
    }

    final void updateFeatureConfig() {
        Logger.debug(tag, "updateFeatureConfig");
        new RequestClient().requestFeatures( new RequestClient.FeatureCallback() {
            @Override
            public void onFailure(ApiError errorEntity) {
                Logger.debug(tag, "onFailure code:"+ errorEntity.code);
                countUpdateFailed++;
                Logger.debug(tag, "checkAgainOnFailure() countUpdateFailed:" + countUpdateFailed);
                // Example: failures 1 to 5 each schedule a retry; failure 6 stops retrying and
                // resets the count.
                if (countUpdateFailed > 5) {
                    scheduler.cancelAll();
                    countUpdateFailed = 0;
                    Logger.debug(tag, "checkAgainOnFailure() countUpdateFailed > 5");
                } else {
                    // try again
                    Logger.debug(tag, "checkAgainOnFailure() countUpdateFailed < 5");
                    scheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(tag, "checkAgainOnFailure() updateFeatureConfig()");
                            updateFeatureConfig();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onSuccess(FeatureSetEntity.WrapFeatureSetEntity wrapFeatureSetEntity) {
                Logger.debug(tag, "onSuccess wrapFeatureSetEntity:"+ wrapFeatureSetEntity);
                countUpdateFailed = 0;
                scheduler.cancelAll();
                // A reply without features keeps the previous set, but the event is still posted.
                if (wrapFeatureSetEntity.features != null) {
                    features = wrapFeatureSetEntity.features;
                }
                // 功能：更新功能配置通知
                EventBus.getDefault().post(new EventWrapper(4103));
            }
        });
    }
}
