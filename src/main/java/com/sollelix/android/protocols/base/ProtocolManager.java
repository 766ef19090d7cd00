/*
 * Runs every request on a TaskManager background task and delivers the result on the main thread.
 * post and upload build the body, request sends it over HttpURLConnection with the token header,
 * and parse turns the answer into a ResultEntity or an ApiError. deliver hands that to the
 * listener. The token is shared across threads in a volatile field and can be filled back in from
 * the saved login after a restart.
 */
package com.sollelix.android.protocols.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.common.utils.SpUtils;
import com.sollelix.android.global.user.UserHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

/**
 * Sends protocol requests: a JSON body POSTed to the API server with the session token, answered
 * by {"code":0,"msg":"","data":...,"setting_version":n}. Code 0 is success; anything else, or a
 * failed connection, reaches onFailure. Listeners are called on the main thread.
 */
public final class ProtocolManager {
    private static final ProtocolManager instance = new ProtocolManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Never null: setToken stores "" for null.
     */
    private volatile String token = "";

    public static ProtocolManager getInstance() {
        return instance;
    }

    /**
     * Empty until a login, or until the saved session's token is read back after a restart.
     */
    public String getToken() {
        // Reads the saved token only while no token is held, and only once an app context exists
        // to read it from.
        if (token.isEmpty() && AppContextHelper.getContext() != null) {
            setToken(UserHelper.getLoginToken());
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public void post(String path, JSONObject params, ResponseListener listener) {
        // The body is built on the caller's thread before the task is queued, so later changes to
        // params do not change this request; null params are sent as "{}".
        final String body = (params == null ? new JSONObject() : params).toString();
        TaskManager.getInstance().execute(() -> {
            Object result;
            try {
                result = parse(request(path, "application/json", body.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // Any exception, whether a connection failure, a timeout or JSON that cannot be
                // parsed, becomes CODE_NETWORK with the exception's message, or "null" when it has
                // none.
                result = new ApiError(ApiError.CODE_NETWORK, String.valueOf(e.getMessage()));
            }
            deliver(result, listener);
        });
    }

    /**
     * Sends a file's bytes to the upload path; the answer's data carries the stored file's "url".
     */
    public void upload(String path, String filePath, ResponseListener listener) {
        TaskManager.getInstance().execute(() -> {
            Object result;
            try {
                File file = new File(filePath);
                // The file name is URL-encoded into the query, and the whole file is read into
                // memory before sending.
                result = parse(request(path + "?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                        "application/octet-stream", Files.readAllBytes(file.toPath())));
            } catch (Exception e) {
                result = new ApiError(ApiError.CODE_NETWORK, String.valueOf(e.getMessage()));
            }
            deliver(result, listener);
        });
    }

    static void deliver(Object result, ResponseListener listener) {
        mainHandler.post(() -> {
            // A null listener is allowed, and the result is then dropped, on the main thread.
            if (listener == null) {
                return;
            }
            if (result instanceof ApiError) {
                listener.onFailure((ApiError) result);
            } else {
                listener.onSuccess((ResultEntity) result);
            }
        });
    }

    String request(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ProtocolUrls.getBaseUrl() + path).openConnection();
        // The connect timeout is 15 seconds and the read timeout 30; when either runs out, the
        // exception becomes a CODE_NETWORK failure in post or upload.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("token", getToken());
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        // Status 400 and above read the error stream, so a JSON error body still reaches parse and
        // gives the server's code and msg.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            return buffer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    static Object parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        // An answer without "code" counts as CODE_NETWORK, which is a failure.
        int code = json.optInt("code", ApiError.CODE_NETWORK);
        if (code != 0) {
            return new ApiError(code, json.optString("msg"));
        }
        Object data = json.opt("data");
        // Absent or JSON-null data gives an empty body; an object such as {"a":1} becomes its JSON
        // text, and a string is kept as it is. A missing setting_version gives 0.
        return new ResultEntity(data == null || data == JSONObject.NULL ? "" : data.toString(), json.optInt("setting_version"));
    }

    /**
     * This install's device id, made once and kept: {"device_id": ...}.
     */
    public static JSONObject getDeviceInfo(Context context) {
        // The UUID is made on the first call and saved, so later calls return the same id until
        // the saved value is removed.
        String id = (String) SpUtils.get(context, "device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SpUtils.put(context, "device_id", id);
        }
        return new JSONObject(Collections.singletonMap("device_id", id));
    }

    public static JSONObject getDeviceInfo() {
        return getDeviceInfo(AppContextHelper.getContext());
    }
}
