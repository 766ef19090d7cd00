/*
 * Registers the user module's routes with the router: two activity paths and one provider path,
 * each bound to the class it resolves to.
 */
package com.module.user;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.module.user.profile.ShinyProfileActivity;
import com.module.user.provider.UserServiceImpl;
import com.module.user.topup.ShinyTopupActivity;
import com.sollelix.android.arouter.base.ArouterModule;

/**
 * The user module's routes: profile, top-up and the user service.
 */
public class UserRouterModule extends ArouterModule {

    /**
     * After the route type, the arguments alternate between path and class, so a new route adds
     * both values, in that order.
     */
    @Override
    public void onInitAhead(Application app) {
        addRoutes(RouteType.ACTIVITY, "/activity_user/user_profile", ShinyProfileActivity.class,
                "/activity_user/topup", ShinyTopupActivity.class);
        addRoutes(RouteType.PROVIDER, "/user/provider", UserServiceImpl.class);
    }
}
