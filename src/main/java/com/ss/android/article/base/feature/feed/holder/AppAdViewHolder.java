/*
 * Binds one app-download ad row in a feed list and mirrors its download state on that row.
 * onBindCellRef takes the cell's appAdv18 model and inflates one of four layouts by mDisplayType.
 * It then hands the ad to an AppAdDownloadHandler and fills the title, image, info row, name and
 * action button. Display types 3 and 4 form a new style with a transparent action button and a
 * hidden progress layout. The handler is built once in the constructor and receives taps from both
 * the whole item and the action button; its listener rewrites the button, progress and detail
 * views for the idle, active, paused, failed, finished and installed states. onMovedToRecycle
 * resets a margin, hides the info block and calls the handler's onPause, and most methods first
 * let PatchProxy take over the call.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.download.common.AppDownloadInfoManager;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one bound ad at a time. mAppAd is replaced on every onBindCellRef and read by nearly every
 * other method, so calls made before the first successful bind see null and fall back to defaults
 * such as display type 0 and isNewAppAd false.
 */
public class AppAdViewHolder extends BaseAdViewHolder {
    /**
     * Handed to each PatchProxy.isSupport and accessDispatch call in this class's own methods;
     * each anonymous listener below declares its own static field of the same name for its own
     * checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from mCellRef.isNewInfoLayout() during bind. It selects bindNewInfoGroup over
     * bindInfoViewGroup and decides the top alignment of right_creativity_info_contain. In
     * bindSource it also decides whether the app name is always used as the source text.
     */
    private boolean mIsNewInfolayout;
    /**
     * The cell's appAdv18 model. It is set to null when a cell carries none, and onBindCellRef
     * then stops before touching any view, so the row keeps whatever the previous bind left on
     * screen.
     */
    public AppAdv18 mAppAd;
    /**
     * Built once by initDownloadHandler in the constructor and kept for the holder's lifetime.
     * setDownloadData reloads its ad data on every bind, handleAdClick receives taps, and onPause
     * is called when the holder is recycled.
     */
    private AppAdDownloadHandler mAdDownloadHandler;

    /**
     * Attached only to the source area of newInfoViewGroup in bindNewInfoGroup, so it fires only
     * for cells that use the new info layout.
     */
    private View.OnClickListener mTopSourceClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // If PatchProxy reports a replacement for this method, the call and its arguments go
            // to accessDispatch and the body below is skipped. The same guard opens most methods
            // in this class and in its listeners.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38276,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38276,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            // A cell without a source URL makes the tap a no-op rather than launching with an
            // empty address.
            if (!StringUtils.isEmpty(mCellRef.sourceOpenUrl)) {
                AppUtil.startAdsAppActivity(mContext, mCellRef.sourceOpenUrl);
            }
        }
    };

    /**
     * Set on ad_action_btn_layout in bindListener. It shares onActionBtnClick with onItemClick,
     * and the argument 2 versus 1 is the only thing that tells the download handler which of the
     * two was tapped.
     */
    final View.OnClickListener mDownloadListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38277, new Class[]{View.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38277,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            onActionBtnClick(2);
        }
    };

    public AppAdViewHolder(Context context, NetworkStatusMonitor networkMonitor, FeedListContext feedListContext,
                           ItemActionHelper actionHelper, int type, DateTimeFormat dateTimeFormat,
                           int gravity, int leftPadding, int rightPadding, int heightMargin, int bgMargin,
                           AtomicBoolean isListFling) {
        // All layout and spacing values go to the base holder; this class keeps only the ad model,
        // the layout flag and the download handler.
        super(context, networkMonitor, feedListContext, actionHelper, type, dateTimeFormat, gravity,
            leftPadding, rightPadding, heightMargin, bgMargin, isListFling);
        // Creating the handler here ensures it exists before the first onBindCellRef.
        // setDownloadData and onActionBtnClick silently skip their download work when the handler
        // is null.
        initDownloadHandler();
    }

    /**
     * The order matters: the model and layout flag are read first, then layouts are inflated, then
     * the inflated views are filled, and visibilities are forced last so they win over anything
     * set earlier in the bind.
     */
    @Override
    public void onBindCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38255, new Class[0], Void.TYPE);
            return;
        }
        // With no cell there is nothing to bind, and the previous ad model stays in mAppAd.
        if (mCellRef == null) {
            return;
        }
        // Because mAppAd is assigned before its null check, a recycled holder whose new cell has
        // no app ad drops the old model. Later calls to isNewAppAd or getDisplayType then see no
        // ad instead of a stale one.
        mAppAd = mCellRef.appAdv18;
        if (mAppAd == null) {
            return;
        }

        // The base binding runs only once the ad model is known to be present, and only after it
        // is the layout flag read from the cell.
        super.onBindCellRef();
        mIsNewInfolayout = mCellRef.isNewInfoLayout();
        // mDisplayType picks the layout: 1 right image, 2 large image, 3 creativity multi image, 4
        // creativity right image. Any other value inflates nothing here, and the later steps work
        // with whatever views already exist. Types 3 and 4 are also the ones isNewAppAd treats as
        // new-style ads.
        switch (mAppAd.mDisplayType) {
            case 1:
                inflateRightImageAdLayout();
                // For the right-image types, the info container is pinned to the parent top when
                // the new info layout is in use and centred vertically otherwise. addRule edits
                // the existing params, which are then set back on the view.
                if (right_creativity_info_contain != null) {
                    if (mIsNewInfolayout) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        right_creativity_info_contain.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        right_creativity_info_contain.setLayoutParams(layoutParams);
                    }
                }
                break;
            case 2:
                inflateLargeImageAdLayout();
                break;
            case 3:
                inflateCreativityMultiImageLayout();
                break;
            case 4:
                inflateCreativityRightImageAdLayout();
                if (right_creativity_info_contain != null) {
                    if (mIsNewInfolayout) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        right_creativity_info_contain.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) right_creativity_info_contain.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        right_creativity_info_contain.setLayoutParams(layoutParams);
                    }
                }
                break;
            default:
                break;
        }

        // The download handler gets this ad's model before the views are filled, so taps routed
        // through onActionBtnClick act on the current cell rather than the one this holder showed
        // before.
        setDownloadData(mAppAd);

        // With the new info layout, both older info groups are hidden first; bindNewInfoGroup
        // later shows infoViewGroup again only for display types 1 and 2. Without it only the new
        // group is hidden, and bindInfoViewGroup decides which older group becomes visible.
        showLarge();
        if (mIsNewInfolayout) {
            UIUtils.setViewVisibility(creativityInfoViewGroup, View.GONE);
            UIUtils.setViewVisibility(infoViewGroup, View.GONE);
            UIUtils.setViewVisibility(newInfoViewGroup, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(newInfoViewGroup, View.GONE);
        }

        // The info layout and action button are inflated for the current display type before the
        // following calls, which set text, visibility and listeners on the views these create.
        inflateAppAdInfoLayout(true, mAppAd.mDisplayType);
        inflateAdActionBtn(mAppAd.mDisplayType);
        setAdInfoLayoutViews(mAppAd.mDisplayType);
        setActionAdDivider();
        bindTitle(mAppAd.mDesc, mAppAd.mDisplayType);
        bindImage(mAppAd.mImgInfo);
        // Exactly one of the two info rows is bound, matching the visibility choice made above.
        if (mIsNewInfolayout) {
            bindNewInfoGroup();
        } else {
            bindInfoViewGroup();
        }
        bindListener();
        bindAdDetailInfo();
        bindActionBtn();
        setAdInfoLayoutParams(app_ad_info_layout, mAppAd.mDisplayType);
        // These visibilities are set on every bind, so a recycled holder shows the app info block,
        // name and action button and hides the location and description views whatever its earlier
        // state.
        UIUtils.setViewVisibility(lbs_ad_info_layout, View.GONE);
        UIUtils.setViewVisibility(action_ad_desc_tv, View.GONE);
        UIUtils.setViewVisibility(app_ad_info_layout, View.VISIBLE);
        UIUtils.setViewVisibility(ad_name_tv, View.VISIBLE);
        UIUtils.setViewVisibility(ad_action_btn_layout, View.VISIBLE);
        setAppAdStyle();
        // New-style ads keep the progress layout hidden here; the download listener and
        // refreshAppAdProgressLayoutTheme hide it for them as well.
        if (isNewAppAd()) {// 新的Ad
            UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
        }
    }

    /**
     * Lays out and fills the older info row. The target group and its margins come from the
     * display type and two app settings; the row is then shown and given a freshly obtained
     * InfoModel that bindBottomInfo fills.
     */
    private void bindInfoViewGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38256, new Class[0], Void.TYPE);
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        InfoLayout layout = null;
        switch (getDisplayType()) {
            case 1:
            case 2:
                layout = this.infoViewGroup;
                // Spacing for types 1 and 2. With the cell spacing change and its max variant both
                // on: top 4dp, bottom 6dp. With only the spacing change on: top 5dp, bottom 7dp.
                // With it off, both come from dimension resources. The side margins are the same
                // in all three cases, and onMovedToRecycle restores the same bottom margins.
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        int bottomMarginMax = (int) UIUtils.dip2Px(mContext, 6);
                        lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                            (int) UIUtils.dip2Px(mContext, 4), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), bottomMarginMax);
                    } else {
                        int bottomMarginNormal = (int) UIUtils.dip2Px(mContext, 7);
                        lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                            (int) UIUtils.dip2Px(mContext, 5), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), bottomMarginNormal);
                    }
                } else {
                    lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
                }
                layout.setLayoutParams(lp);
                break;
            case 3:
                layout = this.infoViewGroup;
                // Type 3 gets a bottom margin of 2, which setMargins takes as raw pixels rather
                // than dp, so its size on screen depends on density.
                lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_title_gap_small), mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), 2);

                layout.setLayoutParams(lp);
                break;
            case 4:
                // Type 4 uses the creativity info group. With the single-image gravity setting on,
                // it gets a 10dp left margin and no right margin; otherwise it gets no left margin
                // and a resource-sized right margin.
                layout = creativityInfoViewGroup;
                if (mAppData.getAppSettings().isSingleImageGravityChange()) {
                    lp.setMargins((int) UIUtils.dip2Px(mContext, 10), // 10dp
                        mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_top),
                        0, 0);
                } else {
                    lp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_top),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.right_info_view_group_margin_right),
                        0);
                }
                layout.setLayoutParams(lp);
                break;
            default:
                // Unknown types reuse infoViewGroup without replacing its layout params, so it
                // keeps whatever margins an earlier bind set.
                layout = this.infoViewGroup;
                break;
        }

        // layout is null here only when the chosen group field is itself null, and in that case no
        // info is bound.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
            bindBottomInfo(infoModel);
            layout.setDislikeOnClickListener(mPopIconListener);
            layout.bindView(infoModel);
        }
    }

    /**
     * Lays out the new info row. For types 1 and 2, infoViewGroup gets the same side and bottom
     * margins as in bindInfoViewGroup but a zero top margin, and is shown again; for other types
     * it stays hidden from onBindCellRef. The new group is then inflated if needed and filled
     * field by field.
     */
    private void bindNewInfoGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38257, new Class[0], Void.TYPE);
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        InfoLayout layout = null;
        switch (getDisplayType()) {
            case 1:
            case 2:
                layout = this.infoViewGroup;
                if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                    if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                        int bottomMarginMax = (int) UIUtils.dip2Px(mContext, 6);
                        lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                            0, mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), bottomMarginMax);
                    } else {
                        int bottomMarginNormal = (int) UIUtils.dip2Px(mContext, 7);
                        lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                            0, mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding), bottomMarginNormal);
                    }
                } else {
                    lp.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.feed_item_horizontal_margin),
                        0, mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_outside_padding),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.feed_info_layout_margin_bottom));
                }
                layout.setLayoutParams(lp);
                break;
            default:
                break;
        }

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        // Looked up once and cached; the stub is needed only until the first inflation below.
        if (newInfoViewGroupStub == null) {
            newInfoViewGroupStub = (ViewStub) root.findViewById(R.id.new_info_layout_stub);// new_info_layout_stub
        }
        // Inflating a ViewStub twice throws, so inflation is tied to newInfoViewGroup being null.
        // The inflated group is then found by its own id and kept for later binds.
        if (newInfoViewGroup == null) {// 第一次执行时，这段代码必走
            newInfoViewGroupStub.inflate();
            newInfoViewGroup = (NewInfoLayout) root.findViewById(R.id.new_info_layout_group);
        }
        newInfoViewGroup.setVisibility(View.VISIBLE);
        // Unlike bindInfoViewGroup, which fills its model through bindBottomInfo, this row is
        // filled by separate label, source, comment count, time and pop icon binders. Only this
        // row gets the source click listener.
        InfoLayout.InfoModel infoModel = InfoLayout.InfoModel.obtain();
        bindLabel(infoModel);
        bindSource(infoModel);
        bindCommentCount(infoModel);
        bindTime(infoModel);
        bindPopicon(infoModel);
        newInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
        newInfoViewGroup.setSourceOnClickListener(mTopSourceClickListener);
        newInfoViewGroup.bindView(infoModel);
    }

    /**
     * The divider under the action area is shown only for new-style ads, and a holder whose
     * divider view was never inflated is left alone. setAppAdStyle applies the same rule later in
     * the bind.
     */
    private void setActionAdDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38258, new Class[0], Void.TYPE);
            return;
        }
        if (action_ad_divider == null) {
            return;
        }

        if (isNewAppAd()) {
            action_ad_divider.setVisibility(View.VISIBLE);
        } else {
            action_ad_divider.setVisibility(View.GONE);
        }
    }

    /**
     * New-style ads use the fixed item image size. Older ones use ad_image_width and derive the
     * height from the image aspect ratio with integer math, multiplying before dividing: a width
     * of 200 for a 300 by 150 image gives 200 * 150 / 300 = 100. The layout params are changed in
     * place.
     */
    @Override
    public void setRightImageSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38259, new Class[0], Void.TYPE);
            return;
        }
        // Without the view, or without a valid image, there are no dimensions to work from, so the
        // current size is kept.
        if (right_image_ad_image_layout == null || mAppAd == null || mAppAd.mImgInfo == null || !mAppAd.mImgInfo.isValid()) {
            return;
        }
        if (isNewAppAd()) {
            ViewGroup.LayoutParams lp = right_image_ad_image_layout.getLayoutParams();
            lp.width = DimensionContant.item_image_width;
            lp.height = DimensionContant.item_image_height;
        } else {
            ViewGroup.LayoutParams lp = right_image_ad_image_layout.getLayoutParams();
            lp.width = DimensionContant.ad_image_width;
            lp.height = DimensionContant.ad_image_width * mAppAd.mImgInfo.mHeight / mAppAd.mImgInfo.mWidth;
        }
    }

    @Override
    public void setLargeImageSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38260, new Class[0], Void.TYPE);
            return;
        }
        if (large_image == null || mAppAd == null || mAppAd.mImgInfo == null || !mAppAd.mImgInfo.isValid()) {
            return;
        }
        // Scales the height to mAppAdLargeWidth while keeping the image aspect ratio. For example,
        // a width of 1080 and a 690 by 388 image give 1080 * 388 / 690 = 607 after integer
        // truncation.
        int height = mAppAdLargeWidth * mAppAd.mImgInfo.mHeight / mAppAd.mImgInfo.mWidth;
        setImageSize(large_image, 0, height);
    }

    /**
     * Fills the detail line for older ads that have a size, a download count or both, written as
     * size, two spaces, then count. With app_size 25MB and no count, the text is 25MB followed by
     * two spaces; with no size, only the count appears. New-style ads, and ads with neither value,
     * hide the line. onIdle calls this to restore the line after a download state cleared it.
     */
    void setAdDetailInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38261, new Class[0], Void.TYPE);
            return;
        }
        if ((mAppAd != null) && (ad_detail_info_tv != null) && !isNewAppAd()
                && (!StringUtils.isEmpty(mAppAd.download_count) || !StringUtils.isEmpty(mAppAd.app_size))) {
            UIUtils.setViewVisibility(ad_detail_info_tv, View.VISIBLE);
            String detailInfo = "";
            if (!StringUtils.isEmpty(mAppAd.app_size)) {
                detailInfo = mAppAd.app_size + "  ";
            }
            if (!StringUtils.isEmpty(mAppAd.download_count)) {
                detailInfo += mAppAd.download_count;
            }
            ad_detail_info_tv.setText(detailInfo);
        } else {
            UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
        }
    }

    /**
     * Returns 0 before any successful bind, which falls into the default branch of the layout
     * switches.
     */
    @Override
    public int getDisplayType() {
        if (mAppAd != null) {
            return mAppAd.mDisplayType;
        }
        return 0;
    }

    /**
     * Returns null until an ad is bound.
     */
    @Override
    public String getLabelContent() {
        if (mAppAd == null) {
            return null;
        } else {
            return mAppAd.mLabel;
        }
    }

    /**
     * Only hides the plain action icon; setAppAdStyle hides it again and also decides whether the
     * creative icon is shown.
     */
    private void bindActionBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38262, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(action_ad_icon, View.GONE);
    }

    /**
     * Fills the name slot with the cell's subtitle, falling back to the app name when the subtitle
     * is null, empty or only whitespace. The download listener calls this again after failure,
     * install or finish, because for new-style ads the downloading callbacks write a progress
     * percentage into the same view.
     */
    void bindAdDetailInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38263, new Class[0], Void.TYPE);
            return;
        }
        if (mCellRef == null || mAppAd == null || ad_name_tv == null) {
            return;
        }
        String title = mCellRef.mSubTitle;
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(title.trim())) {// 如果有主title，就显示主title
            ad_name_tv.setText(title);
        } else {
            ad_name_tv.setText(mAppAd.mAppName);
        }
    }

    /**
     * New-style ads show the divider and the creative icon; older ones hide both. The plain action
     * icon is hidden in both cases.
     */
    private void setAppAdStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38264, new Class[0], Void.TYPE);
            return;
        }
        if (isNewAppAd()) {
            UIUtils.setViewVisibility(action_ad_divider, View.VISIBLE);
            UIUtils.setViewVisibility(action_ad_icon, View.GONE);

            UIUtils.setViewVisibility(action_creative_ad_icon, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(action_ad_divider, View.GONE);
            UIUtils.setViewVisibility(action_ad_icon, View.GONE);
            UIUtils.setViewVisibility(action_creative_ad_icon, View.GONE);
        }
    }

    /**
     * A tap anywhere on the cell takes the same download path as the action button, tagged with
     * source 1.
     */
    @Override
    public void onItemClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38265, new Class[]{View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38265, new Class[]{View.class},
                    Void.TYPE);
            return;
        }
        onActionBtnClick(1);
    }

    /**
     * Stamps the click time on the ad model, then hands the click to the download handler. With no
     * ad bound nothing happens; with no handler only the timestamp is written.
     */
    void onActionBtnClick(int fromType) {
        if (PatchProxy.isSupport(new Object[]{fromType}, this, changeQuickRedirect, false, 38266, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromType}, this, changeQuickRedirect, false, 38266, new Class[]{int.class},
                    Void.TYPE);
            return;
        }
        if (mAppAd == null)
            return;
        mAppAd.mClickTimeStamp = System.currentTimeMillis();

        // 下载点击 启动下载
        if (mAdDownloadHandler != null) {
            mAdDownloadHandler.handleAdClick(fromType);
        }

    }

    /**
     * Fills the source fields of the info model, leaving them untouched when no ad is bound or the
     * cell hides its source. The new info layout always uses the app name. The older layout uses
     * mSource and falls back to the app name when it is empty. A null or whitespace-only result
     * also leaves the model untouched.
     */
    @Override
    public void bindSource(InfoLayout.InfoModel infoModel) {
        if (PatchProxy.isSupport(new Object[]{infoModel}, this, changeQuickRedirect, false, 38267,
                new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoModel}, this, changeQuickRedirect, false, 38267,
                    new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        // source(title)
        if (mAppAd == null || !mCellRef.showSource()) {
            return;
        }

        String source;
        if (mIsNewInfolayout) {
            source = mAppAd.mAppName;
        } else {
            source = mAppAd.mSource;
            if (TextUtils.isEmpty(source)) {
                source = mAppAd.mAppName;
            }
        }

        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(source.trim())) {
            // Flag bits are OR-ed in, so bits set by other binders survive. Bit 1 is set for every
            // non-blank source. 0x80 is added when the ad is new-style or the new layout is in use
            // and the cell allows the source head. 0x100 is added when isCanHideSource accepts
            // this display type and subtitle. For example, an older layout with an empty mSource
            // and app name Foo gives source Foo and bit 1, plus any other bit whose condition
            // holds.
            if ((isNewAppAd() || mIsNewInfolayout)
                    && mCellRef.showSourcePgcHead()) {
                infoModel.displayFlag |= 0x80;
            }
            if (isCanHideSource(mAppAd.mDisplayType, mCellRef.mSubTitle)) {
                infoModel.displayFlag |= 0x100;
            }
            infoModel.displayFlag |= 1;
            infoModel.source = source;
        }
    }

    /**
     * Keeps the base listeners and adds the download listener to the action button area.
     */
    @Override
    public void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38268, new Class[0], Void.TYPE);
            return;
        }
        super.bindListener();
        setListener(ad_action_btn_layout, mDownloadListener);
    }

    /**
     * Styles the action text. New-style ads ignore the color argument and always use the
     * open-creativity color state list at 17sp; older ads use the given color at 12sp. Both
     * resolve the resource through ThemeR with the night mode flag.
     */
    void updateAcitonAdTv(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 38269, new Class[]{int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 38269, new Class[]{int.class},
                    Void.TYPE);
            return;
        }
        if (isNewAppAd()) {
            action_ad_tv.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.ad_action_btn_open_creativity_bg, mIsNightMode)));
            action_ad_tv.setTextSize(17);
        } else {
            action_ad_tv.setTextColor(mRes.getColor(ThemeR.getId(color, mIsNightMode)));
            action_ad_tv.setTextSize(12);
        }
    }

    /**
     * Restyles the app info block after the base class does, but only when that block has been
     * inflated. The name gets ssxinzi3 at 17sp for new-style ads or 15sp otherwise. The detail
     * line gets ssxinzi9 and is hidden for new-style ads, shown at 12sp otherwise. The progress
     * layout is restyled only when isUpdateProgress is true.
     */
    @Override
    public void refreshAppAdInfoLayoutTheme(boolean isUpdateProgress) {
        // The boolean argument is boxed as a Byte of 1 or 0 for PatchProxy, while the declared
        // parameter type stays boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isUpdateProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38270,
                new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUpdateProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38270,
                    new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.refreshAppAdInfoLayoutTheme(isUpdateProgress);
        if (app_ad_info_layout != null) {
            int color = ThemeR.getColor(mContext, R.color.ssxinzi3, mIsNightMode);
            ad_name_tv.setTextColor(color);
            if (isNewAppAd()) {
                ad_name_tv.setTextSize(17);
                ad_detail_info_tv.setVisibility(View.GONE);
                if (ad_download_progress_layout != null) {
                    ad_download_progress_layout.setVisibility(View.GONE);
                }
            } else {
                ad_name_tv.setTextSize(15);
                ad_detail_info_tv.setTextSize(12);
                ad_detail_info_tv.setVisibility(View.VISIBLE);
            }
            color = ThemeR.getColor(mContext, R.color.ssxinzi9, mIsNightMode);
            ad_detail_info_tv.setTextColor(color);

            if (isUpdateProgress) {
                refreshAppAdProgressLayoutTheme();
            }
        }
    }

    /**
     * Older ads get the base progress styling; new-style ads keep the progress layout hidden
     * instead.
     */
    @Override
    public void refreshAppAdProgressLayoutTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38271, new Class[0], Void.TYPE);
            return;
        }
        if (!isNewAppAd()) {
            super.refreshAppAdProgressLayoutTheme();
        } else {
            UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
        }
    }

    /**
     * Puts the action button back in its start look: a transparent background for new-style ads
     * and the begin drawable otherwise, the begin text color, and a themed download icon when that
     * icon exists. The progress bar is set INVISIBLE, so it keeps its space. Returns early when
     * the button area has not been inflated.
     */
    @Override
    public void refreshAdActionBtnTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38272, new Class[0], Void.TYPE);
            return;
        }
        if (ad_action_btn_layout == null) {
            return;
        }
        if (isNewAppAd()) {
            UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
        } else {
            UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
        }
        updateAcitonAdTv(R.color.ad_action_btn_begin_text_color);
        action_ad_progress.setVisibility(View.INVISIBLE);
        if (action_creative_ad_icon != null) {
            action_creative_ad_icon.setImageResource(ThemeR.getId(R.drawable.ad_download_icon_bg, mIsNightMode));
        }
    }

    /**
     * Types 3 and 4 are the new-style ads that most styling branches in this class test for; with
     * no ad bound the answer is false.
     */
    public boolean isNewAppAd() {
        return mAppAd != null && (mAppAd.mDisplayType == 3
                || mAppAd.mDisplayType == 4);
    }

    /**
     * Before the holder is reused, the older info row gets back the bottom margin it has for types
     * 1 and 2 (6dp, 7dp or the resource value, chosen by the same two settings). This replaces a
     * bottom margin such as the 2 pixels type 3 sets. The app info block is hidden and the
     * handler's onPause is called.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38273, new Class[0], Void.TYPE);
            return;
        }
        super.onMovedToRecycle();
        if (infoViewGroup != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoViewGroup
                    .getLayoutParams();
            if (mAppData.getAppSettings().isFeedCellSpacingChange()) {
                if (mAppData.getAppSettings().isMaxCellSpacingChange()) {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 6);
                } else {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(mContext, 7);
                }
            } else {
                layoutParams.bottomMargin = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.feed_info_layout_margin_bottom);
            }
        }
        UIUtils.setViewVisibility(app_ad_info_layout, View.GONE);
        if (mAdDownloadHandler != null) {
            mAdDownloadHandler.onPause();
        }
    }

    /**
     * 初始化下载模块
     */
    private void initDownloadHandler() {
        // Builds the handler only while it is null, so repeated calls keep the first handler and
        // its listener. The callbacks share one pattern: set the progress widgets' visibility by
        // ad style, build the status and button strings, force the progress and detail views
        // hidden for new-style ads, then write text only into whichever of those views is still
        // visible.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38274, new Class[0], Void.TYPE);
            return;
        }
        if (mAdDownloadHandler == null) {
            mAdDownloadHandler = new AppAdDownloadHandler()
                    .setStatusChangeListener(new AdDownloadStatusChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onIdle() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38278,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38278,
                                        new Class[0], Void.TYPE);
                                return;
                            }
                            // Idle state: progress goes back to 0 and the button gets the download
                            // string. For older ads the progress layout is visible at the check
                            // below, so the label is written there. The method then hides the
                            // progress views and the detail line and calls setAdDetailInfo, which
                            // shows the size and count line again for older ads that have them.
                            action_ad_progress.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_download_progress_layout.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_detail_info_tv.setVisibility(View.GONE);

                            String status = mRes.getString(R.string.feed_appad_download);

                            action_ad_progress.setProgress(0);
                            if (isNewAppAd()) {// 新的Ad
                                action_ad_tv.setText(status);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }
                            if (ad_download_progress_layout.getVisibility() == View.VISIBLE) {
                                action_ad_tv.setText(status);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                action_ad_tv.setText(status);
                            }

                            if (isNewAppAd()) {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            } else {
                                ad_action_btn_layout.setBackgroundResource(ThemeR.getId(R.drawable.ad_action_btn_begin_bg, mIsNightMode));
                            }
                            updateAcitonAdTv(R.color.ad_action_btn_begin_text_color);

                            ad_download_progress_layout.setVisibility(View.GONE);
                            action_ad_progress.setVisibility(View.GONE);
                            ad_detail_info_tv.setVisibility(View.GONE);
                            setAdDetailInfo();
                        }

                        @Override
                        public void onDownloadActive(DownloadShortInfo info, int downloadProgress) {
                            if (PatchProxy.isSupport(new Object[]{info, downloadProgress}, this, changeQuickRedirect,
                                    false, 38279, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, downloadProgress}, this, changeQuickRedirect,
                                        false, 38279, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // Shows current over total size in human units, for example 5MB/20MB.
                            // New-style ads put the downloaded percentage in the name slot and
                            // offer pause on the button. Older ads show the percentage on the
                            // button and fill the progress layout's size and status texts. The bar
                            // takes downloadProgress only when the total size is known, and 0
                            // otherwise.
                            action_ad_progress.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_download_progress_layout.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_detail_info_tv.setVisibility(View.GONE);
                            String downloadSize = StringUtils.bytesToHuman(info.currentBytes) // 当前已经下载了多少字节
                                    + "/" + StringUtils.bytesToHuman(info.totalBytes); // 文件总的大小字节
                            String status = mRes.getString(R.string.feed_appad_downloading);
                            if (isNewAppAd()) {
                                String downloadingStatus = mRes.getString(R.string.feed_appad_downloaded_dot, downloadProgress);
                                ad_name_tv.setText(downloadingStatus);
                            }
                            String adActionTvText;
                            if (isNewAppAd()) {
                                adActionTvText = mRes.getString(R.string.feed_appad_pause);
                            } else {
                                adActionTvText = mRes.getString(R.string.downloading_percent, downloadProgress);
                            }
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            updateAcitonAdTv(R.color.ssxinzi8);
                            if (info.totalBytes > 0) {
                                action_ad_progress.setProgress(downloadProgress);
                            } else {
                                action_ad_progress.setProgress(0);
                            }
                            if (isNewAppAd()) {
                                action_ad_tv.setText(adActionTvText);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }

                            if (ad_download_progress_layout.getVisibility() == View.VISIBLE) {
                                ad_download_size.setText(downloadSize);
                                ad_download_status.setText(status);
                                action_ad_tv.setText(adActionTvText);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                ad_detail_info_tv.setText(downloadSize + "  " + status);
                                action_ad_tv.setText(adActionTvText);
                            }
                        }

                        @Override
                        public void onDownloadPaused(DownloadShortInfo info, int downloadProgress) {
                            if (PatchProxy.isSupport(new Object[]{info, downloadProgress}, this, changeQuickRedirect,
                                    false, 38280, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info, downloadProgress}, this, changeQuickRedirect,
                                        false, 38280, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            // Same display as the active state, with pause as the status text and
                            // resume on the button.
                            action_ad_progress.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_download_progress_layout.setVisibility(!isNewAppAd() ? View.VISIBLE : View.GONE);
                            ad_detail_info_tv.setVisibility(View.GONE);
                            String downloadSize = StringUtils.bytesToHuman(info.currentBytes) + "/"
                                    + StringUtils.bytesToHuman(info.totalBytes); // 文件总的大小字节
                            String status = mRes.getString(R.string.feed_appad_pause);
                            String adActionTvText = mRes.getString(R.string.feed_appad_resume);
                            if (isNewAppAd()) {
                                String downloadingStatus = mRes.getString(R.string.feed_appad_downloaded_dot, downloadProgress);
                                ad_name_tv.setText(downloadingStatus);
                            }
                            UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            updateAcitonAdTv(R.color.ssxinzi8);
                            // Stored timing for this ad: the time since startTime is added to
                            // spendTime, and startTime moves to now, so a later pause adds only
                            // the new interval. A start at t and a pause at t plus 30000 ms adds
                            // 30000 to spendTime. If there is no stored info for the ad id, this
                            // step is skipped.
                            AppDownloadInfoManager.AppDownloadInfo dlInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mAppAd.mId);
                            if (dlInfo != null) {
                                // 从开始下载到onPause累计花费的毫秒数
                                dlInfo.spendTime += System.currentTimeMillis() - dlInfo.startTime;
                                dlInfo.startTime = System.currentTimeMillis();
                                AppDownloadInfoManager.saveOrRemoveDownInfoToFile(dlInfo, false);
                            }
                            // The bar shows 0 whenever the total size is zero or negative.
                            action_ad_progress.setProgress(info.totalBytes <= 0 ? 0 : downloadProgress);
                            if (isNewAppAd()) {// 新的Ad
                                action_ad_tv.setText(adActionTvText);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }

                            if (ad_download_progress_layout.getVisibility() == View.VISIBLE) {
                                ad_download_size.setText(downloadSize);
                                ad_download_status.setText(status);
                                action_ad_tv.setText(adActionTvText);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                ad_detail_info_tv.setText(downloadSize + "  " + status);
                                action_ad_tv.setText(adActionTvText);
                            }
                        }

                        @Override
                        public void onDownloadFailed(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38281,
                                    new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38281,
                                        new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            // Failure: the progress views are hidden and the detail line is shown
                            // only for older ads. Older ads get the total size, two spaces and the
                            // fail status there, plus restart on the button, each only when its
                            // string is non-empty. Older ads use the running drawable as
                            // background; new-style ads use a transparent one.
                            ad_detail_info_tv.setVisibility(isNewAppAd() ? View.GONE : View.VISIBLE);
                            ad_download_progress_layout.setVisibility(View.GONE);
                            action_ad_progress.setVisibility(View.GONE);
                            String size = StringUtils.bytesToHuman(info.totalBytes);
                            String status = mRes.getString(R.string.feed_appad_fail);
                            String adActionTvText = mRes.getString(R.string.feed_appad_restart);
                            if (isNewAppAd()) {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            } else {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.drawable.ad_action_btn_running_bg, mIsNightMode));
                            }
                            // For new-style ads the name slot is cleared of the downloading
                            // percentage. bindAdDetailInfo runs first, then a non-empty app name
                            // overwrites whatever it chose, a subtitle included.
                            if (isNewAppAd()) {
                                bindAdDetailInfo();
                                if ((mAppAd != null) && (ad_name_tv != null)) {
                                    if (!StringUtils.isEmpty(mAppAd.mAppName)) {
                                        ad_name_tv.setText(mAppAd.mAppName);
                                    }
                                }

                            }
                            updateAcitonAdTv(R.color.ad_action_btn_begin_text_color);

                            if (isNewAppAd()) {// 新的Ad
                                action_ad_tv.setText(adActionTvText);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                if (!(StringUtils.isEmpty(size) || StringUtils.isEmpty(status))) {
                                    ad_detail_info_tv.setText(size + "  " + status);
                                }
                                if (!StringUtils.isEmpty(adActionTvText)) {
                                    action_ad_tv.setText(adActionTvText);
                                }
                            }
                        }

                        // Installed: the button shows the ad's own button text, or the open string
                        // when that is empty, with the open colors and background. Older ads show
                        // the total size and the complete status in the detail line, and
                        // bindAdDetailInfo puts the name back.
                        @Override
                        public void onInstalled(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38282,
                                    new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38282,
                                        new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            ad_detail_info_tv.setVisibility(isNewAppAd() ? View.GONE : View.VISIBLE);
                            ad_download_progress_layout.setVisibility(View.GONE);
                            action_ad_progress.setVisibility(View.GONE);
                            String status = !StringUtils.isEmpty(mAppAd.mButton_text) ? mAppAd.mButton_text : mRes.getString(R.string.feed_appad_open);
                            updateAcitonAdTv(R.color.ad_action_btn_open_text_color);
                            if (isNewAppAd()) {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            } else {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));
                            }
                            String downloadSize = StringUtils.bytesToHuman(info.totalBytes); // 文件总的大小字节
                            String downloadStatus = mRes.getString(R.string.feed_appad_complete);

                            bindAdDetailInfo();
                            action_ad_progress.setVisibility(View.GONE);
                            action_ad_progress.setProgress(0);

                            if (isNewAppAd()) {
                                action_ad_tv.setText(status);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }
                            if (ad_download_progress_layout.getVisibility() == View.VISIBLE) {
                                ad_download_size.setText(downloadSize);
                                ad_download_status.setText(downloadStatus);
                                action_ad_tv.setText(status);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                ad_detail_info_tv.setText(downloadSize + "  " + downloadStatus);
                                action_ad_tv.setText(status);
                            }
                        }

                        // Finished but not reported as installed: the same display as onInstalled,
                        // except that the button always shows the action-complete string.
                        @Override
                        public void onDownloadFinished(DownloadShortInfo info) {
                            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38283,
                                    new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38283,
                                        new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                return;
                            }
                            ad_detail_info_tv.setVisibility(isNewAppAd() ? View.GONE : View.VISIBLE);
                            ad_download_progress_layout.setVisibility(View.GONE);
                            action_ad_progress.setVisibility(View.GONE);
                            String status = mRes.getString(R.string.feed_appad_action_complete);
                            updateAcitonAdTv(R.color.ad_action_btn_open_text_color);
                            if (isNewAppAd()) {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.color.transparent, mIsNightMode));
                            } else {
                                UIUtils.setViewBackgroundWithPadding(ad_action_btn_layout, ThemeR.getId(R.drawable.ad_action_btn_open_bg, mIsNightMode));
                            }
                            String downloadSize = StringUtils.bytesToHuman(info.totalBytes); // 文件总的大小字节
                            String downloadStatus = mRes.getString(R.string.feed_appad_complete);

                            bindAdDetailInfo();
                            action_ad_progress.setVisibility(View.GONE);
                            action_ad_progress.setProgress(0);

                            if (isNewAppAd()) {
                                action_ad_tv.setText(status);
                                UIUtils.setViewVisibility(ad_download_progress_layout, View.GONE);
                                UIUtils.setViewVisibility(ad_detail_info_tv, View.GONE);
                            }
                            if (ad_download_progress_layout.getVisibility() == View.VISIBLE) {
                                ad_download_size.setText(downloadSize);
                                ad_download_status.setText(downloadStatus);
                                action_ad_tv.setText(status);
                            }
                            if (ad_detail_info_tv.getVisibility() == View.VISIBLE) {
                                ad_detail_info_tv.setText(downloadSize + "  " + downloadStatus);
                                action_ad_tv.setText(status);
                            }
                        }
                    });
        }
    }

    /**
     * 设置下载相关数据和打点信息
     */
    private void setDownloadData(AppAd app) {
        // Rebuilds the download model from the ad on every bind. It passes the model to the
        // handler together with an event configuration made from the context, the model and two
        // fixed tag strings. Does nothing while the handler is null.
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, false, 38275, new Class[]{AppAd.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, false, 38275,
                    new Class[]{AppAd.class}, Void.TYPE);
            return;
        }
        if (mAdDownloadHandler != null) {
            AdDownloadModel downloadModel = AdDownloadModelFactory.createDownloadModel(app);
            mAdDownloadHandler.setContext(mContext)
                    .setAdData(downloadModel,
                            AdDownloadEventFactory.createEventConfigure(mContext, downloadModel, "embeded_ad",
                                    "feed_download_ad"));
        }
    }

    /**
     * A constant code for every app ad row, the same for every display type and bind state.
     */
    @Override
    public int getPopIconType() {
        return 10;
    }
}
