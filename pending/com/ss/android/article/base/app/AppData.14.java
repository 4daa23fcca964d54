package com.ss.android.article.base.app;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import com.bytedance.article.common.setting.ClassFinder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.theme.ThemeConfig;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds app-wide switches read from settings and weak in-memory caches of articles and cell refs.
 * Most methods first ask PatchProxy.isSupport; when it answers true, the same argument array goes
 * to accessDispatch and the local body is skipped. The id, argument and class arrays must match
 * between both calls of a method.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean sConfirmContactRead;

    /**
     * Both flags default to on. The getters treat any non-zero value as on.
     */
    private int  mShouldResizeWebView       = 1;//0/1
    private int  mShouldReAddWebView        = 1;//0/1
    private int  mShowVideoTab;

    //使用搜索条，mUseSearchTitleBar == 2
    private int mUseSearchTitleBar;

    /**
     * Entries are held weakly and can vanish once nothing else references them, so a lookup may
     * miss an article that was added earlier.
     */
    private WeakContainer<Article> mArticleCache = new WeakContainer<Article>();

    private String  mWenDaSettings;
    private String  mForumSettings;

    // setting data
    private int mTrafficTrackIntervalSec = 60;
    /**
     * Default line counts. parseFeedTextLinesStr overrides them per key.
     */
    private int size_article_single_image = 3;
    private int size_article_normal = 2;
    private int size_article_abstract = 4;
    private int size_article_post_content = 3;
    private int size_article_comment = 2;
    private int size_topic_comment = 5;
    private int size_topic_title = 3;
    private int size_topic_content = 10;

    /**
     * One key per category. A repeated put replaces the old key, and insertion order is kept.
     */
    private Map<String,String> mLastVideoPlayMap = new LinkedHashMap<String,String>();
    private int mEnableBaiduProfile= 1;
    /**
     * 系统自带播放器开关
     */
    private int mUseSystemMediaPlayer = 0;

    private int mVideoPlayerAddIpv6Flag = 0;

    //信息流视频是否显示播放次数
    private int mVideoCellShowPlayCountEnabled = 1;

    private int mVideoPlayContinueFlag = 0;
    private int mVideoAutoPlayFlag = 0;
    private int videoAccelerometerRotation;

    private int mDefaultQuickLogin = 1;

    //登录注册页面配置项
    private int mReadWeixinName = 1; //是否允许读取微信名称，默认为true.
    private int mSyncAfterLogin = 1; //是否允许登录后同步，默认为true.

    private String mRegisterPageTitle;//注册页面文案
    private String mRegisterButtonText;//注册按钮文案
    private String mLoginPageTitle;//登陆界面定文案

    private long mLastClickMainVideoTabTime = 0l; //上次点击的时间
    private int mShowMainVideoTabTipInterval = 0;   //新手指引的显示间隔（天）
    private int mExitVideoDetailCount = 0; //退出视频详情页的标记 0/1
    private boolean mIsFirstClickMainVideoTab = false; //是否首次点击视频tab

    private int mVideoTabRedTipFlag; //视频tab红点开关
    private boolean mVideoOnTab;  //视频预置tab
    private int mIsVivoMultiWindow;//vivo手机是否开启多窗口模式, 0：不是 1：是

    private int mShowDislikeTip;

    private long mVideoTabRedTipVersion;//视频tab红点版本号
    private long mVideoRedTipLastVersion = 0l; //上次进入视频tab的红角标版本号
    private boolean mIsRefreshInSilence = false;

    /**
     * Values are held weakly, so entries can disappear when no other reference remains.
     */
    protected WeakValueMap<String, Article> mItemMap = new WeakValueMap<>();
    protected WeakValueMap<String, CellRef> mItemRefMap = new WeakValueMap<>();

    private Article mVideoItem;
    private AppSettings mAppSettings = ClassFinder.findClass(AppSettings.class);
    /**
     * 移除内存字段
     */
    public void removeArticle(String key) {
        if (!PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 33760, new Class[]{String.class}, Void.TYPE)) {
            // A null key is ignored.
            if (mItemMap != null && key != null) {
                mItemMap.remove(key);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 33760, new Class[]{String.class}, Void.TYPE);
        }
    }

    private void trySendTrafficData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33777, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        // Calls are throttled only when the interval is at least 60 s. With the default of 60 that
        // is 60 * 1000 = 60,000 ms. A configured interval below 60 never throttles.
        if (mTrafficTrackIntervalSec >= 60 && curTime - mLastTrafficSendTime < mTrafficTrackIntervalSec * 1000) {
            return;
        }
    }

    private void stopTrafficTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33778, new Class[0], Void.TYPE);
            return;
        }
        trySendTrafficData();
        // Resetting to 0 makes curTime minus 0 exceed any interval, so the next check after a
        // restart is never throttled.
        mLastTrafficSendTime = 0;
    }

    public Article getArticleFromCache(long groupId) {
        if (!PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 33761, new Class[]{Long.TYPE}, Article.class)) {
            // Linear scan over the cache. The first article with a matching group id wins, and
            // null entries are skipped.
            for (Article item: mArticleCache) {
                if (item != null && item.mGroupId == groupId) {
                    return item;
                }
            }
            return null;
        } else {
            return (Article) PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 33761, new Class[]{Long.TYPE}, Article.class);
        }
    }

    public void clearArticleCache() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33762, new Class[0], Void.TYPE)) {
            mArticleCache.clear();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33762, new Class[0], Void.TYPE);
        }
    }

    public void addArticleToCache(Article item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33763, new Class[]{Article.class}, Void.TYPE)) {
            // Null items are ignored, so the cache never receives null from this method.
            if (item == null) {
                return;
            }
            mArticleCache.add(item);
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33763, new Class[]{Article.class}, Void.TYPE);
        }
    }

    public void removeArticleFromCache(Article item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33764, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33764, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        mArticleCache.remove(item);
    }

    @Override
    public void updateItemActionExtra(int itemType, SpipeItem spipeItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemType), spipeItem}, this, changeQuickRedirect, false, 33765, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemType), spipeItem}, this, changeQuickRedirect, false, 33765, new Class[]{Integer.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        // A null item is ignored.
        if (spipeItem == null) {
            return;
        }
        SSDBHelper helper = getDBHelper(spipeItem.mItemType);
        // Only Article items whose helper is a DBHelper get persisted. Other item types are
        // silently ignored.
        if (helper != null && helper instanceof DBHelper && spipeItem instanceof Article) {
            Article article = (Article) spipeItem;
            try {
                JSONObject obj;
                // Existing keys in mExtJson are kept. Only user_like and like_count are
                // overwritten.
                if (StringUtils.isEmpty(article.mExtJson)) {
                    obj = new JSONObject();
                } else {
                    obj = new JSONObject(article.mExtJson);
                }
                obj.put("user_like", article.mUserLike);
                obj.put("like_count", article.mLikeCount);
                // Any exception is swallowed. Malformed mExtJson leaves the article untouched. A
                // failure inside updateArticle leaves mExtJson already rewritten in memory.
                article.mExtJson = obj.toString();
                ((DBHelper) helper).updateArticle(article);
            } catch (Exception ex) {}
        }
    }

    /**
     * 更新SharedPreferences中保存的feed频道刷新需求的标识
     */
    public void saveFeedFlagForLocal(String categoryName, int flags){
        if (!PatchProxy.isSupport(new Object[]{categoryName, new Integer(flags)}, this, changeQuickRedirect, false, 33766, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            // The category name itself is the preference key, so it shares one namespace with keys
            // such as "is_vivo_multiwindow". Negative flags, empty names and a null context are
            // dropped without notice.
            if(mContext != null && !StringUtils.isEmpty(categoryName) && flags >= 0){
                SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
                editor.putInt(categoryName, flags);
                SharedPrefsEditorCompat.apply(editor);

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{categoryName, new Integer(flags)}, this, changeQuickRedirect, false, 33766, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * 根据指定的频道的名称 查询SharedPreferences中保存的频道刷新需求的标识
     */
    public int getFeedFlagForLocal(String categoryName){
        if (!PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 33767, new Class[]{String.class}, Integer.TYPE)) {
            if(mContext != null && !StringUtils.isEmpty(categoryName)){
                // Returns 0 for an unknown category, an empty name or a null context, the same as
                // a stored 0.
                return getSharedPreferences(mContext).getInt(categoryName, 0);
            }
            return 0;
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 33767, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
    }

    public void removeAd(CellRef item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 33768, new Class[]{CellRef.class}, Void.TYPE)) {
            if (item == null || StringUtils.isEmpty(item.key)) {
                return;
            }
            // The in-memory entry is removed only when the map has entries. The database delete
            // below runs in every case once the key is non-empty.
            if (mItemRefMap != null && !mItemRefMap.isEmpty()) {
                mItemRefMap.remove(item.key);
            }
            DBHelper.getInstance(mContext).deleteAd(item.getAdId());
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 33768, new Class[]{CellRef.class}, Void.TYPE);
        }
    }

    @Override
    public AlertDialog.Builder getThemedAlertDlgBuilder(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33769, new Class[]{Context.class}, AlertDialog.Builder.class)) {
            return ThemeConfig.getThemedAlertDlgBuilder(context);
        }
        return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33769, new Class[]{Context.class}, AlertDialog.Builder.class);
    }

    /**
     * This is a static method, so null is passed as the target and true as the static flag.
     */
    public static ProgressDialog getThemedProgressDialog(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33770, new Class[]{Context.class}, ProgressDialog.class)) {
            return ThemeConfig.getThemedProgressDialog(context);
        }
        return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33770, new Class[]{Context.class}, ProgressDialog.class);
    }

    @Override
    public boolean isNightModeToggled() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33771, new Class[0], Boolean.TYPE)) {
            return ThemeConfig.isNightModeToggled();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33771, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public boolean showVideoTab() {
        return mShowVideoTab == 1;
    }

    public int isVivoMultiWindow() {
        return mIsVivoMultiWindow;
    }

    public void saveVivoMultiWindow(int vivoMultiWindow) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(vivoMultiWindow)}, this, changeQuickRedirect, false, 33772, new Class[]{Integer.TYPE}, Void.TYPE)) {
            mIsVivoMultiWindow = vivoMultiWindow;
            // The value is stored in the field first, then written asynchronously through apply.
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("is_vivo_multiwindow", this.mIsVivoMultiWindow);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(vivoMultiWindow)}, this, changeQuickRedirect, false, 33772, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public boolean showDislikeTip() {
        return mShowDislikeTip == 1;
    }

    public boolean isVideoPlayerAddIpv6Flag() {
        return mVideoPlayerAddIpv6Flag == 1;
    }

    public boolean isUseSystemMediaPlayer() {
        return mUseSystemMediaPlayer == 0;
    }

    public boolean isVideoCellShowPlayCountEnabled() {
        return mVideoCellShowPlayCountEnabled == 1;
    }

    public boolean isVideoPlayContinueFlag() {
        return mVideoPlayContinueFlag == 1;
    }

    public boolean isVideoAutoPlayFlag() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33773, new Class[0], Boolean.TYPE)) {
            // Both conditions are required. The flag alone is ignored unless the lite plugin is
            // installed.
            if (PluginInstaller.isLitePluginInstalled() && mVideoAutoPlayFlag == 1) {
                return true;
            }
            return false;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33773, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public void setLastClickMainVideoTabTime(boolean isClick) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33774, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            // This must run before the timestamp below is overwritten. It is true only when no
            // click time was ever recorded (0 or less) and this call is a real click. Every later
            // call sets it back to false.
            this.mIsFirstClickMainVideoTab = this.mLastClickMainVideoTabTime <= 0 && isClick;
            this.mLastClickMainVideoTabTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putLong("last_click_video_tab_time", mLastClickMainVideoTabTime);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33774, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    public void setLastVideoRedTipVersion() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33775, new Class[0], Void.TYPE)) {
            // The version is copied only while the tip is showing, and mNeedSaveData is raised so
            // the change is later written.
            if(isShowMainVideoTablRedTip()){
                this.mVideoRedTipLastVersion = mVideoTabRedTipVersion;
                mNeedSaveData = true;
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33775, new Class[0], Void.TYPE);
        }
    }

    public boolean isShowMainVideoTablRedTip(){
        // The tip shows only when the flag is 1 and the server version is strictly newer than the
        // last one seen. Equal versions hide it.
        return mVideoTabRedTipFlag == 1 && mVideoTabRedTipVersion > mVideoRedTipLastVersion;
    }

    public boolean getAllowBaiduProfile() {
        return mEnableBaiduProfile == 1;
    }

    public void saveExitVideoDetail() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33776, new Class[0], Void.TYPE)) {
            // The interval is in days, so 1 gives 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms. An
            // interval of 0 makes any elapsed time count as past. A first click sets the count to
            // 1 even inside the interval.
            boolean pastTime = (System.currentTimeMillis() - mLastClickMainVideoTabTime) > mShowMainVideoTabTipInterval * 24 * 60 * 60 * 1000 ? true : false;
            if (pastTime || mIsFirstClickMainVideoTab) {
                mExitVideoDetailCount = 1;
            } else {
                mExitVideoDetailCount = 0;
            }
            SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
            editor.putInt("exit_video_detail_count", mExitVideoDetailCount);
            SharedPrefsEditorCompat.apply(editor);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33776, new Class[0], Void.TYPE);
        }
    }

    public boolean isVideoOnTab() {
        return mVideoOnTab;
    }

    public boolean isDefaultQuickLogin() {
        // Any non-zero value enables quick login, and the default is 1.
        return mDefaultQuickLogin != 0;
    }

    public boolean needReadWeixinName(){
        return mReadWeixinName != 0;
    }

    public boolean needSyncAfterLogin(){
        return mSyncAfterLogin != 0;
    }

    public String getRegisterPageTitle(){
        return mRegisterPageTitle;
    }

    public String getRegisterButtonText(){
        return mRegisterButtonText;
    }

    public String getLoginPageTitleJsonStr() {
        return mLoginPageTitle;
    }

    public boolean useSearchTitleBar() {
        // Only the value 2 enables the search bar. 0, 1 and other values leave it off.
        return mUseSearchTitleBar == 2;
    }

    public boolean videoAccelerometerRotationEnabled() {
        return videoAccelerometerRotation != 0;
    }


    public boolean shouldResizeWebView() {
        return mShouldResizeWebView != 0;
    }

    public boolean shouldReAddWebView() {
        return mShouldReAddWebView != 0;
    }

    public String getForumSettings() {
        return mForumSettings;
    }

    public String getWenDaSettings() {
        return mWenDaSettings;
    }

    public boolean isRefreshInSilence() {
        return mIsRefreshInSilence;
    }

    public void setRefreshInSilence(boolean refreshInSilence) {
        mIsRefreshInSilence = refreshInSilence;
    }

    long mLastTrafficSendTime = 0L;

    public static void setConfirmContactRead(boolean confirmContactRead) {
        sConfirmContactRead = confirmContactRead;
    }

    @Override
    public String wrapUrl(String srcUrl) {
        if (!PatchProxy.isSupport(new Object[]{srcUrl}, this, changeQuickRedirect, false, 33779, new Class[]{String.class}, String.class)) {
            // The theme parameters follow the night mode at the moment of the call.
            return URLUtil.appendThemeParams(srcUrl, isNightModeToggled());
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{srcUrl}, this, changeQuickRedirect, false, 33779, new Class[]{String.class}, String.class);
        }
    }

    public void setLastVideoPlayKey(String category, String key) {
        if (!PatchProxy.isSupport(new Object[]{category, key}, this, changeQuickRedirect, false, 33780, new Class[]{String.class, String.class}, Void.TYPE)) {
            mLastVideoPlayMap.put(category, key);
        } else {
            PatchProxy.accessDispatch(new Object[]{category, key}, this, changeQuickRedirect, false, 33780, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    public String getLastVideoPlayKey(String category) {
        if (!PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33781, new Class[]{String.class}, String.class)) {
            return mLastVideoPlayMap.get(category);
        }
        return (String) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33781, new Class[]{String.class}, String.class);
    }

    public void removeLastVideoPlayKey(String category) {
        if (!PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 33782, new Class[]{String.class}, Void.TYPE)) {
            mLastVideoPlayMap.remove(category);
        } else {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 33782, new Class[]{String.class}, Void.TYPE);
        }
    }

    public void setVideoItem(Article item) {
        mVideoItem = item;
    }

    public Article getVideoItem() {
        return mVideoItem;
    }

    private void parseFeedTextLinesStr(String feedTextList) {
        if (!PatchProxy.isSupport(new Object[]{feedTextList}, this, changeQuickRedirect, false, 33783, new Class[]{String.class}, Void.TYPE)) {
            if(StringUtils.isEmpty(feedTextList)){
                return;
            }
            JSONObject jsonObject = null;
            try {
                // has() and optInt() do not throw here, so a JSONException can only come from
                // malformed text. In that case every size keeps its current value.
                jsonObject = new JSONObject(feedTextList);
                // Each size changes only when its key is present. A present but non-numeric value
                // falls back to the listed default, not to the current value.
                if(jsonObject.has("single_image")){
                    size_article_single_image = jsonObject.optInt("single_image", 3);
                }
                if(jsonObject.has("normal")){
                    size_article_normal = jsonObject.optInt("normal", 2);
                }
                if(jsonObject.has("article_abstract")){
                    size_article_abstract = jsonObject.optInt("article_abstract", 4);
                }
                if(jsonObject.has("article_post_content")){
                    size_article_post_content = jsonObject.optInt("article_post_content", 3);
                }
                if(jsonObject.has("article_comment")){
                    size_article_comment = jsonObject.optInt("article_comment", 2);
                }
                if(jsonObject.has("topic_comment")){
                    size_topic_comment = jsonObject.optInt("topic_comment", 5);
                }
                if(jsonObject.has("topic_title")){
                    size_topic_title = jsonObject.optInt("topic_title", 3);
                }
                if(jsonObject.has("topic_content")){
                    size_topic_content = jsonObject.optInt("topic_content", 10);
                }
            } catch (JSONException e) {
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{feedTextList}, this, changeQuickRedirect, false, 33783, new Class[]{String.class}, Void.TYPE);
        }
    }

    public boolean isCanShowConcernGuide(int position) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33784, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            // Returns true only when the concern architecture is shown, its type is 2 and
            // mCanShownConcernDialog is set.
            if (!showConcernArchitecture()) {
                return false;
            }
            if (ConcernTypeConfig.getArchitecture() != 2) {
                return false;
            }
            return mCanShownConcernDialog;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 33784, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
    }

    public AppSettings getAppSettings(){
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33785, new Class[0], AppSettings.class)) {
            // A missing AppSettings is logged and replaced once with a default instance. This
            // branch never returns null.
            if (mAppSettings == null) {
                Logger.w("AppSettings is null.");
                mAppSettings = new AppSettings();
            }
            return mAppSettings;
        }
        return (AppSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33785, new Class[0], AppSettings.class);
    }
}
