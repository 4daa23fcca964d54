package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakValueMap;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.monitor.Monitor;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.thread.AppSettingThread;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * App-wide settings and state for the article app. It also receives user-manager and share-data
 * callbacks.
 */
public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private int mArticleCommentMaxTextLength;
    private String mArticleCommentTooLongTips;
    protected List<ReportItem> mEssayReportItems;
    protected String mEssayReportOptions;
    private long mLastClearCacheTime;
    private volatile String mVideoCacheClarityDefinition;
    /**
     * -1 means no structure has been recorded yet.
     */
    private int mLastInfoStructure = -1;
    private boolean mNeedSendInfoStructure = false;
    private boolean mNeedSendCurrentInfoStructure = false;
    private long mTrySendInfoStructureTime = 0;
    private int mAllowPermanentNotify = 0;
    private int mAllowRegistDeviceManager = 0;
    private int mWeixinExtendObjectEnabled = 0;
    private int mEssayCommentDetailEnabled = 0;
    private int mUseTestEnvironment = 0;
    private String mEventSenderHost = "";
    private String mFEArticleHost = "";
    private long mEventSenderHostRecordTime = 0;
    protected WeakValueMap<String, Article> mItemMap = new WeakValueMap<>();
    private BroadcastReceiver mBaofengReceiver = null;
    /**
     * -1 means no download is pending.
     */
    private long mPendingBaofengDownloadId = -1L;
    public final WeakContainer<PanelClient> panelClients;

    /**
     * Callbacks for panel items that were disliked or need a refresh, dispatched by
     * handlePanelDeleteOrUpdateOnUi.
     */
    public interface PanelClient {
        void onPanelDislike(long j, boolean z);

        void onPanelRefresh(long j);
    }

    @Override
    public void handleDownloadComplete(long j) {
        Activity activity;
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and the body below is skipped. The same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 33736, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 33736, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (j >= 0 && j == this.mPendingBaofengDownloadId) {
            // The tracking event uses the activity if it is still alive, otherwise the overload
            // without one. Its failure is swallowed so that receiver registration below still
            // runs.
            try {
                if (this.mActivityRef != null) {
                    activity = this.mActivityRef.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    MobClickCombiner.onEvent(activity, "detail", "video_app_download");
                } else {
                    MobClickCombiner.onEvent((Activity) null, "umeng", "detail", "video_app_download", 0L, 0L);
                }
            } catch (Exception unused) {
            }
            try {
                // The receiver is created and registered at most once and is reused for later
                // matching downloads.
                if (this.mBaofengReceiver == null) {
                    this.mBaofengReceiver = new InstallReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    // PACKAGE_ADDED broadcasts carry a package: data URI. Without a data scheme
                    // the filter would match none of them.
                    intentFilter.addDataScheme("package");
                    this.mContext.registerReceiver(this.mBaofengReceiver, intentFilter);
                }
            } catch (Exception unused2) {
            }
        }
    }

    @Override
    public BaseTTAndroidObject getTTAndroidObject(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33737, new Class[]{Context.class}, BaseTTAndroidObject.class)) {
            return (BaseTTAndroidObject) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33737, new Class[]{Context.class}, BaseTTAndroidObject.class);
        }
        return new TTAndroidObject(this, context);
    }

    @Override
    public void onLogSessionStartInUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33738, new Class[0], Void.TYPE);
            return;
        }
        super.onLogSessionStartInUI();
    }

    public int getLastInfoStructure() {
        return this.mLastInfoStructure;
    }

    private void trySendInfoStructure() {
        int i;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33740, new Class[0], Void.TYPE);
        } else if ((this.mNeedSendCurrentInfoStructure || this.mNeedSendInfoStructure) && System.currentTimeMillis() - this.mTrySendInfoStructureTime >= 300000 && NetworkUtils.isNetworkAvailable(this.mContext)) {
            // Retries are throttled to once every five minutes
            int i2 = this.mLastInfoStructure;
            // Values outside 0..2, including the unset -1, are reported as 0.
            if (i2 < 0 || i2 > 2) {
                i = 0;
            } else {
                i = i2;
            }
            // The timestamp is taken before the request starts, so a failed send still waits out
            // the throttle window. handleSendInfoOk resets it to 0, which allows the next send at
            // once.
            this.mTrySendInfoStructureTime = System.currentTimeMillis();
            try {
                JSONObject jSONObject = new JSONObject();
                // main_info_structure is sent only while its flag is pending.
                // current_info_structure is always included.
                if (this.mNeedSendInfoStructure) {
                    jSONObject.put("main_info_structure", i);
                }
                jSONObject.put("current_info_structure", i);
                String jSONObject2 = jSONObject.toString();
                // The result comes back through mHandler.
                new AppSettingThread(this.mContext, this.mHandler, jSONObject2, true).start();
                MobClickCombiner.onEvent(this.mContext, "info_structure", "current", i, 0L);
            } catch (Exception unused) {
            }
        }
    }

    private void handleSendInfoOk(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33739, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33739, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The main flag is cleared only when the echoed value still equals mLastInfoStructure.
            // If the structure changed while the request was in flight, the flag stays set and the
            // new value is sent on the next try. Only the main flag is persisted.
            if (jSONObject.has("main_info_structure") && jSONObject.getInt("main_info_structure") == this.mLastInfoStructure) {
                this.mTrySendInfoStructureTime = 0L;
                this.mNeedSendInfoStructure = false;
                saveNeedSendInfoStructure();
            }
            if (jSONObject.has("current_info_structure")) {
                this.mTrySendInfoStructureTime = 0L;
                this.mNeedSendCurrentInfoStructure = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ReportItem> getEssayReportOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33741, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33741, new Class[0], List.class);
        }
        // Parsed once and cached. Later changes to mEssayReportOptions are not seen while
        // mEssayReportItems is non-null.
        if (this.mEssayReportItems != null) {
            return this.mEssayReportItems;
        }
        this.mEssayReportItems = new ArrayList();
        parseReportOptions(this.mEssayReportOptions, this.mEssayReportItems);
        return this.mEssayReportItems;
    }

    public boolean getAllowPermanentNotify() {
        return this.mAllowPermanentNotify > 0;
    }

    public boolean getUseTestEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33742, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33742, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The server flag alone is not enough. The build must also be a test channel or have debug
        // logging on.
        return this.mUseTestEnvironment > 0 && (Monitor.isTestChannel() || Logger.debug());
    }

    public boolean getEssayCommentDetailEnable() {
        return this.mEssayCommentDetailEnabled > 0;
    }

    public boolean getAllowRegistDeviceManager() {
        return this.mAllowRegistDeviceManager > 0;
    }

    @Override
    public boolean getWeixinExtndObjectEnabled() {
        return this.mWeixinExtendObjectEnabled > 0;
    }

    @Override
    public String getCustomUserAgent(Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, this, changeQuickRedirect, false, 33743, new Class[]{Context.class, WebView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, webView}, this, changeQuickRedirect, false, 33743, new Class[]{Context.class, WebView.class}, String.class);
        }
        // An empty base agent is returned unchanged. Otherwise the result looks like "<base>
        // NewsArticle/<version> NetType/<type> AppId/<id>", with the NetType part omitted when
        // there is no network.
        String customUserAgent = super.getCustomUserAgent(context, webView);
        if (!StringUtils.isEmpty(customUserAgent)) {
            StringBuilder sb = new StringBuilder(customUserAgent);
            com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.mContext);
            sb.append(" NewsArticle/");
            sb.append(getAppContext().getVersion());
            if (networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
                sb.append(" NetType/");
                sb.append(NetworkUtils.getNetworkAccessType(networkType));
            }
            sb.append(" AppId/");
            sb.append(getAppId());
            customUserAgent = sb.toString();
        }
        return customUserAgent;
    }

    public void registerPanelClient(PanelClient panelClient) {
        if (PatchProxy.isSupport(new Object[]{panelClient}, this, changeQuickRedirect, false, 33744, new Class[]{PanelClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panelClient}, this, changeQuickRedirect, false, 33744, new Class[]{PanelClient.class}, Void.TYPE);
        } else {
            this.panelClients.add(panelClient);
        }
    }

    public void handlePanelDeleteOrUpdate(long j, String str, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33745, new Class[]{Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33745, new Class[]{Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (j > 0 && !StringUtils.isEmpty(str)) {
            DBHelper dBHelper = DBHelper.getInstance(this.mContext);
            if (z && dBHelper != null) {
                // Only the dislike path deletes the stored record. Its key is "<j>-<str>", for
                // example 42 and "abc" give "42-abc".
                dBHelper.deleteCategoryOther(25, j + "-" + str, str);
            }
            Message obtainMessage = this.mHandler.obtainMessage(23);
            obtainMessage.obj = Long.valueOf(j);
            // Both flags are stored inverted: arg1 is 0 when z is true and 1 otherwise, and arg2
            // is the same for z2. Whoever reads message 23 must invert them back.
            obtainMessage.arg1 = !z ? 1 : 0;
            obtainMessage.arg2 = !z2 ? 1 : 0;
            this.mHandler.sendMessage(obtainMessage);
        }
    }

    private void handlePanelDeleteOrUpdateOnUi(long j, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33746, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33746, new Class[]{Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (j > 0) {
            // Clients are held weakly, and collected ones are skipped. z selects dislike over
            // refresh, and z2 is only passed to the dislike callback.
            for (PanelClient panelClient : this.panelClients) {
                if (panelClient != null) {
                    if (z) {
                        panelClient.onPanelDislike(j, z2);
                    } else {
                        panelClient.onPanelRefresh(j);
                    }
                }
            }
        }
    }

    public String getVideoCacheClarityDefinition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33747, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33747, new Class[0], String.class);
        }
        // An empty cache is refilled from preferences, defaulting to "auto". The setter rejects
        // empty values, so once filled the cache never empties again.
        if (TextUtils.isEmpty(this.mVideoCacheClarityDefinition)) {
            this.mVideoCacheClarityDefinition = getSharedPreferences(this.mContext).getString("video_clarity_preference", "auto");
        }
        return this.mVideoCacheClarityDefinition;
    }

    public void setVideoCacheClarityDefinition(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33748, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33748, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = getSharedPreferences(this.mContext).edit();
            // The in-memory value changes before the asynchronous apply, so readers see it
            // immediately.
            this.mVideoCacheClarityDefinition = str;
            edit.putString("video_clarity_preference", str);
            SharedPrefsEditorCompat.apply(edit);
        }
    }

    public String getVideoClaritySelectedByUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33749, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33749, new Class[0], String.class);
        }
        // Returns null until the user has picked a clarity.
        return getSharedPreferences(this.mContext).getString("video_clarity_selected_by_user", null);
    }

    public void saveVideoClaritySelectedByUser(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33750, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33750, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str)) {
            getSharedPreferences(this.mContext).edit().putString("video_clarity_selected_by_user", str).apply();
        }
    }

    public Intent getUserProfileIntent(Context context, long j, String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(j), str, str2, str3}, this, changeQuickRedirect, false, 33751, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Long(j), str, str2, str3}, this, changeQuickRedirect, false, 33751, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Intent.class);
        } else if (j <= 0 || !inst().getAppSettings().isEnableProfile()) {
            return null;
        } else {
            return ProfileManager.getInstance().getProfileIntent(context, j, str3 == null ? "" : str3);
        }
    }

    public String getEventSenderHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33752, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33752, new Class[0], String.class);
        }
        // A recorded host expires after two days
        if (System.currentTimeMillis() - this.mEventSenderHostRecordTime > 172800000) {
            // Zeroing the time keeps later calls past the expiry check, so the host stays empty
            // until set again.
            this.mEventSenderHost = "";
            this.mEventSenderHostRecordTime = 0;
        }
        return this.mEventSenderHost;
    }

    public void setEventSenderHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33753, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33753, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The record time is set only when the host actually changes. Setting the same host again
        // does not extend its two-day lifetime.
        if (str != null && !str.equals(this.mEventSenderHost)) {
            this.mEventSenderHost = str;
            this.mEventSenderHostRecordTime = System.currentTimeMillis();
            this.mNeedSaveData = true;
        }
        // This runs even when the host is unchanged. A null host leaves the stored value as it is
        // but still stops the sender.
        if (StringUtils.isEmpty(str)) {
            stopEventSender();
        } else {
            startEventSender();
        }
    }

    public void setFEArticleHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33754, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33754, new Class[]{String.class}, Void.TYPE);
        } else if (str != null && !str.equals(this.mFEArticleHost)) {
            this.mFEArticleHost = str;
        }
    }

    public String getFEArticleHost() {
        return this.mFEArticleHost;
    }

    @Override
    public String getApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33755, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33755, new Class[0], String.class);
        }
        String property = System.getProperty("http.agent");
        // The system http.agent property is returned as is, and may be null.
        return property;
    }

    public int getArticleCommentMaxTextLength() {
        return this.mArticleCommentMaxTextLength;
    }

    public String getArticleCommentTooLongTips() {
        return this.mArticleCommentTooLongTips;
    }

    public boolean canShowRealCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33756, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33756, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // abs() makes a clock moved backwards count the same as forwards. For example, a clear at
        // T hides the real size until T+300000 ms, which is five minutes.
        return Math.abs(System.currentTimeMillis() - this.mLastClearCacheTime) > 300000;
    }

    public void setLastClearCacheTime(long j) {
        this.mLastClearCacheTime = j;
    }

    /**
     * An empty key is ignored. The write is applied asynchronously.
     */
    private void setBoolean(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33757, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33757, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            SharedPrefsEditorCompat.apply(getSharedPreferences(this.mContext).edit().putBoolean(str, z));
        }
    }

    /**
     * An empty key is ignored. The write is applied asynchronously.
     */
    private void setInt(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 33758, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 33758, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            SharedPrefsEditorCompat.apply(getSharedPreferences(this.mContext).edit().putInt(str, i));
        }
    }

    public Article getArticle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 33759, new Class[]{String.class}, Article.class)) {
            return (Article) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 33759, new Class[]{String.class}, Article.class);
        }
        // Values are held weakly, so this returns null once an article is no longer referenced
        // elsewhere.
        WeakValueMap<String, Article> weakValueMap = this.mItemMap;
        if (weakValueMap != null) {
            return weakValueMap.get(str);
        }
        return null;
    }

    private class InstallReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 33827, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 33827, new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent == null) {
            } else {
                // Other actions are ignored, although only PACKAGE_ADDED is registered.
                if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                    try {
                        // A null or shorter-than-prefix data string throws here, and the exception
                        // is caught below, so such broadcasts are ignored.
                        String dataString = intent.getDataString();
                        Logger.i("AppData", "package added: " + dataString);
                        // Strip the "package:" prefix of the data URI
                        if ("com.storm.smart".equals(dataString.substring(8))) {
                            AppData.this.onBaofengInstalled();
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
