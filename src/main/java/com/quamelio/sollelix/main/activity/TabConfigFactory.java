/*
 * Builds the TabConfig for the bottom bar from string and color resources of the context given at
 * construction. Each TabItem gets an id, a label, the shared g5, jy and jx colors, two drawables,
 * a fragment class, optional arguments and two trailing strings. When FeatureGate is enabled the
 * bar has three tabs: nearby, chats and me. Otherwise it has five: recommend, nearby, video, chats
 * and me. A tab's index therefore depends on the gate.
 */
package com.quamelio.sollelix.main.activity;

import android.content.Context;
import android.os.Bundle;

import com.sollelix.android.common.utils.FeatureGate;
import com.module.message.msg_tab.fragment.MessageFragment;
import com.module.recommend.nearby.NearbyFragment;
import com.module.recommend.recommend_user.fragment.MainRecommendFragment;
import com.module.recommend.video.VideoFragment;
import com.module.user.me_tab.MeFragment;
import com.shiny.android.R;

import java.util.Arrays;

/**
 * 生成底部tab配置：
 * 开关打开时隐藏推荐和视频tab
 * 否则显示完整的tab列表
 */

public final class TabConfigFactory {

    /**
     * Kept so every build can read resources, so the context must still be usable when buildConfig
     * runs.
     */
    private Context context;

    public TabConfigFactory(Context context) {
        this.context = context;
    }

    /**
     * Each create method returns a new TabItem, so the gated and ungated lists can share these
     * builders. Nearby passes empty trailing strings, while chats and me pass "recommd" with
     * "message" or "me".
     */
    private TabItem createNearbyTab() {
        return new TabItem(
                "nearby",
                resolveString(R.string.xv),
                resolveColor(R.color.g5),
                R.drawable.a7l,
                R.drawable.a7k,
                resolveColor(R.color.jy),
                resolveColor(R.color.jx),
                NearbyFragment.class,
                null,
                "",
                ""
        );
    }

    private TabItem createChatsTab() {
        return new TabItem(
                "chats",
                resolveString(R.string.xs),
                resolveColor(R.color.g5),
                R.drawable.a7j,
                R.drawable.a7i,
                resolveColor(R.color.jy),
                resolveColor(R.color.jx),
                MessageFragment.class,
                null,
                "recommd",
                "message"
        );
    }

    private TabItem createMeTab() {
        return new TabItem(
                "me",
                resolveString(R.string.xu),
                resolveColor(R.color.g5),
                R.drawable.a7h,
                R.drawable.a7g,
                resolveColor(R.color.jy),
                resolveColor(R.color.jx),
                MeFragment.class,
                null,
                "recommd",
                "me"
        );
    }

    private String resolveString(int resId) {
        return context.getResources().getString(resId);
    }

    private int resolveColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public final TabConfig buildConfig() {
        final TabConfig config = new TabConfig();
        // selectedPosition starts at -1, which matches no tab index, while initialPosition points
        // at the first tab.
        config.selectedPosition = -1;
        config.initialPosition = 0;
        if (FeatureGate.isEnabled()) {
            config.tabs = Arrays.asList(
                    createNearbyTab(),
                    createChatsTab(),
                    createMeTab()
            );
        } else {
            // Only the recommend tab gets arguments: a Bundle whose "args_tab_ids" holds the
            // single id "recommend_list". Every other tab passes null.
            String[] tabIds = {"recommend_list"};
            Bundle args = new Bundle();
            args.putStringArray("args_tab_ids", tabIds);
            // List order sets the indices: recommend 0, nearby 1, video 2, chats 3, me 4. With the
            // gate enabled, chats is index 1 and me is index 2 instead.
            config.tabs = Arrays.asList(
                    new TabItem("recommend",
                            resolveString(R.string.xw),
                            resolveColor(R.color.g5),
                            R.drawable.a7n,
                            R.drawable.a7m,
                            resolveColor(R.color.jy),
                            resolveColor(R.color.jx),
                            MainRecommendFragment.class,
                            args,
                            "",
                            ""),
                    createNearbyTab(),
                    new TabItem("video",
                            resolveString(R.string.xx),
                            resolveColor(R.color.g5),
                            R.drawable.a7w,
                            R.drawable.a7v,
                            resolveColor(R.color.jy),
                            resolveColor(R.color.jx),
                            VideoFragment.class,
                            null,
                            "",
                            ""),
                    createChatsTab(),
                    createMeTab()
            );
        }
        return config;
    }
}
