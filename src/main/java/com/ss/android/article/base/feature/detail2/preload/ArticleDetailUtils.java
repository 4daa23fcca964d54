/*
 * Builds the quoted body text and the JSON extra string that a preloaded article detail page is
 * fed. The inputs are a PreloadDataModel plus app-wide settings. The two-argument getExtra checks
 * the model and calls the four-argument form with no presenter or scroll view. That form seeds a
 * PreloadExtra from model.extraStr, fills it with page flags, settings, novel data, font, image,
 * lazy-load, URL-prefix, comment and style values, and returns its serialized text. Each public
 * method first asks PatchProxy.isSupport about the shared changeQuickRedirect field and, when it
 * reports support, returns the dispatched result instead of running its own body.
 */
package com.ss.android.article.base.feature.detail2.preload;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailPresenter;
import com.ss.android.common.app.AbsApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getExtra(Context context, PreloadDataModel model) {
        if (PatchProxy.isSupport(new Object[]{context, model}, null, changeQuickRedirect, true, 36110, new Class[]{Context.class, PreloadDataModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, model}, null, changeQuickRedirect, true, 36110, new Class[]{Context.class, PreloadDataModel.class}, String.class);
        }
        // All four objects must be non-null because the four-argument getExtra dereferences them
        // without checks; on any null the failure goes to ExceptionMonitor and null is returned.
        if (context != null && model != null && model.mArticleDetail != null && model.mArticle != null) {
            return getExtra(context, null, null, model);
        }
        ExceptionMonitor.ensureNotReachHere("bindContent invalid data");
        return null;
    }

    /**
     * The prefix comes from the index (0 m, 1 s, 2 l, 3 xl) and the number is the comment font
     * size in pixels: DetailStyleConfig's size wins when positive, else
     * Constants.NEW_DETAIL_COMMENT_FONT_SIZE[fontSize] is used, and sp2px's result is truncated to
     * int. Example: index 1 with sp2px giving 32.0 yields "s_32"; indexes other than 0 to 3 leave
     * ret null.
     */
    public static String getFontSize(Context context, int fontSize) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(fontSize)}, null, changeQuickRedirect, true, 36111, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(fontSize)}, null, changeQuickRedirect, true, 36111, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        String ret = null;
        int px = (int) (DetailStyleConfig.getCommentFontSize(fontSize) > 0 ? UIUtils.sp2px(context, DetailStyleConfig.getCommentFontSize(fontSize)) : UIUtils.sp2px(context, Constants.NEW_DETAIL_COMMENT_FONT_SIZE[fontSize]));
        if (fontSize == 0) {
            ret = "m_" + px;
        } else if (fontSize == 1) {
            ret = "s_" + px;
        } else if (fontSize == 2) {
            ret = "l_" + px;
        } else if (fontSize == 3) {
            ret = "xl_" + px;
        }
        return ret;
    }

    public static String getContent(PreloadDataModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, 36112, new Class[]{PreloadDataModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, 36112, new Class[]{PreloadDataModel.class}, String.class);
        }
        // JSONObject.quote adds surrounding double quotes and escapes quotes, backslashes and
        // control characters, so the body can be embedded as a string literal.
        return JSONObject.quote(model.content);
    }

    /**
     * A non-null tt decides the subscription flag through its isUserFollowing, and a non-null
     * scrollView is told whether to watch content size changes.
     */
    public static String getExtra(Context context, ArticleDetailPresenter tt, DetailScrollView scrollView, PreloadDataModel model) {
        if (PatchProxy.isSupport(new Object[]{context, tt, scrollView, model}, null, changeQuickRedirect, true, 36113, new Class[]{Context.class, ArticleDetailPresenter.class, DetailScrollView.class, PreloadDataModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, tt, scrollView, model}, null, changeQuickRedirect, true, 36113, new Class[]{Context.class, ArticleDetailPresenter.class, DetailScrollView.class, PreloadDataModel.class}, String.class);
        }
        // model.extraStr becomes the h5_extra object, so keys set below overwrite same-named keys
        // from that string.
        PreloadExtra preloadExtra = new PreloadExtra(model.extraStr);
        // A JSONException from any setter jumps to the empty catch and skips the rest; the partly
        // filled extra is still returned.
        try {
            boolean subscribed = model.mArticle.isSubscribed();
            preloadExtra.setIsSubscribe(tt != null ? tt.isUserFollowing(model.mArticleDetail.mMediaId, model.mArticle.isSubscribed()) : subscribed);
            // The mMediaId != 0 test stops an account whose PGC media id is 0 from matching
            // articles that have no media id.
            preloadExtra.setIsAuthor(SpipeData.instance().isLogin() && SpipeData.instance().getPgcMediaId() == model.mArticleDetail.mMediaId && model.mArticleDetail.mMediaId != 0);
            preloadExtra.setIsGallery(model.isGallery);
            // setH5Settings parses this as a JSON object, so a non-empty malformed value throws
            // and ends the try block here.
            if (!StringUtils.isEmpty(AppData.inst().getAppSettings().getH5Settings())) {
                preloadExtra.setH5Settings(AppData.inst().getAppSettings().getH5Settings());
            }
            Context appContext = context.getApplicationContext();
            if (appContext instanceof AbsApplication) {
                preloadExtra.setAbClient(((AbsApplication) appContext).getAbClient());
            }
            // Novel and pay data are written only for serial articles; without pay JSON,
            // toFakePayStatus() supplies one so pay_status is still present.
            if (!TextUtils.isEmpty(model.mArticleDetail.mSerialDataJson)) {
                preloadExtra.setNovelData(model.mArticleDetail.mSerialDataJson);
                if (model.mArticleDetail.mPayStatus == null || TextUtils.isEmpty(model.mArticleDetail.mPayStatus.payJsonData)) {
                    preloadExtra.setPayStatus(ArticleDetail.PayStatus.toFakePayStatus());
                } else {
                    preloadExtra.setPayStatus(model.mArticleDetail.mPayStatus.payJsonData);
                }
            }
            preloadExtra.setFontSize(getFontSize(context, AppData.inst().getFontSizePref()));
            int loadImagePref = AppData.inst().getLoadImagePref();
            boolean isLoadImage4G = AppData.inst().getAbSettings().isLoadImage4G();
            NetworkUtils.NetworkType curNetworkType = AppData.inst().getNetworkType();
            // No network gives none and Wi-Fi keeps origin. On other networks preference 1 keeps
            // origin, as does 4G with isLoadImage4G on; otherwise preference 2 gives none and any
            // other preference thumb. Example: 3G with preference 0 yields thumb.
            String imgType = "origin";
            if (curNetworkType == NetworkUtils.NetworkType.NONE) {
                imgType = "none";
            } else if (curNetworkType != NetworkUtils.NetworkType.WIFI) {
                if (loadImagePref == 1) {
                    imgType = "origin";
                } else if (!(curNetworkType == NetworkUtils.NetworkType.MOBILE_4G && isLoadImage4G)) {
                    if (loadImagePref == 2) {
                        imgType = "none";
                    } else {
                        imgType = "thumb";
                    }
                }
            }
            if (scrollView != null) {
                scrollView.setEnableDetectContentSizeChange("thumb".equals(imgType));
            }
            preloadExtra.setImageType(imgType);
            preloadExtra.setDayMode(AppData.inst().isNightModeToggled() ? 0 : 1);
            String imgUrlPrefix = null;
            int aId = AppData.inst().getAppContext().getAid();
            if (aId != 13 && aId > 0) {
                imgUrlPrefix = "content://com.ss.android.article.base.ImageProvider" + aId + "/";
            }
            if ("com.ss.android.article.local".equals(context.getPackageName())) {
                imgUrlPrefix = "content://" + ImageProvider.getAuthorities(context) + "/";
            }
            // Policy 1 enables lazy loading only on Wi-Fi, policy 2 on Wi-Fi or 3G, and any other
            // policy leaves it off; example: policy 2 on 4G stays false.
            int lazyLoadPolicy = AppData.inst().getLazyLoadPolicy();
            boolean isUseLazyLoad = false;
            if (lazyLoadPolicy == 1 || lazyLoadPolicy == 2) {
                if (lazyLoadPolicy != 2 || !(curNetworkType == NetworkUtils.NetworkType.MOBILE_3G || curNetworkType == NetworkUtils.NetworkType.WIFI)) {
                    isUseLazyLoad = false;
                } else {
                    isUseLazyLoad = true;
                }
                if (lazyLoadPolicy == 1 && curNetworkType == NetworkUtils.NetworkType.WIFI) {
                    isUseLazyLoad = true;
                }
            }
            // The value is inverted: use_lazyload is 0 when lazy loading was chosen and 1 when
            // not.
            preloadExtra.setUseLazyLoad(isUseLazyLoad ? 0 : 1);
            // A null prefix makes JSONObject.put remove url_prefix, even one carried in from
            // model.extraStr.
            preloadExtra.setUrlPrefix(imgUrlPrefix);
            // zz_comments goes to the top level, not inside h5_extra, and only when at least one
            // such comment exists.
            if (!(model.mArticle.mZZCommentList == null || model.mArticle.mZZCommentList.isEmpty())) {
                JSONArray zzComments = new JSONArray();
                for (CommentItem comment : model.mArticle.mZZCommentList) {
                    zzComments.put(comment.toZZJsonObject());
                }
                preloadExtra.setCommentList(zzComments);
            }
            if (!StringUtils.isEmpty(DetailStyleConfig.getConfigString())) {
                preloadExtra.setCustomStyle(DetailStyleConfig.getConfigString());
            }
        } catch (JSONException e) {
        }
        return preloadExtra.getTotalExtra();
    }
}
