/*
 * Keeps URLSpan's link colour and click handling but turns off the underline and can add fake
 * bold.
 */
package com.sollelix.android.common.view;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link drawn without underline, in bold when asked.
 */
public class URLSpanNoUnderline extends URLSpan {
    private final boolean bold;

    public URLSpanNoUnderline(String url) {
        this(url, false);
    }

    public URLSpanNoUnderline(String url, boolean bold) {
        super(url);
        this.bold = bold;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link colour and turns the underline on, so the two overrides below must
        // come after it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(bold);
    }
}
