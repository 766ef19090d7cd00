/*
 * Copies resource ids of the user module into nested classes of int constants. The grouped classes
 * are LayoutIds, ViewIds, StringIds, DrawableIds and ColorIds; the lower-case ones are layout, id,
 * drawable, color and string, named like R's own groups. Each constant only copies an R field, so
 * renaming or removing a resource breaks the line that copies it here. A constant's name need not
 * match its resource's name.
 */
package com.module.user;

/**
 * Resource ids of the user module under the names its screens use.
 */
public final class AppResources {

    /**
     * Layout ids; the top-up names match their resources exactly.
     */
    public static final class LayoutIds {
        // top-up
        public static final int module_user_shiny_topup_activity = R.layout.module_user_shiny_topup_activity;
        public static final int module_user_topup_coin_fragment = R.layout.module_user_topup_coin_fragment;
        public static final int dialog_topup_vip = R.layout.dialog_topup_vip;
        public static final int item_topup_vip_privilege = R.layout.item_topup_vip_privilege;
        public static final int item_topup_vip_package = R.layout.item_topup_vip_package;
        /**
         * Unlike the names around them, activityEditProfile and itemProfileTag are renamed: they
         * point at module_user_activity_edit_profile and module_user_item_tag.
         */
        public static final int activityEditProfile = R.layout.module_user_activity_edit_profile;
        public static final int itemProfileTag = R.layout.module_user_item_tag;
        public static final int module_user_profile_activity = R.layout.module_user_profile_activity;
        public static final int module_user_item_private_photo = R.layout.module_user_item_private_photo;
        public static final int module_user_item_gift = R.layout.module_user_item_gift;
        /**
         * Same layout as itemProfileTag above, since both give R.layout.module_user_item_tag;
         * pointing one elsewhere leaves the other unchanged.
         */
        public static final int module_user_item_tag = R.layout.module_user_item_tag;
    }

    /**
     * View ids. An id is not tied to one layout, so each constant here works with any layout that
     * declares that id.
     */
    public static final class ViewIds {
        // top-up
        public static final int fragment_container = R.id.fragment_container;
        public static final int rv_vip_privileges = R.id.rv_vip_privileges;
        public static final int indicator_vip_privileges = R.id.indicator_vip_privileges;
        public static final int iv_privilege_icon = R.id.iv_privilege_icon;
        public static final int tv_privilege_name = R.id.tv_privilege_name;
        public static final int rv_vip_packages = R.id.rv_vip_packages;
        public static final int view_loading = R.id.view_loading;
        public static final int tv_vip_duration = R.id.tv_vip_duration;
        public static final int tv_vip_duration_unit = R.id.tv_vip_duration_unit;
        public static final int tv_vip_unit_price = R.id.tv_vip_unit_price;
        public static final int tv_vip_price = R.id.tv_vip_price;
        public static final int btn_buy = R.id.btn_buy;
        public static final int iv_close = R.id.iv_close;
        /**
         * Another name for R.id.tv_tag, which tv_tag below also gives.
         */
        public static final int tagText = R.id.tv_tag;
        public static final int profile_head = R.id.profile_head;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_lock = R.id.iv_lock;
        public static final int tv_quantity = R.id.tv_quantity;
        public static final int tv_tag = R.id.tv_tag;
        public static final int btn_retry = R.id.btn_retry;
        public static final int tv_empty = R.id.tv_empty;
    }

    /**
     * String ids: the top-up texts first, then the profile texts.
     */
    public static final class StringIds {
        // top-up
        public static final int module_user_btn_exit_topup = R.string.module_user_btn_exit_topup;
        public static final int module_user_btn_topup_leave = R.string.module_user_btn_topup_leave;
        public static final int module_user_btn_topup_stay = R.string.module_user_btn_topup_stay;
        public static final int module_user_recharge_help_text = R.string.module_user_recharge_help_text;
        /**
         * Six numbered titles. They match the six numbered ic_vip_privilege drawables in
         * DrawableIds by suffix only; nothing here pairs them.
         */
        public static final int vip_privilege_title_1 = R.string.vip_privilege_title_1;
        public static final int vip_privilege_title_2 = R.string.vip_privilege_title_2;
        public static final int vip_privilege_title_3 = R.string.vip_privilege_title_3;
        public static final int vip_privilege_title_4 = R.string.vip_privilege_title_4;
        public static final int vip_privilege_title_5 = R.string.vip_privilege_title_5;
        public static final int vip_privilege_title_6 = R.string.vip_privilege_title_6;
        public static final int vip_forever = R.string.vip_forever;
        public static final int vip_unit_months = R.string.vip_unit_months;
        public static final int vip_unit_days = R.string.vip_unit_days;
        public static final int vip_forever_price_desc = R.string.vip_forever_price_desc;
        public static final int vip_price_per_month_format = R.string.vip_price_per_month_format;
        public static final int vip_price_per_day_format = R.string.vip_price_per_day_format;
        /**
         * From here the names drop the profile_ prefix their resources carry: introTitle is
         * R.string.profile_intro_title, and so on down to profile_empty, which keeps it.
         */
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

    /**
     * Drawable ids: the six privilege icons, then the profile images under shortened names, such
     * as defaultAvatar for profile_default_avatar.
     */
    public static final class DrawableIds {
        // top-up
        public static final int ic_vip_privilege_1 = R.drawable.ic_vip_privilege_1;
        public static final int ic_vip_privilege_2 = R.drawable.ic_vip_privilege_2;
        public static final int ic_vip_privilege_3 = R.drawable.ic_vip_privilege_3;
        public static final int ic_vip_privilege_4 = R.drawable.ic_vip_privilege_4;
        public static final int ic_vip_privilege_5 = R.drawable.ic_vip_privilege_5;
        public static final int ic_vip_privilege_6 = R.drawable.ic_vip_privilege_6;
        public static final int defaultAvatar = R.drawable.profile_default_avatar;
        public static final int default_image = R.drawable.profile_default_image;
        public static final int bg_age_female = R.drawable.profile_bg_age_female;
        public static final int bg_age_male = R.drawable.profile_bg_age_male;
        public static final int ic_female = R.drawable.profile_ic_female;
        public static final int ic_male = R.drawable.profile_ic_male;
    }

    /**
     * Colors named by role rather than by resource: accent keeps its name, dialogTitle is
     * primary_dark and dialogItem is primary.
     */
    public static final class ColorIds {
        public static final int accent = R.color.accent;
        public static final int dialogTitle = R.color.primary_dark;
        public static final int dialogItem = R.color.primary;
        public static final int text_age_female = R.color.profile_text_age_female;
        public static final int text_age_male = R.color.profile_text_age_male;
        /**
         * Same resource as dialogItem, R.color.primary, so changing that color changes both.
         */
        public static final int voice_anim = R.color.primary;
    }

    /**
     * The lower-case classes from here repeat R's group names, so AppResources.layout.item_label
     * reads like R.layout.item_label. This one holds the label and register layouts.
     */
    public static final class layout {
        public static final int item_label = R.layout.item_label;
        public static final int module_user_activity_label = R.layout.module_user_activity_label;
        public static final int module_user_activity_register = R.layout.module_user_activity_register;
    }

    public static final class id {
        public static final int tv_label_name = R.id.tv_label_name;
        public static final int iv_label_check = R.id.iv_label_check;
    }

    /**
     * Two state pairs, a background and an icon, each selected and normal; the color class below
     * has the matching selected and normal text colors.
     */
    public static final class drawable {
        public static final int bg_label_selected = R.drawable.bg_label_selected;
        public static final int bg_label_normal = R.drawable.bg_label_normal;
        public static final int ic_label_selected = R.drawable.ic_label_selected;
        public static final int ic_label_normal = R.drawable.ic_label_normal;
    }

    public static final class color {
        public static final int label_text_selected = R.color.label_text_selected;
        public static final int label_text_normal = R.color.label_text_normal;
    }

    /**
     * Five strings of the label and register screens, each under the same name as its resource.
     */
    public static final class string {
        public static final int label_select_limit = R.string.label_select_limit;
        public static final int label_select_empty = R.string.label_select_empty;
        public static final int nickname_empty = R.string.nickname_empty;
        public static final int select_age = R.string.select_age;
        public static final int edit_nickname = R.string.edit_nickname;
    }
}
