/*
 * Sends the typed text as the "content" field of a post to /dynamic/publish. On success it posts
 * event 12297 and closes. On failure it shows the error's message and stays open, so the same text
 * can be sent again.
 */
package com.module.user.profile;

import android.os.Bundle;
import android.widget.EditText;

import com.module.user.R;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Posts a dynamic (a text post); 12297 then reloads the profile.
 */
public class ShinyPublishDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_activity_publish_dynamic);
        EditText content = findViewById(R.id.dynamic_input);
        findViewById(R.id.dynamic_publish).setOnClickListener(v -> {
            // The text goes out exactly as typed, wrapped in a one-field JSON object such as
            // {"content": "hi"}.
            JSONObject params = new JSONObject(Collections.singletonMap("content", content.getText().toString()));
            ProtocolManager.getInstance().post("/dynamic/publish", params, new ResponseListener() {
                @Override
                public void onSuccess(ResultEntity entity) {
                    // The event is posted before finish, so it goes out only after the server has
                    // accepted the post.
                    postEvent(12297);
                    finish();
                }

                @Override
                public void onFailure(ApiError error) {
                    // The activity is not finished here, which keeps the typed text on screen for
                    // another try.
                    showToast(error.message);
                }
            });
        });
    }
}
