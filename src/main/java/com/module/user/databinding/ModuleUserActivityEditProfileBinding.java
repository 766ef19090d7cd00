/*
 * Holds the edit-profile layout's views as public final fields, with no binding variables. Each
 * field is set by calling find with its view id. Java runs these initializers in declaration
 * order, right after the NoVariableBinding constructor returns, so find runs only once that
 * constructor has completed.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.module.user.R;
import com.module.user.profile.view.TitleBar;
import com.module.user.profile.view.VoiceWaveView;

/**
 * Views of module_user_activity_edit_profile, found by id.
 */
public abstract class ModuleUserActivityEditProfileBinding extends NoVariableBinding {
  public final TextView addTagText = find(R.id.add_tag_text);
  public final TextView ageText = find(R.id.age_text);
  public final ImageView avatarImage = find(R.id.avatar_image);
  public final LinearLayout avatarLayout = find(R.id.avatar_layout);
  public final View bottomDivider = find(R.id.bottom_divider);
  public final View extraInfoDivider = find(R.id.extra_info_divider);
  public final TextView extraInfoFooter = find(R.id.extra_info_footer);
  public final LinearLayout extraInfoLayout = find(R.id.extra_info_layout);
  public final TextView extraInfoTitle = find(R.id.extra_info_title);
  public final TextView introHintText = find(R.id.intro_hint_text);
  public final LinearLayout introLayout = find(R.id.intro_layout);
  public final TextView introText = find(R.id.intro_text);
  public final TextView nicknameText = find(R.id.nickname_text);
  public final TextView tagsArrow = find(R.id.tags_arrow);
  public final FlexboxLayout tagsContainer = find(R.id.tags_container);
  public final LinearLayout tagsLayout = find(R.id.tags_layout);
  public final TextView tagsTitle = find(R.id.tags_title);
  public final TitleBar titleBar = find(R.id.title_bar);
  public final FrameLayout voiceLayout = find(R.id.voice_layout);
  public final ProgressBar voiceLoading = find(R.id.voice_loading);
  public final TextView voiceSettingText = find(R.id.voice_setting_text);
  public final VoiceWaveView voiceWave = find(R.id.voice_wave);

  /**
   * Subclasses pass the binding component and root straight through. Apart from the field
   * initializers above, this constructor does no work of its own, so it takes no layout-specific
   * arguments.
   */
  protected ModuleUserActivityEditProfileBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
