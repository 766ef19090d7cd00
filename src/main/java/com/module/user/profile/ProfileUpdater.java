/*
 * updateProfile calls itself as a chain: each pending file is uploaded in turn, its URL is written
 * into userInfo, and the method runs again with that path cleared until none is left, then posts
 * the whole userInfo. On a saved update the session user takes four of the saved fields, and
 * success reaches the view through the shared onFailure path with null.
 */
package com.module.user.profile;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.EntityParser;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.UploadedFileEntity;
import com.sollelix.android.protocols.entity.UserProfileEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Loads the user's profile and saves edits, a new voice and photo uploaded first. View may be null.
 */
public class ProfileUpdater implements ProfileContract.ProfilePresenter {
    private final ProfileContract.ProfileView view;

    public ProfileUpdater(ProfileContract.ProfileView view) {
        this.view = view;
        if (view != null) {
            // The presenter hands itself to its view at construction.
            view.setPresenter(this);
        }
    }

    @Override
    public void start() {
        JSONObject params = new JSONObject(Collections.singletonMap("user_id", UserHelper.getCurrentUserId()));
        ProtocolManager.getInstance().post("/user/profile", params, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                view.onProfileLoaded(entity.getData(UserProfileEntity.class));
            }

            @Override
            public void onFailure(ApiError error) {
                view.onProfileLoaded(null);
            }
        });
    }

    @Override
    public void updateProfile(String audioPath, String photoPath, UserProfileEntity.UserInfo userInfo) {
        boolean audio = StringUtils.isNotEmpty(audioPath);
        if (audio || StringUtils.isNotEmpty(photoPath)) {
            // Voice comes first: with both paths set, call one uploads the audio, call two the
            // photo, and call three saves. A failed upload ends the chain with that error, and
            // nothing is saved.
            ProtocolManager.getInstance().upload("/file/upload", audio ? audioPath : photoPath, new Listener() {
                @Override
                public void onSuccess(ResultEntity entity) {
                    String url = entity.getData(UploadedFileEntity.class).url;
                    if (audio) {
                        userInfo.voice_intro = url;
                        // photoPath is passed on so the photo still uploads next.
                        updateProfile(null, photoPath, userInfo);
                    } else {
                        userInfo.avatar = url;
                        // Both paths are cleared, so the next call goes straight to the save.
                        updateProfile(null, null, userInfo);
                    }
                }
            });
            // The save runs only in the recursive call after the last upload.
            return;
        }
        JSONObject params;
        try {
            params = new JSONObject().put("user_info", EntityParser.toJson(userInfo));
        } catch (Exception e) {
            // A serialisation failure is rethrown unchecked instead of reaching the view.
            throw new IllegalStateException(e);
        }
        ProtocolManager.getInstance().post("/user/profile/update", params, new Listener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // The session user takes the saved fields; 45111 tells the screens showing them.
                UserProfileEntity.UserInfo saved = entity.getData(UserProfileEntity.UserInfo.class);
                LoginUserEntity user = UserHelper.getCurrentUser();
                // Only nick_name, avatar, age and intro are copied into the session user.
                user.nick_name = saved.nick_name;
                user.avatar = saved.avatar;
                user.age = saved.age;
                user.intro = saved.intro;
                EventBus.getDefault().post(new EventWrapper(45111));
                // Success goes through onFailure(null), so the same view null check covers it.
                onFailure(null);
            }
        });
    }

    /**
     * Hands the view the error, or null once saved.
     */
    private abstract class Listener implements ResponseListener {
        @Override
        public void onFailure(ApiError error) {
            // Guards the nullable view for both uploads and the save.
            if (view != null) {
                view.onError(error);
            }
        }
    }
}
