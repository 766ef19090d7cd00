package com.quamelio.sollelix.main.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quamelio.sollelix.BR;
import com.quamelio.sollelix.databinding.UserAppActivityMainBinding;
import com.quamelio.sollelix.main.viewmodel.UserMainViewModel;
import com.shiny.android.R;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.push.EnterPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: TabConfigFactory's tabs in the bottom bar and the selected tab's fragment above
 * it. Every tab's fragment is added at start; the hidden ones are held at STARTED, so only the
 * shown one is resumed, while the chats tab still hears new messages for its badge. A push or deep
 * link the splash passed on opens its page.
 */
public class ShinyMainActivity extends BaseActivity<UserAppActivityMainBinding, UserMainViewModel> {
    private final List<Fragment> fragments = new ArrayList<>();
    private TabConfig config;
    private TabAdapter adapter;
    private int badge = -1;

    @Override
    public int getLayoutId() {
        return R.layout.user_app_activity_main;
    }

    @Override
    public int getVariableId() {
        return BR.userMainViewModel;
    }

    @Override
    public void initView() {
        config = new TabConfigFactory(this).buildConfig();
        adapter = new TabAdapter(this, config.initialPosition);
        adapter.setData(config.tabs);
        adapter.setOnItemClickListener((holder, view, position) -> select(position));
        binding.tabs.setLayoutManager(new GridLayoutManager(this, config.tabs.size()));
        binding.tabs.setAdapter(adapter);
        // The chats badge is read again each time the bar is drawn, and redrawn when it changed.
        binding.tabs.getViewTreeObserver().addOnPreDrawListener(() -> {
            int unread = UserHelper.isLoggedIn() ? RedPointManager.getInstance().getNode().getNumber() : 0;
            if (unread != badge) {
                badge = unread;
                adapter.notifyDataSetChanged();
            }
            return true;
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabItem tab : config.tabs) {
            Fragment fragment = Fragment.instantiate(this, tab.fragmentClass.getName(), tab.args);
            fragments.add(fragment);
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commitNow();
        select(config.initialPosition);
        EnterPageHelper.handleIntent(this, getIntent());
    }

    private void select(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            (i == position ? transaction.show(fragment) : transaction.hide(fragment))
                    .setMaxLifecycle(fragment, i == position ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
        }
        transaction.commitNow();
        config.selectedPosition = position;
        adapter.setSelectedPosition(position);
    }
}
