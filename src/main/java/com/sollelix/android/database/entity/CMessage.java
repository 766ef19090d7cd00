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

    private String uuid;
    private int ownerId;
    private int peerId;
    private int fromId;
    private int type;
    private String content;
    private String icon;
    private long extra;
    private Long time;
    private int state;
    /** Whether the row shows its time above it. */
    public boolean isTimeLabelShow;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getOwnerId() { return ownerId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public int getPeerId() { return peerId; }
    public void setPeerId(int peerId) { this.peerId = peerId; }
    public int getFromId() { return fromId; }
    public void setFromId(int fromId) { this.fromId = fromId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public long getExtra() { return extra; }
    public void setExtra(long extra) { this.extra = extra; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
