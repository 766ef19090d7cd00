/*
 * Holds the user list returned for the new-VIP task; getModels returns that list as is, null until
 * set.
 */
package com.module.user.task;

import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import java.util.List;

public class TaskNewVipResult implements BaseEntity {
    public List<ChatUserEntity> models;

    public List<ChatUserEntity> getModels() {
        return models;
    }
}
