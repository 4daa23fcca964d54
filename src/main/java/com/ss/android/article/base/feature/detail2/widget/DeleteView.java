/*
 * A vertical panel, centered horizontally, that shows a message text view from its inflated
 * layout, tints its background and text for day or night mode, and consumes touches so views
 * underneath get no taps. Both constructors end in init, which inflates the layout and finds the
 * text view before refreshTheme reads it.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

public class DeleteView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mInfoView;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When a hot patch is installed for this method, PatchProxy runs it instead and the
        // original body is skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37479, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.new_detail_delete, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mInfoView = (TextView) findViewById(R.id.delete_info);
        // Must follow findViewById, because refreshTheme dereferences mInfoView and would fail if
        // it were still null.
        refreshTheme();
    }

    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37480, new Class[0], Void.TYPE);
            return;
        }
        // ThemeR.getId picks the resource id for the current mode flag; nothing here listens for a
        // mode switch, so callers rerun this method to recolor.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        setBackgroundResource(ThemeR.getId(R.color.detail_activity_bg_color, isNightMode));
        int infoTxtId = ThemeR.getId(R.color.detailactivity_delete_text_color, isNightMode);
        mInfoView.setTextColor(getContext().getResources().getColor(infoTxtId));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 37481, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 37481, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        super.onTouchEvent(event);
        // Returning true claims the whole gesture, so taps do not fall through to content behind
        // this panel.
        return true;
    }
}
