package com.ss.android.article.common.share.interf;

import com.ss.android.image.model.ImageInfo;

/**
 * An essay (text joke with optional picture) as share content.
 */
public interface IShareEssayBean extends IShareDataBean {
    String getContent();

    String getShareUrlWithFrom(String from, String utmSource);

    long getGroupID();

    int getUseImage4QQShare();

    ImageInfo getLargeImage();

    ImageInfo getMiddleImage();
}
