package com.quamelio.sollelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the splash layout (jk), with no variables: b progress, d agreement text, e Facebook
 * login, f guest login, g loading overlay.
 */
public abstract class UserAppSplashActivityLayoutBinding extends ViewDataBinding {
  public final View b;

  public final TextView d;

  public final View e;

  public final View f;

  public final View g;

  protected UserAppSplashActivityLayoutBinding(Object _bindingComponent, View _root, View b,
      TextView d, View e, View f, View g) {
    super(_bindingComponent, _root, 0);
    this.b = b;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }
}
