/*
 * Sends share content to Weixin through its open SDK, using one shared instance. getInstance hands
 * out a single helper bound to an application context, and setShareScene and
 * setIsWxTimeLineShowTitle set how later messages are built. doAction first calls isAvailable,
 * which creates, registers and caches the IWXAPI, and rechecks it only after a 30-minute gap
 * between calls. It then wraps the content and builds a WXMediaMessage in getMsg, with a thumbnail
 * from addImage and capped text, and sends it. When registration fails, isAvailable logs a
 * diagnostic event that includes a reflective signature check.
 */
package com.ss.android.article.share.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.config.SharePlatformConfig;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.WXShareContent;
import com.ss.android.article.share.interf.IWXResLog;
import com.ss.android.article.share.utils.ShareUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXShareHelper extends AbsShareHelper {

    /**
     * Read by PatchProxy.isSupport at the start of each method below; when that returns true,
     * PatchProxy.accessDispatch supplies the result and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static WXShareHelper sInstance = null;

    private static final Object mLock = new Object();

    public static IWXResLog iwxResLog;

    /**
     * 30 min
     */
    public final static int MIN_CHECK_WEIXIN_INSTALL_INTERVAL = 1800 * 1000;

    /**
     * Time in milliseconds of the last needCheckWeixinInstallation call; 0 means it has never run,
     * which forces a check.
     */
    private long lastCheckTime = 0;

    private Context mContext;
    /**
     * Cached SDK handle, kept only after registerApp succeeds and reset to null on any failure, so
     * non-null means a registration went through.
     */
    private IWXAPI mWxApi;


    /**
     * Used both to pick the title in getMsg and as the request scene; it holds the int default 0
     * until setShareScene is called.
     */
    public int scene;

    /**
     * Passed to WXShareContent.getMediaObject; every getInstance call rewrites it, so the last
     * caller's value holds for all users of the shared instance.
     */
    private boolean isWeixinExtendObjectEnable = false;
    // 朋友圈分享时标题是否展示标题
    private boolean mIsWxTimeLineShowTitle = true;

    private static final String TAG = "WXShareHelper";
    /**
     * Limits handed to ShareUtils.getMaxLengthStr in getMsg; they are public and mutable, so a
     * change applies to every later message.
     */
    public static int MAX_TITLE_LENGTH = 500;
    public static int MAX_DESCRIPTION_LENGTH = 1000;

    private static final String WX_API_IMPL_COMM = "com.tencent.mm.sdk.openapi.WXApiImplComm";

    /**
     * Filled once by ensureWXApiImplComm; it stays null if the class cannot be loaded, and each
     * later call then tries again.
     */
    public static Class<?> sWXApiImplComm;

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no Activity;
     * if the caller's package differs from AbsApplication's, the AbsApplication context is used
     * instead.
     */
    private WXShareHelper(Context context) {
        mContext = context.getApplicationContext();
        if (AbsApplication.getAppContext() != null && !TextUtils.equals(context
                .getPackageName(), AbsApplication.getAppContext().getPackageName())) {
            mContext = AbsApplication.getAppContext();
        }
    }

    public static WXShareHelper getInstance(Context context, boolean isWeixinExtendObjectEnable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isWeixinExtendObjectEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43628, new Class[]{Context.class, Boolean.TYPE}, WXShareHelper.class)) {
            return (WXShareHelper) PatchProxy.accessDispatch(new Object[]{context, new Byte(isWeixinExtendObjectEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43628, new Class[]{Context.class, Boolean.TYPE}, WXShareHelper.class);
        }
        // Only creation is guarded, so the first caller's context is kept and contexts passed
        // later are ignored.
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new WXShareHelper(context);
            }
        }
        sInstance.isWeixinExtendObjectEnable = isWeixinExtendObjectEnable;
        return sInstance;
    }

    public void reset() {
        iwxResLog = null;
    }

    public void setIsWxTimeLineShowTitle(boolean isWxTimeLineShowTitle) {
        mIsWxTimeLineShowTitle = isWxTimeLineShowTitle;
    }

    public void setShareScene(boolean isTimeline) {
        scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public boolean doAction(BaseShareContent content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 43629, new Class[]{BaseShareContent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 43629, new Class[]{BaseShareContent.class}, Boolean.TYPE);
        }
        if (mContext == null) {
            return false;
        }
        // Must run before the mWxApi check below, because isAvailable is what creates and
        // registers mWxApi.
        if (!isAvailable()) {
            // 提示未安装微信
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                    R.string.toast_weixin_not_install);
            return false;
        }

        if (content == null || mWxApi == null) {
            Logger.w(TAG, "share weixin init parameters is null");
            return false;
        }

        try {
            WXShareContent wxShareContent = new WXShareContent(content);
            WXMediaMessage msg = getMsg(wxShareContent, scene);
            // A null message means the content gave no media object, so nothing is sent.
            if (msg == null) {
                return false;
            }

            // 调用api接口，发送数据到微信
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;

            mWxApi.sendReq(req);
        } catch (IOException e) {
            Logger.w(TAG, "get message execption" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * @param shareTarget 分享的目标类型，微信联系人还是微信朋友圈
     */
    private WXMediaMessage getMsg(WXShareContent shareContent, int shareTarget) throws IOException {
        if (PatchProxy.isSupport(new Object[]{shareContent, new Integer(shareTarget)}, this, changeQuickRedirect, false, 43630, new Class[]{WXShareContent.class, Integer.TYPE}, WXMediaMessage.class)) {
            return (WXMediaMessage) PatchProxy.accessDispatch(new Object[]{shareContent, new Integer(shareTarget)}, this, changeQuickRedirect, false, 43630, new Class[]{WXShareContent.class, Integer.TYPE}, WXMediaMessage.class);
        }
        // Without a media object there is nothing to share, so getMsg returns null and doAction
        // returns false before a request is built.
        WXMediaMessage.IMediaObject ms = shareContent.getMediaObject(shareTarget, isWeixinExtendObjectEnable);
        if (ms == null) {
            Logger.w(TAG, "mediaObject is null");
            return null;
        }

        WXMediaMessage msg = new WXMediaMessage();
        addImage(msg, shareContent);

        //message part
        String title = ShareUtils.getMaxLengthStr(shareContent.getTitle(), MAX_TITLE_LENGTH);
        String description = ShareUtils.getMaxLengthStr(shareContent.getDescription(), MAX_DESCRIPTION_LENGTH);

        msg.mediaObject = ms;

        if (TextUtils.isEmpty(title))
            title = mContext.getString(R.string.app_name);
        if (TextUtils.isEmpty(description))
            description = mContext.getString(R.string.app_name);

        // Session shares always show the title; any other scene shows the title when
        // mIsWxTimeLineShowTitle is true and the description otherwise. Example: title "News",
        // description "Details", timeline scene and flag false give msg.title "Details" and
        // msg.description "Details".
        String ts = (mIsWxTimeLineShowTitle ? title : description);
        msg.title = shareTarget == SendMessageToWX.Req.WXSceneSession ? title : ts;
        msg.description = description;
        return msg;
    }

    private void addImage(WXMediaMessage msg, WXShareContent wxShareContent) throws IOException {
        if (PatchProxy.isSupport(new Object[]{msg, wxShareContent}, this, changeQuickRedirect, false, 43631, new Class[]{WXMediaMessage.class, WXShareContent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, wxShareContent}, this, changeQuickRedirect, false, 43631, new Class[]{WXMediaMessage.class, WXShareContent.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            Logger.w(TAG, "addImage msg is null");
            return;
        }
        byte[] data = wxShareContent.getImageBytes(mContext);
        // With no image bytes, an event records the image URL and the drawable icon becomes the
        // thumbnail; a JSON error skips the event, but the icon is still attached.
        if (data == null) {
            try {
                MobClickCombiner.onEvent(mContext, "ImageUtils", "getCachedImageBytes", 0L, 0L, new JSONObject().put("image_url", wxShareContent.getImageUrl()));

            } catch (JSONException e) {
                //ignore
            }
            ShareUtils.attachThumbToWXShare(mContext, msg, R.drawable.icon);
        } else {
            msg.thumbData = data;
        }
    }


    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43632, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43632, new Class[0], Boolean.TYPE);
        }
        // Fast path that reuses the cached API until a recheck is due; needCheckWeixinInstallation
        // runs only when mWxApi is non-null, so lastCheckTime advances only here.
        if (mWxApi != null && !needCheckWeixinInstallation()) {
            return true;
        }

        boolean isAvalible = false;
        boolean isRegistered = false;
        String wxAppId = SharePlatformConfig.getPlatformId(ShareAction.wx);
        // With no configured app id, no registration is tried and mWxApi keeps its current value.
        if (!StringUtils.isEmpty(wxAppId)) {

            // Get And Check Weixin
            long t1 = System.currentTimeMillis();

            try {
                mWxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
                // A false registration result or any Throwable clears mWxApi, so the check below
                // reports the SDK as unavailable.
                isRegistered = mWxApi.registerApp(wxAppId);
                if (!isRegistered) {
                    mWxApi = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mWxApi = null;
            }
            Logger.d(TAG, "init Wx: " + (System.currentTimeMillis() - t1));
        }

        if (mWxApi != null) {
            isAvalible = true;
        }

        // The diagnostic event carries the signature check message, the registration result and
        // the app id; a JSON error still sends it with whatever fields were added.
        if (!isAvalible) {
            String vRet = validateAppSignature();
            JSONObject j = new JSONObject();
            try {
                j.put("validateAppSignatureResult", vRet);
                j.put("registerResult", isRegistered);
                j.put("signatureHash", "failed_to_get_signature_hash");
                j.put("wxAppId", wxAppId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MobClickCombiner.onEvent(mContext, "weixin_share", "wei_share_check", 0L, 0L, j);
        }
        return isAvalible;
    }

    private boolean needCheckWeixinInstallation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43633, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43633, new Class[0], Boolean.TYPE);
        }
        // Both branches store the current time, so the window restarts on every call. Example with
        // 1,800,000 ms: calls at minutes 0, 10, 35 and 70 return true, false, false, true, because
        // the gaps since the previous call are 10, 25 and 35 minutes.
        if (lastCheckTime == 0 || (System.currentTimeMillis() - lastCheckTime >= MIN_CHECK_WEIXIN_INSTALL_INTERVAL)) {
            lastCheckTime = System.currentTimeMillis();
            return true;
        } else {
            lastCheckTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Synchronized on the class so concurrent callers load it at most once; the caught Throwable
     * means a missing class only leaves sWXApiImplComm null.
     */
    public static synchronized void ensureWXApiImplComm() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43634, new Class[0], Void.TYPE);
            return;
        }
        if (sWXApiImplComm != null)
            return;

        try {
            sWXApiImplComm = Class.forName(WX_API_IMPL_COMM);
        } catch (Throwable e) {
            //ignore
        }
    }

    private String validateAppSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43635, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43635, new Class[0], String.class);
        }
        ensureWXApiImplComm();

        final Class<?> c = sWXApiImplComm;
        if (c == null) {
            return "cannot get WXApiImplComm class";
        }
        // Reflectively calls the static validateAppSignatureForPackage(Context, String, boolean)
        // of the loaded class, passing the package name com.tencent.mm and true.
        Object ret = ReflectUtils.invokeMethod(
                c,
                "validateAppSignatureForPackage",
                new Class<?>[]{
                        Context.class, String.class, boolean.class
                },
                new Object[]{
                        mContext, "com.tencent.mm", true
                },
                new Object[0]);

        // A null or non-Boolean result gets the third message.
        return ret instanceof Boolean ? ((Boolean) ret ? "validateAppSignature success" : "validateAppSignature failure") : "validateAppSignatureForPackage doesnot return boolean type";
    }

}
