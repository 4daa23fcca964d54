/*
 * Share data for an update item: author name and avatar, content, share URL, thumbnails and item
 * type. It extends IShareDataBean so helpers can branch on its type.
 */
package com.ss.android.article.common.share.interf;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface IShareUpdateItemBean extends IShareDataBean {
    long getId();

    String getUserName();

    String getUserAvatar();

    String getContent();

    String getShareUrl();

    List<ImageInfo> getThumbnailList();

    int getUseImage4QQShare();

    int getItemType();
}
