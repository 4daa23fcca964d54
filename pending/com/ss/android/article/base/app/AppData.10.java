package com.ss.android.article.base.app;

import android.content.SharedPreferences;
import android.text.TextUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.feature.feed.presenter.AnswerQueryUtils;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.newmedia.BaseAppData;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppData.java
 * Save application data remember by the user.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    /**
     * When a patch is registered for a method, PatchProxy.isSupport returns true and
     * accessDispatch runs in place of the body, which is then skipped. Booleans are passed as a
     * Byte of 1 or 0, and the number names the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG_APP_DATA = "setting_data";
    protected long mFavorChangeTime = 0;
    protected boolean mBackRefresh = true;
    protected int mLoadImagePref = 0;
    protected int mRefreshListPref = 0;
    protected int mFontSizePref = 0;
    private boolean mPullRefreshAdDisable;

    private long mPullRefreshAdFetchSec;
    protected int mListCommentPref = 0;
    private static int sUseOkHttp = -1;
    private static long sSettingRefreshTime;
    protected long mShowLoginTipTime = 0;

    protected boolean mHasShowDisLikeReadingDlg = false;
    private int mEnabbleWapReport;
    protected int mTryShowDisLikeReadingDlgCount = 0;

    protected String mUserCity = "";
    protected boolean mSwitchDomain = false;
    protected int mArticleExpireSeconds = 0;
    protected boolean mHackWebCoreHandler = false;
    protected boolean mHackWebCoreHandlerZte = false;
    protected boolean mHackWebCoreHandlerAll = false;
    protected boolean mDisabledInfoLayer = false;
    protected String mAnswerHostList = "";
    protected int mShowListDigg = 1;

    /**
     * The discover page refresh interval, 3 * 60 * 60 = 10800 seconds.
     */
    protected long mDiscoverPageRefreshSeconds = 3 * 60 * 60; //时间间隔
    protected long mDiscoverPageLastRefreshTime = 0;  //上一次刷新时间
    private String mDiscoverPageUrl = "";  //url
    private boolean mUseInfoStructure = true;
    /**
     * -1 means not computed yet; getCurrentInfoStructure fills it on first use and then caches it.
     */
    private int mCurrentInfoStructure = -1;
    private boolean mNeedSendInfoStructure = false;
    /**
     * The default of -1 counts as enabled in getUseTabTip, since only 0 turns it off.
     */
    private int mUseTabTip = -1;
    private int mUseVideoCache = 0;
    private int mIsShowVideoToast = 0;
    private int mVideoCacheBound = 0;
    private int mVideoKeepPos = 1;
    private boolean mIsWenDaWebViewCommonQueryEnable = true;//回答webview化输入公参开关
    private boolean mIsNewUser = true;
    private int mAbArchitectureType;
    private int mLocalConcernArchitectureType;
    private String mForumSettings;
    private float mWebTransDelaySec = 3.0f;
    private boolean mWebTransDisable = false;
    private String mFeedListObString = "";
    private String mDetailUIObjString = "";
    private int mInitVideoAutoMode = 1;
    private int posterAdClickEnabled;
    private String mCurrentCity;

    @Override
    public int getVideoAutoPlayMode() {
        return mInitVideoAutoMode;
    }

    @Override
    public int getFontSizePref() {
        return mFontSizePref;
    }

    @Override
    public void setFontSizePref(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 33701, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 33701, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The key is recorded and mNeedSaveData set even when the style is unchanged, unlike
        // setBackRefresh. Nothing is written to preferences here.
        mChangeSet.add("font_size");
        mFontSizePref = style;
        mNeedSaveData = true;
    }


    /**
     * Returns true when the stored detail UI string changed. A missing key or a value that is not
     * a JSON object resets it to "" and returns true even if it was already "". Equal JSON text
     * returns false.
     */
    private boolean updateDetailSetting(JSONObject baseData) {
        if (PatchProxy.isSupport(new Object[]{baseData}, this, changeQuickRedirect, false, 33684, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{baseData}, this, changeQuickRedirect, false, 33684, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        if (baseData != null) {
            Logger.d(TAG_APP_DATA, baseData.toString());
        }
        if (baseData != null && baseData.has("detail_ui_option")) {
            JSONObject detail_ui_option = baseData.optJSONObject("detail_ui_option");
            if (detail_ui_option == null) {
                mDetailUIObjString = "";
                return true;
            }
            String objStr = detail_ui_option.toString();
            if (!objStr.equals(mDetailUIObjString)) {
                mDetailUIObjString = objStr;
                return true;
            }
            return false;
        } else {
            mDetailUIObjString = "";
            return true;
        }
    }

    public String getDetailConfigString() {
        return mDetailUIObjString;
    }

    public String getFeedCellConfigString() {
        return mFeedListObString;
    }

    /**
     * Same rules as updateDetailSetting, applied to "list_ui_option" and mFeedListObString.
     */
    private boolean updateFeedListCellSetting(JSONObject baseData) {
        if (PatchProxy.isSupport(new Object[]{baseData}, this, changeQuickRedirect, false, 33685, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{baseData}, this, changeQuickRedirect, false, 33685, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        if (baseData != null && baseData.has("list_ui_option")) {
            JSONObject list_ui_option = baseData.optJSONObject("list_ui_option");
            if (list_ui_option == null) {
                mFeedListObString = "";
                return true;
            }
            String objStr = list_ui_option.toString();
            if (!objStr.equals(mFeedListObString)) {
                mFeedListObString = objStr;
                return true;
            }
            return false;
        } else {
            mFeedListObString = "";
            return true;
        }
    }

    public float getWebTransDelaySec() {
        return mWebTransDelaySec;
    }

    public boolean isWebTransDisable() {
        return mWebTransDisable;
    }

    public boolean isRefreshAdDisable() {
        return mPullRefreshAdDisable;
    }

    public long getPullRefreshAdFetchSec() {
        return mPullRefreshAdFetchSec;
    }

    public static long getSettingRefreshTime() {
        return sSettingRefreshTime;
    }

    @Override
    public void setHasAccessedContactConfirmed(boolean hasAccessedContactConfirmed) {
        // Stored as 1 or 0, so getHasAccessedContactConfirmed is true only for exactly 1.
        mHasAccessedContactConfirmed = hasAccessedContactConfirmed ? 1 : 0;
    }

    @Override
    public boolean getHasAccessedContactConfirmed() {
        return mHasAccessedContactConfirmed == 1;
    }


    public boolean isReportWapEnable() {
        return mEnabbleWapReport == 1;
    }

    public void saveShowLoginTip(boolean logined) {
        if (PatchProxy.isSupport(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33686, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33686, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // -1 marks a logged-in user; otherwise the current time in milliseconds is kept. It is
        // written to preferences at once rather than through mChangeSet.
        mShowLoginTipTime = logined ? -1 : System.currentTimeMillis();
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("show_login_tip", mShowLoginTipTime);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * 设置回答的host列表
     * @param answerSetting
     */
    public void optAnswerHostList(String answerSetting) {
        if (PatchProxy.isSupport(new Object[]{answerSetting}, this, changeQuickRedirect, false, 33687, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{answerSetting}, this, changeQuickRedirect, false, 33687, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty input keeps the previous host list. Malformed JSON is only printed, so nothing is
        // updated. A missing "wenda_host_list" key sets the list to "".
        if (StringUtils.isEmpty(answerSetting)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(answerSetting);
            String answer = object.optString("wenda_host_list", "");
            mAnswerHostList = answer;
            AnswerQueryUtils.setAnswerHostList(extractHostList(answer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBackRefresh(boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33688, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33688, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Skipping an unchanged value keeps "back_refresh" out of mChangeSet and avoids an extra
        // save.
        if (refresh == mBackRefresh) {
            return;
        }
        mChangeSet.add("back_refresh");
        mBackRefresh = refresh;
        mNeedSaveData = true;
    }

    public boolean getBackRefresh() {
        return mBackRefresh;
    }

    private void tryLoadVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33689, new Class[0], Void.TYPE);
            return;
        }
        // Versions are read from preferences only before initialisation; missing keys give 0.
        if (!mInited) {
            SharedPreferences prefs = getSharedPreferences(mContext);
            mLastVersionCode = prefs.getInt("last_version_code", 0);
            mLastUpdateVersionCode = prefs.getInt("last_update_version_code", 0);
            mLastVersionCodeFlag = true;
        }
    }

    private void saveNeedSendInfoStructure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33690, new Class[0], Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("need_send_info_structure", mNeedSendInfoStructure);
        SharedPrefsEditorCompat.apply(editor);
    }

    public boolean getUseInfoStructure() {
        return mUseInfoStructure;
    }

    public void setUseInfoStructure(boolean useInfoStructure) {
        mUseInfoStructure = useInfoStructure;
        mNeedSaveData = true;
    }

    public boolean isUseVideoCache() {
        return mUseVideoCache > 0;
    }

    public boolean isShowVideoToast() {
        return mIsShowVideoToast > 0;
    }

    public int getVideoCacheBound() {
        return mVideoCacheBound;
    }

    public boolean isVideoKeepPosEnabled() {
        return mVideoKeepPos > 0;
    }

    public boolean isPosterAdClickEnabled() {
        return posterAdClickEnabled != 0;
    }

    public int getCurrentInfoStructure(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33691, new Class[]{boolean.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33691, new Class[]{boolean.class}, Integer.TYPE);
        }
        // Computed once unless reset is true. On a test channel it follows the user's setting.
        // Otherwise it flips the last stored structure: last 1 gives 0, and any other value gives
        // 1.
        if (reset || mCurrentInfoStructure == -1) {
            if (isTestChannel()) {
                mCurrentInfoStructure = (!getUseInfoStructure()) ? 0 : 1;
            } else {
                mCurrentInfoStructure = (getLastInfoStructure() == 1) ? 0 : 1;
            }
        }
        return mCurrentInfoStructure;
    }

    public int getAbFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33692, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33692, new Class[0], Integer.TYPE);
        }
        // Bit 1: this instance uses structure 1. Bit 4: inst() uses structure 1 and the search
        // icon is enabled. mAbArchitectureType is OR-ed in only under structure 1. For example,
        // structure 1, icon on and type 2 give 1|4|2 = 7.
        int abFlag = 0;
        abFlag |= (getCurrentInfoStructure(false) == 1) ? 1 : 0;
        abFlag |= inst().getCurrentInfoStructure(false) == 1 && inst().isSearchIconEnable() ? 4 : 0;
        if (getCurrentInfoStructure(false) == 1) {
            abFlag |= mAbArchitectureType;
        }
        return abFlag;
    }

    public boolean showConcernArchitecture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33693, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33693, new Class[0], Boolean.TYPE);
        }
        // Tests bit 2, which only mAbArchitectureType can set in getAbFlag. So this is always
        // false unless the current structure is 1.
        return (getAbFlag() & 2) > 0;
    }

    @Override
    @Deprecated
    public int getArchitecture() {
        // Returns 0 when the concern architecture is off. Otherwise it returns 1 or 2, taken from
        // forum settings or else chosen locally.
        int architecture = 0;
        if (showConcernArchitecture()) {
            // Empty or malformed forum settings leave architecture at 0, which falls through to
            // the local choice.
            if (!TextUtils.isEmpty(mForumSettings)) {
                try {
                    JSONObject jsonObject = new JSONObject(mForumSettings);
                    architecture = jsonObject.optInt("concern_architecture_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only 0 to 2 are accepted; any other value is treated as 0, meaning no server choice.
            if (architecture < 0 || architecture > 2) {
                architecture = 0;
            }

            if (architecture == 0) {
                // The random pick is made only while the local type is 0, so later calls on this
                // instance return the same value. New users get 2 with index < 50 (50 of 100);
                // others get 2 with index < 30 (30 of 100); the rest get 1.
                if (mLocalConcernArchitectureType == 0) {
                    Random r = new Random();
                    r.setSeed(System.currentTimeMillis());
                    int index = r.nextInt(100);
                    if (mIsNewUser) {
                        if (index < 50) {
                            mLocalConcernArchitectureType = 2;
                        } else {
                            mLocalConcernArchitectureType = 1;
                        }
                    } else {
                        if (index < 30) {
                            mLocalConcernArchitectureType = 2;
                        } else {
                            mLocalConcernArchitectureType = 1;
                        }
                    }
                }
                return mLocalConcernArchitectureType;
            }
        }
        return architecture;
    }

    public boolean getUseTabTip() {
        return mUseTabTip != 0;
    }

    public boolean showListDigg() {
        return mShowListDigg > 0;
    }

    public static int getUseOkHttp() {
        return sUseOkHttp;
    }

    public void setRefreshListPref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33694, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33694, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Only marks the change for a later save; nothing is written to preferences here.
        mChangeSet.add("refresh_mode");
        mRefreshListPref = pref;
        mNeedSaveData = true;
    }

    public int getRefreshListPref() {
        return mRefreshListPref;
    }

    public void setLoadImagePref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33695, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33695, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("flow_mode");
        mLoadImagePref = pref;
        mNeedSaveData = true;
    }

    public void saveLoadImagePref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33696, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33696, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Unlike setLoadImagePref, this writes "load_image_pref" at once and leaves mNeedSaveData
        // untouched.
        mChangeSet.add("flow_mode");
        mLoadImagePref = pref;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("load_image_pref", pref);
        SharedPrefsEditorCompat.apply(editor);
    }

    public boolean getShowDislikeDlg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33697, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33697, new Class[0], Boolean.TYPE);
        }
        // The dialog is offered only after incTryShowDislikeDlgCount has reached its cap of 4, and
        // only if it has not been shown yet.
        return (!mHasShowDisLikeReadingDlg
                && mTryShowDisLikeReadingDlgCount >= 4
                && showDislikeTip());
    }

    public void saveHasShowDislikeDlg(boolean has) {
        if (PatchProxy.isSupport(new Object[]{new Byte(has ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33698, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(has ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33698, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mHasShowDisLikeReadingDlg = has;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean("has_show_dislike_reading_dlg", mHasShowDisLikeReadingDlg);
        SharedPrefsEditorCompat.apply(editor);
    }

    public void incTryShowDislikeDlgCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33699, new Class[0], Void.TYPE);
            return;
        }
        // The count stops at 4, the threshold getShowDislikeDlg checks, so it is never written
        // past that value.
        if (mTryShowDisLikeReadingDlgCount >= 4) {
            return;
        }
        mTryShowDisLikeReadingDlgCount++;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("try_show_dislike_reading_dlg_count", mTryShowDisLikeReadingDlgCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    public boolean getSwitchDomain() {
        return mSwitchDomain;
    }

    public int getArticleExpireSeconds() {
        return mArticleExpireSeconds;
    }

    public boolean getHackWebCoreHandler() {
        return mHackWebCoreHandler;
    }

    public boolean getHackWebCoreHandlerZte() {
        return mHackWebCoreHandlerZte;
    }

    public boolean isWenDaWebViewCommonQueryEnable() {
        return mIsWenDaWebViewCommonQueryEnable;
    }

    public boolean getHackWebCoreHandlerAll() {
        return mHackWebCoreHandlerAll;
    }

    public boolean getDisableInfoLayer() {
        return mDisabledInfoLayer;
    }

    public void setSwitchDomain(boolean sswitch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sswitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33700, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sswitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33700, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("switch_domain");
        mSwitchDomain = sswitch;
        mNeedSaveData = true;
    }

    public int getLoadImagePref() {
        return mLoadImagePref;
    }

    public long getDiscoverPageRefreshSeconds() {
        return mDiscoverPageRefreshSeconds;
    }

    public void setDiscoverPageLastRefreshTime(long time) {
        mDiscoverPageLastRefreshTime = time;
    }

    public long getDiscoverPageLastRefreshTime() {
        return mDiscoverPageLastRefreshTime;
    }

    public int getListCommentPref() {
        return mListCommentPref;
    }

    public String getDiscoverPageURL() {
        return mDiscoverPageUrl;
    }

    public void setListCommentPref(int pref) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33702, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pref)}, this, changeQuickRedirect, false, 33702, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mChangeSet.add("comment_mode");
        mListCommentPref = pref;
        mNeedSaveData = true;
    }

    public long getFavorChangeTime() {
        return mFavorChangeTime;
    }

    public void setFavorChangeTime(long changeTime) {
        mFavorChangeTime = changeTime;
    }

    public String getUserCity() {
        return mUserCity;
    }

    public void saveUserCity(String city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 33703, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 33703, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty city is ignored, so the last saved city is kept.
        if (StringUtils.isEmpty(city)) {
            return;
        }
        mUserCity = city;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("local_city_name", city);
        SharedPrefsEditorCompat.apply(editor);
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

}
