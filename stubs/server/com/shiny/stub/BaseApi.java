package com.shiny.stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Settings config with its version, feature switches and the web pages.
 */
final class BaseApi {

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        server.api("/config/settings", call -> {
            JSONObject settings = state.getJSONObject("settings");
            return new JSONObject().put("config", settings.getJSONObject("config").toString());
        });
        server.api("/config/features", call -> new JSONObject().put("features", state.getJSONObject("features")));
        JSONObject pages = state.getJSONObject("pages");
        for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String path = it.next();
            server.putFile(path, pages.getString(path).getBytes(StandardCharsets.UTF_8));
        }
    }
}
