/*
 * Registers the recommend module's two activity routes in onInitAhead.
 */
package com.module.recommend;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.module.recommend.greeting.GreetingSettingActivity;
import com.module.recommend.hotshows.HotshowsAty;
import com.sollelix.android.arouter.base.ArouterModule;

/**
 * The recommend module's routes: the greeting setting and one user's videos.
 */
public class RecommendRouterModule extends ArouterModule {

    @Override
    public void onInitAhead(Application app) {
        // Arguments alternate between path and activity class, and both routes are of type
        // ACTIVITY, so each path must be followed by its class.
        addRoutes(RouteType.ACTIVITY, "/activity_recommend/greeting_setting", GreetingSettingActivity.class,
                "/activity_recommend/hotshows", HotshowsAty.class);
    }
}
