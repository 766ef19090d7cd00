package com.module.user;

/**
 * Resource ids of the user module under the names its screens use.
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int activityEditProfile = R.layout.module_user_activity_edit_profile;
        public static final int itemProfileTag = R.layout.module_user_item_tag;
        public static final int module_user_profile_activity = R.layout.module_user_profile_activity;
        public static final int module_user_item_private_photo = R.layout.module_user_item_private_photo;
        public static final int module_user_item_gift = R.layout.module_user_item_gift;
        public static final int module_user_item_tag = R.layout.module_user_item_tag;
    }

    public static final class ViewIds {
        public static final int tagText = R.id.tv_tag;
        public static final int profile_head = R.id.profile_head;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_lock = R.id.iv_lock;
        public static final int tv_quantity = R.id.tv_quantity;
        public static final int tv_tag = R.id.tv_tag;
        public static final int btn_retry = R.id.btn_retry;
        public static final int tv_empty = R.id.tv_empty;
    }

    public static final class StringIds {
        public static final int introTitle = R.string.profile_intro_title;
        public static final int loading = R.string.profile_loading;
        public static final int saving = R.string.profile_saving;
        public static final int recordVoice = R.string.profile_record_voice;
        public static final int deleteVoice = R.string.profile_delete_voice;
        public static final int voiceIntroTitle = R.string.profile_voice_intro_title;
        public static final int recordFinished = R.string.profile_record_finished;
        public static final int loadProfileFailed = R.string.profile_load_profile_failed;
        public static final int voiceIntroHint = R.string.profile_voice_intro_hint;
        public static final int introHint = R.string.profile_intro_hint;
        public static final int nicknameTitle = R.string.profile_nickname_title;
        public static final int ageTitle = R.string.profile_age_title;
        public static final int status_online = R.string.profile_status_online;
        public static final int status_offline = R.string.profile_status_offline;
        public static final int profile_empty = R.string.profile_empty;
    }

    public static final class DrawableIds {
        public static final int defaultAvatar = R.drawable.profile_default_avatar;
        public static final int default_image = R.drawable.profile_default_image;
        public static final int bg_age_female = R.drawable.profile_bg_age_female;
        public static final int bg_age_male = R.drawable.profile_bg_age_male;
        public static final int ic_female = R.drawable.profile_ic_female;
        public static final int ic_male = R.drawable.profile_ic_male;
    }

    public static final class ColorIds {
        public static final int accent = R.color.accent;
        public static final int dialogTitle = R.color.primary_dark;
        public static final int dialogItem = R.color.primary;
        public static final int text_age_female = R.color.profile_text_age_female;
        public static final int text_age_male = R.color.profile_text_age_male;
        public static final int voice_anim = R.color.primary;
    }

    public static final class layout {
    }

    public static final class id {
    }

    public static final class drawable {
    }

    public static final class color {
    }

    public static final class string {
    }
}
