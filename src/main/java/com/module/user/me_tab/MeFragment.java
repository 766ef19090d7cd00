package com.module.user.me_tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.user.R;
import com.module.user.databinding.ModuleUserFragmentHeadHostBinding;
import com.module.user.me_tab.head.MeHeadCommonDelegate;
import com.module.user.me_tab.head.MeHeadHostDelegate;
import com.module.user.task.TaskCallNewVipActivity;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.UserHelper;

/**
 * The "me" tab: the common header, and for anchors the host header from its stub. Its activity
 * must be a delegate.BaseActivity; recording the voice needs a BasePermissionActivity.
 */
public class MeFragment extends Fragment {
    private MeViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_user_fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) requireActivity();
        model = new ViewModelProvider(this).get(MeViewModel.class);
        MeHeadCommonDelegate common = new MeHeadCommonDelegate(activity);
        common.bindHeader(DataBindingUtil.bind(view.findViewById(R.id.me_head_common)));
        common.observeModel(model);
        if (UserHelper.isAnchor) {
            ViewStub stub = view.findViewById(R.id.me_head_host);
            // Binds the header as it inflates, so the delegate finds its binding; its greeting row opens the greeting settings,
            // its task row the new-VIP call task.
            stub.setOnInflateListener((s, inflated) -> {
                ModuleUserFragmentHeadHostBinding head = DataBindingUtil.bind(inflated);
                head.greetingLayout.setOnClickListener(v -> ARouter.getInstance().build("/activity_recommend/greeting_setting").navigation(v.getContext()));
                head.taskLayout.setOnClickListener(v -> startActivity(new Intent(v.getContext(), TaskCallNewVipActivity.class)));
            });
            MeHeadHostDelegate host = new MeHeadHostDelegate(activity);
            host.bindStub(stub);
            host.observeModel(model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        model.refresh();
    }
}
