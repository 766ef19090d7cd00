/*
 * Exercises the greeting-picture flow for a user promoted to anchor: the setting screen, the
 * editor it opens, and the view model that loads the two picture slots. setUp marks the logged-in
 * user as an anchor in the server state, and each test seeds that user's "greeting" object through
 * pictures before driving activities made by build. tearDown winds those activities down and then
 * resets the role, the greeting and UserHelper.isAnchor. The helpers chain as open → change →
 * build: clicking tv_change on the setting screen yields the editor intent, and the editor's list
 * is laid out so pick can tap a slot row.
 */
package com.module.recommend.greeting;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.recommend.R;
import com.module.recommend.greeting.entity.GreetingTempEntity;
import com.module.user.me_tab.MeFragment;
import com.shiny.android.TestEnv;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.global.user.UserHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Greeting pictures of an anchor against the stand-in: the setting screen and the editor. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
    /**
     * The logged-in user's record in the server state; tests write "greeting" and "user_role" into
     * it and read back what the editor saved.
     */
    private JSONObject me;
    /**
     * Holds every controller started by build, so tearDown can take each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.hostInit();
        me = TestEnv.server().state.getJSONObject("users").getJSONObject(String.valueOf(TestEnv.login().user_id));
        me.put("user_role", "anchor");
        // Logs in again once the role is in the server state; the login above only supplies the
        // user id.
        TestEnv.login();
        // The photo picker uses this authority to build file URIs, so it must be set before any
        // editor opens.
        BasePickPhotoActivity.fileProviderAuthority = "com.shiny.android.fileprovider";
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        // put returns the same object, so remove drops the greeting from the record that was just
        // reset to "normal"; the next test then starts with no pictures.
        me.put("user_role", "normal").remove("greeting");
        // A static flag that lives past the test, so it is cleared here by hand.
        UserHelper.isAnchor = false;
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the controller is
        // recorded for cleanup.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    private void pictures(String image1, String status1, String image2, String status2) throws Exception {
        // Both slots get the fixed ids p1 and p2; tests pass an empty URL for a slot with no
        // picture.
        me.put("greeting", new JSONObject().put("_id", "g").put("image1", image1).put("image1_id", "p1").put("image1_status", status1)
                .put("image2", image2).put("image2_id", "p2").put("image2_status", status2));
    }

    /** tv_change of the setting screen: the intent that opens the editor. */
    private Intent change(GreetingSettingActivity setting) {
        setting.findViewById(R.id.tv_change).performClick();
        Intent[] next = new Intent[1];
        // Polls because the start may happen after async work; the one-element array lets the
        // lambda hand the intent out.
        await(() -> (next[0] = shadowOf(setting).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(List<GreetingTempEntity> list) {
        String text = "";
        for (GreetingTempEntity e : list) {
            // One "status image image_id;" segment per entry, in list order, e.g. "1 /photo/g1.png
            // p1;".
            text += e.status + " " + e.image + " " + e.image_id + ";";
        }
        return text;
    }

    private RecyclerView open() {
        // The setting screen gets a null intent, and its tv_change intent starts the editor.
        RecyclerView list = build(GreetingTempActivity.class, change(build(GreetingSettingActivity.class, null))).findViewById(R.id.recycler_view);
        // Gives the list real bounds so the RecyclerView creates its child rows; without a layout,
        // getChildAt returns null.
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** Taps the slot and picks a photo. */
    private static void pick(RecyclerView list, int slot) throws Exception {
        Activity temp = (Activity) list.getContext();
        list.getChildAt(slot).findViewById(R.id.ivPicture).performClick();
        File photo = new File(temp.getCacheDir(), "picked.png");
        // Writes an actual 64x64 PNG so the editor has a file it can decode.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the picker request with RESULT_OK and the photo's file URI, as a gallery would.
        shadowOf(temp).receiveResult(shadowOf(temp).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void meTabOpensSettingsThatLoadThePictures() throws Exception {
        // The assertion below expects "checked" to arrive as status 1 and "checking" as status 5
        // in the tempInfo extra.
        pictures("/photo/g1.png", "checked", "/photo/g2.png", "checking");
        TestEnv.route("/activity_recommend/greeting_setting", GreetingSettingActivity.class);
        BasePermissionActivity host = build(BasePermissionActivity.class, null);
        // commitNow makes MeFragment's views exist before greeting_layout is clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        host.findViewById(R.id.greeting_layout).performClick();
        // Builds the setting screen from the intent the me tab just started.
        Intent temp = change(build(GreetingSettingActivity.class, shadowOf(host).getNextStartedActivity()));
        assertEquals(GreetingTempActivity.class.getName(), temp.getComponent().getClassName());
        assertEquals("1 /photo/g1.png p1;5 /photo/g2.png p2;", text(temp.getParcelableArrayListExtra("tempInfo")));
    }

    @Test
    public void failedPictureSeenBeforeCountsAsChecked() throws Exception {
        GreetingTempVM vm = new GreetingTempVM(RuntimeEnvironment.getApplication());
        String loaded = "";
        for (String image : new String[]{"/photo/bad.png", "/photo/bad.png", "/photo/new.png"}) {
            pictures("", "checking", image, "failed");
            // Clearing the value lets await tell the next load apart from the previous one.
            vm.getTemplateLiveData().setValue(null);
            vm.loadTemplates();
            await(() -> vm.getTemplateLiveData().getValue() != null);
            loaded += text(vm.getTemplateLiveData().getValue()) + "|";
        }
        // A failed picture is 3 the first time, 1 when the same URL is loaded again, and 3 again
        // for a new URL; the empty "checking" slot is 4 each time.
        assertEquals("4  p1;3 /photo/bad.png p2;|4  p1;1 /photo/bad.png p2;|4  p1;3 /photo/new.png p2;|", loaded);
    }

    @Test
    public void replacedFailedPictureIsSubmittedForReview() throws Exception {
        pictures("/photo/g1.png", "checked", "/photo/g2.png", "failed");
        RecyclerView list = open();
        Activity temp = (Activity) list.getContext();
        View overlay = temp.findViewById(R.id.tv_sure_overlay);
        // The checked picture in slot 0 shows its replace icon.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivReplace).getVisibility());
        pick(list, 1);
        // After the pick, the overlay blocks submit until the rules are agreed to.
        assertEquals("the rules are not agreed to yet", View.VISIBLE, overlay.getVisibility());
        temp.findViewById(R.id.fl_protocol_agree).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        temp.findViewById(R.id.action_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits for the editor to close once the loading dialog has started.
        await(temp::isFinishing);
        JSONObject saved = me.getJSONObject("greeting");
        assertEquals("/photo/g1.png checked checking", saved.get("image1") + " " + saved.get("image1_status") + " " + saved.get("image2_status"));
        // The uploaded picture's URL starts with /files/; slot 1 keeps its URL and "checked".
        assertTrue(saved.getString("image2").startsWith("/files/"));
    }

    @Test
    public void onePictureOpensSubmitAndAFailureClosesTheLoading() throws Exception {
        pictures("/photo/g1.png", "checking", "", "unchecked");
        RecyclerView list = open();
        Activity temp = (Activity) list.getContext();
        TextView status = list.getChildAt(0).findViewById(R.id.tvStatus);
        // The only picture is "checking", so its row shows the review label.
        assertEquals(View.VISIBLE + " New picture under review", status.getVisibility() + " " + status.getText());
        View submit = temp.findViewById(R.id.action_text);
        // With one picture, submit has no click listener until a second one is picked.
        assertFalse(submit.hasOnClickListeners());
        pick(list, 1);
        assertEquals(View.GONE, temp.findViewById(R.id.tv_sure_overlay).getVisibility());
        // Demoting the user on the server makes the submit fail, so the rest checks the error
        // path: dialog closed, toast shown, editor still open.
        me.put("user_role", "normal");
        submit.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals("Greeting pictures are for hosts", ShadowToast.getTextOfLatestToast());
        assertFalse(temp.isFinishing());
    }
}
