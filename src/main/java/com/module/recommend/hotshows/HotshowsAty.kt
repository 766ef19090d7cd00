package com.module.recommend.hotshows

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.module.recommend.R2
import com.module.recommend.databinding.ModuleRecommendHotshowsAtyBinding
import com.sollelix.android.delegate.BaseActivity

/**
 * One user's videos: HotshowsFrag with the "user_info" UserEntity from the intent. The fragment's
 * back button finishes the activity.
 */
class HotshowsAty : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ModuleRecommendHotshowsAtyBinding = DataBindingUtil.setContentView(this, R2.layout.module_recommend_hotshows_aty)
        if (savedInstanceState == null) {
            val frag = HotshowsFrag()
            frag.arguments = Bundle().apply { putParcelable("user_info", intent.getParcelableExtra("user_info")) }
            supportFragmentManager.beginTransaction().add(binding.root.id, frag).commit()
        }
    }
}
