package com.ss.android.article.base.app;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences.Editor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.command.CommandHandler;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.baseapp.CommandDispatcher;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.newmedia.BaseAppData;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Most setters here update an in-memory field first and then persist it under a fixed preference
 * key. Renaming a key leaves values already saved under the old one behind.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isAssignTTEngineEnable;
    private boolean isAssignTTPlayerEnable;
    private boolean isTTEngineEnable;
    private boolean isTTPlayerEnable;
    private boolean mDebugTTEngineEnable;
    private boolean mDebugTTPlayerEnable;
    private boolean mDebugTTPlayerIPEnable;
    private boolean mHasShownPicSwipeBackGuide;
    private volatile boolean mIsFirstFeedLoad;
    private boolean mIsRefreshGuideShowTimeOut;
    private int mLoginDlgShowCountComment;
    private int mLoginDlgShowCountFavor;
    private int mLoginDlgShowInterval;
    private int mLoginDlgShowMaxComment;
    private int mLoginDlgShowMaxFavor;
    private volatile String mMobileByTelecom;
    private int mPermissionDlgShowInterval;
    private long mUploadContactVersion;
    private int mVideoTipGuideShow = 0;
    private boolean mIsFavorFirstUnLogin = true;
    private boolean mIsLoginDlgOK = false;
    private boolean mIsDetailUnloginFavorFirst = true;
    private boolean mIsLoginCommentFirst = true;
    private long mLoginDlgShowLastTime = 0L;
    private boolean mIsPushServiceDlgOK = false;
    private long mPermissionDlgShowLastTime = 0L;
    private boolean isAssignTTPlayerIPEnable = false;
    private boolean isTTPlayerIPEnable = false;

    /**
     * Per-category view and tip state, held in mCategoryViewMap.
     */
    private static class CategoryViewInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int clean_count;
        public String count;
        public final String name;
        public String tip;
        public long tip_refreshed_time;
        public long tip_time;
        public long tip_try_time;
        public long top_time;
        public long view_time;

        public CategoryViewInfo(String category) {
            this.name = category;
        }

        /**
         * Resets every field except name, which is final and so survives a clear.
         */
        public void clear() {
            this.clean_count = 0;
            this.view_time = 0;
            this.top_time = 0;
            this.tip_refreshed_time = 0;
            this.tip_try_time = 0;
            this.tip_time = 0;
            this.tip = null;
            this.count = null;
        }
    }

    public static interface PanelClient {
        void onPanelDislike(long j, boolean z);

        void onPanelRefresh(long j);
    }

    protected final HashMap<String, CategoryViewInfo> mCategoryViewMap = new HashMap<>();
    private int mInitGuard = -1;
    private boolean mForeground = false;
    private HashMap<String, Boolean> mIsLoadingTipMap = new HashMap<>();
    private BroadcastReceiver mBaofengReceiver = null;
    private long mPendingBaofengDownloadId = -1L;
    long mLastTrafficSendTime = 0L;
    private long mFeedbackDlgShowLastTime = 0L;
    private int mFeedbackDlgShowCount = 0;
    private String mFeedbackDlgShowAppVersion = "0";
    private JSONObject mFeedbackDlgShowConfig = new JSONObject();
    private HashMap<String, Boolean> mPendingRefreshMap = new HashMap<>();
    private float videoAdRequestPercent = 0.0F;
    public final WeakContainer<PanelClient> panelClients;
    private JsConfigHelper mJsHelper;
    private NetworkStatusMonitor mNetworkStatusMonitor;

    public AppData(AppContext context, String s, String s1) {
        super(context, s, s1);
        // The super call must come first: it provides mContext, which is needed here to read
        // resources.
        int nightIconColor = mContext.getResources().getColor(R.color.night_mode_icon);
        // SRC_ATOP paints the night color over the icon's opaque pixels only, so its transparency
        // is kept.
        mNightDuffColorFilter = new PorterDuffColorFilter(nightIconColor, PorterDuff.Mode.SRC_ATOP);
        panelClients = new WeakContainer<>();
        CommandDispatcher.getInstance().addCommandHandler(CommandHandler.getInstance(context.getContext()));
        mJsHelper = new JsConfigHelper(mContext, this);
        tryLoadVersion();
        mNetworkStatusMonitor = new NetworkStatusMonitor(getApp());
    }

    public int getVideoTipGuideShow() {
        return this.mVideoTipGuideShow;
    }

    @Override
    public void saveHasShowLoginDlgWhenFavor(boolean z) {
        // When PatchProxy.isSupport reports a patch for this method, the patch runs instead and
        // the body below is skipped. The boolean is passed boxed as a Byte of 1 or 0. Every
        // guarded method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33626, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33626, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.saveHasShowLoginDlgWhenFavor(z);
    }

    public boolean hasShownPicSwipeBackGuide() {
        return this.mHasShownPicSwipeBackGuide;
    }

    public void setHasShownPicSwipeBackGuide(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33627, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33627, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The field is set before the preference write, so the getter reflects the new value at
        // once, whenever the write itself lands.
        this.mHasShownPicSwipeBackGuide = flag;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("pic_swipe_back_guide", flag);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public String getMobileByTelecom() {
        return this.mMobileByTelecom;
    }

    public void setMobileByTelecom(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 33628, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 33628, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The field is volatile so readers on other threads see the latest number. Passing null to
        // putString removes the key rather than storing null.
        this.mMobileByTelecom = phoneNumber;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putString("mobile_by_telecom", phoneNumber);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTPlayerEnable() {
        return this.mDebugTTPlayerEnable;
    }

    public void setDebugTTPlayerEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33629, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33629, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTPlayerEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("use_ttplayer", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTPlayerIPEnable() {
        return this.mDebugTTPlayerIPEnable;
    }

    public void setDebugTTPlayerIPEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33630, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33630, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTPlayerIPEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("ttplayer_ip", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isDebugTTEngineEnable() {
        return this.mDebugTTEngineEnable;
    }

    public void setDebugTTEngineEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33631, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33631, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mDebugTTEngineEnable = enable;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("use_ttengine", enable);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isTTEngineEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33632, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33632, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTEngineEnable;
        } else {
            // read the server setting once and cache it
            if (!this.isAssignTTEngineEnable) {
                this.isTTEngineEnable = getAppSettings().isTTEngineEnable();
                this.isAssignTTEngineEnable = true;
            }
            return this.isTTEngineEnable;
        }
    }

    public boolean isTTPlayerEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33633, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33633, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTPlayerEnable;
        } else {
            // Same once-only read as isTTEngineEnable. The debug branch above bypasses it and uses
            // the persisted debug flag instead.
            if (!this.isAssignTTPlayerEnable) {
                this.isTTPlayerEnable = getAppSettings().isTTPlayerEnable();
                this.isAssignTTPlayerEnable = true;
            }
            return this.isTTPlayerEnable;
        }
    }

    public boolean isTTPlayerIPEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33634, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33634, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (MiscUtils.isDebugMode()) {
            return this.mDebugTTPlayerIPEnable;
        } else {
            // Same once-only read. The debug branch above bypasses it, so the debug IP flag wins
            // in debug mode even after the server value was cached.
            if (!this.isAssignTTPlayerIPEnable) {
                this.isTTPlayerIPEnable = getAppSettings().isTTPlayerIPEnable();
                this.isAssignTTPlayerIPEnable = true;
            }
            return this.isTTPlayerIPEnable;
        }
    }

    public long getUploadContactVersion() {
        return this.mUploadContactVersion;
    }

    public void setUploadContactVersion(long contactVersion) {
        if (PatchProxy.isSupport(new Object[]{new Long(contactVersion)}, this, changeQuickRedirect, false, 33635, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(contactVersion)}, this, changeQuickRedirect, false, 33635, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.mUploadContactVersion = contactVersion;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putLong("upload_contact_version", contactVersion);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public void setIsFirstFeedLoad(boolean isFirstFeedLoad) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFirstFeedLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33636, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFirstFeedLoad ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33636, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The field is volatile so the flag written here is visible to other threads without
        // locking.
        this.mIsFirstFeedLoad = isFirstFeedLoad;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("feed_first_load", isFirstFeedLoad);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isIsFavorFirstUnLogin() {
        return this.mIsFavorFirstUnLogin;
    }

    public void setIsFavorFirstUnLogin(boolean isFavorFirstUnLogin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33637, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33637, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsFavorFirstUnLogin = isFavorFirstUnLogin;
        saveToSharedPreferences("favor_first_unlogin", isFavorFirstUnLogin);
    }

    public boolean isDetailFavorFirstUnLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33638, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33638, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // All three must hold: the AB setting enables the tip, the first-favor flag is still set,
        // and no user is logged in. Logging in alone makes this false without touching the flag.
        return getAbSettings().shouldShowLoginTipWhenFirstFavor() && this.mIsDetailUnloginFavorFirst && !SpipeData.instance().isLogin();
    }

    public void setIsDetailFavorFirstUnLogin(boolean isDetailUnloginFavorFirst) {
        // Memory only. Unlike setIsFavorFirstUnLogin, nothing is written to preferences, so a new
        // instance starts again from true.
        this.mIsDetailUnloginFavorFirst = isDetailUnloginFavorFirst;
    }

    /**
     * The key is chosen by the caller; despite the parameter name, any boolean preference can be
     * written here.
     */
    private void saveToSharedPreferences(String key, boolean isFavorFirstUnLogin) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33639, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(isFavorFirstUnLogin ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33639, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean(key, isFavorFirstUnLogin);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public boolean isLoginCommentFirst() {
        return this.mIsLoginCommentFirst;
    }

    public void setIsLoginCommentFirst(boolean isLoginCommentFirst) {
        // Memory only, like setIsDetailFavorFirstUnLogin; a new instance starts again from true.
        this.mIsLoginCommentFirst = isLoginCommentFirst;
    }

    public void setRefreshGuideTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33640, new Class[0], Void.TYPE);
            return;
        }
        // One-way: this method only ever sets the flag to true.
        this.mIsRefreshGuideShowTimeOut = true;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("guide_refresh_timeout", this.mIsRefreshGuideShowTimeOut);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public void setIsLoginDlgOK(boolean isLoginDlgOK) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoginDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33641, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoginDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33641, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsLoginDlgOK = isLoginDlgOK;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("login_dlg_ok", this.mIsLoginDlgOK);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    // source 4 is favor, 5 is comment; intervals are in days
    public boolean canShowLoginPermissionDlg(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33642, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33642, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (this.mIsLoginDlgOK) {
            return false;
        } else {
            int count = 0;
            int maxCount = 0;
            switch (source) {
                case 4:
                    count = this.mLoginDlgShowCountFavor;
                    maxCount = this.mLoginDlgShowMaxFavor;
                    break;
                case 5:
                    count = this.mLoginDlgShowCountComment;
                    maxCount = this.mLoginDlgShowMaxComment;
                    break;
            }
            // Any source other than 4 or 5 leaves both count and maxCount at 0, so 0 >= 0 returns
            // false. A max of 0 for favor or comment likewise turns that source off.
            if (count >= maxCount) {
                return false;
            }
            long curTime = System.currentTimeMillis();
            // The long literal makes the product a long, so a large day count cannot overflow int.
            // For example, an interval of 3 gives 3 * 86400000 = 259200000 ms. Both gaps must be
            // strictly exceeded, and the permission gap is tested only after the login gap passes.
            if (curTime - this.mLoginDlgShowLastTime > this.mLoginDlgShowInterval * 86400000L) {
                return curTime - this.mPermissionDlgShowLastTime > this.mPermissionDlgShowInterval * 86400000L;
            }
            return false;
        }
    }

    public void addLoginDlgShowCount(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33643, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 33643, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        // For sources other than 4 and 5 no count changes, yet the empty editor is still applied.
        // Counts rise without a cap; canShowLoginPermissionDlg is what compares them with the max.
        switch (source) {
            case 4:
                this.mLoginDlgShowCountFavor++;
                eidtor.putInt("login_dlg_show_count_favor", this.mLoginDlgShowCountFavor);
                break;
            case 5:
                this.mLoginDlgShowCountComment++;
                eidtor.putInt("login_dlg_show_count_comment", this.mLoginDlgShowCountComment);
                break;
        }
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public void setLoginDlgShowLastTime(long loginDlgShowLastTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(loginDlgShowLastTime)}, this, changeQuickRedirect, false, 33644, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(loginDlgShowLastTime)}, this, changeQuickRedirect, false, 33644, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.mLoginDlgShowLastTime = loginDlgShowLastTime;
        // One show resets both gates. The login and permission timestamps get the same value, and
        // both keys go through one editor and one apply.
        this.mPermissionDlgShowLastTime = loginDlgShowLastTime;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putLong("login_dlg_show_last", loginDlgShowLastTime);
        eidtor.putLong("per_dlg_show_last", loginDlgShowLastTime);
        SharedPrefsEditorCompat.apply(eidtor);
    }

    public void setIsPushServiceDlgOK(boolean isPushServiceDlgOK) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPushServiceDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33645, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPushServiceDlgOK ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33645, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsPushServiceDlgOK = isPushServiceDlgOK;
        Editor eidtor = getSharedPreferences(this.mContext).edit();
        eidtor.putBoolean("push_dlg_ok", this.mIsPushServiceDlgOK);
        SharedPrefsEditorCompat.apply(eidtor);
    }

}
