/*
 * Owns one dynamics list and one adapter. bind attaches them to a profile binding, setProfile
 * supplies the nickname shown on every row, and setDynamicList or appendDynamicList replace or
 * extend the rows. bind must come before updateOffset, which reads the binding.
 */
package com.module.user.profile;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.module.user.R;
import com.module.user.databinding.ModuleUserProfileActivityBinding;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.BaseAdapterHelper;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the dynamics list and fades the avatar as the profile header collapses.
 */
public class ProfileBinder {
    /**
     * The same list instance is handed to the adapter after each change.
     */
    private final List<UserDynamicList.DynamicEntity> dynamics = new ArrayList<>();
    private final AbsRecyclerAdapter<UserDynamicList.DynamicEntity> adapter;
    private ModuleUserProfileActivityBinding binding;
    private String nickName;

    public ProfileBinder(Activity activity, ProfileLoader loader) {
        adapter = new AbsRecyclerAdapter<UserDynamicList.DynamicEntity>(activity) {
            @Override
            public int getLayoutId(UserDynamicList.DynamicEntity item) {
                return R.layout.module_user_item_dynamic;
            }

            @Override
            public void convert(BaseAdapterHelper holder, UserDynamicList.DynamicEntity item, int position) {
                // nickName is read when a row binds, so setProfile changes only rows bound after
                // it.
                holder.setText(R.id.dynamic_name, nickName).setText(R.id.dynamic_content, item.content);
            }
        };
    }

    public void bind(ModuleUserProfileActivityBinding binding) {
        this.binding = binding;
        binding.dynamicList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        binding.dynamicList.setAdapter(adapter);
    }

    /**
     * The app bar's offset: 0 expanded, minus its scroll range collapsed.
     */
    public void updateOffset(int offset) {
        // Alpha runs from 1 when expanded to 0 when collapsed: with a range of 300 and an offset
        // of -150 it is 1 + (-150 / 300) = 0.5. Math.max keeps the divisor at least 1 when the
        // range is 0.
        binding.avatarImage.setAlpha(1f + offset / (float) Math.max(1, binding.appBarLayout.getTotalScrollRange()));
    }

    public void setProfile(UserProfileEntity profile) {
        nickName = profile.user_info.nick_name;
    }

    public void setDynamicList(UserDynamicList list) {
        // Clearing first lets refresh and the next page share one path.
        dynamics.clear();
        appendDynamicList(list);
    }

    public void appendDynamicList(UserDynamicList list) {
        if (list != null) {
            dynamics.addAll(list.list);
        }
        adapter.setData(dynamics);
    }
}
