/*
 * Detail-page version of AdButtonLayout. It names the layout to inflate, redraws the button for
 * the loading and idle states, and turns the ad's button type into an event label. The views it
 * uses (btn_ad_tv, btn_ad_progress_bar, btn_ad_root) and mBtnAd come from the base class. Each
 * method with a PatchProxy check first asks whether a patch in changeQuickRedirect claims the
 * call; if so, it hands the call over and skips its own body.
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

public class AdButtonDetailLayout extends AdButtonLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdButtonDetailLayout(Context context) {
        super(context);
    }

    public AdButtonDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.ad_button_detail_layout;
    }

    @Override
    public void onShowEvent() {

    }

    @Override
    public void updateButtonState(boolean loading, int progress, String text) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Integer(progress), text}, this,
                changeQuickRedirect, false, 41236, new Class[]{boolean.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0), new Integer(progress), text}, this,
                    changeQuickRedirect, false, 41236, new Class[]{boolean.class, int.class, String.class}, void.class);
            return;
        }
        UIUtils.setText(btn_ad_tv, text);
        UIUtils.setViewVisibility(btn_ad_tv, View.VISIBLE);
        // Night mode is read again on each call, so colours follow the current theme whenever a
        // state is pushed. The refreshButtonTheme override here is empty.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        // Loading: the bar shows the given progress, which is not clamped here, the text uses
        // ssxinzi8 and the root background becomes transparent.
        if (loading) {
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.VISIBLE);
            btn_ad_progress_bar.setProgress(progress);
            btn_ad_tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi8, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(btn_ad_root, ThemeR.getId(R.color.transparent, isNightMode));
        } else {
            // Idle: the bar is hidden and its progress reset to 0, the text switches to ssxinzi6
            // and the root gets the begin-button drawable.
            UIUtils.setViewVisibility(btn_ad_progress_bar, View.GONE);
            btn_ad_progress_bar.setProgress(0);
            btn_ad_tv.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi6, isNightMode)));
            UIUtils.setViewBackgroundWithPadding(btn_ad_root, ThemeR.getId(R.drawable.ad_action_btn_begin_bg, isNightMode));
        }
    }

    @Override
    public void refreshButtonTheme(boolean nightMode) {

    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41237, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41237,
                    new Class[0], String.class);
        }
        // "app" gives detail_download_ad, "action" gives detail_call and "web" gives embeded_ad.
        // Any other or null type returns the empty string, since equals is called on the literal.
        String label = "";
        if ("app".equals(mBtnAd.mBtnType)) {
            label = "detail_download_ad";
        } else if ("action".equals(mBtnAd.mBtnType)) {
            label = "detail_call";
        } else if ("web".equals(mBtnAd.mBtnType)) {
            label = "embeded_ad";
        }
        return label;
    }

    public void unbindData(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41238, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41238, new Class[0], void.class);
            return;
        }
        // Unbinding only forwards to onUnbindAppAd, which is empty here and can be overridden by a
        // subclass.
        onUnbindAppAd();
    }

    public void onUnbindAppAd(){

    }

    @Override
    public boolean isFeed() {
        return false;
    }

}
