/*
 * Drives the hot-shows video pager, attached through TestEnv.host, against the server state:
 * playback and preloading, likes, profile and chat links, the free-play limit, the end-of-list
 * prompt, and call errors. setUp finds the user, the videos object and its first entry, and routes
 * profile and chat to BaseActivity. It then calls tearDown, so the same baseline holds before and
 * after every test. open waits until the adapter has the expected page count. drag and swipe send
 * raw touch events to the pager's inner RecyclerView and let the main looper run for two seconds
 * so the page settles.
 */
package com.module.recommend.hotshows;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.R;
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBinding;
import com.quamelio.media.player.VideoPlayerManager;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.global.user.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotshowsFragTest {
    private StubServer server;
    /**
     * Server object holding "list", "calls" and "plays"; first is list entry 0.
     */
    private JSONObject videos;
    private JSONObject first;
    private JSONObject me;
    /**
     * The activity of the last open, used to read started activities and results.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        TestEnv.hostInit();
        me = server.state.getJSONObject("users").getJSONObject(String.valueOf(TestEnv.login().user_id));
        TestEnv.route("/activity_user/user_profile", BaseActivity.class);
        TestEnv.route("/activity_message/chat", BaseActivity.class);
        videos = server.state.getJSONObject("videos");
        first = videos.getJSONArray("list").getJSONObject(0);
        tearDown();
    }

    /** A user without VIP or coins, the seed's first video, no calls or plays, the server's settings as seeded. */
    @After
    public void tearDown() throws Exception {
        // Five free plays unless a test sets fewer.
        TestEnv.settings("{video_rcmd:{video_rcmd_free_times:5}}");
        me.put("vip_expire_time", 0).put("available_coin", 0);
        // The app-side login user is reset as well as the server record, because both carry
        // vip_expire_time.
        UserHelper.getLoginUser().vip_expire_time = 0;
        // Empty arrays so the call and play counts in tests start from zero.
        videos.put("calls", new JSONArray()).put("plays", new JSONArray());
        // Restores the id, likes and liked_by of list entries 0 and 3, which tests change.
        first.put("video_id", 1).put("likes", 12).put("liked_by", new JSONObject());
        videos.getJSONArray("list").getJSONObject(3).put("likes", 20).put("liked_by", new JSONObject());
    }

    @Test
    public void feedPlaysPreloadsRecordsLikesOpensChatAndProfile() throws Exception {
        HotshowsFrag frag = new HotshowsFrag();
        ModuleRecommendHotshowsFragBinding b = open(frag, 3);
        // Page 0 shows entry 0, whose likes tearDown set to 12.
        assertEquals("Priya 24 12 likes", b.tvNickName.getText() + " " + b.tvAge.getText() + " " + likes(b, 0));

        b.ivLike.performClick();
        // The like raises the server count from 12 to 13 and records this user in liked_by.
        await(() -> first.optInt("likes") == 13);
        assertFalse(b.ivLike.isEnabled());
        assertTrue(first.getJSONObject("liked_by").has(me.getString("user_id")));
        b.ivAvatar.performClick();
        assertEquals("user_id 300001", started("user_id"));
        b.btnChat.performClick();
        assertEquals("conversationIdentify 300001", started("conversationIdentify"));

        // The finger moves from y 400 to 100 without lifting; at that point the next video's URL
        // is a key in the player's private "preloaded" map, whose toString prints entries as
        // key=value.
        drag(b, MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 250, MotionEvent.ACTION_MOVE, 100);
        Field preloaded = VideoPlayerManager.class.getDeclaredField("preloaded");
        preloaded.setAccessible(true);
        assertTrue(preloaded.get(VideoPlayerManager.getInstance()).toString().contains(server.url() + "/videos/2.mp4="));
        // Lifting the finger completes the swipe onto page 1.
        drag(b, MotionEvent.ACTION_UP, 100);
        assertEquals("Meera", b.tvNickName.getText().toString());
        b.viewpager2.setCurrentItem(0, false);
        first.put("likes", 40);
        // After the server count changes to 40, a pull-to-refresh must bring page 0 up to date.
        TestEnv.pull(b.refreshLayout);
        await(() -> "40 likes".equals(likes(b, 0)));

        host.getSupportFragmentManager().beginTransaction().remove(frag).commitNow();
        // Removing the fragment flushes its play records; there are six because pages 0, 1 and 0
        // each log a start (false) and a completion (true).
        await(() -> videos.optJSONArray("plays").length() == 6);
        String plays = "";
        for (int i = 0; i < 6; i++) {
            JSONObject play = videos.getJSONArray("plays").getJSONObject(i);
            plays += play.getString("video_url").replace(server.url() + "/videos/", "") + play.get("completed") + " ";
        }
        assertEquals("1.mp4false 1.mp4true 2.mp4false 2.mp4true 1.mp4false 1.mp4true ", plays);
    }

    @Test
    public void oneUsersVideosWithBackButtonNoLimitNoLoadMore() throws Exception {
        // No free plays, yet a single user's videos must show no limit view.
        TestEnv.settings("{video_rcmd:{video_rcmd_free_times:0}}");
        UserEntity user = new UserEntity();
        user.user_id = 300001;
        Bundle args = new Bundle();
        // With user_info set, the pager holds only that user's videos, two pages here.
        args.putParcelable("user_info", user);
        HotshowsFrag frag = new HotshowsFrag();
        frag.setArguments(args);
        ModuleRecommendHotshowsFragBinding b = open(frag, 2);
        for (Lifecycle.State state : new Lifecycle.State[]{Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            // Caps the fragment at STARTED, then RESUMED, the same lifecycle change as hiding and
            // showing the tab, with the looper idled after each step.
            host.getSupportFragmentManager().beginTransaction().setMaxLifecycle(frag, state).commitNow(); // tab hidden, shown
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("playing again", page(b, 0).findViewById(R.id.iv_play).isShown());
        swipe(b);
        // 20 matches the likes tearDown restores on list entry 3, and the count staying at 2 shows
        // that no more pages load.
        assertEquals("20 likes 2", likes(b, 1) + " " + pages(b));
        b.ivLike.performClick();
        HotShowsAdapter adapter = (HotShowsAdapter) b.viewpager2.getAdapter();
        await(() -> adapter.getItem(1).likes == 21);
        // The like changes item 1 only; item 0 keeps the 12 likes restored on entry 0.
        assertEquals("her other video keeps its likes", 12, adapter.getItem(0).likes);
        assertFalse(page(b, 1).findViewById(R.id.iv_play).isShown());
        b.ivAvatar.performClick();
        // In this mode the avatar opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        b.backBtn.performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void pastTheFreePlaysTheVipTopupUnlocksTheVideo() throws Exception {
        // One free play, so the second page is locked.
        TestEnv.settings("{video_rcmd:{video_rcmd_free_times:1}}");
        ModuleRecommendHotshowsFragBinding b = open(new HotshowsFrag(), 3);
        swipe(b);
        assertTrue(page(b, 1).findViewById(R.id.limit_view).isShown());
        confirm("You have watched all your free videos. Become VIP to watch them all.");
        Intent topup = shadowOf(host).getNextStartedActivityForResult().intent;
        // Expects the VIP top-up screen with formType 17.
        assertEquals("com.module.user.topup.ShinyTopupActivity true 17", topup.getComponent().getClassName() + " "
                + topup.getBooleanExtra("isVipTopup", false) + " " + topup.getIntExtra("formType", 0));
        // RESULT_OK with no data is enough for the page to unlock and start playing.
        shadowOf(host).receiveResult(topup, Activity.RESULT_OK, null);
        await(() -> !page(b, 1).findViewById(R.id.limit_view).isShown() && !page(b, 1).findViewById(R.id.iv_play).isShown());
    }

    @Test
    public void swipingPastTheLastVideoOffersTheRecommendTab() throws Exception {
        ModuleRecommendHotshowsFragBinding b = open(new HotshowsFrag(), 3);
        swipe(b);
        swipe(b);
        // The second swipe reaches page 2, and loading more raises the page count from 3 to 4.
        await(() -> pages(b) == 4);
        swipe(b);
        // A third swipe lands on page 3, the last.
        assertEquals(3, b.viewpager2.getCurrentItem());
        // Swipes again inside await until an alert appears, since the test does not fix how many
        // swipes that takes.
        await(() -> {
            swipe(b);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        confirm("No more videos for now. Meet the people recommended to you?");
    }

    @Test
    public void callErrorsOpenTheTopupOrShowTheMessage() throws Exception {
        ModuleRecommendHotshowsFragBinding b = open(new HotshowsFrag(), 3);
        // An unknown video id makes the call fail with the server's message.
        first.put("video_id", 9);
        b.btnAction.performClick();
        await(() -> "No such video".equals(ShadowToast.getTextOfLatestToast()));
        first.put("video_id", 1);
        String topups = "";
        // An expiry of 0 or 1 ms counts as no VIP and opens the VIP top-up; Long.MAX_VALUE opens
        // the coin top-up instead.
        for (long expiry : new long[]{0, 1, Long.MAX_VALUE}) {
            me.put("vip_expire_time", expiry);
            b.btnAction.performClick();
            await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
            topups += shadowOf(host).getNextStartedActivityForResult().intent.getBooleanExtra("isVipTopup", false) + " ";
        }
        assertEquals("true true false ", topups);
        me.put("available_coin", 150);
        b.btnAction.performClick();
        b.btnAction.performClick();
        // 150 coins pay for two calls.
        await(() -> videos.optJSONArray("calls").length() == 2);
        b.btnAction.performClick();
        await(() -> "You have made all your video calls for now".equals(ShadowToast.getTextOfLatestToast()));
        // The third press reaches the call limit; 150 − 30 = 120 was charged, 60 per call, and the
        // first call went to 300001.
        assertEquals("30 300001", me.get("available_coin") + " " + videos.getJSONArray("calls").getJSONObject(0).get("to"));
    }

    private ModuleRecommendHotshowsFragBinding open(HotshowsFrag frag, int pages) {
        host = TestEnv.host(frag);
        // Waits because the first page of videos loads asynchronously.
        await(() -> pages(frag.binding) == pages);
        return frag.binding;
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the handlers of the positive button run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(String key) {
        // getNextStartedActivity consumes the intent, so each call reads the next one; a missing
        // extra reads as 0.
        return key + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra(key, 0);
    }

    private static int pages(ModuleRecommendHotshowsFragBinding b) {
        return b.viewpager2.getAdapter().getItemCount();
    }

    private static View page(ModuleRecommendHotshowsFragBinding b, int position) {
        // ViewPager2's only child is its RecyclerView; this returns null for a position that is
        // not laid out.
        return ((RecyclerView) b.viewpager2.getChildAt(0)).getLayoutManager().findViewByPosition(position);
    }

    private static String likes(ModuleRecommendHotshowsFragBinding b, int position) {
        return ((TextView) page(b, position).findViewById(R.id.tv_likes)).getText().toString();
    }

    private static void swipe(ModuleRecommendHotshowsFragBinding b) {
        drag(b, MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 250, MotionEvent.ACTION_MOVE, 100, MotionEvent.ACTION_UP, 100);
    }

    /** A finger moving up the pager (actions and their heights), then the pager settles. */
    private static void drag(ModuleRecommendHotshowsFragBinding b, int... actionsAndYs) {
        for (int i = 0; i < actionsAndYs.length; i += 2) {
            // Events share down time 0 and go at x 100; i rises by 2, so event times go 0, 10, 20
            // ms, and falling y values move the finger up, which advances the vertical pager.
            b.viewpager2.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, i * 5, actionsAndYs[i], 100, actionsAndYs[i + 1], 0));
        }
        // Two seconds of looper time let the settle animation and any loads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
