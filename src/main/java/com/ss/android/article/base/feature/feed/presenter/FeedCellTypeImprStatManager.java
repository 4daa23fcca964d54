/*
 * Maps a feed cell to an image-style pair for its impression record and writes it to the
 * ImpressionItemHolder. handleCellImageImprStat picks the first number from the TYPE_ constants
 * (article, picture group, video) and the second from the style constants of that type. Where the
 * cell carries no explicit style, getCellPicStyle works one out from the article's images and the
 * layout style. The result is then logged.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

public class FeedCellTypeImprStatManager {
    public static final int ARTICLE_IMAGE_BIG = 4;
    public static final int ARTICLE_IMAGE_SINGLE_RIGHT = 2;
    public static final int ARTICLE_IMAGE_TRIPPLE = 3;
    public static final int ARTICLE_NO_IMAGE = 1;
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int PIC_GROUP_IMAGE_BIG = 3;
    public static final int PIC_GROUP_IMAGE_BIG_LEFT = 1;
    public static final int PIC_GROUP_IMAGE_BIG_RIGHT = 2;
    public static final int PIC_GROUP_IMAGE_SINGLE_RIGHT = 5;
    public static final int PIC_GROUP_IMAGE_TRIPPLE = 4;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_PICGROUP = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int VIDEO_IMAGE_BIG_CANNOT_PLAY = 2;
    public static final int VIDEO_IMAGE_BIG_PLAYABLE = 1;
    public static final int VIDEO_IMAGE_SINGLE_RIGHT = 3;

    /**
     * Returns 0 for a null article, 4 for a large image with cellType 2, and 3 for at least three
     * images with cellType 1; any other non-zero cellType gives 1.
     */
    private static int getCellPicStyle(Article article, int cellType) {
        if (PatchProxy.isSupport(new Object[]{article, new Integer(cellType)}, null, changeQuickRedirect, true, 38885, new Class[]{Article.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{article, new Integer(cellType)}, null, changeQuickRedirect, true, 38885, new Class[]{Article.class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (article == null) {
            return 0;
        } else {
            if (article.mLargeImage != null && cellType == 2) {
                return 4;
            }
            if (article.mImageInfoList != null && article.mImageInfoList.size() >= 3 && cellType == 1) {
                return 3;
            }
            if (cellType != 0) {
                return 1;
            }
            // With cellType 0, any image in the list or a middle image gives 2, so one listed
            // image returns 2 and no images at all returns 1.
            if (article.mImageInfoList != null && article.mImageInfoList.size() > 0) {
                return 2;
            }
            if (article.mMiddleImage != null) {
                return 2;
            }
            return 1;
        }
    }

    public static void handleCellImageImprStat(CellRef data, ImpressionItemHolder holder, boolean showVideo, int layoutStyle) {
        if (PatchProxy.isSupport(new Object[]{data, holder, new Byte(showVideo ? (byte) 1 : (byte) 0), new Integer(layoutStyle)}, null, changeQuickRedirect, true, 38884, new Class[]{CellRef.class, ImpressionItemHolder.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, holder, new Byte(showVideo ? (byte) 1 : (byte) 0), new Integer(layoutStyle)}, null, changeQuickRedirect, true, 38884, new Class[]{CellRef.class, ImpressionItemHolder.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (data != null && holder != null) {
            // Stick style 2 is always recorded as an article with no image, and the method returns
            // before logging.
            if (data.stickStyle == 2) {
                holder.setHolderImgStatData(1, 1);
                return;
            }
            if (showVideo) {
                holder.setHolderImgStatData(3, 1);
            } else if (data.article != null && (data.article.isPictureArticle() || data.article.isWebPictureArticle())) {
                // For picture articles a gallery flag of 1, 2 or 3 sets the big, big-left or
                // big-right picture-group style directly; flag 0 derives the style from the
                // images.
                if (data.article.mGallaryFlag == 1) {
                    holder.setHolderImgStatData(2, 3);
                } else if (data.article.mGallaryFlag == 2) {
                    holder.setHolderImgStatData(2, 1);
                } else if (data.article.mGallaryFlag == 3) {
                    holder.setHolderImgStatData(2, 2);
                } else if (data.article.mGallaryFlag == 0) {
                    int style = getCellPicStyle(data.article, layoutStyle);
                    // A derived style of 1 records nothing for a picture group, so the holder
                    // keeps whatever it held before.
                    if (style == 2) {
                        holder.setHolderImgStatData(2, 5);
                    } else if (style == 3) {
                        holder.setHolderImgStatData(2, 4);
                    } else if (style == 4) {
                        holder.setHolderImgStatData(2, 3);
                    }
                }
            } else if (data.article != null && data.article.hasVideo()) {
                int style = getCellPicStyle(data.article, layoutStyle);
                // A big image is recorded as cannot-play when the cell plays its video in the
                // detail page, otherwise as playable.
                if (style == 4) {
                    if (data.shouldPlayVideoInDetail()) {
                        holder.setHolderImgStatData(3, 2);
                    } else {
                        holder.setHolderImgStatData(3, 1);
                    }
                } else if (style == 2) {
                    holder.setHolderImgStatData(3, 3);
                }
            } else {
                int style = getCellPicStyle(data.article, layoutStyle);
                // A null article gives 0 here and records nothing; otherwise the article style is
                // recorded as is.
                if (style > 0) {
                    holder.setHolderImgStatData(1, style);
                }
            }
            Logger.d("feed_cell", "category: " + holder.getHolderCategory() + "  style: " + holder.getHolderImgStyle());
        }
    }
}
