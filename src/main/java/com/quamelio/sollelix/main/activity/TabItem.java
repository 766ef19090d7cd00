package com.quamelio.sollelix.main.activity;

import android.os.Bundle;

/**
 * One bottom tab: its icons (selected and normal) and the fragment it shows, with arguments.
 * Title, colours and analytics labels come with it; the bar shows icons only.
 */
public class TabItem {
    public final int selectedIcon;
    public final int normalIcon;
    public final Class<?> fragmentClass;
    public final Bundle args;

    public TabItem(String key, String title, int color, int selectedIcon, int normalIcon, int selectedColor, int normalColor,
                   Class<?> fragmentClass, Bundle args, String statCategory, String statLabel) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
