/*
 * Lets the user pick up to three labels from a list, then either saves them or skips ahead to a
 * main screen chosen by user role. Each emission of the view model's labels stream builds a new
 * LabelAdapter over that list. Taps toggle isSelect on the adapter's items, and the confirm button
 * collects the selected ones for saveLabels. When the finished stream emits true, the activity
 * routes onward and closes itself. Until the first labels emission the adapter is null, so confirm
 * does nothing before then.
 */
package com.module.user.register.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.protocols.entity.LableItem;
import com.module.user.ActivityLayoutIds;
import com.module.user.AppResources;
import com.module.user.databinding.ModuleUserActivityLabelBinding;
import com.module.user.register.adapter.LabelAdapter;
import com.module.user.register.viewmodel.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

public class ShinyLabelActivity extends BaseActivity<ModuleUserActivityLabelBinding, LabelViewModel> {
    /**
     * Null until the first labels emission; replaced rather than updated on each later emission.
     */
    LabelAdapter adapter;
    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.module_user_activity_label;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getVariableId() {
        return ActivityLayoutIds.labelViewModel;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each emission rebuilds the adapter and reattaches the click listener, so selection state
        // lives only in the LableItem objects of the newest list.
        viewModel.labels.observe(this, new Observer<List<LableItem>>() {
            @Override
            public void onChanged(@Nullable List<LableItem> lableItems) {
                adapter = new LabelAdapter(ShinyLabelActivity.this,lableItems);
                binding.labelList.setAdapter(adapter);
                // A transparent selector hides the list's own press highlight, leaving the row
                // background as the only sign of selection.
                binding.labelList.setSelector(new ColorDrawable(Color.TRANSPARENT));
                binding.labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(adapter.items!=null) {
                            // Counts selections before the toggle. For example, with 3 already
                            // selected, tapping an unselected fourth shows the limit toast and
                            // returns, while tapping a selected one still deselects it (count 3 to
                            // 2).
                            int selectedCount = 0;
                            if(adapter!=null&&adapter.items!=null){
                                for(LableItem lableItem : adapter.items){
                                    if(lableItem.isSelect){
                                        selectedCount++;
                                    }
                                }
                            }
                            LableItem item = adapter.items.get(position);
                            // at most 3 labels can be selected
                            if(!item.isSelect&&selectedCount>=3) {
                                ToastUtils.show(ShinyLabelActivity.this,getString(AppResources.string.label_select_limit));
                                return;
                            }
                            // Mutates the shared item in place; notifyDataSetChanged then makes
                            // getView redraw every row with the new styles.
                            adapter.items.get(position).isSelect = !item.isSelect;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        viewModel.finished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean finished) {
                // Only true leads onward: user_role exactly "anchor" goes to the host main screen,
                // and any other role goes to the user main screen.
                if(finished) {
                    String route = null;
                    if("anchor".equals(UserHelper.userInfo.user_role)){
                        route = "/activity_host_app/main_activity";
                    }
                    else{
                        route = "/activity_user_app/main_activity";
                    }
                    ARouter.getInstance().build(route).navigation();
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers taps that come before labels have loaded, while adapter is still null.
                if(adapter!=null&&adapter.items!=null) {
                    List<LableItem> selectItems = new ArrayList<>();
                    for(LableItem item : adapter.items){
                        if(item.isSelect){
                            selectItems.add(item);
                        }
                    }
                    // An empty selection shows a toast instead of calling saveLabels.
                    if(selectItems.isEmpty()){
                        showToast(getString(AppResources.string.label_select_empty));
                    }
                    else{
                        viewModel.saveLabels(selectItems);
                    }
                }
            }
        });
        // Uses the same role routing as the finished observer but saves nothing.
        binding.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String route = null;
                if("anchor".equals(UserHelper.userInfo.user_role)){
                    route = "/activity_host_app/main_activity";
                }
                else{
                    route = "/activity_user_app/main_activity";
                }
                ARouter.getInstance().build(route).navigation();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        // From Android 6.0 (API 23) on, the status bar is made transparent and content is laid out
        // under it; LAYOUT_STABLE keeps the insets steady as the bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
        //android 6.0以上SDK的手机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every resume after the window flags above, so the mode is reapplied each
            // time the screen returns.
            StatusBarHelper.applyStatusBarMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onEventReceived(EventWrapper event) {
        super.onEventReceived(event);
        if(event==null){
            return;
        }
        event.getEventCode();
    }
}
