package com.module.user;

/**
 * Resource ids of the user module under the names its screens use.
 */
public final class AppResources {

    public static final class LayoutIds {
    }

    public static final class ViewIds {
    }

    public static final class StringIds {
    }

    public static final class DrawableIds {
    }

    public static final class ColorIds {
    }

    public static final class layout {
        public static final int item_label = R.layout.item_label;
        public static final int module_user_activity_label = R.layout.module_user_activity_label;
        public static final int module_user_activity_register = R.layout.module_user_activity_register;
    }

    public static final class id {
        public static final int tv_label_name = R.id.tv_label_name;
        public static final int iv_label_check = R.id.iv_label_check;
    }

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

    public static final class string {
        public static final int label_select_limit = R.string.label_select_limit;
        public static final int label_select_empty = R.string.label_select_empty;
        public static final int nickname_empty = R.string.nickname_empty;
        public static final int select_age = R.string.select_age;
        public static final int edit_nickname = R.string.edit_nickname;
    }
}
