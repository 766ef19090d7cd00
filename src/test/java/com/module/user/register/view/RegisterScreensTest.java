/*
 * Robolectric tests drive the registration screens in order: profile (nickname, age, sex), then
 * questions, then labels. Each runs against a stub server whose JSON state is read back to check
 * what the screen saved. setUp gets the shared stub server and application, logs in, and keeps the
 * logged-in user's entry. It also registers ARouter routes so router navigations to the two main
 * paths start the placeholder activities below. started() then tells each test where a screen
 * navigated after it finished, and label tests go through labels() so the grid has an adapter
 * before any tap.
 */
package com.module.user.register.view;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.user.R;
import com.module.user.register.adapter.LabelAdapter;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.global.user.UserHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {
    /**
     * Placeholder that the host app's main route resolves to; the anchor skip path is expected to
     * start it.
     */
    public static class HostMain extends Activity {
    }

    /**
     * Placeholder that the user app's main route resolves to; confirming labels is expected to
     * start it.
     */
    public static class UserMain extends Activity {
    }

    private StubServer server;
    private Application app;
    /**
     * The logged-in user's entry inside the stub server's state; assertions read it after server
     * calls, so it must be the live object the server writes to.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.server();
        app = TestEnv.hostInit();
        route("/activity_host_app/main_activity", "activity_host_app", HostMain.class);
        route("/activity_user_app/main_activity", "activity_user_app", UserMain.class);
        // Server users are keyed by the id as a string, so the numeric id is converted before the
        // lookup.
        user = server.state.getJSONObject("users").getJSONObject(String.valueOf(TestEnv.login().user_id));
    }

    /** The next activity started, by anyone: the screens start theirs, ARouter from the application. */
    private String started() {
        // Each call pops one entry from the application's started-activity queue, so a second call
        // sees the next navigation; null means nothing was started since the last read.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void route(String path, String group, Class<?> type) {
        // The group loader maps the path to an activity RouteMeta, so an ARouter navigation to
        // that path starts the given class.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, type, path, group, -1, Integer.MIN_VALUE)));
    }

    @Test
    public void registerSavesNicknameAgeAndSexThenOpensQuestions() throws Exception {
        ShinyRegisterActivity activity = Robolectric.buildActivity(ShinyRegisterActivity.class).setup().get();
        assertEquals(user.getString("nick_name"), activity.binding.nickNameText.getText().toString());
        // A fresh login shows age 0 and the male button selected.
        assertEquals("0", activity.binding.ageText.getText().toString());
        assertTrue(activity.binding.maleButton.isSelected());

        activity.binding.nickNameLayout.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.sollelix.android.R.id.input_text)).setText("Asha Ramakrishnan");
        // The typed nickname is 17 characters long; the screen keeps the first 16, which the next
        // assertion checks.
        ShadowDialog.getLatestDialog().findViewById(com.sollelix.android.R.id.input_confirm).performClick();
        assertEquals("at most 16", "Asha Ramakrishna", activity.binding.nickNameText.getText().toString());

        activity.binding.ageLayout.performClick();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(com.sollelix.android.R.id.pick_number);
        // A stored age of 0 makes the picker start at 18; its range ends at 99.
        assertEquals("age 0 starts at 18", 18, picker.getValue());
        assertEquals(99, picker.getMaxValue());
        picker.setValue(25);
        ShadowDialog.getLatestDialog().findViewById(com.sollelix.android.R.id.pick_confirm).performClick();
        assertEquals("25", activity.binding.ageText.getText().toString());

        // Female is stored as sex 2 on the server, as checked below.
        activity.binding.femaleButton.performClick();
        activity.binding.nextButton.performClick();
        // Next saves through the server asynchronously, so the test waits for the screen to finish
        // before reading the started activity and the server state.
        await(activity::isFinishing);
        assertEquals(ShinyAnswerActivity.class.getName(), started());
        assertEquals("Asha Ramakrishna", user.getString("nick_name"));
        assertEquals(25, user.getInt("age"));
        assertEquals(2, user.getInt("sex"));
        assertTrue(user.getBoolean("registered"));
        // The local cached user info is updated as well as the server entry.
        assertEquals("Asha Ramakrishna", UserHelper.userInfo.nick_name);
    }

    @Test
    public void emptyNicknameSendsNothingAndServerErrorsAreShown() throws Exception {
        ShinyRegisterActivity activity = Robolectric.buildActivity(ShinyRegisterActivity.class).setup().get();
        activity.binding.nickNameText.setText("");
        // An empty nickname is caught before any request and only a toast is shown.
        activity.binding.nextButton.performClick();
        assertEquals("Please enter your nickname", ShadowToast.getTextOfLatestToast());

        activity.binding.nickNameText.setText("Asha");
        activity.binding.ageText.setText(""); // no stored user info
        activity.binding.nextButton.performClick();
        assertEquals("Select your age", ShadowToast.getTextOfLatestToast());
        activity.binding.ageText.setText("25");
        // The register handler is swapped for one failing with 409; the old handler is kept so the
        // finally block can put it back whatever happens.
        StubServer.Api register = server.api("/user/register", call -> {
            throw new StubServer.ApiException(409, "This nickname is taken");
        });
        try {
            activity.binding.nextButton.performClick();
            // The toast shows the server's error message unchanged.
            await(() -> "This nickname is taken".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.api("/user/register", register);
        }
        // After the failure nothing is stored, the screen stays open and no navigation happened.
        assertFalse(user.has("registered"));
        assertFalse(activity.isFinishing());
        assertNull(started());
    }

    @Test
    public void answersAreSavedThenLabelsOpen() throws Exception {
        ShinyAnswerActivity activity = Robolectric.buildActivity(ShinyAnswerActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.question_list);
        // Questions load from the server, so the test waits until both question groups are added.
        await(() -> list.getChildCount() == 2);
        // In each group child 0 holds the question text; later children are clicked as answers.
        ViewGroup[] groups = {(ViewGroup) list.getChildAt(0), (ViewGroup) list.getChildAt(1)};
        assertEquals("What brings you here?", ((TextView) groups[0].getChildAt(0)).getText().toString());

        // Only the first question is answered, so submit is refused and the screen stays.
        groups[0].getChildAt(3).performClick();
        activity.findViewById(R.id.question_submit).performClick();
        await(() -> "Please answer every question".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // With the second question answered, submit saves and moves on; the server keeps each
        // answer's text under the question id.
        groups[1].getChildAt(1).performClick();
        activity.findViewById(R.id.question_submit).performClick();
        await(activity::isFinishing);
        assertEquals(ShinyLabelActivity.class.getName(), started());
        assertEquals("Dating", user.getJSONObject("answers").getString("1"));
        assertEquals("Outdoors", user.getJSONObject("answers").getString("2"));
    }

    /**
     * Waits until the adapter field is set, so item taps have label data to act on.
     */
    private ShinyLabelActivity labels() {
        ShinyLabelActivity activity = Robolectric.buildActivity(ShinyLabelActivity.class).setup().get();
        await(() -> activity.adapter != null);
        return activity;
    }

    private static void tap(ShinyLabelActivity activity, int position) {
        // Simulates a grid item click with no item view, the position also serving as the item id.
        activity.binding.labelList.performItemClick(null, position, position);
    }

    @Test
    public void chosenLabelsAreSavedThenTheUserMainScreenOpens() throws Exception {
        ShinyLabelActivity activity = labels();
        GridView grid = activity.binding.labelList;
        // The stub server offers six labels.
        assertEquals(6, grid.getAdapter().getCount());
        tap(activity, 0);
        tap(activity, 2);
        // A fresh item view from the adapter shows how position 2 is drawn after the taps at 0 and
        // 2.
        TextView name = ((LabelAdapter) grid.getAdapter()).getView(2, null, grid).findViewById(R.id.tv_label_name);
        assertEquals("Movies", name.getText().toString());
        assertEquals(app.getColor(R.color.label_text_selected), name.getCurrentTextColor());

        activity.binding.confirmButton.performClick();
        await(activity::isFinishing);
        // Positions 0 and 2 are stored as label ids 1 and 3.
        assertEquals("[1,3]", user.getJSONArray("labels").toString());
        assertEquals(UserMain.class.getName(), started());
        // A second label screen opened afterwards marks the saved labels as selected again.
        assertTrue("the user's labels come back selected", labels().adapter.items.get(2).isSelect);
    }

    @Test
    public void labelRulesAndAnchorSkip() throws Exception {
        ShinyLabelActivity activity = labels();
        // Confirm with nothing selected only shows a toast.
        activity.binding.confirmButton.performClick();
        assertEquals("Please choose at least one label", ShadowToast.getTextOfLatestToast());
        // Four taps: the fourth is refused with a toast because three are already selected.
        for (int i = 0; i < 4; i++) {
            tap(activity, i);
        }
        assertEquals("You can choose at most 3 labels", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.adapter.items.get(3).isSelect);
        // Tapping a selected label clears it even while the limit is reached.
        tap(activity, 0);
        assertFalse("a selected label can still be cleared", activity.adapter.items.get(0).isSelect);
        assertFalse(activity.isFinishing());

        // The role is set to anchor only around the skip click and put back right after, so the
        // shared user info is not left changed for later tests.
        UserHelper.userInfo.user_role = "anchor";
        activity.binding.skipButton.performClick();
        UserHelper.userInfo.user_role = "normal";
        assertTrue(activity.isFinishing());
        assertEquals(HostMain.class.getName(), started());
        assertFalse("skip saves nothing", user.has("labels"));
    }
}
