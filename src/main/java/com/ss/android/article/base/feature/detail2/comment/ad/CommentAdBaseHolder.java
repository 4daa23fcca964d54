/*
 * Shared base for ad rows shown in a comment list. The constructor reads dimension resources and
 * the device size once and derives fixed sizes for a three-across thumbnail, a full-width large
 * image and its maximum height, which subclasses use for layout. It also keeps the dislike
 * callback, the source tag and the download-listener map handed in by the creator. Each send*
 * method builds a JSON object with ad_from, ad_image_mode and ad_wang_meng, adds any
 * event-specific keys, and posts it through AppLogNewUtils.onEventV3. The image-pending flag backs
 * the PendingLoadImageHolder contract.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

import android.content.Context;
import android.content.res.Resources;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.DateTimeFormat;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout id and their own binding, and they reuse the logging helpers and
 * precomputed sizes from here.
 */
public abstract class CommentAdBaseHolder extends ImpressionItemHolder implements PendingLoadImageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Resources mRes;
    protected String mFrom;
    protected final int sourceIconHeight;
    protected final int sourceIconMaxWidth;
    protected Context mContext;
    protected SpipeData mSpipe;
    protected AppData mAppData;
    protected CommentAdCallback mCommentAdCallback;
    protected DateTimeFormat mTimeFormat;
    protected final int mImageWidth;
    protected final int mImageHeight;
    protected final int mLargeWidth;
    protected final int mMaxLargeHeight;
    /**
     * The constructor overwrites this with the map the caller passes. Holders built with the same
     * map therefore share one set of entries keyed by holder.
     */
    protected Map<CommentAdBaseHolder,TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * Everything here runs once per holder. Because the size fields are final, the holder keeps
     * the screen size it saw at construction.
     */
    public CommentAdBaseHolder(Context context,CommentAdCallback commentAdCallback,String from,Map<CommentAdBaseHolder,TTAppDownloadListener> downloadListenerMap) {
        mContext = context;
        mSpipe = SpipeData.instance();
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        mTimeFormat = new DateTimeFormat(mContext);
        // These are pixel sizes read from resources for a source icon: a fixed height and a
        // maximum width.
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.source_icon_height);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.source_icon_max_width);
        mTTAppDownloadListenerMap = downloadListenerMap;
        mCommentAdCallback = commentAdCallback;
        mFrom = from;

        // imageW and imageH are used only for their ratio. A zero item_image_width would make the
        // height division throw ArithmeticException.
        int imageW = mRes.getDimensionPixelSize(R.dimen.item_image_width);
        int imageH = mRes.getDimensionPixelSize(R.dimen.item_image_height);
        int screenWidth = TTUtils.getEquipmentWidth(mContext);
        int screenHeight = TTUtils.getEquipmentHeight(mContext);
        int totalPadding = mRes.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int itemPadding = mRes.getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin);
        int totalItemPadding = itemPadding * 2;
        // Three thumbnails share the width left after totalPadding. For example, with a screen
        // width of 1080 and totalPadding of 60, each thumbnail is (1080 - 60) / 3 = 340.
        int imageWidth = (screenWidth - totalPadding) / 3;
        // Multiplying before dividing keeps the integer ratio exact enough. With a 340 width and a
        // 100 by 66 resource pair, the height is 340 * 66 / 100 = 224.
        int imageHeight = imageWidth * imageH / imageW;
        // The large image spans the screen minus one item margin on each side. With a 1080 screen
        // and a 30 margin, that is 1080 - 60 = 1020.
        int largeImageWidth = screenWidth - totalItemPadding;

        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mLargeWidth = largeImageWidth;
        // The cap is twice the screen height, for example 2 * 1920 = 3840. If the height reads as
        // 0 or less, twice the width is used instead.
        mMaxLargeHeight = 2 * (screenHeight > 0 ? screenHeight : screenWidth);
    }

    @Override
    public void tryLoadImage() {

    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean b) {
        image_pending = b;
    }

    /**
     * This defaults to false until setImagePending changes it.
     */
    protected boolean image_pending;

    public abstract int getLayoutId();

    /**
     * isComment becomes ad_wang_meng as 1 or 0. isClickContainer true logs ad_click_source as
     * "button", and false logs it as "other".
     */
    public void sendCommentAdClickEvent(boolean isComment, String from, int imageMode, boolean isClickContainer) {
        // If a replacement is registered in changeQuickRedirect, the call goes to it and returns,
        // and no event is sent from here.
        if (PatchProxy.isSupport(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode), new Byte(isClickContainer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35570, new Class[]{boolean.class, String.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode), new Byte(isClickContainer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35570, new Class[]{boolean.class, String.class, int.class, boolean.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ad_from", from);
            json.put("ad_image_mode", imageMode);
            json.put("ad_click_source", isClickContainer ? "button" : "other");
            json.put("ad_wang_meng", isComment ? 1 : 0);
            AppLogNewUtils.onEventV3("comment_ad_click", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This event adds download_type exactly as given. The source tag comes from the cardFrom
     * argument, not from mFrom.
     */
    public void sendCommentDownloadEvent(boolean isComment, String cardFrom, int imageMode, String downloadType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), cardFrom, new Integer(imageMode), downloadType}, this, changeQuickRedirect, false, 35571, new Class[]{boolean.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), cardFrom, new Integer(imageMode), downloadType}, this, changeQuickRedirect, false, 35571, new Class[]{boolean.class, String.class, int.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ad_from", cardFrom);
            json.put("ad_image_mode", imageMode);
            json.put("download_type", downloadType);
            json.put("ad_wang_meng", isComment ? 1 : 0);
            AppLogNewUtils.onEventV3("comment_ad_download", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The show event carries only the three common keys.
     */
    public void sendCommentAdShowEvent(boolean isComment, String from, int imageMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode)}, this, changeQuickRedirect, false, 35572, new Class[]{boolean.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode)}, this, changeQuickRedirect, false, 35572, new Class[]{boolean.class, String.class, int.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ad_from", from);
            json.put("ad_image_mode", imageMode);
            json.put("ad_wang_meng", isComment ? 1 : 0);
            AppLogNewUtils.onEventV3("comment_ad_show", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dislike event adds ad_dislike_params exactly as given.
     */
    public void sendCommentAdDislikeEvent(boolean isComment, String from, int imageMode, String dislikeParams) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode), dislikeParams}, this, changeQuickRedirect, false, 35573, new Class[]{boolean.class, String.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isComment ? (byte) 1 : (byte) 0), from, new Integer(imageMode), dislikeParams}, this, changeQuickRedirect, false, 35573, new Class[]{boolean.class, String.class, int.class, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("ad_from", from);
            json.put("ad_image_mode", imageMode);
            json.put("ad_wang_meng", isComment ? 1 : 0);
            json.put("ad_dislike_params", dislikeParams);
            AppLogNewUtils.onEventV3("comment_ad_dislike", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface CommentAdCallback {
        void onClickDislike(int i);
    }
}
