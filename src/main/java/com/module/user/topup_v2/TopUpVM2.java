/*
 * Forwards each call to TopupVM under the names the VIP dialog uses, adding no state.
 */
package com.module.user.topup_v2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.module.user.topup.TopupVM;
import com.module.user.topup.entity.ChannelPackageBean;
import com.module.user.topup.entity.TopupItemList;
import com.module.user.topup.googlepay.GooglePayHelper;
import com.sollelix.android.delegate.BaseActivity;

/**
 * TopupVM under the names the VIP dialog uses.
 */
public class TopUpVM2 extends TopupVM {

    public TopUpVM2(Application application) {
        super(application);
    }

    public void setPayHelper(GooglePayHelper helper) {
        bindGooglePayDelegate(helper);
    }

    public void loadTopupItems() {
        loadTopupList();
    }

    public LiveData<TopupItemList> getTopupItems() {
        return getTopupData();
    }

    public LiveData<Integer> getPayResult() {
        return getPurchaseState();
    }

    /**
     * Takes the package before the VIP bean, while buy takes them the other way round.
     */
    public void pay(BaseActivity activity, ChannelPackageBean pkg, TopupItemList.TopupVipBean bean, String source, int type) {
        buy(activity, bean, pkg, source, type);
    }
}
