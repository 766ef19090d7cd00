/*
 * Shows one private conversation as a scrolling message list and sends text, gift, image and video
 * messages through a ChatPresenter, while reacting to app-wide events. onCreate resolves the
 * conversation id, builds ChatPresenterImpl around the activity's messages list and asks it to
 * load; the presenter then calls back through the ChatView methods (initChatUi, appendMessages,
 * prependHistory, updateMessage and others). The activity, the adapter and the presenter all hold
 * that same list, so every change to it here is followed by an adapter notify call. Picked images
 * are compressed and picked videos parsed before the resulting file path goes to the presenter,
 * and event-bus codes deliver incoming messages, call and voice updates, coin changes and deferred
 * picker actions.
 */
package com.module.message.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.AppUtils;
import com.sollelix.android.common.utils.ClipboardUtils;
import com.sollelix.android.common.utils.DensityUtils;
import com.sollelix.android.common.utils.FeatureGate;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.PathUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.RefreshHelper;
import com.sollelix.android.database.DatabaseHelper;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.delegate.BasePickMediaActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.ai_call.AiCallManager;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.global.chat.ChatManager;
import com.sollelix.android.global.chat.ChatMessageUtils;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.stats.Stats;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.Analytics;
import com.sollelix.android.websocket.chat.ChatSocketClient;
import com.quamelio.media.player.MediaProcessor;
import com.module.message.R;
import com.module.message.chat.adapter.ChatAdapter;
import com.module.message.chat.helper.ConversationTracker;
import com.module.message.chat.helper.MediaPlayManager;
import com.module.message.chat.helper.ViewHelper;
import com.module.message.chat.item.AudioItem;
import com.module.message.chat.item.MediaItem;
import com.module.message.chat.item.VideoItem;
import com.module.message.chat.view.ChatInput;
import com.module.message.chat.view.ChatView;
import com.module.message.databinding.ModuleMessageActivityPrivateChatBinding;
import com.module.message.gift.GiftPanel;
import com.module.message.gift.GiftPanelListener;
import com.module.message.gift.GiftSendPanel;
import com.module.message.media_msg.MediaModel;
import com.module.message.media_msg.VideoInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShinyChatActivity extends BasePickMediaActivity implements ChatView, GiftPanelListener {

    /**
     * Log tag shared by every Logger call in this class.
     */
    final String tag = ShinyChatActivity.class.getSimpleName();
    /**
     * Built in onCreate and used by nearly every callback afterwards, so onPause and onDestroy
     * assume it exists.
     */
    ChatPresenter chatPresenter;
    ModuleMessageActivityPrivateChatBinding binding;
    private ChatAdapter adapter;
    /**
     * The single list handed to both ChatPresenterImpl and ChatAdapter; any insert, remove or
     * replace here must be followed by the matching notify call or the list and the views drift
     * apart.
     */
    private List<CMessage> messages = new ArrayList<>();
    private int conversationId;
    /**
     * Action code stored by event 8211 and consumed by resumePendingAction; 0 means nothing is
     * pending, and only 5 and 6 are ever acted on.
     */
    private int pendingAction;
    private LinearLayoutManager layoutManager;

    ChatInput chatInput;

    RefreshHelper refreshLayout;

    /**
     * First element of the most recent history batch after reversal; updateTimeLabels measures
     * time gaps outward from it in both directions.
     */
    private CMessage timeAnchorMessage;

    /**
     * 滑动条件不满足，数据因为条件处理被锁定
     */
    boolean loadBlocked = false;
    /**
     * Created lazily in onVideoPicked.
     */
    private VideoInfoHelper videoInfoHelper;
    private CUser chatUser;
    private GiftPanel giftPanel;
    private GiftSendPanel giftSendPanel;

    /**
     * Passes the id under the extra key that resolveConversationId checks first.
     */
    public static void start(Context context, int conversationId) {
        Intent intent = new Intent(context, com.module.message.chat.activity.ShinyChatActivity.class);
        intent.putExtra("conversationIdentify", conversationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the page opens, so the list is fully visible until
        // the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding = DataBindingUtil.setContentView(this, R.layout.module_message_activity_private_chat);
        rootView = binding.getRoot();

        // The listener runs on every layout pass of the content root, which is how keyboard show
        // and hide are noticed.
        final View activityRootView = ((FrameLayout) this.findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getLayoutParams();
        final ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // chatInput is assigned further down in onCreate, so early layout passes skip the
                // check until it exists.
                if (chatInput != null && binding.rvChat != null) {
                    if (!DensityUtils.isKeyboardShown(ShinyChatActivity.this)) {
                        binding.rvChat.setKeyboardShown(false);
                    } else {
                        // Scrolling while the keyboard is up keeps the newest message visible
                        // above it.
                        scrollToBottom();
                        binding.rvChat.setKeyboardShown(true);
                    }
                }
            }
        });

        // The id is registered with ConversationTracker before the presenter is built, so the
        // tracker already names this conversation while messages load.
        conversationId = resolveConversationId(getIntent());
        ConversationTracker.getInstance().setCurrentConversation(conversationId);

        Logger.debug(this.tag, "conversationIdentify:" + conversationId);
        registerForContextMenu(binding.rvChat);
        // The presenter receives the same messages list the adapter will later get in initChatUi.
        chatPresenter = new ChatPresenterImpl(this, messages, conversationId);
        chatPresenter.loadMessages();
        chatInput = this.findViewById(R.id.ic_chat_input);
        chatInput.init(this, binding.giftBar, chatPresenter);
        ChatManager.INSTANCE.init();

        // One Runnable instance is captured so toggleGiftBar can cancel exactly the hide it posted
        // earlier; removeCallbacks matches by identity, so a new lambda per toggle would never be
        // removed.
        Runnable hideGiftBar = this::hideGiftBar;
        chatInput.setOnGiftBarToggleListener(() -> toggleGiftBar(hideGiftBar));

        giftPanel = new GiftPanel(this, this);
        giftPanel.attach(binding.getRoot());
        // The send panel exists only while the feature gate is off; setChatUser checks it for null
        // for that reason.
        if(!FeatureGate.isEnabled()){
            giftSendPanel = new GiftSendPanel(this);
            giftSendPanel.attach(binding.getRoot());
        }
        ChatInput inputBar = findViewById(R.id.ic_chat_input);
        // The gift button toggles the gift panel rather than the gift bar.
        inputBar.setOnGiftClickListener(v -> onInputButtonClick(v));

        Stats.getInstance().track("enter_chat_page");
    }

    private void onInputButtonClick(View v) {
        GiftPanel panel = this.giftPanel;
        if (panel != null) {
            panel.toggle();
        }
    }

    private void hideGiftBar(){
        binding.giftBar.setVisibility(View.GONE);
    }

    /**
     * Cancels any pending auto-hide first so an older delayed hide cannot close a bar just
     * reopened; showing the bar schedules a new hide 2000 ms later, while hiding it leaves nothing
     * scheduled.
     */
    private void toggleGiftBar(Runnable runnable) {
        rootView.removeCallbacks(runnable);
        if (binding.giftBar.getVisibility() == View.VISIBLE) {
            binding.giftBar.setVisibility(View.GONE);
        }else{
            binding.giftBar.setVisibility(View.VISIBLE);
            rootView.postDelayed(runnable, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(this.tag, "onResume");
    }

    /**
     * Called back once the chat partner is known; the adapter, layout manager and refresh helper
     * are created only here, which is why scrollToBottom and the event handlers check adapter and
     * layoutManager for null.
     */
    @Override
    public void initChatUi(final CUser user) {

        setChatUser(user);

        //coin view
        initCoinDisplay();

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ChatAdapter(this, chatUser, messages);
        binding.rvChat.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        binding.rvChat.setLayoutManager(layoutManager);

        // Tapping the list closes the keyboard; the handler returns false so the RecyclerView
        // still scrolls.
        binding.rvChat.setOnTouchListener((v, event) -> onTouchHideKeyboard(v, event));

        refreshLayout = new RefreshHelper();
        refreshLayout.attach(context, binding.swipeRefresh);
        refreshLayout.bindList(binding.rvChat, null);
        refreshLayout.setOnRefreshListener(new RefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When loading is blocked the spinner is stopped at once and pull-to-refresh is
                // switched off, so further pulls do nothing until swipeRefresh is enabled again
                // elsewhere.
                if (loadBlocked) {
                    refreshLayout.finishRefresh();
                    binding.swipeRefresh.setEnabled(false);
                    return;
                }
                // Pulling down asks for older messages; the result arrives in prependHistory.
                chatPresenter.loadHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new RefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        refreshLayout.setRefreshEnabled(true);

        if (this.chatPresenter != null) {
            ChatUserEntity chatuserEntity = ChatUserEntity.getChatToUser(chatUser);
            // AI call preparation needs both a mapped ChatUserEntity and the global skipAiCall
            // flag cleared.
            if (chatuserEntity != null && !UserHelper.skipAiCall)
                AiCallManager.getInstance().prepare(chatuserEntity);
        }

    }

    private void initCoinDisplay() {
        //coin view
        "normal".equals(UserHelper.currentUser.user_role);
        // The coin count is written to the text view but both coin views are hidden; event 8215
        // later updates the same text.
        binding.tvCoin.setText(String.valueOf(UserHelper.currentUser.available_coin));
        binding.tvCoin.setVisibility(View.INVISIBLE);
        binding.ivCoin.setVisibility(View.INVISIBLE);
    }
    @Override
    public void setChatUser(CUser user) {
        // A null user leaves the current partner, title and gift receivers unchanged.
        if (user == null) return;
        this.chatUser = user;
        binding.tvTitle.setText(this.chatUser == null ? String.valueOf(this.conversationId) : this.chatUser.getName());
        if (giftPanel != null){
            // The gift panel is told who receives gifts each time the partner is set, so gifts go
            // to the current chat user.
            giftPanel.setReceiver(this.chatUser.getUserId(), this.chatUser.getAvater());
        }
        if (giftSendPanel != null){
            giftSendPanel.setReceiverName(this.chatUser.getName());
        }
    }

    /**
     * Only ACTION_DOWN triggers the hide, so a drag does not repeat it; the focused view's window
     * token is needed by InputMethodManager, and no call is made when nothing has focus or the
     * token is null.
     */
    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ChatInput input = this.chatInput;
            try {
                View currentFocus = ((Activity) input.getContext()).getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) input.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the event unconsumed, so list scrolling still works.
        return false;
    }

    @Override
    public void setLoadBlocked(boolean block) {
        this.loadBlocked = block;
    }


    @Override
    public void appendMessage(CMessage message) {
        if (message == null) return;
        adapter.addMessage(message);
    }

    /**
     * After changing a message in place the list jumps to the bottom.
     */
    @Override
    public void updateMessage(CMessage message) {
        adapter.updateMessage(message);
        this.scrollToBottom();
    }


    /**
     * New messages go to the end of the shared list, the inserted range is announced, time labels
     * are recomputed, and the batch is saved for the current user.
     */
    @Override
    public void appendMessages(List<CMessage> messages) {
        if (messages.isEmpty()) return;

        int pos = this.messages.size();
        this.messages.addAll(messages);
        adapter.notifyItemRangeInserted(pos, this.messages.size() - pos);
        updateTimeLabels();

        DatabaseHelper.getInstance();
        DatabaseHelper.saveMessages(UserHelper.getUserId(), messages);

        if (binding.rvChat != null && adapter != null) {
            // Auto-scroll happens only when the user is already near the end; with 50 items after
            // insertion, a last visible position of 47 or more scrolls and 46 does not, so reading
            // older messages is not interrupted.
            int lastPos = layoutManager.findLastVisibleItemPosition();
            int lastPosCount = adapter.getItemCount();
            if (lastPos >= lastPosCount - 3) {
                scrollToBottom();
            }
        }
    }

    @Override
    public void onSendError(JSONObject responseJson) {
        // Uses the server's err_msg when present; otherwise the generic invalid-parameters text is
        // shown with the rst code in brackets, e.g. "[-2]".
        int errorCode = responseJson.optInt("rst");
        String errorMessage = responseJson.optString("err_msg");
        if (StringUtils.isNotEmpty(errorMessage)) {
            ToastUtils.show(this, errorMessage);
        } else {
            ToastUtils.show(this, getResString(R.string.invalid_parameters) + "[" + errorCode + "]");
        }
    }

    @Override
    public void prependHistory(List<CMessage> messages) {
        // The refresh spinner is stopped before the empty check so an empty history page still
        // ends the pull.
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }

        if (messages == null || messages.isEmpty()) return;
        // Collections.reverse works in place, so the caller's list is reordered; its new first
        // element becomes the time anchor and the whole batch is inserted at index 0.
        Collections.reverse(messages);
        int pos = this.messages.size();
        this.timeAnchorMessage = messages.get(0);
        this.messages.addAll(0, messages);
        updateTimeLabels();
        adapter.notifyItemRangeInserted(0, messages.size());

        // pos is the size before insertion; 0 means this was the first load, so the view starts at
        // the newest message.
        if (pos == 0) this.scrollToBottom();
    }


    /**
     * Time labels appear when a message is more than 300 000 ms (five minutes) from the last
     * labelled one. From the anchor the code walks backward and forward; prevTime moves only when
     * a label is shown, so gaps are measured from the last label, not the neighbour. Example:
     * anchor 10:00, then 10:03 (180 s, no label), 10:06 (360 s from 10:00, label), 10:09 (180 s
     * from 10:06, no label). Messages with a null time keep their flag unchanged.
     */
    private void updateTimeLabels() {
        int size = messages.size();
        if (size <= 0 || timeAnchorMessage == null) return;

        // If the anchor is no longer in the list indexOf gives -1, the backward pass is skipped
        // and the forward pass starts at index 0.
        int anchorPos = messages.indexOf(timeAnchorMessage);

        CMessage timeAnchor = timeAnchorMessage;
        timeAnchor.isTimeLabelShow = true;
        long prevTime = timeAnchor.getTime();
        if (anchorPos > 0) {
            for (int i = anchorPos - 1; i >= 0; i--) {
                CMessage message = messages.get(i);
                if (message.getTime() != null) {
                    message.isTimeLabelShow = prevTime - message.getTime() > 300 * 1000;
                    if (message.isTimeLabelShow) {
                        prevTime = message.getTime();
                    }
                }
            }
        }

        prevTime = timeAnchorMessage.getTime();
        for (int i = anchorPos + 1; i < size; i++) {
            CMessage message = messages.get(i);
            if (message.getTime() != null) {
                message.isTimeLabelShow = message.getTime() - prevTime > 300 * 1000;
                if (message.isTimeLabelShow) {
                    prevTime = message.getTime();
                }
            }
        }

        // The oldest message in the list always shows a label, whatever the gaps say.
        messages.get(0).isTimeLabelShow = true;
    }

    void scrollToBottom() {
        if (layoutManager != null && adapter != null) {
            // stackFromEnd is turned on only for this scroll so the last item lines up with the
            // bottom edge, then turned off again so later layouts fill from the top.
            layoutManager.setStackFromEnd(true);
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void showErrorToast() {
        ToastUtils.show(this, R.string.network_connect_fail);
    }

    @Override
    public void hideLoadingDialog() {
        dismissLoading();
    }

    @Override
    public boolean isPageActive() {
        return isActivityAlive();
    }

    /**
     * Checks run in this order: valid partner (non-null, non-negative id, not the signed-in user),
     * network available, then chat socket connected; each failure shows a toast and returns false
     * so no send is attempted.
     */
    private boolean checkCanSend() {
        if (chatUser == null || chatUser.getUserId() < 0 || chatUser.getUserId() == UserHelper.getUserId()) {
            ToastUtils.show(this, R.string.invalid_parameters);
            return false;
        }

        if (!AppUtils.isNetworkAvailable(ShinyChatActivity.this)) {
            ToastUtils.show(ShinyChatActivity.this, R.string.network_connect_fail);
            return false;
        }
        if (!ChatSocketClient.getInstance().isConnected()) {
            // With the socket down, event 8195 is posted before the toast.
            postEvent(8195);
            ToastUtils.show(ShinyChatActivity.this, R.string.invalid_parameters);
            return false;
        }

        return true;
    }

    @Override
    public void sendTextMessage() {
        if (!this.checkCanSend()) return;
        // Text is trimmed, so input made only of spaces is not sent and the input field is left as
        // it was.
        String content = this.chatInput.getInputText().toString().trim();
        if (TextUtils.isEmpty(content)) return;

        ProtocolManager.getInstance();
        // Text goes out with no icon, id 0 and type 1; the input is cleared only after the
        // presenter call.
        this.chatPresenter.sendMessage(content, null, 0L, 1);
        chatInput.setInputText("");

        Analytics.reportEvent(AppContextHelper.getContext(), "message", "chat", "send");
        Stats.getInstance().track("send_message");

    }

    @Override
    public void sendGift(GiftResEntity gift) {
        // Gifts without a name are dropped; the name is the message content, the icon and gift_id
        // go along and the type is 8.
        if (!this.checkCanSend() || gift == null || gift.name == null) return;
        ProtocolManager.getInstance();
        this.chatPresenter.sendMessage(gift.name, gift.icon, gift.gift_id, 8);
    }

    @Override
    public void sendPropGift(GiftResEntity gift) {
        if (!this.checkCanSend() || gift == null || gift.name == null)
            return;
        ProtocolManager.getInstance();
        // Same as sendGift but with type 9.
        this.chatPresenter.sendMessage(gift.name, gift.icon, gift.gift_id, 9);
    }

    @Override
    public void showMessage(String msg, int stringResId) {
        if (msg != null) {
            ToastUtils.show(this, msg);
        } else {
            ToastUtils.show(this, getString(stringResId));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position;
        try {
            // If the adapter cannot report a selection, the menu falls through to default
            // handling.
            position = adapter.getSelectedPosition();
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }
        if (item.getItemId() == R.id.chat_contextMenu_delete) {
            try {
                // The bounds check guards against the list having changed since the menu opened;
                // messages without a uuid cannot be deleted or copied.
                if (position >= 0 && position < messages.size()) {
                    CMessage message = messages.get(position);
                    if (message.getUuid() != null) {
                        // The row is removed locally and the adapter fully refreshed before the
                        // presenter is asked to delete by uuid.
                        messages.remove(position);
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(ShinyChatActivity.this, getString(R.string.message_deleted), Toast.LENGTH_SHORT);
                        this.chatPresenter.deleteMessage(message.getUuid());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.chat_contextMenu_copy) {
            if (position >= 0 && position < messages.size()) {
                CMessage message = messages.get(position);
                if (message.getUuid() != null) {
                    ClipboardUtils.copy(ShinyChatActivity.this, message.getContent());
                    ToastUtils.show(ShinyChatActivity.this, R.string.message_copied);
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before resolveConversationId, so the getIntent call inside it sees this
        // new intent.
        setIntent(intent);
        if (intent == null) return;
        int newConversationId = resolveConversationId(intent);
        // Reopening the same conversation keeps the loaded list.
        if (newConversationId == this.conversationId) return;

        // The tracker follows the new id even when the UI is not ready yet and the method returns
        // below.
        ConversationTracker.getInstance().setCurrentConversation(newConversationId);
        if (messages == null || adapter == null || chatPresenter == null) return;

        this.conversationId = newConversationId;
        // The shared list is emptied and the presenter retargeted before loading, so messages of
        // the old conversation are not mixed in.
        messages.clear();
        adapter.notifyDataSetChanged();

        chatPresenter.setConversationId(this.conversationId);
        chatPresenter.loadMessages();
    }

    /**
     * The integer extra wins; when it is absent (-1), the user_id field of the JSON payload extra
     * is used. An empty payload or a parse failure leaves -1, which is returned.
     */
    private int resolveConversationId(Intent intent) {
        int conversationIdentify = getIntent().getIntExtra("conversationIdentify", -1);
        if (conversationIdentify != -1) {
            return conversationIdentify;
        }

        String payload = intent.getStringExtra("enter_page_payload_extra");
        if (StringUtils.isNotEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                conversationIdentify = json.getInt("user_id");
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }

        return conversationIdentify;
    }

    @Override
    public void onPickCancelled() {
        openMediaPicker();
    }

    @Override
    public void compressAndSendImage(String filePath) {
        Logger.debug(tag, "photoFilePath:" + filePath + " size:" + FileUtils.getFileSize(filePath)/1024 + "KB");

        if (StringUtils.isEmpty(filePath)) {
            Logger.debug(tag, "compressChatImage photoFilePath is null");
            return;
        }
        // Luban's ignoreBy(100) leaves files under 100 KB uncompressed; output goes to the image
        // cache dir and the compressed file path is sent with type 2.
        Luban.with(ShinyChatActivity.this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(PathUtils.getImageCacheDir())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {

                            Logger.debug(tag, "compressChatImage onSuccess filePath:" + file.getPath() + " size:" + FileUtils.getFileSize(file.getPath())/1024 + "KB");

                            ProtocolManager.getInstance();
                            chatPresenter.sendMessage(file.getPath(), null, 0L, 2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(tag, "compressChatImage onError:" + e.getLocalizedMessage());
                        // On compression failure nothing is sent and any loading dialog is closed.
                        dismissLoading();
                    }
                }).launch();
    }

    @Override
    public void onVideoPicked(Uri uri, String filePath) {
        super.onVideoPicked(uri, filePath);
        if (filePath == null) return;

        if (videoInfoHelper == null) {
            videoInfoHelper = new VideoInfoHelper();
        }
        Logger.debug(tag, "videoInfoHelper start videoFilePath:" + filePath  + " size:" + FileUtils.getFileSize(filePath)/1024 + "KB");
        VideoInfoHelper.parse(filePath, new VideoInfoHelper.Callback() {
                @Override
                public void onSuccess(MediaModel mediaModel) {
                    Logger.debug(tag, "videoInfoHelper onSuccess filePath:" + mediaModel.finalVideoPath);
                    ProtocolManager.getInstance();
                    // The total duration is divided by 1000 before sending, e.g. 15000 gives 15;
                    // the message type is 4.
                    chatPresenter.sendMessage(mediaModel.finalVideoPath, null, mediaModel.getTotalDuration() / 1000, 4);
                }
        });
    }

    @Override
    public void resumePendingAction() {
        super.resumePendingAction();

        // Only actions 5 and 6 are handled. handleAction is tried first; if it returns false, a
        // loading dialog is shown while prepareAction runs, and either callback closes it.
        // pendingAction is reset in both paths so the action does not repeat on the next resume.
        if (this.pendingAction == 6 || this.pendingAction == 5) {
            if (chatPresenter != null && chatPresenter.handleAction(this.pendingAction)) {
                pendingAction = 0;
                return;
            } else {
                if (chatPresenter != null) {
                    showLoading(getResString(R.string.module_chat_common_loading));

                    chatPresenter.prepareAction(this.pendingAction, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            dismissLoading();
                        }

                        @Override
                        public void onFailure() {
                            dismissLoading();
                        }
                    });
                }
            }
            pendingAction = 0;
        }
    }

    @Override
    public void clearPendingAction() {
        super.clearPendingAction();
        pendingAction = 0;
    }

    @Override
    protected void onEvent(EventWrapper event) {
        // Events that arrive after the page is no longer alive are ignored.
        if (event == null || !isActivityAlive()) return;
        int eventCode = event.getEventCode();
        if (eventCode == 8203) {
            List<CMessage> messages = (List<CMessage>) event.getData();
            chatPresenter.onMessagesReceived(messages);
        } else if (eventCode == 8211) {
            // The stored code is used later by resumePendingAction; for 5 and 6 a picker
            // permission request starts now.
            pendingAction = (Integer) event.getData();
            if (pendingAction == 6 || pendingAction == 5) {
                requestPickPermission();
            }
        } else if (eventCode == 8213) {
            CMessage message = (CMessage) event.getData();
            if (message == null) return;
            if (messages == null || adapter == null) return;
            // A known uuid replaces the row in place; an unknown one is wrapped in a one-element
            // list and passed to the presenter like any received message.
            int index = ChatMessageUtils.indexOfUuid(messages, message.getUuid());

            if(index >= 0) {
                Logger.debug(tag, "updateCallMessage set");
                messages.set(index, message);
                adapter.notifyItemChanged(index);
            } else {
                Logger.debug(tag, "updateCallMessage add");
                List<CMessage> messages = new ArrayList<>();
                messages.add(message);
                chatPresenter.onMessagesReceived(messages);
            }
        } else if (eventCode == 8215) {
            binding.tvCoin.setText(String.valueOf(UserHelper.currentUser.available_coin));
        } else if (eventCode == 8217) {
            String uuid = (String) event.getData();
            if (uuid != null) {
                CMessage message = ChatMessageUtils.findByUuid(this.messages, uuid);
                if (message != null) {
                    resumeMediaMessage(message);
                }
            }
        } else if (eventCode == 8216) {
            String uuid = (String) event.getData();
            if (uuid != null) {
                CMessage message = ChatMessageUtils.findByUuid(this.messages, uuid);
                if (message != null) {

                    // Same handling as 8217, with a long toast shown first.
                    ToastUtils.showLong(this, getString(R.string.audio_receive_but_failed_to_show));

                    resumeMediaMessage(message);
                }
            }
        } else if (eventCode == 4102) {
            initCoinDisplay();
        } else if (eventCode == 8218) {
            List<CMessage> messages = (List<CMessage>) event.getData();
            // Empty or null fetched lists are not passed on.
            if (messages != null && !messages.isEmpty()) {
                if (chatPresenter != null)
                    chatPresenter.onMessagesFetched(messages);
            }


        } else if (eventCode == 8219) {
            String uuid = (String) event.getData();
            if (uuid != null) {
                CMessage message = ChatMessageUtils.findByUuid(this.messages, uuid);
                if (message != null) {
                    if (messages == null || adapter == null) return;
                    // The found message is written back at its own index and that row rebound.
                    int index = ChatMessageUtils.indexOfUuid(messages, message.getUuid());

                    if(index >= 0) {
                        Logger.debug(tag, "updateVoiceMessage set");
                        this.messages.set(index, message);
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        } else if (eventCode == 8220) {
            if(chatPresenter != null){
                List<CMessage> messages = (List<CMessage>) event.getData();
                chatPresenter.onMessagesReceived(messages);
            }
        }
    }

    /**
     * Replaces the message by uuid and gets its row view, which is null when the row is not laid
     * out. If the message is the one MediaPlayManager is playing, playback stops; it restarts
     * through onItemClick only when the row is visible and the item is an AudioItem or VideoItem.
     */
    private void resumeMediaMessage(CMessage message) {
        if (messages == null || adapter == null) return;
        int index = ChatMessageUtils.indexOfUuid(messages, message.getUuid());

        View item = null;
        if (index >= 0) {
            Logger.debug(tag, "updateVoiceMessage set");
            this.messages.set(index, message);
            adapter.notifyItemChanged(index);
            item = layoutManager.findViewByPosition(index);
        }

        Logger.debug(tag, "messageItemView is null ?  " + (item == null));

        MediaItem playingItem = MediaPlayManager.getInstance().getPlayingItem();
        if (playingItem != null && playingItem.getMessage() != null && playingItem.getMessage().getUuid().equals(message.getUuid())) {
            MediaPlayManager.getInstance().stop();
            if (item != null && ViewHelper.isItemVisible(this, item)) {
                if (playingItem instanceof AudioItem) {
                    Logger.debug(tag, "updateMediaMessage onAudioItemClick");
                    playingItem.onItemClick();
                } else if (playingItem instanceof VideoItem) {
                    Logger.debug(tag, "updateMediaMessage onVideoItemClick");
                    playingItem.onItemClick();
                }
            }
        }
    }

    @Override
    public boolean isLastMessageMedia() {

        if (adapter != null) {
            List<CMessage> messages = adapter.getMessages();
            if (messages.size() > 0) {
                CMessage lastMessage = messages.get(messages.size() - 1);
                if (lastMessage.getType() == 3)
                    return true;
            }
        }
        return false;
    }

    @Override
    public void showBillsLack(int type, int itemId) {
        BillsLackDialog.show(getSupportFragmentManager(), type, itemId);
    }

    @Override
    public void openTopup(int topupType) {
        // chatUser must already be set, since its id becomes the hostId route argument.
        ARouter.getInstance()
                .build("/activity_user/topup")
                .withInt("hostId", chatUser.getUserId())
                .withInt("formType", topupType)
                .withBoolean("isVipTopup", true)
                .navigation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter react when the page leaves the foreground.
        chatPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, then the shared MediaProcessor, and stops any playing media so
        // audio does not outlive the page.
        chatPresenter.release();
        MediaProcessor.release();
        MediaPlayManager.getInstance().stop();
    }
}
