package com.quamelio.sollelix;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.quamelio.sollelix.main.activity.ShinyMainActivity;
import com.quamelio.sollelix.restart.RestartAppServiceImpl;
import com.sollelix.android.arouter.base.ArouterModule;

/**
 * The app's routes: the main screen, for users and hosts alike, and the restart provider.
 */
public class AppRouterModule extends ArouterModule {

    @Override
    public void onInitAhead(Application app) {
        addRoutes(RouteType.ACTIVITY, "/activity_user_app/main_activity", ShinyMainActivity.class);
        addRoutes(RouteType.ACTIVITY, "/activity_host_app/main_activity", ShinyMainActivity.class);
        addRoutes(RouteType.PROVIDER, "/restart/provider", RestartAppServiceImpl.class);
    }
}
