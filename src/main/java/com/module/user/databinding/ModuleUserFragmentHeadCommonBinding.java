/*
 * Exposes the common profile header's avatar, nickname, intro and user id texts, along with its
 * edit, voice and profile views, each looked up by find during construction.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.user.R;

/**
 * Views of module_user_fragment_head_common, found by id.
 */
public abstract class ModuleUserFragmentHeadCommonBinding extends NoVariableBinding {
  public final ImageView avatarImage = find(R.id.avatar_image);
  public final View editButton = find(R.id.edit_button);
  public final TextView introText = find(R.id.intro_text);
  public final TextView nicknameText = find(R.id.nickname_text);
  public final View profileLayout = find(R.id.profile_layout);
  public final TextView userIdText = find(R.id.user_id_text);
  public final View voiceButton = find(R.id.voice_button);

  /**
   * Field initializers run after the NoVariableBinding constructor, so every find call happens
   * after that constructor's work is complete.
   */
  protected ModuleUserFragmentHeadCommonBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root);
  }
}
