/*
 * Activity layer that plays enter and exit transition animations chosen by intent extras, shows
 * popup toasts through a lazily created PopupToast, and adjusts the theme resource passed to
 * setTheme. onCreate reads the animation type and the override flag, and finish reuses both, so
 * the exit animation matches the entry one. The toast methods share one PopupToast, which is
 * created on first use and released in onDestroy. setTheme keeps the first theme id it adjusts as
 * the origin theme and applies the adjusted id. Each guarded method hands its call to PatchProxy
 * when that is supported and then skips its own body.
 */
package com.ss.android.newmedia.activity;

import android.os.Bundle;

import com.bytedance.common.utility.ICustomToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.newmedia.app.ActivityTransUtils;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeUtils;

public class SSActivity extends AbsSlideBackActivity implements ICustomToast, SwipeBackLayout.SwipeBaseActivity, ThemeUtils.ITheme {

    /**
     * Intent extra holding the animation type passed to ActivityTransUtils; the type is 0 when the
     * extra is absent.
     */
    public static final String ACTIVITY_TRANS_TYPE = "activity_trans_type"; // for activity animation
    /**
     * Intent extra that, when true, skips both the enter animation in onCreate and the exit
     * animation in finish.
     */
    public static final String OVERRIDE_ACTIVITY_TRANS = "delay_override_activity_trans";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means no type is chosen yet; onCreate fills it from the intent only while it is still 0.
     */
    protected int mActivityAnimType = 0;
    protected boolean mIsOverrideAnimation = false;
    /**
     * Null until the first toast request creates it; released in onDestroy.
     */
    private PopupToast mCustomToast;
    /**
     * -1 means no theme is recorded yet; the first non-negative id that setTheme adjusts is kept
     * here and never replaced.
     */
    private int mOriginTheme = -1;
    /**
     * Adjusted theme id last applied by setTheme while adjustment is on.
     */
    private int mCurTheme = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49262, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49262, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        mIsOverrideAnimation = getIntent().getBooleanExtra(OVERRIDE_ACTIVITY_TRANS, false);
        // get animation type
        if(mActivityAnimType == 0) {
            mActivityAnimType = getIntent().getIntExtra(ACTIVITY_TRANS_TYPE, 0);
        }

        // The same flag gates finish, so a screen opened with the override extra gets neither
        // animation from ActivityTransUtils.
        if(!mIsOverrideAnimation) {
            ActivityTransUtils.startActivityAnim(this, mActivityAnimType);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49263, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49264, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The toast is released only if one was ever created.
        if(null != mCustomToast) {
            mCustomToast.onDestroy();
        }
    }

    @Override
    public void superOverridePendingTransition(int enterAnim, int exitAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 49265, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 49265, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 49266, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 49266, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49267, new Class[0], Void.TYPE);
            return;
        }
        // The exit animation starts only after super.finish, because the platform applies a
        // pending transition for a closing screen only when it is requested after finish.
        super.finish();
        if(!mIsOverrideAnimation) {
            ActivityTransUtils.finishActivityAnim(this, mActivityAnimType);
        }
    }

    @Override
    public void showCustomToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49268, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49268, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Toast requests that arrive once the view is no longer valid are dropped silently.
        if(!isViewValid()) {
            return;
        }
        // Every show method takes this same path: create the toast if needed, then delegate to the
        // shared PopupToast.
        ensureCustomToast();
        mCustomToast.showToast(msg);
    }

    @Override
    public void showCustomLongToast(int icon, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon), msg}, this, changeQuickRedirect, false, 49269, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(icon), msg}, this, changeQuickRedirect, false, 49269, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if(!isViewValid()) {
            return;
        }
        ensureCustomToast();
        mCustomToast.showLongToast(icon, msg);
    }

    @Override
    public void showCustomToast(String msg, int icon, final int delayMilliSeconds) {
        if (PatchProxy.isSupport(new Object[]{msg, new Integer(icon), new Integer(delayMilliSeconds)}, this, changeQuickRedirect, false, 49270, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(icon), new Integer(delayMilliSeconds)}, this, changeQuickRedirect, false, 49270, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(!isViewValid()) {
            return;
        }
        ensureCustomToast();
        mCustomToast.showToast(msg, icon, delayMilliSeconds);
    }

    @Override
    public void showCustomToast(int icon, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon), msg}, this, changeQuickRedirect, false, 49271, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(icon), msg}, this, changeQuickRedirect, false, 49271, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if(!isViewValid()) {
            return;
        }
        ensureCustomToast();
        mCustomToast.showToast(icon, msg);
    }

    @Override
    public void showCustomToast(int icon, String msg, int iconIndex, int showTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon), msg, new Integer(iconIndex), new Integer(showTime)}, this, changeQuickRedirect, false, 49272, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(icon), msg, new Integer(iconIndex), new Integer(showTime)}, this, changeQuickRedirect, false, 49272, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(!isViewValid()) {
            return;
        }
        ensureCustomToast();
        mCustomToast.showToast(icon, msg, iconIndex, showTime);
    }

    private void ensureCustomToast()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49273, new Class[0], Void.TYPE);
            return;
        }
        // Lazy creation keeps a single PopupToast per activity.
        if(null == mCustomToast)
            mCustomToast = new PopupToast(this);
    }
    
    @Override
    public void dismissCustomToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49274, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing when no toast was ever created.
        if (null != mCustomToast)
        	mCustomToast.hidePopupToast();
    }

    @Override
    public int getOriginTheme() {
        return mOriginTheme;
    }

    @Override
    public void setTheme(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 49275, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 49275, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // When no adjustment is needed, the id is passed through unchanged and mOriginTheme is
        // left as it is.
        if (!ThemeUtils.needAdjustTheme()) {
            super.setTheme(resId);
            return;
        }

        // Negative ids are ignored, so no theme is applied for them.
        if (resId < 0) {
            return;
        }

        // Example: setTheme(A) followed by setTheme(B) leaves mOriginTheme at A, while mCurTheme
        // holds the adjusted form of B.
        if (mOriginTheme == -1) {
            mOriginTheme = resId;
        }

        mCurTheme = ThemeCompat.adjustTheme(resId);
        super.setTheme(mCurTheme);
    }
}
