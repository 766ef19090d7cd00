/*
 * Robolectric tests open the new-VIP call task screen, whose rows come from the stub server's task
 * list, and drive its per-row buttons through the no-VIP, VIP and error paths. Tests change the
 * logged-in user's VIP expiry, the task list or the session token. tearDown destroys the activity
 * and resets the expiry and the list to its two ids, so each test starts from the same rows. Row
 * lookup and the started-intent check come from helpers statically imported from another test
 * class.
 */
package com.module.user.task;

import static com.module.recommend.nearby.NearbyFragmentTest.*;
import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.module.user.R;
import com.shiny.android.TestEnv;
import com.sollelix.android.database.MessageDatabase;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolManager;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The new-VIP call task: Kim (busy) and Sam. */
@RunWith(RobolectricTestRunner.class)
public class TaskCallNewVipActivityTest {
    /**
     * Shared stub-server state and the logged-in user's entry in it; tests edit them so the
     * server's next answer changes.
     */
    JSONObject state, me;
    ActivityController<TaskCallNewVipActivity> controller;
    TaskCallNewVipActivity activity;

    @Before
    public void setUp() throws Exception {
        state = TestEnv.server().state;
        TestEnv.hostInit();
        me = state.getJSONObject("users").getJSONObject("" + TestEnv.login().user_id);
    }

    @After
    public void tearDown() throws Exception {
        // The controller is only set by open(), so each test must call open() before tearDown
        // runs.
        controller.pause().stop().destroy();
        me.put("vip_expire_time", 0);
        state.getJSONObject("task").put("new_vip", new JSONArray("[99004, 99005]"));
    }

    private void open() {
        // Runs the activity through its full start-up and keeps the controller so tearDown can
        // take it down.
        activity = (controller = Robolectric.buildActivity(TaskCallNewVipActivity.class).setup()).get();
    }

    private View item(int position) {
        return row(activity.findViewById(R.id.rv_list), position);
    }

    @Test
    public void callsTheNewVips() throws Exception {
        gate(false);
        open();
        assertEquals("Sam", ((TextView) item(1).findViewById(R.id.name_text)).getText().toString());
        // Tapping the first row's avatar starts a screen for user 99004, the first id in the task
        // list.
        item(0).findViewById(R.id.chat_user_faceurl).performClick();
        assertEquals(99004, started().getIntExtra("user_id", 0));

        // The call on the first row gets a busy answer: the row's label view appears and a busy
        // toast is shown.
        item(0).findViewById(R.id.btn_right).performClick();
        await(() -> item(0).findViewById(R.id.chat_user_label).isShown());
        assertEquals("The user is busy now", ShadowToast.getTextOfLatestToast());

        // no VIP: a message to Sam, kept as sent, then the VIP top-up for video (12)
        item(1).findViewById(R.id.btn_left).performClick();
        Intent topup = started();
        assertEquals("12 true", topup.getIntExtra("formType", 0) + " " + topup.getBooleanExtra("isVipTopup", false));
        // The message is sent in the background; the test waits until the local database holds a
        // message to 99005 in the done state.
        await(() -> MessageDatabase.getInstance().page(UserHelper.getUserId(), 99005, Long.MAX_VALUE, 1).stream().anyMatch(m -> m.getState() == CMessage.STATE_DONE));
        // By this point the task screen has set RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // VIP, no coins: the bills-lack dialog; its dismissal reloads the list
        me.put("vip_expire_time", System.currentTimeMillis() + 86400000L);
        // The expiry set above is a day ahead, so this call is made as a VIP user.
        item(1).findViewById(R.id.btn_right).performClick();
        var fm = activity.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("BillsLackDialog") != null);
        // The list is cut to one id before the dialog is dismissed, so the reload that dismissal
        // triggers shows a single row.
        state.getJSONObject("task").put("new_vip", new JSONArray("[99005]"));
        ((DialogFragment) fm.findFragmentByTag("BillsLackDialog")).dismiss();
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void errorThenEmptyList() throws Exception {
        // The real token is kept and an invalid one set, so the first load fails with a login
        // toast and shows the retry view.
        String token = ProtocolManager.getInstance().getToken();
        ProtocolManager.getInstance().setToken("expired");
        open();
        View retry = activity.findViewById(R.id.retry);
        await(retry::isShown);
        assertEquals("Please log in", ShadowToast.getTextOfLatestToast());
        ProtocolManager.getInstance().setToken(token);
        // With the token restored and the list emptied, retry loads no rows and the empty view
        // appears.
        state.getJSONObject("task").put("new_vip", new JSONArray());
        retry.performClick();
        await(() -> activity.findViewById(R.id.tv_empty).isShown());
        // The result is OK even after a load with no rows.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
