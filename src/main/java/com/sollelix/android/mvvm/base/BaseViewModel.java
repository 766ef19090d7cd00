/*
 * Base ViewModel with LiveData channels that the base activity and fragment observe. It builds its
 * model by reflection and gathers Rx subscriptions for disposal in onCleared. It receives EventBus
 * events once a screen registers it. Lifecycle callbacks are empty hooks for subclasses, and
 * runThrottled drops repeat actions per key within five seconds.
 */
package com.sollelix.android.mvvm.base;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sollelix.android.common.helper.log.LogHelper;
import com.sollelix.android.common.utils.TimeUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.ApiError;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * ViewModel 基类，所有需要使用 ViewModel 的地方都继承此类
 */
@SuppressWarnings("all")
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements IBaseViewModel {
    private static final String TAG = BaseViewModel.class.getSimpleName();

    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<Map<String, Object>> dataLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> backPressLiveData = new MutableLiveData<>();

    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();

    public MutableLiveData<ApiError> responseLiveData = new MutableLiveData<>();

    /**
     * Last run time per runThrottled key; entries are kept for the ViewModel's life and never
     * removed.
     */
    private Map<String, Long> lastClickTimes = new HashMap<>();

    // 定义一个泛型的对象
    protected M model;

    // rx 订阅任务的容器，统一整理便于退出页面后销毁
    private CompositeDisposable disposables;

    public BaseViewModel(Application application) {
        super(application);
        disposables = new CompositeDisposable();
        model = (M) createModel(this);
    }

    @Override
    public void accept(Object disposable) throws Exception {
        // Any object other than a Disposable throws ClassCastException; each accepted one is
        // disposed in onCleared.
        addDisposable((Disposable) disposable);
    }

    public final void postResponse(ApiError error) {
        // setValue must run on the main thread, while the message and toast posts below use
        // postValue and may be called from any thread.
        responseLiveData.setValue(error);
    }

    public final void postMessage(String msg) {
        messageLiveData.postValue(msg);
    }

    public final void postToast(String msg) {
        toastLiveData.postValue(msg);
    }

    protected final void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    // EventBus 在主线程分发事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        onEventReceived(event);
    }

    protected void onEventReceived(EventWrapper event) {

    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            // Disposing the container ends every subscription added through addDisposable or
            // accept.
            disposables.dispose();
        }
        Log.d(TAG, "onCleared " + getClass().getSimpleName());
    }

    /***
     * 通过反射创建 Model 实例
     */
    private static BaseModel createModel(Object viewModel) {
        try {
            // For FooViewModel extends BaseViewModel<FooModel> this instantiates FooModel with its
            // no-arg constructor. When the direct superclass is not parameterized, as for a raw
            // subclass or BaseViewModel itself, the cast throws, the error is logged and model
            // stays null.
            Class modelClass = (Class) ((ParameterizedType) (viewModel.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            return (BaseModel) modelClass.newInstance();
        } catch (Exception e) {
            LogHelper.logError("", e);
        }
        return null;
    }

    /**
     * 防抖动延迟
     */
    public final void runThrottled(String key, Runnable runnable) {
        Long lastClickTime = lastClickTimes.get(key);
        long curTime = TimeUtils.currentTimeMillis();
        if (lastClickTime != null) {
            // Trace with key "pay": a run at 10000 ms stores 10000; a call at 14999 is dropped
            // (difference 4999) without updating the time; a call at 15000 runs and stores 15000.
            if (curTime - lastClickTime < 5000) return;
        }
        lastClickTimes.put(key, curTime);
        runnable.run();
    }
}
