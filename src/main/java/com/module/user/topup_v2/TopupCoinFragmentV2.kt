package com.module.user.topup_v2

import com.module.user.R
import com.module.user.topup.TopupVipFragment

/** The coin packages in the V2 layout: the user's coins over a grid of packages. */
class TopupCoinFragmentV2 : TopupVipFragment() {
    override val layoutId get() = R.layout.module_user_topup_coin_fragment_v2

    override val coins get() = true
}
