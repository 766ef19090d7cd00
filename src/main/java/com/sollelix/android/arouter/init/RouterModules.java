package com.sollelix.android.arouter.init;

/**
 * The modules whose start hooks (ArouterModule) the app runs, by class name.
 */
public final class RouterModules {
    public static final String[] modules = {
            "com.quamelio.sollelix.AppRouterModule",
            "com.module.user.UserRouterModule",
            "com.module.message.MessageRouterModule",
            "com.module.recommend.RecommendRouterModule"
    };
}
