/*
 * load posts a page request through Repository, and UserVideosCallback publishes the parsed list
 * in listData; page advances only when a page arrives. canPlay counts new urls in played against
 * the free times. recordPlay queues entries in records until saveWatchRecords sends them. Failures
 * from the callbacks pass through fail into errorResult.
 */
package com.module.recommend.hotshows

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.module.recommend.hotshows.entity.HotSHowEntity
import com.sollelix.android.global.ConfigManager
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.mvvm.base.BaseModel
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.EntityParser
import com.sollelix.android.protocols.base.ProtocolManager
import com.sollelix.android.protocols.base.ResponseError
import com.sollelix.android.protocols.base.ResponseListener
import com.sollelix.android.protocols.base.ResultEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The short-video feed: pages of videos, likes, video calls, the play limit of users without VIP
 * (the config's video_rcmd_free_times) and the play records, sent by saveWatchRecords.
 */
class HotshowsVM(application: Application) : BaseViewModel<BaseModel>(application) {
    val listData = MutableLiveData<List<HotSHowEntity>?>()
    private val errorResult = MutableLiveData<ResponseError?>()
    private val likeResult = MutableLiveData<Pair<Boolean, HotSHowEntity>?>()
    private val repository = Repository()
    /**
     * Urls already counted against the free plays. The set lives as long as the view model, so the
     * count carries over refreshes.
     */
    private val played = HashSet<String>()
    private var records = JSONArray()
    /**
     * The last page that loaded. It moves only on success: after a failed loadMore from page 2,
     * the next loadMore asks for page 3 again. refresh sets it back to 0 only once page 0 arrives.
     */
    private var page = 0

    fun getErrorResult(): LiveData<ResponseError?> = errorResult

    fun getLikeResult(): LiveData<Pair<Boolean, HotSHowEntity>?> = likeResult

    fun getRepository() = repository

    fun refresh() = load(0)

    fun loadMore() = load(page + 1)

    private fun load(next: Int) = repository.loadFeed(next, object : UserVideosCallback(this) {
        override fun onSuccess(entity: ResultEntity) {
            page = next
            super.onSuccess(entity)
        }
    })

    /** VIP members play all; the others the videos they played and, up to the free times, new ones. */
    fun canPlay(url: String): Boolean {
        // With no login user the VIP check is false rather than a throw. A url already in played
        // plays again without using another free play.
        if (UserHelper.getLoginUser()?.isVipValid() == true || played.contains(url)) {
            return true
        }
        // With 3 free times and played holding a, b and c, a new url d is refused while a is still
        // allowed. With 0 free times, a user without VIP gets no new video.
        if (played.size >= ConfigManager.getInstance().videoRcmdFreeTimes) {
            return false
        }
        // A true answer for a new url records it, so later asks for that url are answered by the
        // contains check above.
        played.add(url)
        return true
    }

    fun recordPlay(url: String?, completed: Boolean) {
        // org.json drops a null value, so a null url gives a record holding only completed.
        records.put(JSONObject().put("video_url", url).put("completed", completed))
    }

    fun saveWatchRecords() {
        if (records.length() > 0) {
            repository.saveRecords(records)
            // Later plays go into a new array, leaving the one handed to the request as it was; an
            // empty batch is never sent.
            records = JSONArray()
        }
    }

    /** A video call to the poster of the video; the server takes the coins. */
    fun handleAction(entity: HotSHowEntity) = repository.call(entity.video_id, object : ResponseListener {
        override fun onSuccess(result: ResultEntity) {
            // The balance in the call's answer replaces the login user's coins; with no login user
            // nothing changes.
            UserHelper.getLoginUser()?.available_coin = JSONObject(result.body).getInt("available_coin")
        }

        override fun onFailure(error: ApiError) = fail(error)
    })

    private fun fail(error: ApiError) {
        errorResult.value = ResponseError(error.code, error.msg)
    }

    /** Shows a list of videos; after a failure the list is null. */
    open class UserVideosCallback(private val vm: HotshowsVM) : ResponseListener {
        override fun onSuccess(entity: ResultEntity) {
            vm.listData.value = EntityParser.parseList(JSONArray(entity.body), HotSHowEntity::class.java)
        }

        override fun onFailure(error: ApiError) {
            vm.listData.value = null
            vm.fail(error)
        }
    }

    class LikeCallback(private val vm: HotshowsVM, private val entity: HotSHowEntity) : ResponseListener {
        override fun onSuccess(result: ResultEntity) {
            // The entity is changed in place, so any list holding it sees the new likes and
            // isLike; likeResult then carries it with true.
            entity.likes = JSONObject(result.body).getInt("likes")
            entity.isLike = true
            vm.likeResult.value = Pair(true, entity)
        }

        override fun onFailure(error: ApiError) {
            vm.likeResult.value = Pair(false, entity)
            vm.fail(error)
        }
    }

    /** The video endpoints of the server. */
    class Repository {
        fun loadFeed(page: Int, listener: ResponseListener) = post("/video/feed", JSONObject().put("page", page), listener)

        fun loadUserVideos(userId: Int, listener: ResponseListener) = post("/video/user", JSONObject().put("user_id", userId), listener)

        fun like(videoId: Int, listener: ResponseListener) = post("/video/like", JSONObject().put("video_id", videoId), listener)

        fun call(videoId: Int, listener: ResponseListener) = post("/video/call", JSONObject().put("video_id", videoId), listener)

        fun saveRecords(records: JSONArray) = post("/video/play/record", JSONObject().put("records", records), null)

        /**
         * Every endpoint above posts through here; saveRecords passes no listener, so its answer
         * is not seen.
         */
        private fun post(path: String, params: JSONObject, listener: ResponseListener?) = ProtocolManager.getInstance().post(path, params, listener)
    }

    companion object {
        const val CODE_COIN_NOT_ENOUGH = 4001
        const val CODE_BALANCE_NOT_ENOUGH = 4002
        const val CODE_NOT_VIP = 4003
        const val CODE_VIP_EXPIRED = 4004
        const val CODE_LIMIT_REACHED = 4005
    }
}
