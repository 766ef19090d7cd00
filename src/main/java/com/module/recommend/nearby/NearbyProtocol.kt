/*
 * Posts /nearby/list with no parameters. The caller's Callback gets either the answer parsed by
 * ResultEntity.getData into a NearbyListEntity or the ApiError.
 */
package com.module.recommend.nearby

import com.module.recommend.nearby.entity.NearbyListEntity
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity

/**
 * The nearby users from the server, nearest first.
 */
class NearbyProtocol {

    interface Callback {
        fun onSuccess(entity: NearbyListEntity?)

        fun onError(error: ApiError?)
    }

    fun getNearbyList(callback: Callback) {
        ProtocolManager.getInstance().post("/nearby/list", null, object : ResponseListener {
            // getData's result is passed on unchecked; the callback's parameter type allows null.
            override fun onSuccess(entity: ResultEntity) = callback.onSuccess(entity.getData(NearbyListEntity::class.java))

            override fun onFailure(error: ApiError) = callback.onError(error)
        })
    }
}
