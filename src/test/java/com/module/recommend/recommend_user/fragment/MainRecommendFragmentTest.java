/*
 * Drives the recommend tab end to end against the StubServer: it hosts the fragment with one tab
 * id and waits for three recommended rows. It then swaps the /recommend/users handler for one that
 * fails, so a pull-to-refresh shows the retry text, an error toast and an empty list. It puts the
 * saved handler back and taps retry to reload the rows. Finally it opens a profile from the second
 * row and steps to the next profile with the next button.
 */
package com.module.recommend.recommend_user.fragment;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.module.recommend.R;
import com.module.recommend.databinding.ModuleRecommendFragmentBinding;
import com.module.recommend.nearby.NearbyFragmentTest;
import com.module.user.profile.ShinyProfileActivity;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainRecommendFragmentTest {

    @Test
    public void recommendedUsersRefreshRetryAndOpenProfilesThatStepThroughThem() throws Exception {
        // The server, host setup and login come first, so the fragment finds a session when it
        // loads.
        StubServer server = TestEnv.server();
        TestEnv.hostInit();
        TestEnv.login();
        Bundle args = new Bundle();
        // A single tab id, so the fragment is built with just the recommend list.
        args.putStringArray("args_tab_ids", new String[]{"recommend_list"});
        MainRecommendFragment frag = new MainRecommendFragment();
        frag.setArguments(args);
        TestEnv.host(frag);
        ModuleRecommendFragmentBinding b = frag.binding;
        // The rows load asynchronously, so the test polls until the list has three children.
        await(() -> b.recyclerView.getChildCount() == 3);
        // The nickname, age and online flag of the first row go into one string, so a single
        // assertEquals checks all three, for example "Priya 24 true".
        assertEquals("Priya 24 true", text(b, R.id.tv_nick_name) + " " + text(b, R.id.tv_age) + " " + b.recyclerView.getChildAt(0).findViewById(R.id.tv_online).isShown());

        // The failing handler replaces the real one; the returned handler is kept so the retry
        // below can succeed.
        StubServer.Api users = server.api("/recommend/users", call -> {
            throw new StubServer.ApiException(500, "Recommendations are down");
        });
        TestEnv.pull(b.swipeRefresh);
        // Waits for both the retry text and the end of the refresh, because the toast and the
        // empty list are checked only after the failed load has finished.
        await(() -> b.retryText.isShown() && !b.swipeRefresh.isRefreshing());
        assertEquals("Recommendations are down 0", ShadowToast.getTextOfLatestToast() + " " + b.recyclerView.getChildCount());
        // The saved handler goes back before retry is clicked; without it the retry would fail
        // again.
        server.api("/recommend/users", users);
        b.retryText.performClick();
        await(() -> !b.retryText.isShown() && b.recyclerView.getChildCount() == 3);

        b.recyclerView.getChildAt(1).performClick();
        // The profile activity is built from the intent that NearbyFragmentTest.started() supplies
        // after the row click.
        Activity profile = Robolectric.buildActivity(ShinyProfileActivity.class, NearbyFragmentTest.started()).setup().get();
        await(() -> profile.findViewById(com.module.user.R.id.next_button).isShown());
        profile.findViewById(com.module.user.R.id.next_button).performClick();
        Activity next = Robolectric.buildActivity(ShinyProfileActivity.class, NearbyFragmentTest.started()).setup().get();
        // The next profile is the one after the clicked row, which the test identifies by the
        // nickname Arjun.
        await(() -> "Arjun".equals(((TextView) next.findViewById(com.module.user.R.id.nick_name_text)).getText().toString()));
    }

    /**
     * Reads a TextView by id from the first row only (child 0), whatever id is passed.
     */
    private static CharSequence text(ModuleRecommendFragmentBinding b, int id) {
        return ((TextView) b.recyclerView.getChildAt(0).findViewById(id)).getText();
    }
}
