/*
 * Shows a vertical pager of short videos: either a recommended feed that refreshes and loads more
 * through the view model, or one user's videos when a user_info argument is given. Selecting a
 * page binds the overlay views for that item and plays its video through the shared
 * VideoPlayerManager, which reports size, start and completion back through one listener. In the
 * feed, a play limit checked by the view model can block playback and send the user to a top-up
 * screen, and an OK result from that screen plays the video. Like results are posted on EventBus
 * and applied to the matching item in onEventReceived. Lifecycle callbacks pause, resume and
 * release the player and the adapter's pages.
 */
package com.module.recommend.hotshows

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.recyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.helper.image.ImageLoaderHelper
import com.sollelix.android.common.helper.log.LogHelper
import com.sollelix.android.common.utils.CollectionUtils
import com.sollelix.android.common.utils.DensityUtils
import com.sollelix.android.common.utils.ImmersiveUtils
import com.sollelix.android.common.utils.StatusBarUtils
import com.sollelix.android.common.utils.TextViewUtils
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.utils.UserRoleUtils
import com.sollelix.android.common.view.RefreshLoadMoreWrapper
import com.sollelix.android.common.view.dialog.widget.base.CommonDialog2
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.eventbus.EventWrapper
import com.sollelix.android.global.user.UserEntity
import com.sollelix.android.mvvm.base.BaseFragment
import com.sollelix.android.protocols.base.ResponseError
import com.sollelix.android.protocols.base.UrlUtils
import com.sollelix.android.statistics.StatisticsAgent
import com.quamelio.media.player.VideoPlayerManager
import com.quamelio.media.render.ScreenRenderModule
import com.module.recommend.R
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBinding
import com.module.recommend.hotshows.entity.HotSHowEntity
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.player.IMediaPlayer

class HotshowsFrag : BaseFragment<ModuleRecommendHotshowsFragBinding, HotshowsVM>() {

    private val TAG = "HotshowsFrag"
    /**
     * Set from the "user_info" argument in initView. When it is null, userId is 0 and the fragment
     * runs as the feed; otherwise it shows only that user's videos.
     */
    private var userEntity: UserEntity? = null
    /**
     * Marks whether playback should run. onResume resumes only while this is true, so a direct
     * pause() call keeps the video stopped until resume() is called.
     */
    private var isActive: Boolean = false
    private val mViewBinding: ModuleRecommendHotshowsFragBinding get() = binding
    /**
     * Lazy and built with context!!, so its first use must come after the fragment is attached;
     * initView is the first place that touches it.
     */
    private val mVPAdapter by lazy {
        HotShowsAdapter(
                context!!,
                VideoPageHelper(context!!, mViewBinding.viewpager2)
        )
    }
    private val refreshLoadMoreWrapper by lazy { RefreshLoadMoreWrapper() }
    /**
     * Lazy so that initPlayer and pause add and remove the very same listener object; a new object
     * each time would leave the old one registered.
     */
    private val playerCallback by lazy {
        object : VideoPlayerManager.PlayerListener {
            override fun onVideoSizeChanged(
                player: IMediaPlayer?,
                width: Int,
                height: Int,
                sarNum: Int,
                sarDen: Int
            ) {
                // Passes the decoded video dimensions to the adapter for the playing page.
                mVPAdapter.setVideoSize(width, height)
            }

            override fun onBufferingUpdate(player: IMediaPlayer?, percent: Int) {
            }

            override fun onSeekComplete(player: IMediaPlayer?) {
            }

            override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }

            override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }

            override fun onPrepared(player: IMediaPlayer?) {
                // Plays are recorded only in feed mode. The flag is false here at start and true
                // in onCompletion at the end.
                if (userId == 0) {
                    viewModel.recordPlay(
                        player?.dataSource,
                        false
                    )
                }
                StatisticsAgent.onEvent(
                    context,
                    "recommd",
                    "rec-video",
                    "begin"
                ) // track 1.开始播放视频
            }

            override fun onCompletion(player: IMediaPlayer?) {
                if (userId == 0) {
                    viewModel.recordPlay(player?.dataSource, true)
                }
                StatisticsAgent.onEvent(
                    context,
                    "recommd",
                    "rec-video",
                    "end"
                ) // track 2.结束播放
            }
        }
    }
    /**
     * Built once and reused; playAt replaces its confirm listener on every call, so the listener
     * always targets the latest blocked position and URL.
     */
    private val playerLimitDialog by lazy {
        CommonDialog2.create(context).setTitle(context!!.resources.getString(R.string.hotshows_dialog_title))
            .setMessage(context!!.resources.getString(R.string.hotshows_limit_content))
            .setConfirmText(context!!.resources.getString(R.string.hotshows_limit_confirm)).hideCancelButton().build()
    }

    override fun getLayoutId(): Int {
        return R.layout.module_recommend_hotshows_frag
    }

    override fun initView() {
        super.initView()
        userEntity = arguments?.getParcelable("user_info")
        if (userEntity != null) {
            mViewBinding.backBtn.visibility = View.VISIBLE
            mViewBinding.backBtn.setOnClickListener {
                activity?.finish()
            }
        }
        isActive = true
        // With an immersive layout on API 23+, the close button's top padding grows by the status
        // bar height so the button is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ImmersiveUtils.isImmersive(context)) {
            mViewBinding.btnClose.apply {
                setPadding(
                    paddingLeft,
                    paddingTop + StatusBarUtils.getStatusBarHeight(context),
                    paddingRight,
                    paddingBottom
                )
            }
        }

        initPlayer()
        mViewBinding.viewpager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Single-user mode is told to the adapter before it is attached to the pager.
        mVPAdapter.setSingleUser(userId != 0)
        // Keeps three pages on each side of the current one bound, so neighbouring pages stay
        // ready during a swipe.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = mVPAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Binding comes before playback so the overlay shows the new item's data by the
                // time its video starts.
                bindItem(position)
                playAt(position)
            }
        })

        viewPager.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Records whether a drag began on the last page. The no-more dialog appears only when
            // a drag starts there and the pager settles there again, that is, when the user tries
            // to swipe past the end.
            private var startedOnLastPage: Boolean = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogHelper.debug(TAG, "onScrollStateChanged: $newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mVPAdapter.updateCurrentItem()
                    if (startedOnLastPage) {
                        if (isOnLastPage()) {
                            showNoMoreDialog()
                            startedOnLastPage = false
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The player is told a scroll is starting as soon as a drag begins, ahead of
                    // the page change.
                    VideoPlayerManager.getInstance().prepareForScroll()
                    startedOnLastPage = isOnLastPage()
                }
            }

            // True only on the final item and only after the wrapper has reported there is no more
            // data; a last page that can still load more does not count.
            private fun isOnLastPage() =
                mViewBinding.viewpager2.currentItem == mVPAdapter.itemCount - 1 && refreshLoadMoreWrapper.isNoMoreData()


        })
        (mViewBinding.viewpager2.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Null error values are ignored; others are mapped to top-up, toast or message by
        // dealFail.
        observe(viewModel.getErrorResult()) {
            if (it != null) {
                dealFail(it)
            }
        }
        observe(viewModel.listData) {
            onDataLoaded(it)
        }
        // The pair's first value is the liked state and its second the entity. The event lets
        // onEventReceived copy the new count onto the matching item, and the button is then set
        // from the liked state.
        observe(viewModel.getLikeResult()) {
            it?.run {
                if (first) {
                    second.isOnline()
                }
                // 40967: like count of a video changed
                EventBus.getDefault().post(EventWrapper(40967, second))
                updateLikeButton(first)
            }
        }
        refreshLoadMoreWrapper.init(context, mViewBinding.refreshLayout)
        mViewBinding.refreshLayout.setProgressViewEndTarget(true, DensityUtils.dp2px(context, 120f))
        // A refresh in feed mode reloads the feed; in single-user mode it asks the repository for
        // that user's videos instead.
        refreshLoadMoreWrapper.setOnRefreshListener {
            if (userId == 0) {
                viewModel.refresh()
            } else {
                viewModel.getRepository().loadUserVideos(userId, HotshowsVM.UserVideosCallback(viewModel))
            }
        }
        refreshLoadMoreWrapper.attach(viewPager.recyclerView, null)
        // Load more only runs in feed mode; a user's video list is loaded whole.
        refreshLoadMoreWrapper.setOnLoadMoreListener {
            if (userId == 0) {
                viewModel.loadMore()
            }
        }
        // Load-more starts switched off, and onDataLoaded decides the real value from the first
        // result.
        refreshLoadMoreWrapper.setNoMoreData(true)
        refreshLoadMoreWrapper.startRefresh()

        mViewBinding.btnClose.setOnClickListener {
            activity?.finish()
        }

        mViewBinding.btnAction.setOnClickListener {
            // A negative current position means nothing is selected, so the action is skipped.
            if (mVPAdapter.getCurrentPosition() >= 0) {
                val entity = mVPAdapter.getItem(mVPAdapter.getCurrentPosition())
                if (entity != null) {
                    viewModel.handleAction(entity)
                }
            }
        }
        StatisticsAgent.onEvent(
            context,
            "recommd",
            "rec-video",
            "enter"
        ) // track 0.进入进入短视频Video
    }

    /**
     * Handles both refresh and load-more results, telling them apart by the wrapper's load state.
     * A refresh replaces the list and starts playback at position 0; a load more appends. An empty
     * or null result only ends the spinners and marks all data loaded.
     */
    private fun onDataLoaded(
        data: List<HotSHowEntity>?
    ) {
        val allLoaded = isAllLoaded(data)
        refreshLoadMoreWrapper.finishRefresh()
        refreshLoadMoreWrapper.finishLoadMore()
        // Must run before the list changes so that the scroll listener's isOnLastPage sees the new
        // state.
        refreshLoadMoreWrapper.setNoMoreData(allLoaded)
        if (!CollectionUtils.isEmpty(data)) {
            if (refreshLoadMoreWrapper.getLoadState() != RefreshLoadMoreWrapper.STATE_LOAD_MORE) {
                // setNewData/addData are used only while the pager is idle. Mid-scroll, the
                // backing list is changed in place instead, and the adapter is told of it.
                if (mViewBinding.viewpager2.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    mVPAdapter.setNewData(data)
                } else {
                    mVPAdapter.getData().clear()
                    mVPAdapter.getData().addAll(data!!)
                    mVPAdapter.notifyDataSetChanged()
                }
                // A refresh always restarts at the first item, whatever page was showing before.
                playAt(0)
            } else {
                if (mViewBinding.viewpager2.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    mVPAdapter.addData(data)
                } else {
                    mVPAdapter.getData().addAll(data!!)
                    // The inserted range starts where the old items end. If the list held 10 items
                    // and 5 arrive, itemCount is 15 after addAll, so the range starts at 10 with a
                    // count of 5, assuming itemCount counts the backing list.
                    mVPAdapter.notifyItemRangeInserted(mVPAdapter.itemCount - data.size, data.size)
                }
            }
        }
    }

    /**
     * Loading counts as finished when the result is empty, when in single-user mode, or when the
     * adapter reports Int.MAX_VALUE items.
     */
    private fun isAllLoaded(data: List<HotSHowEntity>?): Boolean {
        return CollectionUtils.isEmpty(data) || userId != 0 || mVPAdapter.itemCount == Int.MAX_VALUE
    }

    val userId: Int
        get() {
            return userEntity?.user_id ?: 0
        }

    /**
     * Called from initView and from resume; pause removes the listener again, so the two stay
     * paired.
     */
    private fun initPlayer() {
        VideoPlayerManager.getInstance().addPlayerListener(playerCallback)
        VideoPlayerManager.getInstance().setScaleType(ScreenRenderModule.ScaleType.CENTER_CROP)
    }

    private fun updateLikeButton(like: Boolean) {
        // A liked item disables the button, so a video can be liked at most once from here.
        mViewBinding.ivLike.isEnabled = !like
        mViewBinding.ivLike.setImageResource(if (like) R.drawable.ic_hotshows_liked else R.drawable.ic_hotshows_like)
    }

    private val viewPager: ViewPager2
        get() {
            return mViewBinding.viewpager2
        }

    /**
     * Positions with no item are ignored. Single-user mode skips the play limit check. When the
     * view model refuses the URL, playback pauses, the page shows a limit view whose click retries
     * with the position stored in the view's tag, and the limit dialog offers a top-up that plays
     * the same video on success.
     */
    private fun playAt(position: Int) {
        if (mVPAdapter.getItem(position) == null) {
            return
        }
        val url = UrlUtils.resolve(mVPAdapter.getItem(position)?.video_url)
        if (viewModel.canPlay(url) || userId != 0) {
            playVideo(url, position)
        } else {
            mVPAdapter.setLimited(true)
            VideoPlayerManager.getInstance().pause()
            mVPAdapter.showLimitView(position, View.OnClickListener { view ->
                playAt(view.tag as Int)
            })

            playerLimitDialog.setOnConfirmListener {
                requireTopup {
                    playerLimitDialog.dismiss()
                    playVideo(url, position)
                }
            }.show()
        }
    }

    private fun requireTopup(onSuccess: () -> Unit) {
        startTopup(true, onSuccess)
    }

    /**
     * The playing position is set before play so the adapter knows which page hosts the player.
     */
    private fun playVideo(url: String, position: Int) {
        mVPAdapter.setPlayingPosition(position)
        VideoPlayerManager.getInstance().setPreloadUrls(getPreloadUrls(position))
        VideoPlayerManager.getInstance().play(url, true, false)
    }

    /**
     * Lists the current item first, then the previous one, then the next one, skipping any that
     * fall outside the list. With 3 items, position 0 gives items 0 and 1; position 2 gives items
     * 2 and 1, since 3 < 3 is false.
     */
    private fun getPreloadUrls(position: Int): ArrayList<String> {
        val preload = ArrayList<String>()
        if (mVPAdapter.getItem(position) != null) {
            preload.add(UrlUtils.resolve(mVPAdapter.getItem(position)?.video_url))
        }
        if (position > 0) {
            preload.add(UrlUtils.resolve(mVPAdapter.getItem(position - 1)?.video_url))
        }
        if (position + 1 < mVPAdapter.itemCount) {
            preload.add(UrlUtils.resolve(mVPAdapter.getItem(position + 1)?.video_url))
        }
        return preload
    }

    /**
     * Does nothing when the fragment is detached. Opens the top-up screen by class name and calls
     * onSuccess only when it returns RESULT_OK; any other result is ignored.
     */
    private fun startTopup(isVipTopup: Boolean, onSuccess: () -> Unit) {
        if (context == null) {
            return
        }
        val intent = Intent()
        intent.setClassName(requireContext().packageName, "com.module.user.topup.ShinyTopupActivity")
        intent.putExtra("isVipTopup", isVipTopup)
        intent.putExtra("formType", 17)
        startActivityWithCallback(intent, object : BaseActivity.ActivityResultCallback {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    onSuccess()
                }
            }
        })
    }

    override fun onEventReceived(wrapper: EventWrapper<*>?) {
        super.onEventReceived(wrapper)
        wrapper ?: throw  NullPointerException()
        // Same event code that the like observer posts.
        if (wrapper.eventCode == 40967) {
            val entity = wrapper.data as HotSHowEntity
            val data = mVPAdapter.getData()
            if (data.size > 0) {
                for (i in 0 until data.size) {
                    if (data[i].video_id == entity.video_id) {
                        data[i].likes = entity.likes
                        // Items are matched by video_id. Only the first matching item is updated,
                        // and the button is updated only when that item is the current one.
                        if (mVPAdapter.getCurrentPosition() % data.size == i) {
                            updateLikeButton(true)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string while detached, so dialogs built after detaching get blank text
     * instead of failing.
     */
    private fun getStringRes(id: Int): String {
        if (context != null) {
            return context!!.resources.getString(id)
        }
        return ""
    }

    /**
     * Watch records are saved only in feed mode. The player is stopped before it is released, and
     * the adapter's pages are released last, before the base class teardown.
     */
    override fun onDestroy() {
        if (userId == 0) {
            viewModel.saveWatchRecords()
        }
        VideoPlayerManager.getInstance().stop()
        VideoPlayerManager.getInstance().release()
        mVPAdapter.releaseAll()
        super.onDestroy()
    }


    /**
     * pause() clears isActive, so it is set back to true here; otherwise onResume would not resume
     * playback after a normal lifecycle pause.
     */
    override fun onPause() {
        super.onPause()
        if (isActive) {
            pause()
            // Still active: onResume resumes it.
            isActive = true
        }
        mVPAdapter.releaseAll()
        mVPAdapter.pauseAll()
    }

    /**
     * Also stops the fragment from listening to player events and, in feed mode, saves watch
     * records.
     */
    fun pause() {
        isActive = false
        VideoPlayerManager.getInstance().pause()
        VideoPlayerManager.getInstance().removePlayerListener(playerCallback)
        if (userId == 0) {
            viewModel.saveWatchRecords()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isActive) {
            resume()
        }
    }

    /**
     * Re-adds the player listener before playing. While the limit view is showing, nothing is
     * played, so the limit is not bypassed by a resume.
     */
    fun resume() {
        isActive = true
        initPlayer()
        if (!mVPAdapter.isLimited()) {
            playAt(mVPAdapter.getCurrentPosition())
            mVPAdapter.updateCurrentItem()
        }
    }

    /**
     * Confirming posts event 36868 with two zero arguments; cancelling only closes the dialog.
     */
    private fun showNoMoreDialog() {
        CommonDialog2.create(context).setTitle(getStringRes(R.string.hotshows_dialog_title))
            .setMessage(getStringRes(R.string.hotshows_no_more_content))
            .setConfirm(getStringRes(R.string.hotshows_no_more_confirm)) { EventBus.getDefault().post(EventWrapper(36868, 0, 0)) }
            .setCancelText(getStringRes(R.string.hotshows_no_more_cancel)).show()
    }

    private fun dealFail(result: ResponseError) {
        when (result.code) {
            // Coin and balance shortfalls open a non-VIP top-up, and VIP errors open a VIP top-up;
            // neither passes a success action.
            HotshowsVM.CODE_COIN_NOT_ENOUGH, HotshowsVM.CODE_BALANCE_NOT_ENOUGH -> startTopup(false) {}
            HotshowsVM.CODE_NOT_VIP, HotshowsVM.CODE_VIP_EXPIRED -> startTopup(true) {}
            HotshowsVM.CODE_LIMIT_REACHED -> ToastUtils.show(context, getStringRes(R.string.hotshows_limit_toast), Toast.LENGTH_SHORT)
            else -> ToastUtils.show(context, result.msg, Toast.LENGTH_SHORT)
        }
    }

    private fun bindItem(position: Int) {
        val entity = mVPAdapter.getItem(position)
        if (entity != null) {
            // In single-user mode, the shown user's online status is copied onto every item as it
            // is bound.
            userEntity?.run {
                entity.anchor_online_status = anchor_online_status
                entity.ws_login_status = ws_login_status
            }

            mViewBinding.ivAvatar.setOnClickListener {
                // The avatar does nothing in single-user mode. In the feed it opens a chat if the
                // user's role allows it, otherwise the profile.
                if (userId != 0) {
                    return@setOnClickListener
                }
                if (UserRoleUtils.canChat()) {
                    conversation(entity)
                } else {
                    profile(entity)
                }
            }

            ImageLoaderHelper.getLoader().loadImage(
                activity,
                UrlUtils.resolve(if (userEntity == null) entity.avatar else userEntity?.avatar),
                mViewBinding.ivAvatar,
                R.drawable.ic_default_avatar
            )
            updateLikeButton(entity.isLike)
            mViewBinding.ivLike.setOnClickListener {
                if (!entity.isLike) {
                    // The button stays disabled until the like result arrives and updateLikeButton
                    // sets it.
                    mViewBinding.ivLike.isEnabled = false
                    viewModel.getRepository().like(entity.video_id, HotshowsVM.LikeCallback(viewModel, entity))
                }
            }
            // Online means the shown user reports online, or both status fields of the item equal
            // the lowercased online string.
            val isOnline = userEntity?.isOnline() == true ||
                (entity.anchor_online_status == getString(R.string.cmm_online).toLowerCase() && entity.ws_login_status == getString(R.string.cmm_online).toLowerCase())
            val drawable = resources.getDrawable(R.drawable.ic_online_dot)
            // The dot gets one tint for online and another for offline.
            drawable.setTint(Color.parseColor(if (isOnline) "#FF1CE288" else "#FFA7A7A7"))
            mViewBinding.ivOnlineStatus.setImageDrawable(drawable)
            mViewBinding.tvNickName.text = entity.nick_name
            // sex 1 selects the male styling. Any other value gets the female styling.
            val isMale = entity.sex == 1
            mViewBinding.tvAge.setBackgroundResource(if (isMale) R.drawable.bg_age_male else R.drawable.bg_age_female)
            mViewBinding.tvAge.text = Integer.toString(entity.age)
            mViewBinding.tvAge.setTextColor(resources.getColor(if (isMale) R.color.hotshows_age_male else R.color.hotshows_age_female))
            TextViewUtils.setCompoundDrawable(
                mViewBinding.tvAge,
                if (isMale) R.drawable.ic_sex_male else R.drawable.ic_sex_female,
                6,
                9
            )
            mViewBinding.btnChat.setOnClickListener {
                // A user_id of 0 means no chat target, so the click is ignored.
                if (entity.user_id != 0) {
                    conversation(entity)
                }
            }
        }
    }

    private fun profile(entity: HotSHowEntity) {
        ARouter.getInstance()
            .build("/activity_user/user_profile")
            .withInt("user_id", entity.user_id)
            .navigation(activity)
    }

    private fun conversation(entity: HotSHowEntity) {
        ARouter.getInstance()
            .build("/activity_message/chat")
            .withInt("conversationIdentify", entity.user_id)
            .navigation()
    }
}
