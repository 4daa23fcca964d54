/*
 * Carries one share statistics event: a TYPE_ code, a content string and the Activity that raised
 * it, held weakly. A receiver calls match so that it handles only events raised by its own
 * Activity.
 */
package com.ss.android.ugc.detail.event;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Desc: 分享相关统计
 */
public class ShareStatisticEvent {
    /**
     * 点击分享
     */
    public static final int TYPE_CLICK_SHARE = 1;
    /**
     * 取消分享
     */
    public static final int TYPE_SHARE_CANCEL = 2;
    /**
     * 分享执行
     */
    public static final int TYPE_SHARE_ACTION = 3;
    /**
     * 直接分享
     */
    public static final int TYPE_SHARE_DIRECT = 4;

    public static final String CANCEL_TYPE_BACK_BUTTON = "android_back_button";//返回点击
    public static final String CANCEL_TYPE_BUTTON = "button";//点击取消按钮
    public static final String CANCEL_TYPE_SHADOW = "shadow";//阴影点击

    public int type;
    public String content; //实际内容
    public WeakReference<Activity> mTokenRef;
    /**
     * A null activity is still wrapped, so mTokenRef is never null after construction, and match
     * then returns true only for a null argument.
     */
    public ShareStatisticEvent(int type, String content, Activity activity) {
        this.type = type;
        this.content = content;
        this.mTokenRef=new WeakReference<>(activity);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares by identity against the weakly held Activity. When the patch check intercepts, the
     * Boolean it returns is used instead of this comparison.
     */
    public boolean match(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 54915, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 54915, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        } else if (mTokenRef!=null && mTokenRef.get()==activity){
                return true;
            }
        return false;
    }
}
