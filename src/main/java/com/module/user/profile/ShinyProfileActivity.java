/*
 * Shows one user's profile and fills its header with private photos, received gifts, interest
 * tags, the text intro and the voice intro, while ProfileBinder handles the main profile views and
 * the paged dynamic list. onCreate sets up the ProfileLoader callback, the ProfileBinder, the app
 * bar hooks and the loading, empty and retry views. loadProfile then reads the user id from the
 * intent, points the loader at it and starts a refresh through PageStateHelper, and onNewIntent
 * does the same for a new id. Each result is routed by the PageStateHelper state: a refresh
 * replaces the dynamic list and a load-more appends to it. Voice intros are cached on disk under
 * an MD5 of their URL, downloaded first when missing, and played through AudioPlayer, with two
 * listeners that hold the activity weakly.
 */
package com.module.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.adapter.AbsRecyclerAdapter;
import com.sollelix.android.common.adapter.BaseAdapterHelper;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.app.AppContextHelper;
import com.sollelix.android.common.manager.FileDownloadManager;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;
import com.sollelix.android.common.utils.CollectionUtils;
import com.sollelix.android.common.utils.DisplayUtils;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.ImagePreviewUtils;
import com.sollelix.android.common.utils.Md5Utils;
import com.sollelix.android.common.utils.NonoDecimalFormat;
import com.sollelix.android.common.utils.StorageUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.BottomHideScrollListener;
import com.sollelix.android.common.view.PageStateHelper;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.loadingandretrymanager.LayoutCallback;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.action.ActionContext;
import com.sollelix.android.global.action.UserActionHelper;
import com.sollelix.android.global.ai_call.AiCallManager;
import com.sollelix.android.global.tracker.EventTracker;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.imageloader.SimpleImageLoadListener;
import com.sollelix.android.protocols.base.ProtocolUrls;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.entity.UserDynamicList;
import com.sollelix.android.protocols.entity.UserProfileEntity;
import com.sollelix.android.protocols.gift.GiftReceivedEntity;
import com.sollelix.android.statistics.Analytics;
import com.sollelix.android.statistics.VisitStatistics;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.quamelio.media.audio.AudioPlayer;
import com.module.user.AppResources;
import com.module.user.databinding.ModuleUserProfileActivityBinding;
import com.module.user.databinding.ModuleUserProfileActivityHeadBinding;
import com.module.user.profile.view.AppBarLayoutOverScrollViewBehavior;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited members such as isActive, initLoadingAndRetry, loadingAndRetryManager,
 * showContent, showRetry, showEmpty, onEvent and getColorCompat, which the code here calls but
 * does not define.
 */
public class ShinyProfileActivity extends BaseActivity {

    /**
     * Handles the gift and like buttons; each passes its own numeric action code and the viewed
     * user id to perform.
     */
    private final UserActionHelper actionHelper = new UserActionHelper();
    /**
     * Assigned once in onCreate; loadProfile resets its user id on each load, and its refresh and
     * loadMore methods are registered as PageStateHelper listeners.
     */
    private ProfileLoader profileLoader;
    /**
     * Built in onCreate after the loader, because initContent calls updateOffset on it and
     * onLoaded passes it the profile and the dynamic list.
     */
    ProfileBinder profileBinder;
    /**
     * One shared instance whose audioPath field records the most recently started file, so stop
     * events for any other path are ignored.
     */
    private final AudioStopListener audioStopListener = new AudioStopListener(this);
    /**
     * One shared instance reused for every download; each request overwrites its downloadUrl, so
     * only the latest requested URL triggers playback when it finishes.
     */
    private final DownloadListener downloadListener = new DownloadListener(this);
    /**
     * Created lazily by whichever of setupRefresh or setupScrollListener runs first, and reused
     * afterwards; it must exist before loadProfile calls autoRefresh.
     */
    PageStateHelper pageStateHelper;
    //个人详情布局
    ModuleUserProfileActivityBinding contentBinding;
    //头部布局
    ModuleUserProfileActivityHeadBinding headBinding;

    /**
     * Passes only the user id, so getUserIdList returns nothing and the next button stays hidden.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, ShinyProfileActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Passes the same id list along, so every profile opened through the next button can keep
     * moving through the list.
     */
    private static void startWithUserList(Context context, int userId, ArrayList<Integer> userIdList) {
        Intent intent = new Intent(context, ShinyProfileActivity.class);
        intent.putExtra("user_id", userId);
        intent.putIntegerArrayListExtra("user_id_list", userIdList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured for the anonymous adapters below, where this refers to the adapter and not the
        // activity.
        final ShinyProfileActivity activity = this;
        // A light status bar is requested only on API 23 and newer, and only when the device is
        // not in dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DisplayUtils.isDarkMode(this)) {
                StatusBarHelper.setLightStatusBar(this);
            }
        }

		//获取个人详情 view 对象
        contentBinding = DataBindingUtil.setContentView(this, AppResources.LayoutIds.module_user_profile_activity);
        //获取头部 view 对象
        headBinding = DataBindingUtil.findBinding(findViewById(AppResources.ViewIds.profile_head));
        //网络数据请求器
        ProfileLoader loader = new ProfileLoader(getUserId());
        // Adapters below are created on the first result and found again through getAdapter later,
        // so refreshes and new profiles only replace their data.
        loader.setCallback(new ProfileLoader.ProfileLoadCallback() {

            @Override
            public void onLoaded(final UserProfileEntity userProfileEntity, final List<PrivateImageEntity> photoEntityList,
                          UserDynamicList dynamicList, List<GiftReceivedEntity> giftReceivedEntityList, boolean hasMore) {
                // Results that arrive after the activity is no longer active are dropped before
                // any view is touched.
                if (!isActive()) {
                    return;
                }
                // Load-more stays enabled only while more pages follow.
                // setupScrollListener() had enabled it unconditionally before the first load.
                pageStateHelper.setLoadMoreEnabled(hasMore);

				//设置私照信息
                AbsRecyclerAdapter photoAdapter =(AbsRecyclerAdapter) headBinding.privatePhotoList.getAdapter();
                // A null adapter means this is the first result for this list view, so the adapter
                // and a horizontal layout manager are installed only once.
                if (photoAdapter == null) {
                    photoAdapter = new AbsRecyclerAdapter(activity) {
                        @Override
                        public void convert(final BaseAdapterHelper holder, Object item, int position) {
                            {
                                PrivateImageEntity entity = (PrivateImageEntity) item;
                                String photoUrl = ProtocolUrls.toFullUrl(entity.getImage_url());
                                if (entity.getRead_type() == 1) {//1 模糊显示
                                    AppContextHelper.getImageLoader().loadBlurredImage(activity,photoUrl, holder.getView(AppResources.ViewIds.iv_image),
                                            AppResources.DrawableIds.default_image);
                                    // A blurred photo shows the lock only to a viewer who is
                                    // neither an anchor nor a valid VIP; a VIP sees the blurred
                                    // image without the lock.
                                    holder.setVisible(AppResources.ViewIds.iv_lock, !UserHelper.isAnchor && !UserHelper.getAccount().isVipValid());
                                } else { //正常显示
                                    AppContextHelper.getImageLoader().loadImage(activity,photoUrl, holder.getView(AppResources.ViewIds.iv_image),
                                            AppResources.DrawableIds.default_image);
                                    // The lock is hidden explicitly because RecyclerView reuses
                                    // holders, and a holder last used for a blurred photo would
                                    // otherwise keep its lock visible.
                                    holder.setVisible(AppResources.ViewIds.iv_lock, false);
                                }
                            }
                        }

                        @Override
                        public int getLayoutId(Object item) {
                            return AppResources.LayoutIds.module_user_item_private_photo;
                        }

                    };                    //创建
                    //布局方向（LinearLayoutManager.HORIZONTAL 水平） int orientation 为0
                    headBinding.privatePhotoList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    headBinding.privatePhotoList.setAdapter(photoAdapter);

                }
                // Reset on every result so the click lambda captures this result's photo list
                // instead of the list from an earlier load.
                photoAdapter.setOnItemClickListener((holder, view, position) -> {
                    showPrivatePhotos(photoEntityList, holder, view, position);
                });

                // When the feature flag is off, the whole section is hidden and the adapter's data
                // is left unchanged.
                boolean showPrivatePhotoEntry = FeatureConfigManager.getInstance().isProfilePrivatePicEnabled();
				//是否展示个人私照
                if (!showPrivatePhotoEntry) {
                    headBinding.privatePhotoLayout.setVisibility(View.GONE);
                } else {
                    // A null list is swapped for an empty one so that size, setData and the
                    // visibility check never receive null.
                    List<PrivateImageEntity> privateList = photoEntityList;
                    if (privateList == null) {
                        privateList = new ArrayList<>();
                    }
                    headBinding.privatePhotoMore.setOnClickListener((v) -> {
                        openPrivatePhotos(v);
                    });
                    // An empty list hides the section; with three photos the section shows and the
                    // count label reads "3".
                    headBinding.privatePhotoLayout.setVisibility(CollectionUtils.isEmpty(privateList) ? View.GONE : View.VISIBLE);
                    headBinding.privatePhotoCount.setText(privateList.size() + "");
                    photoAdapter.setData(privateList);

                    // Runs after each block that changes the header, here and again after the
                    // gifts and the basic info, so the app bar behavior sees the header as it now
                    // stands.
                    AppBarLayoutOverScrollViewBehavior.updateHeader(contentBinding.appBarLayout);
                }


                //礼物展示
                AbsRecyclerAdapter giftItemAdapter =(AbsRecyclerAdapter) headBinding.giftList.getAdapter();
                if (giftItemAdapter == null) {
                    giftItemAdapter = new AbsRecyclerAdapter(activity) {
                        @Override
                        public void convert(final BaseAdapterHelper holder, Object item, int position) {
                            // The quantity label is built with Locale.US so the digits stay ASCII
                            // on every device locale; a quantity of 3 reads "x3".
                            GiftReceivedEntity entity = (GiftReceivedEntity) item;
                            String iconUrl = ProtocolUrls.toFullUrl(entity.icon); //礼物图片
                            // The icon loads asynchronously and reaches the holder's image only
                            // when the bitmap is ready.
                            AppContextHelper.getImageLoader().loadBitmap(activity,iconUrl, new SimpleImageLoadListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.setImageBitmap(AppResources.ViewIds.iv_image, loadedImage);
                                }
                            });

                            //礼物数量
                            holder.setText(AppResources.ViewIds.tv_quantity, String.format(Locale.US, "x%d", entity.quantity));

                        }

                        @Override
                        public int getLayoutId(Object item) {
                            return AppResources.LayoutIds.module_user_item_gift;
                        }
                    };

                    headBinding.giftList.setLayoutManager(new
                            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                    headBinding.giftList.setAdapter(giftItemAdapter);
                }

                // The gift list and its title are hidden together whenever the received list is
                // empty, while setData below still receives that list.
                headBinding.giftList.setVisibility(CollectionUtils.isEmpty(giftReceivedEntityList)? View.GONE : View.VISIBLE);
                headBinding.giftTitle.setVisibility(CollectionUtils.isEmpty(giftReceivedEntityList)? View.GONE : View.VISIBLE);

                giftItemAdapter.setData(giftReceivedEntityList);



                 AppBarLayoutOverScrollViewBehavior.updateHeader(contentBinding.appBarLayout);


				//基本信息
                if (userProfileEntity != null) {

                    // The content view is shown only for a real profile; a null profile during a
                    // refresh is turned into the empty view further down.
                    showContent();

                    // These two flags use the raw lists, so they count private photos even when
                    // the feature flag hides that section, and together they decide infoLayout's
                    // visibility.
                    boolean hasPrivateImage = CollectionUtils.isNotEmpty(photoEntityList);
                    boolean hasGift = CollectionUtils.isNotEmpty(giftReceivedEntityList);


                    // Fills the avatar, name, age, distance, status, intro, tags and voice intro
                    // from user_info.
                    if (userProfileEntity != null) {

						//添加图片
                        AppContextHelper.getImageLoader().loadResizedImage(activity, ProtocolUrls.toFullUrl(userProfileEntity.user_info.avatar),
                                contentBinding.avatarImage, 800, 800, AppResources.DrawableIds.default_image);
						//点击事件
                        contentBinding.avatarImage.setOnClickListener((v) -> {
                            onAvatarClick(userProfileEntity, v);
                        });

						//显示昵称
                        headBinding.nickNameText.setText(userProfileEntity.user_info.nick_name);

                        //设置背景
                        headBinding.ageText.setBackgroundResource(userProfileEntity.user_info.isWoman() ? AppResources.DrawableIds.bg_age_female : AppResources.DrawableIds.bg_age_male);
                        // isWoman picks the female background, text color and icon; every other
                        // value gets the male ones.
                        headBinding.ageText.setTextColor(getColorCompat(userProfileEntity.user_info.isWoman() ? AppResources.ColorIds.text_age_female : AppResources.ColorIds.text_age_male));

                        TextViewUtils.setDrawableLeft(headBinding.ageText, userProfileEntity.user_info.isWoman() ? AppResources.DrawableIds.ic_female : AppResources.DrawableIds.ic_male, 9, 12);

						//显示年龄
                        headBinding.ageText.setText(String.valueOf(userProfileEntity.user_info.age));
						//显示距离
                        if (StringUtils.isNotEmpty(userProfileEntity.user_info.distance)) {
                            // An empty distance leaves the label's earlier text in place; whether
                            // it shows at all is set in updateActionButtons.
                            headBinding.distanceText.setText(userProfileEntity.user_info.distance);
                        }
						//在线状态显示
                        headBinding.onlineStatusText.setText(userProfileEntity.user_info.isOnline() ? AppResources.StringIds.status_online : AppResources.StringIds.status_offline);

						//如果是自己
                        contentBinding.editButton.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
                        // The listener is set even when the button is hidden for another user's
                        // profile, because visibility alone keeps it from being used.
                        contentBinding.editButton.setOnClickListener((v) -> {
                            onEditProfileClick(userProfileEntity, v);//编辑资料
                        });

                        // Another user's videos open from the head.
                        headBinding.videosButton.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
                        // Hidden on the user's own profile; for others it navigates through
                        // ARouter to the videos route, passing user_info as a parcelable extra.
                        headBinding.videosButton.setOnClickListener((v) -> com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/activity_recommend/hotshows").withParcelable("user_info", userProfileEntity.user_info).navigation(activity));

						//自我介绍
                        headBinding.introText.setText(userProfileEntity.user_info.intro);
						//回复率
                        headBinding.replyRateBar.setRating(userProfileEntity.user_info.reply_rate * headBinding.replyRateBar.getNumStars());
                        // reply_rate is treated as a fraction: with 5 stars a rate of 0.8 gives a
                        // rating of 4.0, and the label uses the percent pattern.
                        headBinding.replyRateText.setText(NonoDecimalFormat.getInstance("#%").format(userProfileEntity.user_info.reply_rate));//回复率
                        //兴趣标签
                        AbsRecyclerAdapter tagAdapter =(AbsRecyclerAdapter) headBinding.tagList.getAdapter();
                        // Created once; the Flexbox layout manager below wraps tags into rows.
                        if (tagAdapter == null) {
                            tagAdapter = new AbsRecyclerAdapter(activity) {
                                @Override
                                public void convert(BaseAdapterHelper holder, Object item, int position) {
                                    holder.setText(AppResources.ViewIds.tv_tag, (String) item);
                                }

                                @Override
                                public int getLayoutId(Object item) {
                                    return AppResources.LayoutIds.module_user_item_tag;
                                }
                            };
                            // Vertical scrolling is turned off so the tag list never scrolls
                            // inside the header and the tags lay out as wrapped rows.
                            headBinding.tagList.setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
                                @Override
                                public boolean canScrollVertically() {
                                    //当列表需要滑动时返回 TRUE
                                    return false;
                                }
                            });

                            headBinding.tagList.setAdapter(tagAdapter);
                        }

                        // Data is set before the visibility check, so an empty or null tag list
                        // simply hides tagLayout.
                        tagAdapter.setData(userProfileEntity.user_info.tags); //标签列表数据

                        //是否展示兴趣
                        headBinding.tagLayout.setVisibility(CollectionUtils.isEmpty(userProfileEntity.user_info.tags) ? View.GONE : View.VISIBLE);

                        // True when either part is present; an empty intro with tags ["music"]
                        // still gives true.
                        boolean hasIntroOrTags = (StringUtils.isNotEmpty(userProfileEntity.user_info.intro)
                                || CollectionUtils.isNotEmpty(userProfileEntity.user_info.tags)); //有个人介绍或有标签

                        headBinding.introTitle.setVisibility(hasIntroOrTags ? View.VISIBLE : View.GONE);//个人介绍

                        // The voice intro visibility set here is replaced a few steps later,
                        // depending on whether voice_intro is empty.
                        headBinding.voiceIntroLayout.setVisibility(hasIntroOrTags ? View.VISIBLE : View.GONE);
                        headBinding.aboutTitle.setVisibility(hasIntroOrTags ? View.VISIBLE : View.GONE);
                        headBinding.interestTitle.setVisibility(hasIntroOrTags ? View.VISIBLE : View.GONE);
                        // infoLayout is hidden only when there is no intro or tags, no private
                        // photo and no gift; any one of them keeps it visible.
                        headBinding.infoLayout.setVisibility(!hasIntroOrTags && !hasPrivateImage && !hasGift ?
                                View.GONE :  View.VISIBLE);

						if (UserHelper.currentUser != null) {

                            // This replaces the visibility set from hasIntroOrTags above. The title
                            // shows when an anchor views their own profile or a non-anchor views
                            // someone else. It is left unchanged when currentUser is null.
                            headBinding.aboutTitle.setVisibility((UserHelper.isAnchor && (getUserId() == UserHelper.currentUser.user_id)
                                    || (!UserHelper.isAnchor && getUserId() != UserHelper.currentUser.user_id))
                                    ? View.VISIBLE : View.GONE);
                        }




                        // Before binding a new result, the progress indicator is hidden and any
                        // playing voice intro is stopped, so a refresh or another profile does not
                        // keep playing the old audio.
                        headBinding.voiceDownloadProgress.setVisibility(View.GONE);
                        stopVoicePlayback();

						//点击语音介绍
                        if (StringUtils.isEmpty(userProfileEntity.user_info.voice_intro)) {
                            headBinding.voiceIntroLayout.setVisibility(View.GONE);//不显示自我语音介绍
                        } else {
                            headBinding.voiceIntroLayout.setVisibility(View.VISIBLE);//显示自我语音介绍
                            // Resets the animation so a fresh result never shows it running before
                            // the user taps play.
                            headBinding.voiceAnimView.stop();
                            headBinding.voiceIntroLayout.setOnClickListener((v) -> {
                                //语音播放
                                onVoiceIntroClick(userProfileEntity, v);
                            });
                        }

                        AppBarLayoutOverScrollViewBehavior.updateHeader(contentBinding.appBarLayout);
                    }
                    // The binder gets the profile only after the header is filled, and only when
                    // the profile is not null.
                    profileBinder.setProfile(userProfileEntity);
                }

                // In the refresh state, a null profile shows the empty view and the dynamic list
                // is replaced; every other state is treated as load-more, which appends the list.
                if(pageStateHelper.getState()== PageStateHelper.STATE_REFRESH) {

                    if(userProfileEntity==null)showEmpty();

                    pageStateHelper.finishRefresh();

                    profileBinder.setDynamicList(dynamicList);
                }else{
                    pageStateHelper.finishLoadMore();
                     profileBinder.appendDynamicList(dynamicList);
                }

            }

			//页面请求不成功的情况
			@Override
            public void onFailed(String errorMsg) {
                // Like onLoaded, drops failures that arrive after the activity is no longer
                // active.
                if (!isActive()) {
                    return;
                }
                // A non-empty message is shown as a toast. The page-state branches below run
                // either way.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(ShinyProfileActivity.this, errorMsg, Toast.LENGTH_LONG);
                }
                // A failed refresh stops the spinner and shows the content view again; a failed
                // load-more only stops the footer; any other state shows the retry view.
                if (pageStateHelper.getState() == PageStateHelper.STATE_REFRESH) {
                    pageStateHelper.finishRefresh();
                    showContent();
                } else if (pageStateHelper.getState() == PageStateHelper.STATE_LOAD_MORE) {
                    pageStateHelper.finishLoadMore();
                } else {
                    showRetry();
                }
            }
        });
        // The loader is stored only after its callback is set, and the binder is built from it
        // before loadProfile runs, since initContent needs the binder.
        this.profileLoader = loader;
        this.profileBinder = new ProfileBinder(this, this.profileLoader);
        this.profileBinder.bind(contentBinding);

		//滑动
        contentBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets are ignored until the binder exists; otherwise the binder receives the
                // app bar's vertical offset to update its views.
                if (appBarLayout == null) {
                    return;
                }
                if (ShinyProfileActivity.this.profileBinder == null) {
                    return;
                }
                ShinyProfileActivity.this.profileBinder.updateOffset(verticalOffset);

            }
        });

		//刷新是否可用
        contentBinding.refreshLayout.setEnabled(false);

        // The refresh layout's own pull gesture is disabled just above, so the app bar's
        // over-scroll drives the refresh spinner instead.
        AppBarLayoutOverScrollViewBehavior.setOverScrollListener
                (contentBinding.appBarLayout, (rate, finished) -> {
            updateRefreshSpinner(rate, finished);
        });

        //布局成功、失败、空
        initLoadingAndRetry(contentBinding.contentLayout, new LayoutCallback() {

            // The retry button starts an auto refresh, which runs ProfileLoader.refresh through
            // the listener set in setupRefresh.
            @Override
            public void onErrorViewReady(View errorView) {

                if (errorView != null) {
                    View btnRetry = errorView.findViewById(AppResources.ViewIds.btn_retry);
                    if (btnRetry != null) {
                        btnRetry.setOnClickListener(this::onRetryClick);
                    }
                }
            }

            // Replaces the empty view's label with the profile-specific empty text.
            @Override
            public void onEmptyViewReady(View emptyView) {

                if (emptyView != null) {
                    TextView labelNoData = emptyView.findViewById(AppResources.ViewIds.tv_empty);
                    if (labelNoData != null) {
                        labelNoData.setText(getResources().getString(AppResources.StringIds.profile_empty));
                    }
                }
            }

            private void onRetryClick(View v) {
                pageStateHelper.autoRefresh();
            }
        });

        // The content view is shown before the first load, so the page is visible while that
        // refresh runs.
        showContent();
        loadProfile();

        EventTracker.getInstance().track("enter_anchor_profile");
    }

    /**
     * Runs from onCreate and onNewIntent. A missing user_id extra reads as 0 and closes the
     * activity; otherwise it records the visit, points the loader at the id, rebuilds the header
     * hooks and starts a refresh, which reaches onLoaded or onFailed.
     */
    private void loadProfile() {
        final int userId = getUserId();
        if (userId == 0) {
            finish();
            return;
        }
        // Only viewers who are not anchors report the visit to AiCallManager; the visit statistics
        // below are recorded for everyone.
        if (!UserHelper.isAnchor) {
            AiCallManager.getInstance().onProfileVisit(userId);
        }

        VisitStatistics.recordProfileVisit(userId);

        profileLoader.setUserId(userId);
        initContent(profileLoader);
        pageStateHelper.autoRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadProfile();
    }

    //资料卡
    private void initContent(final ProfileLoader loader) {
        profileBinder.updateOffset(0);
        AppBarLayoutOverScrollViewBehavior.reset(contentBinding.appBarLayout);
        contentBinding.backButton.setOnClickListener((v) -> {
            onBackClick(v);
        });

		//头像
        AppContextHelper.getImageLoader().loadResizedImage(this, ProtocolUrls.toFullUrl(getIntent().getStringExtra("user_post")),
                contentBinding.avatarImage, 800, 800, AppResources.DrawableIds.default_image);

		//action 底部动作
        updateActionButtons();
		//刷新
        setupRefresh(loader);
		//列表滚动时隐藏底部操作栏
        setupScrollListener(loader);

    }

    //点击返回
    private void onBackClick(View v) {
        finish();
    }

	//更新刷新箭
    private void updateRefreshSpinner(float rate, boolean finished) {
        // While dragging, the spinner follows the rate. On release it is settled only when no
        // refresh is running, so an active refresh keeps its spinner.
        if (!finished) {
            contentBinding.refreshLayout.moveSpinnerByRate(rate);
        } else {
            if (!contentBinding.refreshLayout.isRefreshing()) {
                contentBinding.refreshLayout.finishSpinnerByRate(rate);
            }
        }
    }

    /**
     * Distance is shown only to a viewer who is not an anchor looking at another user; online
     * status follows the same rule but uses INVISIBLE, so it keeps its space. Your own profile
     * shows the publish button, and other profiles show the bottom action bar.
     */
    private void updateActionButtons() {
        boolean selfProfile = isSelf();
        headBinding.voiceAnimView.setColor(AppResources.ColorIds.voice_anim);
        headBinding.distanceText.setVisibility((!selfProfile && !UserHelper.isAnchor) ? View.VISIBLE : View.GONE);
        headBinding.onlineStatusText.setVisibility((!selfProfile && !UserHelper.isAnchor) ? View.VISIBLE : View.INVISIBLE);

        contentBinding.publishButton.setVisibility(selfProfile ? View.VISIBLE : View.GONE);
        contentBinding.publishButton.setOnClickListener((v) -> {
            openDynamicPublish(v);
        });

        contentBinding.bottomActionLayout.setVisibility(selfProfile ? View.GONE : View.VISIBLE);
        contentBinding.chatButton.setOnClickListener((v) -> {
            openChat(v);//打开聊天
        });
        contentBinding.giftButton.setOnClickListener((v) -> {
            onGiftClick(v);//点击礼物
        });
        contentBinding.likeButton.setOnClickListener((v) -> {
            onLikeClick(v);//点击喜欢
        });

        // The next button appears only when the activity was started with a user id list.
        contentBinding.nextButton.setVisibility(CollectionUtils.isNotEmpty(getUserIdList()) ? View.VISIBLE : View.GONE);
        contentBinding.nextButton.setOnClickListener((v) -> {
            onNextProfileClick(v);//下一个
        });
    }

	//发布动态
    private void openDynamicPublish(View v) {
        startActivity(new Intent(ShinyProfileActivity.this, ShinyPublishDynamicActivity.class));
    }

	//打开聊天界面
    private void openChat(View v) {
        ((IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation()).startChat(getUserId());
    }

	//点击礼物赠送
    private void onGiftClick(View v) {
        // ActionContext wraps this activity for UserActionHelper; the numeric code picks the
        // action.
        actionHelper.perform(6, getUserId(), new ActionContext(this));
    }

	//点击喜欢
    private void onLikeClick(View v) {

        actionHelper.perform(5, getUserId(), new ActionContext(this));
    }

	//点击下一个
    private void onNextProfileClick(View v) {
        // With list [3, 8, 5] and current id 8, the next index is 2, which opens 5; from 5 the
        // index reaches 3, equal to the size, so it wraps to 3. An id missing from the list gives
        // indexOf -1, so the first entry opens.
        int nextIndex = getUserIdList().indexOf(getUserId()) + 1;
        if (nextIndex < getUserIdList().size()) {
            ShinyProfileActivity.startWithUserList(this, getUserIdList().get(nextIndex), getUserIdList());
        } else {//回到第一个
            ShinyProfileActivity.startWithUserList(this, getUserIdList().get(0), getUserIdList());
        }
    }

    @Override
    protected final void onEvent(final EventWrapper eventWrapper) {
        super.onEvent(eventWrapper);
        // Only this event code triggers a refresh; all events still reach the base handler first.
        if (12297 == eventWrapper.getEventCode()) {
            pageStateHelper.autoRefresh();
        }
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Called on every load; it reattaches the same helper to the retry manager and refresh layout
     * and routes its refresh requests to the loader.
     */
    private void setupRefresh(final ProfileLoader loader) {
        if (pageStateHelper == null) {
            pageStateHelper = new PageStateHelper();
        }
        pageStateHelper.attach(loadingAndRetryManager, contentBinding.refreshLayout);
        pageStateHelper.setOnRefreshListener(loader::refresh);
    }

    //私照
    private void showPrivatePhotos(List<PrivateImageEntity> privateImages, RecyclerView.ViewHolder holder, View view, int position) {
        Analytics.logEvent(AppContextHelper.getContext(), "profile", "prvt-pic");
        if (CollectionUtils.isEmpty(privateImages)) {
            privateImages = new ArrayList<>();
        }
        ImagePreviewUtils.PreviewItem[] items = new ImagePreviewUtils.PreviewItem[privateImages.size()];
        for (int i = 0; i < privateImages.size(); i++) {
            PrivateImageEntity entity = privateImages.get(i);
            items[i] = new ImagePreviewUtils.PreviewItem(ProtocolUrls.toFullUrl(entity.getImage_url()),
                    entity.getRead_type() == 1 && !UserHelper.getAccount().isVipValid() && !UserHelper.isAnchor);
        }
        ImagePreviewUtils.previewGallery(this, view.findViewById(AppResources.ViewIds.iv_image), 15, position, this::refreshData, items);
    }

    //打开私照
    private void openPrivatePhotos(View v) {
        // Opens the full private photo screen for the viewed user.
        startActivity(PrivatePhotoAty.Companion.newIntent(this, getUserId()));
    }

	//刷新数据
    private void refreshData() {
        pageStateHelper.autoRefresh();
    }

	//点击头像
    private void onAvatarClick(final UserProfileEntity entity, View v) {
        ImagePreviewUtils.previewSingle(this, (ImageView) v, ProtocolUrls.toFullUrl(entity.user_info.avatar));
    }

    /**
     * Only a RESULT_OK from the edit screen triggers a refresh; any other result leaves the page
     * as it is.
     */
    private void onEditProfileClick(final UserProfileEntity entity, View v) {
        ShinyEditProfileActivity.start(this, entity.user_info, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    pageStateHelper.autoRefresh();
                }
            }
        });
    }

	//播放语音
    private void onVoiceIntroClick(final UserProfileEntity entity, View v) {
        playVoiceIntro(ProtocolUrls.toFullUrl(entity.user_info.voice_intro));
    }

    /**
     * The cache path is the cache directory, then the MD5 of the URL, then ".dd". If the file
     * exists, a tap stops it when it is playing and starts it otherwise; if not, the file
     * downloads and DownloadListener calls this method again, which then finds the file and plays
     * it.
     */
    private void playVoiceIntro(String url) {
        String path = StorageUtils.getCacheDirPath() + File.separator +
                Md5Utils.md5(url)
                + ".dd";
        if (FileUtils.isFileExists(path)) {
            if (AudioPlayer.isPlaying(path)) { //正在播放则停止
                stopVoicePlayback();
            } else {
                headBinding.voiceAnimView.start();
                headBinding.voiceDownloadProgress.setVisibility(View.GONE);

                // Recorded before play so the stop listener can match this file's stop event.
                audioStopListener.audioPath = path;
                AudioPlayer.play(this, path, audioStopListener);
            }
        } else {
            headBinding.voiceDownloadProgress.setVisibility(View.VISIBLE);
            downloadListener.downloadUrl = url;
            FileDownloadManager.getInstance().download(url, path, downloadListener); //下载
        }
    }

	//停止播放
    final void stopVoicePlayback() {
        AudioPlayer.stop();
        headBinding.voiceAnimView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoicePlayback();
    }

	//列表滚动时隐藏底部操作栏
    private void setupScrollListener(final ProfileLoader loader) {
        if (pageStateHelper == null) {
            pageStateHelper = new PageStateHelper();
        }
        final View actionView = isSelf() ? contentBinding.publishButton : contentBinding.bottomActionLayout;
        pageStateHelper.attachList(contentBinding.dynamicList, new BottomHideScrollListener() {
            @Override
            protected void onHide() {
                // The distance is the view's bottom margin plus its height; a 16 margin and a 56
                // height move it 72.
                animateView(actionView, (getBottomMargin(actionView) + actionView.getHeight()), false);
            }

            @Override
            protected void onShow() {
                animateView(actionView, (getBottomMargin(actionView) + actionView.getHeight()), true);
            }
        });
        pageStateHelper.setOnLoadMoreListener(loader::loadMore);
        // This initial value is replaced on each load by onLoaded's hasMore flag.
        pageStateHelper.setLoadMoreEnabled(true);
    }

    /**
     * Compares the viewed id with the signed-in user's id; it decides the edit, publish, videos
     * and action bar visibility.
     */
    final boolean isSelf() {
        return getUserId() == UserHelper.getCurrentUserId();
    }

    /**
     * Read from the current intent on every call, so it follows onNewIntent; a missing extra gives
     * 0.
     */
    public final int getUserId() {
        return getIntent().getIntExtra("user_id", 0);
    }

    /**
     * Returns null when the activity was opened through start, which sets no list.
     */
    private ArrayList<Integer> getUserIdList() {
        return getIntent().getIntegerArrayListExtra("user_id_list");
    }

	//播放结束监听
    private static final class AudioStopListener implements AudioPlayer.OnAudioStopListener {

        private final WeakReference<ShinyProfileActivity> activityRef;
        private String audioPath;

        private AudioStopListener(ShinyProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAudioStop(String audioPath, boolean completed) {
            ShinyProfileActivity activity = activityRef.get();
            if (audioPath.equalsIgnoreCase(this.audioPath) && activity != null) {
                activity.headBinding.voiceAnimView.stop();
            }
        }
    }

    /**
     * Holds the activity weakly; completions for any URL other than the latest requested one are
     * ignored.
     */
    private static final class DownloadListener extends DownloadCallback {

        private final WeakReference<ShinyProfileActivity> activityRef;
        private String downloadUrl;

        private DownloadListener(ShinyProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            ShinyProfileActivity activity = activityRef.get();
            if (task.getUrl().equalsIgnoreCase(downloadUrl) && activity != null) {
                activity.headBinding.voiceDownloadProgress.setVisibility(View.GONE);
                activity.playVoiceIntro(downloadUrl);
            }
        }

        @Override
        public void onFailure(DownloadTask task, Throwable e) {
            ShinyProfileActivity activity = activityRef.get();
            if (task.getUrl().equalsIgnoreCase(downloadUrl) && activity != null) {
                activity.headBinding.voiceDownloadProgress.setVisibility(View.GONE);
                ToastUtils.show(activity, "Download failed, please retry again.", Toast.LENGTH_SHORT);
            }
        }
    }
}
