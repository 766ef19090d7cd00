/*
 * Shows a swipe-refreshable list of users who can be opened, voice-called or video-called. The
 * view model's users LiveData drives the screen: a null or empty list shows the empty state and
 * sets RESULT_OK, and any other list replaces the adapter's rows. API errors show a toast and the
 * retry view. Adapter callbacks go into the companion's startCall, which saves a CUser in the
 * background, sets RESULT_OK and starts the call through this activity's MediaCallHelper. Each
 * call callback closes the loading dialog, then branches on a busy callee, low balance or a call
 * message. Pull-to-refresh, the retry button and dismissing the low-balance dialog all reload
 * through loadUsers.
 */
package com.module.user.task

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.core.widget.MySwipeRefreshLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.arch.lifecycle.livedata.ext.observe
import com.sollelix.android.arouter.provider.IUserService
import com.sollelix.android.common.manager.TaskManager
import com.sollelix.android.common.utils.FeatureGate
import com.sollelix.android.common.utils.LiveDataUtils
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.RefreshLoadMoreWrapper
import com.sollelix.android.common.view.WrapContentLinearLayoutManager
import com.sollelix.android.database.DBManager
import com.sollelix.android.database.entity.CMessage
import com.sollelix.android.database.entity.CUser
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback
import com.sollelix.android.global.bill.BillsLackDialog
import com.sollelix.android.global.call.MediaCallHelper
import com.sollelix.android.global.call.MediaCallListener
import com.sollelix.android.global.user.UserHelper
import com.sollelix.android.mvvm.base.BaseActivity
import com.sollelix.android.protocols.base.ApiError
import com.sollelix.android.protocols.entity.chat.ChatUserEntity
import com.sollelix.android.statistics.Analytics
import com.module.user.BR
import com.module.user.R
import com.module.user.databinding.ModuleUserActivityTaskNewVipCallBinding
import com.module.user.profile.ShinyProfileActivity

class TaskCallNewVipActivity :
  BaseActivity<ModuleUserActivityTaskNewVipCallBinding, TaskCallNewVipVM>() {

  /**
   * Created on first use and kept per activity, since startCall reaches it through the activity
   * instance passed in.
   */
  private val mediaCallHelper: MediaCallHelper by lazy { MediaCallHelper() }
  private val refreshLoadMoreWrapper: RefreshLoadMoreWrapper by lazy { RefreshLoadMoreWrapper() }
  /**
   * The getter is public so that startCall can find and redraw a row after a busy error; it stays
   * null until initView builds it.
   */
  var adapter: TaskCallNewVipAdapter? = null
    private set

  override fun getVariableId(): Int {
    return BR.TaskCallNewVipVM
  }

  override fun getLayoutId(): Int {
    return R.layout.module_user_activity_task_new_vip_call
  }

  override fun initView() {
    super.initView()

    // The same swipe_container is handed to refreshLoadMoreWrapper below, and the retry button
    // shows loading before it reloads.
    initLoadingAndRetry(
        findViewById<View>(R.id.swipe_container) as MySwipeRefreshLayout?,
        object : LayoutCallback() {
          override fun onErrorViewReady(view: View?) {
            view?.findViewById<View>(R.id.retry)?.setOnClickListener {
              showLoading()
              viewModel.loadUsers()
            }
          }
        })

    adapter = TaskCallNewVipAdapter(this, object : TaskCallNewVipAdapter.ItemActionListener {
      override fun onItemClick(data: ChatUserEntity) {
        // With FeatureGate on, tapping an avatar opens the routed chat keyed by user_id; otherwise
        // it opens that user's profile.
        if (FeatureGate.isEnabled()) {
          ARouter.getInstance().build("/activity_message/chat")
              .withInt("conversationIdentify", data.user_id)
              .navigation()
        } else {
          ShinyProfileActivity.start(this@TaskCallNewVipActivity, data.user_id)
        }
      }

      override fun onVoiceCall(data: ChatUserEntity) {
        // Media type 5 is voice, so a low balance opens the lack dialog with scene 13.
        startCall(this@TaskCallNewVipActivity, data, 5)
        Analytics.logEvent(
            this@TaskCallNewVipActivity, "recommd", "anchortask", "voice", null, 0L)
      }

      override fun onVideoCall(data: ChatUserEntity) {
        // Media type 6 is video, so a low balance opens the lack dialog with scene 12.
        startCall(this@TaskCallNewVipActivity, data, 6)
        Analytics.logEvent(
            this@TaskCallNewVipActivity, "recommd", "anchortask", "video", null, 0L)
      }

    })

    findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = WrapContentLinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
    findViewById<RecyclerView>(R.id.rv_list)?.setHasFixedSize(true)

    refreshLoadMoreWrapper.setSwipeRefreshLayout(this, findViewById<View>(R.id.swipe_container) as MySwipeRefreshLayout?)
    refreshLoadMoreWrapper.setRecyclerView(findViewById<View>(R.id.rv_list) as RecyclerView?, null)
    // Both refresh and load-more run a full reload whatever isRefreshing is; setItems then
    // replaces the rows, so pages never pile up.
    refreshLoadMoreWrapper.setListener(object : RefreshLoadMoreWrapper.ILoadMoreListener {
      override fun onLoad(isRefreshing: Boolean) {
        viewModel.loadUsers()
      }
    })
    refreshLoadMoreWrapper.finishRefresh()
    refreshLoadMoreWrapper.setRefreshEnabled(true)

    // An empty result also sets RESULT_OK, so the caller sees OK either after a call was started
    // or once no users remain.
    observe(viewModel.users) {
      refreshLoadMoreWrapper.finishRefresh()
      if (it == null || it.isEmpty()) {
        showEmpty()
        setResult(Activity.RESULT_OK)
      } else {
        showContent()
        adapter?.setItems(it)
      }
    }

    // An error keeps the old rows in the adapter but switches to the retry view, whose button
    // reloads.
    LiveDataUtils.observe(this, viewModel.responseLiveData, Observer<ApiError> {
      ToastUtils.show(this@TaskCallNewVipActivity, it.msg, Toast.LENGTH_SHORT)
      showRetry()
    })
    // The first load starts only once both observers above are registered.
    refreshLoadMoreWrapper.autoRefresh()
  }

  override fun initData() {
    super.initData()
  }

  companion object {

    /**
     * RESULT_OK is set before the call, whatever its outcome. The CUser save runs on a TaskManager
     * thread and is not awaited, so the call may start before the row is written.
     */
    fun startCall(activity: TaskCallNewVipActivity, entity: ChatUserEntity, mediaType: Int) {
      activity.setResult(Activity.RESULT_OK)

      val user = CUser()
      user.avater = entity.avatar
      // The name falls back to loginname whenever nick_name is empty.
      user.name = if (StringUtils.isNotEmpty(entity.nick_name)) entity.nick_name else entity.loginname

      user.userId = entity.user_id
      user.setOwnerId(UserHelper.getUserId())
      user.age = entity.age
      user.sex = entity.sex

      TaskManager.getInstance().execute(Runnable { DBManager.getInstance().saveUser(user) })

      // Every callback below first closes the loading dialog and then handles its own case.
      activity.mediaCallHelper.call(mediaType, true, user, object : MediaCallListener {

        override fun onCallStart() {
          activity.dismissLoadingDialog()
        }

        override fun onError(errCode: Int, errMsg: String) {
          activity.dismissLoadingDialog()
          activity.showToast(errMsg)

          // 1005: the callee is busy, mark the item
          if (errCode == 1005) {
            // The flag is set on entity even if the row is gone. indexOf matches by equality, so
            // after a reload with no equal item the index is -1 and no row is redrawn.
            entity.isBusy = true
            activity.adapter?.apply {
              val index = getDataList().indexOf(entity)
              if (index >= 0) {
                notifyItemChanged(index)
              }
            }
          }
        }

        // The entity is passed on so the lack dialog can get the callee's id.
        override fun onBalanceLack(mediaType: Int) {
          activity.dismissLoadingDialog()
          showBillsLackDialog(activity, mediaType, entity)
        }

        override fun onCallMessage(userCMessage: CMessage?, mediaType: Int) {
          activity.dismissLoadingDialog()
          handleCallMessage(mediaType, userCMessage)
        }

        override fun onFailed(errMsg: String?) {
          activity.dismissLoadingDialog()
          activity.showToast(errMsg)
        }
      })
    }

    /**
     * Media type 6 maps to scene 12, 5 maps to 13, and any other type maps to 0. anchorId is the
     * callee's user_id only when the current user is not an anchor, and 0 otherwise. Dismissing
     * the dialog reloads the whole list.
     */
    fun showBillsLackDialog(activity: TaskCallNewVipActivity, mediaType: Int, entity: ChatUserEntity) {
      // 6 = video call, 5 = voice call
      val scene = when (mediaType) {
        6 -> 12
        5 -> 13
        else -> 0
      }
      val anchorId = if (!UserHelper.isAnchor) entity.user_id else 0
      BillsLackDialog.show(activity.supportFragmentManager, scene, anchorId)
        .setOnDismissListener(DialogInterface.OnDismissListener { activity.viewModel.loadUsers() })
    }

    /**
     * A non-null message is marked STATE_DONE and saved on a background thread. A null one skips
     * the save but still reaches handleCallResult.
     */
    fun handleCallMessage(mediaType: Int, call: CMessage?) {
      if (call != null) {
        call.setState(CMessage.STATE_DONE)
        TaskManager.getInstance().execute(Runnable { DBManager.getInstance().saveMessage(call) })
      }
      // This is the same mapping as showBillsLackDialog: a voice call (5) yields scene 13.
      val scene = when (mediaType) {
        6 -> 12
        5 -> 13
        else -> 0
      }
      (ARouter.getInstance().build("/user/provider").navigation() as IUserService).handleCallResult(scene)
    }

  }
}
