/*
 * Binds a list of ChatUserEntity into rows showing the avatar, nickname, an age badge styled by
 * sex and a busy label. Clicks on the avatar, btn_right and btn_left pass the row's entity to the
 * ItemActionListener as open, voice and video actions. setItems swaps the whole list. getDataList
 * returns the same backing list, so the activity can find a row's index by equality and redraw
 * only that row.
 */
package com.module.user.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sollelix.android.common.helper.app.AppContextHelper
import com.sollelix.android.common.utils.ViewUtils
import com.sollelix.android.protocols.base.UrlHelper
import com.sollelix.android.protocols.entity.chat.ChatUserEntity
import com.module.user.R

class TaskCallNewVipAdapter(
    private val context: Context,
    listener: ItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setItems copies into this list, so later changes to the caller's list do not touch the rows.
     */
    private val items = ArrayList<ChatUserEntity>()

    var listener: ItemActionListener = listener
        private set

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.module_user_item_task_call, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val entity = items[position]
            // The avatar URL is built by UrlHelper, and the default contact header is used as the
            // placeholder drawable.
            val faceUrl = UrlHelper.getImageUrl(entity.avatar)
            AppContextHelper.getImageLoader().loadImage(
                this.context, faceUrl,
                holder.itemView.findViewById<View>(R.id.chat_user_faceurl) as ImageView?,
                R.drawable.common_default_contact_header
            )
            (holder.itemView.findViewById<View>(R.id.name_text) as AppCompatTextView).text =
                entity.nick_name
            // A sex of 2 picks the girl background, color and icon; any other value uses the boy
            // styles.
            val female = entity.sex == 2
            (holder.itemView.findViewById<View>(R.id.tv_age) as TextView?)?.setBackgroundResource(
                if (female) R.drawable.ic_girl_bg else R.drawable.ic_boy_bg
            )
            (holder.itemView.findViewById<View>(R.id.tv_age) as TextView?)?.text =
                entity.age.toString()
            (holder.itemView.findViewById<View>(R.id.tv_age) as TextView?)?.setTextColor(
                if (female)
                    holder.itemView.resources.getColor(R.color.common_contact_gril_color)
                else
                    holder.itemView.resources.getColor(R.color.common_contact_boy_color)
            )
            // This adds the matching power icon to the age badge, sized 10 by 10 through
            // ViewUtils.
            ViewUtils.setTextDrawable(
                holder.itemView.findViewById<View>(R.id.tv_age) as TextView?,
                if (female) R.drawable.ic_power_girl else R.drawable.ic_power_boy,
                10,
                10
            )
            // The label shows only while isBusy is set, which the activity does after error 1005
            // and then redraws this row.
            val busyView =
                holder.itemView.findViewById<View>(R.id.chat_user_label) as AppCompatTextView?
            busyView?.visibility = if (entity.isBusy) View.VISIBLE else View.GONE
            (holder.itemView.findViewById<View>(R.id.chat_user_faceurl) as ImageView?)?.setOnClickListener {
                listener?.onItemClick(entity)
            }
            (holder.itemView.findViewById<View>(R.id.btn_right) as ImageView?)?.setOnClickListener {
                // btn_right starts a voice call and btn_left a video call.
                listener.onVoiceCall(entity)
            }
            (holder.itemView.findViewById<View>(R.id.btn_left) as ImageView?)?.setOnClickListener {
                listener.onVideoCall(entity)
            }
        }

    }

    /**
     * A null list leaves the adapter empty, and notifyDataSetChanged redraws every row.
     */
    fun setItems(data: List<ChatUserEntity>?) {
        items.clear()
        if (data != null) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * This returns the live backing list typed as List<Any>, so the activity's indexOf compares
     * entries with equals.
     */
    fun getDataList(): List<Any> {
        return items
    }

    /**
     * The inflated view is force-unwrapped, so a null view throws here.
     */
    inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!)

    interface ItemActionListener {
        fun onItemClick(data: ChatUserEntity)

        fun onVoiceCall(data: ChatUserEntity)

        fun onVideoCall(data: ChatUserEntity)
    }
}
