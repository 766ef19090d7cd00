/*
 * Exercises the profile, editor, publish and voice screens against the StubServer, where user
 * 99001 (Ava) is seeded. setUp logs in, keeps the server records of Ava and the current user,
 * gives every media source a 1000 ms duration, reloads the feature switches by reflection and
 * creates a plain host activity. Screens are opened with their static start helpers from that host
 * and built from the queued intent. Dialog input goes through find, dialogView and input, and
 * async results are awaited through toast text or view state. Tests change server records directly
 * to steer what the screens load and restore shared values when they are done.
 */
package com.module.user.profile;

import static com.shiny.android.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBinding;
import com.module.recommend.hotshows.HotshowsAty;
import com.module.recommend.hotshows.HotshowsFrag;
import com.module.user.R;
import com.quamelio.media.audio.AudioPlayer;
import com.shiny.android.TestEnv;
import com.shiny.stub.StubServer;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.utils.Md5Utils;
import com.sollelix.android.delegate.BasePickPhotoActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.gift.GiftManager;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolUrls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The profile screens against the stand-in; Ava (99001) is seeded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private JSONObject ava;
    private JSONObject me;
    private LoginUserEntity user;
    private Activity host;

    /**
     * Registered with ARouter at /msg/provider so the chat button reaches it; it stores the last
     * user id passed to startChat in a static field the test reads afterwards.
     */
    public static class ChatService implements IChatService {
        static int chatUser;

        public void startChat(int userId) {
            chatUser = userId;
        }

        public void init(android.content.Context context) {
        }
    }

    @Before
    public void setUp() throws Exception {
        JSONObject users = TestEnv.server().state.getJSONObject("users");
        TestEnv.hostInit();
        user = TestEnv.login();
        ava = users.getJSONObject("99001");
        me = users.getJSONObject(String.valueOf(user.user_id));
        // Every media source reports a 1000 ms duration with no preparation delay, so players
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The authority the photo picker uses when it builds content URIs.
        BasePickPhotoActivity.fileProviderAuthority = "com.shiny.android.fileprovider";
        // The switches may have loaded before the stand-in was up.
        Method update = FeatureConfigManager.class.getDeclaredMethod("updateFeatureConfig");
        update.setAccessible(true);
        // updateFeatureConfig is private, so it is called by reflection, and the test then waits
        // until the private photo switch is on.
        update.invoke(FeatureConfigManager.getInstance());
        await(() -> FeatureConfigManager.getInstance().isProfilePrivatePicEnabled());
        // A bare activity used only to start other screens and to collect their intents.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ShinyProfileActivity open(Intent intent) {
        ShinyProfileActivity profile = Robolectric.buildActivity(ShinyProfileActivity.class, intent).setup().get();
        // The returned profile has its pageStateHelper at state 0; the call waits until then.
        await(() -> profile.pageStateHelper.getState() == 0);
        return profile;
    }

    private ShinyProfileActivity open(int userId) {
        // Starts through the public start helper so its intent extras are used, then builds the
        // activity from the queued intent.
        ShinyProfileActivity.start(host, userId);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private static View dialogView(Class<? extends View> type) {
        // Searches the latest dialog's window, so it only sees the most recently shown dialog.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    private static void input(String text) {
        ((EditText) dialogView(EditText.class)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.input_confirm).performClick();
    }

    private static void toast(String text) {
        // Polls until the latest toast text matches exactly.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsTheUserAndPagesDynamics() throws Exception {
        ShinyProfileActivity profile = open(99001);
        var head = profile.headBinding;
        // The nickname, age, distance, online status and reply rate of Ava's head are joined with
        // spaces and compared in one assertion.
        assertEquals("Ava 24 3.2km Online 85%", String.join(" ", head.nickNameText.getText(), head.ageText.getText(),
                head.distanceText.getText(), head.onlineStatusText.getText(), head.replyRateText.getText()));
        assertEquals(3, head.tagList.getAdapter().getItemCount());
        assertEquals("2", head.privatePhotoCount.getText().toString());
        assertEquals(1, head.giftList.getAdapter().getItemCount());
        // Six dynamics in pages of five.
        await(() -> {
            // Each attempt scrolls down and advances the main looper by 100 ms, so the next page
            // can load until all six items are there.
            profile.contentBinding.dynamicList.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return profile.contentBinding.dynamicList.getAdapter().getItemCount() == 6;
        });
        // The guest is neither VIP nor anchor: the private photo is locked.
        RecyclerView photos = head.privatePhotoList;
        assertEquals(View.VISIBLE, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_lock).getVisibility());
        // The intro is changed on the server and an EventWrapper with this code is posted; the
        // open profile reloads and shows the new text, and the seeded intro is restored
        // afterwards.
        ava.put("intro", "Changed");
        EventBus.getDefault().post(new EventWrapper(12297));
        await(() -> head.introText.getText().toString().equals("Changed"));
        ava.put("intro", "Coffee, books and long walks.");
        // An id the server does not know gives the "does not exist" toast and ends the refresh.
        ShinyProfileActivity.start(host, 424242);
        ShinyProfileActivity missing = Robolectric.buildActivity(ShinyProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        toast("This user does not exist");
        assertFalse("refresh ended", missing.contentBinding.refreshLayout.isRefreshing());
        // User id 0 makes the profile finish straight away.
        ShinyProfileActivity.start(host, 0);
        assertTrue(Robolectric.buildActivity(ShinyProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().isFinishing());
    }

    @Test
    public void voiceIntroDownloadsThenPlaysAndStops() throws Exception {
        ShinyProfileActivity profile = open(99001);
        // The voice is cached under the md5 of its full URL plus ".dd"; the file is deleted first
        // so the click has to download it.
        String path = profile.getCacheDir() + "/" + Md5Utils.md5(ProtocolUrls.toFullUrl("/voice/ava.wav")) + ".dd";
        new File(path).delete();
        View voice = profile.headBinding.voiceIntroLayout;
        voice.performClick();
        // The progress view shows while the download runs and hides once playback starts.
        assertEquals(View.VISIBLE, profile.headBinding.voiceDownloadProgress.getVisibility());
        await(() -> AudioPlayer.isPlaying(path));
        assertEquals(View.GONE, profile.headBinding.voiceDownloadProgress.getVisibility());
        // The downloaded file holds 100 bytes.
        assertEquals(100, new File(path).length());
        // Later clicks toggle playback: the first stops it, the next starts it again.
        voice.performClick();
        assertFalse(AudioPlayer.isPlaying(path));
        voice.performClick();
        assertTrue(AudioPlayer.isPlaying(path));
        // Playback is stopped so it does not leak into later checks.
        AudioPlayer.stop();
        // A voice path with no file gives the download failure toast; the seeded path is set back
        // after.
        ava.put("voice_intro", "/voice/missing.wav");
        open(99001).headBinding.voiceIntroLayout.performClick();
        toast("Download failed, please retry again.");
        ava.put("voice_intro", "/voice/ava.wav");
    }

    @Test
    public void actionsOnAnotherProfile() throws Exception {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/msg/provider",
                RouteMeta.build(RouteType.PROVIDER, ChatService.class, "/msg/provider", "msg", -1, Integer.MIN_VALUE)));
        // Gifts are loaded first so the gift dialog has a list to pick from.
        GiftManager.getInstance().loadGifts();
        await(() -> !GiftManager.getInstance().getGifts().isEmpty());
        ShinyProfileActivity.start(host, 99001);
        ShinyProfileActivity profile = open(shadowOf(host).getNextStartedActivity()
                .putIntegerArrayListExtra("user_id_list", new ArrayList<>(Arrays.asList(user.user_id, 99001))));
        profile.contentBinding.chatButton.performClick();
        assertEquals(99001, ChatService.chatUser);
        profile.contentBinding.likeButton.performClick();
        toast("Liked!");
        assertEquals(user.user_id, ava.getJSONArray("likes").get(0));
        // A Rose costs 10 coins.
        me.put("available_coin", 15);
        for (String text : new String[]{"Gift sent", "Not enough coins"}) {
            profile.contentBinding.giftButton.performClick();
            ((ListView) dialogView(ListView.class)).performItemClick(null, 0, 0);
            toast(text);
        }
        assertEquals(5, me.getInt("available_coin"));
        // Ava's first gift entry went from its seeded 3 to 4; it is set back to 3 and the likes
        // are removed for later tests.
        assertEquals(4, ava.getJSONArray("gifts_received").getJSONObject(0).getInt("quantity"));
        ava.getJSONArray("gifts_received").getJSONObject(0).put("quantity", 3);
        ava.remove("likes");
        // Next wraps around.
        profile.contentBinding.nextButton.performClick();
        // From the last id in the list, next wraps to the first one, the current user.
        assertEquals(user.user_id, shadowOf(profile).getNextStartedActivity().getIntExtra("user_id", 0));
        profile.headBinding.privatePhotoMore.performClick();
        PrivatePhotoAty photos = Robolectric.buildActivity(PrivatePhotoAty.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The private photo screen lists Ava's two photos.
        await(() -> find(photos.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 2);
        profile.contentBinding.avatarImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherUsersVideosOpenFromTheProfileHead() throws Exception {
        // The videos button is hidden on the user's own profile.
        assertEquals(View.GONE, open(user.user_id).headBinding.videosButton.getVisibility());
        ShinyProfileActivity profile = open(300001);
        profile.headBinding.videosButton.performClick();
        HotshowsAty videos = Robolectric.buildActivity(HotshowsAty.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ModuleRecommendHotshowsFragBinding b = ((HotshowsFrag) videos.getSupportFragmentManager().getFragments().get(0)).binding;
        // The adapter is created asynchronously, so both its presence and its two items are
        // polled.
        await(() -> b.viewpager2.getAdapter() != null && b.viewpager2.getAdapter().getItemCount() == 2);
        assertEquals("Priya", b.tvNickName.getText().toString());
        b.backBtn.performClick();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void ownProfileEditsAndPublishes() throws Exception {
        ShinyProfileActivity profile = open(user.user_id);
        // The like, chat and gift bar is hidden on one's own profile.
        assertEquals(View.GONE, profile.contentBinding.bottomActionLayout.getVisibility());
        profile.contentBinding.editButton.performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ShinyEditProfileActivity.class.getName(), edit.getComponent().getClassName());
        me.put("intro", "Edited");
        // Returning RESULT_OK from the editor makes the profile reload and show the intro changed
        // on the server.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> profile.headBinding.introText.getText().toString().equals("Edited"));

        profile.contentBinding.publishButton.performClick();
        ShinyPublishDynamicActivity publish = Robolectric.buildActivity(ShinyPublishDynamicActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // Publishing with empty input is refused with a toast and the screen stays open.
        publish.findViewById(R.id.dynamic_publish).performClick();
        toast("Write something to publish");
        ((EditText) publish.findViewById(R.id.dynamic_input)).setText("Hello there");
        publish.findViewById(R.id.dynamic_publish).performClick();
        await(publish::isFinishing);
        // The new post becomes the first entry of the user's dynamics on the server and appears in
        // the profile list.
        assertEquals("Hello there", me.getJSONArray("dynamics").getJSONObject(0).getString("content"));
        await(() -> profile.contentBinding.dynamicList.getAdapter().getItemCount() == 1);
    }

    /**
     * Starts the editor without waiting; openEditor also waits until its profile has loaded, and
     * emptyNicknameIsRefused uses startEditor because there the load fails.
     */
    private ShinyEditProfileActivity startEditor() {
        ShinyEditProfileActivity.start(host, user);
        return Robolectric.buildActivity(ShinyEditProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private ShinyEditProfileActivity openEditor() {
        ShinyEditProfileActivity edit = startEditor();
        await(() -> edit.profile != null);
        return edit;
    }

    @Test
    public void editorSavesEverything() throws Exception {
        // Tags show only before login.
        UserHelper.isLogin = false;
        ShinyEditProfileActivity edit;
        try {
            // The flag is set back in finally even if opening the editor fails.
            edit = openEditor();
        } finally {
            UserHelper.isLogin = true;
        }
        assertEquals(user.nick_name, edit.binding.nicknameText.getText().toString());
        edit.binding.nicknameText.performClick();
        input("Zoe");
        edit.binding.ageText.performClick();
        ((NumberPicker) dialogView(NumberPicker.class)).setValue(30);
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_confirm).performClick();
        edit.binding.introText.performClick();
        input("Line one\nLine two");

        edit.binding.addTagText.performClick();
        IntentForResult tabs = shadowOf(edit).getNextStartedActivityForResult();
        ShinyEditTabActivity tabEditor = Robolectric.buildActivity(ShinyEditTabActivity.class, tabs.intent).setup().get();
        ((EditText) tabEditor.findViewById(R.id.tab_input)).setText("Chess, ");
        tabEditor.findViewById(R.id.tab_save).performClick();
        // Robolectric does not pass results between activities, so the tag editor's result is
        // handed to the editor by hand.
        shadowOf(edit).receiveResult(tabs.intent, shadowOf(tabEditor).getResultCode(), shadowOf(tabEditor).getResultIntent());
        assertEquals("Chess", ((TextView) edit.binding.tagsContainer.getChildAt(0)).getText().toString());

        edit.binding.avatarLayout.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picked = new File(edit.getCacheDir(), "picked.png");
        // A 1280x960 PNG written to the cache stands for the picked avatar and is returned as the
        // picker result.
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        edit.binding.voiceSettingText.performClick();
        // Without the permission the voice row only shows a toast; after the grant, the result is
        // delivered with request code 8881 and the recording dialog opens.
        toast("Please open audio permission");
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        edit.onRequestPermissionsResult(8881, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Two clicks on the dialog's first TextView start and finish the recording.
        dialogView(TextView.class).performClick();
        dialogView(TextView.class).performClick();
        toast("Recording finished");
        // As the microphone would.
        Files.write(new File(edit.getCacheDir(), "voice_intro.m4a").toPath(), new byte[]{1, 2, 3});
        edit.profile.user_info.voice_intro = "/voice/ava.wav"; // an older voice on the server
        edit.binding.voiceLayout.performClick();
        // The local recording is played in preference to the older server voice.
        assertTrue("the new recording plays", AudioPlayer.isPlaying(new File(edit.getCacheDir(), "voice_intro.m4a").getPath()));

        // The title bar saves, and the editor finishes with RESULT_OK.
        edit.binding.titleBar.performClick();
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Nickname, age, multi-line intro and tags are all stored on the server in one save.
        assertEquals("Zoe 30 Line one\nLine two [\"Chess\"]", me.getString("nick_name") + " " + me.getInt("age") + " "
                + me.getString("intro") + " " + me.getJSONArray("tags"));
        assertTrue(me.getString("avatar").startsWith("/files/") && me.getString("voice_intro").startsWith("/files/"));
        // The cached current user takes the new nickname as well.
        assertEquals("Zoe", UserHelper.getCurrentUser().nick_name);
    }

    @Test
    public void emptyNicknameIsRefused() {
        // The profile load fails, so the editor shows "Profile not loaded"; the handler is
        // restored before the second editor opens.
        StubServer.Api load = TestEnv.server().api("/user/profile", call -> {
            throw new StubServer.ApiException(500, "Busy");
        });
        ShinyEditProfileActivity failed = startEditor();
        toast("Profile not loaded");
        TestEnv.server().api("/user/profile", load);
        failed.binding.titleBar.performClick(); // save without a loaded profile
        // Saving with no loaded profile shows no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShinyEditProfileActivity edit = openEditor();
        edit.profile.user_info.tags = null; // a profile without a tag list
        edit.binding.addTagText.performClick();
        // A null tag list reaches the tag editor as an empty list, not as a missing extra.
        assertEquals(0, shadowOf(edit).getNextStartedActivityForResult().intent.getStringArrayListExtra("tabs").size());
        edit.binding.nicknameText.performClick();
        input("");
        edit.binding.titleBar.performClick();
        // An empty nickname is refused with a toast and the editor stays open.
        toast("The nickname cannot be empty");
        assertFalse(edit.isFinishing());
    }
}
