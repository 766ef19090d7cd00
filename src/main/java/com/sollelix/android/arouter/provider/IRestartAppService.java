package com.sollelix.android.arouter.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's "/restart/provider": starts the app again from its first screen.
 */
public interface IRestartAppService extends IProvider {

    void restartApp(Context context);
}
