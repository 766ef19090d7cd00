/*
 * A lazily created single SQLiteOpenHelper on the application context, at schema version 1. Its
 * onCreate builds the users and messages tables the first time the file is opened. The static
 * saveMessages simply forwards to MessageDatabase.
 */
package com.sollelix.android.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.database.entity.CMessage;

import java.util.List;

/**
 * The local chat database (chat.db): users and messages, each row under its owner's user id.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        // Uses the application context from AppContextHelper, so the long-lived singleton holds no
        // activity.
        super(AppContextHelper.getContext(), "chat.db", null, 1);
    }

    /**
     * synchronized, so threads calling at the same time during first use all get one helper and
     * one database connection.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary keys make INSERT OR REPLACE overwrite the row with the same owner
        // and id. The column order here is the order that the positional VALUES lists and
        // MessageDatabase.read depend on.
        db.execSQL("CREATE TABLE users (owner_id INTEGER, user_id INTEGER, name TEXT, avater TEXT, age INTEGER, sex INTEGER, PRIMARY KEY (owner_id, user_id))");
        db.execSQL("CREATE TABLE messages (owner_id INTEGER, uuid TEXT, peer_id INTEGER, from_id INTEGER, type INTEGER, content TEXT, icon TEXT, extra INTEGER, time INTEGER, state INTEGER, PRIMARY KEY (owner_id, uuid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveMessages(int ownerId, List<CMessage> messages) {
        MessageDatabase.getInstance().saveMessages(ownerId, messages);
    }
}
