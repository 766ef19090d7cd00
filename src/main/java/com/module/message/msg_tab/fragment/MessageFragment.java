/*
 * Shows a list of conversations built from the local databases. load reads, on a background task,
 * the signed-in user's last message per peer, then each peer's stored user and unread count. It
 * posts the rows and their summed unread count to the main thread, where the sum goes to the red
 * point node and the rows replace the adapter's data. load runs in each onResume and, between
 * onStart and onStop, on three event codes.
 */
package com.module.message.msg_tab.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.module.message.chat.activity.ShinyChatActivity;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.BaseAdapterHelper;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.UserDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.imageloader.AppImageLoader;
import com.sollelix.android.protocols.base.ProtocolUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats tab: the conversations in the local database, newest first, each with its user, last
 * message and unread count, whose sum is the tab's badge. A tap opens the chat. The list reloads
 * when shown and when messages arrive.
 */
public class MessageFragment extends Fragment {
    /**
     * Set in onCreateView; the result that load posts is written into it.
     */
    private AbsRecyclerAdapter<Conversation> adapter;

    /**
     * One row: the peer's last message, the peer's stored user or null, and the unread count for
     * that peer.
     */
    static class Conversation {
        CMessage last;
        CUser user;
        int unread;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AbsRecyclerAdapter<Conversation>(getContext()) {
            @Override
            public int getItemLayout(Conversation item) {
                return R.layout.module_message_item_conversation;
            }

            @Override
            public void bindItem(BaseAdapterHelper holder, Conversation item, int position) {
                CMessage last = item.last;
                // Type 2 shows the image string, types 3 and 4 show the voice and video strings
                // filled with extra, and any other type shows the raw content.
                int type = last.getType();
                // Without a stored user, the peer id stands in as the name.
                holder.setText(R.id.tv_name, item.user != null ? item.user.getName() : String.valueOf(last.getPeerId()));
                holder.setText(R.id.tv_last, type == 2 ? getString(R.string.module_message_image) : type == 3 ? getString(R.string.module_message_voice,
                        last.getExtra()) : type == 4 ? getString(R.string.module_message_video, last.getExtra()) : last.getContent());
                holder.setText(R.id.tv_unread, String.valueOf(item.unread));
                // The count text is set even at zero, but it is only shown above zero.
                holder.setVisible(R.id.tv_unread, item.unread > 0);
                AppImageLoader.getInstance().loadImage(context, ProtocolUrls.toFullUrl(item.user != null ? item.user.getAvater() : null),
                        holder.getView(R.id.iv_avatar), R.drawable.module_message_avatar);
            }
        };
        // The peer id comes from the tapped row's last message.
        adapter.setOnItemClickListener((holder, view, position) -> ShinyChatActivity.start(requireContext(), adapter.getItem(position).last.getPeerId()));
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so events that arrive after onStop are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventWrapper event) {
        int code = event.getEventCode();
        // Only these three codes reload the list; other events are ignored.
        if (code == 8203 || code == 8218 || code == 8220) {
            load();
        }
    }

    private void load() {
        // Read on the calling thread, before the task starts.
        int me = UserHelper.getUserId();
        Handler main = new Handler(Looper.getMainLooper());
        TaskManager.getInstance().execute(() -> {
            List<Conversation> conversations = new ArrayList<>();
            // Running sum: rows with 2, 0 and 5 unread give 7.
            int unread = 0;
            for (CMessage last : MessageDatabase.getInstance().lastMessages(me)) {
                Conversation conversation = new Conversation();
                conversation.last = last;
                conversation.user = UserDatabase.getInstance().getUser(me, last.getPeerId());
                conversation.unread = MessageDatabase.getInstance().countUnread(me, last.getPeerId());
                unread += conversation.unread;
                conversations.add(conversation);
            }
            // Copied to an effectively final local, because the lambda can't capture the changing
            // unread.
            int total = unread;
            main.post(() -> {
                // The badge is set before the list, both on the main thread.
                RedPointManager.getInstance().getNode().setNumber(total);
                adapter.setData(conversations);
            });
        });
    }
}
