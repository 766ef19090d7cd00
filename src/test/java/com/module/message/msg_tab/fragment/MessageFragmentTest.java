package com.module.message.msg_tab.fragment;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.module.message.R;
import com.module.message.chat.activity.ShinyChatActivity;
import com.shiny.android.TestEnv;
import com.sollelix.android.common.helper.redpoint.RedPointManager;
import com.sollelix.android.database.DatabaseHelper;
import com.sollelix.android.database.UserDatabase;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void listsConversationsWithTheUnreadBadgeAndOpensTheChat() throws Exception {
        TestEnv.server();
        TestEnv.hostInit();
        int me = TestEnv.login().user_id;
        for (int id : new int[]{501, 502}) {
            CUser user = new CUser();
            user.setUserId(id);
            user.setName(id == 501 ? "Ann" : "Ben");
            UserDatabase.getInstance().saveUser(me, user);
        }
        DatabaseHelper.saveMessages(me, Arrays.asList(message(501, me, "Hi", 1), message(501, me, "Are you there?", 2), message(me, 502, "See you", 3)));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_conversations);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        View ben = list.findViewHolderForAdapterPosition(0).itemView;
        View ann = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ben See you", text(ben, R.id.tv_name) + " " + text(ben, R.id.tv_last));
        assertEquals(View.GONE, ben.findViewById(R.id.tv_unread).getVisibility());
        assertEquals("Ann Are you there? 2", text(ann, R.id.tv_name) + " " + text(ann, R.id.tv_last) + " " + text(ann, R.id.tv_unread));
        assertEquals(2, RedPointManager.getInstance().getNode().getNumber());

        ann.performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ShinyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(501, chat.getIntExtra("conversationIdentify", 0));
    }

    private static com.sollelix.android.database.entity.CMessage message(int from, int to, String text, long time) throws Exception {
        return ChatMessageUtils.parse(new JSONObject().put("uuid", from + "-" + time).put("from_id", from).put("to_id", to)
                .put("type", 1).put("content", text).put("time", time), from == 501 ? to : from);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
