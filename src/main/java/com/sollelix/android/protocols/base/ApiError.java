package com.sollelix.android.protocols.base;

/**
 * A failed request: the server's code and text, or a negative code for a local failure. msg and
 * message hold the same text.
 */
public class ApiError {
    public static final int CODE_NETWORK = -1;

    public int code;
    public String msg;
    public String message;
    /**
     * Set to Boolean.TRUE by a screen that has shown the error itself.
     */
    public Boolean handled;

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.message = msg;
    }
}
