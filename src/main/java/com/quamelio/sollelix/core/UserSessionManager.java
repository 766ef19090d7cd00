/*
 * Holds one lazily created instance, whose onUserLoginSuccess runs the post-login steps in order.
 * These are feature config access, push registration, gift loading and preloading, a forced config
 * refresh, and an attribution channel update from BaseApplication.userChannel. A final step reads
 * the channel through ChannelUtils and, in its callback, sends it with a UserChannelRequest after
 * querying the AppsFlyer id.
 */
package com.quamelio.sollelix.core;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.ChannelUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.mvvm.base.BaseApplication;
import com.sollelix.android.protocols.UserChannelRequest;
import com.quamelio.sollelix.attribution.AttributionTracker;

public class UserSessionManager {
	
	private final String tag = UserSessionManager.class
			.getSimpleName();

	public static UserSessionManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private UserSessionManager() {
	}

	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * creates INSTANCE once, even across threads.
	 */
	private static final class SingletonHolder {
		
		private static final UserSessionManager INSTANCE = new UserSessionManager();
	}
	
	public final void onUserLoginSuccess() {
		Logger.log(tag,"onUserLoginSuccess()");
		// The returned instance is discarded; only what getInstance does when it is called matters
		// here.
		FeatureConfigManager.getInstance();
		com.sollelix.android.push.PushManager.getInstance().register();
		com.sollelix.android.global.gift.GiftManager.getInstance().loadGifts();
		com.sollelix.android.global.gift.GiftPreloader.preload();
		ConfigManager.getInstance().forceRefresh();
		Logger.log(tag,"updateUserChannelWhenNeed BaseApplication.__uch:" +
				BaseApplication.userChannel);
		// The channel update is skipped while the user channel is null or empty.
		if (StringUtils.isNotEmpty(BaseApplication.userChannel)) {
			Logger.log(tag,"updateUserChannel BaseApplication.__uch:" +
					BaseApplication.userChannel);
			AttributionTracker.updateUserChannel(BaseApplication.userChannel);
		}
		final Application application =  AppContextHelper.getApplication();
		ChannelUtils.readChannel(application, new ChannelUtils.ChannelCallback() {
			@Override
			public final void onChannelRead(String channel) {
				// The returned id is discarded, and the request below is sent on every channel
				// read.
				AppsFlyerLib.getInstance().getAppsFlyerUID(application);
				new UserChannelRequest().send(channel);
			}
		});
	}
}
