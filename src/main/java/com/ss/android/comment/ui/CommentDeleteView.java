/*
 * A vertically stacked, horizontally centered panel inflated from a layout that holds an info text
 * and an image. It is colored from fixed color resources and swallows every touch that reaches it.
 * Both constructors end in init, which inflates the layout, finds the child views and then applies
 * the colors.
 */
package com.ss.android.comment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.comment.R;

public class CommentDeleteView extends LinearLayout {
    private TextView mInfoView;
    private ImageView mDeleteArticleLoading;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommentDeleteView(Context context) {
        // Passes null attributes, so the view is set up only by code and the layout it inflates.
        this(context, null);
    }

    public CommentDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44158, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44158, new Class[0], void.class);
            return;
        }
        // Inflating with this view as the parent attaches the children to it, so the lookups below
        // find them inside this panel.
        inflate(getContext(), R.layout.comment_detail_delete, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mInfoView = (TextView) findViewById(R.id.delete_info);
        mDeleteArticleLoading = (ImageView) findViewById(R.id.delete_article);

        // This call must follow the lookup of mInfoView, because refreshTheme sets that view's
        // text color.
        refreshTheme();
    }

    /**
     * Can be called again at any time to reapply the background and text colors from resources. It
     * relies on init having already found mInfoView.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44159, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44159, new Class[0], void.class);
            return;
        }
        AppData.inst().isNightModeToggled();
        int backgroundColor = R.color.detail_activity_bg_color;
        setBackgroundColor(getContext().getResources().getColor(backgroundColor));
        int textColor = R.color.detailactivity_delete_text_color;
        mInfoView.setTextColor(getContext().getResources().getColor(textColor));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44160, new Class[]{MotionEvent.class}, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44160, new Class[]{MotionEvent.class}, boolean.class);
        }
        // The superclass handler still runs, but returning true in every case claims each touch
        // sequence. Touches therefore never fall through to the parent or to views beneath the
        // panel.
        super.onTouchEvent(event);
        return true;
    }

}
