/*
 * View model with no logic of its own: it hands the application to BaseViewModel, does nothing
 * with received events, and leaves onDestroy to the base class.
 */
package com.quamelio.sollelix.main.viewmodel;

import android.app.Application;

import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.mvvm.base.BaseViewModel;

public class UserMainViewModel extends BaseViewModel {

    private final String tag = getClass().getSimpleName();

    public UserMainViewModel(Application application) {
        super(application);
    }

    @Override
    protected final void onEventReceived(EventWrapper event) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
