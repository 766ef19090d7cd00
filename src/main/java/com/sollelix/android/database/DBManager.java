/*
 * A single shared entry point that hands a user to UserDatabase and a message to MessageDatabase,
 * each stored under the owner id already set on the entity.
 */
package com.sollelix.android.database;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

/**
 * Saves under the owner the entity carries.
 */
public final class DBManager {
    private static final DBManager instance = new DBManager();

    public static DBManager getInstance() {
        return instance;
    }

    public void saveUser(CUser user) {
        // The owner id comes from the entity itself, so it must be set before the call;
        // UserDatabase then writes it back onto the same object.
        UserDatabase.getInstance().saveUser(user.getOwnerId(), user);
    }

    public void saveMessage(CMessage message) {
        MessageDatabase.getInstance().save(message);
    }
}
