/*
 * Feed version of AdButtonLayout. It inflates R.layout.ad_button_detail_layout and redraws the ad
 * button for the loading and idle states. It overrides nothing else, so showing, theme refresh,
 * the event name and the feed flag come from the base class. The updateButtonState body runs only
 * when no patch in changeQuickRedirect claims the call.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.theme.ThemeR;

public class AdButtonFeedLayout extends AdButtonLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdButtonFeedLayout(Context context) {
        super(context);
    }

    public AdButtonFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonFeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.ad_button_detail_layout;
    }

    @Override
    public void updateButtonState(boolean loading, int progress, String text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Integer(progress), text}, this,
                changeQuickRedirect, false, 41239, new Class[]{boolean.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Integer(progress), text}, this,
                    changeQuickRedirect, false, 41239, new Class[]{boolean.class, int.class, String.class}, void.class);
            return;
        }
        UIUtils.setText(btn_ad_tv, text);
        UIUtils.setViewVisibility(btn_ad_tv, View.VISIBLE);
        // Night mode is read again per call, so each pushed state picks day or night resources.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        // While loading, the bar shows the given progress, the text is ssxinzi8 and the root is
        // transparent. Otherwise the bar is hidden with progress reset to 0, the text is ssxinzi6
        // and the root gets the begin-button drawable.
        if (loading) {
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.VISIBLE);
            btn_ad_progress_bar.setProgress(progress);
            btn_ad_tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(btn_ad_root, ThemeR.getId(R.color.transparent, isNightMode));
        } else {
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.GONE);
            btn_ad_progress_bar.setProgress(0);
            btn_ad_tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi6, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(btn_ad_root, ThemeR.getId(R.drawable.ad_action_btn_begin_bg, isNightMode));
        }
    }
}
