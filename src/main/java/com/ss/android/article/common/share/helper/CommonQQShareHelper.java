/*
 * Shares content beans to QQ or QZone. doAction needs a non-null context and data, and shows a
 * toast and stops when QQ sharing is not supported. It then picks a per-type method by the bean's
 * interface. Each method builds a share URL, title, text and optional image. Most also record a
 * response entry through an inherited setter, and all end in the six-argument shareQQ, which hands
 * the values to ShareActionBuilder. The helpers share mContext, mAppName, mActionHelper, isQzone
 * and scene, and setActionHelper must be called before doAction for item actions to be sent.
 */
package com.ss.android.article.common.share.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.auth.QZone;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.abs.AbsShareHelper;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareChatInfoBean;
import com.ss.android.article.common.share.interf.IShareCommonBean;
import com.ss.android.article.common.share.interf.IShareDataBean;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.IShareFourmItemBean;
import com.ss.android.article.common.share.interf.ISharePostBean;
import com.ss.android.article.common.share.interf.IShareShortVideoBean;
import com.ss.android.article.common.share.interf.IShareUpdateItemBean;
import com.ss.android.article.common.share.utils.ShareUtils;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.helper.QQShareHelper;
import com.ss.android.article.share.helper.ShareActionBuilder;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonQQShareHelper extends AbsShareHelper<IShareDataBean> {

    /**
     * Tag used by the warning that doAction logs when its context or data is null.
     */
    public static String TAG = "CommonQQShareHelper";

    private Context mContext;
    private String mCategoryName;
    /**
     * Optional; while null, article, common and essay shares skip sendItemAction.
     */
    private ItemActionHelper mActionHelper;

    /**
     * Stays empty when the constructor gets a null context; it is the title for article, forum and
     * pgc shares.
     */
    private String mAppName = "";
    /**
     * sharePgc overwrites this on every call, so a value from setPgcIsSelf lasts only until the
     * next pgc share.
     */
    private boolean mPgcIsSelf = false;

    /**
     * Only update-item and short-video shares read this flag; every other path goes through the
     * five-argument shareQQ, which always targets plain QQ.
     */
    protected boolean isQzone = false;

    /**
     * Passed to the short-video title and description getters and to every set...RespEntry call.
     */
    protected int scene = 3;

    public CommonQQShareHelper(Context context) {
        mContext = context;
        if (null != context) {
            mAppName = context.getString(R.string.app_name);
        }
    }

    /**
     * The title falls back to the app name whenever getFinalTitle returns empty; the description
     * is passed through as is.
     */
    private boolean shareShortVideo(IShareShortVideoBean bean, boolean shareQzone){
        AbsApplication app = AbsApplication.getInst();
        String shareUrl = bean.getMediaShareUrl(app, "");
        String imageUrl = bean.getMediaImageUrl();
        String text = bean.getFinalTitle(app, scene);
        return shareQQ(shareQzone, shareUrl, StringUtils.isEmpty(text) ? mContext.getString(R.string.app_name) : text , bean.getFinalDesc(app, scene), imageUrl, null);
    }

    /**
     * Always targets QQ rather than QZone, whatever isQzone holds.
     */
    private boolean shareQQ(String shareUrl, String title, String text, String imageUrl, String localImageUrl) {
        return shareQQ(false, shareUrl, title, text, imageUrl, localImageUrl);
    }

    /**
     * The single exit to the share builder: for example, imageUrl null and localImageUrl
     * "file.jpg" sends "file.jpg", while a non-empty imageUrl always wins.
     */
    private boolean shareQQ(boolean shareQzone, String shareUrl, String title, String text, String imageUrl, String localImageUrl) {
        // fall back to the local image when no remote image is given
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(localImageUrl)) {
            imageUrl = localImageUrl;
        }
        return new ShareActionBuilder(mContext)
                .setShareAction(shareQzone ? ShareAction.qzone : ShareAction.qq)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(shareUrl)
                .withMedia(new ShareImageBean(imageUrl, false))
                .share();
    }

    /**
     * Returns false for a null context or bean, otherwise the builder's share result; the title is
     * always the app name and the text is the article title.
     */
    private boolean shareArticle(IShareArticleBean article) {
        if (null == mContext || null == article) {
            return false;
        }
        if (null != mActionHelper && article instanceof SpipeItem) {
            // The action carries mAdid from the base helper, unlike the common and essay paths.
            mActionHelper.sendItemAction(15, (SpipeItem) article, mAdid);
        }
        // The third argument is true only when there is no ad id, for example mAdid 0 gives true
        // and mAdid 42 gives false.
        String shareUrl = article.getShareUrlWithFrom("mobile_qq", "mobile_qq", mAdid <= 0);
        String title = mAppName;
        String text = article.getTitle();
        String imageUrl = null;
        // A non-positive getUseImage4QQShare leaves the image null; a positive one uses the
        // article image, or the fixed fallback URL when none resolves.
        if (article.getUseImage4QQShare() > 0) {
            imageUrl = getSharedImageUrl(article);
            if (StringUtils.isEmpty(imageUrl)) imageUrl = "http://cdn.example/medium/6399/2275149767";
        }
        // The response entry is recorded before the share starts, so it is set even if shareQQ
        // then returns false.
        setArticleRespEntry(article, scene);
        return shareQQ(shareUrl, title, text, imageUrl, null);
    }

    private boolean shareForumItem(IShareFourmItemBean forumItem) {
        if (null == mContext || null == forumItem) {
            return false;
        }
        // Both the content and the share URL are required; either one empty stops the share with
        // false.
        if (StringUtils.isEmpty(forumItem.getShareContent()) || StringUtils.isEmpty(forumItem.getShareUrl())) {
            return false;
        }

        String shareUrl = getShareUrlWithFrom(forumItem.getShareUrl(), "mobile_qq", "mobile_qq");
        String title = mAppName;
        String text = forumItem.getShareContent();
        String imageUrl = null;
        // An avatar URL is used only when image use is enabled; it is first wrapped in an
        // ImageInfo and read back, with the fallback URL if that yields empty.
        if (forumItem.getUseImage4QQShare() > 0 && !StringUtils.isEmpty(forumItem.getAvatarUrl())) {
            ImageInfo imageInfo = new ImageInfo(forumItem.getAvatarUrl(), null);
            String url = ImageInfo.getUrlFromImageInfo(imageInfo, true);
            if (StringUtils.isEmpty(url)) url = "http://cdn.example/medium/6399/2275149767";
            imageUrl = url;
        }
        setForumRespEntry(forumItem, scene);

        return shareQQ(shareUrl, title, text, imageUrl, null);
    }

    /**
     * No context check here; doAction has already rejected a null context.
     */
    private boolean sharePgc(IShareEntryItemBean pgcEntry) {
        if (null == pgcEntry) {
            return false;
        }
        // Marks the entry as the signed-in user's own when its id equals the pgc media id in
        // SpipeData, which changes the text ShareUtils builds.
        mPgcIsSelf = (SpipeData.instance().getPgcMediaId() == pgcEntry.getId());

        String shareUrl = pgcEntry.getShareUrl();
        String title = mAppName;
        String text = ShareUtils.getPgcShareContent(mContext, pgcEntry, mPgcIsSelf);
        String imageUrl = null;
        if (pgcEntry.getUseImage4QQShare() > 0 && !StringUtils.isEmpty(pgcEntry.getIconUrl())) {
            ImageInfo imageInfo = new ImageInfo(pgcEntry.getIconUrl(), null);
            String url = ImageInfo.getUrlFromImageInfo(imageInfo, true);
            if (StringUtils.isEmpty(url)) url = "http://cdn.example/medium/6399/2275149767";
            imageUrl = url;
        }
        setEntryItemRespEntry(pgcEntry, scene);

        return shareQQ(shareUrl, title, text, imageUrl, null);
    }

    private boolean shareUpdateItem(IShareUpdateItemBean update) {
        if (null == mContext || null == update) {
            return false;
        }
        if (StringUtils.isEmpty(update.getShareUrl())) {
            return false;
        }
        // When QQ is not supported, shows the not-installed toast and returns false before
        // anything is built.
        if (!QZone.supportShareToQQ(mContext)) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
            return false;
        }
        String text = update.getContent();
        String shareUrl = getShareUrlWithFrom(update.getShareUrl(), "mobile_qq", "mobile_qq");
        String title = mContext.getString(R.string.app_name);
        // The image comes from the forwarded item, and then goes through the same ImageInfo round
        // trip and fallback as the forum avatar.
        String url = ShareUtils.getForwordImageUrl(update);
        String imageUrl = null;
        if (update.getUseImage4QQShare() > 0 && !StringUtils.isEmpty(url)) {
            ImageInfo imageInfo = new ImageInfo(url, null);
            String tempUrl = ImageInfo.getUrlFromImageInfo(imageInfo, true);
            if (StringUtils.isEmpty(tempUrl)) {
                tempUrl = "http://cdn.example/medium/6399/2275149767";
            }
            imageUrl = tempUrl;
        }
        setUpdateRespEntry(update, scene);

        // Unlike most paths, this honours isQzone, so an update can go to QZone.
        return shareQQ(isQzone, shareUrl, title, text, imageUrl, null);
    }

    /**
     * Passes the bean's values straight through with no tracking parameters; the local image is
     * used only when the remote one is empty.
     */
    private boolean shareCommon(IShareCommonBean common) {
        if (null != common) {
            if (null != mActionHelper && common instanceof SpipeItem) {
                mActionHelper.sendItemAction(15, (SpipeItem) common);
            }
            return shareQQ(common.getShareUrl(), common.getTitle(), common.getContent(), common.getImageUrl(), common.getLocalImageUrl());
        }
        return false;
    }

    /**
     * The share URL gets the mobile_qq tracking parameters, and an empty chat image is replaced by
     * the fallback URL.
     */
    private boolean shareChat(IShareChatInfoBean chat) {
        String shareUrl = getShareUrlWithFrom(chat.getShareUrl(), "mobile_qq", "mobile_qq");
        String image = StringUtils.isEmpty(chat.getImage()) ? "http://cdn.example/medium/6399/2275149767" : chat.getImage();

        return shareQQ(shareUrl, chat.getTitle(), chat.getSummary(), image, null);
    }

    private boolean sharePost(ISharePostBean post) {
        JSONObject jsonObj = new JSONObject();
        try {
            if (post != null) {
                jsonObj.put("source", post.getId());
            }
        } catch (JSONException ignored) {
        }

        // Title, text and image all come from the ShareUtils forward helpers, and an empty image
        // is always replaced by the fallback URL.
        String shareUrl = post.getShareUrl();
        String title = ShareUtils.getForwardTitle(mContext, post);
        String text = ShareUtils.getForwardContent(post);
        String imageUrl = ShareUtils.getForwardImageUrl(post);

        shareUrl = getShareUrlWithFrom(shareUrl, "mobile_qq", "mobile_qq");
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.example/medium/6399/2275149767";
        }
        setPostRespEntry(post, scene);

        return shareQQ(shareUrl, title, text, imageUrl, null);
    }

    private boolean shareEssay(IShareEssayBean essay) {
        if (null == essay) {
            return false;
        }

        // The bean builds its own tracked URL here, rather than the local getShareUrlWithFrom.
        String shareUrl = essay.getShareUrlWithFrom("mobile_qq", "mobile_qq");
        String title = mContext.getString(R.string.app_name);
        String text = essay.getContent();
        String imageUrl = null;
        // Same image rule as articles, but the URL comes from ShareUtils.getEssaySharedImageUrl.
        if (essay.getUseImage4QQShare() > 0) {
            imageUrl = ShareUtils.getEssaySharedImageUrl(essay);
            if (StringUtils.isEmpty(imageUrl)) imageUrl = "http://cdn.example/medium/6399/2275149767";
        }
        // Sent after the image is resolved and before the response entry; unlike articles, no ad
        // id is passed.
        if (null != mActionHelper && essay instanceof SpipeItem) {
            mActionHelper.sendItemAction(15, (SpipeItem) essay);
        }
        setEssayRespEntry(essay, scene);

        return shareQQ(shareUrl, title, text, imageUrl, null);
    }

    public void setCategoryName(String category) {
        mCategoryName = category;
    }

    public void setActionHelper(ItemActionHelper actionHelper) {
        mActionHelper = actionHelper;
    }

    public void setPgcIsSelf(boolean pgcIsSelf) {
        mPgcIsSelf = pgcIsSelf;
    }

    /**
     * Maps a category to a label suffix: null or empty gives "", "__all__" gives "_headline", and
     * "video" gives "_video".
     */
    private String getLabelSuffix(String categoryName) {
        String labelSuffix = "";
        if (StringUtils.isEmpty(categoryName)) {
            return labelSuffix;
        } else if ("__all__".equals(categoryName)) {
            labelSuffix = "_headline";
        } else {
            labelSuffix = "_" + categoryName;
        }
        return labelSuffix;
    }

    /**
     * Tries the middle image first, then the first list entry whose URL is non-empty, then the
     * large image; the result may still be empty.
     */
    private String getSharedImageUrl(IShareArticleBean article) {
        if (null == article) {
            return null;
        }
        String url = ImageInfo.getUrlFromImageInfo(article.getMiddleImage(), false);
        if (StringUtils.isEmpty(url) && null != article.getImageInfoList()
                && article.getImageInfoList().size() > 0) {
            for (ImageInfo i : article.getImageInfoList()) {
                String u = ImageInfo.getUrlFromImageInfo(i, false);
                if (!StringUtils.isEmpty(u)) {
                    url = u;
                    break;
                }
            }
        }
        if (StringUtils.isEmpty(url)) {
            url = ImageInfo.getUrlFromImageInfo(article.getLargeImage(), false);
        }
        return url;
    }

    /**
     * Returns "" for an empty URL. For "mobile_qq" it adds tt_from and utm_source set to
     * mobile_qq, then utm_medium and utm_campaign; wxshare_count=1 is added only for the weixin
     * sources.
     */
    private String getShareUrlWithFrom(String shareUrl, String from, String utmSource) {
        if (StringUtils.isEmpty(shareUrl) || StringUtils.isEmpty(shareUrl) || StringUtils.isEmpty(shareUrl)) {
            return "";
        }
        UrlBuilder builder = new UrlBuilder(shareUrl);
        if (!StringUtils.isEmpty(from)) {
            if ("weixin".equals(from) || "weixin_moments".equals(from)) {
                builder.addParam("wxshare_count", 1);
            }
            builder.addParam("tt_from", from);
        }
        if (!StringUtils.isEmpty(utmSource)) {
            builder.addParam("utm_source", utmSource);
        }
        builder.addParam("utm_medium", "toutiao_android");
        builder.addParam("utm_campaign", "client_share");
        return builder.build();
    }

    /**
     * Checks run in a fixed order, so a bean that implements several interfaces goes to the first
     * match; for example, one that is both an article and a common bean is shared as an article.
     */
    @Override
    public boolean doAction(IShareDataBean data, Object... params) {
        if (null == mContext || null == data) {
            Logger.w(TAG, "parameters is null for shareQQ");
            return false;
        }
        if (!QZone.supportShareToQQ(mContext)) {
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
            return false;
        }
        if (data instanceof IShareArticleBean) {
            return shareArticle((IShareArticleBean) data);
        } else if (data instanceof IShareFourmItemBean) {
            return shareForumItem((IShareFourmItemBean) data);
        } else if (data instanceof IShareUpdateItemBean) {
            return shareUpdateItem((IShareUpdateItemBean) data);
        } else if (data instanceof IShareEntryItemBean) {
            return sharePgc((IShareEntryItemBean) data);
        } else if (data instanceof IShareEssayBean) {
            return shareEssay((IShareEssayBean) data);
        } else if (data instanceof IShareCommonBean) {
            return shareCommon((IShareCommonBean) data);
        } else if (data instanceof ISharePostBean) {
            return sharePost((ISharePostBean) data);
        } else if (data instanceof IShareChatInfoBean) {
            return shareChat((IShareChatInfoBean) data);
        } else if (data instanceof IShareShortVideoBean) {
            return shareShortVideo((IShareShortVideoBean) data, isQzone);
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        QQShareHelper qqShareHelper = new QQShareHelper(mContext);
        return qqShareHelper.isAvailable();
    }
}
