/*
 * Wires the greeting settings screen to a GreetingTempVM. A tap on tv_change calls loadTemplates.
 * Each template the view model publishes opens GreetingTempActivity, and each response it
 * publishes is shown as a toast with its message.
 */
package com.module.recommend.greeting

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.base.lifecycle.ktx.livedata.observe
import com.module.recommend.R2
import com.module.recommend.databinding.ModuleRecommendGreetingSettingActivityBinding
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.delegate.BaseActivity

/**
 * The anchor's greeting settings: tv_change loads the greeting pictures and opens them for editing.
 */
class GreetingSettingActivity : BaseActivity() {

    /**
     * Built directly rather than through a ViewModelProvider, so each activity instance makes its
     * own on first use in onCreate.
     */
    private val mGreetingTempVM by lazy { GreetingTempVM(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ModuleRecommendGreetingSettingActivityBinding = DataBindingUtil.setContentView(this, R2.layout.module_recommend_greeting_setting_activity)
        binding.tvChange.setOnClickListener { mGreetingTempVM.loadTemplates() }
        observe(mGreetingTempVM.templateLiveData) { GreetingTempActivity.start(this, it!!) }
        observe(mGreetingTempVM.responseLiveData) { ToastUtils.show(this, it?.message) }
    }
}
