package com.ss.android.article.common.share.interf;

import com.ss.android.image.Image;

import java.util.List;

/**
 * A forum post (or a repost of one, see getOrigin) as share content.
 */
public interface ISharePostBean extends IShareDataBean {
    long getId();

    ISharePostBean getOrigin();

    String getForumName();

    String getForumAvatarUrl();

    float getPostRate();

    String getTitle();

    String getContent();

    String getUserScreenName();

    String getUserAvatarUrl();

    List<Image> getThumbImages();

    String getGroupThumbUrl();
}
