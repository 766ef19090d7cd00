/*
 * Posts to /task/new_vip with no body and forwards the outcome to the caller's callback. On
 * success the callback gets the response data parsed as a TaskNewVipResult; on failure it gets the
 * ApiError as it came.
 */
package com.module.user.task

import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity

/**
 * The users of the new-VIP call task from the server.
 */
class TaskRepository {

    interface RepositoryCallback {
        fun onError(error: ApiError?)

        fun onSuccess(result: TaskNewVipResult?)
    }

    fun requestNewVipList(callback: RepositoryCallback) {
        ProtocolManager.getInstance().post("/task/new_vip", null, object : ResponseListener {
            // The parsed result may be null, which the callback's nullable parameter allows.
            override fun onSuccess(entity: ResultEntity) = callback.onSuccess(entity.getData(TaskNewVipResult::class.java))

            override fun onFailure(error: ApiError) = callback.onError(error)
        })
    }
}
