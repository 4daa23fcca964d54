/*
 * Base for the holders of video items inside a card list. It keeps the binding state shared by
 * those holders and the click handling that opens a detail page. setContent stores the entity, the
 * parent card holder, the cell, the positions and the item listener, then calls the subclass's
 * refreshTheme. mRootClickListener reads that stored state: it records click and layout data in
 * UGCVideoConstants and ParamsManager, notifies the item listener, then builds a URL from the
 * entity's detail_schema and starts it. Subclasses supply the cover view and the theme refresh;
 * refreshCoverViewTheme gives them a common cover styling.
 */
package com.ss.android.lite.huoshan.feed.vh;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.feed.HuoshanHorizontalAdapter;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONObject;

public abstract class BaseHuoshanCardVHolder extends RecyclerView.ViewHolder {
    protected HuoshanCardCell mCell;
    protected int position;

    protected int mCoverWidth;
    protected int mCoverHeight;
    protected Context mContext;

    public static final int TYPE_ORIGIN = 1;
    public static final int TYPE_ONE = 10;
    public static final int TYPE_TWO = 11;
    public static final int TYPE_THREE = 12;
    protected int mType;
    /**
     * -1 means no click position; the click listener writes it to
     * UGCVideoConstants.sListViewClickPos only when it differs from -1.
     */
    protected int mClickPosition = -1;
    protected UGCVideoEntity mUGCVideoEntity;
    protected HuoshanVideoCardViewHolder mHolder;
    public static ChangeQuickRedirect changeQuickRedirect;

    protected HuoshanHorizontalAdapter.ItemClickListener mItemClickListener;

    public BaseHuoshanCardVHolder(View itemView, int type) {
        super(itemView);
        mContext = itemView.getContext();
        mType = type;
    }

    /**
     * When entity or its raw_data is null, the method returns before touching any field. Values
     * from an earlier bind then stay in place, and refreshTheme is not called.
     */
    public void setContent(UGCVideoEntity entity , HuoshanVideoCardViewHolder holder, HuoshanCardCell cell, int pos, int clickPos, int height, HuoshanHorizontalAdapter.ItemClickListener itemClickListener) {
        if (PatchProxy.isSupport(new Object[]{entity, holder, cell, pos, clickPos, height, itemClickListener}, this, changeQuickRedirect, false, 47880, new Class[]{UGCVideoEntity.class, HuoshanVideoCardViewHolder.class, HuoshanCardCell.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, HuoshanHorizontalAdapter.ItemClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{entity, holder, cell, pos, clickPos, height, itemClickListener}, this, changeQuickRedirect, false, 47880, new Class[]{UGCVideoEntity.class, HuoshanVideoCardViewHolder.class, HuoshanCardCell.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, HuoshanHorizontalAdapter.ItemClickListener.class}, void.class);
            return;
        }
        if(entity == null || entity.raw_data == null){
            return;
        }
        mUGCVideoEntity = entity;
        mHolder = holder;
        mCell = cell;
        this.position = pos;
        this.mClickPosition = clickPos;
        this.mItemClickListener = itemClickListener;

        refreshTheme();
    }

    /**
     * Re-applies the theme without rebinding any stored state.
     */
    public void setContent(boolean intercept,int position) {
        if (PatchProxy.isSupport(new Object[]{new Byte(intercept ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 47881, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(intercept ? (byte) 1 : (byte) 0), position}, this, changeQuickRedirect, false, 47881, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class);
            return;
        }
        refreshTheme();
    }

    /**
     * Shared state is written in a fixed order before launching: the click position, the image
     * info, the mutable field JSON, the enter-detail type and the slideable flag, and only then
     * the item callback and the launch. The outer try reports any exception, so a bad entity ends
     * the click without crashing.
     */
    protected View.OnClickListener mRootClickListener = new View.OnClickListener() {
        private  ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47884, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47884, new Class[]{View.class}, void.class);
                return;
            }
            if (mCell == null) {
                ExceptionMonitor.ensureNotReachHere("mCell == null");
                return;
            }

            // When offline, a toast is shown and the method returns before any shared state is
            // written.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                        R.string.network_unavailable);
                return;
            }
            try {
                if (mClickPosition != -1) {
                    UGCVideoConstants.sListViewClickPos = mClickPosition;
                }

                UGCVideoEntity entity = mUGCVideoEntity;

                if (entity != null && entity.raw_data != null
                        && entity.raw_data.thumb_image_list != null && entity.raw_data.thumb_image_list.size() > 0) {
                    // sum the heights of the visible views above the cover image
                    int extralDistance = 0;
                    int top1 = 0;
                    View header = mHolder.topDivider;
                    if (header != null && header.getVisibility() != View.GONE) {
                        top1 = header.getHeight();
                        extralDistance += top1;
                    }

                    View container = mHolder.middleTopSpace;
                    if (container != null && container.getVisibility() != View.GONE) {
                        extralDistance += container.getHeight();
                    }

                    container = mHolder.cardTitleLayout;
                    if (container != null && container.getVisibility() != View.GONE) {
                        extralDistance += container.getHeight();
                    }

                    container = mHolder.middleBottomSpace;
                    if (container != null && container.getVisibility() != View.GONE) {
                        extralDistance += container.getHeight();
                    }

                    // extralDistance, the root view's bottom and the list height recorded in
                    // UGCVideoConstants are passed along with the first thumbnail. The returned
                    // string is stored through setImageInfo.
                    String mImageInfo = UGCVideoUtils.getDockerImageUrlJsonString(mCell.category, mHolder.rootView, getCoverView(), entity.raw_data.thumb_image_list.get(0), null, mHolder.rootView.getBottom(), UGCVideoConstants.sListViewHeight, extralDistance);
                    ParamsManager.inst().setImageInfo(mImageInfo);
                }

                if (entity != null && entity.raw_data != null && entity.raw_data.action != null &&
                        entity.raw_data.user != null && entity.raw_data.user.relation != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        // is_following is true only when the value is exactly 1, and user_digg is
                        // true when the value is above 0. For example, digg_count 12 and user_digg
                        // 0 give "digg_count":12 and "user_digg":false.
                        obj.put("is_following", entity.raw_data.user.relation.is_following == 1);
                        obj.put("digg_count", entity.raw_data.action.digg_count);
                        obj.put("user_digg", (entity.raw_data.action.user_digg > 0));
                        obj.put("comment", entity.raw_data.action.comment_count);
                        obj.put("user_repin", entity.raw_data.action.user_repin);
                        ParamsManager.inst().setMutableField(obj.toString());
                    } catch (Exception e) {
                        ExceptionMonitor.ensureNotReachHere(e);
                    }
                }

                ParamsManager.inst().setEnterDetailType(5);
                ParamsManager.inst().setIsFeedSlideable(true);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
                if (entity != null && entity.raw_data != null) {
                    String detailSchema = entity.raw_data.detail_schema;
                    // The category_name value is swapped for the cell's category only when the
                    // schema already carries a non-empty one. A null detail_schema makes Uri.parse
                    // throw, the outer catch reports it, and nothing is launched.
                    if (!TextUtils.isEmpty(Uri.parse(detailSchema).getQueryParameter("category_name"))) {
                        detailSchema = replaceUrlParm(detailSchema, "category_name", mCell.category);
                    }
                    UrlBuilder builder = new UrlBuilder(detailSchema);
                    builder.addParam("enter_type", 2);
                    builder.addParam("source_from", "video_feed");
                    // The parameter is 1-based: adapter position 0 is sent as card_position 1.
                    builder.addParam("card_position", (position + 1));
                    builder.addParam("card_id", mCell.huoshanCard.id);
                    builder.addParam("card_size", ParamsManager.inst().getVideoSize());
                    int decoupling = -1;
                    if (!TextUtils.isEmpty(mHolder.data.category)) {
                        // This asks whether the category is a substring of "video". "video" or
                        // "vid" set decoupling to 1, while "video_feed" leaves it at -1 and picks
                        // the hotsoon name below.
                        if ("video".contains(mHolder.data.category)) {
                            decoupling = 1;
                        }
                    }
                    if (decoupling == -1) {
                        builder.addParam("decoupling_category_name", "hotsoon_video_feed_detail_draw");
                    } else {
                        builder.addParam("decoupling_category_name", "video_detail_draw");
                    }
                    AppUtil.startAdsAppActivity(mContext, builder.build());
                } else {
                    ExceptionMonitor.ensureNotReachHere("HuoshanHorizontalVHolder not startAdsAppActivity");
                }
            } catch (Exception e) {
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }
    };

    /**
     * True when nothing usable was bound, that is, when there is no entity or no raw_data.
     */
    public boolean isVideoEmpty() {
        final UGCVideoEntity entity = mUGCVideoEntity;
        if (entity == null || entity.raw_data == null) {
            return true;
        }
        return false;
    }

    private static String replaceUrlParm(final String originUrl, final String parm, final String value) {
        if(PatchProxy.isSupport(new Object[]{originUrl, parm, value}, null, changeQuickRedirect, true, 47882, new Class[]{String.class, String.class, String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{originUrl, parm, value}, null, changeQuickRedirect, true, 47882, new Class[]{String.class, String.class, String.class}, String.class);
        }
        // Every "parm=..." run up to the next & or the end of the string is replaced. For example,
        // "x?category_name=a&b=1" with value "f" becomes "x?category_name=f&b=1". Both parm and
        // value are used as a regex and a replacement string.
        return originUrl.replaceAll("(" + parm + "=[^&]*)", parm + "=" + value);
    }

    public abstract void updateCoverView(View view);

    public void refreshCoverViewTheme(AsyncImageView article_pic) {
        if (PatchProxy.isSupport(new Object[]{article_pic}, this, changeQuickRedirect, false, 47883, new Class[]{AsyncImageView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article_pic}, this, changeQuickRedirect, false, 47883, new Class[]{AsyncImageView.class}, void.class);
            return;
        }
        if (article_pic == null) {
            return;
        }

        // Zero-radius rounding keeps square corners while still drawing a 0.5dp border in
        // ssxinxian1 around the cover.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        roundingParams.setBorder(mContext.getResources().getColor(R.color.ssxinxian1), UIUtils.dip2Px(mContext, 0.5f));
        // Clearing the color filter and resetting the placeholder drops any tint or placeholder
        // left from an earlier theme.
        article_pic.setColorFilter(null);
        article_pic.setPlaceHolderImage(mContext.getResources().getDrawable(R.color.ssxinmian3_shortvideo));
        article_pic.getHierarchy().setRoundingParams(roundingParams);
        // Invalidating redraws the cover straight away with the new hierarchy settings.
        article_pic.invalidate();
    }
    /**
     * The click listener passes this view to UGCVideoUtils when it builds the image info, so it
     * should be the view that shows the cover.
     */
    public abstract ImageView getCoverView();

    /**
     * Called at the end of both setContent overloads; subclasses apply their colors and drawables
     * here.
     */
    public abstract void refreshTheme();
}
