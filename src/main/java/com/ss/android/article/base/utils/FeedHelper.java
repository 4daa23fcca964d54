/*
 * Static helpers for feed cells: sizing image and video areas from image dimensions or article
 * aspect ratios, formatting durations as mm:ss, marking a card item as read in both the card JSON
 * and the database, tagging image views with their ImageInfo, and mapping list types to label
 * strings. The sizing overloads chain from the six-argument form to the seven-argument one, which
 * picks an aspect ratio and then clamps by the caller's limit and a share of the screen height.
 * bindImageTag and getInfo share the tag_image_info view tag, so getInfo only sees what
 * bindImageTag stored. Most methods first offer their call to Robust's PatchProxy.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedHelper {
    public static final String EXTRA_KEY_TAOBAO_REF = "extra_taobao_ref";
    public static final int REQ_VIEW_DETAIL = 110;
    public static final int TOO_EARLY_MIN_HOUR = 24;
    public static final int TEXT_LINES_KEY_RIGHT_IMAGE = 1;
    public static final int TEXT_LINES_KEY_NORMAL = 2;
    public static final int TEXT_LINES_KEY_ABSTRACT = 3;
    public static final int TEXT_LINES_KEY_POST_CONTENT = 4;
    public static final int TEXT_LINES_KEY_COMMENT = 5;
    public static final int TEXT_LINES_KEY_TOPIC_COMMENT = 6;
    public static final int TEXT_LINES_KEY_TOPIC_TITLE = 7;
    public static final int TEXT_LINES_KEY_TOPIC_CONTENT = 8;
    /**
     * Plain mutable statics with no synchronization, shared by every caller in the process.
     */
    public static boolean sForwardDetailItemIsFavored = false;
    public static boolean sResumeFromVideoDetail = false;
    public static int footerClickedCardPositionInFeed = -1;
    /**
     * Robust redirect hook; while it is null, each guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long DISLIKE_DISMISS_TIME = 5000L;

    /**
     * Scales the image height to the given width with integer division; e.g. a 1280x720 image at
     * width 720 gives 720*720/1280 = 405, then min(405, maxHeight). It returns 0 when imageInfo is
     * null, width is not positive or the image width is 0.
     */
    public static int getArticleHeight(ImageInfo imageInfo, int width, boolean ignoreMaxHeight, int maxHeight) {
        int height = 0;
        if(imageInfo != null && width > 0 && imageInfo.mWidth != 0) {
            height = width * imageInfo.mHeight / imageInfo.mWidth;
            if(!ignoreMaxHeight) {
                maxHeight = Math.min(height, maxHeight);
            } else {
                maxHeight = height;
            }

            // The 3000 ceiling only applies when ignoreMaxHeight is true; otherwise maxHeight
            // alone bounds the result.
            if(ignoreMaxHeight && maxHeight > 3000) {
                return 3000;
            } else {
                height = maxHeight;
            }
        }

        return height;
    }

    public static int getArticleHeight(ImageInfo imageInfo, int width, boolean ignoreMaxHeight, int maxHeight, Article article, boolean isList) {
        // Same as the seven-argument form with a null extra, which makes it use the two-argument
        // aspectRatio.
        return PatchProxy.isSupport(new Object[]{imageInfo, Integer.valueOf(width), Byte.valueOf((byte)(ignoreMaxHeight?1:0)), Integer.valueOf(maxHeight), article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41891, new Class[]{ImageInfo.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Article.class, Boolean.TYPE}, Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[]{imageInfo, Integer.valueOf(width), Byte.valueOf((byte)(ignoreMaxHeight?1:0)), Integer.valueOf(maxHeight), article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41891, new Class[]{ImageInfo.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Article.class, Boolean.TYPE}, Integer.TYPE)).intValue():getArticleHeight(imageInfo, width, ignoreMaxHeight, maxHeight, article, isList, (String)null);
    }

    public static int getArticleHeight(ImageInfo imageInfo, int width, boolean ignoreMaxHeight, int maxHeight, Article article, boolean isList, String extra) {
        int height = 0;
        float ratio;
        if(PatchProxy.isSupport(new Object[]{imageInfo, Integer.valueOf(width), Byte.valueOf((byte)(ignoreMaxHeight?1:0)), Integer.valueOf(maxHeight), article, Byte.valueOf((byte)(isList?1:0)), extra}, (Object)null, changeQuickRedirect, true, 41892, new Class[]{ImageInfo.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Article.class, Boolean.TYPE, String.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{imageInfo, Integer.valueOf(width), Byte.valueOf((byte)(ignoreMaxHeight?1:0)), Integer.valueOf(maxHeight), article, Byte.valueOf((byte)(isList?1:0)), extra}, (Object)null, changeQuickRedirect, true, 41892, new Class[]{ImageInfo.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Article.class, Boolean.TYPE, String.class}, Integer.TYPE)).intValue();
        } else {
            // A non-empty extra selects the three-argument aspectRatio; both return -1 when no
            // ratio applies.
            if(!StringUtils.isEmpty(extra)) {
                ratio = aspectRatio(article, isList, extra);
            } else {
                ratio = aspectRatio(article, isList);
            }

            // A positive ratio wins over image dimensions, and in this branch maxHeight is applied
            // whatever ignoreMaxHeight says.
            if(ratio > 0.0F) {
                int ratioHeight = (int)((float)width / ratio);
                float screenHeight = (float)TTUtils.getEquipmentHeight(AbsApplication.getInst());
                AppSettings appSettings = AppData.inst().getAppSettings();
                float maxPercent;
                if(isList) {
                    maxPercent = appSettings.getListPlayerMaxHeightPercent();
                } else {
                    maxPercent = appSettings.getDetailPlayerMaxHeightPercent();
                }

                // e.g. width 1080 and ratio 1.5 give 720; on a 1920-pixel screen with a 0.3
                // percent setting the cap is 576, so 576 is returned when maxHeight is larger.
                int playerMaxHeight = (int)(screenHeight * maxPercent);
                // Limited by both the given max height and the player's share of the screen.
                return Math.min(Math.min(ratioHeight, maxHeight), playerMaxHeight);
            } else if(imageInfo != null && width > 0 && imageInfo.mWidth != 0) {
                // Default 16:9 when no aspect ratio is available.
                height = width * 9 / 16;
                // This fallback needs a non-null imageInfo with a non-zero width, but the height
                // comes from width alone; e.g. width 720 gives 405 before the maxHeight and 3000
                // limits.
                if(!ignoreMaxHeight) {
                    maxHeight = Math.min(height, maxHeight);
                } else {
                    maxHeight = height;
                }

                if(ignoreMaxHeight && maxHeight > 3000) {
                    return 3000;
                } else {
                    height = maxHeight;
                }

                return height;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns -1 as "no ratio" for a null article, and for a non-UGC detail view when the
     * flexible-proportion setting is off.
     */
    private static float aspectRatio(Article article, boolean isList, String extra) {
        if(PatchProxy.isSupport(new Object[]{article, Byte.valueOf((byte)(isList?1:0)), extra}, (Object)null, changeQuickRedirect, true, 41893, new Class[]{Article.class, Boolean.TYPE, String.class}, Float.TYPE)) {
            return ((Float)PatchProxy.accessDispatch(new Object[]{article, Byte.valueOf((byte)(isList?1:0)), extra}, (Object)null, changeQuickRedirect, true, 41893, new Class[]{Article.class, Boolean.TYPE, String.class}, Float.TYPE)).floatValue();
        } else if(article == null) {
            return -1.0F;
        } else {
            // UGC or Huoshan items always use their own list or detail ratio, whatever the setting
            // says.
            if(article.isUgcOrHuoshan()) {
                if(isList) {
                    return article.getAspectRatio();
                } else {
                    return article.getAspectRatioDetail();
                }
            } else if(isList) {
                return article.getAspectRatio();
            } else if(AppData.inst().getAppSettings().isVideoDetailFlexbileProportionEnabled()) {
                return article.getAspectRatioDetail();
            } else {
                return -1.0F;
            }
        }
    }

    /**
     * Null article gives false; otherwise the list or detail portrait flag of the article is used,
     * mirroring how aspectRatio picks list or detail values.
     */
    public static boolean isPortraitFullScreen(Article article, boolean isList) {
        return PatchProxy.isSupport(new Object[]{article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41894, new Class[]{Article.class, Boolean.TYPE}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41894, new Class[]{Article.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue():(article != null?(isList?article.isPortrait():article.isPortraitDetail()):false);
    }

    /**
     * Same branches as the three-argument form; a result of 0 or less makes getArticleHeight fall
     * back to image-based sizing.
     */
    public static float aspectRatio(Article article, boolean isList) {
        if(PatchProxy.isSupport(new Object[]{article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41895, new Class[]{Article.class, Boolean.TYPE}, Float.TYPE)) {
            return ((Float)PatchProxy.accessDispatch(new Object[]{article, Byte.valueOf((byte)(isList?1:0))}, (Object)null, changeQuickRedirect, true, 41895, new Class[]{Article.class, Boolean.TYPE}, Float.TYPE)).floatValue();
        } else if(article == null) {
            return -1.0F;
        } else {
            if(article.isUgcOrHuoshan()) {
                if(isList) {
                    return article.getAspectRatio();
                } else {
                    return article.getAspectRatioDetail();
                }
            } else if(isList) {
                return article.getAspectRatio();
            } else {
                return AppData.inst().getAppSettings().isVideoDetailFlexbileProportionEnabled()?article.getAspectRatioDetail():-1.0F;
            }
        }
    }

    /**
     * Formats as zero-padded mm:ss without an hours field, so minutes can exceed 59: 65 gives
     * "01:05", 3725 gives "62:05" and 0 gives "00:00".
     */
    public static String secondsToTimer(int seconds) {
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(seconds)}, (Object)null, changeQuickRedirect, true, 41896, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(seconds)}, (Object)null, changeQuickRedirect, true, 41896, new Class[]{Integer.TYPE}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            int minutes = seconds / 60;
            // For non-negative input this equals seconds % 60. Negative input makes both fields
            // non-positive, so either part prints as "00".
            int restSeconds = seconds % 3600 % 60;
            if(minutes >= 10) {
                builder.append(minutes);
            } else if(minutes > 0) {
                builder.append(0);
                builder.append(minutes);
            } else {
                builder.append(0);
                builder.append(0);
            }

            builder.append(":");
            if(restSeconds >= 10) {
                builder.append(restSeconds);
            } else if(restSeconds > 0) {
                builder.append(0);
                builder.append(restSeconds);
            } else {
                builder.append(0);
                builder.append(0);
            }

            return builder.toString();
        }
    }

    /**
     * Does nothing unless the cell is an article card with JSON and index is within articleList;
     * an item that already has a read time is left untouched.
     */
    public static void updateCardArticleReadStatus(Context context, CellRef cellRef, int index) {
        if(PatchProxy.isSupport(new Object[]{context, cellRef, Integer.valueOf(index)}, (Object)null, changeQuickRedirect, true, 41897, new Class[]{Context.class, CellRef.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cellRef, Integer.valueOf(index)}, (Object)null, changeQuickRedirect, true, 41897, new Class[]{Context.class, CellRef.class, Integer.TYPE}, Void.TYPE);
        } else if(context != null && cellRef != null && cellRef.isArticleCard() && !StringUtils.isEmpty(cellRef.jsonData) && index >= 0 && index < cellRef.articleList.size()) {
            DBHelper dbHelper = DBHelper.getInstance(context);
            if(dbHelper != null) {
                try {
                    CellRef item = cellRef.articleList.get(index);
                    if(item.readTimeStamp > 0L) {
                        return;
                    }

                    // The in-memory stamp is set before any JSON work, so if a later step throws,
                    // the catch below swallows it and later calls see the item as already read.
                    item.readTimeStamp = System.currentTimeMillis();
                    JSONObject cardJson = new JSONObject(cellRef.jsonData);
                    JSONArray dataArray = cardJson.optJSONArray("data");
                    JSONObject itemJson = dataArray.optJSONObject(index);
                    // A missing "data" array or entry makes this throw; the exception is caught
                    // and printed, and the cell JSON and database stay unchanged.
                    itemJson.put("read_time_stamp", System.currentTimeMillis());

                    // The card JSON is re-serialized and stored, so the stamp survives a reload of
                    // the cell from the database.
                    dataArray.put(index, itemJson);
                    cardJson.put("data", dataArray);
                    cellRef.jsonData = cardJson.toString();
                    dbHelper.updateDbStatus(cellRef);
                    if(item.article != null) {
                        item.article.mReadTimestamp = item.readTimeStamp;
                    }

                    // A separate Article record is built from the item JSON and marked read only
                    // when group_id is positive; missing ids read as 0 and skip this step.
                    long groupId = itemJson.optLong("group_id");
                    long itemId = itemJson.optLong("item_id");
                    int aggrType = itemJson.optInt("aggr_type");
                    if(groupId > 0L) {
                        Article article = new Article(groupId, itemId, aggrType);
                        JsonUtil.updateObjectFromJson(itemJson, article);
                        article.mReadTimestamp = System.currentTimeMillis();
                        dbHelper.updateReadStatus(article);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets the view to the default placeholder first, then stores or clears the image info.
     */
    public static void bindItemImage(ImageView imageView, ImageInfo imageInfo) {
        if(PatchProxy.isSupport(new Object[]{imageView, imageInfo}, (Object)null, changeQuickRedirect, true, 41898, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo}, (Object)null, changeQuickRedirect, true, 41898, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE);
        } else {
            ViewUtils.setImageDefaultPlaceHolder(imageView);
            bindImageTag(imageView, imageInfo);
        }
    }

    /**
     * A non-null mKey is what makes an image bindable; with one, the view is shown, enabled and
     * tagged under tag_image_info.
     */
    public static void bindImageTag(ImageView imageView, ImageInfo imageInfo) {
        if(PatchProxy.isSupport(new Object[]{imageView, imageInfo}, (Object)null, changeQuickRedirect, true, 41899, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, imageInfo}, (Object)null, changeQuickRedirect, true, 41899, new Class[]{ImageView.class, ImageInfo.class}, Void.TYPE);
        } else if(imageInfo != null && imageInfo.mKey != null) {
            UIUtils.setViewVisibility(imageView, 0);
            imageView.setEnabled(true);
            imageView.setTag(R.id.tag_image_info, imageInfo);
        } else {
            // This clears the untagged slot, not tag_image_info; a stale ImageInfo may remain, but
            // getInfo ignores it because the view is now INVISIBLE.
            imageView.setTag((Object)null);
            UIUtils.setViewVisibility(imageView, View.INVISIBLE);
        }

    }

    /**
     * Returns null for a null view, a view that is not VISIBLE, or a tag that is not an ImageInfo.
     */
    public static ImageInfo getInfo(ImageView imageView) {
        ImageInfo imageInfo = null;
        if(PatchProxy.isSupport(new Object[]{imageView}, (Object)null, changeQuickRedirect, true, 41900, new Class[]{ImageView.class}, ImageInfo.class)) {
            return (ImageInfo)PatchProxy.accessDispatch(new Object[]{imageView}, (Object)null, changeQuickRedirect, true, 41900, new Class[]{ImageView.class}, ImageInfo.class);
        } else {
            // Checking visibility is what hides image info left over from bindImageTag's else
            // branch.
            if(imageView != null && imageView.getVisibility() == View.VISIBLE) {
                Object tag = imageView.getTag(R.id.tag_image_info);
                if(tag instanceof ImageInfo) {
                    imageInfo = (ImageInfo)tag;
                }
            }

            return imageInfo;
        }
    }

    public static void resetImageView(ImageView imageView) {
        if(PatchProxy.isSupport(new Object[]{imageView}, (Object)null, changeQuickRedirect, true, 41901, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, (Object)null, changeQuickRedirect, true, 41901, new Class[]{ImageView.class}, Void.TYPE);
        } else {
            // The image info is cleared before the drawable; the null check only guards the
            // drawable call.
            ViewUtils.setImageInfo(imageView, (ImageInfo)null);
            if(imageView != null) {
                imageView.setImageDrawable(null);
            }

        }
    }

    /**
     * Maps a list type to a label: type 1 gives "headline" for "__all__" or else the category
     * itself (empty for null), and 2, 3, 4, 8, 9 and 10 give fixed labels.
     */
    public static String getSuffixLabel(int listType, String category) {
        String label = category;
        if(PatchProxy.isSupport(new Object[]{Integer.valueOf(listType), category}, (Object)null, changeQuickRedirect, true, 41902, new Class[]{Integer.TYPE, String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(listType), category}, (Object)null, changeQuickRedirect, true, 41902, new Class[]{Integer.TYPE, String.class}, String.class);
        } else {
            if(listType == 1) {
                if("__all__".equals(category)) {
                    label = "headline";
                } else {
                    if(StringUtils.isEmpty(category)) {
                        category = "";
                    }

                    label = category;
                }
            } else if(listType == 3) {
                label = "search";
            } else if(listType == 4) {
                label = "pgc_list";
            } else if(listType == 2) {
                label = "favorite";
            } else if(listType == 8) {
                label = "read_history";
            } else if(listType == 9) {
                label = "push_history";
            } else if(listType == 10) {
                label = "refresh_history";
            } else {
                // Any other list type yields an empty label, never the category.
                label = "";
            }

            return label;
        }
    }
}
