/*
 * A tab header view that inflates a title and a numeric badge into itself and exposes both to the
 * hosting screen. setTipNumber keeps the count in mTipNumber and shows the badge only for positive
 * counts. setOnTabClickListener stores the tab index as the view's tag, so one shared click
 * listener can tell the tabs apart. The one- and two-argument constructors chain to the
 * three-argument one, so init runs on every construction path.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.ui.TagView;

public class MessageTabIndicator extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last value passed to setTipNumber, kept even when it is 0 or negative.
     * MessageTabActvity reads it to pick its with-badge or without-badge label.
     */
    public int mTipNumber = 0;
    public TagView tip;
    public TextView title;

    public MessageTabIndicator(Context context) {
        this(context, null);
    }

    public MessageTabIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MessageTabIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39232, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39232, new Class[0], void.class);
            return;
        }
        // The layout is attached to this view, so the title and tip ids are found among its own
        // children.
        inflate(getContext(), R.layout.message_tab_indicator, this);
        this.title = (TextView) findViewById(R.id.indicator_title);
        this.tip = (TagView) findViewById(R.id.indicator_tip);
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39233, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39233, new Class[0], void.class);
            return;
        }
        this.title.setTextColor(getResources().getColor(R.color.message_tab_text_color));
        this.tip.tryRefreshTheme();
    }

    public void setTipNumber(int number) {
        if (PatchProxy.isSupport(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 39234, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 39234, new Class[]{int.class}, void.class);
            return;
        }
        this.mTipNumber = number;
        // A count of 0 or below hides the badge with INVISIBLE, which keeps its layout space;
        // MessageTabActvity does this when a page is opened. A positive count sets the badge
        // number and requests a new layout pass.
        if (number > 0) {
            UIUtils.setViewVisibility(this.tip, View.VISIBLE);
            this.tip.setNumber(number);
            requestLayout();
            return;
        }
        UIUtils.setViewVisibility(this.tip, View.INVISIBLE);
    }

    public void setOnTabClickListener(View.OnClickListener onClickListener, int index) {
        if (PatchProxy.isSupport(new Object[]{onClickListener, new Integer(index)}, this, changeQuickRedirect, false, 39235, new Class[]{View.OnClickListener.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener, new Integer(index)}, this, changeQuickRedirect, false, 39235, new Class[]{View.OnClickListener.class, int.class}, void.class);
            return;
        }
        // The index is boxed as an Integer because MessageTabActvity's click listener accepts only
        // Integer tags and treats anything else as -1.
        setTag(Integer.valueOf(index));
        setOnClickListener(onClickListener);
    }
}
