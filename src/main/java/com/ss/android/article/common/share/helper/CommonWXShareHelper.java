/*
 * Shares content beans to Weixin chat or moments through one process-wide helper. doAction records
 * the scene, registers on the message bus and calls shareWeixin, which checks the context, the
 * hook and Weixin availability, then picks a bean-specific method by interface type. Article,
 * essay, entry, update and forum-item beans fill the instance's title, description, URL, image and
 * JSON fields, and startShare builds the share from them; the other bean types pass their values
 * straight to a ShareActionBuilder. The singleton keeps those fields between shares until reset()
 * clears them, and afterShare unregisters from the bus once a share result event arrives.
 */
package com.ss.android.article.common.share.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.abs.AbsShareHelper;
import com.ss.android.article.common.share.event.ShareResultEvent;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareChatInfoBean;
import com.ss.android.article.common.share.interf.IShareConcernBean;
import com.ss.android.article.common.share.interf.IShareDataBean;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.IShareFourmBean;
import com.ss.android.article.common.share.interf.IShareFourmItemBean;
import com.ss.android.article.common.share.interf.ISharePostBean;
import com.ss.android.article.common.share.interf.IShareShortVideoBean;
import com.ss.android.article.common.share.interf.IShareUpdateItemBean;
import com.ss.android.article.common.share.utils.ShareUtils;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.helper.ShareActionBuilder;
import com.ss.android.article.share.helper.WXShareHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.SpipeItem;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own fields, this class reads and writes fields inherited from AbsShareHelper: entry,
 * mIsWenda, mAdid, mShareSource, mExtJsonObj and mPosition.
 */
public class CommonWXShareHelper extends AbsShareHelper<IShareDataBean> {
    private static final String TAG = "WeixinShareHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held only while sInstance is created; the later hook and scene writes in getInstance happen
     * outside this lock.
     */
    private static final Object mLock = new Object();
    /**
     * The one shared helper. Every share reuses its fields, so values from one share stay in place
     * for the next one unless they are overwritten or reset() clears them.
     */
    private static CommonWXShareHelper sInstance;
    private String mAnswerUserName;
    /**
     * Provides the extended-object flag used for WXShareHelper and the builders. shareWeixin
     * refuses to share while it is null.
     */
    private IShareDataHook mAppData;
    private ItemActionHelper mActionHelper;
    /**
     * Only shareArticle and reset() assign this. Other bean types that go through startShare reuse
     * whatever value was left behind.
     */
    private boolean mIsVideo;
    private boolean mIsWxTimeLineShowTitle;
    private String mTitle;
    private String mDescription;
    private String mShareUrl;
    /**
     * Starts as an empty string, but reset() sets it to null. shareEssay never assigns it, so an
     * essay share sends the previous value.
     */
    private String mShareImageUrl = "";
    /**
     * JSON text holding a "localUrl" deep link, which startShare passes as the builder's extra
     * string. It becomes "{}" when building the link throws.
     */
    private String mJsonString;
    private boolean mPgcIsSelf;
    private int mDiggCount;
    private Context mContext;
    /**
     * Share target. 0 selects ShareAction.wx, and the share methods treat other values as moments
     * or timeline. doAction and the three-argument getInstance overwrite it.
     */
    private int scene = 0;
    /**
     * Held weakly so the singleton does not keep the activity alive. afterShare may therefore
     * receive null from get().
     */
    private WeakReference<Activity> mCurActivity;

    private CommonWXShareHelper(Context context) {
        this.mIsWxTimeLineShowTitle = true;
        // Stores the application context instead of the caller's, so a long-lived singleton never
        // retains an activity.
        this.mContext = context.getApplicationContext();

        // When the given context belongs to another package, use the global app context instead.
        if (AbsApplication.getAppContext() != null
                && !TextUtils.equals(context.getPackageName(),
                AbsApplication.getAppContext().getPackageName())) {
            this.mContext = AbsApplication.getAppContext();
        }

    }

    public static CommonWXShareHelper getInstance(Context context, IShareDataHook appData, int scene) {
        // When PatchProxy.isSupport reports a replacement for this method, the call is forwarded
        // through accessDispatch and the body below is skipped. Every method in this class that
        // starts this way follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{context, appData, new Integer(scene)}, null, changeQuickRedirect, true, 43059, new Class[]{Context.class, IShareDataHook.class, Integer.TYPE}, CommonWXShareHelper.class)) {
            return (CommonWXShareHelper) PatchProxy.accessDispatch(new Object[]{context, appData, new Integer(scene)}, null, changeQuickRedirect, true, 43059, new Class[]{Context.class, IShareDataHook.class, Integer.TYPE}, CommonWXShareHelper.class);
        }
        synchronized (mLock) {
            // Created lazily on first use. Only the first caller's context is ever used; later
            // contexts are ignored.
            if (sInstance == null) {
                sInstance = new CommonWXShareHelper(context);
            }
        }
        // A null hook keeps the previously stored one, so a caller can pass null to reuse an
        // earlier caller's hook.
        if (null != appData) {
            sInstance.mAppData = appData;
        }
        // Unlike the two-argument overload, this one always replaces the scene, even for an
        // existing instance.
        sInstance.scene = scene;
        return sInstance;
    }

    /**
     * Leaves the scene as it was, so a value set by an earlier call or by doAction carries over.
     */
    public static CommonWXShareHelper getInstance(Context context, IShareDataHook appData) {
        if (PatchProxy.isSupport(new Object[]{context, appData}, null, changeQuickRedirect, true, 43060, new Class[]{Context.class, IShareDataHook.class}, CommonWXShareHelper.class)) {
            return (CommonWXShareHelper) PatchProxy.accessDispatch(new Object[]{context, appData}, null, changeQuickRedirect, true, 43060, new Class[]{Context.class, IShareDataHook.class}, CommonWXShareHelper.class);
        }
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new CommonWXShareHelper(context);
            }
        }
        if (null != appData) {
            sInstance.mAppData = appData;
        }
        return sInstance;
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43061, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43061, new Class[0], Boolean.TYPE);
        } else {
            return isWxAvailable();
        }
    }

    private boolean shareWeixin(IShareDataBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43062, new Class[]{IShareDataBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43062, new Class[]{IShareDataBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        // Fails fast without any message when no hook has been supplied yet.
        if (null == mContext || null == mAppData) {
            return false;
        }
        if (!isWxAvailable()) {
            // Shows the not-installed toast before returning false, so callers need not report
            // this case themselves.
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                    R.string.toast_weixin_not_install);
            return false;
        }

        boolean success = false;
        // The first matching interface wins. A bean implementing several of them, for example both
        // article and essay, is shared as the earliest one in this chain, and a bean matching none
        // gives false.
        if (shareData instanceof IShareArticleBean) {
            success = shareArticle((IShareArticleBean) shareData, which, mActionHelper);
        } else if (shareData instanceof IShareFourmItemBean) {
            success = shareForumItem((IShareFourmItemBean) shareData, which);
        } else if (shareData instanceof IShareUpdateItemBean) {
            success = shareUpdateItem((IShareUpdateItemBean) shareData, which);
        } else if (shareData instanceof IShareEntryItemBean) {
            success = shareEntryItem((IShareEntryItemBean) shareData, which);
        } else if (shareData instanceof IShareEssayBean) {
            success = shareEssay((IShareEssayBean) shareData, which, mActionHelper);
        } else if (shareData instanceof ISharePostBean) {
            success = sharePost((ISharePostBean) shareData, which);
        } else if (shareData instanceof IShareChatInfoBean) {
            success = shareChatInfo((IShareChatInfoBean) shareData, which);
        } else if (shareData instanceof IShareConcernBean) {
            success = shareConcern((IShareConcernBean) shareData, which);
        } else if (shareData instanceof IShareFourmBean) {
            success = shareForum((IShareFourmBean) shareData, which);
        } else if (shareData instanceof IShareShortVideoBean) {
            success = shareShortVideo((IShareShortVideoBean) shareData, which);
        }

        return success;
    }

    private boolean shareShortVideo(IShareShortVideoBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43063, new Class[]{IShareShortVideoBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43063, new Class[]{IShareShortVideoBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        // Takes values directly from the bean and never touches the instance fields that
        // startShare reads.
        AbsApplication appCtx = AbsApplication.getInst();
        String mediaShareUrl = shareData.getMediaShareUrl(appCtx, "");
        String imageUrl = shareData.getMediaImageUrl();

        String title = shareData.getFinalTitle(appCtx, which);
        // An empty title falls back to the app name; the description has no fallback.
        if (StringUtils.isEmpty(title)) {
            title = mContext.getString(R.string.app_name);
        }
        String desc = shareData.getFinalDesc(appCtx, which);
        // Clears the shared result-log entry so that a record set by an earlier article share is
        // not reused for this one.
        WXShareHelper.iwxResLog = null;
        entry = null;
        // which 0 sends a chat share with the title; any other value sends a timeline share with
        // the description used as the title too.
        return new ShareActionBuilder(mContext, false)
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withText(desc)
                .withTitle(which == 0 ? title : desc)
                .withTargetUrl(mediaShareUrl)
                .withMedia(new ShareImageBean(imageUrl, false))
                .share();
    }

    private boolean shareForum(IShareFourmBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43064, new Class[]{IShareFourmBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43064, new Class[]{IShareFourmBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        String shareUrl = shareData.getShareUrl();
        String title = shareData.getShareTitle();

        // Same fallback as for short videos: an empty forum title becomes the app name.
        if (StringUtils.isEmpty(title)) {
            title = mContext.getString(R.string.app_name);
        }

        String desc = shareData.getShareContent();
        String mediaUrl = shareData.getAvatarUrl();
        WXShareHelper.iwxResLog = null;
        entry = null;
        return new ShareActionBuilder(mContext, false)
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withText(desc)
                .withTitle(which == 0 ? title : desc)
                .withTargetUrl(shareUrl)
                .withMedia(new ShareImageBean(mediaUrl, false))
                .share();
    }

    private boolean shareConcern(IShareConcernBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43065, new Class[]{IShareConcernBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43065, new Class[]{IShareConcernBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        String shareUrl = shareData.getShareUrl();

        String title = ShareUtils.getForwardTitle(mContext, shareData);


        String desc = ShareUtils.getForwardContent(mContext, shareData);

        String mediaUrl = ShareUtils.getForwardImageUrl(shareData);

        // Records the result entry for this concern before sharing. The builder below passes false
        // for the extended-object flag, unlike the chat-info and post paths.
        setConcernRespEntry(shareData, which);

        return new ShareActionBuilder(mContext, false)
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withText(desc)
                .withTitle(which == 0 ? title : desc)
                .withTargetUrl(shareUrl)
                .withMedia(new ShareImageBean(mediaUrl, false))
                .share();
    }

    private boolean shareChatInfo(IShareChatInfoBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43066, new Class[]{IShareChatInfoBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43066, new Class[]{IShareChatInfoBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        String shareUrl = shareData.getUrl();

        String title = shareData.getTitle();

        // For moments (which == 1) the title doubles as the description; otherwise the bean's
        // summary is used.
        String desc = which == 1 ? title : shareData.getSummary();

        String mediaUrl = shareData.getImage();

        // which == 1 tags the URL as "weixin_moments"; every other value, including 0, tags it as
        // "weixin".
        shareUrl = which == 1 ? ShareUtils.getShareUrlWithFrom(shareUrl, "weixin_moments", "weixin_moments") : ShareUtils.getShareUrlWithFrom(shareUrl, "weixin", "weixin");

        setLiveChatRespEntry(shareData, which);

        // The title is sent unchanged for both targets, unlike most other methods here, which swap
        // in the description for the timeline.
        return new ShareActionBuilder(mContext, mAppData.getWeixinExtndObjectEnabled())
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withText(desc)
                .withTitle(title)
                .withTargetUrl(shareUrl)
                .withMedia(new ShareImageBean(mediaUrl, false))
                .share();
    }

    private boolean sharePost(ISharePostBean shareData, int which) {
        if (PatchProxy.isSupport(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43067, new Class[]{ISharePostBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareData, new Integer(which)}, this, changeQuickRedirect, false, 43067, new Class[]{ISharePostBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        JSONObject jsonObject = new JSONObject();

        if (shareData != null) {
            try {
                jsonObject.put("source", shareData.getId());
            } catch (JSONException e) {
                // ignored
            }
        }

        String shareUrl = shareData.getShareUrl();

        String title = ShareUtils.getForwardTitle(mContext, shareData);

        String desc = ShareUtils.getForwardContent(shareData);

        String mediaUrl = ShareUtils.getForwardImageUrl(shareData);

        setPostRespEntry(shareData, which);

        // The mapping is the reverse of shareChatInfo's test: only 0 means "weixin", and any other
        // value means "weixin_moments".
        shareUrl = which == 0 ? ShareUtils.getShareUrlWithFrom(shareUrl, "weixin", "weixin") : ShareUtils.getShareUrlWithFrom(shareUrl, "weixin_moments", "weixin_moments");

        return new ShareActionBuilder(mContext, mAppData.getWeixinExtndObjectEnabled())
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withText(desc)
                .withTitle(which == 0 ? title : desc)
                .withTargetUrl(shareUrl)
                .withMedia(new ShareImageBean(mediaUrl, false))
                .share();
    }

    /**
     * Reads the fields that the calling share method has just filled. It must run after them, or
     * it sends whatever values were left from an earlier share.
     */
    private boolean startShare(int which) {
        if (PatchProxy.isSupport(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 43068, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 43068, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        WXShareHelper wxShareHelper = WXShareHelper.getInstance(mContext, mAppData.getWeixinExtndObjectEnabled());
        // Configures the shared WXShareHelper before building, so its title-display and scene
        // settings apply to this share.
        wxShareHelper.setIsWxTimeLineShowTitle(mIsWxTimeLineShowTitle); // 要不要显示title
        // Only which == 1 sets the timeline scene here, while the builder action below treats
        // every non-zero value as timeline.
        wxShareHelper.setShareScene(which == 1);

        return new ShareActionBuilder(mContext, mAppData.getWeixinExtndObjectEnabled())
                .setShareAction(which == 0 ? ShareAction.wx : ShareAction.wxtimeline)
                .withExtraString(mJsonString)
                .withTargetUrl(mShareUrl)
                .withText(mDescription)
                .withTitle(mTitle)
                .withMedia(new ShareImageBean(mShareImageUrl, mIsVideo))
                .share();
    }

    private boolean shareEssay(IShareEssayBean essay, int which, ItemActionHelper actionHelper) {
        if (PatchProxy.isSupport(new Object[]{essay, new Integer(which), actionHelper}, this, changeQuickRedirect, false, 43069, new Class[]{IShareEssayBean.class, Integer.TYPE, ItemActionHelper.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{essay, new Integer(which), actionHelper}, this, changeQuickRedirect, false, 43069, new Class[]{IShareEssayBean.class, Integer.TYPE, ItemActionHelper.class}, Boolean.TYPE);
        }
        if (essay == null) {
            Logger.w(TAG, "shareEssay essay is null");
            return false;
        }
        // Essays never show a title on the timeline; the title is always the app name and the body
        // is the essay content.
        mIsWxTimeLineShowTitle = false;
        mTitle = mContext.getString(R.string.app_name);
        mDescription = essay.getContent();
        boolean isWeixinMonments = (which == 1);
        String gdExtJsonKey = isWeixinMonments ? "weixin_moments" : "weixin";
        // The same key is passed twice, for example "weixin_moments" for both arguments when which
        // == 1.
        mShareUrl = essay.getShareUrlWithFrom(gdExtJsonKey, gdExtJsonKey);
        JSONObject jsonObject = new JSONObject();
        try {
            // The deep link carries the essay's group id and a fixed gd_label, and it is what ends
            // up in mJsonString.
            String url = new UrlBuilder("sslocal://essay_detail").addParam("groupid",
                    essay.getGroupID()).addParam("gd_label", "weixin_app_message").build();
            jsonObject.put("localUrl", url);
        } catch (JSONException e) {
            Logger.d(TAG, "essay exchange json err" + e.toString());
        }
        mJsonString = jsonObject.toString();

        // The item action is reported only when a helper was set through setActionHelper and the
        // essay is also a SpipeItem; otherwise nothing is sent.
        if (actionHelper != null) {
            if (essay instanceof SpipeItem) {
                // Action code 12 is used for moments and 11 for every other value of which.
                actionHelper.sendItemAction(isWeixinMonments?12:11, ((SpipeItem) essay));
            }
        }

        setEssayRespEntry(essay, which);
        return startShare(which);
    }

    private boolean shareEntryItem(IShareEntryItemBean entryItem, int which) {
        if (PatchProxy.isSupport(new Object[]{entryItem, new Integer(which)}, this, changeQuickRedirect, false, 43070, new Class[]{IShareEntryItemBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entryItem, new Integer(which)}, this, changeQuickRedirect, false, 43070, new Class[]{IShareEntryItemBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        if (entryItem == null) {
            Logger.w(TAG, "shareEntryItem entryItem is null");
            return false;
        }
        mIsWxTimeLineShowTitle = false;
        mTitle = mContext.getString(R.string.app_name);
        // Compares the account's own media id with the entry id to decide which description
        // template applies.
        mPgcIsSelf = SpipeData.instance().getPgcMediaId() == entryItem.getId() ? true : false;
        String entryName = null != entryItem.getName() ? entryItem.getName() : null;
        String entryDesc = null != entryItem.getDescription() ? entryItem.getDescription() : null;
        String entryUrl = null != entryItem.getShareUrl() ? entryItem.getShareUrl() : null;
        // Both templates receive name, description and share URL in that order. Any of them may be
        // null and is then formatted as the text "null".
        if (mPgcIsSelf) {
            mDescription = String.format(mContext.getString(R.string.pgc_share_my_content_fmt), entryName, entryDesc, entryUrl);
        } else {
            mDescription = String.format(mContext.getString(R.string.pgc_share_other_content_fmt), entryName, entryDesc, entryUrl);
        }
        mShareUrl = entryItem.getShareUrl();
        mShareImageUrl = entryItem.getIconUrl();

        JSONObject jsonObject = new JSONObject();
        try {
            // The entry id is sent as both entry_id and media_id in the deep link.
            String url = new UrlBuilder("sslocal://media_account")
                    .addParam("entry_id", entryItem.getId()).
                            addParam("media_id", entryItem.getId()).
                            addParam("gd_label", "weixin_app_message").build();
            jsonObject.put("localUrl", url);
        } catch (JSONException e) {
            if (Logger.debug()) {
                Logger.d(TAG, "entryItem exchange json err" + e.toString());
            }
        }
        mJsonString = jsonObject.toString();
        setEntryItemRespEntry(entryItem, which);
        return startShare(which);
    }

    private boolean shareUpdateItem(IShareUpdateItemBean updateItem, int which) {
        if (PatchProxy.isSupport(new Object[]{updateItem, new Integer(which)}, this, changeQuickRedirect, false, 43071, new Class[]{IShareUpdateItemBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{updateItem, new Integer(which)}, this, changeQuickRedirect, false, 43071, new Class[]{IShareUpdateItemBean.class, Integer.TYPE}, Boolean.TYPE);
        }

        if (updateItem == null) {
            Logger.w(TAG, "shareUpdateItem updateItem is null");
            return false;
        }
        // Item types 200 and 201 keep the app name as the title and prefix the content with the
        // user name. For example, user "u" with content "hi" gives the description "u: hi"; any
        // other type uses the user name as the title.
        if (updateItem.getItemType() == 200 || updateItem.getItemType() == 201) {
            mTitle = mContext.getString(R.string.app_name);
            String userName = null != updateItem.getUserName() ? updateItem.getUserName() : mContext.getString(R.string.app_name);
            // A missing content falls back to the app name alone, without the user-name prefix.
            mDescription = null != updateItem.getContent() ? userName + ": " + updateItem.getContent() : mContext.getString(R.string.app_name);
            // Both branches set the same share source, so the item type only changes the title and
            // the description.
            mShareSource = 203;
        } else {
            mTitle = null != updateItem.getUserName() ? updateItem.getUserName() : mContext.getString(R.string.app_name);
            mDescription = null != updateItem.getContent() ? updateItem.getContent() : mContext.getString(R.string.app_name);
            mShareSource = 203;
        }
        mShareUrl = updateItem.getShareUrl();
        mIsWxTimeLineShowTitle = false;
        ImageInfo imageInfo = null;
        // The first thumbnail is preferred. If there is none, an ImageInfo is built from the user
        // avatar, which may itself be null.
        if (updateItem.getThumbnailList() != null && updateItem.getThumbnailList().size() > 0) {
            imageInfo = updateItem.getThumbnailList().get(0);
        }
        if (imageInfo == null) {
            String avatar = null != updateItem.getUserAvatar() ? updateItem.getUserAvatar() : null;
            imageInfo = new ImageInfo(avatar, null);
        }
        mShareImageUrl = ShareUtils.getUrlFromImageInfo(imageInfo);

        JSONObject jsonObject = new JSONObject();
        try {
            String url = new UrlBuilder("sslocal://talk").addParam("id",
                    updateItem.getId()).addParam("gd_label", "weixin_app_message").build();
            jsonObject.put("localUrl", url);
        } catch (JSONException e) {
            Logger.w(TAG, "updateItem exchange json err" + e.toString());
        }
        mJsonString = jsonObject.toString();
        setUpdateRespEntry(updateItem, which);

        return startShare(which);
    }

    private boolean shareForumItem(IShareFourmItemBean forumItem, int which) {
        if (PatchProxy.isSupport(new Object[]{forumItem, new Integer(which)}, this, changeQuickRedirect, false, 43072, new Class[]{IShareFourmItemBean.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{forumItem, new Integer(which)}, this, changeQuickRedirect, false, 43072, new Class[]{IShareFourmItemBean.class, Integer.TYPE}, Boolean.TYPE);
        }
        if (forumItem == null) {
            Logger.w(TAG, "shareForum forumItem is null");
            return false;
        }
        mIsWxTimeLineShowTitle = false;
        // An empty name gives the app name. The next lines then replace the title with the share
        // content when which == 1.
        mTitle = StringUtils.isEmpty(forumItem.getName()) ? mContext.getString(R.string.app_name) : forumItem.getName();
        mDescription = forumItem.getShareContent();
        mTitle = which == 1 ? mDescription : mTitle;
        mShareUrl = forumItem.getShareUrl();
        mShareImageUrl = forumItem.getAvatarUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = new UrlBuilder("sslocal://forum").addParam("id", forumItem.getId()).addParam("gd_label", "weixin_app_message").build();
            jsonObject.put("localUrl", url);
        } catch (Throwable e) {
            Logger.w(TAG, "forum exchange json err " + e);
        }
        mJsonString = jsonObject.toString();

        setForumRespEntry(forumItem, which);
        return startShare(which);
    }

    private boolean shareArticle(IShareArticleBean article, int which, ItemActionHelper actionHelper) {
        if (PatchProxy.isSupport(new Object[]{article, new Integer(which), actionHelper}, this, changeQuickRedirect, false, 43073, new Class[]{IShareArticleBean.class, Integer.TYPE, ItemActionHelper.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{article, new Integer(which), actionHelper}, this, changeQuickRedirect, false, 43073, new Class[]{IShareArticleBean.class, Integer.TYPE, ItemActionHelper.class}, Boolean.TYPE);
        }
        if (article == null) {
            Logger.w(TAG, "shareArticle article is null");
            return false;
        }
        // The share counts as video if the bean has a non-empty video id or reports a video.
        // startShare passes this flag into ShareImageBean.
        mIsVideo = !StringUtils.isEmpty(article.getMVid()) || article.hasVideo() ? true : false;
        mIsWxTimeLineShowTitle = true;
        mTitle = article.getTitle();
        // mIsWenda stays true from setWendaData until reset(), so the answer title format is used
        // for every article shared in between.
        if (mIsWenda) {
            mTitle = mContext.getString(R.string.wenda_share_title_format, mTitle, mAnswerUserName, mDiggCount);
        } else if (!StringUtils.isEmpty(article.getPgcName())) {
            // A non-empty PGC name is prepended in corner brackets, for example "X" and "T" give
            // "【X】T".
            mTitle = "【" + article.getPgcName() + "】" + mTitle;
        }

        String gdExtJsonKey = (which == 1) ? "weixin_moments" : "weixin";
        // The last argument is true only when no ad id is set (mAdid <= 0).
        mShareUrl = article.getShareUrlWithFrom(gdExtJsonKey, gdExtJsonKey, (mAdid <= 0));
        mDescription = article.getAbstract();
        mShareImageUrl = getArticleShareImageUrl(article);
        JSONObject jsonObject = new JSONObject();
        try {
            String url = new UrlBuilder("sslocal://detail")
                    .addParam("groupid", article.getGroupId())
                    .addParam("item_id", article.getItemId())
                    .addParam("aggr_type", article.getAggrType())
                    .addParam("gd_label", "weixin_app_message")
                    .build();
            jsonObject.put("localUrl", url);
        } catch (JSONException e) {
            Logger.w(TAG, "create Json execption" + e.toString());
        }
        mJsonString = jsonObject.toString();

        boolean isWeixinMoments = (which == 1);
        // Uses the same 12/11 codes as essays, and also passes the ad id along with the action.
        int sharePosition = isWeixinMoments ? 12 : 11;
        if (actionHelper != null) {
            if (article instanceof SpipeItem) {
                actionHelper.sendItemAction(sharePosition, ((SpipeItem)article), mAdid);
            }
        }

        // setArticleRespEntry fills entry before it is used. For answers, its event name is
        // replaced by the article's own answer event name.
        setArticleRespEntry(article, which);
        if (mIsWenda) {
            entry.eventName = article.getWendaEventName();
        }
        // Unlike the other paths, which clear this log or leave it alone, article shares publish
        // their entry so WXShareHelper can read it.
        WXShareHelper.iwxResLog = entry;
        return startShare(which);
    }

    private String getArticleShareImageUrl(IShareArticleBean article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 43074, new Class[]{IShareArticleBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 43074, new Class[]{IShareArticleBean.class}, String.class);
        }
        if (null == article) {
            return null;
        }
        String imgUrl = null;
        // Tries the large image, then the middle image, then the first image in the list. The
        // result is null when none of them yields a URL.
        if (article.getLargeImage() != null) {
            imgUrl = ShareUtils.getUrlFromImageInfo(article.getLargeImage());
        }
        if (StringUtils.isEmpty(imgUrl) && article.getMiddleImage() != null) {
            imgUrl = ShareUtils.getUrlFromImageInfo(article.getMiddleImage());
        }
        if (StringUtils.isEmpty(imgUrl) && article.getImageInfoList() != null && article.getImageInfoList().size() > 0) {
            imgUrl = ShareUtils.getUrlFromImageInfo(article.getImageInfoList().get(0));
        }
        return imgUrl;
    }

    public boolean isWxAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43075, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43075, new Class[0], Boolean.TYPE);
        }
        // Delegates to the shared WXShareHelper created with the hook's extended-object flag, so a
        // hook must already be set before this is called.
        return WXShareHelper.getInstance(mContext, mAppData.getWeixinExtndObjectEnabled()).isAvailable();
    }

    @Override
    public void setAdid(long adid) {
        this.mAdid = adid;
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * The flag and the values stay in place until reset(); nothing else here sets mIsWenda back to
     * false.
     */
    public void setWendaData(String username, int diggCount) {
        this.mIsWenda = true;
        this.mAnswerUserName = username;
        this.mDiggCount = diggCount;
    }

    /**
     * Only shareArticle and shareEssay use this helper, and reset() drops it.
     */
    public void setActionHelper(ItemActionHelper actionHelper) {
        this.mActionHelper = actionHelper;
    }

    @Deprecated
    public void setPgcIsSelf(boolean isSelf) {
        this.mPgcIsSelf = isSelf;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43076, new Class[0], Void.TYPE);
            return;
        }
        // Clears per-share state, both local and inherited, so the next share on the singleton
        // starts from known values.
        mAdid = 0;
        mShareSource = 0;
        mExtJsonObj = null;
        mActionHelper = null;
        mPgcIsSelf = false;
        mIsVideo = false;
        // Reset to false even though the constructor starts with true; shareArticle sets it back
        // to true when it runs.
        mIsWxTimeLineShowTitle = false;
        mTitle = null;
        mDescription = null;
        mShareUrl = null;
        mShareImageUrl = null;
        mJsonString = null;
        mIsWenda = false;
        mAnswerUserName = "";
        mDiggCount = 0;
        // Also resets the shared WXShareHelper, and it needs a non-null hook to find that helper.
        WXShareHelper.getInstance(mContext, mAppData.getWeixinExtndObjectEnabled()).reset();
        mCurActivity = null;
    }

    /**
     * Returns the longest prefix whose encoded byte count fits maxLength, or "" for empty input or
     * a non-positive limit. For example, "abcdefghij" with limit 4 halves from 10 to 5 to 2
     * characters, then grows the prefix from "ab" to "abcd" and returns it.
     */
    public static String getMaxLengthStr(String str, int maxLength) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(maxLength)}, null, changeQuickRedirect, true, 43077, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(maxLength)}, null, changeQuickRedirect, true, 43077, new Class[]{String.class, Integer.TYPE}, String.class);
        } else if (StringUtils.isEmpty(str) || maxLength <= 0) {
            return "";
        } else {
            // Bytes come from the default charset, so a character that encodes to several bytes
            // uses up more of the limit than an ASCII one.
            int curlength = str.getBytes().length;
            if (curlength <= maxLength) {
                return str;
            }
            int strlen = str.length();
            int p = strlen;
            String subStr;
            // The halving phase cuts the prefix length in half until the prefix's byte count is
            // within maxLength. That leaves p as a starting point to grow from.
            for (; curlength > maxLength; curlength = subStr.getBytes().length) {
                p /= 2;
                subStr = str.substring(0, p);
            }
            // The scan below grows the prefix one char at a time, but never past twice the point
            // where halving stopped (the last halving step, 2 * p or 2 * p + 1 chars, did not fit).
            strlen = 2 * p + 1;

            // p2 becomes the last prefix length known to fit: one less than the first length that
            // either overflowed or hit the scan cap.
            int p2 = 0;
            do {
                if (p >= strlen) {
                    p2 = p - 1;
                    break;
                }

                subStr = str.substring(0, p);
                curlength = subStr.getBytes().length;
                if (curlength > maxLength) {
                    p2 = p - 1;
                    break;
                }

                ++p;
            } while (curlength <= maxLength);

            // A string that fits within the limit was already returned whole; this path always
            // cuts to a shorter prefix.
            subStr = str.substring(0, p2);
            return subStr;
        }
    }

    @Override
    public boolean doAction(IShareDataBean data, Object... args) {
        if (PatchProxy.isSupport(new Object[]{data, args}, this, changeQuickRedirect, false, 43078, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data, args}, this, changeQuickRedirect, false, 43078, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE);
        }
        // An Integer in the first argument overrides the stored scene. Anything else, or no
        // argument, leaves the previous scene in use.
        if (args.length > 0 && args[0] instanceof Integer) {
            scene = (Integer) args[0];
        }

        // The helper registers before sharing so that the resulting ShareResultEvent reaches
        // afterShare. Each call registers again.
        BusProvider.register(this);
        return shareWeixin(data, scene);
    }

    public void setCurActivity(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 43079, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 43079, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // A null activity is ignored and the earlier weak reference is kept.
        if (null == curActivity) {
            return;
        }
        mCurActivity = new WeakReference<Activity>(curActivity);
    }

    @Subscriber
    public void afterShare(ShareResultEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43080, new Class[]{ShareResultEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43080, new Class[]{ShareResultEvent.class}, Void.TYPE);
            return;
        }
        // Only chat and timeline result events may show the feedback dialog, and only when the
        // service exists and an activity was set.
        if (event instanceof ShareResultEvent.WX || event instanceof ShareResultEvent.WX_TIMELINE) {
            IMarketFeedbackDialogDepend marketDepend = ServiceManager.getService(IMarketFeedbackDialogDepend.class);
            if (marketDepend != null && mCurActivity != null) {
                // get() may return null if the activity has already been collected, and that null
                // is passed on as it is.
                marketDepend.tryShowMarketFeedbackDialog(mCurActivity.get(), 2);
            }
        }
        // Any ShareResultEvent unregisters the helper, so only the first result after each
        // doAction is handled.
        BusProvider.unregister(this);
    }

    public static String getWeiXinShareLabel(int which) {
        // 0 gives the chat label, and every other value gives the moments label.
        return which == 0 ? "share_weixin" : "share_weixin_moments";
    }
}
