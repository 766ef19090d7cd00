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
 * message and unread count; the sum of the unread counts is the tab's badge. A tap opens the chat.
 * The list reloads when shown and when messages arrive.
 */
public class MessageFragment extends Fragment {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AbsRecyclerAdapter<Conversation> adapter;
    private View empty;

    static class Conversation {
        CMessage last;
        CUser user;
        int unread;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.module_message_fragment, container, false);
        empty = root.findViewById(R.id.tv_empty);
        adapter = new AbsRecyclerAdapter<Conversation>(getContext()) {
            @Override
            public int getItemLayout(Conversation item) {
                return R.layout.module_message_item_conversation;
            }

            @Override
            public void bindItem(BaseAdapterHelper holder, Conversation item, int position) {
                holder.setText(R.id.tv_name, item.user != null ? item.user.getName() : String.valueOf(item.last.getPeerId()));
                holder.setText(R.id.tv_last, summary(item.last));
                holder.setText(R.id.tv_unread, String.valueOf(item.unread));
                holder.setVisible(R.id.tv_unread, item.unread > 0);
                AppImageLoader.getInstance().loadImage(context, ProtocolUrls.toFullUrl(item.user != null ? item.user.getAvater() : null),
                        holder.getView(R.id.iv_avatar), R.drawable.module_message_avatar);
            }
        };
        adapter.setOnItemClickListener((holder, view, position) -> ShinyChatActivity.start(requireContext(), adapter.getItem(position).last.getPeerId()));
        RecyclerView list = root.findViewById(R.id.rv_conversations);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return root;
    }

    private String summary(CMessage message) {
        switch (message.getType()) {
            case 2:
                return getString(R.string.module_message_image);
            case 3:
                return getString(R.string.module_message_voice, message.getExtra());
            case 4:
                return getString(R.string.module_message_video, message.getExtra());
            case 8:
            case 9:
                return getString(R.string.module_message_gift, message.getContent());
            default:
                return message.getContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
        if (code == 8203 || code == 8218 || code == 8220) {
            load();
        }
    }

    private void load() {
        int me = UserHelper.getUserId();
        TaskManager.getInstance().execute(() -> {
            List<Conversation> conversations = new ArrayList<>();
            int unread = 0;
            for (CMessage last : MessageDatabase.getInstance().lastMessages(me)) {
                Conversation conversation = new Conversation();
                conversation.last = last;
                conversation.user = UserDatabase.getInstance().getUser(me, last.getPeerId());
                conversation.unread = MessageDatabase.getInstance().countUnread(me, last.getPeerId());
                unread += conversation.unread;
                conversations.add(conversation);
            }
            int total = unread;
            mainHandler.post(() -> {
                RedPointManager.getInstance().getNode().setNumber(total);
                if (isAdded()) {
                    adapter.setData(conversations);
                    empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
    }
}
