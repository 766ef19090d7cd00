package com.module.recommend.hotshows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.recommend.R
import com.module.recommend.hotshows.entity.HotSHowEntity
import com.sollelix.android.common.adapter.BaseAdapterHelper

/**
 * The video pages: likes, a play sign unless playing, and on the limited page the limit view,
 * whose unlock button has the position as tag. In single-user mode there is no play limit.
 */
class HotShowsAdapter(private val context: Context, private val pageHelper: VideoPageHelper) :
    RecyclerView.Adapter<BaseAdapterHelper>() {
    private val data = ArrayList<HotSHowEntity>()
    private var singleUser = false
    private var limited = false
    private var limitPosition = -1
    private var limitListener: View.OnClickListener? = null
    private var playingPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseAdapterHelper(LayoutInflater.from(context).inflate(R.layout.module_recommend_hotshows_item, parent, false))

    override fun onBindViewHolder(holder: BaseAdapterHelper, position: Int) {
        holder.setText(R.id.tv_likes, context.getString(R.string.hotshows_likes, data[position].likes))
            .setVisible(R.id.iv_play, position != playingPosition)
            .setVisible(R.id.limit_view, limited && position == limitPosition)
        holder.getView<View>(R.id.btn_unlock).tag = position
        holder.setOnClickListener(R.id.btn_unlock, limitListener)
    }

    override fun getItemCount() = data.size

    fun getItem(position: Int) = data.getOrNull(position)

    fun getData(): MutableList<HotSHowEntity> = data

    fun setNewData(list: List<HotSHowEntity>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(list: List<HotSHowEntity>?) {
        list ?: return
        data.addAll(list)
        notifyItemRangeInserted(data.size - list.size, list.size)
    }

    fun getCurrentPosition() = pageHelper.currentItem

    /** Rebinds the pages once the pager is idle, taking in the videos added while it scrolled. */
    fun updateCurrentItem() = rebind()

    /** The pages crop the video to the screen, so its size changes nothing here. */
    fun setVideoSize(width: Int, height: Int) {
    }

    fun setSingleUser(single: Boolean) {
        singleUser = single
    }

    fun setLimited(limited: Boolean) {
        this.limited = limited && !singleUser
    }

    fun isLimited() = limited

    fun showLimitView(position: Int, listener: View.OnClickListener) {
        limitPosition = position
        limitListener = listener
        rebind()
    }

    /** The page now playing; it lifts the limit. */
    fun setPlayingPosition(position: Int) {
        playingPosition = position
        limited = false
        rebind()
    }

    fun pauseAll() {
        playingPosition = -1
        rebind()
    }

    /** The pages hold no player surface (the stand-in player draws nothing): releasing is pausing. */
    fun releaseAll() = pauseAll()

    /** Page changes come amid the pager's scroll and layout passes, so the pages are redrawn after them. */
    private fun rebind() = pageHelper.post { notifyDataSetChanged() }
}
