package com.ss.android.article.base.feature.detail2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.article.common.ui.EmojiAppendableEllipsisTextView;

/**
 * The text of the hot-comment bubble on an article's detail page: an emoji-aware text that ends
 * in an ellipsis where it is cut.
 */
public class BubbleCommentTextView extends EmojiAppendableEllipsisTextView {
    public BubbleCommentTextView(Context context) {
        super(context);
    }

    public BubbleCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
