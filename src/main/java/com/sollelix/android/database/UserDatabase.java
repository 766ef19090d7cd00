package com.sollelix.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        user.setOwnerId(ownerId);
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("user_id", user.getUserId());
        values.put("name", user.getName());
        values.put("avater", user.getAvater());
        values.put("age", user.getAge());
        values.put("sex", user.getSex());
        DatabaseHelper.getInstance().getWritableDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when the owner has not kept this user.
     */
    public CUser getUser(int ownerId, int userId) {
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().query("users", null, "owner_id=? AND user_id=?",
                new String[]{String.valueOf(ownerId), String.valueOf(userId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            CUser user = new CUser();
            user.setOwnerId(ownerId);
            user.setUserId(userId);
            user.setName(c.getString(c.getColumnIndexOrThrow("name")));
            user.setAvater(c.getString(c.getColumnIndexOrThrow("avater")));
            user.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
            user.setSex(c.getInt(c.getColumnIndexOrThrow("sex")));
            return user;
        }
    }
}
