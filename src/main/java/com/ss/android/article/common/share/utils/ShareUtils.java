/*
 * Builds the text, image URLs, thumbnail bytes, tracking URLs and launcher intents that the share
 * features hand to share channels, mostly as stateless static helpers over the share bean
 * interfaces. Every method except getPlatform and getUtmSource first asks PatchProxy whether a
 * replacement is registered for it, passing changeQuickRedirect, and returns the dispatched result
 * if so. The image helpers lean on the Fresco cache: getUrlFromImageInfo and getCachedImageBytes
 * only use images already downloaded, and getCachedImageBytes falls back to bundled icons. The
 * only state carried between calls is the Image that convert stores on each ImageInfo.
 */
package com.ss.android.article.common.share.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareConcernBean;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.ISharePostBean;
import com.ss.android.article.common.share.interf.IShareUpdateItemBean;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.helper.ShareActionBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.image.ImageUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrlInfo;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShareUtils {
    /**
     * Handed to each method's PatchProxy.isSupport and accessDispatch calls, along with that
     * method's numeric id, parameter types and return type; the method body below runs only when
     * isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key that getShortcutToDesktopIntent writes on the launcher intent; it carries
     * the bean id, while BUNDLE_SOURCE carries "desktop" and BUNDLE_PAGE_TYPE carries -1.
     */
    public static final String BUNDLE_MEDIA_ID = "mediaid";

    /**
     * Holds the same "desktop" string that getShortcutToDesktopIntent writes as a literal under
     * BUNDLE_SOURCE.
     */
    public static final String PGC_SOURCE_DESKTOP = "desktop";
    public static final String BUNDLE_SOURCE = "source";
    public static final String BUNDLE_PAGE_TYPE = "page_type";

    /**
     * Returns the Image cached on info.mImage. On the first call it creates that Image with
     * ImageInfo.createImage and stores it back, so later calls for the same info return the same
     * object. The input object is therefore modified. A null info gives null.
     */
    public static Image convert(ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 43091, new Class[]{ImageInfo.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 43091, new Class[]{ImageInfo.class}, Image.class);
        } else if (info == null) {
            return null;
        } else {
            if (info.mImage != null) {
                return info.mImage;
            }
            info.mImage = ImageInfo.createImage(info);
            return info.mImage;
        }
    }

    /**
     * Returns a URL only if Fresco already reports that image as downloaded, so callers get
     * something displayable without a network fetch. Null means nothing usable is cached.
     */
    public static String getUrlFromImageInfo(ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 43092, new Class[]{ImageInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 43092, new Class[]{ImageInfo.class}, String.class);
        } else if (info == null) {
            return null;
        } else {
            Image image = convert(info);
            if (image == null) {
                return null;
            }
            int i;
            // Scans url_list in order and returns the first non-empty entry that is downloaded.
            // For example, with three mirrors where only the second is cached, the second is
            // returned.
            if (!(image.url_list == null || image.url_list.size() <= 0 || image.url_list.size() <= 0)) {
                for (i = 0; i < image.url_list.size(); i++) {
                    String url = image.url_list.get(i).url;
                    if (!StringUtils.isEmpty(url)) {
                        if (FrescoUtils.isImageDownloaded(Uri.parse(url))) {
                            return url;
                        }
                    }
                }
            }
            // Fallback when no list entry is cached: prefer image.url, and use local_uri only when
            // url is empty. The chosen value must also be downloaded, or the method returns null.
            String fallbackUrl = TextUtils.isEmpty(image.url) ? image.local_uri : image.url;
            if (!TextUtils.isEmpty(fallbackUrl) && FrescoUtils.isImageDownloaded(Uri.parse(fallbackUrl))) {
                return fallbackUrl;
            }
            return null;
        }
    }

    /**
     * Appends the fixed medium and campaign tags plus the current user id and device id.
     * urlBuilder must be non-null and is modified in place.
     */
    public static void addShareParameters(UrlBuilder urlBuilder) {
        if (PatchProxy.isSupport(new Object[]{urlBuilder}, null, changeQuickRedirect, true, 43093, new Class[]{UrlBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlBuilder}, null, changeQuickRedirect, true, 43093, new Class[]{UrlBuilder.class}, Void.TYPE);
            return;
        }
        urlBuilder.addParam("utm_medium", "toutiao_android");
        urlBuilder.addParam("share_ht_uid", SpipeData.instance().getUserId());
        urlBuilder.addParam("did", AppLogNewUtils.getDid());
        urlBuilder.addParam("utm_campaign", "client_share");
    }

    /**
     * Fills the name, description and share URL into a template. It uses the own-content template
     * when the logged-in user's PGC media id equals the bean id, and the other-content template
     * otherwise. Null fields become empty strings, and a null bean gives "".
     */
    public static String getEntryItemShareContent(Context ctx, int shareChannelType, IShareEntryItemBean bean) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Integer(shareChannelType), bean}, null, changeQuickRedirect, true, 43094, new Class[]{Context.class, Integer.TYPE, IShareEntryItemBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, new Integer(shareChannelType), bean}, null, changeQuickRedirect, true, 43094, new Class[]{Context.class, Integer.TYPE, IShareEntryItemBean.class}, String.class);
        } else if (bean == null) {
            return "";
        } else {
            boolean isMyContent = SpipeData.instance().getPgcMediaId() == bean.getId();
            String authorNickName = bean.getName() != null ? bean.getName() : "";
            String authorDescription = bean.getDescription() != null ? bean.getDescription() : "";
            String jsShareUrl = bean.getShareUrl() != null ? bean.getShareUrl() : "";
            String pgcFormatter = isMyContent ? ctx.getString(R.string.pgc_share_my_content_fmt) : ctx.getString(R.string.pgc_share_other_content_fmt);
            String shareContent = String.format(pgcFormatter, new Object[]{authorNickName, authorDescription, jsShareUrl});
            // Only channel types 5 and 6 (which getPlatform maps to sina_weibo and qq_weibo) are
            // held to 140 characters. Every other channel, and any text already within 140
            // characters, is returned untouched.
            if ((shareChannelType != 5 && shareChannelType != 6) || shareContent.length() <= 140) {
                return shareContent;
            }
            // Shortens the description rather than the name or URL. The budget is 140 minus the
            // length of the text formatted with an empty description. For example, 60 characters
            // without the description gives maxDescLength 80, so at most 79 description characters
            // are kept. If the text without the description is already 140 or longer, it is cut to
            // its first 140 characters.
            String contentWithoutDesc = String.format(pgcFormatter, new Object[]{authorNickName, "", jsShareUrl});
            int maxDescLength = 140 - contentWithoutDesc.length();
            return maxDescLength > 0 ? String.format(pgcFormatter, new Object[]{authorNickName, authorDescription.substring(0, Math.min(maxDescLength - 1, authorDescription.length())), jsShareUrl}) : contentWithoutDesc.substring(0, 140);
        }
    }

    /**
     * Fills the detail_share template with the essay text (empty when null), the photo tip only
     * when a large image exists, and the essay's share URL built from "android_share" and
     * shareFrom. A null bean gives null, whereas the PGC helpers give "".
     */
    public static String getEssayShareContent(Context ctx, String shareFrom, IShareEssayBean essayBean) {
        if (PatchProxy.isSupport(new Object[]{ctx, shareFrom, essayBean}, null, changeQuickRedirect, true, 43095, new Class[]{Context.class, String.class, IShareEssayBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, shareFrom, essayBean}, null, changeQuickRedirect, true, 43095, new Class[]{Context.class, String.class, IShareEssayBean.class}, String.class);
        } else if (essayBean == null) {
            return null;
        } else {
            String text = essayBean.getContent();
            if (text == null) {
                text = "";
            }
            String photoWording = essayBean.getLargeImage() != null ? ctx.getString(R.string.share_photo_tip) : "";
            return String.format(ctx.getString(R.string.detail_share), new Object[]{text, photoWording, essayBean.getShareUrlWithFrom("android_share", shareFrom)});
        }
    }

    /**
     * Applies the same template choice and null handling as getEntryItemShareContent. Here the
     * caller decides isMyContent, and no 140-character limit is applied.
     */
    public static String getPgcShareContent(Context ctx, IShareEntryItemBean bean, boolean isMyContent) {
        if (PatchProxy.isSupport(new Object[]{ctx, bean, new Byte(isMyContent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43096, new Class[]{Context.class, IShareEntryItemBean.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, bean, new Byte(isMyContent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43096, new Class[]{Context.class, IShareEntryItemBean.class, Boolean.TYPE}, String.class);
        } else if (bean == null) {
            return "";
        } else {
            String authorNickName = bean.getName() != null ? bean.getName() : "";
            String authorDescription = bean.getDescription() != null ? bean.getDescription() : "";
            String jsShareUrl = bean.getShareUrl() != null ? bean.getShareUrl() : "";
            return isMyContent ? String.format(ctx.getString(R.string.pgc_share_my_content_fmt), new Object[]{authorNickName, authorDescription, jsShareUrl}) : String.format(ctx.getString(R.string.pgc_share_other_content_fmt), new Object[]{authorNickName, authorDescription, jsShareUrl});
        }
    }

    /**
     * Takes the first URL of the first thumbnail, after ImageInfo.extractImageUrlList parses that
     * thumbnail's mUrlList. If there is no thumbnail, or that URL is empty, it returns the user's
     * avatar instead, which may itself be null.
     */
    public static String getForwordImageUrl(IShareUpdateItemBean forwardContent) {
        if (PatchProxy.isSupport(new Object[]{forwardContent}, null, changeQuickRedirect, true, 43097, new Class[]{IShareUpdateItemBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{forwardContent}, null, changeQuickRedirect, true, 43097, new Class[]{IShareUpdateItemBean.class}, String.class);
        } else if (forwardContent == null) {
            return null;
        } else {
            String url = null;
            if (forwardContent.getThumbnailList() != null && forwardContent.getThumbnailList().size() > 0) {
                List<ImageUrlInfo> imageInfoList = ImageInfo.extractImageUrlList(null, forwardContent.getThumbnailList().get(0).mUrlList);
                if (imageInfoList != null && imageInfoList.size() > 0) {
                    url = imageInfoList.get(0).mUrl;
                }
            }
            return StringUtils.isEmpty(url) ? forwardContent.getUserAvatar() : url;
        }
    }

    /**
     * Prefers the middle image URL and falls back to the large image when the middle one is empty.
     * The false flag is passed through to ImageInfo.getUrlFromImageInfo unchanged.
     */
    public static String getEssaySharedImageUrl(IShareEssayBean essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, null, changeQuickRedirect, true, 43098, new Class[]{IShareEssayBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{essay}, null, changeQuickRedirect, true, 43098, new Class[]{IShareEssayBean.class}, String.class);
        } else if (essay == null) {
            return null;
        } else {
            String url = ImageInfo.getUrlFromImageInfo(essay.getMiddleImage(), false);
            return StringUtils.isEmpty(url) ? ImageInfo.getUrlFromImageInfo(essay.getLargeImage(), false) : url;
        }
    }

    /**
     * Loads the bean's icon through ImageManager by its ImageInfo key, as a square of 48 dp
     * converted to pixels (96 px at density 2). It returns null when the bean is null or has no
     * icon URL.
     */
    private static Bitmap getShortcutImage(Context ctx, IShareEntryItemBean bean) {
        if (PatchProxy.isSupport(new Object[]{ctx, bean}, null, changeQuickRedirect, true, 43099, new Class[]{Context.class, IShareEntryItemBean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{ctx, bean}, null, changeQuickRedirect, true, 43099, new Class[]{Context.class, IShareEntryItemBean.class}, Bitmap.class);
        }
        if (bean == null || StringUtils.isEmpty(bean.getIconUrl())) {
            return null;
        } else {
            ImageInfo image = new ImageInfo(bean.getIconUrl(), null);
            ImageManager imageManager = new ImageManager(ctx);
            int iconSize = (int) UIUtils.dip2Px(ctx, 48.0f);
            return imageManager.getImage(image.mKey, iconSize, iconSize);
        }
    }

    /**
     * Builds, but does not send, the launcher's install-shortcut intent. The inner intent reopens
     * cls as a new-task launcher entry carrying the media id, the swipe flag, the desktop source
     * and page type -1. The outer intent names the shortcut after the bean. bean must be non-null
     * here, since its id and name are read without a check.
     */
    public static Intent getShortcutToDesktopIntent(Context ctx, Class<?> cls, IShareEntryItemBean bean) {
        if (PatchProxy.isSupport(new Object[]{ctx, cls, bean}, null, changeQuickRedirect, true, 43100, new Class[]{Context.class, Class.class, IShareEntryItemBean.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{ctx, cls, bean}, null, changeQuickRedirect, true, 43100, new Class[]{Context.class, Class.class, IShareEntryItemBean.class}, Intent.class);
        }
        Intent target = new Intent();
        target.setClass(ctx, cls);
        target.setAction("android.intent.action.MAIN");
        target.addCategory("android.intent.category.LAUNCHER");
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putExtra(BUNDLE_MEDIA_ID, bean.getId());
        target.putExtra("use_swipe", true);
        target.putExtra(BUNDLE_SOURCE, "desktop");
        target.putExtra(BUNDLE_PAGE_TYPE, -1);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // duplicate=false asks the launcher not to add a second shortcut with the same name. The
        // icon extra is null when the bean has no icon URL.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra("android.intent.extra.shortcut.NAME", bean.getName());
        shortcut.putExtra("android.intent.extra.shortcut.ICON", getShortcutImage(ctx, bean));
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", target);
        return shortcut;
    }

    /**
     * Checks the launcher's favorites table for a row whose title equals name. Below API 19 it
     * queries the older launcher settings authority, and from API 19 on the launcher3 one. An
     * empty name returns false without a query.
     */
    public static boolean hasShortCut(String name, Context ctx) {
        if (PatchProxy.isSupport(new Object[]{name, ctx}, null, changeQuickRedirect, true, 43101, new Class[]{String.class, Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name, ctx}, null, changeQuickRedirect, true, 43101, new Class[]{String.class, Context.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(name)) {
            return false;
        } else {
            String AUTHORITY;
            if (Build.VERSION.SDK_INT < 19) {
                AUTHORITY = "com.android.launcher.settings";
            } else {
                AUTHORITY = "com.android.launcher3.settings";
            }
            Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            ContentResolver resolver = ctx.getContentResolver();
            // The title=? selection binds name as an argument, so its characters are matched
            // literally rather than parsed as SQL.
            Cursor cursor = resolver.query(CONTENT_URI, null, "title=?", new String[]{name}, null);
            // A null cursor counts as no shortcut. The cursor is closed on both the empty path and
            // the found path.
            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            cursor.close();
            return true;
        }
    }

    /**
     * Shares the loaded article body as HTML through ShareActionBuilder as a text action. It
     * proceeds only when isArticle is set, the bean's group id equals current_id, and the content
     * is not private. An empty detail shows a toast and returns false. Otherwise the result is
     * whatever share() reports.
     */
    public static boolean shareContent(Context ctx, long current_id, String detail, IShareArticleBean shareBean, boolean isArticle, boolean isPrivate) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Long(current_id), detail, shareBean, new Byte(isArticle ? (byte) 1 : (byte) 0), new Byte(isPrivate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43102, new Class[]{Context.class, Long.TYPE, String.class, IShareArticleBean.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx, new Long(current_id), detail, shareBean, new Byte(isArticle ? (byte) 1 : (byte) 0), new Byte(isPrivate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43102, new Class[]{Context.class, Long.TYPE, String.class, IShareArticleBean.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (!isArticle) {
            return false;
        } else {
            if (shareBean == null || shareBean.getGroupId() != current_id || isPrivate) {
                return false;
            }
            if (StringUtils.isEmpty(detail)) {
                UIUtils.displayToastWithIcon(ctx, R.drawable.close_popup_textpage, R.string.toast_article_content_not_loaded);
                return false;
            }
            // The event is logged before the text is built, so it is recorded whatever share()
            // later returns.
            MobClickCombiner.onEvent(ctx, "xiangping", "system_share_content");
            String shareContent = detail;
            // Strip detail-page markup that makes no sense outside the app
            try {
                // Each rewrite runs on the previous one's result: drop the toggle_img block, add a
                // divider after the time span, turn the title div into bold text, and replace each
                // large-image anchor with an img tag followed by its origin URL. The last two
                // steps blank the source div and each style block. If a step throws, shareContent
                // keeps the output of the steps before it.
                shareContent = detail.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");
                shareContent = shareContent.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>", "$0 <br/>-----------------------------<br/>");
                shareContent = shareContent.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>", "<b>$1</b><br/>");
                shareContent = shareContent.replaceAll("<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>", "<img src=\"$1\" /> $1 ");
                shareContent = shareContent.replaceFirst("<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>", " ");
                shareContent = shareContent.replaceAll("<style>[^<>]+</style>", " ");
            } catch (Exception e) {
            }
            // The download link appears twice, at the top and in the footer, each time as an
            // anchor with the app name as link text followed by the raw URL.
            String dloadActionUrl = ctx.getString(R.string.app_download_content_link);
            String appName = ctx.getString(R.string.app_name);
            StringBuilder sb = new StringBuilder();
            sb.append("<p>(");
            sb.append(ctx.getString(R.string.html_share_text));
            sb.append(" <a href=\"");
            sb.append(dloadActionUrl);
            sb.append("\">");
            sb.append(appName);
            sb.append("</a> ");
            sb.append(dloadActionUrl);
            sb.append(")</p>");
            sb.append(shareContent);
            // The source and comment-count links are added only when the bean has a share URL, and
            // both point to that same URL. The comment link text is html_share_view_comment filled
            // with getCommentCount.
            if (!StringUtils.isEmpty(shareBean.getShareUrl())) {
                sb.append("<br/><a href=\"");
                sb.append(shareBean.getShareUrl());
                sb.append("\">");
                sb.append(ctx.getString(R.string.html_share_view_src));
                sb.append("</a> ");
                sb.append(shareBean.getShareUrl());
                String commentText = String.format(ctx.getString(R.string.html_share_view_comment), new Object[]{Integer.valueOf(shareBean.getCommentCount())});
                sb.append("<br/><a href=\"");
                sb.append(shareBean.getShareUrl());
                sb.append("\">");
                sb.append(commentText);
                sb.append("</a> ");
                sb.append(shareBean.getShareUrl());
            }
            // The footer, with its divider, slogan, description and second download link, is
            // appended whether or not a share URL exists.
            sb.append("<p> </p>-----------------------------<br/>");
            sb.append(ctx.getString(R.string.html_share_slogan));
            sb.append("<p>");
            sb.append(ctx.getString(R.string.html_share_desc));
            sb.append("</p>");
            sb.append("<p>");
            sb.append(ctx.getString(R.string.html_share_download));
            sb.append(" <a href=\"");
            sb.append(dloadActionUrl);
            sb.append("\">");
            sb.append(appName);
            sb.append("</a> ");
            sb.append(dloadActionUrl);
            sb.append("</p>");
            // The subject line is share_subject_fmt filled with the article title.
            return new ShareActionBuilder(ctx).setShareAction(ShareAction.text).withText(sb.toString()).withTitle(String.format(ctx.getString(R.string.share_subject_fmt), new Object[]{shareBean.getTitle()})).share();
        }
    }

    /**
     * Resolves a repost to its original post (the post itself when getOrigin is null). The share
     * title is that post's forum name, or the app name when the forum name is empty. repostR must
     * be non-null.
     */
    public static String getForwardTitle(Context ctx, ISharePostBean repostR) {
        if (PatchProxy.isSupport(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43103, new Class[]{Context.class, ISharePostBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43103, new Class[]{Context.class, ISharePostBean.class}, String.class);
        }
        ISharePostBean originPost = repostR.getOrigin() == null ? repostR : repostR.getOrigin();
        String title = originPost.getForumName();
        if (StringUtils.isEmpty(title)) {
            return ctx.getString(R.string.app_name);
        }
        return title;
    }

    /**
     * Rated posts (getPostRate above 0) become a score line with the rate doubled, followed by the
     * content, or by the title when the content is empty; for example, 4.5 gives "评分：9.0分，" before
     * the text. Unrated posts become "user：「title」content", with the user and title parts dropped
     * when empty.
     */
    public static String getForwardContent(ISharePostBean repostR) {
        if (PatchProxy.isSupport(new Object[]{repostR}, null, changeQuickRedirect, true, 43104, new Class[]{ISharePostBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{repostR}, null, changeQuickRedirect, true, 43104, new Class[]{ISharePostBean.class}, String.class);
        }
        ISharePostBean originPost = repostR.getOrigin() == null ? repostR : repostR.getOrigin();
        if (originPost.getPostRate() > 0.0f) {
            String body = originPost.getContent();
            if (StringUtils.isEmpty(body)) {
                body = originPost.getTitle();
            }
            return "评分：" + (originPost.getPostRate() * 2.0f) + "分，" + body;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(originPost.getUserScreenName())) {
            builder.append(originPost.getUserScreenName());
            builder.append("：");
        }
        if (!StringUtils.isEmpty(originPost.getTitle())) {
            builder.append("「");
            builder.append(originPost.getTitle());
            builder.append("」");
        }
        builder.append(originPost.getContent());
        return builder.toString();
    }

    /**
     * Picks the first non-empty image in this order: the forum avatar for a rated post, the first
     * URL of the first thumbnail, the group thumbnail, the forum avatar, then the user avatar. The
     * result is never null; it is "" when all are empty.
     */
    public static String getForwardImageUrl(ISharePostBean repostR) {
        if (PatchProxy.isSupport(new Object[]{repostR}, null, changeQuickRedirect, true, 43105, new Class[]{ISharePostBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{repostR}, null, changeQuickRedirect, true, 43105, new Class[]{ISharePostBean.class}, String.class);
        }
        ISharePostBean originPost = repostR.getOrigin() == null ? repostR : repostR.getOrigin();
        String url = originPost.getPostRate() > 0.0f ? originPost.getForumAvatarUrl() != null ? originPost.getForumAvatarUrl() : "" : "";
        if (StringUtils.isEmpty(url)) {
            if (originPost.getThumbImages() != null && originPost.getThumbImages().size() > 0) {
                List<Image.UrlItem> urlItems = originPost.getThumbImages().get(0).url_list;
                if (urlItems != null && urlItems.size() > 0) {
                    url = urlItems.get(0).url;
                }
            }
        }
        if (StringUtils.isEmpty(url)) {
            url = originPost.getGroupThumbUrl() != null ? originPost.getGroupThumbUrl() : "";
        }
        if (StringUtils.isEmpty(url)) {
            url = originPost.getForumAvatarUrl() != null ? originPost.getForumAvatarUrl() : "";
        }
        if (StringUtils.isEmpty(url)) {
            return !TextUtils.isEmpty(originPost.getUserAvatarUrl()) ? originPost.getUserAvatarUrl() : "";
        } else {
            return url;
        }
    }

    /**
     * Returns "" for an empty originShareUrl. For example, from "weixin" with utmSource
     * "sinaweibo" adds wxshare_count=1, tt_from=weixin and utm_source=sinaweibo, then the fixed
     * utm_medium and utm_campaign. An empty from or utmSource skips its own parameters.
     */
    public static String getShareUrlWithFrom(String originShareUrl, String from, String utmSource) {
        if (PatchProxy.isSupport(new Object[]{originShareUrl, from, utmSource}, null, changeQuickRedirect, true, 43106, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originShareUrl, from, utmSource}, null, changeQuickRedirect, true, 43106, new Class[]{String.class, String.class, String.class}, String.class);
        } else if (StringUtils.isEmpty(originShareUrl) || StringUtils.isEmpty(originShareUrl) || StringUtils.isEmpty(originShareUrl)) {
            return "";
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(originShareUrl);
            if (!StringUtils.isEmpty(from)) {
                // Only the two WeChat channel names add the share-count marker. tt_from is added
                // for any non-empty from.
                if ("weixin".equals(from) || "weixin_moments".equals(from)) {
                    urlBuilder.addParam("wxshare_count", 1);
                }
                urlBuilder.addParam("tt_from", from);
            }
            if (!StringUtils.isEmpty(utmSource)) {
                urlBuilder.addParam("utm_source", utmSource);
            }
            urlBuilder.addParam("utm_medium", "toutiao_android");
            urlBuilder.addParam("utm_campaign", "client_share");
            return urlBuilder.build();
        }
    }

    /**
     * Decodes the bundled share icon from the application resources and returns a mutable
     * ARGB_8888 copy, recycling the decoded original. Any exception is logged and gives null.
     */
    private static Bitmap getIconBitmap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43107, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43107, new Class[0], Bitmap.class);
        }
        try {
            Bitmap iconBitmap = BitmapFactory.decodeResource(NewMediaApplication.getInst().getResources(), R.drawable.share_icon);
            if (iconBitmap != null) {
                Bitmap copy = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
                iconBitmap.recycle();
                iconBitmap = copy;
            }
            return iconBitmap;
        } catch (Exception e) {
            Logger.throwException(e);
            return null;
        }
    }

    /**
     * Produces JPEG bytes at quality 85 for a share thumbnail. With an empty imageUrl it uses the
     * share icon only when drawWxIcon is set, and otherwise returns null. With a URL it passes
     * Fresco's disk-cached file to ImageUtils.getCompressedSquareBitmap at 114 by 114, or uses the
     * share icon when no file is cached.
     */
    public static byte[] getCachedImageBytes(String imageUrl, boolean drawWxIcon) {
        Bitmap bitmap;
        ByteArrayOutputStream byteArrayOutputStream = null;
        Bitmap wxIconBitmap = null;
        if (PatchProxy.isSupport(new Object[]{imageUrl, new Byte(drawWxIcon ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43108, new Class[]{String.class, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{imageUrl, new Byte(drawWxIcon ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 43108, new Class[]{String.class, Boolean.TYPE}, byte[].class);
        } else if (TextUtils.isEmpty(imageUrl) && !drawWxIcon) {
            return null;
        } else {
            if (TextUtils.isEmpty(imageUrl) && drawWxIcon) {
                bitmap = getIconBitmap();
            } else {
                File coverFile = FrescoUtils.getCachedImageOnDisk(Uri.parse(imageUrl));
                if (coverFile != null) {
                    bitmap = ImageUtils.getCompressedSquareBitmap(coverFile.getAbsolutePath(), 114.0f, 114.0f);
                } else {
                    bitmap = getIconBitmap();
                }
            }
            // If the chosen source decodes to null, the method returns null here, before any
            // stream is opened.
            if (bitmap == null) {
                return null;
            }
            try {
                if (drawWxIcon) {
                    // Overlay the WeChat icon in the center of the thumbnail
                    Bitmap mutableBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // The copy is mutable so the Canvas can draw on it. The original is recycled
                    // at once, since only the copy is used afterwards.
                    bitmap.recycle();
                    bitmap = mutableBmp;
                    Canvas canvas = new Canvas(bitmap);
                    wxIconBitmap = BitmapFactory.decodeResource(NewMediaApplication.getInst().getResources(), R.drawable.wx_share_icon);
                    if (wxIconBitmap != null) {
                        // Centers the icon using integer division. For example, a 114-pixel-wide
                        // bitmap and a 40-pixel icon give a left offset of (114 - 40) / 2 = 37. If
                        // the icon resource decodes to null, the thumbnail stays plain.
                        canvas.drawBitmap(wxIconBitmap, (float) ((bitmap.getWidth() - wxIconBitmap.getWidth()) / 2), (float) ((bitmap.getHeight() - wxIconBitmap.getHeight()) / 2), null);
                    }
                }
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                Logger.throwException(e);
                return null;
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (wxIconBitmap != null) {
                    wxIconBitmap.recycle();
                }
            }
        }
    }

    /**
     * Prefers the concern's share title, then its name, then the app name. repostR must be
     * non-null.
     */
    public static String getForwardTitle(Context ctx, IShareConcernBean repostR) {
        if (PatchProxy.isSupport(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43109, new Class[]{Context.class, IShareConcernBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43109, new Class[]{Context.class, IShareConcernBean.class}, String.class);
        }
        String title = null;
        if (!StringUtils.isEmpty(repostR.getShareTitle())) {
            return repostR.getShareTitle();
        }
        title = repostR.getName();
        if (StringUtils.isEmpty(title)) {
            return ctx.getString(R.string.app_name);
        }
        return title;
    }

    /**
     * Returns the concern content, or "" when it is null or empty, so the result is never null.
     */
    public static String getForwardContent(Context ctx, IShareConcernBean repostR) {
        if (PatchProxy.isSupport(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43110, new Class[]{Context.class, IShareConcernBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, repostR}, null, changeQuickRedirect, true, 43110, new Class[]{Context.class, IShareConcernBean.class}, String.class);
        } else if (!StringUtils.isEmpty(repostR.getConcernContent())) {
            return repostR.getConcernContent();
        } else {
            return "";
        }
    }

    /**
     * Returns the avatar URL as is, with no fallback, so it may be null or empty.
     */
    public static String getForwardImageUrl(IShareConcernBean repostR) {
        if (PatchProxy.isSupport(new Object[]{repostR}, null, changeQuickRedirect, true, 43111, new Class[]{IShareConcernBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{repostR}, null, changeQuickRedirect, true, 43111, new Class[]{IShareConcernBean.class}, String.class);
        }
        return repostR.getAvatarUrl();
    }

    /**
     * Maps channel types 4 to 7 to platform names, and any other type to null. Type 4 has a
     * platform name but no utm source in getUtmSource.
     */
    public static String getPlatform(int channelType) {
        switch (channelType) {
            case 4:
                return "qzone_sns";
            case 5:
                return "sina_weibo";
            case 6:
                return "qq_weibo";
            case 7:
                return "renren_sns";
            default:
                return null;
        }
    }

    /**
     * Maps channel types 5, 6 and 7 to short source tags, and other types, including 4, to null.
     */
    public static String getUtmSource(int channelType) {
        switch (channelType) {
            case 5:
                return "sinaweibo";
            case 6:
                return "txweibo";
            case 7:
                return "renren";
            default:
                return null;
        }
    }
}
