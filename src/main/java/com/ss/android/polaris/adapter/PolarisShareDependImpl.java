/*
 * Implements Polaris's share dependency with the WeChat open SDK and the app's QZone helper. One
 * IWXAPI object, cached in mWxApi, is created by isWxInstalled or isWxAvailable, and the WeChat
 * share methods then use it to send SendMessageToWX requests. Each WeChat request is stamped with
 * a transaction string, which is written into its ShareInfo and registered with
 * PolarisWXShareHelper. That helper fires the callback once a response with the same transaction
 * is reported. QQ shares are handed to QZone and reported as successful at once.
 */
package com.ss.android.polaris.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.browser.jsbridge.bridge.ShareCallback;
import com.bytedance.polaris.depend.IPolarisShareDepend;
import com.bytedance.polaris.model.ShareInfo;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.base.app.AppData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PolarisShareDependImpl implements IPolarisShareDepend {
    private IWXAPI mWxApi;
    /**
     * Records that isWxAvailable already tried registering, so a failed attempt is not repeated.
     */
    private boolean mWxChecked;
    /**
     * Limit on the thumbnail bitmap's in-memory byte count, used by weixinImageShare to shrink it.
     */
    private static final int MAX_SIZE_THUMBNAIL_BYTE = 32 * 1024;

    private PolarisShareDependImpl() {
        mAppData = AppData.inst();

    }

    /**
     * Creates the instance on first use under a lock on the class, checking again inside so
     * concurrent first calls build only one.
     */
    public static PolarisShareDependImpl inst() {
        if (mInstance == null) {
            synchronized (PolarisShareDependImpl.class) {
                if (mInstance == null) {
                    mInstance = new PolarisShareDependImpl();
                }
            }
        }
        return mInstance;
    }

    private static PolarisShareDependImpl mInstance;

    private final AppData mAppData;

    @Override
    public boolean isWxInstalled(Context context) {
        if (context == null)
            return false;
        // A cached API object answers directly, whichever method created it.
        if (this.mWxApi != null)
            return this.mWxApi.isWXAppInstalled();

        String appId = mAppData.getWxAppId();
        // With an empty app id no API object is created and the answer is false.
        if (!StringUtils.isEmpty(appId)) {
            this.mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
            return this.mWxApi.isWXAppInstalled();
        }

        return false;
    }

    @Override
    public boolean isWxAvailable(Context context) {
        if (this.mWxApi != null)
            return true;
        if (this.mWxChecked)
            return false;
        if (context == null) {
            return false;
        }

        // Set before the attempt, so after an empty app id or a rejected registration later calls
        // return false without retrying.
        this.mWxChecked = true;

        String appId = this.mAppData.getWxAppId();
        if (!StringUtils.isEmpty(appId)) {
            long startTime = System.currentTimeMillis();
            try {
                this.mWxApi = WXAPIFactory.createWXAPI(context, appId, true);

                boolean result = this.mWxApi.registerApp(appId);
                // A rejected registration drops the object, so this call and later ones report
                // false.
                if (!result) {
                    this.mWxApi = null;
                }
                long endTime = System.currentTimeMillis();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return this.mWxApi != null;
    }

    @Override
    public boolean supportShareToQQ(Context context) {
        return QZone.supportShareToQQ(context);
    }

    @Override
    public void weixinShare(String title, String description, String url, byte[] imageData, String rawContent, boolean shareToFriend, ShareInfo shareInfo, ShareCallback shareCallback) {
        // A non-empty url sends a web page card with optional thumbnail bytes; otherwise
        // rawContent goes out as plain text. Both paths need mWxApi to have been created by
        // isWxInstalled or isWxAvailable.
        if(!TextUtils.isEmpty(url)) {
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = url;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage();
            localWXMediaMessage.mediaObject = localWXWebpageObject;
            localWXMediaMessage.title = title;
            localWXMediaMessage.description = description;
            if(null != imageData) {
                localWXMediaMessage.thumbData = imageData;
            }

            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            // The current time in milliseconds names this request; PolarisWXShareHelper matches
            // the response's transaction against it.
            localReq.transaction = String.valueOf(System.currentTimeMillis());
            // In the WeChat SDK, scene 1 is WXSceneTimeline and 0 is WXSceneSession, so
            // shareToFriend true posts to the timeline.
            localReq.scene = shareToFriend?1:0;
            localReq.message = localWXMediaMessage;
            // Registered before sendReq, so the entry exists before the request leaves.
            prepareWaitForResult(localReq.transaction, shareInfo, shareCallback);
            this.mWxApi.sendReq(localReq);
            return;
        }

        WXTextObject localWXTextObject = new WXTextObject();
        localWXTextObject.text = rawContent;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage();
        localWXMediaMessage.mediaObject = localWXTextObject;
        localWXMediaMessage.description = rawContent;

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        localReq.scene = shareToFriend?1:0;
        localReq.message = localWXMediaMessage;
        prepareWaitForResult(localReq.transaction, shareInfo, shareCallback);
        this.mWxApi.sendReq(localReq);
    }

    /**
     * Copies the transaction onto shareInfo so setShareResp can match it. If shareInfo or the
     * callback is null, nothing is stored and no result is delivered.
     */
    private void prepareWaitForResult(String transaction, ShareInfo shareInfo, ShareCallback shareCallback) {
        if (shareInfo != null) {
            shareInfo.transaction = transaction;
        }
        PolarisWXShareHelper.setShareEntry(shareInfo, shareCallback);
    }

    @Override
    public void qqShare(boolean shareToZone, String title, String summary, String targetUrl, String imageUrl, String appName, ShareInfo shareInfo, Activity activity, ShareCallback shareCallback) {
        String str = activity.getString(R.string.app_name);
        String callbackUrl = str + QZone.getAppId();
        if (shareToZone) {
            QZone.shareToQzone(activity, appName, title, summary, targetUrl, imageUrl, str, callbackUrl);
        } else {
            QZone.shareToQQ(activity, appName, title, summary, targetUrl, imageUrl, str, callbackUrl);
        }
        // Success is reported right after handing off to QZone, without waiting for any result
        // from QQ.
        shareCallback.callback(shareInfo, true);

    }

    @Override
    public void qqImageShare(boolean shareToZone, String title, String summary, String targetUrl, String imageUrl, String appName, ShareInfo shareInfo, Activity activity, ShareCallback shareCallback) {
        String str = activity.getString(R.string.app_name);
        String callbackUrl = str + QZone.getAppId();
        if (shareToZone) {
            QZone.shareToQzone(activity, appName, title, summary, targetUrl, imageUrl, str, callbackUrl);
        } else {
            // Differs from qqShare only in passing the extra argument 5 to QZone.shareToQQ.
            QZone.shareToQQ(activity, appName, title, summary, targetUrl, imageUrl, str, callbackUrl, 5);
        }
        shareCallback.callback(shareInfo, true);
    }

    @Override
    public void weixinImageShare(boolean b, String path, String rawContent, ShareInfo shareInfo, ShareCallback shareCallback) {
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.setImagePath(path);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        if (!TextUtils.isEmpty(rawContent)) {
            wxMediaMessage.description = rawContent;
        }
        // The thumbnail comes from the image file itself; if decoding fails, the message is sent
        // without one.
        Bitmap thumbBmp = BitmapFactory.decodeFile(path);
        if (null != thumbBmp) {
            Bitmap newBitmap = thumbBmp;
            if (thumbBmp.getByteCount() > MAX_SIZE_THUMBNAIL_BYTE) {
                // Dividing both sides by the square root of the byte ratio divides the byte count
                // by about that ratio. For example, a 1080x1080 ARGB_8888 bitmap holds 4,665,600
                // bytes, so the ratio is sqrt(142.38) ≈ 11.93, which gives 90x90, or 32,400 bytes.
                double ratio = Math.sqrt(thumbBmp.getByteCount() * 1.0 / MAX_SIZE_THUMBNAIL_BYTE);
                int newWidth = (int)(thumbBmp.getWidth() / ratio);
                int newHeight = (int)(thumbBmp.getHeight() / ratio);
                newBitmap = Bitmap.createScaledBitmap(thumbBmp,newWidth,newHeight,true);
            }
            wxMediaMessage.setThumbImage(newBitmap);
            // Recycled only after setThumbImage has used it; without scaling, newBitmap is this
            // same bitmap.
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // Same scene mapping as weixinShare: true means the timeline.
        req.scene = b?1:0;
        prepareWaitForResult(req.transaction, shareInfo, shareCallback);
        this.mWxApi.sendReq(req);
    }
}
