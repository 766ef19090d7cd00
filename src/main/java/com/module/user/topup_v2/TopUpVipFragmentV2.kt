package com.module.user.topup_v2

import com.module.user.R
import com.module.user.topup.TopupVipFragment

/** The VIP packages in the V2 layout: a grid. */
class TopUpVipFragmentV2 : TopupVipFragment() {
    override val layoutId get() = R.layout.module_user_topup_vip_fragment_v2
}
