package com.sollelix.android.database.entity;

/**
 * A chat message as the local database keeps it for its owner (the logged-in user). peerId is the
 * other user of the conversation; extra is a gift id or a duration in seconds. State:
 * 0 received and unread, 1 sending, 2 failed, 3 sent or read.
 */
public class CMessage {
    public static final int STATE_UNREAD = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 3;

    private final String uuid;
    private int ownerId;
    private final int peerId;
    private final int fromId;
    private final int type;
    private String content;
    private final String icon;
    private final long extra;
    private final Long time;
    private int state;
    /** Whether the row shows its time above it. */
    public boolean isTimeLabelShow;

    public CMessage(String uuid, int ownerId, int peerId, int fromId, int type, String content, String icon, long extra, Long time, int state) {
        this.uuid = uuid;
        this.ownerId = ownerId;
        this.peerId = peerId;
        this.fromId = fromId;
        this.type = type;
        this.content = content;
        this.icon = icon;
        this.extra = extra;
        this.time = time;
        this.state = state;
    }

    public String getUuid() { return uuid; }
    public int getOwnerId() { return ownerId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public int getPeerId() { return peerId; }
    public int getFromId() { return fromId; }
    public int getType() { return type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIcon() { return icon; }
    public long getExtra() { return extra; }
    public Long getTime() { return time; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
