package com.module.user.profile;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.entity.UserProfileEntity;

/**
 * The profile editor: its view and its presenter, ProfileUpdater.
 */
public interface ProfileContract {

    interface ProfileView {
        void setPresenter(Object presenter);

        // Null when the profile could not be loaded.
        void onProfileLoaded(UserProfileEntity profile);

        // Null when the update was saved.
        void onError(ApiError error);
    }

    interface ProfilePresenter {
        void start();

        void updateProfile(String audioPath, String photoPath, UserProfileEntity.UserInfo userInfo);
    }
}
