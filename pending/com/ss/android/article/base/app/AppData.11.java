package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.db.SSDBHelper;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mCurrentCity;
    protected int mPreloadCountMax;
    protected int mPreloadCountMin;
    protected int mPreloadCountNormal;
    protected int mClickShowLargeImageBtn = 0;
    protected int mShowIntroductionCount = 0;
    protected int mShowLaunchLoginDelay = 0;
    protected int mShowLaunchLoginCount = 0;
    protected int mCategoryRefreshInterval = 0;
    protected WeakValueMap<String, Article> mItemMap = new WeakValueMap<>();
    protected WeakValueMap<String, CellRef> mItemRefMap = new WeakValueMap<>();

    public void saveCurrentCity(String currentCity) {
        // When a patch redirect is registered for this method id, the call is handed to it and the
        // body below is skipped. Every method here starting with this check follows the same rule
        // under its own id.
        if (PatchProxy.isSupport(new Object[]{currentCity}, this, changeQuickRedirect, false, 33704,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{currentCity}, this, changeQuickRedirect, false, 33704,
                    new Class[]{String.class}, void.class);
            return;
        }
        // An empty name keeps the previous city in memory and in preferences.
        if (StringUtils.isEmpty(currentCity)) {
            return;
        }
        this.mCurrentCity = currentCity;
        // Memory is updated first, then the value is written under current_city_name.
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString("current_city_name", mCurrentCity);
        SharedPrefsEditorCompat.apply(editor);
    }

    public int getShowIntroductionCount() {
        return mShowIntroductionCount;
    }

    public void setShowIntroductionCount() {
        // Despite its name this only adds one. It sets mNeedSaveData instead of writing
        // preferences here.
        this.mShowIntroductionCount++;
        this.mNeedSaveData = true;
    }

    public int getShowLaunchLoginDelay() {
        return mShowLaunchLoginDelay;
    }

    public void addShowLaunchLoginCount() {
        this.mShowLaunchLoginCount++;
        this.mNeedSaveData = true;
    }

    public int getShowLaunchLoginCount() {
        return mShowLaunchLoginCount;
    }

    public int getClickShowLargeImageBtn() {
        return mClickShowLargeImageBtn;
    }

    public void saveClickShowLargeImageBtn(int clickShowLargeImageBtn) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickShowLargeImageBtn)}, this, changeQuickRedirect, false,
                33705, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickShowLargeImageBtn)}, this, changeQuickRedirect,
                    false, 33705, new Class[]{int.class}, void.class);
            return;
        }
        // Stored as given, with no range check, then written under click_show_large_image_btn.
        this.mClickShowLargeImageBtn = clickShowLargeImageBtn;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("click_show_large_image_btn", mClickShowLargeImageBtn);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Per-category view, top and tip state, kept in memory only and keyed by name.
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

        public CategoryViewInfo(String name) {
            this.name = name;
        }

        /**
         * Resets every field except name, so the entry stays usable under the same key.
         */
        public void clear() {
            clean_count = 0;
            view_time = 0;
            top_time = 0;
            tip_refreshed_time = 0;
            tip_try_time = 0;
            tip_time = 0;
            tip = null;
            count = null;
        }
    }

    private int mDetailReportType = -1;

    private String mDetailReportText = "";

    private int mEssayReportType = -1;

    private String mEssayReportText = "";

    private long mLastSyncEntryGroupListTime = 0;

    /**
     * In seconds: one day.
     */
    private int mEntryListRefreshInterval = 86400;
    private int mLazyLoadPolicy = 0;

    private String mWenDaCommonQueryHostListStr = "[\"api-host.example\",\"service-host.example\"]";

    public int getDetailReportType() {
        return mDetailReportType;
    }

    public String getDetailReportText() {
        return mDetailReportText;
    }

    public int getEssayReportType() {
        return mEssayReportType;
    }

    public String getEssayReportText() {
        return mEssayReportText;
    }

    public String getWenDaCommonQueryHostListStr() {
        return mWenDaCommonQueryHostListStr;
    }

    public int getLazyLoadPolicy() {
        return mLazyLoadPolicy;
    }

    public boolean isNeedSyncEntryGroupList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33706, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33706,
                    new Class[0], boolean.class);
        }
        // The interval is in seconds; the 1000L makes the product a long, so intervals above
        // 2,147,483 seconds cannot overflow int. With the default 86400 this is 86,400,000 ms, one
        // day. A stored time of 0 makes the check true.
        return System.currentTimeMillis() - mLastSyncEntryGroupListTime > mEntryListRefreshInterval * 1000L;
    }

    public void updateSyncEntryGroupListTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33707, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33707, new Class[0], void.class);
            return;
        }
        // The same timestamp is kept in memory and in preferences, so the check above uses it
        // right away.
        mLastSyncEntryGroupListTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("last_sync_entry_group_list_time", mLastSyncEntryGroupListTime);
        SharedPrefsEditorCompat.apply(editor);
        Logger.v("AppData", "updateSyncEntryGroupList");
    }

    @Override
    public void handleMsg(final Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 33708,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 33708,
                    new Class[]{Message.class}, void.class);
            return;
        }
        // Messages 20 and 23 are handled here only. Every other code still reaches super.handleMsg
        // at the end.
        if (msg.what == 20) {
            if (msg.obj == null) {
                return;
            }
            try {
                // The payload is cast without a type check; a wrong type ends in the catch below.
                List<Article> contactArrayList = (List<Article>) msg.obj;
                if (contactArrayList.isEmpty())
                    return;
                Article item = null;

                for (Article article : contactArrayList) {
                    // Only repins are merged. An article in the list that is not repinned never
                    // clears a cached flag.
                    if (!article.mUserRepin) {
                        continue;
                    }
                    String item_key = article.getItemKey();
                    // The item map holds values weakly, so a lookup can miss. Only an item still
                    // in memory and not yet repinned is updated.
                    item = mItemMap.get(item_key);
                    if (item != null && !item.mUserRepin) {
                        item.mUserRepin = true;
                        // Keeps the later of the two repin times.
                        if (item.mUserRepinTime < article.mUserRepinTime) {
                            item.mUserRepinTime = article.mUserRepinTime;
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (msg.what == 23) {
            if (msg.obj instanceof Long) {
                try {
                    // Both flags are true when their argument is 0.
                    handlePanelDeleteOrUpdateOnUi((Long) msg.obj, msg.arg1 == 0, msg.arg2 == 0);
                } catch (Exception e) {
                    Logger.e("AppData","exception in handlemsg : "+e.toString());
                }
            }
        } else {
            if (msg.what == 10005 && msg.obj instanceof String) {
                Logger.d("setting_flow", "AppData save...");
                handleSendInfoOk((String) msg.obj);
            }

            if (msg.what == 102) {
                try {
                    String did = AppLogNewUtils.getDid();
                    // Category refresh waits until a device id is present and an activity is in
                    // front.
                    if (!StringUtils.isEmpty(did)) {
                        final Activity curActivity = getCurrentActivity();
                        if (curActivity != null) {
                            CategoryManager.getInstance(curActivity).tryRefresh();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            if (msg.what == 108) {
                try {
                    LiteAppLogConfigHelper.getInstance().parseConfig((JSONObject) msg.obj);
                } catch (Throwable ignored) {
                }
            }

            super.handleMsg(msg);
        }
    }

    public List<CellRef> getItemRef(List<CellRef> all_list) {
        if (PatchProxy.isSupport(new Object[]{all_list}, this, changeQuickRedirect, false, 33709,
                new Class[]{List.class}, List.class)) {
            return (List<CellRef>) PatchProxy.accessDispatch(new Object[]{all_list}, this, changeQuickRedirect, false,
                    33709, new Class[]{List.class}, List.class);
        }
        // Pairing of cells with cached items is done by ArticleItemUtil against both weak maps.
        List<CellRef> item_ref_list = ArticleItemUtil.getItemRef(mItemRefMap, mItemMap, all_list);
        return item_ref_list;
    }

    @Override
    public void interceptAppNotifyUrl(String urlStr, boolean preload){
        if (PatchProxy.isSupport(new Object[]{urlStr, new Byte(preload ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 33710, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{urlStr, new Byte(preload ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 33710, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(urlStr)){
            return;
        }

        // The base handling runs for every non-empty URL. Only the preload step below depends on
        // the flag.
        super.interceptAppNotifyUrl(urlStr, preload);

        // handle preload url
        if (!preload){
            return;
        }

        try {
            Uri uri = Uri.parse(urlStr);
            String host = uri.getHost();
            if ("detail".equals(host)) {
                // groupid is required: if it is missing or not a number, parsing throws, the catch
                // swallows it, and nothing is preloaded. item_id and aggr_type default to 0.
                long group_id = Long.parseLong(uri.getQueryParameter("groupid"));
                String item_id_str = uri.getQueryParameter("item_id");
                long item_id = 0;
                if (!StringUtils.isEmpty(item_id_str)){
                    item_id = Long.parseLong(item_id_str);
                }
                String aggr_type_str = uri.getQueryParameter("aggr_type");
                int aggr_type = 0;
                if (!StringUtils.isEmpty(aggr_type_str)){
                    aggr_type = Integer.parseInt(aggr_type_str);
                }

                // Zero or negative group ids are not preloaded.
                if (group_id > 0) {
                    Article article = new Article(group_id, item_id, aggr_type);
                    tryPreloadArticleDetail(article);
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canShowNotifyWithWindow(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 33711,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 33711,
                    new Class[]{String.class}, boolean.class);
        }
        if (StringUtils.isEmpty(url)){
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Only detail URLs can show in a window, and then only if the base class agrees.
            // Anything else, including unparseable URLs, gives false.
            if ("detail".equals(host)) {
                return super.canShowNotifyWithWindow(url);
            }
        } catch (Exception e) {
        }
        return false;
    }

    void tryPreloadArticleDetail(final Article article){
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 33712,
                new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 33712,
                    new Class[]{Article.class}, void.class);
            return;
        }
        if (mContext == null){
            return;
        }

        if (article == null){
            return;
        }

        // The database read and network fetch run on a separate thread so the caller is not
        // blocked. All errors are dropped.
        new AbsApiThread(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33824, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33824, new Class[0],
                            void.class);
                    return;
                }
                try {
                    // Without a network there is nothing to fetch, so the cache is left as is.
                    if (!NetworkUtils.isNetworkAvailable(AppData.this.mContext)) {
                        return;
                    }

                    DBHelper dbHelper = DBHelper.getInstance(AppData.this.mContext);
                    ArticleDetail detail = dbHelper.getArticleDetail(article, true);
                    if (detail != null){
                        if (!StringUtils.isEmpty(detail.mContent)) {  // 最新详情文章已缓存
                            return;
                        }
                        if (detail.article != null && detail.article.isWebType()) { // 如果是web type的新闻，就不缓存
                            return;
                        }
                    }

                    // The article itself is requested too when the cache has no record or the
                    // record lacks its article.
                    boolean get_detail = detail == null || detail.article == null;

                    ArticleQueryThread.getArticleDetail(dbHelper, article, get_detail, null);
                }catch (Throwable e){
                    // ignore
                }
            }
        }.start();
    }

    @Override
    public Intent getAppNotifyIntent(Context context, int notifyType, int pushType, JSONObject data, boolean preload) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(notifyType), new Integer(pushType), data,
                new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33713,
                new Class[]{Context.class, int.class, int.class, JSONObject.class, boolean.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Integer(notifyType),
                    new Integer(pushType), data, new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 33713,
                    new Class[]{Context.class, int.class, int.class, JSONObject.class, boolean.class}, Intent.class);
        }
        if (context == null || data == null){
            return null;
        }
        Intent intent = null;
        // Notify type 1 with push type 2 opens the app's launch screen flagged with view_update,
        // and never preloads.
        if (notifyType == 1 && pushType == 2){
            intent = ToolUtils.getLaunchIntentForPackage(context, context.getPackageName());
            if(intent!=null){
                intent.putExtra("view_update", true);}
        }else {
            // optLong and optInt give 0 for missing keys, so a payload without group_id is
            // rejected below.
            final long group_id = data.optLong("group_id");
            final long item_id = data.optLong("item_id");
            final int aggr_type = data.optInt("aggr_type");
            String tag = data.optString("tag", "");
            if(tag==null) tag = "";
            // Returning null here means no intent is built for this payload.
            if (group_id <= 0) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("view_single_id", true);
            bundle.putLong("group_id", group_id);
            bundle.putLong("item_id", item_id);
            bundle.putInt("aggr_type", aggr_type);
            bundle.putString("tag", tag);

            intent = ServiceManager.getService(IDetailMediator.class)
                    .getDetailIntent(context, bundle);

            // The preload starts only after the detail intent is built, and runs in the
            // background.
            if(preload) {
                Article article = new Article(group_id, item_id, aggr_type);

                tryPreloadArticleDetail(article);
            }
        }
        return intent;
    }

    @Override
    public SSDBHelper getDBHelper(ItemType itemType) {
        if (PatchProxy.isSupport(new Object[]{itemType}, this, changeQuickRedirect, false, 33714,
                new Class[]{ItemType.class}, SSDBHelper.class)) {
            return (SSDBHelper) PatchProxy.accessDispatch(new Object[]{itemType}, this, changeQuickRedirect, false,
                    33714, new Class[]{ItemType.class}, SSDBHelper.class);
        }
        // One helper for all item types; the type is not looked at.
        return DBHelper.getInstance(mContext);
    }

    protected HashMap<String, ArticleListData> mListDataMap = new HashMap<>();
    public void clearListData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33715, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33715, new Class[0], void.class);
            return;
        }
        // Drops all cached list data for every category at once.
        mListDataMap.clear();
    }

    public int getPreloadCountMax() {
        return mPreloadCountMax;
    }

    public int getPreloadCountNormal() {
        return mPreloadCountNormal;
    }

    public int getPreloadCountMin() {
        return mPreloadCountMin;
    }

    protected int mCategoryForceStreamInterval = 0;
    public int getCategoryForceStreamInterval() {
        return mCategoryForceStreamInterval;
    }

    protected final HashMap<String, CategoryViewInfo> mCategoryViewMap = new HashMap<String, CategoryViewInfo>();
    public HashMap<String, Integer> mChannel_refresh_conf = new HashMap<>();

    public void setCategoryViewTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33716,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33716, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        // Creates the entry on first view, so later tip and top calls find it.
        if (info == null) {
            info = new CategoryViewInfo(category_name);
            mCategoryViewMap.put(category_name, info);
        }
        info.view_time = time;
    }

    public void resetCategoryTipTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33717,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33717, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        // Unlike the other category setters, this never creates an entry. Unknown categories are
        // ignored.
        if (info != null) {
            info.tip = null;
            info.count = null;
            info.tip_time = time;
        }
    }

    public void setCategoryTopTime(String category_name, long time) {
        if (PatchProxy.isSupport(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false, 33718,
                new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{category_name, new Long(time)}, this, changeQuickRedirect, false,
                    33718, new Class[]{String.class, long.class}, void.class);
            return;
        }
        if (StringUtils.isEmpty(category_name)) {
            return;
        }
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        // A new entry only records the top time; its tip fields stay at their defaults.
        if (info == null) {
            info = new CategoryViewInfo(category_name);
            info.top_time = time;
            mCategoryViewMap.put(category_name, info);
        } else if (info.top_time != time) {
            info.top_time = time;
            info.tip = null;
            info.count = null;
            info.tip_refreshed_time = 0;
            info.tip_try_time = 0;
        }
    }

    private boolean mIsSilenceOver = false;
    public boolean isSilenceOverRecently() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33719, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33719,
                    new Class[0], boolean.class);
        }
        final long ms = inst().getAbSettings().getSilenceInterval();
        if (ms <= 0) {
            return false;
        }
        long last_back_time = getAppSettingSp().getLong("lite_enter_background_time", 0);
        // A zero default for the last background time makes any positive interval count as passed.
        // The interval is multiplied by 1000 before comparing with the millisecond clock.
        return System.currentTimeMillis() - last_back_time > ms * 1000;
    }

    @Override
    public boolean getApplogRecoverySwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33720, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33720,
                    new Class[0], boolean.class);
        }
        return super.getApplogRecoverySwitch();
    }

    public void setSilenceOver(boolean isOver) {
        this.mIsSilenceOver = isOver;
    }

    public boolean isSilenceOver() {
        return this.mIsSilenceOver;
    }

    public boolean isCategoryViewedRecently(String category_name) {
        if (PatchProxy.isSupport(new Object[]{category_name}, this, changeQuickRedirect, false, 33721,
                new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{category_name}, this, changeQuickRedirect, false,
                    33721, new Class[]{String.class}, boolean.class);
        }
        if (StringUtils.isEmpty(category_name))
            return false;
        CategoryViewInfo info = mCategoryViewMap.get(category_name);
        long ms;
        // A per-channel entry overrides the global interval, even when it is larger or smaller.
        if (mChannel_refresh_conf.containsKey(category_name)) {
            ms = mChannel_refresh_conf.get(category_name);
            if (ms == 0) {//interval为0时，直接视为最近浏览过
                return true;
            }
        } else {
            ms = getCategoryRefreshInterval();
        }
        final long time =System.currentTimeMillis();
        // A category never seen has no info and counts as not viewed. Example: with a 43200-second
        // interval, a view 10 hours ago (36,000,000 ms) is under 43,200,000 ms, so it counts as
        // recent.
        if (info == null || ((time - info.view_time) >= ms * 1000))
            return false;
        else
            return true;
    }

    public long getCategoryRefreshInterval() {
        // Zero or negative falls back to 12 hours (43200 s), and anything above one day is capped.
        // For example, 100000 becomes 86400.
        long sec = mCategoryRefreshInterval > 0 ? mCategoryRefreshInterval : 12 * 60 * 60;
        if (sec > 24 * 60 * 60) {
            sec = 24 * 60 * 60;
        }

        return sec;
    }

}
