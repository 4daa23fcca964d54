/*
 * Layout for one reply row under a comment, with an avatar, a user name, rich-text content, a digg
 * control and a wrapper around the content. The child views are found only after XML inflation
 * finishes and are kept in public fields that callers bind data into. Those fields are null until
 * onFinishInflate has run.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.UserAuthView;
import com.ss.android.detail.R;

public class CommentReplyView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserAuthView mAvatar;
    public TextView mUserNameText;
    public TTRichTextView mCommentContent;
    public DiggLayout mDiggLayout;
    public View commentContentWrapper;
    /**
     * The two-argument form is the one used for XML inflation, and it passes zero as the default
     * style.
     */
    public CommentReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CommentReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onFinishInflate() {
        // If a replacement is registered in changeQuickRedirect, the call goes to it and returns,
        // so none of the lookups below run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35465, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Each cast assumes the XML uses that widget class for the id. A missing id leaves the
        // field null.
        mAvatar = (UserAuthView) findViewById(R.id.reply_avatar);
        mUserNameText = (TextView) findViewById(R.id.reply_user_name);
        mCommentContent = (TTRichTextView) findViewById(R.id.reply_content);
        mDiggLayout = (DiggLayout) findViewById(R.id.reply_digg_layout);
        commentContentWrapper = findViewById(R.id.reply_comment_content_layout);
    }
}
