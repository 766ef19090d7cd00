/*
 * Inflates the video tab's layout and places a HotshowsFrag into its video_container as a child
 * fragment.
 */
package com.module.recommend.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.module.recommend.R
import com.module.recommend.databinding.ModuleRecommendVideoFragmentBinding
import com.module.recommend.hotshows.HotshowsFrag

/** The video tab: it hosts the video feed, HotshowsFrag. */
class VideoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<ModuleRecommendVideoFragmentBinding>(inflater, R.layout.module_recommend_video_fragment, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only on first creation: after recreation the child fragment manager restores
        // HotshowsFrag itself, and adding again would stack a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.video_container, HotshowsFrag()).commit()
        }
    }
}
