/*
 * Exposes the profile header's text, rating, photo, gift, tag and voice views as public final
 * fields looked up by find, with no binding variables. A binding of this layout is created
 * whenever the mapper sees a root tagged layout/module_user_profile_activity_head_0, including
 * when DataBindingUtil.bind is called on such a root.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.module.user.R;
import com.module.user.profile.view.VoiceWaveView;

/**
 * Views of module_user_profile_activity_head, found by id.
 */
public abstract class ModuleUserProfileActivityHeadBinding extends NoVariableBinding {
  /**
   * Initializers run in declaration order right after the NoVariableBinding constructor. Each find
   * is therefore called once per binding, and reordering the fields changes only the order of the
   * lookups.
   */
  public final TextView aboutTitle = find(R.id.about_title);
  public final TextView ageText = find(R.id.age_text);
  public final TextView distanceText = find(R.id.distance_text);
  public final RecyclerView giftList = find(R.id.gift_list);
  public final TextView giftTitle = find(R.id.gift_title);
  public final LinearLayout infoLayout = find(R.id.info_layout);
  public final TextView interestTitle = find(R.id.interest_title);
  public final TextView introText = find(R.id.intro_text);
  public final TextView introTitle = find(R.id.intro_title);
  public final TextView nickNameText = find(R.id.nick_name_text);
  public final TextView onlineStatusText = find(R.id.online_status_text);
  public final TextView privatePhotoCount = find(R.id.private_photo_count);
  public final LinearLayout privatePhotoLayout = find(R.id.private_photo_layout);
  public final RecyclerView privatePhotoList = find(R.id.private_photo_list);
  public final TextView privatePhotoMore = find(R.id.private_photo_more);
  public final RatingBar replyRateBar = find(R.id.reply_rate_bar);
  public final TextView replyRateText = find(R.id.reply_rate_text);
  public final LinearLayout tagLayout = find(R.id.tag_layout);
  public final RecyclerView tagList = find(R.id.tag_list);
  public final VoiceWaveView voiceAnimView = find(R.id.voice_anim_view);
  public final ProgressBar voiceDownloadProgress = find(R.id.voice_download_progress);
  public final LinearLayout voiceIntroLayout = find(R.id.voice_intro_layout);
  public final TextView videosButton = find(R.id.videos_button);

  /**
   * Passes both arguments through unchanged. The twenty-three lookups above are the only other
   * work this class does during construction.
   */
  protected ModuleUserProfileActivityHeadBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
