package com.arch.lifecycle.livedata.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.sollelix.android.common.utils.LiveDataUtils

/** Observes a LiveData for as long as this owner lives. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, block: (T?) -> Unit) = LiveDataUtils.observe(this, liveData, Observer { block(it) })
