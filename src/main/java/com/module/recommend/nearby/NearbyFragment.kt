/*
 * Shows nearby users in a pull-to-refresh list where a row can open a chat or profile, or start a
 * voice or video call. Loading always runs through loadData: NearbyProtocol's result goes to
 * showList, which switches between the empty and content views and fills the adapter, and the
 * refresh gesture, the retry button and the empty view all call back into loadData. The call icons
 * go to startCall when both of the user's status fields read "online", and to showRecentCallDialog
 * otherwise; that dialog offers a matched call through startMatchCall or a chat. Call outcomes are
 * passed to the IUserService reached through the ARouter path "/user/provider", and users and
 * messages are saved through tasks run by TaskManager. onViewCreated must build the adapter before
 * showList runs.
 */
package com.module.recommend.nearby

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.MySwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.sollelix.android.arouter.provider.IUserService
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.common.helper.image.AppContextHelper
import com.sollelix.android.common.manager.TaskManager
import com.sollelix.android.common.utils.CollectionUtils
import com.sollelix.android.common.utils.FeatureGate
import com.sollelix.android.common.utils.TextViewUtils
import com.sollelix.android.common.view.RefreshLoadMoreWrapper
import com.sollelix.android.common.view.dialog.widget.confirm.ConfirmDialog
import com.sollelix.android.database.MessageDatabase
import com.sollelix.android.database.UserDatabase
import com.sollelix.android.database.entity.CMessage
import com.sollelix.android.database.entity.CUser
import com.sollelix.android.delegate.BaseLazyFragment
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback
import com.sollelix.android.global.call.CallCallback
import com.sollelix.android.global.call.MatchOnlineHostHelper
import com.sollelix.android.global.call.MediaCallHelper
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.base.ProtocolUrls
import com.sollelix.android.statistics.Analytics
import com.module.recommend.R
import com.module.recommend.nearby.entity.NearbyEntity
import com.module.recommend.nearby.entity.NearbyListEntity

class NearbyFragment : BaseLazyFragment() {

    /**
     * Stays null until onViewCreated builds it, and showList uses it with !!, so a result arriving
     * before the view exists would throw.
     */
    private var nearbyAdapter: KAbsRecyclerAdapter<NearbyEntity>? = null

    private val mProtocol by lazy {
        NearbyProtocol()
    }

    private val refreshLoadMoreWrapper by lazy {
        RefreshLoadMoreWrapper()
    }

    /**
     * Each helper is created on first use and then reused for the rest of the fragment's life.
     */
    private val mediaCallHelper by lazy { MediaCallHelper() }

    private val matchOnlineHostHelper by lazy { MatchOnlineHostHelper() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading/retry manager wraps the swipe layout, and its callback wires the error and
        // empty views back to loadData.
        initLoadingAndRetryManager(requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh_layout), RetryLoadingListener(this))

        nearbyAdapter = KAbsRecyclerAdapter<NearbyEntity>(baseActivity).apply {
            setItemLayout { R.layout.item_nearby }
            setItemBinder { helper, item, position ->
                // distance, avatar, nick_name, age, sex, online status

                helper.getView<AppCompatTextView>(R.id.tv_distance).text = item.distance

                // The raw avatar value is turned into a full URL by ProtocolUrls, and the
                // placeholder drawable is passed to the loader with it.
                val avatarUrl = ProtocolUrls.getImageUrl(item.avatar)
                AppContextHelper.getImageLoader().loadImage(baseActivity, avatarUrl, helper.getView<ImageView>(R.id.iv_avatar), R.drawable.ic_avatar_placeholder)

                helper.getView<TextView>(R.id.tv_nick_name).text = item.nick_name

                val ageView = helper.getView<TextView>(R.id.tv_age)
                // Only sex == 2 gets the female background, colour and icon; any other value,
                // including an unknown code, is styled as male.
                val isFemale = item.sex == 2
                ageView.setBackgroundResource(if (isFemale) R.drawable.bg_age_female else R.drawable.bg_age_male)
                ageView.text = item.age.toString()
                ageView.setTextColor(getResColor(if (isFemale) R.color.age_text_female else R.color.age_text_male))
                TextViewUtils.setDrawable(ageView, if (isFemale) R.drawable.ic_sex_female else R.drawable.ic_sex_male, 6, 9)

                // Both status strings must equal "online" exactly. This is the same test the call
                // listeners use, so with ws "online" and anchor "offline" the badge is hidden and
                // a call tap opens the dialog.
                val isOnline = item.ws_login_status == "online" && item.anchor_online_status == "online"
                helper.getView<TextView>(R.id.tv_online).visibility = if (isOnline) View.VISIBLE else View.GONE

                // The divider is shown and hidden together with the online badge.
                helper.getView<View>(R.id.divider).visibility = if (isOnline) View.VISIBLE else View.GONE

                // New listeners are built on every bind, so each one holds the item currently
                // bound to this recycled row.
                helper.getView<ImageView>(R.id.iv_avatar).setOnClickListener(AvatarClickListener(item))
                helper.getView<ImageView>(R.id.iv_voice_call).setOnClickListener(VoiceCallClickListener(this@NearbyFragment, item))
                helper.getView<ImageView>(R.id.iv_video_call).setOnClickListener(VideoCallClickListener(this@NearbyFragment, item))
            }
            // Tapping the row body does nothing; only the avatar and the call icons respond.
            setOnItemClickListener(EmptyItemClickListener)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(baseActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = nearbyAdapter
        // Declares that adapter changes never change the RecyclerView's own size, so it can skip
        // re-measuring when the data is replaced.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)

        refreshLoadMoreWrapper.apply {
            attachRefreshLayout(baseActivity, requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh_layout))
            attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view), null)
            setOnRefreshListener(RefreshListener(this@NearbyFragment))
            // The refresh state is ended, then refreshing is enabled and started. The refresh
            // listener is registered before startRefresh, so any refresh it reports reaches
            // loadData.
            finishRefresh()

            setRefreshEnabled(true)
            startRefresh()
        }
    }

    /**
     * Copies the row into a CUser owned by the current user, has it saved, and hands it to the
     * call helper. Every callback outcome closes the loading dialog first.
     */
    fun startCall(entity: NearbyEntity, callType: Int) {
        val user = CUser()
        user.avater = entity.avatar
        user.name = entity.nick_name
        user.userId = entity.user_id
        user.ownerId = UserHelper.getUserId()
        user.age = entity.age
        user.sex = entity.sex
        // The save is queued and not waited for; the call starts straight after.
        TaskManager.getInstance().execute(SaveUserTask(user))
        mediaCallHelper.startCall(callType, user, object : CallCallback {
            override fun onSuccess() {
                dismissLoadingDialog()

                // 埋点：VC打开
                when (callType) {
                    // Type 5 is logged as voice and 6 as video; any other type logs nothing.
                    5 -> Analytics.logEvent(baseActivity, "recommd", "rce-call", "voice", "success")
                    6 -> Analytics.logEvent(baseActivity, "recommd", "rce-call", "video", "success")
                }
            }

            override fun onLimited(mediaType: Int) {
                dismissLoadingDialog()
                // A limited call reports this callee's id, unlike the matched call, which passes
                // 0.
                notifyUserService(mediaType, entity.user_id)
            }

            override fun onError(statusCode: Int, statusMessage: String) {
                dismissLoadingDialog()
                // An error and a failure are handled the same way: both fall back to the dialog
                // offering a matched call or a chat.
                showRecentCallDialog(entity, callType)
            }

            override fun onMessage(message: CMessage?, mediaType: Int) {
                dismissLoadingDialog()
                updateMessageState(mediaType, message, entity)
            }

            override fun onFailure(message: String?) {
                dismissLoadingDialog()
                showRecentCallDialog(entity, callType)
            }
        })
    }

    /**
     * The message is built from the user's nick name. Confirming starts a matched call of the same
     * callType, and the cancel listener logs the exit and opens a chat with this user's id as
     * conversationIdentify.
     */
    fun showRecentCallDialog(entity: NearbyEntity, callType: Int) {
        val msg = getString(R.string.module_recommend_call_unavailable, entity.nick_name)
        ConfirmDialog.with(context)
                .setTitle(getResString(R.string.module_recommend_dialog_title))
                .setMessage(msg)
                .setConfirmText(getResString(R.string.module_recommend_match_other))
                .setOnConfirmListener(
                        object : ConfirmDialog.OnConfirmListener {
                            override fun onConfirm() {
                                startMatchCall(callType)
                            }
                        }
                )
                .setCancelText(getResString(R.string.module_recommend_send_message))
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface?) {
                        // 埋点：关闭弹窗
                        Analytics.logEvent(baseActivity, "recommd", "rce-call", "leave")
                        ARouter.getInstance().build("/activity_message/chat").withInt("conversationIdentify", entity.user_id).navigation()
                    }
                })
                .build()
                .show()
    }

    fun startMatchCall(callType: Int) {
        // 埋点：弹窗confirm
        Analytics.logEvent(baseActivity, "recommd", "rce-call", "other")

        // Asks the helper for some online host rather than this user. Because there is no specific
        // callee, a limit is reported with user id 0 and a message is updated without an entity.
        matchOnlineHostHelper.matchHost(callType, object : CallCallback {
            override fun onSuccess() {
                // 埋点：聊天/电话界面出现
                Analytics.logEvent(baseActivity, "recommd", "rce-call", "other", "success")
            }
            override fun onLimited(mediaType: Int) {
                notifyUserService(mediaType, 0)
            }
            override fun onMessage(message: CMessage?, mediaType: Int) {
                updateMessageState(mediaType, message, null)
            }
            override fun onError(code: Int, msg: String?) {
                // The error message from the callback is shown as-is; a plain failure uses the
                // fixed load-failed text instead.
                showToast(msg)
            }
            override fun onFailure(msg: String?) {
                showToast(getString(R.string.module_recommend_match_failed))
            }
        })
    }

    /**
     * Each call fetches the whole list with no paging; errors go to the base class's handleError
     * with a fallback message.
     */
    fun loadData() {
        mProtocol.getNearbyList(object : NearbyProtocol.Callback {
            override fun onSuccess(entity: NearbyListEntity?) {
                showList(entity)
            }

            override fun onError(error: ApiError?) {
                handleError(error, getString(R.string.module_recommend_load_failed))
            }
        })
    }

    /**
     * The listener classes are nested, not inner, classes, so each one takes the fragment, or this
     * callback, explicitly in its constructor.
     */
    class RetryLoadingListener(fragment: NearbyFragment) : LayoutCallback() {
        val fragment = fragment

        override fun onErrorViewReady(rootView: View?) {
            // The safe calls mean that if the error layout has no btn_retry, no listener is set.
            rootView?.findViewById<View?>(R.id.btn_retry)?.setOnClickListener(RetryClickListener(this))
        }

        override fun onEmptyViewReady(rootView: View?) {
            super.onEmptyViewReady(rootView)
            // The whole empty view is tappable and reloads without showing the loading state
            // first, unlike the retry button.
            rootView?.setOnClickListener(LoadDataClickListener(this))
        }
    }

    class RetryClickListener(listener: RetryLoadingListener) : View.OnClickListener {
        private val listener = listener

        override fun onClick(v: View?) {
            // The loading view is shown before the reload so the error view is replaced while the
            // request runs.
            retryLoad(listener.fragment)
            listener.fragment.loadData()
        }
    }

    class LoadDataClickListener(listener: RetryLoadingListener) : View.OnClickListener {
        private val listener = listener

        override fun onClick(v: View?) {
            listener.fragment.loadData()
        }
    }

    class RefreshListener(fragment: NearbyFragment) : RefreshLoadMoreWrapper.OnRefreshListener {
        private val fragment = fragment

        override fun onRefresh() {
            fragment.loadData()
        }
    }

    class AvatarClickListener(entity: NearbyEntity) : View.OnClickListener {
        private val entity = entity

        override fun onClick(v: View?) {
            // With the gate on, tapping the avatar opens the chat; with it off, it opens the
            // user's profile.
            if (FeatureGate.isEnabled()) {
                ARouter.getInstance().build("/activity_message/chat").withInt("conversationIdentify", entity.user_id).navigation()
            } else {
                ARouter.getInstance().build("/activity_user/user_profile").withInt("user_id", entity.user_id).navigation()
            }
        }
    }

    class VoiceCallClickListener(fragment: NearbyFragment, entity: NearbyEntity) : View.OnClickListener {
        private val fragment = fragment
        private val entity = entity

        override fun onClick(v: View?) {
            // Same test as the online badge, so the badge state predicts whether tapping starts a
            // call or shows the dialog.
            if ("online" == entity.ws_login_status && "online" == entity.anchor_online_status) {
                fragment.startCall(entity, 5)
            } else {
                fragment.showRecentCallDialog(entity, 5)
            }

            // 埋点：点击语音图标
            Analytics.logEvent(fragment.baseActivity, "recommd", "rce-call", "voice")
        }
    }

    class VideoCallClickListener(fragment: NearbyFragment, entity: NearbyEntity) : View.OnClickListener {
        private val fragment = fragment
        private val entity = entity

        override fun onClick(v: View?) {
            if ("online" == entity.ws_login_status && "online" == entity.anchor_online_status) {
                fragment.startCall(entity, 6)
            } else {
                fragment.showRecentCallDialog(entity, 6)
            }

            // 埋点：点击视频图标
            Analytics.logEvent(fragment.baseActivity, "recommd", "rce-call", "video")
        }
    }

    class SaveMessageTask(message: CMessage) : Runnable {
        private val message = message
        /**
         * Writes STATE_DONE for the message through MessageDatabase when TaskManager runs the
         * task.
         */
        override fun run() {
            MessageDatabase.getInstance().updateState(message, CMessage.STATE_DONE)
        }
    }

    class SaveUserTask(user: CUser) : Runnable {
        private val user = user
        /**
         * Reads the current user id when the task runs, not when the task is created.
         */
        override fun run() {
            UserDatabase.getInstance().saveUser(UserHelper.getUserId(), user)
        }
    }

    object EmptyItemClickListener : AbsRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(viewHolder: RecyclerView.ViewHolder, view: View, position: Int) {
        }
    }

    fun showList(entity: NearbyListEntity?) {
        // A null response and an empty user list both end the refresh on the empty view, and the
        // adapter keeps whatever data it held before.
        if (entity == null || CollectionUtils.isEmpty(entity.users)) {
            showEmpty()
            refreshLoadMoreWrapper.finishRefresh()
            return
        }

        showContent()

        // Replaces the adapter's whole data set with this page; nothing is appended.
        nearbyAdapter!!.setData(entity.users)
        refreshLoadMoreWrapper.finishRefresh()
    }

    companion object {
        fun retryLoad(fragment: NearbyFragment) {
            fragment.showLoading()
        }

        fun notifyUserService(mediaType: Int, userId: Int) {
            // The parameter is copied into a var so the anchor check below can reset it.
            var userId = userId
            // video call (6) -> 12, voice call (5) -> 13
            val status = when {
                // Any media type other than 5 or 6 maps to status 0.
                mediaType == 6 -> 12
                mediaType == 5 -> 13
                else -> 0
            }
            // When the current user is an anchor, 0 is sent no matter which callee was passed.
            if (UserHelper.isAnchor) userId = 0
            (ARouter.getInstance().build("/user/provider").navigation() as IUserService).onCallLimited(status, userId)
        }

        fun updateMessageState(mediaType: Int, message: CMessage?, entity: NearbyEntity?) {
            // The state is set in memory right away and also written through SaveMessageTask. A
            // null message skips this, but the service is still notified.
            if (message != null) {
                message.state = CMessage.STATE_DONE
                TaskManager.getInstance().execute(SaveMessageTask(message))
            }

            // Uses the same mapping as notifyUserService, so 6 gives 12, 5 gives 13 and any other
            // type gives 0.
            val status = when {
                mediaType == 6 -> 12
                mediaType == 5 -> 13
                else -> 0
            }
            (ARouter.getInstance().build("/user/provider").navigation() as IUserService).onCallMessage(status)
        }
    }
}
