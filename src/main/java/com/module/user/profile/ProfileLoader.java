/*
 * Each load posts the user id and a page number to /user/profile and, on success, splits the
 * answer into profile, photos, dynamics, gifts and the has_more flag for one callback. page holds
 * the last page that loaded, so a failed load leaves it unchanged. A callback must be set before
 * any load, since both results call it without a null check.
 */
package com.module.user.profile;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.sollelix.android.protocols.gift.GiftReceivedEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a user's profile with a page of dynamics: refresh the first page, loadMore the next.
 */
public class ProfileLoader {

    public interface ProfileLoadCallback {
        void onLoaded(UserProfileEntity profile, List<PrivateImageEntity> photos, UserDynamicList dynamics,
                      List<GiftReceivedEntity> gifts, boolean hasMore);

        // Null when the server could not be reached.
        void onFailed(String errorMsg);
    }

    /**
     * setUserId changes it for the next load but keeps page.
     */
    private int userId;
    private int page;
    private ProfileLoadCallback callback;

    public ProfileLoader(int userId) {
        this.userId = userId;
    }

    public void setCallback(ProfileLoadCallback callback) {
        this.callback = callback;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // After page 2 has loaded, this asks for page 3; two calls made before the first answer
        // both ask for page 3.
        load(page + 1);
    }

    private void load(int nextPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", nextPage);
        ProtocolManager.getInstance().post("/user/profile", new JSONObject(params), new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                UserProfileEntity profile = entity.getData(UserProfileEntity.class);
                page = nextPage;
                callback.onLoaded(profile, profile.private_images, profile.dynamics, profile.gifts, profile.dynamics.has_more);
            }

            @Override
            public void onFailure(ApiError error) {
                // Network errors become null, so the callback can tell them apart from server
                // messages.
                callback.onFailed(error.code == ApiError.CODE_NETWORK ? null : error.message);
            }
        });
    }
}
