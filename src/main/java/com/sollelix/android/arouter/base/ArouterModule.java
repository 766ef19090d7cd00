package com.sollelix.android.arouter.base;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A feature module's start hook, made by class name from RouterModules (public no-arg
 * constructor); it registers the module's routes by code.
 */
public abstract class ArouterModule {

    public abstract void onInitAhead(Application app);

    /**
     * One route group: pairs of path and class, all of one type, the group being the path's first
     * part.
     */
    protected static void addRoutes(RouteType type, Object... routes) {
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (int i = 0; i < routes.length; i += 2) {
                String path = (String) routes[i];
                atlas.put(path, RouteMeta.build(type, (Class<?>) routes[i + 1], path, path.split("/")[1], -1, Integer.MIN_VALUE));
            }
        });
    }
}
