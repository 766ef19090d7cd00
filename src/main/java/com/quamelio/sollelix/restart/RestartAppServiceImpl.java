/*
 * Restarts the app by starting ShinySplashActivity in a new task. Intent.makeRestartActivityTask
 * sets flags that clear the current task, and init does nothing.
 */
package com.quamelio.sollelix.restart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sollelix.android.arouter.provider.IRestartAppService;
import com.quamelio.sollelix.splash.activity.ShinySplashActivity;

public class RestartAppServiceImpl implements IRestartAppService {
    @Override
    public final void restartApp(Context context) {
        final Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, ShinySplashActivity.class));

        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {

    }
}
