/*
 * Shows a two-column grid of greeting template pictures passed in through start, lets the user
 * pick or replace the picture in each cell, and submits the edited list through GreetingTempVM.
 * Each picture result writes its path back into mTempList and then calls updateSubmitState.
 * Toggling agreement also calls updateSubmitState, and that method is the only place that attaches
 * or removes the confirm handler on actionText. The agreement row appears only when the first two
 * templates already have images, and it must then be ticked. The view model's response LiveData
 * shows its message and closes the loading dialog that confirmation opened.
 */
package com.module.recommend.greeting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.base.lifecycle.ktx.livedata.observe
import com.sollelix.android.common.adapter.BaseAdapterHelper
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.common.helper.image.AppContextHelper
import com.sollelix.android.common.utils.DensityUtils
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.URLSpanNoUnderline
import com.sollelix.android.common.view.emoticon.EmoticonBuilder
import com.sollelix.android.delegate.BasePickPhotoActivity
import com.sollelix.android.protocols.base.ProtocolUrls
import com.module.recommend.R2
import com.module.recommend.databinding.ModuleRecommendGreetingTempActivityBinding
import com.module.recommend.greeting.entity.GreetingTempEntity
import kotlin.math.min

class GreetingTempActivity : BasePickPhotoActivity() {

    companion object Launcher {
        /**
         * Packs the list under the "tempInfo" key, which mTempList reads back.
         */
        fun start(context: Context, tempInfo: ArrayList<GreetingTempEntity>) {
            context.startActivity(Intent(context, GreetingTempActivity::class.java)
                .putParcelableArrayListExtra("tempInfo", tempInfo))
        }
    }

    override fun getLayoutId(): Int {
        return mLayoutId
    }

    /**
     * Read on first access, once the intent is available. The same list is handed to the adapter
     * and sent on confirm, so changes to its entries are what gets submitted.
     */
    private val mTempList by lazy {
        intent.getParcelableArrayListExtra<GreetingTempEntity>("tempInfo")
    }

    private lateinit var mDataBinding: ModuleRecommendGreetingTempActivityBinding

    private val mGreetingTempVM: GreetingTempVM by lazy {
        GreetingTempVM(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, R2.layout.module_recommend_greeting_temp_activity)
        mDataBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        val pictureAdapter = KAbsRecyclerAdapter<GreetingTempEntity>(this)
        pictureAdapter.setItemLayout { R2.layout.module_recommend_greeting_temp_item }
        // Cells with no image, or with either failed status, show the add drawable and open the
        // replace picker. Other cells load their image and then branch on status.
        pictureAdapter.setItemBinder { helper, item, position ->
            if (StringUtils.isEmpty(item.image) || item.status == GreetingTempVM.statusFailedRetry || item.status == GreetingTempVM.statusFailed) {
                val uri =
                    resources.getResourcePackageName(R2.drawable.module_recommend_picture_add) + "/" +
                        resources.getResourceTypeName(R2.drawable.module_recommend_picture_add) + "/" +
                        resources.getResourceEntryName(R2.drawable.module_recommend_picture_add)
                // The 4dp corner radius is converted to pixels, and the placeholder shows while
                // the image loads.
                AppContextHelper.getImageLoader()
                    .load(this, "android.resource://$uri",
                        helper?.getView(R2.id.ivPicture) as ImageView?,
                        DensityUtils.dip2px(this, 4f),
                        R2.drawable.module_recommend_picture_placeholder)
                // 处理重新选择
                helper?.let { it.setOnClickListener(R2.id.ivPicture, PhotoReplaceClickListener(this, position, it)) }
            } else {
                AppContextHelper.getImageLoader()
                    .load(this, ProtocolUrls.toImageUrl(item.image),
                        helper?.getView(R2.id.ivPicture) as ImageView?,
                        DensityUtils.dip2px(this, 4f),
                        R2.drawable.module_recommend_picture_placeholder)
                // The two checking states show a label and get no click listener here, so the
                // picture cannot be changed during review. Other states hide the label, show the
                // replace icon and open the select picker.
                when (item.status) {
                    GreetingTempVM.statusChecking -> {
                        helper?.setVisible(R2.id.tvStatus, true)
                        helper?.setText(R2.id.tvStatus, resources.getString(R2.string.module_recommend_greeting_temp_checking))
                    }
                    GreetingTempVM.statusCheckingRetry -> {
                        helper?.setVisible(R2.id.tvStatus, true)
                        helper?.setText(R2.id.tvStatus, resources.getString(R2.string.module_recommend_greeting_temp_checking_retry))
                    }
                    else -> {
                        helper?.setVisible(R2.id.tvStatus, false)
                        helper?.setVisible(R2.id.ivReplace, true)
                        helper?.let { it.setOnClickListener(R2.id.ivPicture, PhotoSelectClickListener(this, position, it)) }
                    }
                }
            }
        }
        mDataBinding.recyclerView.adapter = pictureAdapter
        // The submit handler is not attached here; it appears only after updateSubmitState runs
        // from a picture result or an agreement toggle.
        pictureAdapter.setData(mTempList)

        mDataBinding.flProtocolAgree.setOnClickListener(AgreeToggleListener(this))
        val protocolStr = resources.getString(R2.string.module_recommend_greeting_temp_protocol)
        // The protocol string needs two '#' separators. For example, "A#B#C" splits into three
        // pieces, and B is drawn as an underline-free link to the template rule page in the link
        // colour. With fewer pieces, texts[1] or texts[2] would throw.
        val texts = protocolStr.split("#")
        val displayText = EmoticonBuilder()
            .append(texts[0])
            .append(texts[1], URLSpanNoUnderline(ProtocolUrls.getBaseUrl() + "/views/rule/greeting_word_template.html", true),
                ForegroundColorSpan(resources.getColor(R2.color.module_recommend_protocol_link)))
            .append(texts[2])
        // Without LinkMovementMethod the URL span would not receive taps.
        mDataBinding.tvProtocolAgree.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.tvProtocolAgree.text = displayText
        // Agreement is required only when the first two templates both have images at launch.
        // Otherwise the row keeps its layout visibility, and updateSubmitState checks agreement
        // only while the row is visible.
        if (mTempList != null && mTempList.size > 1 &&
            StringUtils.isNotEmpty(mTempList[0].image) && StringUtils.isNotEmpty(mTempList[1].image)) {
            mDataBinding.flProtocolAgree.visibility = View.VISIBLE
            mDataBinding.tvProtocolAgree.visibility = View.VISIBLE
        }

        // Each response shows its message as a long toast and hides the loading dialog that
        // ConfirmClickListener opened.
        observe(mGreetingTempVM.responseLiveData) {
            ToastUtils.show(this, it?.message, Toast.LENGTH_LONG)
            dismissLoading()
        }
    }

    private class AgreeToggleListener(private val activity: GreetingTempActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The checkbox image's selected state is the agreement flag that updateSubmitState
            // reads.
            activity.mDataBinding.ivProtocolAgree.isSelected = !activity.mDataBinding.ivProtocolAgree.isSelected
            activity.updateSubmitState()
        }
    }

    /**
     * Registers a result callback bound to this position before launching the picker, so the
     * picked path lands in the tapped row and that cell's view.
     */
    private class PhotoSelectClickListener(private val activity: GreetingTempActivity, private val position: Int, private val helper: BaseAdapterHelper) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.setOnPictureResultListener(object : BasePickPhotoActivity.OnPictureResultListener {
                override fun onPictureResult(uri: Uri?, path: String?) {
                    // Stores the picked local path as the entry's image, which is what the confirm
                    // step later sends.
                    activity.mTempList[position].image = path
                    AppContextHelper.getImageLoader().load(activity, path,
                        helper.getView(R2.id.ivPicture) as ImageView,
                        DensityUtils.dip2px(activity, 4f),
                        R2.drawable.module_recommend_picture_placeholder)
                    activity.updateSubmitState()
                }
            })
            activity.pickPhoto()
        }

    }

    /**
     * Attached to empty or failed cells and follows the same steps as PhotoSelectClickListener: it
     * binds a callback to this position, writes the path, reloads the cell and rechecks the submit
     * state.
     */
    private class PhotoReplaceClickListener(private val activity: GreetingTempActivity, private val position: Int, private val helper: BaseAdapterHelper) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.setOnPictureResultListener(object : BasePickPhotoActivity.OnPictureResultListener {
                override fun onPictureResult(uri: Uri?, path: String?) {
                    activity.mTempList[position].image = path
                    AppContextHelper.getImageLoader().load(activity, path,
                        helper.getView(R2.id.ivPicture) as ImageView,
                        DensityUtils.dip2px(activity, 4f),
                        R2.drawable.module_recommend_picture_placeholder)
                    activity.updateSubmitState()
                }
            })
            activity.pickPhoto()
        }
    }

    /**
     * Attached only when updateSubmitState finds nothing blocking. It shows loading, submits the
     * whole list, and finishes the activity in the callback it gives updateAnchorImages.
     */
    private class ConfirmClickListener(private val activity: GreetingTempActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.showLoading(activity.resources.getString(R2.string.module_recommend_loading))
            activity.mGreetingTempVM.updateAnchorImages(activity.mTempList) {
                activity.finish()
            }
        }
    }

    /**
     * Reads indices 0 and 1, so at least two templates are expected. Example: the first image is
     * set, the second is empty, neither is checking and the agreement row is hidden. Then
     * containsEmptyHello is false because both would have to be empty, so the overlay is hidden
     * and confirm is attached.
     */
    private fun updateSubmitState() {
        val containsEmptyHello = mTempList.size > 1 &&
            StringUtils.isEmpty(mTempList[0].image) && StringUtils.isEmpty(mTempList[1].image)
        // The lower of the first two status values is compared with both checking states.
        val lowestStatus = min(mTempList[0].status, mTempList[1].status)
        val isInChecking = (lowestStatus == GreetingTempVM.statusCheckingRetry || lowestStatus == GreetingTempVM.statusChecking)
        val needAgree = mDataBinding.flProtocolAgree.visibility == View.VISIBLE && !mDataBinding.ivProtocolAgree.isSelected
        // Any blocking condition keeps the overlay visible and clears the listener, so taps on
        // actionText do nothing.
        if (needAgree || containsEmptyHello || isInChecking) {
            mDataBinding.tvSureOverlay.visibility = View.VISIBLE
            mDataBinding.actionText.setOnClickListener(null)
        } else {
            mDataBinding.tvSureOverlay.visibility = View.GONE
            mDataBinding.actionText.setOnClickListener(ConfirmClickListener(this))
        }
    }
}
