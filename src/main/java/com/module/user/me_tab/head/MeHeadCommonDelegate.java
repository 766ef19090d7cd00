/*
 * Fills the shared "me" tab header with the login user's nickname, avatar, ID and intro, and wires
 * its buttons to the profile page, the edit page and voice re-recording. bindHeader must run
 * before observeModel, because showUser and the intro updates write into the binding that
 * bindHeader sets. A ProfileUpdater is given a ProfileViewListener, so a loaded profile's intro
 * reaches introText through that listener. A new voice recording is uploaded by its own
 * ProfileUpdater, and the header is not refreshed from the upload here.
 */
package com.module.user.me_tab.head;

import android.content.DialogInterface;
import android.view.View;

import com.sollelix.android.common.helper.image.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.LiveDataUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.delegate.ActivityDelegate;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.sollelix.android.statistics.Analytics;
import com.module.user.AppResources.DrawableIds;
import com.module.user.AppResources.StringIds;
import com.module.user.databinding.ModuleUserFragmentHeadCommonBinding;
import com.module.user.me_tab.MeViewModel;
import com.module.user.profile.ProfileUpdater;
import com.module.user.profile.ShinyEditProfileActivity;
import com.module.user.profile.ShinyProfileActivity;
import com.module.user.profile.dialog.VoiceRecordDialog;

import java.util.Locale;

public final class MeHeadCommonDelegate extends ActivityDelegate<ModuleUserFragmentHeadCommonBinding> {

    public MeHeadCommonDelegate(BaseActivity activity) {
        super(activity);
    }


    @Override
    public void bindHeader(ModuleUserFragmentHeadCommonBinding headBinding) {
        super.bindHeader(headBinding);
        binding.profileLayout.setOnClickListener(this::openProfile);
        binding.editButton.setOnClickListener(this::openEditProfile);
        binding.voiceButton.setOnClickListener(this::onAudioResetClick);

        // ProfileViewListener holds this delegate, so the profile this updater loads writes its
        // intro into this header's introText.
        new ProfileUpdater(new ProfileViewListener(this)).start();
    }

    public void observeModel(MeViewModel model) {
        LiveDataUtils.observe(getActivity(), model.loginUser, this::showUser);
    }

    /**
     * A null user leaves the header showing whatever it showed before.
     */
    private void showUser(LoginUserEntity entity) {
        if (entity == null)
            return;

        binding.nicknameText.setText(entity.nick_name);
        AppContextHelper.getInstance().load(getActivity(), ProtocolUrls.toFullUrl(entity.avatar), binding.avatarImage, DrawableIds.defaultAvatar);

        // Locale.US keeps the digits ASCII whatever the device locale, so user_id 1024 always
        // renders as "ID:1024".
        binding.userIdText.setText(String.format(Locale.US, "ID:%d", entity.user_id));
    }

    private void openEditProfile(View view) {
        Analytics.event(getActivity(), "me", "edit", "head");
        ShinyEditProfileActivity.start(getActivity(), UserHelper.getCurrentUser());
    }

    private void openProfile(View view) {
        Analytics.event(getActivity(), "me", "profile");
        ShinyProfileActivity.start(getActivity(), UserHelper.getCurrentUserId());
    }

    private void onAudioResetClick(View view) {

        // Recording needs the permission helper of BasePermissionActivity; in any other host
        // activity the voice button does nothing.
        if(getActivity() instanceof BasePermissionActivity){

            ((BasePermissionActivity) getActivity()).runWithPermission(new Runnable() {
                @Override
                public void run() {
                    showRecordDialog();
                }

                private void showRecordDialog() {
                    new VoiceRecordDialog(getActivity(), this::onAudioRecorded).show();
                }

                // The recorder reports back after the dialog, so the activity may have gone in the
                // meantime, and nothing is shown or uploaded then.
                private void onAudioRecorded(DialogInterface di, String audio, int duration) {
                    Logger.d("resetAudio","audioPath:" + audio);

                    if (!getActivity().isAlive())
                        return;

                    // The toast appears even when no file came back; only the upload below is
                    // skipped for an empty path.
                    showToast(getString(StringIds.recordFinished));


                    if (StringUtils.isEmpty(audio))
                        return;

                    // A fresh UserInfo carrying only the current user_id is sent with the audio
                    // path and an empty string where the photo path goes.
                    UserProfileEntity.UserInfo entity = new UserProfileEntity.UserInfo();
                    entity.user_id = UserHelper.getCurrentUserId();
                    new ProfileUpdater(null).updateProfile(audio, "", entity);

                }
            });


        }

    }

    @Override
    public void onEvent(EventWrapper wrapper) {
        super.onEvent(wrapper);
        // intro was changed elsewhere
        if (wrapper.getEventCode() == 45111) {
            // The new intro is read from the current user, not from the event itself.
            binding.introText.setText(UserHelper.getCurrentUser().intro);
        }
    }
}
