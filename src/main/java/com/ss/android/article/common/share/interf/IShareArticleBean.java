/*
 * Read-only view of an article for share helpers: title, abstract, images, counts, ids and event
 * names. CommonSystemShareHelper reads only getTitle and getShareUrlWithFrom.
 */
package com.ss.android.article.common.share.interf;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface IShareArticleBean extends IShareDataBean {
    String getAbstract();

    /**
     * CommonSystemShareHelper passes "android_share", null, and true when its mAdid is zero or
     * less.
     */
    String getShareUrlWithFrom(String from, String to, boolean removePromotionCode);

    int getBuryCount();

    int getDiggCount();

    int getCommentCount();

    boolean isUserDigg();

    boolean isUserBury();

    List<ImageInfo> getImageInfoList();

    long getGroupId();

    String getTitle();

    ImageInfo getLargeImage();

    ImageInfo getMiddleImage();

    String getSharedImageUrl();

    int getAggrType();

    int getUseImage4QQShare();

    long getItemId();

    String getMVid();

    String getPgcName();

    boolean hasVideo();

    String getDetailEventName();

    String getWendaEventName();

}
