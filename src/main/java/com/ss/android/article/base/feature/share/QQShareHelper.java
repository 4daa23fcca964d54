/*
 * Shares an article, a status update or a content-source entry to QQ or Qzone from the given
 * activity. shareQQ(Object, boolean) checks its inputs and QQ support, then dispatches on the
 * runtime type to a builder. The builder derives a share URL, the app name as text, an extra text,
 * a label made of the app name plus the QZone app id, and, when the app setting allows images, an
 * image URL with a fixed fallback. Each builder ends in the private shareQQ overload, which picks
 * QZone.shareToQzone or QZone.shareToQQ. Setters store per-share options that the builders read,
 * so they need to be called before a share starts.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.auth.QZone;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlInfo;

import java.util.List;

public class QQShareHelper {

    public static String TAG = "CommonQQShareHelper";

	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Needed for every share: without it the public shareQQ logs a warning and returns, and
     * mAppName stays empty.
     */
    private Activity mActivity;
    private AppData mAppData;

    private String mCategoryName;
    /**
     * Sent with the article's item action; when it is 0 or less, the article's share URL is
     * requested with true as its last flag.
     */
    private long mAdId = 0;
    /**
     * Optional: when null, article shares send no item action.
     */
    private ItemActionHelper mActionHelper;
    /**
     * Used both as the share text and as the label prefix; stays empty if no activity was given.
     */
    private String mAppName = "";
    /**
     * Selects the own or the other format in getPgcShareContent.
     */
    private boolean mPgcIsSelf = false;

    public QQShareHelper(Activity activity) {
        mActivity = activity;
        mAppData = AppData.inst();
        if (mActivity != null)
            mAppName = mActivity.getString(R.string.app_name);
    }

	/**
	 * Any data type other than Article, UpdateItem or EntryItem is ignored without a toast or log.
	 * The null checks here are what the builders rely on for mActivity and mAppData.
	 */
	public void shareQQ(Object data, boolean shareToQzone) {
		if (PatchProxy.isSupport(new Object[]{data, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39729, new Class[]{Object.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39729, new Class[]{Object.class, boolean.class}, Void.TYPE);
			return;
		}
        if (mActivity == null || data == null || mAppData == null) {
            Logger.w(TAG, "parameters is null for shareQQ");
            return;
        }

        // Check if QQ is installed
        if (QZone.supportShareToQQ(mActivity)) {
            // The branches are tried in order, so an object matching more than one type takes the
            // first match.
            if (data instanceof Article) {
                shareArticle((Article)data, shareToQzone);
            } else if(data instanceof UpdateItem){
                shareUpdateItem((UpdateItem)data, shareToQzone);
            } else if(data instanceof EntryItem) {
                sharePgc((EntryItem) data, shareToQzone);
            }
        }
        else {
            UIUtils.displayToastWithIcon(mActivity, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
        }
    }

    /**
     * Only the target call differs; both targets get the same URL, texts, images, app name and
     * label.
     */
    private void shareQQ(boolean shareToQzone, String url, String text, String extText, String imageUrl, String thumbUrl, String label){
		if (PatchProxy.isSupport(new Object[]{new Byte(shareToQzone ? (byte) 1 : (byte) 0), url, text, extText, imageUrl, thumbUrl, label}, this, changeQuickRedirect, false, 39730, new Class[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(shareToQzone ? (byte) 1 : (byte) 0), url, text, extText, imageUrl, thumbUrl, label}, this, changeQuickRedirect, false, 39730, new Class[]{boolean.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
        if (shareToQzone) {
            QZone.shareToQzone(mActivity, url, text, extText, imageUrl, thumbUrl, mAppName, label);
        }
        else {
            QZone.shareToQQ(mActivity, url, text, extText, imageUrl, thumbUrl, mAppName, label);
        }
    }

    private void shareArticle(Article article, boolean shareToQzone){
		if (PatchProxy.isSupport(new Object[]{article, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39731, new Class[]{Article.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{article, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39731, new Class[]{Article.class, boolean.class}, Void.TYPE);
			return;
		}
        if (mActivity == null || article == null)
            return;

        int actionType;
        if (shareToQzone) {
            actionType = 17;
        }
        else {
            actionType = 15;
        }

        // The helper learns which target was chosen (Qzone or QQ action type) before the share is
        // launched.
        if (mActionHelper != null) {
            mActionHelper.sendItemAction(actionType, article, mAdId);
        }

        String shareTo = "mobile_qq";
        if (shareToQzone)
            shareTo = "qzone";
        // The source is always mobile_qq and only the share-to value names qzone; the last flag is
        // true when no ad id is set.
        String defaultShareUrl = article.getShareUrlWithFrom("mobile_qq", shareTo, mAdId <= 0 ? true : false);
        String text = mAppName;
        String extText = article.mTitle;
        // Example: app name X and app id 123 give the label X123.
        String label = mAppName + QZone.getAppId();
        String imageUrl = null;
        // Images are attached only when the setting is positive; an article with no usable image
        // then gets the fixed default image instead of none.
        if (mAppData.getUseImage4QQShare() > 0) {
            imageUrl = getSharedImageUrl(article);
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = "http://images.example/medium/6399/2275149767";
            }
        }
        shareQQ(shareToQzone, defaultShareUrl, text, extText, imageUrl, null, label);
    }

    /**
     * Does not check mActivity itself; it relies on the public shareQQ having done so, since
     * getPgcShareContent calls mActivity.getString. The entry's share URL is used unchanged,
     * without tracking parameters.
     */
    private void sharePgc(EntryItem entry, boolean shareToQzone) {
		if (PatchProxy.isSupport(new Object[]{entry, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39732, new Class[]{EntryItem.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{entry, new Byte(shareToQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39732, new Class[]{EntryItem.class, boolean.class}, Void.TYPE);
			return;
		}
	 	if (entry == null)
                return;

        String defaultShareUrl = entry.mShareUrl;
        String text  = mAppName;
        String extText = getPgcShareContent(entry, mPgcIsSelf);
        String label = mAppName + QZone.getAppId();
        String imageUrl = null;
        // The icon URL is wrapped in an ImageInfo and resolved; the default image is used only
        // when an icon was given but resolved to empty.
        if (mAppData.getUseImage4QQShare() > 0 &&
                !StringUtils.isEmpty(entry.mIconUrl)) {
            ImageInfo imageInfo = new ImageInfo(entry.mIconUrl, null);
            imageUrl = ImageInfo.getUrlFromImageInfo(imageInfo, true);
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = "http://images.example/medium/6399/2275149767";
            }
        }
        shareQQ(shareToQzone, defaultShareUrl, text, extText, imageUrl, null, label);

    }

    /**
     * An empty shareUrl ends the share with no toast; QQ support is checked again here even though
     * the public shareQQ already did.
     */
    private void shareUpdateItem(UpdateItem item, boolean toQzone) {
		if (PatchProxy.isSupport(new Object[]{item, new Byte(toQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39733, new Class[]{UpdateItem.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item, new Byte(toQzone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39733, new Class[]{UpdateItem.class, boolean.class}, Void.TYPE);
			return;
		}
        if (mActivity == null || item == null || StringUtils.isEmpty(item.shareUrl)) {
            return;
        }

        // Check if QQ is installed
        if (QZone.supportShareToQQ(mActivity)) {
            String title = item.content;
            String from = "mobile_qq";
            if (toQzone) {
                from = "qzone";
            }
            // Example: with toQzone true the update URL gets tt_from=mobile_qq and
            // utm_source=qzone, plus the fixed medium and campaign parameters.
            String url = getShareUrlWithFrom(item.shareUrl, "mobile_qq", from);

            String text = mActivity.getString(R.string.app_name);
            String label = text + QZone.getAppId();
            // The first thumbnail, or else the author's avatar, becomes the image, and the
            // update's content becomes the extra text.
            String targetUrl = getForwordImageUrl(item);

            String thumbUrl = null;
            if (mAppData.getUseImage4QQShare() > 0 &&
                    !StringUtils.isEmpty(targetUrl)) {
                ImageInfo imageInfo = new ImageInfo(targetUrl, null);
                thumbUrl = ImageInfo.getUrlFromImageInfo(imageInfo, true);
                if (StringUtils.isEmpty(thumbUrl)) {
                    thumbUrl = "http://images.example/medium/6399/2275149767";
                }
            }

            shareQQ(toQzone, url, text, title, thumbUrl, null, label);
        }
        else {
            UIUtils.displayToastWithIcon(mActivity, R.drawable.close_popup_textpage, R.string.toast_qq_not_install);
        }
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public void setAdId(long adId){
        this.mAdId = adId;
    }

    public void setActionHelper(ItemActionHelper actionHelper) {
        this.mActionHelper = actionHelper;
    }

    public void setPgcIsSelf(boolean pgcIsSelf) {
        this.mPgcIsSelf = pgcIsSelf;
    }

    /**
     * Example: null or empty gives an empty suffix, __all__ gives _headline, and tech gives _tech.
     */
    private String getLabelSuffix(String categoryName){
		if (PatchProxy.isSupport(new Object[]{categoryName}, this, changeQuickRedirect, false, 39734, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{categoryName}, this, changeQuickRedirect, false, 39734, new Class[]{String.class}, String.class);
		}
        if (StringUtils.isEmpty(categoryName)) {
            return "";
        }
        if ("__all__".equals(categoryName)) {
            return "_headline";
        }
        else {
            return "_" + categoryName;
        }
    }

    /**
     * Tries the middle image, then the first list image whose URL resolves non-empty, then the
     * large image; the result can still be null or empty, which callers replace with the default
     * image.
     */
    private String getSharedImageUrl(Article article){
		if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 39735, new Class[]{Article.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 39735, new Class[]{Article.class}, String.class);
		}
        if (article == null) {
            return null;
        }
        String url = ImageInfo.getUrlFromImageInfo(article.mMiddleImage, false);

        if (StringUtils.isEmpty(url)) {
            if (article.mImageInfoList != null && article.mImageInfoList.size() > 0) {
                for (ImageInfo imageInfo: article.mImageInfoList) {
                    url = ImageInfo.getUrlFromImageInfo(imageInfo, false);
                    if (!StringUtils.isEmpty(url)) {
                        break;
                    }
                }
            }
        }

        if (StringUtils.isEmpty(url)) {
            url = ImageInfo.getUrlFromImageInfo(article.mLargeImage, false);
        }

        return url;
    }

    /**
     * Fills the chosen format with name, description and share URL in that order; null fields are
     * passed on as null.
     */
    private String getPgcShareContent(EntryItem entry, boolean pgcIsSelf) {
		if (PatchProxy.isSupport(new Object[]{entry, new Byte(pgcIsSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39736, new Class[]{EntryItem.class, boolean.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{entry, new Byte(pgcIsSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39736, new Class[]{EntryItem.class, boolean.class}, String.class);
		}
        if (entry == null)
            return "";

        String name = null;
        if (entry.mName != null)
            name = entry.mName;
        String desc = null;
        if (entry.mDescription != null)
            desc = entry.mDescription;

        String url = null;
        if (entry.mShareUrl != null)
            url = entry.mShareUrl;

        String format = mActivity.getString(pgcIsSelf ? R.string.pgc_share_my_content_fmt : R.string.pgc_share_other_content_fmt);
        return String.format(format, name, desc, url);
    }

    /**
     * Uses the first URL extracted from the first thumbnail's URL list; if there is none, or it is
     * empty, falls back to the author's avatar URL, which may itself be null.
     */
    private String getForwordImageUrl(UpdateItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 39737, new Class[]{UpdateItem.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 39737, new Class[]{UpdateItem.class}, String.class);
		}
		if (item == null)
            return null;
        String url = null;
        if (item.thumbImageList != null && item.thumbImageList.size() > 0) {
            List<ImageUrlInfo> thumbURLs = ImageInfo.extractImageUrlList(null, item.thumbImageList.get(0).mUrlList);
            if (thumbURLs != null && thumbURLs.size() > 0) {
                url = thumbURLs.get(0).mUrl;
            }
        }
        if (StringUtils.isEmpty(url)) {
            if (item.user != null) {
                url = item.user.avatarUrl;
            }
        }
        return url;
    }

    /**
     * Appends tracking parameters with UrlBuilder. Example: source weixin adds wxshare_count=1 and
     * tt_from=weixin, while mobile_qq adds only tt_from. utm_source is added only for a non-empty
     * shareTo, and utm_medium and utm_campaign are always added. An empty url returns an empty
     * string with no parameters.
     */
    private String getShareUrlWithFrom(String url, String source, String shareTo) {
		if (PatchProxy.isSupport(new Object[]{url, source, shareTo}, this, changeQuickRedirect, false, 39738, new Class[]{String.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{url, source, shareTo}, this, changeQuickRedirect, false, 39738, new Class[]{String.class, String.class, String.class}, String.class);
		}
		if (StringUtils.isEmpty(url)) {
            return "";
        }
        UrlBuilder builder = new UrlBuilder(url);
        if (!StringUtils.isEmpty(source)) {
            if ("weixin".equals(source) || "weixin_moments".equals(source)) {
                builder.addParam("wxshare_count", 1);
            }
            builder.addParam("tt_from", source);
        }

        if (!StringUtils.isEmpty(shareTo)) {
            builder.addParam("utm_source", shareTo);
        }
        builder.addParam("utm_medium", "toutiao_android");
        builder.addParam("utm_campaign", "client_share");

        return builder.build();
    }
}
