package com.shiny.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Server stand-in for the app's backend, for tests and the start command. It keeps its state in
 * memory, seeded from seed.json beside this file. API calls are POSTs of a JSON body with the
 * session token in the "token" header, answered with
 * {"code":0,"msg":"","data":...,"setting_version":n}; web pages and stored files are plain GETs.
 * Each group of endpoints lives in its own *Api class and registers itself here.
 */
public final class StubServer {

    /** One endpoint: returns the data of the answer, or throws ApiException. */
    public interface Api {
        Object handle(Call call) throws Exception;
    }

    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request as an endpoint sees it. */
    public static final class Call {
        public final JSONObject body;
        public final String token;
        public final StubServer server;
        /** The raw bytes of an upload (application/octet-stream); its query parameters are in body. */
        public final byte[] bytes;

        Call(StubServer server, JSONObject body, String token, byte[] bytes) {
            this.server = server;
            this.body = body;
            this.token = token;
            this.bytes = bytes;
        }
    }

    public final JSONObject state;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    /** The chat socket server, which ChatApi starts. */
    WebSocketServer chat;
    private String url;

    public StubServer() throws Exception {
        state = new JSONObject(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8));
        BaseApi.register(this);
        FileApi.register(this);
        AccountApi.register(this);
        GiftApi.register(this);
        RegisterApi.register(this);
        TopupApi.register(this);
        ProfileApi.register(this);
        ChatApi.register(this);
        MeApi.register(this);
        RecommendApi.register(this);
        GreetingApi.register(this);
        NearbyApi.register(this);
        CallApi.register(this);
    }

    static Path seedFile() {
        String dir = System.getProperty("stub.dir", "stubs/server");
        return Paths.get(dir, "seed.json");
    }

    /** Sets the endpoint at a path and returns the one it replaces. */
    public Api api(String path, Api api) {
        return apis.put(path, api);
    }

    /** Serves bytes at a path (pages, uploads). */
    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] raw = in.readAllBytes();
            Api api = apis.get(path);
            if ("POST".equals(exchange.getRequestMethod()) && api != null) {
                String token = exchange.getRequestHeaders().getFirst("token");
                boolean upload = "application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"));
                JSONObject json = upload || raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
                String query = exchange.getRequestURI().getQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    json.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                body = answer(api, new Call(this, json, token, upload ? raw : null));
            } else if (files.containsKey(path)) {
                body = files.get(path);
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] answer(Api api, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (this) {
            try {
                Object data = api.handle(call);
                answer.put("code", 0).put("msg", "").put("data", data == null ? JSONObject.NULL : data);
            } catch (ApiException e) {
                answer.put("code", e.code).put("msg", e.getMessage());
            }
            answer.put("setting_version", state.getJSONObject("settings").getInt("version"));
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Starts the stand-in alone: java ... com.shiny.stub.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.url());
    }
}
