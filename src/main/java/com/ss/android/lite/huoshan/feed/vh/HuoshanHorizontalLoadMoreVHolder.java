/*
 * Binds the load-more cell at the end of a horizontal short-video row. setSize stores design-space
 * sizes, and setContent then scales the cover to the real screen width. setContent also chooses
 * between a loading spinner and a tappable label with an arrow. refreshTheme restyles the cell for
 * night mode, and a tap on the label or arrow posts a tab-change event on the message bus. Each
 * overridden method first offers the call to PatchProxy and skips its own body when a patch
 * handles it.
 */
package com.ss.android.lite.huoshan.feed.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.uiconfig.ShortVideoCoverUiConfig;
import com.ss.android.article.common.bus.event.UGCVideoTabChangeEvent;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.lite.huoshan.R;
import com.ss.android.messagebus.BusProvider;

public class HuoshanHorizontalLoadMoreVHolder extends BaseHuoshanCardVHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = HuoshanHorizontalLoadMoreVHolder.class.getName();
    /**
     * Design-space screen width that the item sizes are measured against; updateCoverView divides
     * by it, so it must not be zero.
     */
    private float mDesignScreenWidth = 375.0f;
    /**
     * -1 means setSize has not been called yet; updateCoverView then leaves the cover at its
     * layout size.
     */
    private float mDesignItemWidth = -1f;
    /**
     * -1 means no design height was given, so updateCoverView takes the aspect ratio from
     * ShortVideoCoverUiConfig instead.
     */
    private float mDesignItemHeight = -1f;
    public static final int INVALID = -1;
    private AsyncImageView mAsyncImageView;
    private ProgressBar mProgressBar;
    private ImageView mArrowView;
    private TextView mLoadMore;
    private RelativeLayout mRootLayout;
    private int mType;

    public HuoshanHorizontalLoadMoreVHolder(View view, int itemWidth) {
        super(view, itemWidth);
        this.mType = itemWidth;
        this.mRootLayout = (RelativeLayout) view.findViewById(R.id.item_root_layout);
        this.mAsyncImageView = (AsyncImageView) view.findViewById(R.id.cover_view);
        this.mProgressBar = (ProgressBar) view.findViewById(R.id.ss_loading);
        this.mLoadMore = (TextView) view.findViewById(R.id.ss_more);
        // setContent sets the same label again on every bind; both the label and the arrow send
        // their taps to onClick.
        this.mLoadMore.setText(mContext.getResources().getString(R.string.more_short_video));
        this.mLoadMore.setOnClickListener(this);
        mArrowView = (ImageView) view.findViewById(R.id.more_video_arrow);
        mArrowView.setOnClickListener(this);
    }

    /**
     * Only stores the values; they take effect on the next setContent or updateCoverView call, so
     * call this before binding.
     */
    public void setSize(float screenWidth, float itemWidth, float itemHeight) {
        mDesignScreenWidth = screenWidth;
        mDesignItemWidth = itemWidth;
        mDesignItemHeight = itemHeight;
    }

    @Override
    public void setContent(boolean showDivider, int position) {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(showDivider ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 47890, new Class[]{boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDivider ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 47890, new Class[]{boolean.class, int.class}, Void.TYPE);
            return;
        }
        super.setContent(showDivider, position);
        this.mType = position;
        updateCoverView(getCoverView());
        // The spinner shows only when showDivider is true and the network is up; offline, the
        // label and arrow show even if loading was asked for.
        if (showDivider && NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.setViewVisibility(mProgressBar, View.VISIBLE);
            UIUtils.setViewVisibility(mLoadMore, View.GONE);
            UIUtils.setViewVisibility(mArrowView, View.GONE);
        } else {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            UIUtils.setViewVisibility(mLoadMore, View.VISIBLE);
            mLoadMore.setText(mContext.getResources().getString(R.string.more_short_video));
            UIUtils.setViewVisibility(mArrowView, View.VISIBLE);
        }
    }

    @Override
    public void updateCoverView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47891, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47891, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (mDesignItemWidth == -1) {
            return;
        }
        // Scales the design width to the device, e.g. 1080 px screen × 125 / 375 = 360 px.
        int actualWidth = (int) (UIUtils.getScreenWidth(mContext) * mDesignItemWidth / mDesignScreenWidth);
        // With a design height of 200 on that 125 width, the ratio is 1.6; with no height, the
        // configured feed ratio is used.
        final double ratio = (mDesignItemHeight == -1) ? ShortVideoCoverUiConfig.getInstance().getShortVideoFeedUIRatio() : mDesignItemHeight / mDesignItemWidth;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 360 × 1.6 + 0.5 = 576.5
        // → 576.
        int actualHeight = (int) (actualWidth * ratio + 0.5);
        UIUtils.updateLayout(view, actualWidth, actualHeight);
    }

    @Override
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47892, new Class[0], Void.TYPE);
            return;
        }
        final boolean night = AppData.inst().isNightModeToggled();
        mRootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.huoshan_horizontal_loadmore));
        // Night mode dims the whole cell to half opacity instead of switching to a separate
        // background colour.
        if (night) {
            mRootLayout.setAlpha(0.5f);
        } else {
            mRootLayout.setAlpha(1f);
        }
        mLoadMore.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
        mArrowView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.all_card_arrow));

        // Passing null in day mode clears a night filter left over from an earlier theme.
        mAsyncImageView.setColorFilter(night ? TTUtils.getNightColorFilter() : null);
        mAsyncImageView.setPlaceHolderImage(mContext.getResources().getDrawable(R.drawable.simple_image_holder_listpage));
        // Square corners with a 0.5 dp border in the divider colour frame the cover image.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        roundingParams.setBorder(mContext.getResources().getColor(R.color.ssxinxian1), UIUtils.dip2Px(mContext, 0.5f));
        mAsyncImageView.getHierarchy().setRoundingParams(roundingParams);
        // Forces a redraw so the new filter and hierarchy settings show at once.
        mAsyncImageView.invalidate();

    }

    @Override
    public ImageView getCoverView() {
        return mAsyncImageView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 47893, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 47893, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // Only the label and the arrow react; any other view that uses this listener is ignored.
        if (id == R.id.ss_more || id == R.id.more_video_arrow) {
            UGCVideoTabChangeEvent tabChangeEvent = new UGCVideoTabChangeEvent();
            tabChangeEvent.tag = "hotsoon_video";
            BusProvider.post(tabChangeEvent);
        }

    }
}
