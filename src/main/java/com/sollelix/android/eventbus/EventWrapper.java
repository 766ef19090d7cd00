package com.sollelix.android.eventbus;

/**
 * EventBus payload: an int code and optional data.
 */
public class EventWrapper<T> {
    private final int eventCode;
    private final T data;

    public EventWrapper(int eventCode) {
        this(eventCode, null);
    }

    public EventWrapper(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }

    /**
     * Extra data beside the data, when the poster gives some.
     */
    public Object extra;

    public EventWrapper(int eventCode, T data, Object extra) {
        this(eventCode, data);
        this.extra = extra;
    }
}
