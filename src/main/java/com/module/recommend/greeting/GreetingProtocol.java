/*
 * Reaches the anchor's greeting pictures through ProtocolManager posts. load builds a
 * GreetingWordAnchorImg from the answer body through its seven-String constructor and reports to
 * the Listener. updateGreetingWordAnchorImg sends both urls and ids and leaves the raw answer to
 * the caller's ResponseListener.
 */
package com.module.recommend.greeting;

import com.module.recommend.greeting.entity.GreetingWordAnchorImg;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * The anchor's two greeting pictures: their urls, ids and review statuses, and their update (an
 * empty url keeps that picture).
 */
public class GreetingProtocol {

    public interface Listener {
        // Null when the answer holds no pictures.
        void onSuccess(GreetingWordAnchorImg result);

        void onFailure(ApiError apiError);
    }

    public void load(Listener listener) {
        ProtocolManager.getInstance().post("/greeting/anchor_img", null, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                GreetingWordAnchorImg result = null;
                try {
                    // A body that is not a JSON object throws here, leaving result null. Missing
                    // keys do not throw: optString gives an empty string for a url or id, and null
                    // for a status because of its null fallback. For a body holding only _id,
                    // image1 is empty and image1_status is null.
                    JSONObject data = new JSONObject(entity.getBody());
                    Class<String> s = String.class;
                    // The entity is made only through its private constructor.
                    Constructor<GreetingWordAnchorImg> make = GreetingWordAnchorImg.class.getDeclaredConstructor(s, s, s, s, s, s, s);
                    // Without this, newInstance throws IllegalAccessException on the private
                    // constructor; the catch swallows it and result stays null.
                    make.setAccessible(true);
                    result = make.newInstance(data.optString("_id"), data.optString("image1"), data.optString("image2"),
                            data.optString("image1_id"), data.optString("image2_id"),
                            data.optString("image1_status", null), data.optString("image2_status", null));
                } catch (Exception e) {
                    // Not an object of pictures.
                }
                // Sits outside the try, so a body that failed to parse still reports success, with
                // null.
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(ApiError error) {
                listener.onFailure(error);
            }
        });
    }

    public void updateGreetingWordAnchorImg(String url1, String id1, String url2, String id2, ResponseListener listener) {
        try {
            // org.json drops a key whose value is null, so a null url or id leaves that field out
            // of the request.
            ProtocolManager.getInstance().post("/greeting/anchor_img/update", new JSONObject().put("image1", url1).put("image1_id", id1)
                    .put("image2", url2).put("image2_id", id2), listener);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
