/*
 * Holds a weak reference to an activity together with a dialog and a container view. The
 * companion's dismissDialog cancels that dialog and hides the container only while the referenced
 * activity still exists and reports isAlive.
 */
package com.module.user.task

import android.view.View
import com.sollelix.android.delegate.BaseActivity
import java.lang.ref.WeakReference

class TaskCallNewVipDialogHelper {

  private var activityRef: WeakReference<BaseActivity>? = null

  private var dialog: TaskCallDialog? = null

  private var containerView: View? = null

  companion object {
    private const val TAG = "TaskCallNewVipDialogHelper"
    private var count = 10

    /**
     * Returns the shared companion counter, which starts at 10.
     */
    fun getCount(): Int {
      return count
    }

    fun dismissDialog(helper: TaskCallNewVipDialogHelper) {
      val activity = helper.activityRef?.get()
      if (activity != null && activity.isAlive()) {
        helper.dialog?.cancel()
        helper.containerView?.visibility = View.GONE
      }
    }
  }
}
