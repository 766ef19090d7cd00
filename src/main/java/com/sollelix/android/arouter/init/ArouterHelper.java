package com.sollelix.android.arouter.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.base.ArouterModule;
import com.sollelix.android.mvvm.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts ARouter. Its route classes are normally found by scanning the APK; the modules register
 * theirs by code instead, so only ARouter's own are listed in its cache before init.
 */
public final class ArouterHelper {

    public static void init() {
        Application app = BaseApplication.app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            Set<String> routerMap = new HashSet<>();
            routerMap.add("com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            routerMap.add("com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .putStringSet("ROUTER_MAP", routerMap)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(app);
    }

    /**
     * Runs each module's start hook, the modules named by class; one that cannot be made is skipped.
     */
    public static void initModules(Application app, String[] modules) {
        for (String module : modules) {
            try {
                ((ArouterModule) Class.forName(module).newInstance()).onInitAhead(app);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
