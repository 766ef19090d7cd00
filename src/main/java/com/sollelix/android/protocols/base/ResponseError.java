package com.sollelix.android.protocols.base;

/**
 * A failed request as a screen gets it: the server's code and text.
 */
public class ResponseError {
    public int code;
    public String msg;

    public ResponseError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
