package com.shiny.stub;

import org.json.JSONObject;

/**
 * Server stand-in: Uploads: stores the bytes and serves them back by GET at the returned url.
 */
final class FileApi {
    private static int count;

    static void register(StubServer server) {
        server.api("/file/upload", call -> {
            if (call.bytes == null || call.bytes.length == 0) {
                throw new StubServer.ApiException(400, "empty file");
            }
            String path = "/files/" + (++count) + "-" + call.body.optString("name", "file");
            server.putFile(path, call.bytes);
            return new JSONObject().put("url", path);
        });
    }
}
