/*
 * Each loadUsers call sends a new request through TaskRepository. Results are assigned through
 * users.value, so a null result or null models reaches the activity as null and shows the empty
 * state.
 */
package com.module.user.task

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.entity.chat.ChatUserEntity

/**
 * Loads the new-VIP list. Success sets users, and errors go to postResponse.
 */
class TaskCallNewVipVM(app: Application) : BaseViewModel<BaseModel>(app) {

    private val repository: TaskRepository = TaskRepository()
    private val usersLiveData = MutableLiveData<List<ChatUserEntity>>()

    val users: MutableLiveData<List<ChatUserEntity>>
        get() = usersLiveData

    fun loadUsers() {
        repository.requestNewVipList(object : TaskRepository.RepositoryCallback {
            override fun onError(error: ApiError?) {
                this@TaskCallNewVipVM.postResponse(error)
            }

            override fun onSuccess(result: TaskNewVipResult?) {
                // This replaces the whole list rather than appending, which matches the adapter's
                // setItems.
                users.value = result?.getModels()
            }
        })
    }

}
