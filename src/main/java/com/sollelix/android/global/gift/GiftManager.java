/*
 * Holds the last gift list the server returned, shared through the single instance. loadGifts
 * posts to /gift/list and, on success, replaces the list, hands it to GiftPreloader and then runs
 * the stored onLoaded callback. A parse error leaves the old list and skips the callback.
 */
package com.sollelix.android.global.gift;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.EntityParser;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The gift list, loaded from the server and kept; a failed load keeps the previous list.
 */
public final class GiftManager {
    private static final GiftManager instance = new GiftManager();
    /**
     * volatile so a list set in the response callback is seen by readers on other threads; the
     * list is only ever replaced whole.
     */
    private volatile List<GiftResEntity> gifts = new ArrayList<>();

    public static GiftManager getInstance() {
        return instance;
    }

    public List<GiftResEntity> getGifts() {
        return gifts;
    }

    public void loadGifts() {
        ProtocolManager.getInstance().post("/gift/list", null, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                try {
                    gifts = EntityParser.parseList(new JSONArray(entity.getBody()), GiftResEntity.class);
                    GiftPreloader.fetch(gifts);
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private Runnable onLoaded;

    /**
     * Loads the list and runs done on the main thread once it is there.
     */
    public void loadGifts(Runnable done) {
        // onLoaded stays set after it runs, so a later plain loadGifts() runs it again, and a
        // second call with a new callback replaces it.
        onLoaded = done;
        loadGifts();
    }
}
