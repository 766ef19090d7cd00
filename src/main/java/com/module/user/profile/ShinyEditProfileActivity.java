/*
 * Edits the user's nickname, age, avatar, intro, tags and voice intro. The screen is first filled
 * from the UserEntity passed in the intent, then from the full profile that the presenter delivers
 * through onProfileLoaded. Edits stay in the views and in the audioPath and photoPath fields until
 * save, which copies the view text into profile.user_info and calls presenter.updateProfile. A
 * null error in onError means the save succeeded, and the screen then finishes with RESULT_OK.
 * Playing the voice intro prefers a local recording; a server voice is downloaded into the cache
 * first, and the download listener restarts playback once it is done.
 */
package com.module.user.profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.helper.image.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.FileDownloadManager;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;
import com.sollelix.android.common.permission.EasyPermissions;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.Md5Utils;
import com.sollelix.android.common.utils.StorageUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.ClickListener;
import com.sollelix.android.common.view.InputDialog;
import com.sollelix.android.common.view.dialog.widget.ListDialog;
import com.sollelix.android.common.view.dialog.widget.NumberPickDialog;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.quamelio.media.audio.AudioPlayer;
import com.module.user.AppResources.ColorIds;
import com.module.user.AppResources.DrawableIds;
import com.module.user.AppResources.LayoutIds;
import com.module.user.AppResources.StringIds;
import com.module.user.AppResources.ViewIds;
import com.module.user.databinding.ModuleUserActivityEditProfileBinding;
import com.module.user.profile.dialog.VoiceRecordDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShinyEditProfileActivity
        extends BasePickPhotoActivity
        implements EasyPermissions.PermissionCallbacks, ProfileContract.ProfileView {

    private static final String TAG = ShinyEditProfileActivity.class.getSimpleName();

    ModuleUserActivityEditProfileBinding binding;
    /**
     * Null until onProfileLoaded supplies one; tags, voice and save all check it before use.
     */
    UserProfileEntity profile;

    /**
     * Path of a new local recording, to be uploaded on save; empty or null means none, and when
     * set it wins over the server voice intro.
     */
    private String audioPath;
    /**
     * Local file of the newly picked avatar, sent on save; it stays null if no photo was picked.
     */
    private String photoPath;
    /**
     * Comes from the intent; if it is null, refreshProfileViews never fills the views.
     */
    private UserEntity editingUser;
    private ProfileContract.ProfilePresenter presenter;
    /**
     * Each listener is created once and reused; it holds the activity weakly, and its path or URL
     * is overwritten before each play or download, so callbacks for older requests are ignored.
     */
    private final AudioStopListener audioStopListener = new AudioStopListener(this);
    private final VoiceDownloadListener downloadListener = new VoiceDownloadListener(this);

    @Override
    public void setPresenter(Object presenter) {
        // The presenter arrives as Object and is cast, so anything other than a ProfilePresenter
        // throws ClassCastException.
        this.presenter = (ProfileContract.ProfilePresenter) presenter;
    }

    public static void start(Context context, UserEntity user) {
        Intent intent = new Intent(context, ShinyEditProfileActivity.class);
        intent.putExtra("intent_editing_user_entity", user);
        context.startActivity(intent);
    }

    /**
     * Same as the plain start, but the caller's callback gets the result; RESULT_OK is set only
     * after a successful save.
     */
    public static void start(BaseActivity context, UserEntity user, ActivityResultCallback callback) {
        Intent intent = new Intent(context, ShinyEditProfileActivity.class);
        intent.putExtra("intent_editing_user_entity", user);
        context.startActivityWithCallback(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityEditProfile);
        rootView = binding.getRoot();
        // The presenter can only arrive through setPresenter; it is started at the end of onCreate
        // only if one has been set by then.
        new ProfileUpdater(this);

        editingUser = getIntent().getParcelableExtra("intent_editing_user_entity");

        // For a logged-in user, the extra-info and tags sections and their dividers are hidden.
        if (UserHelper.isLogin) {
            binding.extraInfoLayout.setVisibility(View.GONE);
            binding.tagsLayout.setVisibility(View.GONE);

            binding.extraInfoDivider.setVisibility(View.GONE);
            binding.extraInfoTitle.setVisibility(View.GONE);
            binding.extraInfoFooter.setVisibility(View.GONE);

            binding.bottomDivider.setVisibility(View.GONE);
        }

        binding.ageText.setOnClickListener(this::onAgeClick);
        binding.avatarLayout.setOnClickListener(this::onAvatarClick);
        binding.titleBar.setOnRightClickListener(this::saveProfile);
        binding.nicknameText.setOnClickListener(this::onNicknameClick);
        binding.voiceLayout.setOnClickListener(this::onVoiceClick);
        binding.voiceWave.setWaveColor(ColorIds.accent);

        ClickListener introClickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens prefilled with the current intro, multi-line and capped at 140 characters;
                // confirming goes to onIntroConfirmed.
                new InputDialog(ShinyEditProfileActivity.this).setTitle(getResources().getString(StringIds.introTitle))
                        .setText(binding.introText.getText().toString())
                        .setMaxLength(140)
                        .setMultiLine()
                        .setOnConfirmListener(ShinyEditProfileActivity.this::onIntroConfirmed)
                        .show();
            }
        };
        binding.introHintText.setOnClickListener(introClickListener);
        binding.introText.setOnClickListener(introClickListener);
        binding.introLayout.setOnClickListener(introClickListener);


        binding.voiceSettingText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showVoiceOptions();
            }
        });

        ClickListener tagsClickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Tags can only be edited once the profile has loaded; the tag list, or an empty
                // list, is copied and passed under "tabs".
                if (profile == null || profile.user_info == null)
                    return;

                Intent intent = new Intent(ShinyEditProfileActivity.this, ShinyEditTabActivity.class)
                        .putStringArrayListExtra("tabs", profile.user_info.tags == null ? new ArrayList<String>() : new ArrayList<String>(profile.user_info.tags));
                startActivityWithCallback(intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only RESULT_OK with data replaces the tags; cancelling keeps the old
                        // list.
                        if (resultCode == RESULT_OK && data != null) {
                            profile.user_info.tags = data.getStringArrayListExtra("tabs");
                            refreshTags();
                        }
                    }
                });
            }
        };
        binding.addTagText.setOnClickListener(tagsClickListener);
        binding.tagsLayout.setOnClickListener(tagsClickListener);
        binding.tagsTitle.setOnClickListener(tagsClickListener);
        binding.tagsArrow.setOnClickListener(tagsClickListener);

        // Shows the intent user's fields right away, before the presenter loads the full profile.
        refreshProfileViews();
        if (presenter != null)
            presenter.start();
    }

    private void onAvatarClick(View view) {
        openPhotoPicker();
    }

    private void saveProfile(View view) {
        // Loading appears first and is hidden at once if there is no profile to save; otherwise
        // its text switches to the saving message.
        showLoading(getResources().getString(StringIds.loading));

        if (profile == null || profile.user_info == null) {
            hideLoading();
            return;
        }

        showLoading(getString(StringIds.saving));

        profile.user_info.intro = binding.introText.getText().toString();
        // The age text holds digits written by refreshProfileViews or by the age picker, and those
        // digits are parsed back into an int.
        profile.user_info.age = Integer.parseInt(binding.ageText.getText().toString());
        profile.user_info.nick_name = binding.nicknameText.getText().toString();
        // A null audioPath or photoPath means that item was not changed; the result comes back
        // through onError.
        presenter.updateProfile(audioPath, photoPath, profile.user_info);
    }

    private void onVoiceClick(View view) {
        playVoiceIntro();
    }

    /**
     * Uses profile without a null check, so it is called only after a tag edit or from
     * refreshProfileViews once profile is set.
     */
    final void refreshTags() {
        binding.tagsContainer.removeAllViews();

        // A missing or empty list shows the add-tag prompt instead of chips.
        if (profile.user_info == null
                || profile.user_info.tags == null
                || profile.user_info.tags.isEmpty()) {
            binding.addTagText.setVisibility(View.VISIBLE);
            return;
        } else {
            binding.addTagText.setVisibility(View.GONE);
        }

        for (String tag : profile.user_info.tags) {
            // Each chip is inflated with no parent and then added, so every tag becomes its own
            // view in tagsContainer.
            View tagView = LayoutInflater.from(this).inflate(LayoutIds.itemProfileTag, null, false);
            TextView tagText = tagView.findViewById(ViewIds.tagText);
            tagText.setText(tag);
            binding.tagsContainer.addView(tagView);
        }
    }

    private void playVoiceIntro() {
        // Without a loaded profile there is nothing to play, so the voice row is hidden.
        if (profile == null || profile.user_info == null) {
            binding.voiceLayout.setVisibility(View.GONE);
            return;
        }

        String audio = "";
        String filePath = "";
        // A local recording, the one that will be uploaded, takes precedence over a server voice
        // intro. The download is cached under the MD5 of the full URL plus ".dd", so the same URL
        // reuses the file.
        if (TextUtils.isEmpty(audioPath) && !TextUtils.isEmpty(profile.user_info.voice_intro)) {
            audio = ProtocolUrls.toFullUrl(profile.user_info.voice_intro);
            filePath = StorageUtils.getCacheDirPath() + File.separator + Md5Utils.md5(audio) + ".dd";
        } else if (!TextUtils.isEmpty(audioPath)) {
            audio = audioPath;
            filePath = audioPath;
        } else {
            // no audio
            return;
        }

        // If the file is present, a click toggles playback: it stops if that file is already
        // playing, or plays it and records its path for the stop callback; if the file is missing,
        // a spinner shows while it downloads.
        if (FileUtils.isFileExists(filePath)) {
            if (AudioPlayer.isPlaying(filePath)) {
                stopAudio();
            } else {
                binding.voiceWave.startWave();
                binding.voiceLoading.setVisibility(View.GONE);
                audioStopListener.audioPath = filePath;
                AudioPlayer.play(this, filePath, audioStopListener);
            }
        } else {
            binding.voiceLoading.setVisibility(View.VISIBLE);
            downloadListener.audioUrl = audio;
            // When the download succeeds, the listener calls playVoiceIntro again, which then
            // finds the cached file and plays it.
            FileDownloadManager.getInstance().download(audio, filePath, downloadListener);
        }
    }

    public void showVoiceOptions() {
        // With no local recording and no server voice, there is nothing to delete, so recording
        // starts straight away instead of showing the record/delete list.
        if (TextUtils.isEmpty(audioPath)) {
            if (profile == null || profile.user_info == null || TextUtils.isEmpty(profile.user_info.voice_intro)) {
                startRecording();
                return;
            }
        }

        ListDialog dialog = new ListDialog(this, new String[]{getString(StringIds.recordVoice),
                getString(StringIds.deleteVoice)});
        dialog.setDefaultStyle();
        dialog.setTitle(getString(StringIds.voiceIntroTitle));
        dialog.setTitleColor(getResources().getColor(ColorIds.dialogTitle));
        dialog.setItemColor(getResources().getColor(ColorIds.dialogItem));
        dialog.setCancelColor(getResources().getColor(ColorIds.accent));
        // The lambda captures the dialog so the item handler can cancel it before acting.
        dialog.setOnItemClickListener(
                (parent, view, position, id) -> onVoiceOptionSelected(dialog, parent, view, position, id)

        );
        dialog.show();
    }

    private void onVoiceOptionSelected(ListDialog dialog, AdapterView parent, View view, int position, long id) {
        dialog.cancel();
        // Position 0 is "record" and 1 is "delete", in the order of the array above.
        if (position == 0) {
            startRecording();
        } else if (position == 1) {

            stopAudio();

            // Deleting clears both the local recording and the server voice_intro, so a later save
            // sends an empty voice and refreshVoiceViews hides the row.
            audioPath = null;
            if (profile != null && profile.user_info != null) {
                profile.user_info.voice_intro = "";
            }

            refreshVoiceViews();
        }
    }

    private void startRecording() {
        // Playback is stopped before the recorder opens.
        stopAudio();

        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            showRecordDialog();
        } else {
            ToastUtils.show(this, "Please open audio permission", Toast.LENGTH_SHORT);

            // When the grant comes back, onPermissionsGranted matches on the permission name, not
            // on request code 8881.
            new EasyPermissions()
                    .requestPermissions(this, "We need audio permission to record", 8881, new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    private void showRecordDialog() {
        new VoiceRecordDialog(this, this::onAudioRecorded).show();
    }

    private void onAudioRecorded(DialogInterface di, String audio, int duration) {
        Logger.d("resetAudio","audioPath:" + audio);

        if (!isAlive())
            return;

        // An empty result keeps the earlier recording; the toast still shows.
        if (!TextUtils.isEmpty(audio))
            audioPath = audio;


        showToast(getString(StringIds.recordFinished));
        refreshVoiceViews();
    }

    @Override
    public void onProfileLoaded(UserProfileEntity user) {
        // A null profile keeps whatever profile was shown before and only reports the failure.
        if (user == null) {
            showToast(getString(StringIds.loadProfileFailed));
            return;
        }

        profile = user;

        if (profile != null && profile.user_info != null && profile.user_info.tags != null) {
            // Empty tags are removed from the list in place, so no blank chips are drawn and none
            // are sent back on save.
            for (Iterator<String> iterator = profile.user_info.tags.iterator(); iterator.hasNext(); ) {
                String tag = iterator.next();
                if (TextUtils.isEmpty(tag))
                    iterator.remove();
            }
        }

        refreshProfileViews();
    }

    @Override
    public void onError(ApiError error) {
        // A null error signals a successful update, so the screen closes with RESULT_OK; a real
        // error keeps the screen open and shows its message.
        if (error == null) {

            hideLoading();
            setResult(RESULT_OK);
            finish();

            return;
        }

        hideLoading();
        showToast(error.message);
    }


    @Override
    public int getPhotoSize() {
        return 640;
    }

    private void stopAudio() {
        // Stops the shared player whatever it was playing, then the wave animation.
        AudioPlayer.stop();
        binding.voiceWave.stopWave();
    }

    private void onNicknameConfirmed(DialogInterface di, int which) {
        di.dismiss();
        // The cast holds because this listener is only attached to the nickname InputDialog.
        binding.nicknameText.setText(((InputDialog) di).getText());
    }

    private void onIntroConfirmed(DialogInterface di, int which) {
        di.dismiss();
        setIntro(((InputDialog) di).getText());
    }

    private void refreshProfileViews() {
        // Without an intent user, nothing is filled, even after the profile loads.
        if (editingUser == null) {
            return;
        }

        // Before the profile arrives, only nickname, avatar and age come from the intent user; the
        // intro, tags and voice are left alone.
        if (profile == null) {
            binding.nicknameText.setText(editingUser.nick_name);
            loadAvatar(ProtocolUrls.toFullUrl(editingUser.avatar));
            binding.ageText.setText(String.valueOf(editingUser.age));
            return;
        }

        if (profile.user_info != null) {
            binding.ageText.setText(String.valueOf(profile.user_info.age));
            binding.nicknameText.setText(profile.user_info.nick_name);
            loadAvatar(ProtocolUrls.toFullUrl(profile.user_info.avatar));
            setIntro(profile.user_info.intro);
        }

        refreshTags();
        refreshVoiceViews();
    }

    private void refreshVoiceViews() {
        // The voice row shows when either a local recording or a server voice_intro exists;
        // otherwise a hint takes its place.
        if (TextUtils.isEmpty(audioPath)
                && (profile == null || profile.user_info == null || TextUtils.isEmpty(profile.user_info.voice_intro))) {
            binding.voiceLayout.setVisibility(View.GONE);
            binding.voiceSettingText.setText(getString(StringIds.voiceIntroHint));
        } else {
            binding.voiceLayout.setVisibility(View.VISIBLE);
            binding.voiceSettingText.setText("");
        }
    }

    private void setIntro(String text) {
        // The hint and the intro text take turns: exactly one of them is non-empty.
        if (TextUtils.isEmpty(text)) {
            binding.introHintText.setText(getString(StringIds.introHint));
            binding.introText.setText("");
        } else {
            binding.introHintText.setText("");
            binding.introText.setText(text);
        }
    }

    private void loadAvatar(String avatar) {
        AppContextHelper.getInstance().load(this, avatar, binding.avatarImage, DrawableIds.defaultAvatar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any voice intro that is playing.
        stopAudio();
    }

    private void onAgeSelected(NumberPickDialog dialog, int age) {
        binding.ageText.setText(String.valueOf(age));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only a grant of exactly one permission is handled, and if it is RECORD_AUDIO the
        // recorder opens.
        if (perms == null || perms.isEmpty() || perms.size() != 1) {
            return;
        }

        if (perms.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
            showRecordDialog();
        }
    }

    @Override
    public void onPhotoPicked(Uri uri, String filePath) {
        super.onPhotoPicked(uri, filePath);
        this.photoPath = filePath;
        Logger.d(TAG, "photoFilePath:" + filePath);

        // The picked local file is shown as the avatar preview right away; it is uploaded only on
        // save.
        loadAvatar(photoPath);
    }

    private void onNicknameClick(View view) {
        // Opens prefilled with the current nickname, capped at 16 characters.
        new InputDialog(this)
                .setTitle(getResources().getString(StringIds.nicknameTitle))
                .setText(binding.nicknameText.getText().toString())
                .setMaxLength(16)
                .setOnConfirmListener(this::onNicknameConfirmed)
                .show();
    }

    private void onAgeClick(View view) {
        String curAge = binding.ageText.getText().toString();
        // Falls back to 18 when the age text doesn't parse, for example when it is empty.
        int currentAge = 18;
        try {
            currentAge = Integer.parseInt(curAge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        new NumberPickDialog(this)
                .setRange(99, 18, currentAge)
                .setTitle(getResources().getString(StringIds.ageTitle))
                .setOnPickListener(this::onAgeSelected)
                .show();
    }

    /**
     * A static class holding a weak reference, so a pending download does not keep a finished
     * activity in memory.
     */
    private static final class VoiceDownloadListener extends DownloadCallback {

        private final WeakReference<ShinyEditProfileActivity> activityRef;
        private String audioUrl;

        private VoiceDownloadListener(ShinyEditProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            final ShinyEditProfileActivity activity = activityRef.get();
            // Results for any URL other than the last requested one, compared case-insensitively,
            // are ignored, and so are results that arrive after the activity has been collected.
            if (task.getUrl().equalsIgnoreCase(audioUrl) && activity != null) {
                activity.binding.voiceLoading.setVisibility(View.GONE);
                activity.playVoiceIntro();
            }
        }

        @Override
        public void onFailure(DownloadTask task, Throwable throwable) {
            final ShinyEditProfileActivity activity = activityRef.get();
            if (task.getUrl().equalsIgnoreCase(audioUrl) && activity != null) {
                activity.binding.voiceLoading.setVisibility(View.GONE);
                ToastUtils.show(activity, "Download failed, please retry again.", Toast.LENGTH_SHORT);
            }
        }
    }

    private static final class AudioStopListener implements AudioPlayer.AudioStopCallback {

        private final WeakReference<ShinyEditProfileActivity> activityRef;
        private String audioPath;

        private AudioStopListener(ShinyEditProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAudioStop(String path, boolean completed) {
            final ShinyEditProfileActivity activity = activityRef.get();
            // The wave stops only when the stopped path matches the file this screen last started.
            if (path.equalsIgnoreCase(audioPath) && activity != null) {
                activity.binding.voiceWave.stopWave();
            }
        }
    }
}
