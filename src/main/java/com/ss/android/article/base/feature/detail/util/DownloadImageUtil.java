/*
 * Starts a download of one representative image for an article, taking the first available source
 * in a fixed order: the large image, then the middle image, then the first entry of the image
 * list.
 */
package com.ss.android.article.base.feature.detail.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.ImageUtils;

public class DownloadImageUtil {

    public static void tryDownloadImage(Context context, Article article) {
        // When a patch is registered for this method, the call goes to it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, article}, null, changeQuickRedirect, true, 35119, new Class[]{Context.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article}, null, changeQuickRedirect, true, 35119, new Class[]{Context.class, Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        // 直接调用下载即可
        if (article.mLargeImage != null) {
            // Only one image is ever fetched. An article with both a large and a middle image
            // downloads only the large one. With neither image and a null or empty list, nothing
            // happens.
            ImageUtils.downloadFromImageInfo(article.mLargeImage, context);
        } else if (article.mMiddleImage != null) {
            ImageUtils.downloadFromImageInfo(article.mMiddleImage, context);
        } else if (article.mImageInfoList != null && article.mImageInfoList.size() > 0) {
            ImageUtils.downloadFromImageInfo(article.mImageInfoList.get(0), context);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
