/*
 * Stores and queries chat messages in the messages table. Every statement gets the writable
 * database from DatabaseHelper's single helper. Writes go through save, an insert-or-replace keyed
 * on owner and uuid, which saveMessages batches in a transaction and updateState reuses. The reads
 * turn cursors into CMessage objects through read.
 */
package com.sollelix.android.database;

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
        // The values are positional, so their order must match the table's columns: owner_id,
        // uuid, peer_id, from_id, type, content, icon, extra, time, state. A second save with the
        // same owner and uuid replaces the row.
        db().execSQL("INSERT OR REPLACE INTO messages VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{message.getOwnerId(), message.getUuid(),
                message.getPeerId(), message.getFromId(), message.getType(), message.getContent(), message.getIcon(), message.getExtra(),
                message.getTime(), message.getState()});
    }

    public void saveMessages(int ownerId, List<CMessage> messages) {
        SQLiteDatabase db = db();
        // One transaction for the whole list. If any save throws, endTransaction runs without
        // setTransactionSuccessful, and no message of the batch is kept.
        db.beginTransaction();
        try {
            for (CMessage message : messages) {
                // This sets the owner on the caller's own message objects, not on copies.
                message.setOwnerId(ownerId);
                save(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateState(CMessage message, int state) {
        // Changes the caller's object and then rewrites its whole row, so any other field changed
        // on the object is saved too.
        message.setState(state);
        save(message);
    }

    public void delete(int ownerId, String uuid) {
        db().delete("messages", "owner_id=? AND uuid=?", new String[]{String.valueOf(ownerId), uuid});
    }

    /** Marks the peer's unread messages read. */
    public void markRead(int ownerId, int peerId) {
        // State 0 is STATE_UNREAD and 3 is STATE_DONE in CMessage. from_id=peer_id limits the
        // change to messages the peer sent, so messages of our own that are still sending or
        // failed keep their state.
        db().execSQL("UPDATE messages SET state=3 WHERE owner_id=? AND peer_id=? AND from_id=peer_id AND state=0", new Object[]{ownerId, peerId});
    }

    public int countUnread(int ownerId, int peerId) {
        // Uses the same condition as markRead, so right after markRead the count for that peer is
        // 0.
        return (int) DatabaseUtils.queryNumEntries(db(), "messages", "owner_id=? AND peer_id=? AND from_id=peer_id AND state=0",
                new String[]{String.valueOf(ownerId), String.valueOf(peerId)});
    }

    /** Up to limit messages of one conversation older than before, newest first. */
    public List<CMessage> page(int ownerId, int peerId, long before, int limit) {
        // time<before is strict. Passing the time of the oldest message already shown loads the
        // next older page without repeating it.
        return read(db().query("messages", null, "owner_id=? AND peer_id=? AND time<?",
                new String[]{String.valueOf(ownerId), String.valueOf(peerId), String.valueOf(before)}, null, null, "time DESC", String.valueOf(limit)));
    }

    /** The last message of each conversation, newest first. */
    public List<CMessage> lastMessages(int ownerId) {
        // The correlated subquery keeps the rows carrying their conversation's newest time. GROUP
        // BY peer_id then leaves one row per peer when two messages share that time.
        return read(db().rawQuery("SELECT * FROM messages m WHERE owner_id=? AND time=(SELECT MAX(time) FROM messages"
                + " WHERE owner_id=m.owner_id AND peer_id=m.peer_id) GROUP BY peer_id ORDER BY time DESC", new String[]{String.valueOf(ownerId)}));
    }

    /** Rows in the table's column order. */
    private static List<CMessage> read(Cursor c) {
        List<CMessage> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // The column indexes follow the table order. The uuid is column 1 and the owner
                // column 0, swapped here because the constructor takes the uuid first.
                list.add(new CMessage(c.getString(1), c.getInt(0), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5),
                        c.getString(6), c.getLong(7), c.getLong(8), c.getInt(9)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            c.close();
        }
        return list;
    }
}
