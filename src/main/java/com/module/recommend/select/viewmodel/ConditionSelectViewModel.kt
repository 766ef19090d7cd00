package com.module.recommend.select.viewmodel

import android.app.Application
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel

/** The view model of the condition screen (module_recommend_activity_condition_select). */
class ConditionSelectViewModel(application: Application) : BaseViewModel<BaseModel>(application)
