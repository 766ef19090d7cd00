package com.module.recommend.hotshows

import android.content.Context
import androidx.viewpager2.widget.ViewPager2

/** The pager's side of the video pages: the current page, and running after its passes. */
class VideoPageHelper(context: Context, private val viewPager: ViewPager2) {
    val currentItem: Int
        get() = viewPager.currentItem

    fun post(action: () -> Unit) = viewPager.post(action)
}
