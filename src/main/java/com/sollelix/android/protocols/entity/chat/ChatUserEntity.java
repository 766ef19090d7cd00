package com.sollelix.android.protocols.entity.chat;

import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.protocols.base.BaseEntity;

/**
 * A user to chat or call with (sex 2 is female).
 */
public class ChatUserEntity implements BaseEntity {
    public int user_id;
    public String avatar;
    public String nick_name;
    public int age;
    public int sex;

    /** Null for a null user. */
    public static ChatUserEntity getChatToUser(CUser user) {
        if (user == null) {
            return null;
        }
        ChatUserEntity entity = new ChatUserEntity();
        entity.user_id = user.getUserId();
        entity.avatar = user.getAvater();
        entity.nick_name = user.getName();
        entity.age = user.getAge();
        entity.sex = user.getSex();
        return entity;
    }

    public String loginname;
    /** Set by the new-VIP call task when a call finds the user busy. */
    public boolean isBusy;
}
