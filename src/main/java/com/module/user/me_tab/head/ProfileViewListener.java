/*
 * Passes profile-view callbacks to MeHeadCommonDelegate: a loaded profile puts its intro into the
 * delegate's header, while presenter handoff and errors are ignored.
 */
package com.module.user.me_tab.head;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.module.user.profile.ProfileContract;

final class ProfileViewListener implements ProfileContract.ProfileView {

    final MeHeadCommonDelegate delegate;

    ProfileViewListener(MeHeadCommonDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onProfileLoaded(UserProfileEntity profileEntity) {
         // This writes into the delegate's binding, so it relies on bindHeader having set that
         // binding first.
         delegate.binding.introText.setText(profileEntity.user_info.intro);
    }

    @Override
    public void onError(ApiError error) {

    }
}
