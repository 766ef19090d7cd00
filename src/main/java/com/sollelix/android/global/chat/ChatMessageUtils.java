package com.sollelix.android.global.chat;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

import org.json.JSONObject;

import java.util.List;

/**
 * Messages by uuid, and the chat server's message and user JSON.
 */
public final class ChatMessageUtils {

    /** -1 when no message has this uuid. */
    public static int indexOfUuid(List<CMessage> messages, String uuid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public static CMessage findByUuid(List<CMessage> messages, String uuid) {
        int index = indexOfUuid(messages, uuid);
        return index < 0 ? null : messages.get(index);
    }

    /** A server message kept by the owner ownerId: the peer is the other user. */
    public static CMessage parse(JSONObject json, int ownerId) {
        int from = json.optInt("from_id");
        return new CMessage(json.optString("uuid"), ownerId, from == ownerId ? json.optInt("to_id") : from, from, json.optInt("type"),
                json.optString("content"), json.optString("icon"), json.optLong("extra"), json.optLong("time"),
                from == ownerId ? CMessage.STATE_DONE : CMessage.STATE_UNREAD);
    }

    /** A server user (user_id, nick_name, avatar, age, sex). */
    public static CUser parseUser(JSONObject json) {
        CUser user = new CUser();
        user.setUserId(json.optInt("user_id"));
        user.setName(json.optString("nick_name"));
        user.setAvater(json.optString("avatar"));
        user.setAge(json.optInt("age"));
        user.setSex(json.optInt("sex"));
        return user;
    }
}
