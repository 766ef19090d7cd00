package com.module.user.topup.googlepay

import com.sollelix.android.delegate.BaseActivity

/** The GooglePayDelegate of the VIP dialog, which has no content view of its own to attach. */
class GooglePayHelper(activity: BaseActivity) : GooglePayDelegate(activity)
