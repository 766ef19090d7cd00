package com.sollelix.android.common.view.emoticon;

import android.text.SpannableStringBuilder;

/**
 * Styled text built piece by piece; the spans given with a piece cover that piece.
 */
public class EmoticonBuilder extends SpannableStringBuilder {

    @Override
    public EmoticonBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public EmoticonBuilder append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
