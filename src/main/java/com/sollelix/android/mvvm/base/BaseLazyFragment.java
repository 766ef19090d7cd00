/*
 * Adds one-time lazy loading and visibility callbacks for fragments paged by setUserVisibleHint.
 * onLazyLoad runs once, on the second of two tryLazyLoad calls. One comes from onActivityCreated
 * and one from the first visible hint, in either order. Later visible hints and resumes call
 * onVisible; pauses and later hidden hints call onInvisible.
 */
package com.sollelix.android.mvvm.base;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

/**
 * 支持懒加载数据的BaseFragment，继承BaseFragment
 */
@SuppressWarnings("unused")
public abstract class BaseLazyFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> {

    /**
     * onActivityCreated 与首次可见二者之一是否已发生，两者都发生后才加载
     */
    private boolean oneStepDone;
    private boolean skipFirstResume = true;
    private boolean firstVisible = true;
    private boolean skipFirstHidden = true;

    /**
     * 仅适用于此Fragment在ViewPager集合内的情况下。
     * 如果此Fragment是单独使用或与其他ViewPager组合，或这些Fragment在ViewPager的posi==1以后时，慎用！
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    // 首次 onResume 跳过，之后可见时回调 onVisible
    @Override
    public void onResume() {
        super.onResume();

        // The first onResume never calls onVisible; later ones call it only while the visible hint
        // is true.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    // 在Pause中仅判断是否可见，不做隐藏标志判断
    @Override
    public void onPause() {
        super.onPause();

        // Every pause while visible calls onInvisible, the first pause included.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
            return;
        }

        // The first false hint is ignored; later ones call onInvisible.
        if (skipFirstHidden) {
            skipFirstHidden = false;
            return;
        }
        onInvisible();
    }

    /**
     * 尝试懒加载方法，
     * 请注意，_lazy加载只加载一次，即*仅*第一次加载并显示后才加载与显示，
     * 并不是可见状态的真正切换<br/>
     * 如果需要在setUserVisibleHint的状态中拦截，可于 {@link #onVisible()} 函数处拦截
     */
    private synchronized void tryLazyLoad() {
        // Trace: onActivityCreated sets oneStepDone, then the first visible hint finds it set,
        // loads and clears it. A fragment that never becomes visible never loads, and a later
        // onActivityCreated only sets the flag again.
        if (oneStepDone) {
            onLazyLoad();
            oneStepDone = false;
            return;
        }
        oneStepDone = true;
    }

    /**
     * 继承的子类请在此做数据加载操作<br/>
     * 类似不缓存的网络请求、查库并更新UI等{@code *操作一次*}的行为
     */
    protected void onLazyLoad() {
    }

    /**
     * 可见时回调：非首次的 onResume 中，或非首次的 setUserVisibleHint(true) 时
     */
    protected void onVisible() {
    }

    /**
     * 不可见时回调：onPause 中，或非首次的 setUserVisibleHint(false) 时
     */
    protected void onInvisible() {
    }
}
