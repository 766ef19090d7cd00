/*
 * Fetches recommended users for one tab with a single post to /recommend/users. On success the
 * listener parses the body as a JSON array of UserEntity into users; on failure it clears users
 * and hands the error to postResponse.
 */
package com.module.recommend.recommend_host.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.global.user.UserEntity
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.EntityParser
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The users the server recommends for a list of the recommend tab. users becomes null after a
 * failure, whose error goes to responseLiveData.
 */
class RecommendViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    val users = MutableLiveData<List<UserEntity>?>()

    /**
     * A null tabId drops the tab_id key, because org.json removes null values, so the request goes
     * out with no parameters.
     */
    fun load(tabId: String?) = ProtocolManager.getInstance().post("/recommend/users", JSONObject().put("tab_id", tabId), object : ResponseListener {
        override fun onSuccess(entity: ResultEntity) {
            users.value = EntityParser.parseList(JSONArray(entity.body), UserEntity::class.java)
        }

        override fun onFailure(error: ApiError) {
            users.value = null
            postResponse(error)
        }
    })
}
