/*
 * Checks the me tab inside a BasePermissionActivity for both user roles. setUp logs in and keeps
 * the server's record of the current user, and tests change that record directly to alter what the
 * tab loads. open adds a MeFragment; openAsAnchor first gives the record the anchor role and a
 * diamond balance, then returns the host header binding. Clicks are verified through the intents
 * Robolectric queues, which next takes one at a time, and tearDown restores the role, balance,
 * income and anchor flag.
 */
package com.module.user.me_tab;

import static android.Manifest.permission.RECORD_AUDIO;
import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.nearby.NearbyFragmentTest;
import com.module.user.R;
import com.module.user.databinding.ModuleUserFragmentHeadCommonBinding;
import com.module.user.databinding.ModuleUserFragmentHeadHostBinding;
import com.module.user.income.IncomeDetailActivity;
import com.module.user.profile.ShinyEditProfileActivity;
import com.module.user.profile.ShinyProfileActivity;
import com.module.user.task.TaskCallNewVipActivity;
import com.shiny.android.TestEnv;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.global.user.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The "me" tab in a BasePermissionActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * The logged-in user's record in the server state; tests write into it and the tab reads the
     * changes over the API.
     */
    private JSONObject me;
    private BasePermissionActivity activity;

    @Before
    public void setUp() throws Exception {
        TestEnv.hostInit();
        // The record is keyed by the user id as a string.
        me = TestEnv.server().state.getJSONObject("users").getJSONObject(String.valueOf(TestEnv.login().user_id));
    }

    @After
    public void tearDown() throws Exception {
        // Restores the role, balance and income and clears the anchor flag, so the next test
        // starts as a normal user with no diamonds.
        me.put("user_role", "normal").put("available_diamond", 0).remove("income");
        UserHelper.isAnchor = false;
    }

    private void open() {
        activity = Robolectric.buildActivity(BasePermissionActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right after
        // open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
    }

    /** Logs in as an anchor, then earns diamonds: the tab reads them from the server. */
    private ModuleUserFragmentHeadHostBinding openAsAnchor(int diamonds) throws Exception {
        // The role is set before the login call so the new session carries it; the balance is set
        // afterwards and read when the tab loads.
        me.put("user_role", "anchor");
        TestEnv.login();
        me.put("available_diamond", diamonds);
        open();
        // rank_layout exists only in the anchor header, so its binding is the host header binding.
        return DataBindingUtil.findBinding(activity.findViewById(R.id.rank_layout));
    }

    private Intent next() {
        // Each call takes the next queued start intent off the queue, so calls must follow the
        // order of the clicks.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search that checks a view's children before the view itself and returns the
     * first match, or null when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    @Test
    public void commonHeaderShowsUserAndUploadsVoice() throws Exception {
        me.put("intro", "Loves jazz").put("voice_intro", "");
        open();
        ModuleUserFragmentHeadCommonBinding head = DataBindingUtil.findBinding(activity.findViewById(R.id.me_head_common));
        await(() -> head.introText.getText().toString().equals("Loves jazz"));
        // Expected format is the nickname, then "ID:" followed by the user id.
        assertEquals(me.getString("nick_name") + " ID:" + me.getInt("user_id"), head.nicknameText.getText() + " " + head.userIdText.getText());
        // A normal user gets the common header, so the anchor-only rank row is absent.
        assertNull("not an anchor", activity.findViewById(R.id.rank_layout));
        head.profileLayout.performClick();
        Intent profile = next();
        assertEquals(ShinyProfileActivity.class.getName() + me.getInt("user_id"), profile.getComponent().getClassName() + profile.getIntExtra("user_id", 0));
        head.editButton.performClick();
        Intent edit = next();
        assertEquals(ShinyEditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the same current user object, not a copy.
        assertSame(UserHelper.getCurrentUser(), edit.getParcelableExtra("intent_editing_user_entity"));

        head.voiceButton.performClick();
        // The voice button asks for RECORD_AUDIO; the grant is applied and then the result is
        // delivered by hand, with 0 meaning granted.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(RECORD_AUDIO, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // As the microphone would.
        Files.write(new File(activity.getCacheDir(), "voice_intro.m4a").toPath(), new byte[]{1, 2, 3});
        // Changed elsewhere: the save brings it with 45111.
        me.put("intro", "Now on air");
        // The first TextView in the recording dialog is clicked twice, and the test then waits for
        // the "Recording finished" toast.
        View record = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        record.performClick();
        record.performClick();
        await(() -> "Recording finished".equals(ShadowToast.getTextOfLatestToast()));
        // The intro refreshes to the server's new value once the voice has been saved.
        await(() -> head.introText.getText().toString().equals("Now on air"));
        // The server stored the uploaded recording under a /files/ path.
        assertTrue(me.getString("voice_intro").startsWith("/files/"));
    }

    @Test
    public void hostHeaderShowsDiamondsOpensRankAndIncome() throws Exception {
        me.put("income", new JSONArray().put(new JSONObject().put("title", "Gift").put("diamond", 30)));
        ModuleUserFragmentHeadHostBinding host = openAsAnchor(1234567);
        // The balance is shown with grouping separators: 1234567 becomes "1,234,567".
        await(() -> host.diamondText.getText().toString().equals("1,234,567"));

        host.rankLayout.performClick();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next()).setup().get();
        // The rank row opens the browser on the server's rank page with __header=0.
        assertEquals(TestEnv.server().url() + "/views/host/rank.html?__header=0",
                shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        host.diamondLayout.performClick();
        IncomeDetailActivity income = Robolectric.buildActivity(IncomeDetailActivity.class, next()).setup().get();
        RecyclerView list = find(income.getWindow().getDecorView(), RecyclerView.class);
        await(() -> list.getAdapter().getItemCount() == 1);
        // A layout pass makes the RecyclerView bind its rows so findViewById can reach them.
        list.layout(0, 0, 1000, 1000);
        // The one income entry renders as its title plus "+30".
        assertEquals("Gift+30", ((TextView) list.findViewById(R.id.income_title)).getText() + ""
                + ((TextView) list.findViewById(R.id.income_diamond)).getText());
    }

    @Test
    public void hostHeaderTaskRowOpensTheNewVipCallList() throws Exception {
        openAsAnchor(0).taskLayout.performClick();
        ActivityController<TaskCallNewVipActivity> task = Robolectric.buildActivity(TaskCallNewVipActivity.class, next()).setup();
        RecyclerView list = task.get().findViewById(R.id.rv_list);
        // The task list loads two entries; the row at index 1 shows Sam.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Sam", ((TextView) NearbyFragmentTest.row(list, 1).findViewById(R.id.name_text)).getText().toString());
        // The task activity is taken through its lifecycle to the end so it is not left running.
        task.pause().stop().destroy();
    }

    @Test
    public void incomeRowHoldsBalanceWhenAnchorRankIsOff() throws Exception {
        try {
            // With anchor rank turned off, the income row holds the balance and the diamond text
            // is left empty; the finally block turns the setting back on.
            TestEnv.settings("{task:{turn_off_anchor_rank:1}}");
            ModuleUserFragmentHeadHostBinding host = openAsAnchor(1500);
            await(() -> host.incomeDiamondText.getText().toString().equals("1,500"));
            assertEquals(View.VISIBLE, host.incomeLayout.getVisibility());
            assertEquals("", host.diamondText.getText().toString());
            host.incomeLayout.performClick();
            // The income row opens the income detail screen.
            assertEquals(IncomeDetailActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            TestEnv.settings("{task:{turn_off_anchor_rank:0}}");
        }
    }
}
