/*
 * Stores and reads chat users in the users table, one row per owner and user id. The write
 * replaces any existing row with the same key, and the read rebuilds a CUser from the row's
 * columns.
 */
package com.sollelix.android.database;

import android.database.Cursor;

import com.sollelix.android.database.entity.CUser;

/**
 * The chat users of each owner.
 */
public final class UserDatabase {
    private static final UserDatabase instance = new UserDatabase();

    public static UserDatabase getInstance() {
        return instance;
    }

    public void saveUser(int ownerId, CUser user) {
        // Sets the owner on the caller's object, so the object matches the row that is written.
        user.setOwnerId(ownerId);
        // The values are positional in table order: owner_id, user_id, name, avater, age, sex. The
        // key is owner and user id, so saving the same pair again replaces the row.
        DatabaseHelper.getInstance().getWritableDatabase().execSQL("INSERT OR REPLACE INTO users VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{ownerId, user.getUserId(), user.getName(), user.getAvater(), user.getAge(), user.getSex()});
    }

    /** Null when the owner has not kept this user. */
    public CUser getUser(int ownerId, int userId) {
        // try-with-resources closes the cursor on every return path.
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().query("users", null, "owner_id=? AND user_id=?",
                new String[]{String.valueOf(ownerId), String.valueOf(userId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            CUser user = new CUser();
            user.setOwnerId(ownerId);
            user.setUserId(userId);
            // Columns 2 to 5 are name, avater, age and sex in table order. Owner and user id come
            // from the arguments, not from the row.
            user.setName(c.getString(2));
            user.setAvater(c.getString(3));
            user.setAge(c.getInt(4));
            user.setSex(c.getInt(5));
            return user;
        }
    }
}
