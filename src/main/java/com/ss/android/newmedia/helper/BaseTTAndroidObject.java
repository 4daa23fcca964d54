package com.ss.android.newmedia.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.article.common.jsbridge.JsBridgeHelper;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.auth.QZone;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.NetUtil;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.QRCodeUtil;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.model.JsConfigItem;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTTAndroidObject implements WeakHandler.IHandler {

    /**
     * Every bridge URL must start with this prefix. checkLogMsg and checkBridgeSchema drop text
     * without it, and canHandleUri separately requires the parsed scheme to equal bytedance.
     */
    private final static String SCHEMA_PREFIX = "bytedance://";

    /**
     * Feature level keys for getFeature; each one selects an add*Feature builder and is also the
     * key its list is cached under in mFeatureMap.
     */
    protected final static String F_KEY_PUBLIC = "public";

    protected final static String F_KEY_PROTECTED = "protected";

    protected final static String F_KEY_LEGACY = "legacy";

    public final static String DATA_CID = "cid";

    public final static String DATA_LOG_EXTRA = "log_extra";

    public final static String DATA_AD_ID = "ad_id";

    public final static String DATA_CREATIVE_ID = "creative_id";

    public final static String DATA_AD_EXTRA = "ad_extra_data";

    public final static String KEY_CODE = "code";

    /**
     * Minimum gap in milliseconds between two refresh_user_info requests that actually reach
     * SpipeData; handleUri has a worked trace.
     */
    private static final long MIN_REFRESH_INTERVAL = 3000;

    /**
     * handleMsg has no case for this code, so such a message is ignored by the handleMsg in this
     * class.
     */
    protected final static int MSG_DO_SAFE_REQUEST = 14;

    private static final int MSG_REPORT_LOCAL_EVENT = 10;

    /**
     * Shared inflate buffer for extractImageList. It is static, so every instance and thread uses
     * it under synchronized(sDecodeBuf), and it limits inflated image-list JSON to fewer than 8192
     * bytes.
     */
    static final byte[] sDecodeBuf = new byte[8192];

    private static final int MSG_JS_MSG = 11;

    private static final int MSG_DO_SHARE = 12;

    private static final int MSG_DO_IMAGE_SHARE = 13;

    private static final String TAG = BaseTTAndroidObject.class.getSimpleName();

    /**
     * Upper bound on the thumbnail bitmap's byte count in handleWeixinImageShare; a larger bitmap
     * is scaled by the square root of the ratio so both sides shrink by the same factor.
     */
    private static final int MAX_SIZE_THUMBNAIL_BYTE = 32768;

    /**
     * When set, PatchProxy.isSupport can send any method that checks it to a replacement, and that
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosts that canHandleUri accepts; reportLocalEvent queues a URL only when its host is a key
     * here. domReady passes this check but handleUri has no branch for it, so it has no effect.
     */
    protected static Map<String, Boolean> HOST_SET = new ConcurrentHashMap<String, Boolean>();
    static {
        HOST_SET.put("log_event", true);
        HOST_SET.put("log_event_v3", true);
        HOST_SET.put("download_app", true);
        HOST_SET.put("disable_swipe", true);
        HOST_SET.put("disable_overlay", true);// 忽略
        HOST_SET.put("view_image_list", true);
        HOST_SET.put("refresh_user_info", true);
        HOST_SET.put("close_current_page", true);
        HOST_SET.put("private", true);
        HOST_SET.put("dispatch_message", true);
        HOST_SET.put("domReady", true);
    }

    /**
     * Holds each constructed instance until onDestroy removes it. Entries are weak, so
     * onJsConfigLoaded can meet null entries, which it skips.
     */
    protected static WeakContainer<BaseTTAndroidObject> sInsts = new WeakContainer<BaseTTAndroidObject>();

    /**
     * Held weakly so the bridge never keeps an Activity alive; most methods re-read it and return
     * early when the referent is gone.
     */
    protected WeakReference<Context> mContextRef;

    protected WeakReference<Fragment> mFragmentRef;

    /**
     * Asked last by queryContextData, so its entries replace whatever the context or fragment
     * wrote for the same key.
     */
    protected IJsDataProvider mJsDataProvider;

    protected BaseAppData mAppData;

    protected WeakReference<ILargeImageContext> mLargeImgeCtxRef;

    /**
     * Target of every reply, event and game notification; while it is unset or collected those
     * messages are dropped without error.
     */
    protected WeakReference<WebView> mWvRef;

    /**
     * Key from JsConfigItem.buildKey(host, clientId) for the config call still waiting on a load.
     * It pairs with mPendingConfigCallback and is cleared by any new config call or by
     * doOnJsConfigLoaded.
     */
    private String mPendingConfigKey;

    /**
     * A WeakHandler on the main looper, so handleMsg and everything it calls run on the main
     * thread even when messages are posted from JavaScript-interface or AsyncTask threads.
     */
    protected Handler mHandler;

    /**
     * Stays null when the constructor gets a null context; config then always answers code 0.
     */
    protected JsConfigHelper mConfigHelper;

    /**
     * The last geolocation prompt, kept so a new prompt or onGeolocationPermissionsHidePrompt can
     * dismiss it.
     */
    protected WeakReference<AlertDialog> mGeoDlg;
    /**
     * Gets every function name that processJsMsg does not handle itself, and appends its own names
     * to each feature list.
     */
    private JsBridgeHelper mJsbridgeHelper = new JsBridgeHelper();


    /**
     * One call read from the page's queue. processJsMsg acts only when type is call; callback_id
     * is null when the page wants no reply; version holds the JSSDK field, which picks the
     * permission rule and the supportList that appInfo returns.
     */
    public static class JsMsg {
        public String type;
        public String callback_id;
        public String func;
        public JSONObject params;
        public int version;

        protected JsMsg(){}
    }

    /**
     * State for one share request, carried from the JS call through a background task and the
     * handler to the platform handler. res is the same JSONObject created for the JS call, so the
     * final callback reuses it; shareId ties the request to mPendingShareId; thumb and
     * imageLocalUrl are filled by ShareTask or ShareImageTask.
     */
    public static class ShareInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String platform;
        public String title;
        public String desc;
        public String image;
        public String text;

        public String url;

        public String channel;
        public byte [] thumb;
        public String imageLocalUrl;

        public String transaction;
        public String callback_id;
        public JSONObject res;
        public WeakReference<ProgressDialog> mDlgRef;
        public int shareId;
        public String qrCodeUrl;
        public boolean imageHaveQRCode;

        /**
         * Copies the share fields from the JS params. A missing key gives an empty string, a
         * missing channel gives sdk and a missing image_have_qrcode gives false; a null object
         * leaves every field null, which share then treats as an empty platform.
         */
        public void extract(JSONObject data) throws JSONException {
            // When PatchProxy reports a replacement for this method through changeQuickRedirect,
            // the call is dispatched to it and the body below is skipped; most methods here open
            // with the same guard.
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 49834, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 49834, new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            if (data == null) {
                return;
            }
            platform = data.optString("platform", "");
            title = data.optString("title", "");
            desc = data.optString("desc", "");
            image = data.optString("image", "");
            url = data.optString("url", "");
            channel = data.optString("channel", "sdk");
            text = data.optString("text", "");
            qrCodeUrl = data.optString("qr_code_url", "");
            imageHaveQRCode = data.optBoolean("image_have_qrcode", false);
        }
    }

    /**
     * The supportList answers for appInfo. mFeatureList holds the public names followed by the
     * protected ones, and mLegacyFeatureList holds the legacy names; both are filled on the first
     * appInfo call.
     */
    private final JSONArray mFeatureList = new JSONArray();
    private final JSONArray mLegacyFeatureList = new JSONArray();
    private boolean mFeatureListInited = false;

    /**
     * getFeature results cached by level; only the three known levels are stored.
     */
    private HashMap<String, List<String>> mFeatureMap = new HashMap<String, List<String>>();

    /**
     * Sets up the main-thread handler and adds this instance to sInsts, where it stays until
     * onDestroy, so onJsConfigLoaded keeps visiting it until then.
     */
    public BaseTTAndroidObject(BaseAppData appData, Context ctx) {
        mAppData = appData;
        mContextRef = new WeakReference<>(ctx);
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        if (ctx != null) {
            mConfigHelper = JsConfigHelper.getInstance(ctx);
        }
        sInsts.add(this);
    }

    /**
     * In this class no URL counts as safe, so each JS call goes through the config and
     * feature-list checks, and appInfo includes ids only when the config's infoList names them.
     */
    public boolean isSafeDomain(String url) {
        return false;
    }

    /**
     * A null or empty name makes getAppInfo use the app context's name instead.
     */
    public String getJSAppName() {
        return null;
    }

    /**
     * With false, log_event_v3 follows the page's is_double_sending flag.
     */
    public boolean isFixAppLog() {
        return false;
    }

    /**
     * Passes a finished config load to each live instance; an instance ignores it unless the key
     * equals its own pending config key.
     */
    static void onJsConfigLoaded(String key, JsConfigItem item, String failedDomain) {
        if (PatchProxy.isSupport(new Object[]{key, item, failedDomain}, null, changeQuickRedirect, true, 49766, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, item, failedDomain}, null, changeQuickRedirect, true, 49766, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "onJsConfigLoaded " + key);
        }

        for (BaseTTAndroidObject obj : sInsts) {
            if (obj != null) {
                obj.doOnJsConfigLoaded(key, item, failedDomain);
            }
        }
    }

    /**
     * Public names may be called from any domain: processJsMsg falls back to this list when the
     * config or legacy check fails. getFeature calls this once per instance and caches the result.
     */
    public void addPublicFeature(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 49767, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 49767, new Class[]{List.class}, Void.TYPE);
            return;
        }
        list.add("config");
        // 返回appinfo相关信息
        list.add("appInfo");
        // 获取登录信息
        list.add("login");
        // 关闭页面
        list.add("close");
        // 获取分享信息
        list.add("shareInfo");
        // 看大图
        list.add("gallery");
        list.add("toggleGalleryBars");
        // 幻灯片
        list.add("slideShow");
        // 猜你喜欢
        list.add("relatedShow");
        // 幻灯片广告大图展示 JS 接口
        list.add("adImageShow");
        // 幻灯片广告图点击
        list.add("adImageClick");
        // 幻灯片广告图加载完成
        list.add("adImageLoadFinish");
        list.add("toast");
        // 滑动到广告下载
        list.add("slideDownload");
        // 切换横竖屏
        list.add("requestChangeOrientation");
        // 打开商品页
        list.add("openCommodity");
        // 客户端配置信息
        list.add("adInfo");

        // The helper's names are appended after the built-in ones.
        mJsbridgeHelper.addPublicFeature(list);
    }

    /**
     * A non-safe page reaches protected names only through its config callList (JSSDK 2 or forced
     * permission) or, for share and open, the legacy list. getAppInfo lists them together with the
     * public names for JSSDK 2 and later.
     */
    public void addProtectedFeature(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 49768, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 49768, new Class[]{List.class}, Void.TYPE);
            return;
        }
        list.add("isAppInstalled");
        list.add("share");
        list.add("open");
        list.add("openThirdApp");
        list.add("copyToClipboard");

        mJsbridgeHelper.addProtectedFeature(list);
    }

    /**
     * Names an older page may call without any config, when JSSDK is 1 or less and the app does
     * not force JS permission. Names overlap with the other lists, which is harmless because every
     * check uses contains.
     */
    public void addLegacyFeature(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 49769, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 49769, new Class[]{List.class}, Void.TYPE);
            return;
        }
        list.add("isAppInstalled");
        list.add("appInfo");
        list.add("login");
        list.add("share");
        list.add("open");
        list.add("close");
        list.add("gallery");
        mJsbridgeHelper.addLegacyFeature(list);
    }

    /**
     * Returns the cached list for a level and builds it on first use. An unknown level gets a new
     * empty list on every call and is not cached. A known level's result is the cached instance
     * itself, so any change to it persists.
     */
    public List<String> getFeature(String level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 49770, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 49770, new Class[]{String.class}, List.class);
        }

        List<String> v = mFeatureMap.get(level);
        if (v != null) {
            return v;
        }

        boolean isValidLevel = false;
        ArrayList<String> result = new ArrayList<String>();
        if (F_KEY_PUBLIC.equals(level)) {
            isValidLevel = true;
            addPublicFeature(result);
        } else if (F_KEY_PROTECTED.equals(level)) {
            isValidLevel = true;
            addProtectedFeature(result);
        } else if (F_KEY_LEGACY.equals(level)) {
            isValidLevel = true;
            addLegacyFeature(result);
        }

        if (isValidLevel) {
            mFeatureMap.put(level, result);
        }

        return result;
    }

    /**
     * Replaces the reply target; every message to the page reads this reference.
     */
    public void setWebView(WebView wv) {
        if (PatchProxy.isSupport(new Object[]{wv}, this, changeQuickRedirect, false, 49771, new Class[]{WebView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{wv}, this, changeQuickRedirect, false, 49771, new Class[]{WebView.class}, Void.TYPE);
        } else {
            mWvRef = new WeakReference<>(wv);
        }
    }

    /**
     * Null clears the fragment, so queryContextData stops asking it.
     */
    public void setFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 49772, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 49772, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        if (fragment != null) {
            mFragmentRef = new WeakReference<>(fragment);
        } else {
            mFragmentRef = null;
        }
    }

    /**
     * Replaces any earlier provider; null removes it.
     */
    public void setJsDataProvider(IJsDataProvider jsDataProvider) {
        mJsDataProvider = jsDataProvider;
    }

    /**
     * Preferred image context for view_image_list and gallery; when it is null, the Activity is
     * used if it implements ILargeImageContext.
     */
    public void setLargeImageContext(ILargeImageContext ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 49773, new Class[]{ILargeImageContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 49773, new Class[]{ILargeImageContext.class}, Void.TYPE);
            return;
        }
        mLargeImgeCtxRef = null;
        if (ctx != null) {
            mLargeImgeCtxRef = new WeakReference<ILargeImageContext>(ctx);
        }
    }

    /**
     * Listeners added by addDownloadListener, keyed by download id so that clearDownloadListeners
     * can unregister each one. The map is set to null after clearing and created again on the next
     * add.
     */
    protected Map<Long, DownloadInfoListener> webDownloadlisteners = new HashMap<>();


    /**
     * Registers a progress listener only when there is an Activity, a non-null id and a non-empty
     * extra. The extra is stored with the download, and the listener later splits it on ## to find
     * the game id it reports to the page.
     */
    public void addDownloadListener(Long id, String extra) {
        if (PatchProxy.isSupport(new Object[]{id, extra}, this, changeQuickRedirect, false, 49774, new Class[]{Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, extra}, this, changeQuickRedirect, false, 49774, new Class[]{Long.class, String.class}, Void.TYPE);
            return;
        }
        if (webDownloadlisteners == null) {
            webDownloadlisteners = new HashMap<>();
        }
        if (getActivityCtx() != null && id != null && !StringUtils.isEmpty(extra)) {
            DownloadInfoListener listener = new DownloadInfoListener();
            DownloadManager.inst().registerDownloadListener(getActivityCtx(), id, listener, extra, 4, null);
            webDownloadlisteners.put(id, listener);
        }
    }

    /**
     * Turns download progress into onGameProgress and onGameComplete calls on the page, limited so
     * that after the first report the page sees a new progress value only once it has risen by 20
     * points.
     */
    class DownloadInfoListener implements DownloadInfoChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Percent last reported to the page; it starts at 0, so the first report needs only 3
         * percent.
         */
        private int lastPercent = 0;
        private final int NOTIFY_GAP = 20; // 20%才通知一次


        @Override
        public void downloadInfoChange(DownloadShortInfo info, int status,
                                       long total, long cur, long extra) {
            if (PatchProxy.isSupport(new Object[]{info, new Integer(status), new Long(total), new Long(cur), new Long(extra)}, this, changeQuickRedirect, false, 49832, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, new Integer(status), new Long(total), new Long(cur), new Long(extra)}, this, changeQuickRedirect, false, 49832, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            if (info == null) {
                return;
            }
            // Re-reads the extra stored for this download instead of keeping the one given to
            // addDownloadListener; an empty extra makes the listener ignore the change.
            if (getActivityCtx() != null) {
                String ext = DownloadManager.inst().getDownloadExtra(getActivityCtx(),
                        info.id);
                if (StringUtils.isEmpty(ext)) {
                    return;
                }
                // The game id is the text before the first ##; for example, abc##x gives abc.
                String[] arr = ext.split("##");
                if (arr != null && arr.length > 0) {
                    String id = arr[0];
                    // Status 3 together with an info status of 8 reports completion; any other
                    // change with a known positive total is handled as progress.
                    if (status == 3 && info.status == 8) {
                        callWebGameComplete(id);
                    } else if (total > 0) {
                        // Example: cur 30 and total 200 give 100*30/200 = 15. The multiplication
                        // is done in long arithmetic before the int cast, so large byte counts do
                        // not overflow it.
                        int curPercent = (int) (100 * cur / total);
                        if (checkProgress(curPercent)) {
                            callWebGameDownloadProgress(id, curPercent);
                        }
                    }
                } else {
                    // Reached only when the split gives no parts, for example an extra made only
                    // of ## separators; the listener then unregisters itself and drops its map
                    // entry.
                    DownloadManager.inst().unregisterDownloadListener(getActivityCtx(), info.id, this);
                    webDownloadlisteners.remove(info.id);
                }
            }
        }

        @Override
        public void setDownloadId(long id) {
        }

        /**
         * Example: with lastPercent 0, progress 2 is held back and 3 is reported. After that, 22
         * is held back and 23 (a rise of 20) is reported and becomes the new baseline.
         */
        private boolean checkProgress(int progress) {
            if (progress - this.lastPercent >= NOTIFY_GAP || (this.lastPercent == 0 && progress >= 3)) {
                this.lastPercent = progress;
                return true;
            } else {
                return false;
            }
        }
    }

    public void callWebGameComplete(String gameId) {
        if (PatchProxy.isSupport(new Object[]{gameId}, this, changeQuickRedirect, false, 49775, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameId}, this, changeQuickRedirect, false, 49775, new Class[]{String.class}, Void.TYPE);
            return;
        }
        WebView wv = getWebView();
        if (wv != null) {
            // Calls the page's onGameComplete with the id as a single-quoted string; nothing
            // happens without a WebView.
            wv.loadUrl("javascript:onGameComplete('" + gameId + "')");
        }
    }

    public void callWebGameDownloadProgress(String gameId, int progress) {
        if (PatchProxy.isSupport(new Object[]{gameId, new Integer(progress)}, this, changeQuickRedirect, false, 49776, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameId, new Integer(progress)}, this, changeQuickRedirect, false, 49776, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        WebView wv = getWebView();
        if (wv != null && !StringUtils.isEmpty(gameId)) {
            // Progress is passed as a quoted string too, for example onGameProgress('abc','45').
            wv.loadUrl("javascript:onGameProgress('" + gameId + "','" + progress + "')");
        }
    }

    public void callWebGameStart(String gameId) {
        if (PatchProxy.isSupport(new Object[]{gameId}, this, changeQuickRedirect, false, 49777, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameId}, this, changeQuickRedirect, false, 49777, new Class[]{String.class}, Void.TYPE);
            return;
        }
        WebView wv = getWebView();
        if (wv != null && !StringUtils.isEmpty(gameId)) {
            wv.loadUrl("javascript:onGameStart('" + gameId + "')");
        }
    }

    /**
     * param is placed between the parentheses unchanged, so it must already be JavaScript source
     * such as a quoted string or JSON text; an empty param calls the method with no arguments.
     */
    public void callWebJsMethod(String method, String param) {
        if (PatchProxy.isSupport(new Object[]{method, param}, this, changeQuickRedirect, false, 49778, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, param}, this, changeQuickRedirect, false, 49778, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        WebView wv = getWebView();
        if (wv != null) {
            wv.loadUrl("javascript:" + method + "(" + param + ")");
        }
    }

    /**
     * Unregisters every listener and then sets the map to null. When no Activity is available it
     * does nothing, and the listeners stay registered.
     */
    public void clearDownloadListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49779, new Class[0], Void.TYPE);
            return;
        }
        if (webDownloadlisteners != null && getActivityCtx() != null && webDownloadlisteners.size() > 0) {
            for (Map.Entry<Long, DownloadInfoListener> entry : webDownloadlisteners.entrySet()) {
                if (entry == null) {
                    continue;
                }
                DownloadManager.inst().unregisterDownloadListener(getActivityCtx(), entry.getKey(), entry.getValue());
            }
            webDownloadlisteners.clear();
            webDownloadlisteners = null;
        }
    }

    /**
     * Entry point for pages that call the bridge object directly. It only checks and queues the
     * URL, and handleUri does the work later on the main thread. Returns false for null app data,
     * an empty URL or a URL that canHandleUri rejects, and true once queued, or when queuing
     * itself throws.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49782, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49782, new Class[]{String.class}, Boolean.TYPE);
        }
        Logger.d(TAG, "reportLocalEvent: " + url);
        if (mAppData == null) {
            return false;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        final Uri uri;
        try {
            uri = Uri.parse(url);
            if(!canHandleUri(uri)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            Message msg = mHandler.obtainMessage(MSG_REPORT_LOCAL_EVENT);
            msg.obj = uri;
            mHandler.sendMessage(msg);
            return true;
        } catch (Exception e) {
            // ignore
            return true;
        }
    }

    /**
     * Accepts only the scheme bytedance with a host listed in HOST_SET; a URL without a host, or
     * any exception, gives false.
     */
    public boolean canHandleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 49780, new Class[]{Uri.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 49780, new Class[]{Uri.class}, Boolean.TYPE);
        }
        if (uri == null) {
            return false;
        }

        try {
            if(!"bytedance".equals(uri.getScheme())) {
                return false;
            }

            String host = uri.getHost();
            if(HOST_SET.containsKey(host)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public void checkLogMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49781, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49781, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (msg != null) {
            if(msg.startsWith(SCHEMA_PREFIX)) {
                reportLocalEvent(msg);
            }
        }
    }

    /**
     * Runs on the main thread. Exceptions from URL and JS message handling are swallowed, so one
     * bad message does not stop later ones.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49783, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49783, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }

        int what = msg.what;
        switch (what) {

            case MSG_REPORT_LOCAL_EVENT:
                try {
                    Uri uri = msg.obj instanceof Uri ? (Uri) msg.obj : null;
                    if (uri != null) {
                        handleUri(uri);
                    }
                } catch (Exception e) {
                    // ignore
                }

                break;
            case MSG_JS_MSG:

                try {
                    if (msg.obj instanceof JsMsg) {
                        processJsMsg((JsMsg) msg.obj);
                    }
                } catch (Exception e) {
                    // ignore
                }

                break;

            // A share can arrive here twice: once from ShareTask and once from the 3500 ms
            // fallback that tryShare posts. Only the copy whose shareId still equals
            // mPendingShareId goes on, and raising the counter makes the other copy stale.
            // Example: tryShare sets the id and counter to 5; the task posts at 1 s, 5 equals 5,
            // the counter becomes 6 and the share runs; the fallback at 3.5 s finds 5 against 6
            // and is dropped.
            case MSG_DO_SHARE:
                if (msg.obj instanceof ShareInfo) {
                    ShareInfo info = (ShareInfo) msg.obj;
                    // The dialog is dismissed before the Activity check, so it closes even when
                    // the share is then abandoned.
                    ProgressDialog dlg = info.mDlgRef != null ? info.mDlgRef.get() : null;
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }

                    Activity activity = getActivityCtx();

                    // Returns instead of breaking; the page gets no share callback in this case.
                    if (!ComponentUtil.isActive(activity)) {
                        return;
                    }

                    if (info.shareId == mPendingShareId) {
                        mPendingShareId++;
                        doShare(info);
                    }
                }
                break;

            // Only ShareImageTask posts this message, so there is no fallback copy; the id check
            // still drops it when a newer share has raised mPendingShareId in the meantime.
            case MSG_DO_IMAGE_SHARE:
                if (msg.obj instanceof ShareInfo) {
                    ShareInfo info = (ShareInfo) msg.obj;
                    ProgressDialog dlg = info.mDlgRef != null ? info.mDlgRef.get() : null;
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }

                    Activity activity = getActivityCtx();
                    if (!ComponentUtil.isActive(activity)) {
                        return;
                    }

                    if (info.shareId == mPendingShareId) {
                        mPendingShareId++;
                        doShareImage(info);
                    }
                }
                break;
        }

    }

    /**
     * Dispatches on the URL host. Uri has already decoded the query values, and any exception is
     * logged and swallowed.
     */
    public void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 49784, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 49784, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        try {
            String host = uri.getHost();
            if ("log_event".equals(host)) {
                String category = uri.getQueryParameter("category");
                String tag = uri.getQueryParameter("tag");
                String label = uri.getQueryParameter("label");
                String params = uri.getQueryParameter("value");
                // value and ext_value default to 0 when missing or not numeric, because
                // Long.parseLong throws in both cases.
                long value = 0;
                try {
                    value = Long.parseLong(params);
                } catch (Exception e) {
                    // ignore
                }

                params = uri.getQueryParameter("ext_value");
                long extValue = 0;
                try {
                    extValue = Long.parseLong(params);
                } catch (Exception e) {
                    // ignore
                }

                String extra = uri.getQueryParameter("extra");

                // Invalid extra JSON is passed on as null instead of failing the event.
                JSONObject jsonExtra = null;
                if (!StringUtils.isEmpty(extra)) {
                    try {
                        jsonExtra = new JSONObject(extra);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                MobAdClickCombiner.onAdEvent(mContextRef.get(), category, tag, label, value, extValue, jsonExtra, 4);
            } else if (StringUtils.equal("log_event_v3", host)) {
                // Needs both event and params. params is JSON text and is URL-decoded once more on
                // top of the decoding that Uri has already done.
                try {
                    String name = uri.getQueryParameter("event");
                    String param = uri.getQueryParameter("params");
                    String isDoubleSending = uri.getQueryParameter("is_double_sending");
                    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(param)) {
                        return;
                    }
                    name = URLDecoder.decode(name, "UTF-8");
                    param = URLDecoder.decode(param, "UTF-8");

                    if (StringUtils.isEmpty(isDoubleSending)) {
                        isDoubleSending = "0";
                    } else {
                        isDoubleSending = URLDecoder.decode(isDoubleSending, "UTF-8");
                    }

                    JSONObject json = new JSONObject(param);
                    // Example: is_double_sending=1 with isFixAppLog false adds _staging_flag 1 to
                    // the params before sending. A missing flag counts as 0, and a non-numeric
                    // flag throws and is reported to ExceptionMonitor.
                    boolean shouldSendFixApp = Integer.parseInt(isDoubleSending) == 1;
                    if (isFixAppLog()) {
                        AppLogNewUtils.onEventV3(name, json);
                    } else {
                        if (!shouldSendFixApp) {
                            AppLogNewUtils.onEventV3(name, json);
                        } else {
                            json.put("_staging_flag", 1);
                            AppLogNewUtils.onEventV3(name, json);
                        }
                    }
                } catch (Exception e) {
                    ExceptionMonitor.ensureNotReachHere(e);
                }
            } else if ("download_app".equals(host)) {

                // referer_url is the WebView's current URL; it is stored next to the download URL
                // under ext_json, with the label jsbridge.
                String app_name = uri.getQueryParameter("app_name");
                final String download_url = uri.getQueryParameter("download_url");
                JSONObject mExtras = new JSONObject();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("url", download_url);
                    if (mWvRef != null && mWvRef.get() != null) {
                        obj.put("referer_url", mWvRef.get().getUrl());
                    }

                    mExtras.put("label", "jsbridge");
                    mExtras.put("ext_json", obj);
                } catch (Exception e) {

                }

                final String fExpName = app_name;
                final JSONObject fExtras = mExtras;
                // From Android 6.0 the download waits for the storage permission and runs only
                // once it is granted; if the context is not an Activity, nothing is downloaded on
                // these versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // call requestPermissionsIfNecessaryForResult for android 6.0
                    if (mContextRef.get() instanceof android.app.Activity) {
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((android.app.Activity) mContextRef.get(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, new PermissionsResultAction() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onGranted() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49830, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49830, new Class[0], Void.TYPE);
                                } else {
                                    AppUtil.downloadUrlLink(download_url, fExpName, mContextRef.get(), true, fExtras);
                                }
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
                    }
                } else {
                    AppUtil.downloadUrlLink(download_url, fExpName, mContextRef.get(), true, fExtras);
                }

            } else if ("disable_swipe".equals(host)) {
                Context ctx = mContextRef != null ? mContextRef.get() : null;
                if (ctx instanceof ISwipeBackContext) {
                    ((ISwipeBackContext) ctx).disableSwipeBack();
                }
            } else if ("view_image_list".equals(host)) {
                ILargeImageContext imgCtx = null;
                ArrayList<ImageInfo> list = null;
                int index = 0;
                try {
                    // The explicitly set image context wins, and an Activity that implements
                    // ILargeImageContext is the fallback; with neither, the URL is dropped.
                    imgCtx = mLargeImgeCtxRef != null ? mLargeImgeCtxRef.get() : null;
                    if (imgCtx == null) {
                        Context ctx = mContextRef != null ? mContextRef.get() : null;
                        if (ctx instanceof ILargeImageContext) {
                            imgCtx = (ILargeImageContext) ctx;
                        }
                    }
                    if (imgCtx != null) {
                        list = new ArrayList<ImageInfo>();
                        index = extractImageList(uri, list);
                    } else {
                        return;
                    }

                    // An empty list, as left by a missing or undecodable data parameter, shows
                    // nothing.
                    if (!list.isEmpty()) {
                        imgCtx.showLargeImage(list, index);
                    }
                } catch (Exception e) {

                }

            } else if ("refresh_user_info".equals(host)) {
                // Example: with the last refresh at 10000 ms, a request at 12000 ms (2000 elapsed)
                // is dropped, and one at 13500 ms (3500 elapsed) refreshes and becomes the new
                // baseline. A dropped request does not move the baseline.
                long now = System.currentTimeMillis();
                long elapse = now - mLastRefreshUserTime;
                if (mContextRef != null && mContextRef.get() != null) {
                    if (elapse > MIN_REFRESH_INTERVAL) {
                        mLastRefreshUserTime = now;
                        SpipeData.instance().refreshUserInfo(mContextRef.get());
                    }
                }
            } else if ("close_current_page".equals(host)) {
                // close_current_page passes no params, so closePageHook receives null.
                closePage(null);
            } else if ("private".equals(host) || "dispatch_message".equals(host)) {
                // private and dispatch_message URLs both go to checkBridgeSchema as their full
                // text.
                checkBridgeSchema(uri.toString());
            }

        } catch (Exception e) {
            Logger.w(TAG, "handleUri exception: " + e);
        }
    }

    /**
     * Time of the last refresh_user_info that reached SpipeData; 0 means none yet, so the first
     * request passes.
     */
    private long mLastRefreshUserTime = 0;

    /**
     * Config accepted for this page by config or doOnJsConfigLoaded. The permission check and
     * appInfo read its callList and infoList, and it stays until another config result replaces
     * it.
     */
    private JsConfigItem mLastConfigItem = null;

    /**
     * Counter of shares that go through a background task; handleMsg uses it to drop stale share
     * messages.
     */
    private int mPendingShareId = 0;

    /**
     * Reads the data parameter as URL-safe base64 of a deflate stream that holds a JSON array of
     * image objects, adds each one to list and returns the index parameter, or 0. Inflated output
     * of 8192 bytes or more returns 0 and leaves list unchanged. A failure partway through leaves
     * the images already added in list and returns 0.
     */
    public int extractImageList(Uri uri, List<ImageInfo> list) {
        if (PatchProxy.isSupport(new Object[]{uri, list}, this, changeQuickRedirect, false, 49785, new Class[]{Uri.class, List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{uri, list}, this, changeQuickRedirect, false, 49785, new Class[]{Uri.class, List.class}, Integer.TYPE);
        }
        if (list == null) {
            return 0;
        }

        int index = 0;
        try {
            String data = uri.getQueryParameter("data");
            if (!StringUtils.isEmpty(data)) {
                byte[] bytes = Base64.decode(data, Base64.URL_SAFE);
                Inflater inflater = new Inflater();
                inflater.setInput(bytes);
                String jsonData;
                // The static buffer is shared by all instances and threads, so inflating and
                // copying into a String both happen under its lock.
                synchronized (sDecodeBuf) {
                    int len = inflater.inflate(sDecodeBuf);
                    inflater.end();
                    // One inflate call fills at most the buffer, so a full buffer may hold
                    // truncated data; it is rejected, along with empty output.
                    if (len <= 0 || len >= sDecodeBuf.length) {
                        return 0;
                    }
                    jsonData = new String(sDecodeBuf, 0, len, "UTF-8");
                }
                JSONArray json = new JSONArray(jsonData);
                int count = json.length();
                for (int i = 0; i < count; i++) {
                    list.add(ImageInfo.fromJson(json.getJSONObject(i), false));
                }

                data = uri.getQueryParameter("index");
                if (!StringUtils.isEmpty(data)) {
                    index = Integer.parseInt(data);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "view_image_list exception: " + e);
        }
        return index;
    }

    public void onPause() {
    }

    /**
     * Answers a pending login call, since the login screen that login starts returns to this page
     * by resuming it.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49786, new Class[0], Void.TYPE);
            return;
        }
        checkPendingLogin();
    }

    public void setSrcLabel(String srcLabel) {
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49787, new Class[0], Void.TYPE);
            return;
        }
        // Removes this instance from sInsts, so later config loads no longer reach it.
        sInsts.remove(this);
    }

    /**
     * Shows a non-cancelable allow or deny dialog for origin. Allow grants the permission and asks
     * WebView to remember it (invoke with true, true); deny refuses without remembering. Any
     * earlier prompt is dismissed first. An empty origin, a null callback or a missing Activity
     * returns before any dialog is shown.
     */
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{origin, callback}, this, changeQuickRedirect, false, 49788, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{origin, callback}, this, changeQuickRedirect, false, 49788, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(origin) || callback == null) {
            return;
        }

        Activity activity = getActivityCtx();

        if (activity == null) {
            return;
        }

        AlertDialog dlg = mGeoDlg != null ? mGeoDlg.get() : null;
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }

        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(activity);
        builder.setTitle(R.string.geo_dlg_title);
        builder.setMessage(activity.getString(R.string.geo_dlg_message, origin));
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 49831, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, 49831, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                switch (whichButton) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        callback.invoke(origin, false, false);
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        callback.invoke(origin, true, true);
                        dialog.dismiss();
                        break;
                }
            }
        };

        builder.setNegativeButton(R.string.geo_dlg_disallow, onClickListener);
        builder.setPositiveButton(R.string.geo_dlg_allow, onClickListener);
        builder.setCancelable(false);
        dlg = builder.show();
        mGeoDlg = new WeakReference<AlertDialog>(dlg);
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49789, new Class[0], Void.TYPE);
            return;
        }
        final AlertDialog dlg = mGeoDlg != null ? mGeoDlg.get() : null;
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    public WebView getWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49790, new Class[0], WebView.class)) {
            return (WebView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49790, new Class[0], WebView.class);
        }
        return mWvRef != null ? mWvRef.get() : null;
    }

    /**
     * Returns the context only when it is an Activity; an application context gives null, which
     * disables dialogs, sharing, login and galleries.
     */
    public Activity getActivityCtx() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49791, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49791, new Class[0], Activity.class);
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            return null;
        }

        return (ctx instanceof Activity) ? (Activity) ctx : null;
    }

    /**
     * Collects into a new map and returns only the value for key, or null when no provider set it.
     */
    public Object queryContextData(String key, Object... params) {
        if (PatchProxy.isSupport(new Object[]{key, params}, this, changeQuickRedirect, false, 49792, new Class[]{String.class, Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key, params}, this, changeQuickRedirect, false, 49792, new Class[]{String.class, Object[].class}, Object.class);
        }
        HashMap<String, Object> results = new HashMap<String, Object>();
        queryContextData(key, params, results);
        return results.get(key);
    }

    /**
     * Asks up to three providers in order: the context, the fragment, then mJsDataProvider. Each
     * writes into results, so a later provider replaces an earlier one's value for the same key.
     * Null results or an empty key returns at once.
     */
    public void queryContextData(String key, Object[] params, HashMap<String, Object> results) {
        if (PatchProxy.isSupport(new Object[]{key, params, results}, this, changeQuickRedirect, false, 49793, new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, params, results}, this, changeQuickRedirect, false, 49793, new Class[]{String.class, Object[].class, HashMap.class}, Void.TYPE);
            return;
        }
        if (results == null || key == null || key.length() == 0) {
            return;
        }

        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx instanceof IJsDataProvider) {
            ((IJsDataProvider) ctx).queryContextData(key, params, results);
        }
        Fragment fragment = mFragmentRef != null ? mFragmentRef.get() : null;
        if (fragment instanceof IJsDataProvider) {
            ((IJsDataProvider) fragment).queryContextData(key, params, results);
        }

        if (mJsDataProvider != null) {
            mJsDataProvider.queryContextData(key, params, results);
        }
    }

    public boolean isCurrentActivityActivie() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49794, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49794, new Class[0], Boolean.TYPE);
        }
        return ComponentUtil.isActive(getActivityCtx());
    }

    public boolean isActivityActivie() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49795, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49795, new Class[0], Boolean.TYPE);
        }
        // True when this bridge's Activity is active or, failing that, the app's current Activity
        // is.
        return isCurrentActivityActivie() || ComponentUtil.isActive(mAppData.getCurrentActivity());
    }

    /**
     * Delivers one JSON envelope by loading a javascript: URL that hands it to
     * ToutiaoJSBridge._handleMessageFromToutiao; the JSON text is inserted as an object literal.
     */
    private void sendJsMessage(JSONObject msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49796, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49796, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }

        WebView wv = getWebView();
        if (wv != null) {
            String javascriptUrl = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + msg.toString() + ")";
            LoadUrlUtils.loadUrl(wv, javascriptUrl);
            if (Logger.debug()) {
                Logger.v(TAG, "js_msg " + javascriptUrl);
            }
        }
    }


    public void checkBridgeSchema(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49797, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49797, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (url == null) {
            return;
        }

        if (!url.startsWith(SCHEMA_PREFIX)) {
            return;
        }

        try {
            // Exact match only; a query string or a missing trailing slash does not start a fetch.
            if (url.equals("bytedance://dispatch_message/")) {
                WebView wv = getWebView();

                if (wv != null) {
                    String javascriptUrl = "javascript:ToutiaoJSBridge._fetchQueue()";
                    LoadUrlUtils.loadUrl(wv, javascriptUrl);
                }
            } else if (url.startsWith(SCHEMA_PREFIX + "private/setresult/")) {
                String SCENE_TAG_LEN = SCHEMA_PREFIX + "private/setresult/";
                // The search starts after the prefix, so a missing & gives -1 and the URL is
                // dropped. Example: ...setresult/SCENE_FETCHQUEUE&abc gives the scene
                // SCENE_FETCHQUEUE and the data abc.
                int endIndex = url.indexOf('&', SCENE_TAG_LEN.length());
                if (endIndex <= 0) {
                    return;
                }
                String scene = url.substring(SCENE_TAG_LEN.length(), endIndex);
                String data = url.substring(endIndex + 1);
                if (scene.equals("SCENE_FETCHQUEUE") && data.length() > 0) {
                    parseMsgQueue(data);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Wraps result in the callback envelope: __msg_type callback, __callback_id and, when result
     * is not null, __params. The id is sent as given, with no check for empty.
     */
    public void sendCallbackMsg(String callback_id, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{callback_id, result}, this, changeQuickRedirect, false, 49799, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback_id, result}, this, changeQuickRedirect, false, 49799, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();

            json.put("__msg_type", "callback");
            json.put("__callback_id", callback_id);
            if (result != null) {
                json.put("__params", result);
            }

            sendJsMessage(json);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds code and data for the callback and, unlike the two-argument form, returns early on an
     * empty callback id. Example: code 1 with data {"a":2} sends __params
     * {"code":1,"data":{"a":2}}.
     */
    public void sendCallbackMsg(String callback_id, int code, JSONObject dataObj) {
        if (PatchProxy.isSupport(new Object[]{callback_id, new Integer(code), dataObj}, this, changeQuickRedirect, false, 49800, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback_id, new Integer(code), dataObj}, this, changeQuickRedirect, false, 49800, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }

        if (TextUtils.isEmpty(callback_id)) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            if (dataObj != null) {
                data.put("data", dataObj);
            }
        } catch (JSONException e) {
        }

        sendCallbackMsg(callback_id, data);
    }


    /**
     * Pushes an event the page did not ask for under __event_id; an empty event name sends
     * nothing.
     */
    public void sendEventMsg(String event, JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{event, result}, this, changeQuickRedirect, false, 49801, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, result}, this, changeQuickRedirect, false, 49801, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            if (StringUtils.isEmpty(event)) {
                return;
            }
            JSONObject json = new JSONObject();

            json.put("__msg_type", "event");
            json.put("__event_id", event);
            if (result != null) {
                json.put("__params", result);
            }

            sendJsMessage(json);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Runs an allowed call and writes its answer into result. The return value tells the caller
     * whether to send the callback now: false means no reply or a later one, as for close, login
     * and active share calls, whose answers come through checkPendingLogin or
     * sendShareCallbackMsg. Names not handled here go to mJsbridgeHelper, and its return value is
     * passed through.
     */
    public boolean processJsMsg(JsMsg msg, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{msg, result}, this, changeQuickRedirect, false, 49802, new Class[]{JsMsg.class, JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg, result}, this, changeQuickRedirect, false, 49802, new Class[]{JsMsg.class, JSONObject.class}, Boolean.TYPE);
        }
        boolean suc = false;
        String func = msg.func;
        JSONObject params = msg.params;

        if ("isAppInstalled".equals(func)) {
            suc = checkAppInstalled(params, result);
        } else if ("close".equals(func)) {
            // close leaves suc false, so no callback is sent.
            closePage(params);
        } else if ("open".equals(func)) {
            open(msg.params);
            suc = true;
            // open reports code 1 whether or not a page was started.
            result.put("code", 1);

        } else if ("gallery".equals(func)) {
            // gallery always sends a callback, with code 1 only when showGallery opened images.
            result.put("code", showGallery(params, result) ? 1 : 0);
            suc = true;

        } else if ("share".equals(func)) {
            // 分享结果由分享流程异步回调
            if (ComponentUtil.isActive(getActivityCtx())) {
                // This code 1 sits in result, which share stores as share.res; the share flow
                // later overwrites code with the real outcome and sends it.
                result.put("code", 1);
                share(params, result, msg.callback_id);
            } else {
                result.put("code", 0);
                suc = true;
            }
        } else if ("shareImage".equals(func)) {
            if (ComponentUtil.isActive(getActivityCtx())) {
                result.put("code", 1);
                shareImage(params, result, msg.callback_id);
            } else {
                result.put("code", 0);
                suc = true;
            }
        } else if ("login".equals(func)) {
            // 登录结果在 onResume 时回调
            login(msg.callback_id, params);
        } else if ("copyToClipboard".equals(func)) {
            // Code 1 only when an Activity exists and content is not empty; the callback is sent
            // in both cases.
            String content = params != null ? params.optString("content") : null;
            Activity activity = getActivityCtx();
            if (activity != null && !StringUtils.isEmpty(content)) {
                ClipboardCompat.setText(activity, "", content);
                suc = true;
                result.put("code", 1);
            } else {
                result.put("code", 0);
            }
            suc = true;
        } else if ("openThirdApp".equals(func)) {
            if (openThirdApp(params)) {
                result.put("code", 1);
            } else {
                result.put("code", 0);
            }
            suc = true;
        } else {
            return mJsbridgeHelper.processJsMsg(msg.func, msg.params, msg.callback_id, result);
        }
        return suc;
    }

    /**
     * Permission check for one queued call; only messages of type call are processed.
     */
    private void processJsMsg(JsMsg msg) throws Exception {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49798, new Class[]{JsMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49798, new Class[]{JsMsg.class}, Void.TYPE);
            return;
        }

        if (!"call".equals(msg.type)) {
            return;
        }

        boolean suc = false;
        String url;
        JSONObject result = new JSONObject();

        // 比较特殊的接口有一次放行机会
        if ("config".equals(msg.func)) {
            // config is handled before any permission check, since it is how a page gains
            // permissions. Any earlier pending config request is dropped here.
            mPendingConfigKey = null;
            mPendingConfigCallback = null;
            if (!StringUtils.isEmpty(msg.callback_id)) {
                // 如果是false则是异步调用。不能拿result
                if (config(msg.callback_id, msg.params, result)) {
                    sendCallbackMsg(msg.callback_id, result);
                }
            }
            return;
        }

        WebView wv = getWebView();
        if (wv != null) {
            url = wv.getUrl();
        } else {
            url = null;
        }

        // Snapshot of the last accepted config, used both for the permission check and for
        // appInfo.
        JsConfigItem configItem = mLastConfigItem;
        boolean safeDomain = isSafeDomain(url);
        // Example on a non-safe page: JSSDK 2 calling share with no config fails the callList
        // check and, since share is not public, gets code -1; JSSDK 1 calling share passes through
        // the legacy list; any version calling toast passes through the public list.
        if (!safeDomain) {
            if (mAppData.getForceJsPermission() || msg.version >= 2) {
                if (configItem == null || !configItem.callList.contains(msg.func)) {
                    suc = false;
                } else {
                    suc = true;
                }
            } else {
                List<String> list = getFeature(F_KEY_LEGACY);
                if (list != null && list.contains(msg.func)) {
                    suc = true;
                } else {
                    suc = false;
                }
            }
            if (!suc) {
                List<String> l = getFeature(F_KEY_PUBLIC);
                if (l != null && l.contains(msg.func)) {
                    suc = true;
                } else {
                    suc = false;
                }
            }
        } else {
            suc = true;
        }

        // appInfo and appCommonParams answer even when suc is false; the safeDomain flag passed on
        // decides how much they reveal.
        if ("appInfo".equals(msg.func)) {
            if (!StringUtils.isEmpty(msg.callback_id)) {
                getAppInfo(result, msg.version, configItem, safeDomain);
                sendCallbackMsg(msg.callback_id, result);
            }
            return;
        } else if ("appCommonParams".equals(msg.func)) {
            if (!StringUtils.isEmpty(msg.callback_id)) {
                result = getCommonParams(result, safeDomain);
                sendCallbackMsg(msg.callback_id, result);
            }
            return;
        }

        if (!suc) {
            try {
                // A refused call gets code -1.
                result.put("code", -1);
            } catch (Exception e) {
                // ignore
            }
            sendCallbackMsg(msg.callback_id, result);
            return;
        }

        boolean sendCallback = processJsMsg(msg, result);
        // A call without a callback id still runs, but its result is discarded.
        if (StringUtils.isEmpty(msg.callback_id)) {
            return;
        }

        if (sendCallback) {
            sendCallbackMsg(msg.callback_id, result);
        }
    }

    /**
     * Decodes the base64 queue into a JSON array and posts each entry in order as its own
     * MSG_JS_MSG. Entries with an empty __msg_type or func are skipped. A missing __msg_type or an
     * entry that is not an object throws and abandons the rest of the array, while entries already
     * posted still run. A missing JSSDK reads as 0, which the permission check treats like version
     * 1.
     */
    private void parseMsgQueue(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 49803, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 49803, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            String json = new String(Base64.decode(data, Base64.NO_WRAP));
            if (Logger.debug()) {
                Logger.d(TAG, json);
            }

            JSONArray arr = new JSONArray(json);
            int count = arr.length();
            for (int i = 0; i < count; i++) {
                JSONObject content = arr.getJSONObject(i);

                JsMsg msg = new JsMsg();
                msg.type = content.getString("__msg_type");
                msg.callback_id = content.optString("__callback_id", null);
                msg.func = content.optString("func");
                msg.params = content.optJSONObject("params");

                msg.version = content.optInt("JSSDK");

                if (StringUtils.isEmpty(msg.type) || StringUtils.isEmpty(msg.func)) {
                    continue;
                }
                Message message = mHandler.obtainMessage(MSG_JS_MSG);
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.w(TAG, "failed to parse jsbridge msg queue " + data);
            } else {
                Logger.w(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    /**
     * Completes a config call that config left pending. The key must equal mPendingConfigKey. The
     * pending state is cleared before the URL checks, so if a check below fails no reply is sent
     * and none follows. The reply goes out only when the WebView's current host equals
     * failedDomain, and mLastConfigItem takes item even when it is null, which removes
     * config-based permissions.
     */
    private void doOnJsConfigLoaded(String key, JsConfigItem item, String failedDomain) {
        if (PatchProxy.isSupport(new Object[]{key, item, failedDomain}, this, changeQuickRedirect, false, 49804, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, item, failedDomain}, this, changeQuickRedirect, false, 49804, new Class[]{String.class, JsConfigItem.class, String.class}, Void.TYPE);
            return;
        }
        if (key == null || !key.equals(mPendingConfigKey) || StringUtils.isEmpty(mPendingConfigCallback)) {
            return;
        }

        String callback = mPendingConfigCallback;
        mPendingConfigKey = null;
        mPendingConfigCallback = null;

        WebView wv = getWebView();
        String url = wv != null ? wv.getUrl() : null;
        if (StringUtils.isEmpty(url) || !TTUtils.isHttpUrl(url)) {
            return;
        }

        try {
            String host = Uri.parse(url).getHost();

            if (host == null || !host.equals(failedDomain)) {
                return;
            }

            JSONObject result = new JSONObject();

            result.put("code", item != null ? 1 : 0);
            mLastConfigItem = item;

            sendCallbackMsg(callback, result);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Callback id of the pending config call; used only together with mPendingConfigKey.
     */
    private String mPendingConfigCallback;

    /**
     * 直接写到了result中
     *
     * @return true 同步调用，false 异步调用
     */
    private boolean config(String callback_id, JSONObject p, JSONObject result) throws Exception {
        // Reads the client id from client_id, or else clientID. Answers code 0 when the id, helper
        // or WebView URL is missing, or when no config exists and the network is down; answers
        // code 1 for a safe domain or a cached config, which becomes mLastConfigItem. With no
        // config and a working network it records the pending key and callback. A non-http URL
        // also returns false but records nothing, so no answer follows.
        if (PatchProxy.isSupport(new Object[]{callback_id, p, result}, this, changeQuickRedirect, false, 49805, new Class[]{String.class, JSONObject.class, JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{callback_id, p, result}, this, changeQuickRedirect, false, 49805, new Class[]{String.class, JSONObject.class, JSONObject.class}, Boolean.TYPE);
        }
        String clientId;
        if (p != null) {
            if (p.has("client_id")) {
                clientId = p.optString("client_id");
            } else {
                clientId = p.optString("clientID");
            }
        } else {
            clientId = null;
        }

        if (StringUtils.isEmpty(clientId) || mConfigHelper == null) {
            result.put("code", 0);
            return true;
        }

        String url;
        WebView wv = getWebView();
        if (wv != null) {
            url = wv.getUrl();
        } else {
            url = null;
        }

        if (StringUtils.isEmpty(url) || wv == null) {
            result.put("code", 0);
            return true;
        }

        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            host = null;
        }

        if (isSafeDomain(url)) {
            result.put("code", 1);
            return true;
        }

        if (!TTUtils.isHttpUrl(url)) {
            return false;
        }

        JsConfigItem item = mConfigHelper.getConfig(host, clientId);
        if (item == null) {
            // Offline there is no load to wait for, so the call fails at once.
            if (!NetworkUtils.isNetworkAvailable(getActivityCtx())) {
                result.put("code", 0);
                return true;
            }
        } else {
            mLastConfigItem = item;
            result.put("code", 1);
            return true;
        }

        mPendingConfigKey = JsConfigItem.buildKey(host, clientId);
        mPendingConfigCallback = callback_id;

        return false;
    }

    /**
     * Calls closePageHook first, even when the page will not close, then finishes the Activity
     * only if it is active and canClosePage allows it; a context that is not an Activity is never
     * finished.
     */
    private void closePage(JSONObject p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 49806, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 49806, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        closePageHook(p);
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            return;
        }

        if (ctx instanceof Activity) {
            if (!ComponentUtil.isActive(ctx)) {
                return;
            }
            if(canClosePage(ctx)) {
                ((Activity) ctx).finish();
            }
        }
    }

    public void closePageHook(JSONObject p) {}

    /**
     * By default the page may close only a BrowserActivity.
     */
    public boolean canClosePage(Context ctx) {
        return ctx instanceof BrowserActivity;
    }

    /**
     * Writes installed as 1, 0 or -1, where -1 means p or the context is missing or neither key
     * was given. The package check runs first; if it did not give 1, open_url is tried as an
     * ACTION_VIEW intent. Example: a pkg_name that is not installed gives 0, then an open_url that
     * some app can handle turns it into 1.
     */
    private boolean checkAppInstalled(JSONObject p, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{p, result}, this, changeQuickRedirect, false, 49807, new Class[]{JSONObject.class, JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{p, result}, this, changeQuickRedirect, false, 49807, new Class[]{JSONObject.class, JSONObject.class}, Boolean.TYPE);
        }
        int installed = -1;

        if (p == null) {
            result.put("installed", installed);
            return true;
        }

        String pkgName = p.optString("pkg_name");
        String openUrl = p.optString("open_url");

        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx != null) {
            if (!StringUtils.isEmpty(pkgName)) {
                installed = ToolUtils.isInstalledApp(ctx, pkgName) ? 1 : 0;
            }

            if (installed != 1 && !StringUtils.isEmpty(openUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                installed = ToolUtils.isInstalledApp(ctx, intent) ? 1 : 0;
            }
        }

        result.put("installed", installed);
        return true;
    }

    /**
     * For a safe domain, returns a new object built from NetUtil's common request parameters;
     * otherwise returns result unchanged, which is still empty here, so a non-safe page gets an
     * empty object.
     */
    private JSONObject getCommonParams(JSONObject result, boolean safeDomain) throws Exception {
        if (PatchProxy.isSupport(new Object[]{result, new Byte(safeDomain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49808, new Class[]{JSONObject.class, Boolean.TYPE}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{result, new Byte(safeDomain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49808, new Class[]{JSONObject.class, Boolean.TYPE}, JSONObject.class);
        }
        JSONObject object = result;
        if (safeDomain) {
            HashMap<String, String> map = new HashMap<>();
            NetUtil.putCommonParams(map, false);

            object = new JSONObject(map);
        }
        return object;
    }

    /**
     * Fills result with the app's name, aid, version, network type and supportList, plus the
     * device and user ids when the domain or config allows them.
     */
    private void getAppInfo(JSONObject result, int version, final JsConfigItem configItem, boolean safeDomain) throws Exception {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(version), configItem, new Byte(safeDomain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49809, new Class[]{JSONObject.class, Integer.TYPE, JsConfigItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, new Integer(version), configItem, new Byte(safeDomain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49809, new Class[]{JSONObject.class, Integer.TYPE, JsConfigItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Filled once per instance, on the first appInfo call.
        if (!mFeatureListInited) {
            mFeatureListInited = true;
            try {
                List<String> tmp = getFeature(F_KEY_PUBLIC);
                for (String v : tmp) {
                    mFeatureList.put(v);
                }

                tmp = getFeature(F_KEY_PROTECTED);
                for (String v : tmp) {
                    mFeatureList.put(v);
                }

                tmp = getFeature(F_KEY_LEGACY);
                for (String v : tmp) {
                    mLegacyFeatureList.put(v);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        AppContext appContext = mAppData.getAppContext();

        String appName = getJSAppName();
        if (StringUtils.isEmpty(appName)) {
            appName = appContext.getAppName();
        }

        result.put("appName", appName);
        result.put("aid", appContext.getAid());

        String appVersion = null;
        if (StringUtils.isEmpty(appVersion)) {
            appVersion = appContext.getVersion();
        }

        result.put("appVersion", appVersion);
        result.put("versionCode", appContext.getVersionCode());
        result.put("netType", NetworkUtils.getNetworkAccessType(appContext.getContext()));
        // JSSDK 1 or lower, including a missing JSSDK read as 0, gets the legacy list; newer pages
        // get the public and protected names.
        result.put("supportList", version <= 1 ? mLegacyFeatureList : mFeatureList);

        // A safe domain gets device_id and user_id; a page with a config gets each one only if its
        // infoList names it; a page without a config gets neither. user_id also needs a logged-in
        // user, and device_id a non-empty id.
        boolean info_did = false;
        boolean info_uid = true;

        if (safeDomain) {
            info_did = true;
        } else if (configItem != null) {
            info_did = configItem.infoList.contains("device_id");
            info_uid = configItem.infoList.contains("user_id");
        } else {
            info_uid = false;
        }

        String did = AppLogNewUtils.getDid();
        if (info_did && !StringUtils.isEmpty(did)) {
            result.put("device_id", did);
        }

        SpipeData spipeData = SpipeData.instance();
        if (spipeData.isLogin() && info_uid) {
            result.put("user_id", spipeData.getUserId());
        }

        // Debug builds echo the config's callList and infoList, so the granted lists can be
        // inspected from the page.
        if (configItem != null && Logger.debug()) {
            JSONArray configList = new JSONArray();
            for (String v : configItem.callList) {
                configList.put(v);
            }

            result.put("callList", configList);

            configList = new JSONArray();
            for (String v : configItem.infoList) {
                configList.put(v);
            }

            result.put("infoList", configList);
        }
    }

    /**
     * Final answer of a share: sets code 1 or 0 on the share's res, reusing the result object from
     * the JS call so anything written to it earlier is kept, and sends it to the stored callback
     * id. A null info sends nothing.
     */
    public void sendShareCallbackMsg(ShareInfo info, boolean suc) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(suc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49810, new Class[]{ShareInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(suc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49810, new Class[]{ShareInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (info == null) {
            return;
        }
        JSONObject res = info.res != null ? info.res : new JSONObject();
        try {
            res.put("code", suc ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendCallbackMsg(info.callback_id, res);
    }

    /**
     * Builds the image list from images, keeping only URLs that TTUtils.isHttpUrl accepts, or,
     * when that gives nothing, from image_list objects. An index outside the list becomes 0; for
     * example, index 5 with three images opens the first. Returns false without an active
     * Activity, an image context or images, and on any exception, including a null p.
     */
    private boolean showGallery(JSONObject p, JSONObject result) throws Exception {
        if (PatchProxy.isSupport(new Object[]{p, result}, this, changeQuickRedirect, false, 49811, new Class[]{JSONObject.class, JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{p, result}, this, changeQuickRedirect, false, 49811, new Class[]{JSONObject.class, JSONObject.class}, Boolean.TYPE);
        }
        try {
            Activity activity = getActivityCtx();
            if (!ComponentUtil.isActive(activity)) {
                return false;
            }

            ILargeImageContext imgCtx = mLargeImgeCtxRef != null ? mLargeImgeCtxRef.get() : null;
            if (imgCtx == null && activity instanceof ILargeImageContext) {
                imgCtx = (ILargeImageContext) activity;
            }
            if (imgCtx == null) {
                return false;
            }

            int index = p.optInt("index", 0);
            List<ImageInfo> list = new ArrayList<>();

            JSONArray arr = p.optJSONArray("images");
            if (arr != null && arr.length() > 0) {
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    String url = arr.getString(i);
                    if (TTUtils.isHttpUrl(url)) {
                        list.add(new ImageInfo(url, null));
                    }
                }

            }
            JSONArray imageList = null;
            if (list.isEmpty()) {
                imageList = p.optJSONArray("image_list");
            }
            if (imageList != null && imageList.length() > 0) {
                int len = imageList.length();
                for (int i = 0; i < len; i++) {
                    ImageInfo info = ImageInfo.fromJson(imageList.getJSONObject(i), false);
                    if (info != null) {
                        list.add(info);
                    }
                }
            }

            if (index < 0 || index >= list.size()) {
                index = 0;
            }

            if (!list.isEmpty()) {
                imgCtx.showLargeImage(list, index);
                return true;
            }
        } catch (Exception e) {
            if (Logger.debug()) {
                Logger.d(TAG, "call gallery fail: " + e);
            }
        }
        return false;
    }

    /**
     * Shared by isWxInstalled and isWxAvailable; mWxChecked makes isWxAvailable attempt
     * registration only once per instance.
     */
    IWXAPI mWxApi;
    boolean mWxChecked = false;

    /**
     * Returns true whenever mWxApi exists. Otherwise it tries once to create the API with the app
     * id and register it, dropping it if registerApp returns false; later calls return false
     * without trying again. If isWxInstalled has already created mWxApi, no registration is
     * attempted here.
     */
    boolean isWxAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49812, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49812, new Class[0], Boolean.TYPE);
        }
        if (mWxApi != null) {
            return true;
        }
        if (mWxChecked) {
            return false;
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            return false;
        }
        mWxChecked = true;
        String appId = mAppData.getWxAppId();
        if (!StringUtils.isEmpty(appId)) {
            long t0 = System.currentTimeMillis();
            try {
                mWxApi = WXAPIFactory.createWXAPI(ctx, appId, true);
                if (mWxApi != null) {
                    if (!mWxApi.registerApp(appId)) {
                        mWxApi = null;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            long dur = System.currentTimeMillis() - t0;
            Logger.d(TAG, "init Wx: " + dur);
        }

        return mWxApi != null;
    }

    /**
     * With no mWxApi yet and an app id configured, creates it without registering, then asks
     * whether the app is installed.
     */
    public boolean isWxInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49813, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49813, new Class[0], Boolean.TYPE);
        }
        WeakReference<Context> contextRef = mContextRef;
        if (contextRef == null || contextRef.get() == null) {
            return false;
        }

        if (mWxApi != null) {
            return mWxApi.isWXAppInstalled();
        }

        String appId = mAppData.getWxAppId();
        if (!StringUtils.isEmpty(appId)) {
            mWxApi = WXAPIFactory.createWXAPI(mContextRef.get(), appId, true);
            return mWxApi.isWXAppInstalled();
        }

        return false;
    }

    /**
     * After the install and availability checks, shares in one of three ways. The system channel
     * opens the WeChat share screen with plain text and reports success once the screen starts. A
     * non-empty url sends a webpage message with title, desc and an optional thumb. Otherwise text
     * goes as a text message. The two SDK paths send no callback here and record the share through
     * prepareWaitForResult.
     */
    private void handleWeixinShare(boolean isTimeline, String title, String desc, String url, byte[] image,
                                   String text, ShareInfo share, String channel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTimeline ? (byte) 1 : (byte) 0), title, desc, url, image, text, share, channel}, this, changeQuickRedirect, false, 49814, new Class[]{Boolean.TYPE, String.class, String.class, String.class, byte[].class, String.class, ShareInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTimeline ? (byte) 1 : (byte) 0), title, desc, url, image, text, share, channel}, this, changeQuickRedirect, false, 49814, new Class[]{Boolean.TYPE, String.class, String.class, String.class, byte[].class, String.class, ShareInfo.class, String.class}, Void.TYPE);
            return;
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            sendShareCallbackMsg(share, false);
            return;
        }

        if (!isWxInstalled()) {
            UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
            sendShareCallbackMsg(share, false);
            return;
        }

        if (!isWxAvailable()) {
            UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
            sendShareCallbackMsg(share, false);
            return;
        }

        if ("system".equals(channel)) {
            Intent intent = new Intent();
            String classNameTmp;
            if (isTimeline) {
                classNameTmp = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            } else {
                classNameTmp = "com.tencent.mm.ui.tools.ShareImgUI";
            }
            intent.setComponent(new ComponentName("com.tencent.mm", classNameTmp));
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setType("text/plain");
            // The URL wins over text when both are set.
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(Intent.EXTRA_TEXT, url);
            } else if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            ctx.startActivity(intent);
            sendShareCallbackMsg(share, true);
            return;
        }
        if (!TextUtils.isEmpty(url)) {

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = desc;
            if (image != null) {
                msg.thumbData = image;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id that
            // prepareWaitForResult stores on the ShareInfo.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.message = msg;

            prepareWaitForResult(req.transaction, share);

            mWxApi.sendReq(req);
        } else {
            WXTextObject ws = new WXTextObject();
            ws.text = text;

            WXMediaMessage msg = new WXMediaMessage(ws);
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.message = msg;

            prepareWaitForResult(req.transaction, share);

            mWxApi.sendReq(req);
        }
    }

    /**
     * Shares a local image file. After the install, availability and file checks, the system
     * channel hands the file to WeChat with the description under Kdescription and reports success
     * at once; the SDK path sends an image message with a thumbnail and records the share through
     * prepareWaitForResult.
     */
    private void handleWeixinImageShare(boolean isTimeline, String fullPath,
                                        ShareInfo share, String channel, String desc) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTimeline ? (byte) 1 : (byte) 0), fullPath, share, channel, desc}, this, changeQuickRedirect, false, 49815, new Class[]{Boolean.TYPE, String.class, ShareInfo.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTimeline ? (byte) 1 : (byte) 0), fullPath, share, channel, desc}, this, changeQuickRedirect, false, 49815, new Class[]{Boolean.TYPE, String.class, ShareInfo.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            sendShareCallbackMsg(share, false);
            return;
        }

        if (!isWxInstalled()) {
            UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
            sendShareCallbackMsg(share, false);
            return;
        }

        if (!isWxAvailable()) {
            UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
            sendShareCallbackMsg(share, false);
            return;
        }

        // A null path, as ShareImageTask leaves for a non-http image, ends here with a toast and a
        // failed callback.
        File localImage = StringUtils.isEmpty(fullPath) ? null : new File(fullPath);
        if (localImage == null || !localImage.exists()) {
            UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, "图片不存在");
            sendShareCallbackMsg(share, false);
            return;
        }

        if ("system".equals(channel)) {
            Intent intent = new Intent();
            String classNameTmp;
            if (isTimeline) {
                classNameTmp = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            } else {
                classNameTmp = "com.tencent.mm.ui.tools.ShareImgUI";
            }
            intent.setComponent(new ComponentName("com.tencent.mm", classNameTmp));
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setType("image/*");
            if (new File(fullPath).exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localImage));
            }
            intent.putExtra("Kdescription", desc == null ? "" : desc);
            ctx.startActivity(intent);
            sendShareCallbackMsg(share, true);
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(fullPath);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        if (!TextUtils.isEmpty(desc)) {
            msg.description = desc;
        }

        Bitmap bmp = BitmapFactory.decodeFile(fullPath);
        if (bmp != null) {
            Bitmap realBitmap;
            // Example: a bitmap of 160000 bytes gives a scale of sqrt(160000/32768), about 2.21,
            // so 200x200 becomes 90x90, whose byte count at the same bytes per pixel falls below
            // the limit.
            if (bmp.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
                double scale = Math.sqrt(bmp.getByteCount() * 1.0 / MAX_SIZE_THUMBNAIL_BYTE);

                int width = (int) (bmp.getWidth() / scale);
                int height = (int) (bmp.getHeight() / scale);

                realBitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
            } else {
                realBitmap = bmp;
            }
            msg.setThumbImage(realBitmap);
            bmp.recycle();
            bmp = null;

        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        prepareWaitForResult(req.transaction, share);

        mWxApi.sendReq(req);
    }

    /**
     * Needs an Activity and a QQ client that QZone.supportShareToQQ accepts. Shares to Qzone or QQ
     * with the app name and a summary made of the app name followed by QZone.getAppId(), then
     * reports success at once without waiting for any result from QQ.
     */
    private void handleQQShare(boolean isQzone, String title, String desc, String imageUrl,
                               String imageLocalUrl, String url, ShareInfo share) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isQzone ? (byte) 1 : (byte) 0), title, desc, imageUrl, imageLocalUrl, url, share}, this, changeQuickRedirect, false, 49816, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isQzone ? (byte) 1 : (byte) 0), title, desc, imageUrl, imageLocalUrl, url, share}, this, changeQuickRedirect, false, 49816, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, ShareInfo.class}, Void.TYPE);
            return;
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            sendShareCallbackMsg(share, false);
            return;
        }

        Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        if (activity == null) {
            sendShareCallbackMsg(share, false);
            return;
        }

        if (!QZone.supportShareToQQ(activity)) {
            UIUtils.displayToastWithIcon(activity, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
            sendShareCallbackMsg(share, false);
            return;
        }

        String appName = activity.getString(R.string.app_name);
        String summary = appName + QZone.getAppId();

        if (isQzone) {
            QZone.shareToQzone(activity, url, title, desc, imageUrl, imageLocalUrl, appName, summary);
        } else {
            QZone.shareToQQ(activity, url, title, desc, imageUrl, imageLocalUrl, appName, summary);
        }
        sendShareCallbackMsg(share, true);
    }

    /**
     * Ties the share to the JS call: result becomes share.res and the callback id is kept, so
     * every exit can answer through sendShareCallbackMsg. An empty platform fails at once.
     */
    private void share(JSONObject p, JSONObject result, String callbackId) throws Exception {
        if (PatchProxy.isSupport(new Object[]{p, result, callbackId}, this, changeQuickRedirect, false, 49817, new Class[]{JSONObject.class, JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p, result, callbackId}, this, changeQuickRedirect, false, 49817, new Class[]{JSONObject.class, JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        ShareInfo share = new ShareInfo();
        share.extract(p);
        share.res = result;
        share.callback_id = callbackId;

        if (StringUtils.isEmpty(share.platform)) {
            sendShareCallbackMsg(share, false);
            return;
        }

        tryShare(share.platform, share);
    }

    /**
     * Like share, except that an empty image also fails at once.
     */
    private void shareImage(JSONObject p, JSONObject result, String callbackId) throws Exception {
        if (PatchProxy.isSupport(new Object[]{p, result, callbackId}, this, changeQuickRedirect, false, 49818, new Class[]{JSONObject.class, JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p, result, callbackId}, this, changeQuickRedirect, false, 49818, new Class[]{JSONObject.class, JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        ShareInfo share = new ShareInfo();
        share.extract(p);
        share.res = result;
        share.callback_id = callbackId;

        if (StringUtils.isEmpty(share.platform) || StringUtils.isEmpty(share.image)) {
            sendShareCallbackMsg(share, false);
            return;
        }

        tryShareImage(share.platform, share);
    }

    /**
     * Checks the platform and its client before any work, and every failure answers the page.
     * Returns false for a missing context or an unknown platform and true otherwise, even when the
     * share failed with a toast. Without an image the share runs at once; with one, a progress
     * dialog shows while ShareTask fetches it, and a 3500 ms fallback message shares anyway if the
     * task is slow.
     */
    public boolean tryShare(String platform, ShareInfo share) {
        if (PatchProxy.isSupport(new Object[]{platform, share}, this, changeQuickRedirect, false, 49819, new Class[]{String.class, ShareInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{platform, share}, this, changeQuickRedirect, false, 49819, new Class[]{String.class, ShareInfo.class}, Boolean.TYPE);
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            sendShareCallbackMsg(share, false);
            return false;
        }

        if ("weixin".equals(platform) || "weixin_moments".equals(platform)) {
            if (!isWxInstalled()) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
                sendShareCallbackMsg(share, false);
                return true;
            }

            if (!isWxAvailable()) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
                sendShareCallbackMsg(share, false);
                return true;
            }
        } else if ("qzone_sns".equals(platform) || "qzone".equals(platform) || "qq".equals(platform)) {
            if (!QZone.supportShareToQQ(ctx)) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
                sendShareCallbackMsg(share, false);
                return true;
            }
        } else {
            sendShareCallbackMsg(share, false);
            return false;
        }


        if (StringUtils.isEmpty(share.image)) {
            doShare(share);
        } else {
            // Pre-increment makes this the newest request; handleMsg compares the counter against
            // this id.
            share.shareId = ++mPendingShareId;

            ProgressDialog dlg = new ProgressDialog(ctx);
            dlg.setMessage(ctx.getString(R.string.tip_prepare_image_for_share));
            dlg.setCancelable(true);

            dlg.show();

            share.mDlgRef = new WeakReference<>(dlg);

            Message msg = mHandler.obtainMessage(MSG_DO_SHARE, share);
            mHandler.sendMessageDelayed(msg, 3500);

            // The task gets the application context, so the background work does not hold on to
            // the Activity.
            Context appCtx = ctx.getApplicationContext();
            new ShareTask(appCtx, mHandler, share).execute();
        }

        return true;
    }

    /**
     * Only weixin and weixin_moments are supported. Unlike tryShare there is no fallback timer, so
     * the share waits for ShareImageTask however long the download takes; the dialog can be
     * cancelled.
     */
    public boolean tryShareImage(String platform, ShareInfo share) {
        if (PatchProxy.isSupport(new Object[]{platform, share}, this, changeQuickRedirect, false, 49820, new Class[]{String.class, ShareInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{platform, share}, this, changeQuickRedirect, false, 49820, new Class[]{String.class, ShareInfo.class}, Boolean.TYPE);
        }
        Context ctx = mContextRef != null ? mContextRef.get() : null;
        if (ctx == null) {
            sendShareCallbackMsg(share, false);
            return false;
        }

        if ("weixin".equals(platform) || "weixin_moments".equals(platform)) {
            if (!isWxInstalled()) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
                sendShareCallbackMsg(share, false);
                return true;
            }

            if (!isWxAvailable()) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
                sendShareCallbackMsg(share, false);
                return true;
            }
        } else {
            sendShareCallbackMsg(share, false);
            return false;
        }

        if (StringUtils.isEmpty(share.image)) {
            sendShareCallbackMsg(share, false);
            return false;
        }

        share.shareId = ++mPendingShareId;

        ProgressDialog dlg = new ProgressDialog(ctx);
        dlg.setMessage(ctx.getString(R.string.tip_prepare_image_for_share));
        dlg.setCancelable(true);

        dlg.show();

        share.mDlgRef = new WeakReference<>(dlg);

        Context appCtx = ctx.getApplicationContext();
        new ShareImageTask(appCtx, mHandler, share).execute();

        return true;
    }

    /**
     * Runs off the main thread and always ends by posting MSG_DO_IMAGE_SHARE, even after a
     * failure, so the dialog is dismissed and the share path answers the page.
     */
    static class ShareImageTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Handler mHandler;
        final Context mCtx;
        final ShareInfo mInfo;

        public ShareImageTask(Context ctx, Handler handler, ShareInfo info) {
            this.mCtx = ctx;
            this.mHandler = handler;
            this.mInfo = info;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49833, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49833, new Class[]{Void[].class}, Void.class);
            }
            try {
                String url = mInfo.image;
                if (TTUtils.isHttpUrl(url)) {
                    // The suffix is the text after the last dot, for example png for a URL ending
                    // in .png; with no dot the whole URL is used.
                    String imageSuffix = url.substring(url.lastIndexOf(".") + 1);
                    BaseImageManager imageManager = new BaseImageManager(mCtx);
                    // The cache file name comes from the MD5 of the URL, so an image already in
                    // the cache is not downloaded again.
                    String keyHash = DigestUtils.md5Hex(url);
                    String filePath = imageManager.getImagePath(keyHash, imageSuffix);
                    String fileName = imageManager.getImageName(keyHash, imageSuffix);
                    String path = imageManager.getImageDir(fileName);
                    boolean isFileExist;
                    // Without writable storage nothing is downloaded, but the path is still passed
                    // on, and handleWeixinImageShare rejects it if the file is missing.
                    if (imageManager.isSdcardWritable()) {
                        isFileExist = new File(filePath).isFile();
                        if (!isFileExist) {
                            AppUtil.downloadImage(mCtx, 5 * 1024 * 1000, url, null, path, null, fileName, null, null, null);
                        }
                    }
                    // Unless the page says the image already has one, a QR code for qrCodeUrl,
                    // sized from the image width, is drawn into the saved file.
                    if (!mInfo.imageHaveQRCode && !TextUtils.isEmpty(mInfo.qrCodeUrl)) {
                        Bitmap shareBitmap = BitmapFactory.decodeFile(filePath);
                        if (shareBitmap != null) {
                            int bitmapWidth = shareBitmap.getWidth();
                            Bitmap qrCodeBitmap = QRCodeUtil.createQRBitmap(mInfo.qrCodeUrl, QRCodeUtil
                                    .getQRCodeSize(bitmapWidth), QRCodeUtil.getQRCodeSize(bitmapWidth), true, mCtx);
                            QRCodeUtil.drawQRCodeInShareImage(shareBitmap, qrCodeBitmap, filePath);
                        }
                    }
                    // Set for every http image, whether or not the file was downloaded.
                    mInfo.imageLocalUrl = filePath;
                }

            } catch (Throwable e) {
                // ignore
            }

            Message msg = mHandler.obtainMessage(MSG_DO_IMAGE_SHARE, mInfo);
            mHandler.sendMessage(msg);
            return null;
        }
    }

    /**
     * Fetches the share image in the background. WeChat platforms get a compressed thumbnail in
     * thumb; other platforms get the local file path in imageLocalUrl. MSG_DO_SHARE is posted in
     * every case and races the 3500 ms fallback from tryShare.
     */
    static class ShareTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Handler mHandler;
        final ShareInfo mInfo;
        final Context mCtx;

        public ShareTask(Context ctx, Handler handler, ShareInfo info) {
            this.mCtx = ctx;
            this.mHandler = handler;
            this.mInfo = info;
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49835, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49835, new Class[]{Void[].class}, Void.class);
            }
            try {
                Bitmap thumb = null;
                String url = mInfo.image;

                boolean needThumb = "weixin".equals(mInfo.platform) || "weixin_moments".equals(mInfo.platform);
                if (TTUtils.isHttpUrl(url)) {
                    BaseImageManager imageManager = new BaseImageManager(mCtx);
                    String keyHash = DigestUtils.md5Hex(url);
                    String filePath = imageManager.getImagePath(keyHash);
                    String fileName = imageManager.getImageName(keyHash);
                    String path = imageManager.getImageDir(fileName);

                    boolean isImageExist = false;
                    if (imageManager.isSdcardWritable()) {
                        isImageExist = new File(filePath).isFile();
                        if (!isImageExist) {
                            // The file is checked again after downloadImage reports success, and
                            // only a file that exists is used.
                            isImageExist = AppUtil.downloadImage(mCtx, 512000, url, null, path, null, fileName, null, null, null);
                            if (isImageExist) {
                                isImageExist = new File(filePath).isFile();
                            }
                        }
                    }
                    if (isImageExist) {
                        if (needThumb) {
                            // Read with a 150 by 150 bound, then stored below as JPEG at quality
                            // 85 for the WeChat message's thumbData.
                            thumb = BitmapUtils.getBitmapFromSD(filePath, 150, 150);
                        } else {
                            mInfo.imageLocalUrl = filePath;
                        }

                    }
                }

                if (needThumb && thumb != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] thumb2 = baos.toByteArray();
                    if (thumb2 != null) {
                        mInfo.thumb = thumb2;
                    }
                    baos.close();
                    thumb.recycle();
                    thumb = null;
                }
            } catch (Throwable e) {
                // ignore
            }

            Message msg = mHandler.obtainMessage(MSG_DO_SHARE, mInfo);
            mHandler.sendMessage(msg);
            return null;
        }
    }

    /**
     * Routes to the platform handler: weixin to a chat session, weixin_moments to the timeline,
     * qzone_sns and qzone to Qzone, qq to QQ. Only an image URL that TTUtils.isHttpUrl accepts is
     * passed on as imageUrl; any other platform gets no callback here, and tryShare already turns
     * those away.
     */
    private void doShare(ShareInfo share) {
        if (PatchProxy.isSupport(new Object[]{share}, this, changeQuickRedirect, false, 49821, new Class[]{ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{share}, this, changeQuickRedirect, false, 49821, new Class[]{ShareInfo.class}, Void.TYPE);
            return;
        }

        String platform = share.platform;
        String title = share.title;
        String desc = share.desc;
        String url = share.url;
        String text = share.text;
        String channel = share.channel;

        String imageUrl = TTUtils.isHttpUrl(share.image) ? share.image : null;
        String imageLocalUrl = share.imageLocalUrl;

        byte[] image = share.thumb;

        if ("weixin".equals(platform)) {
            handleWeixinShare(false, title, desc, url, image, text, share, channel);
        } else if ("weixin_moments".equals(platform)) {
            handleWeixinShare(true, title, desc, url, image, text, share, channel);
        } else if ("qzone_sns".equals(platform) || "qzone".equals(platform)) {
            handleQQShare(true, title, desc, imageUrl, imageLocalUrl, url, share);
        } else if ("qq".equals(platform)) {
            handleQQShare(false, title, desc, imageUrl, imageLocalUrl, url, share);
        }
    }

    private void doShareImage(ShareInfo share) {
        if (PatchProxy.isSupport(new Object[]{share}, this, changeQuickRedirect, false, 49822, new Class[]{ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{share}, this, changeQuickRedirect, false, 49822, new Class[]{ShareInfo.class}, Void.TYPE);
            return;
        }

        String platform = share.platform;
        String imageLocalUrl = share.imageLocalUrl;
        String channel = share.channel;
        // The page's text field, not desc, becomes the image description.
        String desc = share.text;

        if ("weixin".equals(platform)) {
            handleWeixinImageShare(false, imageLocalUrl, share, channel, desc);
        } else if ("weixin_moments".equals(platform)) {
            handleWeixinImageShare(true, imageLocalUrl, share, channel, desc);
        }
    }

    /**
     * Stores the transaction id on the ShareInfo and passes it, with this bridge, to
     * WXShareHelper.setShareEntry; for SDK shares nothing else in this class sends the callback.
     */
    private void prepareWaitForResult(String transaction, ShareInfo info) {
        if (PatchProxy.isSupport(new Object[]{transaction, info}, this, changeQuickRedirect, false, 49823, new Class[]{String.class, ShareInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{transaction, info}, this, changeQuickRedirect, false, 49823, new Class[]{String.class, ShareInfo.class}, Void.TYPE);
            return;
        }
        if (info != null) {
            info.transaction = transaction;
        }

        WXShareHelper.setShareEntry(info, this);
    }

    /**
     * Login call waiting for onResume; the platform is empty for the unified login flow.
     */
    private String mPendingLoginPlat = null;
    private String mPendingLoginCallbackId = null;

    /**
     * Maps weibo to sina_weibo and qq to qzone_sns. With no platform, the account service's
     * smartLogin runs with title_type and login_source; otherwise AuthorizeActivity opens for that
     * platform. checkPendingLogin answers the callback later; without an Activity nothing starts
     * and no answer is ever sent.
     */
    private void login(String callback_id, JSONObject p) {
        if (PatchProxy.isSupport(new Object[]{callback_id, p}, this, changeQuickRedirect, false, 49824, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback_id, p}, this, changeQuickRedirect, false, 49824, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivityCtx();
        if (activity == null) {
            return;
        }

        if (p == null) {
            p = new JSONObject();
        }
        String platform = p.optString("platform");
        if (!StringUtils.isEmpty(platform)) {
            if ("weibo".equals(platform)) {
                platform = "sina_weibo";
            } else if ("qq".equals(platform)) {
                platform = "qzone_sns";
            }
        }

        if (StringUtils.isEmpty(platform)) {
            final IAccountManager accountManager = ServiceManager.getService(IAccountManager.class);// 统一登录流程
            Bundle extra = new Bundle();
            extra.putString("extra_title_type", p.optString("title_type"));
            extra.putString("extra_source", p.optString("login_source"));
            accountManager.smartLogin(activity, extra);
        } else {
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }

        // 记录下回调
        if (!StringUtils.isEmpty(callback_id)) {
            mPendingLoginCallbackId = callback_id;
            mPendingLoginPlat = platform;
        }
    }

    /**
     * Answers the pending login with code 1 when a platform is bound: any platform or mobile for
     * the unified flow, or else the requested platform. Example: platform qq, stored as qzone_sns,
     * gives 1 only if qzone_sns is bound. The pending state is cleared on every call, so each
     * resume answers at most once.
     */
    private void checkPendingLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49825, new Class[0], Void.TYPE);
            return;
        }
        if (!StringUtils.isEmpty(mPendingLoginCallbackId)) {
            SpipeData spipe = SpipeData.instance();
            int code = 0;
            if (StringUtils.isEmpty(mPendingLoginPlat)) {
                code = spipe.hasPlatformBinded() || spipe.isPlatformBinded("mobile") ? 1 : 0;
            } else {
                code = spipe.isPlatformBinded(mPendingLoginPlat) ? 1 : 0;
            }

            try {
                JSONObject result = new JSONObject();
                result.put("code", code);
                sendCallbackMsg(mPendingLoginCallbackId, result);
            } catch (Exception e) {
                // ignore
            }
        }

        mPendingLoginCallbackId = null;
        mPendingLoginPlat = null;
    }

    private void open(JSONObject p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 49826, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 49826, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            Context ctx = mContextRef != null ? mContextRef.get() : null;
            Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
            if (activity == null) {
                return;
            }

            if (!ComponentUtil.isActive(activity)) {
                return;
            }

            String type = p.optString("type");
            if (StringUtils.isEmpty(type)) {
                return;
            }

            if (type.indexOf(':') >= 0) {
                return;
            }

            UrlBuilder builder = new UrlBuilder("sslocal://" + type);
            JSONObject params = p.optJSONObject("args");
            if (params != null && params.length() > 0) {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String param = it.next();
                    Object value = params.get(param);
                    if (value instanceof Integer) {
                        builder.addParam(param, (Integer) value);
                    } else if (value instanceof Long) {
                        builder.addParam(param, (Long) value);
                    } else if (value instanceof Double) {
                        builder.addParam(param, (Double) value);
                    } else if (value instanceof String) {
                        builder.addParam(param, (String) value);
                    } else {
                        continue;
                    }
                }
            }

            String url = builder.build();
            if (Logger.debug()) {
                Logger.v(TAG, "js open: " + url);
            }

            AppUtil.startAdsAppActivity(activity, url);
        } catch (Exception e) {
            // activity maybe destroyed already.
        }
    }

    /**
     * When pkg_class is set and the package is not this app, an explicit component is launched if
     * it resolves; otherwise the package's launch intent is used. Naming this app's own package
     * returns true without starting anything. Returns false with no Activity, an empty package, no
     * launchable intent or a failed startActivity.
     */
    private boolean openThirdApp(JSONObject p) throws Exception {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 49827, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 49827, new Class[]{JSONObject.class}, Boolean.TYPE);
        }

        String pkgName = p != null ? p.optString("pkg_name") : null;
        String className = p != null ? p.optString("pkg_class") : null;
        Context context = getActivityCtx();
        if (context != null && !StringUtils.isEmpty(pkgName)) {
            boolean validPkg = pkgName.equals(context.getPackageName());

            Intent intent = null;

            if (!validPkg && !StringUtils.isEmpty(className)) {
                intent = new Intent();
                intent.setComponent(new ComponentName(pkgName, className));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!ToolUtils.isInstalledApp(context, intent)) {
                    intent = null;
                }
            }

            if (intent == null && validPkg) {
                return true;
            } else if (intent == null) {
                intent = ToolUtils.getLaunchIntentForPackage(context, pkgName);
            }

            if (intent != null) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return false;
    }

    public void register(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 49828, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 49828, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        mJsbridgeHelper.register(obj);
    }

    public void unRegister(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 49829, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 49829, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        mJsbridgeHelper.unRegister(obj);
    }

    /**
     * Answers queryContextData by writing into results; the caller then reads the entry stored
     * under key.
     */
    public interface IJsDataProvider {
        void queryContextData(String key, Object[] params, HashMap<String, Object> results);
    }
}
