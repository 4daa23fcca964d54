/*
 * Sends web-page shares to WeChat chats or Moments and to QQ or QZone from the given activity.
 * Each share first checks that the target app is present and then tags the link with tracking
 * parameters through getShareUrlWithFrom. The WeChat path also builds a JPEG thumbnail from the
 * disk image cache through getCachedImageBytes, falling back to a default thumbnail. The WeChat
 * API handle in mWxApi is created lazily by isWxInstalled or isWxAvailable and reused by
 * shareToWX, so those checks must run before sendReq.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.base.R;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.ImageUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.util.AppUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Keys for each share target. They become the tt_from and utm_source values added to shared
     * links, and the two WeChat keys also trigger the wxshare_count parameter.
     */
    public static final String WEIXIN     = "weixin";
    public static final String WEIXIN_MOMENTS = "weixin_moments";
    public static final String MOBILE_QQ  = "mobile_qq";
    public static final String QZONE  = "qzone";

    /**
     * Query parameter names and fixed values for tagged share URLs; utm_medium and utm_campaign
     * are added to every tagged URL with the VALUE_ constants.
     */
    public static final String PARAM_TT_FROM = "tt_from";
    public static final String PARAM_UTM_SOURCE = "utm_source";
    public static final String PARAM_UTM_MEDIUM = "utm_medium";
    public static final String VALUE_UTM_MEDIUM = "topic_android";
    public static final String PARAM_UTM_CAMPAIGN = "utm_campaign";
    public static final String VALUE_UTM_CAMPAIGN = "client_share";
    public static final String PARAM_WXSHARE_COUNT = "wxshare_count";

    /**
     * Text limits count characters before the ellipsis is appended; the thumbnail is requested as
     * a square THUMB_MAX_WIDTH pixels on each side and JPEG-encoded at IMAGE_QUALITY.
     */
    public static final int TITLE_MAX_LENGTH = 140;
    public static final int DESCRIPTION_MAX_LENGTH = 140;
    public static final int IMAGE_QUALITY = 85;
    public static final int THUMB_MAX_WIDTH = 114;
    public static final String ELLIPSIS_DOTS = "...";

    /**
     * WeChat API handle shared by isWxInstalled, isWxAvailable and shareToWX; mWxChecked makes
     * isWxAvailable try registration at most once per instance.
     */
    private IWXAPI mWxApi;
    private boolean mWxChecked;
    private final Activity mActivity;

    public ShareHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shares shareUrl as a WeChat web page, to a chat when wxMoment is false or to Moments when
     * true; it shows a toast and returns if WeChat is missing or the API could not be set up.
     */
    public void shareToWX(String shareUrl, String shareTitle,
            String shareContent, String shareImageUrl, int defaultThumbId, boolean wxMoment) {
        if (!isWxInstalled()) {
            Toast.makeText(mActivity, R.string.toast_weixin_not_install,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // When isWxInstalled has already created mWxApi this returns true at once; otherwise it
        // tries to create and register the handle here.
        if (!isWxAvailable()) {
            Toast.makeText(mActivity, R.string.toast_weixin_not_available,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // For example a chat share gets wxshare_count=1, tt_from=weixin and utm_source=weixin; an
        // empty shareUrl yields an empty link.
        String finalShareUrl = wxMoment ?
                getShareUrlWithFrom(shareUrl, WEIXIN_MOMENTS, WEIXIN_MOMENTS) :
                getShareUrlWithFrom(shareUrl, WEIXIN, WEIXIN);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = finalShareUrl;

        // The current time in milliseconds identifies this request to the SDK.
        String transaction = String.valueOf(System.currentTimeMillis());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.scene = wxMoment ?
                SendMessageToWX.Req.WXSceneTimeline :
                SendMessageToWX.Req.WXSceneSession;

        WXMediaMessage wxMediaMessage = getWXMediaMsg(webpage, req.scene,
                shareTitle, shareContent, shareImageUrl, defaultThumbId);
        req.message = wxMediaMessage;
        mWxApi.sendReq(req);
    }

    /**
     * Builds the message from a cached-image thumbnail, or the defaultThumbId resource when none
     * can be made, plus the title and description cut to their limits.
     */
    private WXMediaMessage getWXMediaMsg(WXMediaMessage.IMediaObject mediaObject,
            int requestScene, String title, String description,
            String shareImageUrl, int defaultThumbId) {
        WXMediaMessage msg = new WXMediaMessage();
        // wxMoment is false here, so no mark is drawn and an empty image URL gives null.
        byte[] bmp = getCachedImageBytes(shareImageUrl, false);
        if (null == bmp) {
            // Logs an analytics event with the image URL and title each time the cached thumbnail
            // is missing.
            try {
                MobClickCombiner.onEvent(mActivity, "ImageUtils",
                        "getCachedImageBytes",
                        0, 0, new JSONObject().put("image_url",
                        shareImageUrl).put("title", title));
            } catch (JSONException ignored) { }
            // fall back to default image
            AppUtil.attachThumbToWXShare(mActivity, msg, defaultThumbId);
        } else {
            msg.thumbData = bmp;
        }

        msg.mediaObject = mediaObject;
        // Chat shares use the title and Moments shares use the description as the title; a
        // 150-character title becomes its first 140 characters plus "...", 143 in all.
        msg.title = getMaxLengthStr(
                requestScene == SendMessageToWX.Req.WXSceneSession ?
                        title : description, TITLE_MAX_LENGTH);
        // The limit is reduced by the ellipsis length, so a 200-character description becomes 137
        // characters plus "...", exactly 140.
        msg.description = getMaxLengthStr(description,
                DESCRIPTION_MAX_LENGTH - ELLIPSIS_DOTS.length());
        return msg;
    }

    /**
     * Returns the string unchanged when null, empty or within maxLength; otherwise its first
     * maxLength characters followed by "...", so the result can be three characters longer than
     * maxLength.
     */
    private String getMaxLengthStr(String string, int maxLength) {
        if (!StringUtils.isEmpty(string) &&
                string.length() > maxLength) {
            return string.substring(0, maxLength) + ELLIPSIS_DOTS;
        } else {
            return string;
        }
    }

    /**
     * Shares a link to QQ, or to QZone when qzone is true, after checking that QQ sharing is
     * supported; both use tt_from=mobile_qq and differ only in utm_source.
     */
    public void shareToQQ(String shareUrl, String shareTitle,
            String shareContent, String shareImageUrl, boolean qzone) {

        if (!QZone.supportShareToQQ(mActivity)) {
            UIUtils.displayToastWithIcon(mActivity,
                    R.drawable.close_popup_textpage,
                    R.string.toast_qq_not_install);
            return;
        }
        String finalShareUrl = getShareUrlWithFrom(shareUrl, MOBILE_QQ,
                qzone ? QZONE : MOBILE_QQ);

        String appName = mActivity.getString(R.string.app_name);
        // The action string is the app name followed by the QZone app ID.
        String shareAction = appName + QZone.getAppId();
        String targetUrl = finalShareUrl;
        // Without an image URL a fixed fallback image URL is sent.
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "http://img.example/medium/6399/2275149767";
        }
        if (qzone) {
            QZone.shareToQzone(mActivity, targetUrl, shareTitle, shareContent,
                    shareImageUrl, null, appName, shareAction);
        } else {
            QZone.shareToQQ(mActivity, targetUrl, shareTitle, shareContent,
                    shareImageUrl, null, appName, shareAction);
        }
    }

    /**
     * Same flow as shareToQQ, but shareUrl is passed on as given, without the tracking parameters.
     */
    public void shareToQQForVolcanoLive(String shareUrl, String shareTitle,
                            String shareContent, String shareImageUrl, boolean qzone) {

        if (!QZone.supportShareToQQ(mActivity)) {
            UIUtils.displayToastWithIcon(mActivity,
                    R.drawable.close_popup_textpage,
                    R.string.toast_qq_not_install);
            return;
        }

        String appName = mActivity.getString(R.string.app_name);
        String shareAction = appName + QZone.getAppId();
        String targetUrl = shareUrl;
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "http://img.example/medium/6399/2275149767";
        }
        if (qzone) {
            QZone.shareToQzone(mActivity, shareUrl, shareTitle, shareContent,
                    shareImageUrl, null, appName, shareAction);
        } else {
            QZone.shareToQQ(mActivity, targetUrl, shareTitle, shareContent,
                    shareImageUrl, null, appName, shareAction);
        }
    }

    /**
     * Decodes the bundled share icon and returns a mutable ARGB_8888 copy, recycling the decoded
     * original; returns null if decoding gives nothing or throws, the exception being reported
     * through Logger.
     */
    private static Bitmap getIconBitmap() {
        Bitmap output = null;
        try {
            Bitmap iconBitmap = BitmapFactory.decodeResource(
                    NewMediaApplication.getInst().getResources(),
                    R.drawable.share_icon);
            if (iconBitmap != null) {
                output = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
                iconBitmap.recycle();
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }
        return output;
    }

    /**
     * Returns JPEG bytes of a square thumbnail for url, or null. An empty url gives null unless
     * wxMoment is true, when the bundled icon is used; a url whose image is not in the disk cache
     * also falls back to the icon. With wxMoment a mark image is drawn in the centre.
     */
    public static byte[] getCachedImageBytes(String url, boolean wxMoment) {
        if (TextUtils.isEmpty(url) && !wxMoment) {
            return null;
        }

        byte[] bytes = null;
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url) && wxMoment) {
            bitmap = getIconBitmap();
        } else {
            File file = FrescoUtils.getCachedImageOnDisk(Uri.parse(url));
            if (file == null) {
                bitmap= getIconBitmap();
            } else {
                bitmap = ImageUtils.getCompressedSquareBitmap(
                        file.getAbsolutePath(),
                        THUMB_MAX_WIDTH, THUMB_MAX_WIDTH);
            }
        }

        // A failed decode of either source ends here with null.
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        Bitmap markBitmap = null;
        try {
            if (wxMoment) {
                // Drawing needs a mutable bitmap, so the source is copied and the original
                // recycled before the canvas is made.
                Bitmap mutableBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
                bitmap = mutableBmp;
                Canvas canvas = new Canvas(bitmap);
                markBitmap = BitmapFactory.decodeResource(
                        NewMediaApplication.getInst().getResources(),
                        R.drawable.wx_share_icon);
                if (markBitmap != null) {
                    // Centres the mark with integer division: on a 114-pixel thumbnail a 40-pixel
                    // mark starts at (114 - 40) / 2 = 37 on each axis.
                    canvas.drawBitmap(markBitmap,
                            (bitmap.getWidth() -
                            markBitmap.getWidth()) / 2,
                            (bitmap.getHeight() -
                            markBitmap.getHeight()) / 2, null);
                }
            }
            baos = new ByteArrayOutputStream();
            // bytes is set only if compression completes; an exception leaves it null after
            // logging.
            bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, baos);
            bytes = baos.toByteArray();
        } catch (Exception e) {
            Logger.throwException(e);
        } finally {
            // Both bitmaps are recycled in every case; toByteArray returns its own array, so the
            // returned bytes do not depend on them.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignored) { }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (markBitmap != null) {
                markBitmap.recycle();
            }
        }
        return bytes;
    }

    /**
     * Returns true when a handle exists. Otherwise, on the first call only, it creates one for the
     * configured app ID and registers it, clearing the handle if registration returns false or
     * throws. Later calls after a failed attempt return false without retrying.
     */
    private boolean isWxAvailable() {
        if (mWxApi != null) {
            return true;
        }

        if (!mWxChecked) {
            mWxChecked = true;
            final String appId = BaseAppData.inst().getWxAppId();
            if (!StringUtils.isEmpty(appId)) {
                final long time = System.currentTimeMillis();
                try {
                    mWxApi = WXAPIFactory.createWXAPI(mActivity, appId,
                            true);
                    boolean result = mWxApi.registerApp(appId);
                    if (!result) {
                        mWxApi = null;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    mWxApi = null;
                }
                Logger.d("ShareHelper",
                        "init Wx: " + (System.currentTimeMillis() - time));
            }
        }

        return mWxApi != null;
    }

    /**
     * Reports whether WeChat is installed, creating mWxApi for the configured app ID when needed;
     * without an app ID it returns false. A handle created here is not registered and is kept for
     * later calls.
     */
    public boolean isWxInstalled() {
        if (mWxApi != null) {
            return mWxApi.isWXAppInstalled();
        } else {
            String wxAppId = BaseAppData.inst().getWxAppId();
            if (!StringUtils.isEmpty(wxAppId)) {
                mWxApi = WXAPIFactory.createWXAPI(
                        mActivity, wxAppId, true);
                return mWxApi.isWXAppInstalled();
            }
        }
        return false;
    }

    /**
     * Appends tracking parameters and returns the built URL, or "" if any argument is empty. For
     * example from=mobile_qq and source=qzone add tt_from=mobile_qq, utm_source=qzone,
     * utm_medium=topic_android and utm_campaign=client_share; WeChat keys first add
     * wxshare_count=1.
     */
    private static String getShareUrlWithFrom(String shareUrl,
                                              String from, String source) {
        if (StringUtils.isEmpty(shareUrl) || StringUtils.isEmpty(from) ||
                StringUtils.isEmpty(source)) {
            return "";
        }

        final UrlBuilder urlBuilder = new UrlBuilder(shareUrl);
        if (!StringUtils.isEmpty(from)) {
            if (WEIXIN.equals(from) || WEIXIN_MOMENTS.equals(from)) {
                urlBuilder.addParam(PARAM_WXSHARE_COUNT, 1);
            }
            urlBuilder.addParam(PARAM_TT_FROM, from);
        }
        if (!StringUtils.isEmpty(source)) {
            urlBuilder.addParam(PARAM_UTM_SOURCE, source);
        }
        urlBuilder.addParam(PARAM_UTM_MEDIUM, VALUE_UTM_MEDIUM);
        urlBuilder.addParam(PARAM_UTM_CAMPAIGN, VALUE_UTM_CAMPAIGN);

        return urlBuilder.build();
    }
}
