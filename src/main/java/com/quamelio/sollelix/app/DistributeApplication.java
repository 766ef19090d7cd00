/*
 * Starts the application: it builds the attribution, referrer and event-logging helpers,
 * initializes the router modules, reads the install channel and starts loading saved config.
 * attachBaseContext runs before onCreate, so MultiDex and AppContextHelper.attach are ready first.
 * trackEvent forwards events to the FacebookEventLogger that onCreate creates. The other
 * AppContextProvider methods hand out this Application and its context.
 */
package com.quamelio.sollelix.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.sollelix.android.arouter.base.ArouterModule;
import com.sollelix.android.arouter.init.ArouterHelper;
import com.sollelix.android.arouter.init.RouterModules;
import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.helper.context.AppContextProvider;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.helper.version_check.VersionCheckConfig;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.mvvm.base.BaseApplication;
import com.quamelio.sollelix.attribution.AttributionTracker;
import com.quamelio.sollelix.channel.ChannelNameProvider;
import com.quamelio.sollelix.channel.ReferrerTracker;
import com.quamelio.sollelix.core.FacebookEventLogger;

import java.util.Map;

public class DistributeApplication extends BaseApplication implements AppContextProvider {

    private static final String logTag = DistributeApplication.class.getSimpleName();
    private ReferrerTracker referrerTracker;
    private FacebookEventLogger analyticsManager;
    private AttributionTracker attributionTracker;


    @Override
    public void onCreate() {
        super.onCreate();

        // Creating the tracker queues AppsFlyer setup on a background task and registers it on
        // EventBus, so attribution starts at launch.
        attributionTracker = new AttributionTracker(this);
        referrerTracker = new ReferrerTracker(this);
        analyticsManager = new FacebookEventLogger(this);

        VersionCheckConfig.enabled = true;
        ArouterHelper.init();
        // Each module class name is loaded by reflection and given onInitAhead. A class that can't
        // be found, built or accessed is printed and skipped, so the remaining modules still
        // start.
        for (String module : RouterModules.modules) {
            try {
                ArouterModule instance = ((ArouterModule) Class.forName(module).newInstance());
                instance.onInitAhead(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Stores the channel in the channel field inherited from BaseApplication.
        channel = ChannelNameProvider.getChannel(this);

        Logger.log(logTag, "channel:" + channel);

        // Wrapped so that a failure here is printed and does not stop the rest of onCreate.
        try {
            AppContextHelper.init("ZWI3NDBkYmVjNTk5Zjc1ZDM4ZTczYTE1YjU2MzQwM2RiNjFlMWEzNA==", this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the saved settings; the refresh that a login asks for waits for it.
        ConfigManager.getInstance().loadConfigAsync();

        ArouterHelper.init();
        ArouterHelper.initModules(this, RouterModules.modules);
        // Sets the authority string that BasePickPhotoActivity uses for its file provider.
        BasePickPhotoActivity.fileProviderAuthority = "com.shiny.android.fileprovider";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
        AppContextHelper.attach();
    }

    @Override
    public final Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public final void trackEvent(String eventType, Map<String, Object> eventData) {

        // Events that arrive before onCreate has built the logger are dropped.
        if (analyticsManager != null) {
            analyticsManager.handleEvent(eventType, eventData);
        }
    }

    @Override
    public final Application getApp() {
        return this;
    }
}
