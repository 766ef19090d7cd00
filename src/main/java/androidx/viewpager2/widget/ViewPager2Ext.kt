package androidx.viewpager2.widget

import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView that holds the pager's pages. */
val ViewPager2.recyclerView: RecyclerView
    get() = getChildAt(0) as RecyclerView
