/*
 * Answers whether slide guides may be shown by reading "shown" flags from SharedPreferences files
 * chosen by the detail type. canShowSlideGuide routes to the vertical or horizontal check
 * depending on whether sliding is possible. A separate lock-screen flag lives in the
 * SharedPrefHelper store and is the only value this class writes.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.ugc.detail.detail.ui.DetailParams;

public class SlideGuideLayoutHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its detail type picks the prefs file for every check, so it must be non-null before any of
     * them run.
     */
    private final DetailParams mDetailParams;

    private static final String SHOW_SLIDE_HINT = "has_show";
    private static final String SHOW_USER_INFO_HINT = "has_show_user_info_guide";

    /**
     * Key in the SharedPrefHelper store, kept apart from the per-type prefs files.
     */
    private static final String LOCKSCREEN = "lockscreen_slide_horizontal";
    private static final String SLIDE_HORIZONTAL_SP = "slide_horizontal";
    private static final String SLIDE_VERTICAL_SP = "slide_vertical";

    private static final String TAB = "tab_";

    private static final String FEED_CARD = "feed_card_";


    public SlideGuideLayoutHelper(DetailParams detailParams) {
        mDetailParams = detailParams;
    }

    public boolean canShowSlideGuide(int mPosition, int mCurrentItem, boolean canSlide, boolean hasShowUserInfoGuide) {
        if (PatchProxy.isSupport(new Object[]{mPosition, mCurrentItem, new Byte(canSlide ? (byte) 1 : (byte) 0), new Byte(hasShowUserInfoGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54875, new Class[]{int.class, int.class, boolean.class, boolean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mPosition, mCurrentItem, new Byte(canSlide ? (byte) 1 : (byte) 0), new Byte(hasShowUserInfoGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54875, new Class[]{int.class, int.class, boolean.class, boolean.class}, Boolean.TYPE);
        }
        return canShowNewGuide(mPosition, mCurrentItem, canSlide, hasShowUserInfoGuide, true);
    }

    private boolean canShowNewGuide(int mPosition, int mCurrentItem, boolean canSlide, boolean hasShowUserInfoGuide, boolean isStartPlay) {
        if (PatchProxy.isSupport(new Object[]{mPosition, mCurrentItem, new Byte(canSlide ? (byte) 1 : (byte) 0), new Byte(hasShowUserInfoGuide ? (byte) 1 : (byte) 0), new Byte(isStartPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54876, new Class[]{int.class, int.class, boolean.class, boolean.class, boolean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mPosition, mCurrentItem, new Byte(canSlide ? (byte) 1 : (byte) 0), new Byte(hasShowUserInfoGuide ? (byte) 1 : (byte) 0), new Byte(isStartPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54876, new Class[]{int.class, int.class, boolean.class, boolean.class, boolean.class}, Boolean.TYPE);
        }

        // Both branches require hasShowUserInfoGuide and the position matching the current item.
        // For example, (3, 3, true, true) goes to the vertical check and (3, 3, false, true) to
        // the horizontal one; anything else is false.
        if (hasShowUserInfoGuide && mPosition == mCurrentItem && canSlide) {
            return canShowSlideVerticalGuide();
        } else if (hasShowUserInfoGuide && mPosition == mCurrentItem && !canSlide) {
            return canShowSlideHorizontalGuide();
        } else {
            return false;
        }
    }

    public boolean canShowSlideHorizontalGuideToLockScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54877, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54877, new Class[0], Boolean.TYPE);
        }
        // Defaults to false, so this returns true until setShowSlideHorizontalGuideToLockScreen
        // stores true.
        return !SharedPrefHelper.getInstance().getBoolean(LOCKSCREEN, false);
    }

    public void setShowSlideHorizontalGuideToLockScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54878, new Class[0], Void.TYPE);
            return;
        }
        SharedPrefHelper.getInstance().putBoolean(LOCKSCREEN, true);
    }

    // 详情类型 5 使用 feed card 的 sp 文件，其余使用 tab 的
    private boolean canShowSlideHorizontalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54879, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54879, new Class[0], Boolean.TYPE);
        }
        // Reads the file "feed_card_slide_horizontal" or "tab_slide_horizontal"; a missing
        // has_show key counts as not shown, so the guide may show.
        return !AbsApplication.getInst().getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_HORIZONTAL_SP, Context.MODE_PRIVATE).getBoolean(SHOW_SLIDE_HINT, false);
    }


    private boolean canShowSlideVerticalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54880, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54880, new Class[0], Boolean.TYPE);
        }
        // Same rule against the slide_vertical file, so the vertical and horizontal guides are
        // tracked separately.
        return !AbsApplication.getInst().getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_VERTICAL_SP, Context.MODE_PRIVATE).getBoolean(SHOW_SLIDE_HINT, false);
    }


    public boolean hasShowUserInfoSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54881, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54881, new Class[0], Boolean.TYPE);
        }
        // Same horizontal file but a different key, and not negated: true only once
        // has_show_user_info_guide has been stored as true.
        return AbsApplication.getInst().getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_HORIZONTAL_SP, Context.MODE_PRIVATE).getBoolean(SHOW_USER_INFO_HINT, false);
    }

}
