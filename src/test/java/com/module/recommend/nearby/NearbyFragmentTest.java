/*
 * Tests the nearby list fragment attached to a plain BaseActivity: load errors and retry, the
 * empty state, avatar routing under the feature gate, and how call buttons choose between chat,
 * top-up and a matched call. setUp logs in and builds the host; each test calls open to attach a
 * new fragment, and row waits for a view holder before returning its item view. tearDown destroys
 * the host and resets VIP, coins and the busy flag on user 99002. The static helpers row, started
 * and gate are public and use no fields.
 */
package com.module.recommend.nearby;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.module.recommend.R;
import com.shiny.android.TestEnv;
import com.sollelix.android.common.utils.FeatureGate;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.feature.FeatureSetEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.EntityParser;
import com.sollelix.android.protocols.base.ProtocolManager;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.stream.IntStream;

/** The nearby tab in a delegate BaseActivity: Mia 0.8km, Ava 3.2km, Leo 5.1km (offline). */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {
    JSONObject users, me;
    ActivityController<BaseActivity> host;
    /**
     * Made anew by each open, so list() and row read the fragment the test attached.
     */
    NearbyFragment fragment;

    public static View row(RecyclerView list, int position) {
        // Holders are bound asynchronously, so this waits until one exists for the position.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent started() {
        Intent[] next = new Intent[1];
        // Consumes each started intent, so consecutive calls return consecutive starts.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void gate(boolean on) throws Exception {
        // set on the server and in the app at once: a fetch still in flight can't undo it
        TestEnv.server().state.getJSONObject("features").put("video_rcmd", on ? 0 : 1);
        var features = FeatureConfigManager.class.getDeclaredField("features");
        features.setAccessible(true);
        // Writes the parsed server features into FeatureConfigManager's private field, so the app
        // sees the change without a fetch.
        features.set(FeatureConfigManager.getInstance(), EntityParser.parse(TestEnv.server().state.getJSONObject("features"), FeatureSetEntity.class));
        assertEquals(on, FeatureGate.isEnabled());
    }

    @Before
    public void setUp() throws Exception {
        users = TestEnv.server().state.getJSONObject("users");
        TestEnv.hostInit();
        // Users are keyed by the id as a string.
        me = users.getJSONObject("" + TestEnv.login().user_id);
        host = Robolectric.buildActivity(BaseActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        host.pause().stop().destroy();
        me.put("vip_expire_time", 0).put("available_coin", 0);
        // Clears the busy flag that callsFallBackToMatchOrChat sets on 99002.
        users.getJSONObject("99002").remove("busy");
        UserHelper.getLoginUser().vip_expire_time = 0;
    }

    private void open() {
        fragment = new NearbyFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private View row(int position) {
        return row(list(), position);
    }

    private RecyclerView list() {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText() + " ";
    }

    @Test
    public void listsErrorEmptyAndRetry() throws Exception {
        String token = ProtocolManager.getInstance().getToken();
        // A token the server rejects makes the first load fail into the retry view.
        ProtocolManager.getInstance().setToken("expired");
        open();
        View retry = fragment.requireView().findViewById(R.id.btn_retry);
        await(retry::isShown);
        assertEquals("Please log in", ShadowToast.getTextOfLatestToast());
        // Restores the real token so the retry succeeds.
        ProtocolManager.getInstance().setToken(token);
        retry.performClick();
        // The first child of the retry button's grandparent is the loading view, shown while the
        // retry runs.
        assertTrue(((ViewGroup) retry.getParent().getParent()).getChildAt(0).isShown()); // loading
        View mia = row(0), leo = row(2);
        // Row 0 shows its distance and online marker, and row 2 is offline.
        assertEquals("Mia 22 0.8km true Leo false", text(mia, R.id.tv_nick_name) + text(mia, R.id.tv_age) + text(mia, R.id.tv_distance)
                + mia.findViewById(R.id.tv_online).isShown() + " " + text(leo, R.id.tv_nick_name) + leo.findViewById(R.id.tv_online).isShown());

        String[] near = {"99001", "99002", "99003"};
        for (String id : near) {
            // Renames each distance field to "d"; the refresh below must then show the empty view,
            // and the loop after it renames them back.
            users.getJSONObject(id).put("d", users.getJSONObject(id).remove("distance"));
        }
        SwipeRefreshLayout swipe = fragment.requireView().findViewById(R.id.swipe_refresh_layout);
        // Starts the spinner first so the later assert shows the fragment turned it off.
        swipe.setRefreshing(true);
        TestEnv.pull(swipe);
        View empty = fragment.requireView().findViewById(R.id.tv_empty);
        await(empty::isShown);
        for (String id : near) {
            users.getJSONObject(id).put("distance", users.getJSONObject(id).remove("d"));
        }
        assertFalse("refresh ended", swipe.isRefreshing());
        ((View) empty.getParent()).performClick();
        await(() -> list().isShown() && list().getAdapter().getItemCount() == 3);
    }

    @Test
    public void avatarOpensProfileOrChat() throws Exception {
        open();
        for (boolean on : new boolean[]{false, true}) {
            gate(on);
            row(0).findViewById(R.id.iv_avatar).performClick();
            // Gate off opens the profile by user_id, and gate on opens chat; row 0 is 99002 both
            // times.
            assertEquals(99002, started().getIntExtra(on ? "conversationIdentify" : "user_id", 0));
        }
        // Turns the gate off again, since the feature state outlives the test.
        gate(false);
    }

    private String topup(int view) {
        row(0).findViewById(view).performClick();
        Intent topup = started();
        // Missing extras read as 0, -1 and false, so a top-up without a hostId shows 0 only
        // through formType.
        return topup.getIntExtra("formType", 0) + " " + topup.getIntExtra("hostId", -1) + " " + topup.getBooleanExtra("isVipTopup", false);
    }

    @Test
    public void callsFallBackToMatchOrChat() throws Exception {
        open();
        // Voicing an offline user brings up a dialog whose negative button opens chat with 99003.
        row(2).findViewById(R.id.iv_voice_call).performClick(); // Leo is offline
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Leo can't"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(99003, started().getIntExtra("conversationIdentify", 0));

        // no VIP: a message to Mia, then the VIP top-up for video (12)
        assertEquals("12 0 true", topup(R.id.iv_video_call));
        // Waits for the local database to hold a delivered message to 99002, the newest one read
        // back.
        await(() -> MessageDatabase.getInstance().page(UserHelper.getUserId(), 99002, Long.MAX_VALUE, 1).stream().anyMatch(m -> m.getState() == CMessage.STATE_DONE));
        // VIP, no coins: the coin top-up for voice (13) with Mia
        me.put("vip_expire_time", UserHelper.getLoginUser().vip_expire_time = System.currentTimeMillis() + 86400000L);
        assertEquals("13 99002 false", topup(R.id.iv_voice_call));

        // with coins, Mia busy: the fallback dialog's confirm matches Ava and places the call
        me.put("available_coin", 100);
        users.getJSONObject("99002").put("busy", true);
        // Counts calls and events first, so only those made by this click are checked.
        JSONArray calls = TestEnv.server().state.getJSONObject("call").getJSONArray("calls");
        int placed = calls.length();
        JSONArray events = TestEnv.server().state.getJSONArray("events");
        int logged = events.length();
        row(0).findViewById(R.id.iv_video_call).performClick();
        // Waits for a new alert, not the offline dialog still held in dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> calls.length() == placed + 1 // and the app has had the match's answer, which it logs
                && IntStream.range(logged, events.length()).anyMatch(i -> "success".equals(events.optJSONObject(i).optString("value"))));
        // The matched call goes to 99001, not the busy 99002.
        assertEquals(99001, calls.getJSONObject(placed).getInt("to_id"));
    }
}
