package com.module.recommend.recommend_host.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/** A grid of choices on the condition screen. */
class CustomGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs)
