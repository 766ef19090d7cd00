/*
 * Binds a CMessage list, shared with its owner, into rows of one layout, each row's parts shown or
 * hidden by message type, sender and state. Updates find a message by uuid, so a new object for
 * the same message takes over its row. The context menu listener records its row's position, which
 * the menu's owner reads back through getSelectedPosition.
 */
package com.module.message.chat.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.module.message.chat.item.AudioItem;
import com.module.message.chat.item.MediaItem;
import com.module.message.chat.item.VideoItem;
import com.sollelix.android.common.adapter.BaseAdapterHelper;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.imageloader.AppImageLoader;
import com.sollelix.android.protocols.base.ProtocolUrls;

import java.util.List;

/**
 * The message rows: the user's own on the right, the chat user's on the left with the avatar, a
 * time label where the message asks for one. A voice or video row plays on a tap; a long press opens the context
 * menu (copy, delete) for its row.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseAdapterHelper> {
    private final Context context;
    private final CUser chatUser;
    private final List<CMessage> messages;
    /**
     * -1 until any context menu opens; never reset afterwards, so after list changes it may name a
     * position that no longer holds the same message.
     */
    private int selectedPosition = -1;

    public ChatAdapter(Context context, CUser chatUser, List<CMessage> messages) {
        this.context = context;
        this.chatUser = chatUser;
        this.messages = messages;
    }

    public void addMessage(CMessage message) {
        // The list is the caller's too, so adding here changes it for them; only the new last
        // position is notified.
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void updateMessage(CMessage message) {
        // Matched by uuid, not identity, so a replacement object takes the old one's place; an
        // unknown uuid is ignored.
        int index = ChatMessageUtils.indexOfUuid(messages, message.getUuid());
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    /** The row whose context menu opened last. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<CMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseAdapterHelper holder = new BaseAdapterHelper(LayoutInflater.from(context).inflate(R.layout.module_message_item_chat, parent, false));
        holder.itemView.setOnCreateContextMenuListener((menu, v, info) -> {
            // Read when the menu opens rather than at bind time, so a recycled holder reports its
            // current position.
            selectedPosition = holder.getAdapterPosition();
            new MenuInflater(context).inflate(R.menu.module_message_chat_context, menu);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterHelper holder, int position) {
        CMessage message = messages.get(position);
        // A message is the user's own when its sender id equals the signed-in user's id.
        boolean mine = message.getFromId() == UserHelper.getUserId();
        int type = message.getType();
        int state = message.getState();
        holder.setVisible(R.id.tv_time, message.isTimeLabelShow);
        // A null time is formatted as 0, the epoch, shown with date and time.
        holder.setText(R.id.tv_time, DateUtils.formatDateTime(context, message.getTime() == null ? 0 : message.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        holder.<LinearLayout>getView(R.id.ll_row).setGravity(mine ? Gravity.END : Gravity.START);
        holder.setVisible(R.id.iv_avatar, !mine);
        if (!mine) {
            // chatUser may be null, since loadUser can yield null, so it is checked before reading
            // the avatar.
            AppImageLoader.getInstance().loadImage(context, ProtocolUrls.toFullUrl(chatUser == null ? null : chatUser.getAvater()),
                    holder.getView(R.id.iv_avatar), R.drawable.module_message_avatar);
        }
        // Images (2) hide the text; every other type shows it.
        holder.setVisible(R.id.tv_content, type != 2);
        holder.getView(R.id.tv_content).setBackgroundResource(mine ? R.color.module_message_bubble_mine : R.color.module_message_bubble);
        // Voice (3) and video (4) show a label formatted with extra, which
        // ChatPresenter.sendMessage documents as the duration in seconds; other types show
        // content.
        holder.setText(R.id.tv_content, type == 3 ? context.getString(R.string.module_message_voice, message.getExtra())
                : type == 4 ? context.getString(R.string.module_message_video, message.getExtra()) : message.getContent());
        // Image, gift and prop gift rows show a picture: an image's from content, a gift's from
        // icon.
        boolean picture = type == 2 || type == 8 || type == 9;
        holder.setVisible(R.id.iv_image, picture);
        if (picture) {
            AppImageLoader.getInstance().loadImage(context, ProtocolUrls.toFullUrl(type == 2 ? message.getContent() : message.getIcon()),
                    holder.getView(R.id.iv_image), R.drawable.module_message_image);
        }
        // State shows only on own messages not yet done: the failed text for STATE_FAILED, the
        // sending text otherwise.
        holder.setVisible(R.id.tv_state, mine && state != CMessage.STATE_DONE);
        holder.setText(R.id.tv_state, context.getString(state == CMessage.STATE_FAILED ? R.string.module_message_failed : R.string.module_message_sending));

        // A new MediaItem is made at each bind. Non-media rows get a null click listener, so a
        // recycled holder loses an earlier media tap.
        MediaItem item = type == 3 ? new AudioItem(message, holder.itemView) : type == 4 ? new VideoItem(message, holder.itemView) : null;
        holder.itemView.setOnClickListener(item == null ? null : v -> item.onItemClick());
    }
}
