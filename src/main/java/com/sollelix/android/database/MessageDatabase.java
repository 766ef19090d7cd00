package com.sollelix.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sollelix.android.database.entity.CMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages of each owner, by conversation (peer).
 */
public final class MessageDatabase {
    private static final MessageDatabase instance = new MessageDatabase();

    public static MessageDatabase getInstance() {
        return instance;
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    public void save(CMessage message) {
        ContentValues values = new ContentValues();
        values.put("owner_id", message.getOwnerId());
        values.put("uuid", message.getUuid());
        values.put("peer_id", message.getPeerId());
        values.put("from_id", message.getFromId());
        values.put("type", message.getType());
        values.put("content", message.getContent());
        values.put("icon", message.getIcon());
        values.put("extra", message.getExtra());
        values.put("time", message.getTime());
        values.put("state", message.getState());
        db().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveMessages(int ownerId, List<CMessage> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (CMessage message : messages) {
                message.setOwnerId(ownerId);
                save(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateState(CMessage message, int state) {
        message.setState(state);
        save(message);
    }

    public void delete(int ownerId, String uuid) {
        db().delete("messages", "owner_id=? AND uuid=?", new String[]{String.valueOf(ownerId), uuid});
    }

    /**
     * Marks the peer's unread messages read.
     */
    public void markRead(int ownerId, int peerId) {
        ContentValues values = new ContentValues();
        values.put("state", CMessage.STATE_DONE);
        db().update("messages", values, "owner_id=? AND peer_id=? AND from_id=peer_id AND state=0", args(ownerId, peerId));
    }

    public int countUnread(int ownerId, int peerId) {
        return (int) DatabaseUtils.queryNumEntries(db(), "messages", "owner_id=? AND peer_id=? AND from_id=peer_id AND state=0", args(ownerId, peerId));
    }

    /**
     * Up to limit messages of one conversation older than before, newest first.
     */
    public List<CMessage> page(int ownerId, int peerId, long before, int limit) {
        return read(db().query("messages", null, "owner_id=? AND peer_id=? AND time<?",
                new String[]{String.valueOf(ownerId), String.valueOf(peerId), String.valueOf(before)}, null, null, "time DESC", String.valueOf(limit)));
    }

    /**
     * The last message of each conversation, newest first.
     */
    public List<CMessage> lastMessages(int ownerId) {
        return read(db().rawQuery("SELECT * FROM messages m WHERE owner_id=? AND time=(SELECT MAX(time) FROM messages"
                + " WHERE owner_id=m.owner_id AND peer_id=m.peer_id) GROUP BY peer_id ORDER BY time DESC", new String[]{String.valueOf(ownerId)}));
    }

    private static String[] args(int ownerId, int peerId) {
        return new String[]{String.valueOf(ownerId), String.valueOf(peerId)};
    }

    private static List<CMessage> read(Cursor c) {
        List<CMessage> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                CMessage m = new CMessage();
                m.setOwnerId(c.getInt(c.getColumnIndexOrThrow("owner_id")));
                m.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
                m.setPeerId(c.getInt(c.getColumnIndexOrThrow("peer_id")));
                m.setFromId(c.getInt(c.getColumnIndexOrThrow("from_id")));
                m.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                m.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
                m.setExtra(c.getLong(c.getColumnIndexOrThrow("extra")));
                m.setTime(c.getLong(c.getColumnIndexOrThrow("time")));
                m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
