/*
 * Hosts the video tab and waits until it has exactly one child fragment, a HotshowsFrag whose
 * nickname view shows Priya, the first feed entry.
 */
package com.module.recommend.video;

import static com.shiny.android.TestEnv.await;

import com.module.recommend.hotshows.HotshowsFrag;
import com.shiny.android.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void theVideoTabHostsTheFeed() {
        TestEnv.server();
        TestEnv.hostInit();
        TestEnv.login();
        VideoFragment tab = new VideoFragment();
        TestEnv.host(tab);
        // The child fragment and its binding appear asynchronously, so the count and the nickname
        // are polled together.
        await(() -> tab.getChildFragmentManager().getFragments().size() == 1
                && "Priya".contentEquals(((HotshowsFrag) tab.getChildFragmentManager().getFragments().get(0)).binding.tvNickName.getText()));
    }
}
