package com.bytedance.article.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.emoji.utils.EmojiUtils;

/**
 * An AppendableEllipsisTextView whose text shows emoji codes as emoji images at the text size.
 */
public class EmojiAppendableEllipsisTextView extends AppendableEllipsisTextView {
    public EmojiAppendableEllipsisTextView(Context context) {
        super(context);
    }

    public EmojiAppendableEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiAppendableEllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRealText(CharSequence text) {
        super.setRealText(text == null ? null : EmojiUtils.parseEmoJi(getContext(), text, getTextSize(), true));
    }
}
