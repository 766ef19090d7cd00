package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONObject;

/**
 * Server stand-in: An anchor's two greeting pictures (the user's "greeting": image1/image2 with ids and review
 * statuses unchecked, checking, checked or failed; state.greeting is a new anchor's), and their
 * update: a picture given a url goes to checking, an empty url keeps it.
 */
final class GreetingApi {

    static void register(StubServer server) {
        server.api("/greeting/anchor_img", GreetingApi::pictures);
        server.api("/greeting/anchor_img/update", call -> {
            JSONObject pictures = pictures(call);
            String[] images = {"image1", "image2"};
            for (String image : images) {
                if (!pictures.getString(image + "_id").equals(call.body.optString(image + "_id"))) {
                    throw new ApiException(404, "No such picture");
                }
            }
            for (String image : images) {
                if (!call.body.optString(image).isEmpty()) {
                    pictures.put(image, call.body.getString(image)).put(image + "_status", "checking");
                }
            }
            return pictures;
        });
    }

    /** The calling anchor's pictures, made on first use. */
    private static JSONObject pictures(StubServer.Call call) throws Exception {
        JSONObject user = AccountApi.user(call);
        if (!"anchor".equals(user.optString("user_role"))) {
            throw new ApiException(403, "Greeting pictures are for hosts");
        }
        if (!user.has("greeting")) {
            String id = user.get("user_id") + "-";
            user.put("greeting", new JSONObject(call.server.state.getJSONObject("greeting").toString())
                    .put("_id", id + "g").put("image1_id", id + "1").put("image2_id", id + "2"));
        }
        return user.getJSONObject("greeting");
    }
}
