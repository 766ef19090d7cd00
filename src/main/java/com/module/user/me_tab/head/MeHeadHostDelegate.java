/*
 * Shows the host-only part of the "me" tab header: the diamond balance, a link to the rank web
 * page and a link to income details. The ViewStub is inflated only for a logged-in user, and
 * observeModel also returns early when no user is logged in, so neither method touches the binding
 * then. bindStub must run before observeModel, since showDiamonds writes into the diamondText that
 * bindStub picks. A config switch decides whether the balance goes to the separate income row or
 * to the diamond row.
 */
package com.module.user.me_tab.head;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.utils.LiveDataUtils;
import com.sollelix.android.common.utils.NumberUtils;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.delegate.ActivityDelegate;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.ConfigManager;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.module.user.databinding.ModuleUserFragmentHeadHostBinding;
import com.module.user.income.IncomeDetailActivity;
import com.module.user.me_tab.MeViewModel;

public final class MeHeadHostDelegate extends ActivityDelegate<ModuleUserFragmentHeadHostBinding> {

    /**
     * Points at incomeDiamondText or diamondText, depending on the config switch in bindStub; it
     * is null until bindStub inflates the stub.
     */
    private TextView diamondText;

    public MeHeadHostDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindStub(ViewStub stub) {
        super.bindStub(stub);

        if (!UserHelper.isLogin)
            return;

        // findBinding recovers the data binding that belongs to the freshly inflated stub layout,
        // and bindHeader stores it as binding.
        bindHeader(DataBindingUtil.findBinding(stub.inflate()));

        binding.rankLayout.setOnClickListener(this::openRankPage);
        // Either way, one view opens income details and diamondText points at the text inside that
        // view.
        if (ConfigManager.getInstance().isAnchorRankTurnedOff()) {
            binding.incomeLayout.setVisibility(View.VISIBLE);
            binding.incomeLayout.setOnClickListener(this::openIncomeDetail);
            diamondText = binding.incomeDiamondText;
        } else {
            diamondText = binding.diamondText;
            binding.diamondLayout.setOnClickListener(this::openIncomeDetail);
        }
    }

    public void observeModel(MeViewModel model) {

        if (!UserHelper.isLogin)
            return;

        LiveDataUtils.observe(getActivity(), model.loginUser, this::showDiamonds);
    }

    private void openIncomeDetail(View view) {
        // 打开收益明细
        Context context = getActivity();
        if (context != null) {
            context.startActivity(new Intent(context, IncomeDetailActivity.class));
        }
    }

    private void openRankPage(View view) {
        // 打开排行榜详情
        String url = ProtocolUrls.getBaseUrl() + "/views/host/rank.html?__header=0";
        getActivity().startActivity(BrowserActivity.createIntent(getActivity(), url, "MeTab"));
    }

    /**
     * The emitted entity is ignored, and the balance is read from UserHelper.loginUser; with no
     * login user it shows "0".
     */
    private void showDiamonds(LoginUserEntity entity) {
        if (UserHelper.loginUser == null) {
            diamondText.setText("0");
        } else {
            diamondText.setText(NumberUtils.format(UserHelper.loginUser.available_diamond) + "");
        }
    }

}
