package com.shiny.stub;

import com.shiny.stub.StubServer.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server stand-in: Registration of the calling user: nickname, age and sex (then "registered"), the answers to the
 * registration questions, and the labels chosen from the catalogue ("answers" and "labels" on the
 * user). Questions and catalogue are under "register" in the state.
 */
final class RegisterApi {

    static void register(StubServer server) throws Exception {
        JSONObject register = server.state.getJSONObject("register");
        server.api("/user/register", call -> {
            JSONObject user = AccountApi.user(call);
            for (String key : new String[]{"nick_name", "age", "sex"}) {
                user.put(key, call.body.get(key));
            }
            user.put("registered", true);
            return null;
        });
        server.api("/user/register/questions", call -> register.getJSONArray("questions"));
        server.api("/user/register/answers", call -> {
            JSONObject user = AccountApi.user(call);
            JSONObject answers = call.body.getJSONObject("answers");
            JSONArray questions = register.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (!holds(question.getJSONArray("options"), answers.optString(question.getString("id")))) {
                    throw new ApiException(400, "Please answer every question");
                }
            }
            user.put("answers", answers);
            return null;
        });
        server.api("/user/label/list", call -> {
            JSONArray mine = AccountApi.user(call).optJSONArray("labels");
            JSONArray labels = new JSONArray();
            JSONArray catalogue = register.getJSONArray("labels");
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject item = new JSONObject(catalogue.getJSONObject(i).toString());
                labels.put(item.put("isSelect", holds(mine, item.get("id"))));
            }
            return labels;
        });
        server.api("/user/label/save", call -> {
            AccountApi.user(call).put("labels", call.body.getJSONArray("label_ids"));
            return null;
        });
    }

    /** Whether the array holds the value, compared as text. */
    private static boolean holds(JSONArray array, Object value) throws Exception {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.get(i).toString().equals(value.toString())) {
                return true;
            }
        }
        return false;
    }
}
