/*
 * Base activity for data-binding screens. onCreate inflates the layout from getLayoutId, obtains
 * the ViewModel and binds it under getVariableId. It turns the ViewModel's LiveData into progress
 * dialogs, toasts, finish and back presses. Subclass hooks then run in the order initData,
 * initListener, initView, and the ViewModel is registered with EventBus. onDestroy undoes that
 * registration and unbinds the layout; resumed is true only between onResume and onPause.
 */
package com.sollelix.android.mvvm.base;

import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.sollelix.android.AppResources;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.chat.ChatManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BasePermissionActivity {

    public V binding;
    public VM viewModel;
    private int variableId;
    protected boolean resumed = false;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setupStatusBar();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        variableId = getVariableId();
        // ViewModel 类型取自第二个泛型参数，取不到时使用 BaseViewModel
        Type superClass = getClass().getGenericSuperclass();
        // The ViewModel class is the second type argument of the direct superclass: for A extends
        // BaseActivity<ABinding, AViewModel> it is AViewModel, while a subclass of A has a plain
        // class as superclass and falls back to BaseViewModel.
        Class vmClass = superClass instanceof ParameterizedType
                ? (Class) ((ParameterizedType) superClass).getActualTypeArguments()[1] : BaseViewModel.class;
        // ViewModelProviders scopes the instance to this activity, so a recreated activity gets
        // the same ViewModel back.
        viewModel = (VM) ViewModelProviders.of(this).get(vmClass);
        binding.setVariable(variableId, viewModel);
        // Adding it as a lifecycle observer makes its onCreate, onResume and other callbacks
        // follow this activity.
        getLifecycle().addObserver(viewModel);

        viewModel.messageLiveData.observe(this, message -> showProgressDialog((String) message));

        // Any value posted, true or false, dismisses the progress dialog.
        viewModel.loadingLiveData.observe(this, loading -> dismissProgressDialog());

        viewModel.dataLiveData.observe(this, dataMap -> {
        });

        // Any posted value finishes the activity; backPressLiveData below likewise triggers
        // onBackPressed for any value.
        viewModel.finishLiveData.observe(this, isFinish -> {

            finish();

        });

        viewModel.backPressLiveData.observe(this, isBack -> {

            onBackPressed();

        });

        viewModel.toastLiveData.observe(this, message -> ToastUtils.showToast(getBaseContext(), (String) message));

        initData();
        initListener();
        initView();
        EventBus.getDefault().register(viewModel);

        ChatManager.INSTANCE.onActivityCreated();
    }

    @Override
    public final void setupStatusBar() {
        try {
            // Status bar styling needs API 23 and can be switched off by overriding
            // isStatusBarEnabled; any exception is printed and swallowed so onCreate goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarEnabled()) {
                StatusBarHelper.setColor(this, getResources().getColor(AppResources.ColorRes.statusBar));
                setLightStatusBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public final void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightMode(this);
        }
    }

    @Override
    public final void setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setDarkMode(this);
        }
    }

    public abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null checks let cleanup run even if onCreate stopped before assigning the ViewModel
        // or the binding.
        if (viewModel != null) {
            EventBus.getDefault().unregister(viewModel);
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    /**
     * 返回 BR 中定义的 variable id
     */
    public abstract int getVariableId();

    /**
     * 初始化 ViewModel 中的要展示给 View 的资源值
     */
    public void initData() {
    }

    /**
     * 初始化 View（绑定 ViewModel 公开的行为应该在 initListener 中进行）
     */
    public void initView() {
    }

    /**
     * 为 View 绑定的 ViewModel 行为和属性，或者事件监听器
     */
    public void initListener() {
    }

    @Override
    protected void onEventReceived(EventWrapper event) {

    }

}
