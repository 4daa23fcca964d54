/*
 * Builds and sends WeChat share requests from one process-wide helper. A share call first confirms
 * that WeChat is installed and that an IWXAPI instance is registered. It then fills instance
 * fields (title, description, share URL, preview image URL, deep-link JSON) from an Article,
 * UpdateItem or EntryItem, and turns those fields into a WXMediaMessage sent through the OpenSDK.
 * Setters store per-share context (ad id, position, wenda data, source, extra JSON, action helper)
 * on the singleton until reset() clears it, and each content step publishes a WeixinShareEntry to
 * the static sLatestWeixinShareEntry. Local image files go out with a scaled thumbnail,
 * RedPacketShareModel objects are handed to WeChat's share activities by intent, and registration
 * failures are reported through MobClickCombiner together with a reflective signature check.
 */
package com.ss.android.article.base.feature.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.polaris.RedPacketShareModel;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.ShareHelper;
import com.ss.android.article.common.share.entry.WeixinShareEntry;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one share's state at a time: share* methods write the fields and sendWeixinShareReq reads
 * them back. Two shares must therefore not interleave on the same instance.
 */
public class WeixinShareHelper {
    public static final int IMAGE_QUALITY = 85;
    public static final int THUMB_MAX_WIDTH = 114;
    /**
     * 1,800,000 ms is 30 minutes; needCheckWeixinInstallation measures elapsed time against it.
     */
    public static final int MIN_CHECK_WEIXIN_INSTALL_INTERVAL = 1800000;          // weixin check interval
    /**
     * Byte limits, measured in the default charset, that getMsg applies to title and description
     * through getMaxLengthStr.
     */
    public static int MAX_TITLE_LENGTH = 500;
    public static int MAX_DESCRIPTION_LENGTH = 1000;
    public static int MAX_THUMB_IMAGE_SIZE = 32 * 1024;
    /**
     * 32 * 1024 = 32,768 bytes; shareImage scales its thumbnail bitmap down to about this size.
     */
    private static final int MAX_SIZE_THUMBNAIL_BYTE = 32 * 1024;
    private static final String TAG = "WeixinShareHelper";
    /**
     * The methods that open with a PatchProxy.isSupport check consult this redirect and can run a
     * Robust patch instead of their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards lazy creation of sInstance in getInstance.
     */
    private static final Object mLock = new Object();
    private static WeixinShareHelper sInstance;
    // weixin start
    private IWXAPI mWxApi;
    /**
     * Loaded by name in ensureWXApiImplComm to reach validateAppSignatureForPackage.
     */
    private static final String WX_API_IMPL_COMM = "com.tencent.mm.sdk.openapi.WXApiImplComm";
    /**
     * Result of that lookup; stays null until a load succeeds.
     */
    public static Class<?> sWXApiImplComm;
    private Context mContext;
    private AppData mAppData;
    // weixin end
    private long mAdid;
    private int mShareSource;
    private ItemActionHelper mActionHelper;
    /**
     * When false, non-session shares use the description as the message title too (see getMsg).
     * shareArticle sets it true; the update and entry paths set it false.
     */
    private boolean mIsWxTimeLineShowTitle;
    private String mTitle;
    private String mDescription;
    private String mShareUrl; //分享出去的连接
    private String mShareImageUrl; //分享图片的url
    /**
     * Holds a JSON object with a localUrl deep link; getMediaObject uses it as
     * WXAppExtendObject.extInfo for scene 0 when AppData enables the extend object.
     */
    private String mJsonString;
    private boolean mIsWenda;
    private int mDiggCount;
    private String mAnswerUserName;
    private int mPosition;
    private JSONObject mExtJsonObj;
    private boolean mPgcIsSelf;
    private boolean mIsVideo;
    /**
     * Zero means no check has happened yet, which makes the next needCheckWeixinInstallation call
     * return true.
     */
    private long lastCheckTime = 0; // 上次检查微信的毫秒数
    /**
     * Replaced by each article, update-item or entry share with the entry it just built.
     */
    public static WeixinShareEntry sLatestWeixinShareEntry;

    /**
     * Keeps only the application context, so the singleton does not retain the Activity or other
     * short-lived context it was created from.
     */
    private WeixinShareHelper(Context context) {
        mShareImageUrl = "";
        mAppData = AppData.inst();
        mIsWxTimeLineShowTitle = true;
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the singleton lazily under mLock. Only the first caller's context is used; context
     * arguments on later calls are ignored.
     */
    public static WeixinShareHelper getInstance(Context context) {
        // If a Robust patch is registered for this method, the patched version runs and returns
        // instead of the body below; the same pattern opens most methods here.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 39773, new Class[]{Context.class}, WeixinShareHelper.class)) {
            return (WeixinShareHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 39773, new Class[]{Context.class}, WeixinShareHelper.class);
        }

        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new WeixinShareHelper(context);
            }
        }
        return sInstance;
    }

    /**
     * 距离上次检查时间不足30分钟时不需要检查，同时更新上次检测时间
     *
     * @return 返回是否需要检测微信的安装情况
     */
    private boolean needCheckWeixinInstallation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39774, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39774, new Class[0], Boolean.TYPE);
        } else {
            // Inside the window only when a check has happened (nonzero) and fewer than 1,800,000
            // ms have passed. Example: last check at t, call at t+10 min returns false; a call at
            // t+31 min returns true.
            final boolean withinInterval = lastCheckTime != 0 && System.currentTimeMillis() - lastCheckTime < MIN_CHECK_WEIXIN_INSTALL_INTERVAL;

            if (withinInterval) {
                // The timestamp is refreshed even inside the window, so calls spaced less than 30
                // minutes apart keep returning false.
                lastCheckTime = System.currentTimeMillis();
                return false;
            }

            lastCheckTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * 执行分享的动作
     *
     * @param object 需要分享到微信的object
     * @param scene  分享的类型，一般来说包括分享到朋友和分享到朋友圈
     */
    public void shareWeixin(Object object, int scene) {
        if (PatchProxy.isSupport(new Object[]{object, scene}, this, changeQuickRedirect, false, 39775, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, scene}, this, changeQuickRedirect, false, 39775, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }

        // isWxInstalled runs first and may create mWxApi without registering it. isWxAvailable
        // then registers it on its first pass, because lastCheckTime is still zero.
        if (!isWxInstalled()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
            return;
        }

        if (!isWxAvailable()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
            return;
        }

        // A null object is rejected only after the installation and availability checks, so their
        // toasts and failure report can still fire for it.
        if (object == null || mWxApi == null || mAppData == null) {
            Logger.w(TAG, "share weixin init parameters is null");
            return;
        }

        // fetch share constants
        if (object instanceof Article) {
            // Each branch overwrites the title, description, URL, image URL and mJsonString fields
            // that sendWeixinShareReq reads next.
            shareArticle((Article) object, scene, mActionHelper);
        } else if (object instanceof UpdateItem) {
            shareUpdateItem((UpdateItem) object, scene);
        } else if (object instanceof EntryItem) {
            shareEntryItem((EntryItem) object, scene);
        }

        // Runs for any object type. An object matching none of the branches leaves the fields as
        // the previous share or reset() left them.
        sendWeixinShareReq(scene);
    }

    private void sendWeixinShareReq(int scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 39776, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 39776, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // start share to weixin
        try {
            // getMediaObject reads mJsonString or mShareUrl, and getMsg reads the title,
            // description and image fields, so the share* step must have run before this.
            WXMediaMessage.IMediaObject mediaObject = getMediaObject(scene);
            if (mediaObject == null) {
                return;
            }

            WXMediaMessage msg = getMsg(mediaObject, scene);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp serves as this request's transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;

            mWxApi.sendReq(req);
        } catch (IOException e) {
            Logger.w(TAG, "get message execption" + e.toString());
        }
    }

    private void shareEntryItem(EntryItem entryItem, int scene) {
        if (PatchProxy.isSupport(new Object[]{entryItem, scene}, this, changeQuickRedirect, false, 39777, new Class[]{EntryItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entryItem, scene}, this, changeQuickRedirect, false, 39777, new Class[]{EntryItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (entryItem == null) {
            Logger.w(TAG, "shareEntryItem entryItem is null");
            return;
        }

        // With this flag false, timeline shares put the formatted description in the title slot,
        // so the app-name title shows only in scene 0.
        mIsWxTimeLineShowTitle = false;
        mTitle = mContext.getString(R.string.app_name);
        String wechatTitle = entryItem.mName != null ? entryItem.mName : null;
        String wechatBrief = entryItem.mDescription != null ? entryItem.mDescription : null;
        String entryUrl = entryItem.mShareUrl != null ? entryItem.mShareUrl : null;
        // The format string, chosen by mPgcIsSelf from setPgcIsSelf, receives the entry name,
        // description and share URL in that order.
        mDescription = String.format(mPgcIsSelf ? mContext.getString(R.string.pgc_share_my_content_fmt) : mContext.getString(R.string.pgc_share_other_content_fmt),
                wechatTitle, wechatBrief, entryUrl);

        mShareUrl = entryItem.mShareUrl;
        mShareImageUrl = entryItem.mIconUrl;

        JSONObject extraJson = new JSONObject();
        try {
            // The deep link carries the entry id under both entry_id and media_id, plus gd_label.
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://media_account");
            urlBuilder.addParam("entry_id", entryItem.mId);
            urlBuilder.addParam("media_id", entryItem.mId);
            urlBuilder.addParam("gd_label", "weixin_app_message");
            extraJson.put("localUrl", urlBuilder.build());
        } catch (JSONException e) {
            if (Logger.debug()) {
                Logger.d(TAG, "entryItem exchange json err" + e.toString());
            }
        }

        // On JSONException the object stays empty and mJsonString becomes "{}".
        mJsonString = extraJson.toString();

        // The source is the literal 205 here, not mShareSource.
        final WeixinShareEntry weixinShareEntry = new WeixinShareEntry(
                205, scene);
        weixinShareEntry.pgcId = entryItem.mId;
        weixinShareEntry.extJsonObj = mExtJsonObj;
        sLatestWeixinShareEntry = weixinShareEntry;
    }

    /**
     * 进行UpdateItem的分享
     *
     * @param updateItem 进行分享类型的 item
     * @param scene      分享的场景
     */
    private void shareUpdateItem(UpdateItem updateItem, int scene) {
        if (PatchProxy.isSupport(new Object[]{updateItem, scene}, this, changeQuickRedirect, false, 39778, new Class[]{UpdateItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateItem, scene}, this, changeQuickRedirect, false, 39778, new Class[]{UpdateItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (updateItem == null) {
            Logger.w(TAG, "shareUpdateItem updateItem is null");
            return;
        }

        // Item types 200 and 201 get the app name as title and "user: content" as description with
        // source 204. All other types get the user name as title and the raw content with source
        // 203.
        if (updateItem.itemType != 200 && updateItem.itemType != 201) {
            mTitle = updateItem.user == null ? mContext.getString(R.string.app_name) : updateItem.user.name;
            mDescription = updateItem.content == null ? mContext.getString(R.string.app_name) : updateItem.content;
            mShareSource = 203;
        } else {
            mTitle = mContext.getString(R.string.app_name);
            String userName = updateItem.user == null ? mContext.getString(R.string.app_name) : updateItem.user.name;
            // Example: user name U and content C give "U: C". A null content gives only the app
            // name, and the user name is dropped.
            mDescription = updateItem.content == null ? mContext.getString(R.string.app_name) : userName + ": " + updateItem.content;
            mShareSource = 204;
        }
        mShareUrl = updateItem.shareUrl;
        mIsWxTimeLineShowTitle = false;

        ImageInfo imageInfo = null;
        // Preview image: the first thumbnail if any. Otherwise an ImageInfo built from the
        // author's avatar URL, which is null when there is no user.
        if (updateItem.thumbImageList != null && updateItem.thumbImageList.size() > 0) {
            imageInfo = updateItem.thumbImageList.get(0);
        }

        if (imageInfo == null) {
            imageInfo = new ImageInfo(updateItem.user != null ? updateItem.user.avatarUrl : null, null);
        }

        mShareImageUrl = ImageUtils.getUrlFromImageInfo(imageInfo);

        JSONObject extraJson = new JSONObject();
        try {
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://talk");
            urlBuilder.addParam("id", updateItem.id);
            urlBuilder.addParam("gd_label", "weixin_app_message");
            extraJson.put("localUrl", urlBuilder.build());
        } catch (JSONException e) {
            Logger.w(TAG, "updateItem exchange json err" + e.toString());
        }

        mJsonString = extraJson.toString();

        // The entry takes the source just chosen (203 or 204), which also overwrites any value
        // given to setShareSource.
        final WeixinShareEntry weixinShareEntry = new WeixinShareEntry(mShareSource, scene);
        weixinShareEntry.updateId = updateItem.id;
        weixinShareEntry.extJsonObj = mExtJsonObj;
        sLatestWeixinShareEntry = weixinShareEntry;
    }

    /**
     * 进行article 的分享动作
     *
     * @param article      进行分享的article
     * @param scene        分享的目标地方 Session： 聊天界面 Timeline：朋友圈  Favorite：微信收藏
     * @param actionHelper item的actionHelper,用于发送分享到朋友圈事件
     */
    private void shareArticle(Article article, int scene, ItemActionHelper actionHelper) {
        if (PatchProxy.isSupport(new Object[]{article, scene, actionHelper}, this, changeQuickRedirect, false, 39779, new Class[]{Article.class, Integer.TYPE, ItemActionHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, scene, actionHelper}, this, changeQuickRedirect, false, 39779, new Class[]{Article.class, Integer.TYPE, ItemActionHelper.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            Logger.w(TAG, "shareArticle article is null");
            return;
        }

        // mIsVideo is passed to ShareHelper later, when addImage looks up the cached preview
        // bytes.
        mIsVideo = !StringUtils.isEmpty(article.mVid) || article.hasVideo();
        mIsWxTimeLineShowTitle = true;
        mTitle = article.mTitle;
        // Wenda mode, turned on by setWendaData and cleared only by reset(), formats the title
        // with the answer user and digg count. Otherwise a PGC name is wrapped and prefixed: name
        // P and title T give "【P】T".
        if (mIsWenda) {
            mTitle = mContext.getString(R.string.wenda_share_title_format, mTitle, mAnswerUserName, mDiggCount);
        } else if (!StringUtils.isEmpty(article.mPgcName)) {
            mTitle = "【" + article.mPgcName + "】" + mTitle;
        }

        // Timeline shares get from=weixin_moments and action type 12; every other scene gets
        // from=weixin and action type 11.
        boolean isTimeline = scene == SendMessageToWX.Req.WXSceneTimeline;

        final String from = isTimeline ? "weixin_moments" : "weixin";
        // The third argument is true only when no positive ad id was set through setAdid.
        mShareUrl = article.getShareUrlWithFrom(from, from, (mAdid <= 0));
        mDescription = article.mAbstract;
        mShareImageUrl = getArticleShareImageUrl(article);

        JSONObject extraJson = new JSONObject();
        try {
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://detail");
            urlBuilder.addParam("groupid", article.mGroupId);
            urlBuilder.addParam("item_id", article.mItemId);
            urlBuilder.addParam("aggr_type", article.mAggrType);
            urlBuilder.addParam("gd_label", "weixin_app_message");
            extraJson.put("localUrl", urlBuilder.build());
        } catch (JSONException e) {
            Logger.w(TAG, "create Json execption" + e.toString());
        }

        mJsonString = extraJson.toString();

        int actionType = 0;

        if (isTimeline) {
            actionType = 12;
        } else {
            actionType = 11;
        }

        // The item action is sent before the request is built, so it goes out even if
        // sendWeixinShareReq later drops the share.
        if (actionHelper != null) {
            actionHelper.sendItemAction(actionType, article, mAdid);
        }

        // This timestamp is taken separately from the one on the request sent afterwards, so the
        // two transaction strings can differ by the elapsed milliseconds.
        String transaction = String.valueOf(System.currentTimeMillis());
        final WeixinShareEntry weixinShareEntry = new WeixinShareEntry(mShareSource, scene);
        // The entry keeps the undecorated article title, not the wenda or PGC form stored in
        // mTitle.
        weixinShareEntry.title = article.mTitle;
        weixinShareEntry.adId = mAdid;
        weixinShareEntry.position = mPosition;
        weixinShareEntry.groupId = article.mGroupId;
        weixinShareEntry.itemId = article.mItemId;
        weixinShareEntry.aggrType = article.mAggrType;
        weixinShareEntry.transaction = transaction;
        weixinShareEntry.extJsonObj = mExtJsonObj;

        if (mIsWenda) {
            weixinShareEntry.eventName = "answer_detail";
        }

        sLatestWeixinShareEntry = weixinShareEntry;
    }

    /**
     * Returns the first non-empty URL from the large image, then the middle image, then the first
     * list image. Example: a large image whose URL is empty plus a middle image with a URL yields
     * the middle one; all three absent yields null.
     */
    private String getArticleShareImageUrl(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 39780, new Class[]{Article.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 39780, new Class[]{Article.class}, String.class);
        }

        if (article == null) {
            return null;
        }

        String shareImageUrl = null;

        if (article.mLargeImage != null) {
            shareImageUrl = ImageUtils.getUrlFromImageInfo(article.mLargeImage);
        }

        if (StringUtils.isEmpty(shareImageUrl) && article.mMiddleImage != null) {
            shareImageUrl = ImageUtils.getUrlFromImageInfo(article.mMiddleImage);
        }

        if (StringUtils.isEmpty(shareImageUrl) && article.mImageInfoList != null && article.mImageInfoList.size() > 0) {
            shareImageUrl = ImageUtils.getUrlFromImageInfo(article.mImageInfoList.get(0));
        }

        return shareImageUrl;
    }

    /**
     * 获取微信可分享的消息
     *
     * @param mediaObject 分享媒体的object
     * @param scene       分享的场景，朋友圈或者朋友
     * @return 用于发送分享请求的WXMediaMessage
     * @throws IOException
     */
    private WXMediaMessage getMsg(WXMediaMessage.IMediaObject mediaObject, int scene) throws IOException {
        if (PatchProxy.isSupport(new Object[]{mediaObject, scene}, this, changeQuickRedirect, false, 39781, new Class[]{WXMediaMessage.IMediaObject.class, Integer.TYPE}, WXMediaMessage.class)) {
            return (WXMediaMessage) PatchProxy.accessDispatch(new Object[]{mediaObject, scene}, this, changeQuickRedirect, false, 39781, new Class[]{WXMediaMessage.IMediaObject.class, Integer.TYPE}, WXMediaMessage.class);
        }

        if (mediaObject == null) {
            Logger.w(TAG, "mediaObject is null");
            return null;
        }

        WXMediaMessage msg = new WXMediaMessage();

        // The thumbnail is attached first, and an IOException there aborts the whole message.
        addImage(msg);

        // Truncation counts bytes; an empty result then falls back to the app name below.
        final String validTitle = getMaxLengthStr(mTitle, MAX_TITLE_LENGTH);
        final String validDesc = getMaxLengthStr(mDescription, MAX_DESCRIPTION_LENGTH);

        msg.mediaObject = mediaObject;
        // 标题或描述为空时使用应用名
        String title = TextUtils.isEmpty(validTitle) ? mContext.getString(R.string.app_name) : validTitle;
        String description = TextUtils.isEmpty(validDesc) ? mContext.getString(R.string.app_name) : validDesc;
        // Scene 0 always uses the title. Any other scene uses it only when mIsWxTimeLineShowTitle
        // is true; otherwise the description fills both fields. Example: an update-item timeline
        // share shows the content as title and description.
        String timelineTitle = mIsWxTimeLineShowTitle ? title : description;
        msg.title = (scene == 0) ? title : timelineTitle;
        msg.description = description;

        return msg;
    }

    /**
     * 给WeixinMessage添加分享的预览图片
     *
     * @param msg 需要分享的微信Message
     * @throws IOException
     */
    private void addImage(WXMediaMessage msg) throws IOException {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 39782, new Class[]{WXMediaMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 39782, new Class[]{WXMediaMessage.class}, Void.TYPE);
            return;
        }

        if (msg == null) {
            Logger.w(TAG, "addImage msg is null");
            return;
        }

        // Looks up previously cached bytes for mShareImageUrl, passing mIsVideo along with it.
        byte[] bytes = ShareHelper.getCachedImageBytes(mShareImageUrl, mIsVideo);

        // On a cache miss, an event is logged with the image URL and the bundled share_icon
        // drawable is attached as the thumbnail instead.
        if (bytes == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("image_url", mShareImageUrl);
                MobClickCombiner.onEvent(mContext, "ImageUtils", "getCachedImageBytes", 0, 0, jsonObject);
            } catch (JSONException e) {
                //ignore
            }
            AppUtil.attachThumbToWXShare(mContext, msg, R.drawable.share_icon);
        } else {
            msg.thumbData = bytes;
        }

    }

    /**
     * 获取weixin需要分享的数据
     *
     * @param scene 分享的场景，默认是分享到朋友
     * @return 返回需要分享到weixin的数据
     */
    private WXMediaMessage.IMediaObject getMediaObject(int scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 39783, new Class[]{Integer.TYPE}, WXMediaMessage.IMediaObject.class)) {
            return (WXMediaMessage.IMediaObject) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 39783, new Class[]{Integer.TYPE}, WXMediaMessage.IMediaObject.class);
        }

        WXMediaMessage.IMediaObject mediaObject = null;
        // Scene 0 carries an app extension object with mJsonString when AppData enables it. Every
        // other scene, and scene 0 with it disabled, carries mShareUrl as a web page.
        if (scene == 0) {
            if (AppData.inst().getWeixinExtndObjectEnabled()) {
                mediaObject = new WXAppExtendObject();
                ((WXAppExtendObject) mediaObject).extInfo = mJsonString;
            } else {
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = mShareUrl;
            }
        } else {
            mediaObject = new WXWebpageObject();
            ((WXWebpageObject) mediaObject).webpageUrl = mShareUrl;
        }

        return mediaObject;
    }

    /**
     * 判断weixin是否可用，注册失败时上报签名校验结果
     *
     * @return 是否可用
     */
    public boolean isWxAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39784, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39784, new Class[0], Boolean.TYPE);
        }

        // Fast path: an existing API counts as available until the 30-minute interval asks for a
        // fresh registration. The interval is consulted only when mWxApi is non-null.
        if (mWxApi != null && !needCheckWeixinInstallation()) {
            return true;
        }

        final String wxAppId = mAppData.getWxAppId();
        boolean registerSuccessful = false;

        // With an empty app id no new API is created, and availability depends on whatever mWxApi
        // already holds.
        if (!StringUtils.isEmpty(wxAppId)) {
            long startTime = System.currentTimeMillis();
            try {
                // The third argument asks the SDK to check signatures. A false registerApp result
                // and any Throwable are treated alike, leaving mWxApi null.
                mWxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
                registerSuccessful = mWxApi.registerApp(wxAppId);
            } catch (Throwable e) {
                e.printStackTrace();
                mWxApi = null;
                registerSuccessful = false;
            }

            if (!registerSuccessful) {
                mWxApi = null;
            }

            // Logs how many milliseconds creation and registration took.
            Logger.d(TAG, "init Wx: " + (System.currentTimeMillis() - startTime));
        }

        boolean isAvailable = mWxApi != null;
        // Only failures are reported. The event carries the reflective signature result, the
        // registration result and the app id.
        if (!isAvailable) {
            String validateResult = validateAppSignature();
            JSONObject object = new JSONObject();
            try {
                object.put("validateAppSignatureResult", validateResult);
                object.put("registerResult", registerSuccessful);
                object.put("signatureHash", "failed_to_get_signature_hash");
                object.put("wxAppId", wxAppId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MobClickCombiner.onEvent(mContext, "weixin_share", "wei_share_check", 0, 0, object);
        }
        return isAvailable;
    }

    /**
     * 判断微信是否已安装
     *
     * @return 是否已安装
     */
    public boolean isWxInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39785, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39785, new Class[0], Boolean.TYPE);
        }
        // An existing API answers directly, whether or not it was ever registered.
        if (mWxApi != null) {
            return mWxApi.isWXAppInstalled();
        }

        boolean result = false;
        final String wxAppId = mAppData.getWxAppId();
        if (!StringUtils.isEmpty(wxAppId)) {
            // The API created here is not registered; isWxAvailable registers it when its interval
            // check next asks for one.
            mWxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
            result = mWxApi.isWXAppInstalled();
        }
        return result;
    }

    /**
     * ensure class exists in this version sdk
     */
    public static synchronized void ensureWXApiImplComm() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39786, new Class[0], Void.TYPE);
            return;
        }

        // A failed Class.forName leaves the field null, so a later call tries the lookup again.
        // The method is synchronized, so the lookups do not overlap.
        if (sWXApiImplComm != null) {
            return;
        }
        try {
            sWXApiImplComm = Class.forName(WX_API_IMPL_COMM);
        } catch (Throwable ignored) {
        }
    }

    private String validateAppSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39787, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39787, new Class[0], String.class);
        }
        ensureWXApiImplComm();
        // Each outcome is reported as a readable string rather than an exception.
        if (sWXApiImplComm == null) {
            return "cannot get WXApiImplComm class";
        }

        // Calls the static validateAppSignatureForPackage(Context, String, boolean) for WeChat's
        // package name. Any result that is not a Boolean, null included, falls to the last
        // message.
        Object result = ReflectUtils.invokeMethod(WeixinShareHelper.sWXApiImplComm,
                "validateAppSignatureForPackage",
                new Class<?>[]{Context.class, String.class, boolean.class},
                new Object[]{mContext, "com.tencent.mm", true}, new Object[0]);

        if (result instanceof Boolean) {
            boolean isAvailable = (boolean) result;
            return isAvailable ? "validateAppSignature success" : "validateAppSignature failure";
        } else {
            return "validateAppSignatureForPackage doesnot return boolean type";
        }
    }

    // setters

    public void setAdid(long adid) {
        this.mAdid = adid;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Turns on wenda mode for shareArticle; it stays on for later shares until reset().
     */
    public void setWendaData(String answerUserName, int diggCount) {
        mIsWenda = true;
        mAnswerUserName = answerUserName;
        mDiggCount = diggCount;
    }

    /**
     * shareArticle puts this value into its entry; shareUpdateItem overwrites it.
     */
    public void setShareSource(int mShareSource) {
        this.mShareSource = mShareSource;
    }

    public void setExtJsonObj(JSONObject extJsonObj) {
        this.mExtJsonObj = extJsonObj;
    }

    public void setActionHelper(ItemActionHelper mActionHelper) {
        this.mActionHelper = mActionHelper;
    }

    public void setPgcIsSelf(boolean pgcIsSelf) {
        this.mPgcIsSelf = pgcIsSelf;
    }

    /**
     * Clears per-share state between shares. mPosition and mWxApi are kept, and mAnswerUserName
     * becomes an empty string rather than null.
     */
    public void reset() {
        mAdid = 0;
        mShareSource = 0;
        mExtJsonObj = null;
        mActionHelper = null;
        mPgcIsSelf = false;
        mIsVideo = false;
        mIsWxTimeLineShowTitle = false;
        mTitle = null;
        mDescription = null;
        mShareUrl = null;
        mShareImageUrl = null;
        mJsonString = null;
        mIsWenda = false;
        mAnswerUserName = "";
        mDiggCount = 0;
    }

    /**
     * 返回最大长度的字符串，长度等于Byte 的长度
     *
     * @param text   分享的字符串
     * @param length 需要返回的字符串长度
     * @return 返回的最长的字符串
     */
    public static String getMaxLengthStr(String text, int length) {
        if (PatchProxy.isSupport(new Object[]{text, length}, null, changeQuickRedirect, true, 39788, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text, length}, null, changeQuickRedirect, true, 39788, new Class[]{String.class, Integer.TYPE}, String.class);
        }

        // Empty text or a non-positive limit yields "".
        String result = "";

        if (StringUtils.isEmpty(text) || length <= 0) {
            return result;
        }

        // Bytes are counted in the platform default charset (UTF-8 on Android), so a CJK character
        // counts as 3.
        int textLen = text.getBytes().length;
        if (textLen <= length) {
            result = text;
            return result;
        }

        int leftTextLen = text.length();
        int i;

        // Halves the character count until the prefix fits. Example: 1,200 ASCII characters with
        // limit 500 go 1,200 → 600 (600 bytes, too long) → 300 (fits).
        for (i = leftTextLen; textLen > length; i = leftTextLen) {
            leftTextLen = i / 2;
            textLen = text.substring(0, leftTextLen).getBytes().length;
        }

        // Then scans upward from the fitting prefix to just under twice its length and stops at
        // the first prefix that is too long. Continuing the example, i runs from 300 and breaks at
        // 501.
        final int mid = leftTextLen * 2;
        for (i = leftTextLen; i < mid; i++) {
            if (text.substring(0, i).getBytes().length > length) {
                break;
            }
        }
        // i - 1 is the longest fitting prefix, 500 characters in the example. If nothing in the
        // range overflowed, i ends at mid and the result has mid - 1 characters. Math.max keeps
        // the index at 0 when even one character is too long: two CJK characters with limit 2
        // shrink to prefix length 0 and give "".
        result = text.substring(0, Math.max(i - 1, 0));
        return result;
    }

    /**
     * Shares a local image file as a WXImageObject. It reads none of the share fields, and maps
     * scene 0 to WXSceneSession and every other value to WXSceneTimeline.
     */
    public void shareImage(String localImagePath, int scene) {

        if (PatchProxy.isSupport(new Object[]{localImagePath, scene}, this, changeQuickRedirect, false, 39789, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localImagePath, scene}, this, changeQuickRedirect, false, 39789, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }

        if (!isWxInstalled()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
            return;
        }

        if (!isWxAvailable()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
            return;
        }

        if (TextUtils.isEmpty(localImagePath) || mWxApi == null || mAppData == null) {
            Logger.w(TAG, "share weixin init parameters is null");
            return;
        }

        // A missing file is reported to the user by toast and nothing is sent.
        if (!new File(localImagePath).exists()) {
            Toast.makeText(mContext, "图片不存在", Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        // The SDK receives the file path; the bitmap decoded below only feeds the thumbnail.
        imageObject.setImagePath(localImagePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap src = BitmapFactory.decodeFile(localImagePath);
        if (src != null) {
            // Scaling both sides by sqrt(bytes / 32,768) brings the pixel count near the limit.
            // Example: 1000×800 at 4 bytes per pixel is 3,200,000 bytes, so ratio ≈ 9.88 and the
            // thumb is 101×80, which is 32,320 bytes.
            int srcByteCount = src.getByteCount();
            if (srcByteCount > MAX_SIZE_THUMBNAIL_BYTE) {
                double ratio = Math.sqrt((srcByteCount * 1.0) / MAX_SIZE_THUMBNAIL_BYTE);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(src, (int) (src.getWidth() / ratio), (int) (src.getHeight() / ratio), true);
                msg.setThumbImage(thumbBmp);
            } else {
                msg.setThumbImage(src);
            }
            // The thumbnail is set before src is recycled, since a recycled bitmap can no longer
            // be read. A file that fails to decode is sent without a thumbnail.
            src.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }

    /**
     * 通过系统分享 Intent 分享到微信
     *
     * @param object 需要分享的object
     * @param scene  分享的场景，0 为朋友，1 为朋友圈
     */
    public void shareWeixinBySystem(Object object, int scene) {
        if (PatchProxy.isSupport(new Object[]{object, scene}, this, changeQuickRedirect, false, 39790, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, scene}, this, changeQuickRedirect, false, 39790, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }

        if (!isWxInstalled()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
            return;
        }

        if (!isWxAvailable()) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_weixin_not_available);
            return;
        }

        if (object == null || mWxApi == null || mAppData == null) {
            Logger.w(TAG, "share weixin init parameters is null");
            return;
        }

        // Only RedPacketShareModel is handled, yet the SDK installation and availability checks
        // above still gate this intent-based share.
        if (object instanceof RedPacketShareModel) {
            shareRedPacketShareModelBySystem((RedPacketShareModel) object, scene);
        }
    }

    /**
     * Builds an explicit ACTION_SEND intent to one of WeChat's share activities and starts it from
     * the application context.
     */
    private void shareRedPacketShareModelBySystem(RedPacketShareModel shareModel, int scene) {
        if (PatchProxy.isSupport(new Object[]{shareModel, scene}, this, changeQuickRedirect, false, 39791, new Class[]{RedPacketShareModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareModel, scene}, this, changeQuickRedirect, false, 39791, new Class[]{RedPacketShareModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (shareModel == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            // Scene 0 targets the chat share activity; every other scene targets the timeline one.
            String weixinTargetActivity = scene == 0 ? "com.tencent.mm.ui.tools.ShareImgUI": "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            intent.setComponent(new ComponentName("com.tencent.mm", weixinTargetActivity));
            intent.setAction(android.content.Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context, not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Types: 1 sends landingUrl as text, 2 sends the local image, 3 sends the image plus
            // text under "Kdescription", and 4 sends text alone.
            if (scene == 0) {
                if (shareModel.type == 1) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareModel.landingUrl);
                } else if (shareModel.type == 2) {
                    intent.setType("image/*");
                    // If the image file is missing, the intent keeps its image type but carries no
                    // stream.
                    File file = new File(shareModel.localShareImageUrl);
                    if (file.exists()) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                } else if (shareModel.type == 3) {
                    intent.setType("image/*");
                    intent.putExtra("Kdescription", shareModel.text != null ? shareModel.text : "");
                    File file = new File(shareModel.localShareImageUrl);
                    if (file.exists()) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                } else if (shareModel.type == 4) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareModel.text);
                }
            } else if (scene == 1) {
                // Scene 1 repeats the same mapping. Any other scene starts the intent with no type
                // or content.
                if (shareModel.type == 1) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareModel.landingUrl);
                } else if (shareModel.type == 2) {
                    intent.setType("image/*");
                    File file = new File(shareModel.localShareImageUrl);
                    if (file.exists()) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                } else if (shareModel.type == 3) {
                    intent.setType("image/*");
                    intent.putExtra("Kdescription", shareModel.text != null ? shareModel.text : "");
                    File file = new File(shareModel.localShareImageUrl);
                    if (file.exists()) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                } else if (shareModel.type == 4) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareModel.text);
                }
            }

            mContext.startActivity(intent);
        } catch (Throwable throwable) {
            // Failures such as a missing target activity are routed to ExceptionMonitor instead of
            // crashing the caller.
            ExceptionMonitor.ensureNotReachHere(throwable);
        }
    }

    /**
     * Maps scene 0 to "share_weixin" and every other scene to "share_weixin_moments".
     */
    public static String getWeiXinShareLabel(int scene) {
        return scene == 0 ? "share_weixin" : "share_weixin_moments";
    }
}
