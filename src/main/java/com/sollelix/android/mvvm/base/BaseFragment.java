/*
 * Base fragment for data-binding screens. onCreateView inflates the layout. onViewCreated obtains
 * the fragment-scoped ViewModel, binds it when getVariableId is positive, ties its LiveData to the
 * view lifecycle, runs initView then initData, and registers both fragment and ViewModel with
 * EventBus. onDestroyView unregisters both and unbinds, so each view creation pairs one
 * registration with one removal. Helpers show a reused progress dialog, drive an optional
 * LoadingAndRetryManager, toast API errors and forward activity-result requests to the host.
 */
package com.sollelix.android.mvvm.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ApiError;
import com.toast.custom.CustomToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    public V binding;
    public VM viewModel;
    private int variableId;

    private ProgressDialog progressDialog;
    protected LoadingAndRetryManager loadingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default getVariableId returns 0, and the check below then skips setVariable, leaving
        // the layout without the ViewModel.
        variableId = getVariableId();
        // ViewModel 类型取自第二个泛型参数，取不到时使用 BaseViewModel
        Type superClass = getClass().getGenericSuperclass();
        Class vmClass = superClass instanceof ParameterizedType
                ? (Class) ((ParameterizedType) superClass).getActualTypeArguments()[1] : BaseViewModel.class;
        // Scoped to the fragment, so this ViewModel is separate from the host activity's even when
        // both use the same class.
        viewModel = (VM) ViewModelProviders.of(this).get(vmClass);
        if (variableId > 0) {
            binding.setVariable(variableId, viewModel);
        }
        getLifecycle().addObserver(viewModel);

        // Unlike in BaseActivity, toastLiveData is not observed here. Each observer lasts as long as
        // the view, so a recreated view does not add a second one.
        viewModel.messageLiveData.observe(getViewLifecycleOwner(), message -> showProgressDialog((String) message));

        // Any value posted, true or false, closes the progress dialog.
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), loading -> {
            dismissProgressDialog();
        });

        viewModel.dataLiveData.observe(getViewLifecycleOwner(), dataMap -> {
        });

        // Any posted value finishes or backs out of the host activity, not just this fragment.
        viewModel.finishLiveData.observe(getViewLifecycleOwner(), isFinish -> {

            getActivity().finish();

        });

        viewModel.backPressLiveData.observe(getViewLifecycleOwner(), isBack -> {

            getActivity().onBackPressed();

        });

        // Unlike BaseActivity, initView runs before initData and there is no initListener hook.
        initView();
        initData();
        // Registering this works because onEventBusMainThread carries @Subscribe. EventBus rejects
        // a second registration of the same object, and the matching unregister in onDestroyView
        // keeps that from happening when the view is recreated.
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(viewModel);
    }

    /**
     * 拦截子类没有订阅的事件，由父类统一分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventBusMainThread(EventWrapper event) {
        // Subclasses receive events by overriding onEventReceived, since this subscriber is final
        // and is called on the main thread.
        onEventReceived(event);
    }

    protected void onEventReceived(EventWrapper event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (viewModel != null) {
            EventBus.getDefault().unregister(viewModel);
        }
        if (binding != null) {
            binding.unbind();
        }
    }


    public abstract int getLayoutId();

    /**
     * 返回 BR 中定义的 variable id
     */
    public int getVariableId() {
        return 0;
    }

    /**
     * 初始化 ViewModel 中的要展示给 View 的资源值
     */
    public void initData() {
    }

    /**
     * 初始化 View
     */
    public void initView() {
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected final void attachLoadingManager(Object view, LayoutCallback callback) {
        // Attaching shows the loading state at once; the show methods below do nothing until this
        // has been called.
        loadingManager = LoadingAndRetryManager.attach(view, callback);
        loadingManager.showLoading();
    }

    protected final void showLoading() {
        if (loadingManager != null) loadingManager.showLoading();
    }

    protected final void showError() {
        if (loadingManager != null) loadingManager.showRetry();
    }

    protected final void showEmpty() {
        if (loadingManager != null) loadingManager.showEmpty();
    }

    protected final void showContent() {
        if (loadingManager != null) loadingManager.showContent();
    }

    public final void showApiError(ApiError error, String defaultError) {
        String msg = defaultError;
        // The server message replaces the default only when the error exists, its code is positive
        // and msg is non-empty: code 0 with msg "x" still shows defaultError.
        if (error != null && error.code > 0 && StringUtils.isNotEmpty(error.msg)) {
            msg = error.msg;
        }
        CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public final void startActivityWithCallback(Intent intent, com.sollelix.android.delegate.BaseActivity.ActivityResultCallback callback) {
        // When the host is not that delegate BaseActivity, the intent is not started and the
        // callback never runs.
        if (getActivity() instanceof com.sollelix.android.delegate.BaseActivity) {
            ((com.sollelix.android.delegate.BaseActivity) getActivity()).startActivityWithCallback(intent, callback);
        }
    }

    public final void showProgressDialog(String message) {
        try {
            // One dialog is created on first use and reused afterwards, with only its message
            // changing. Back presses and outside touches do not close it.
            if (progressDialog != null) {
                progressDialog.setMessage(message);
                progressDialog.show();
                return;
            }
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgress(0);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            // Any failure creating or showing the dialog is printed and swallowed.
            e.printStackTrace();
        }
    }
}
