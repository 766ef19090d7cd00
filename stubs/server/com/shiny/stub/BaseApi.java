package com.shiny.stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Server stand-in: Settings config with its version, feature switches, the web pages, the global dispatcher
 * entity (its server addresses are this stand-in's) and the analytics event log.
 */
final class BaseApi {

    static void register(StubServer server) throws Exception {
        JSONObject state = server.state;
        server.api("/config/settings", call -> {
            JSONObject settings = state.getJSONObject("settings");
            return new JSONObject().put("config", settings.getJSONObject("config").toString());
        });
        server.api("/config/features", call -> new JSONObject().put("features", state.getJSONObject("features")));
        server.api("/global/dispatcher", call -> {
            JSONObject dispatcher = new JSONObject(state.getJSONObject("dispatcher").toString());
            for (String key : new String[]{"cloudacsvr", "h5svr", "applogsvr", "imageulsvr", "imagedlsvr"}) {
                dispatcher.put(key, call.server.url());
            }
            return dispatcher;
        });
        server.api("/log/event", call -> {
            state.getJSONArray("events").put(call.body);
            return null;
        });
        JSONObject pages = state.getJSONObject("pages");
        for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String path = it.next();
            server.putFile(path, pages.getString(path).getBytes(StandardCharsets.UTF_8));
        }
    }
}
