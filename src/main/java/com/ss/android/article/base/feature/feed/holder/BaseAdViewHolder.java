/*
 * Abstract feed holder for ad cells that picks one of four layouts from getDisplayType(): 2 shows
 * the large-image layout, 3 the multi-image creativity layout, 4 the right-image creativity
 * layout, and 1 the plain right-image layout. Subclasses supply the display type, label text,
 * pop-icon type, click handling and image sizing, and this class binds titles, labels, the bottom
 * info row and images into whichever layout is showing. Image binding checks a shared fling flag:
 * while it is set, image info is only attached to the views and image_pending is raised, and
 * tryLoadImage() later loads from the attached info. onMovedToRecycle() clears images, listeners
 * and text and hides every ad layout, so the next bind starts from a known state.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.app.DateTimeFormat;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the layout-switching and binding logic shared by ad cells; subclasses decide which layout
 * applies and react to clicks.
 */
public abstract class BaseAdViewHolder extends BaseItemViewHolder implements PendingLoadImageHolder {
    /**
     * Static field that every method's PatchProxy guard passes along with its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set when bindImage only attached image info because the list was flinging; read and reset
     * through isImagePending/setImagePending.
     */
    boolean image_pending;
    protected int mAppAdLargeWidth;
    /**
     * Shared with the caller, so flipping it outside this holder changes whether the next
     * bindImage loads images or defers them; null is treated as not flinging.
     */
    AtomicBoolean mFlingFlag;
    final View.OnClickListener mPopIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // Each method opens with the same guard: if PatchProxy reports support for this call,
            // the call is dispatched to it and the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38387, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38387, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Hands the click to the list context together with this holder's position and the
            // subclass-defined pop-icon type.
            mListCtx.handlePopIconClick(mPosition, view, getPopIconType());
        }
    };
    final View.OnClickListener mMoreActionIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38388, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38388, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Delegates to the list context with the current position; no icon type is passed
            // here, unlike the pop-icon listener.
            mListCtx.handleMoreActionClick(mPosition, view);
        }
    };
    /**
     * Bound to the root view by bindListener().
     */
    final View.OnClickListener mItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 38389, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 38389, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Marks the cell as read before the subclass handles the click.
            BaseItemViewHolder.updateReadStatus(mContext, mCellRef);
            onItemClick(view);
        }
    };

    public abstract int getDisplayType();

    public abstract String getLabelContent();

    public abstract int getPopIconType();

    public abstract void onItemClick(View view);

    public abstract void setLargeImageSize();

    public abstract void setRightImageSize();

    /**
     * Convenience constructor that forwards everything and passes 0 as the extra value.
     */
    public BaseAdViewHolder(Context mContext, NetworkStatusMonitor networkStatusMonitor,
            FeedListContext feedListContext, ItemActionHelper itemActionHelper, int viewType,
            DateTimeFormat dateFormat, int itemStyle, int infoLayoutStyle, int mTitleStyle,
            int mImageStyle, int mAppAdLargeWidth, AtomicBoolean mFlingFlag) {
        this(mContext, networkStatusMonitor, feedListContext, itemActionHelper, viewType, dateFormat,
                itemStyle, infoLayoutStyle, mTitleStyle, mImageStyle, mAppAdLargeWidth, mFlingFlag, 0);
    }

    public BaseAdViewHolder(Context mContext, NetworkStatusMonitor networkStatusMonitor,
            FeedListContext feedListContext, ItemActionHelper itemActionHelper, int viewType,
            DateTimeFormat dateFormat, int itemStyle, int infoLayoutStyle, int mTitleStyle,
            int mImageStyle, int mAppAdLargeWidth, AtomicBoolean mFlingFlag, int extra) {
        super(mContext, networkStatusMonitor, feedListContext, itemActionHelper, viewType, dateFormat,
                itemStyle, infoLayoutStyle, mTitleStyle, mImageStyle, extra);
        // Used by subclasses when sizing large app ad images.
        this.mAppAdLargeWidth = mAppAdLargeWidth;
        this.mFlingFlag = mFlingFlag;
    }

    /**
     * Toggles only between the large-image and right-image layouts: show=true makes both large
     * layouts visible (0) and hides the right-image layout (8), false does the reverse. Both ad
     * info layouts are made visible in either case, and the creativity layouts are left unchanged.
     */
    public void showLarge(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte( show ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 38373, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ show ? (byte) 1 : (byte) 0 }, this, changeQuickRedirect, false, 38373, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(this.large_image_ad_layout, show ? 0 : 8);
        UIUtils.setViewVisibility(this.large_image_layout, show ? 0 : 8);
        UIUtils.setViewVisibility(this.right_image_ad_layout, show ? 8 : 0);
        UIUtils.setViewVisibility(this.right_image_ad_info_layout, 0);
        UIUtils.setViewVisibility(this.large_image_ad_info_layout, 0);
    }

    public void showLarge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38374, new Class[0], Void.TYPE);
            return;
        }
        // For each known display type the method sets every ad layout explicitly, so switching
        // types leaves no layout from a previous bind visible; any other value changes nothing.
        switch (getDisplayType()) {
            case 2:
                UIUtils.setViewVisibility(this.right_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.right_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.infoViewGroup, 0);
                UIUtils.setViewVisibility(this.large_image_ad_layout, 0);
                UIUtils.setViewVisibility(this.large_image_layout, 0);
                UIUtils.setViewVisibility(this.large_image_ad_info_layout, 0);
                UIUtils.setViewVisibility(this.creativityInfoViewGroup, 8);
                UIUtils.setViewVisibility(this.right_image_ad_creativity_layout, 8);
                UIUtils.setViewVisibility(this.creativity_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.multi_image_ad_creativity_layout, 8);
                return;
            case 3:
                UIUtils.setViewVisibility(this.right_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.right_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.large_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.large_image_layout, 8);
                UIUtils.setViewVisibility(this.large_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.creativityInfoViewGroup, 8);
                UIUtils.setViewVisibility(this.right_image_ad_creativity_layout, 8);
                UIUtils.setViewVisibility(this.infoViewGroup, 0);
                UIUtils.setViewVisibility(this.multi_image_ad_creativity_layout, 0);
                UIUtils.setViewVisibility(this.creativity_ad_info_layout, 0);
                return;
            case 4:
                // Type 4 hides the regular info group and shows creativityInfoViewGroup instead,
                // unlike types 1, 2 and 3, which show infoViewGroup.
                UIUtils.setViewVisibility(this.infoViewGroup, 8);
                UIUtils.setViewVisibility(this.right_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.right_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.large_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.large_image_layout, 8);
                UIUtils.setViewVisibility(this.large_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.creativityInfoViewGroup, 0);
                UIUtils.setViewVisibility(this.right_image_ad_creativity_layout, 0);
                UIUtils.setViewVisibility(this.creativity_ad_info_layout, 0);
                UIUtils.setViewVisibility(this.multi_image_ad_creativity_layout, 8);
                return;
            case 1:
                UIUtils.setViewVisibility(this.infoViewGroup, 0);
                UIUtils.setViewVisibility(this.right_image_ad_layout, 0);
                UIUtils.setViewVisibility(this.right_image_ad_info_layout, 0);
                UIUtils.setViewVisibility(this.large_image_ad_layout, 8);
                UIUtils.setViewVisibility(this.large_image_layout, 8);
                UIUtils.setViewVisibility(this.large_image_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.creativityInfoViewGroup, 8);
                UIUtils.setViewVisibility(this.right_image_ad_creativity_layout, 8);
                UIUtils.setViewVisibility(this.creativity_ad_info_layout, 8);
                UIUtils.setViewVisibility(this.multi_image_ad_creativity_layout, 8);
                return;
        }
    }

    /**
     * Binds the ad's image into the layout chosen by getDisplayType(). For the single-image
     * layouts it either loads directly through bindLargeImage/bindRightImage or, while flinging,
     * only attaches the info and sets image_pending. For type 3 it reads up to three images from
     * the cell, attaches them and loads them through tryLoadImage unless flinging.
     */
    public void bindImage(ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38375, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38375, new Class[]{ImageInfo.class}, Void.TYPE);
            return;
        }
        // A null info returns early for every display type, including type 3, which otherwise
        // takes its images from the cell rather than from info.
        if (info == null) {
            return;
        }
        // while the list is flinging, only attach the image info and load it later
        boolean pending = this.mFlingFlag != null ? this.mFlingFlag.get() : false;
        switch (getDisplayType()) {
            case 2:
                if (this.large_image != null) {
                    // Sizing runs before both the deferred and the immediate path, so the view has
                    // its final size whether or not the image loads now.
                    setLargeImageSize();
                    if (pending) {
                        this.image_pending = true;
                        // Only attaches info to the view without loading it; tryLoadImage() later
                        // reads it back through FeedHelper.getInfo.
                        FeedHelper.bindItemImage(this.large_image, info);
                        return;
                    }
                    this.image_pending = false;
                    bindLargeImage(info);
                    return;
                }
                return;
            case 3:
                // With no image views to fill, the multi-image area is hidden rather than left
                // showing old content.
                if (this.image_list == null) {
                    UIUtils.setViewVisibility(this.image_layout, 8);
                    return;
                }
                ImageInfo info0;
                ImageInfo info1;
                List<ImageInfo> imageInfoList = null;
                // Only two cell shapes provide a list: cellType 10 reads appAdv18.mImgInfoList,
                // and cellType 0 with adType 3 reads the article's image list; every other
                // combination leaves the list null and hides the area.
                if (this.mCellRef.cellType == 10) {
                    if (!(this.mCellRef.appAdv18 == null || this.mCellRef.appAdv18.mImgInfoList == null)) {
                        imageInfoList = this.mCellRef.appAdv18.mImgInfoList;
                    }
                } else if (this.mCellRef.cellType == 0 && this.mCellRef.adType == 3 && this.mCellRef.article != null && this.mCellRef.article.mImageInfoList != null) {
                    imageInfoList = this.mCellRef.article.mImageInfoList;
                }
                if (imageInfoList == null || imageInfoList.isEmpty()) {
                    UIUtils.setViewVisibility(this.image_layout, 8);
                    return;
                }
                // Made visible before tryLoadImage() runs, because tryLoadImage only loads the
                // multi-image views while image_layout is visible.
                UIUtils.setViewVisibility(this.image_layout, 0);
                int imgCnt = imageInfoList.size();
                ImageInfo info02 = imageInfoList.get(0);
                // Each slot is filled only if the previous one was; for example a list of two
                // infos gives image0 = first, image1 = second and image2 = null, and a null first
                // entry leaves both later slots null.
                if (info02 == null || imgCnt <= 1) {
                    info0 = null;
                } else {
                    info0 = imageInfoList.get(1);
                }
                if (info0 == null || imgCnt <= 2) {
                    info1 = null;
                } else {
                    info1 = imageInfoList.get(2);
                }
                // All three views are given their info, null included, on both the deferred and
                // the immediate path; the immediate path then loads them through tryLoadImage.
                FeedHelper.bindItemImage(this.image0, info02);
                FeedHelper.bindItemImage(this.image1, info0);
                FeedHelper.bindItemImage(this.image2, info1);
                if (pending) {
                    this.image_pending = true;
                    return;
                }
                tryLoadImage();
                this.image_pending = false;
                return;
            case 4:
            // Types 4 and 1 share the right-hand image view and therefore the same path.
            case 1:
                if (this.right_image_ad_image != null) {
                    setRightImageSize();
                    if (pending) {
                        this.image_pending = true;
                        FeedHelper.bindItemImage(this.right_image_ad_image, info);
                        return;
                    }
                    this.image_pending = false;
                    bindRightImage(info);
                    return;
                }
                return;
        }
    }

    /**
     * Loads only a non-null info that reports itself valid into an existing large image view.
     */
    public void bindLargeImage(ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38376, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38376, new Class[]{ImageInfo.class}, Void.TYPE);
        } else if (info != null && info.isValid() && this.large_image != null) {
            ImageUtils.bindImage(this.large_image, info);
            // Clearing the image-info tag after a real load means a later tryLoadImage() finds
            // nothing pending for this view.
            this.large_image.setTag(R.id.tag_image_info, null);
        }
    }

    public void bindRightImage(ImageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38377, new Class[]{ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38377, new Class[]{ImageInfo.class}, Void.TYPE);
        } else if (info != null && info.isValid() && this.right_image_ad_image != null) {
            // Hides the image tag icon every time a right image is loaded.
            UIUtils.setViewVisibility(this.right_image_ad_image_tag_icon, 8);
            ImageUtils.bindImage(this.right_image_ad_image, info);
            this.right_image_ad_image.setTag(R.id.tag_image_info, null);
        }
    }

    /**
     * Picks the title view from itemStyle: 2 and 3 use the shared title, while 4 and 1 use the
     * right-image title and hide the shared one. Other styles leave textView null and change
     * nothing.
     */
    public void bindTitle(String itemTitle, int itemStyle) {
        if (PatchProxy.isSupport(new Object[]{itemTitle, new Integer(itemStyle) }, this, changeQuickRedirect, false, 38378, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemTitle, new Integer(itemStyle)}, this, changeQuickRedirect, false, 38378, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TextView textView = null;
        switch (itemStyle) {
            case 2:
                textView = this.title;
                break;
            case 3:
                textView = this.title;
                break;
            case 4:
                textView = this.right_image_ad_title;
                UIUtils.setViewVisibility(this.title, 8);
                break;
            case 1:
                textView = this.right_image_ad_title;
                UIUtils.setViewVisibility(this.title, 8);
                break;
        }
        if (textView != null) {
            // An empty title hides the chosen view and returns before any styling or text is
            // applied.
            if (StringUtils.isEmpty(itemTitle)) {
                UIUtils.setViewVisibility(textView, 8);
                return;
            }
            // Only the new info layout gets 18-unit text and, when the A/B setting asks for bold
            // titles, fake-bold text with 2dp of extra line spacing; otherwise bold is switched
            // off so a recycled view does not keep it.
            if (this.mCellRef.isNewInfoLayout()) {
                textView.setTextSize(18.0f);
                TextPaint tp = textView.getPaint();
                if (this.mAppData.getAbSettings().isTitleBold()) {
                    tp.setFakeBoldText(true);
                    textView.setLineSpacing(UIUtils.dip2Px(this.mContext, 2.0f), 1.0f);
                } else {
                    tp.setFakeBoldText(false);
                }
            } else {
                textView.getPaint().setFakeBoldText(false);
            }
            UIUtils.setViewVisibility(textView, 0);
            textView.setText(itemTitle);
            if (this.mCellRef != null) {
                // The title stays enabled only while readTimeStamp is 0 or less; once the cell has
                // a positive read timestamp the view is disabled.
                textView.setEnabled(this.mCellRef.readTimeStamp <= 0);
            }
        }
    }

    /**
     * Adds a label to the info model only when the subclass returns non-empty label text.
     */
    @Override
    public void bindLabel(InfoLayout.InfoModel info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38379, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38379, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        String str = getLabelContent();
        if (!StringUtils.isEmpty(str)) {
            // Sets bit 32 in displayFlag, leaving the other bits as they were.
            info.displayFlag |= 32;
            info.labelStr = str;
            // Falls back to label style 3 when there is no cell.
            info.labelStyle = this.mCellRef == null ? 3 : this.mCellRef.labelStyle;
        }
    }

    /**
     * Sets the right margin of the given view's existing margin params: the right-image ad
     * dimension by default, replaced by the large-image ad dimension when displayType is 2. A null
     * view is ignored, and the params must be MarginLayoutParams or the cast fails.
     */
    public void setAdInfoLayoutParams(View infoLay, int displayType) {
        if (PatchProxy.isSupport(new Object[]{infoLay, new Integer(displayType) }, this, changeQuickRedirect, false, 38380, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoLay, new Integer(displayType)}, this, changeQuickRedirect, false, 38380, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (infoLay != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoLay.getLayoutParams();
            params.rightMargin = this.mRes.getDimensionPixelOffset(R.dimen.right_image_ad_info_layout_right_margin);
            if (displayType == 2) {
                params.rightMargin = this.mRes.getDimensionPixelOffset(R.dimen.large_image_ad_info_layout_right_margin);
            }
        }
    }

    /**
     * True only for display types 2, 3 and 4 when the source is empty or only whitespace. For
     * example, type 3 with "  " gives true, while type 1 with an empty source gives false.
     */
    boolean isCanHideSource(int displayType, String source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(displayType), source}, this, changeQuickRedirect, false, 38381, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(displayType), source}, this, changeQuickRedirect, false, 38381, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        return (displayType == 3 || displayType == 4 || displayType == 2) && (StringUtils.isEmpty(source) || StringUtils.isEmpty(source.trim()));
    }

    public void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38382, new Class[0], Void.TYPE);
        } else {
            // Only the whole-item listener is bound here.
            setListener(this.root, this.mItemListener);
        }
    }

    /**
     * Fills the bottom info model in a fixed order: label or source icon, source, comment count,
     * time, then pop icon.
     */
    public void bindBottomInfo(InfoLayout.InfoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 38383, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 38383, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        bindLabelOrSourceIcon(model);
        bindSource(model);
        bindCommentCount(model);
        bindTime(model);
        bindPopicon(model);
    }

    /**
     * Copies the widget references of the info holder that belongs to the given display type into
     * this holder's shared fields, so later binding writes into the views of the layout actually
     * shown. Types 3 and 4 share the creativity info holder, and an unknown type leaves the fields
     * pointing at whatever they held before.
     */
    public void setAdInfoLayoutViews(int displayType) {
        BaseItemViewHolder.AdInfoViewHolder holder = null;
        switch (displayType) {
            case 2:
                holder = this.large_image_ad_info_viewholder;
                break;
            case 3:
                holder = this.creativity_ad_info_viewholder;
                break;
            case 4:
                holder = this.creativity_ad_info_viewholder;
                break;
            case 1:
                holder = this.right_image_ad_info_viewholder;
                break;
        }
        if (holder != null) {
            this.ad_action_btn_layout = holder.ad_action_btn_layout;
            this.action_ad_icon = holder.action_ad_icon;
            this.action_creative_ad_icon = holder.action_creative_ad_icon;
            this.action_ad_tv = holder.action_ad_tv;
            this.action_ad_progress = holder.action_ad_progress;
            this.action_ad_desc_tv = holder.action_ad_desc_tv;
            this.app_ad_info_layout = holder.app_ad_info_layout;
            this.ad_name_tv = holder.ad_name_tv;
            this.action_ad_divider = holder.action_ad_divider;
            this.ad_detail_info_tv = holder.ad_detail_info_tv;
            this.ad_download_progress_layout = holder.ad_download_progress_layout;
            this.ad_download_size = holder.ad_download_size;
            this.ad_download_status = holder.ad_download_status;
            this.ad_download_progress = holder.ad_download_progress;
            this.lbs_ad_info_layout = holder.lbs_ad_info_layout;
            this.lbs_ad_address_info_tv = holder.lbs_ad_address_info_tv;
            this.lbs_ad_current_price_tv = holder.lbs_ad_current_price_tv;
            this.lbs_ad_origin_price_tv = holder.lbs_ad_origin_price_tv;
            this.lbs_ad_sold_number_tv = holder.lbs_ad_sold_number_tv;
        }
    }

    @Override
    public boolean isImagePending() {
        return this.image_pending;
    }

    @Override
    public void setImagePending(boolean pending) {
        this.image_pending = pending;
    }

    /**
     * Drops image state for the current display type. For the single-image layouts it only clears
     * the attached image info, so a pending load is not run later; for type 3 it clears the info
     * and the drawable of all three image views and then hides the multi-image area.
     */
    public void recycleImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38384, new Class[0], Void.TYPE);
            return;
        }
        switch (getDisplayType()) {
            case 2:
                if (this.large_image != null) {
                    this.large_image.setTag(R.id.tag_image_info, null);
                    return;
                }
                return;
            case 3:
                // Type 3 images are cleared only while image_layout is still visible, so this must
                // run before the area is hidden.
                if (this.image_layout != null && this.image_layout.getVisibility() == 0 && this.image_list != null) {
                    // Assumes image_list holds at least three entries.
                    for (int i = 0; i < 3; i++) {
                        ViewUtils.setImageInfo(this.image_list[i], null);
                        if (this.image_list[i] != null) {
                            this.image_list[i].setImageDrawable(null);
                        }
                    }
                }
                UIUtils.setViewVisibility(this.image_layout, 8);
                return;
            case 4:
            case 1:
                if (this.right_image_ad_image != null) {
                    this.right_image_ad_image.setTag(R.id.tag_image_info, null);
                    return;
                }
                return;
        }
    }

    /**
     * Returns the holder to a neutral state before reuse: the base reset runs first, then
     * listeners are removed, images are cleared, the info groups are reset and hidden, the titles
     * are emptied, and every ad layout is hidden.
     */
    @Override
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38385, new Class[0], Void.TYPE);
            return;
        }
        super.onMovedToRecycle();
        setListener(this.root, null);
        setListener(this.large_image_layout, null);
        // Runs before image_layout is hidden below, because recycleImage only clears the
        // multi-image views while that layout is visible.
        recycleImage();
        RelativeLayout.LayoutParams layoutParams;
        if (this.infoViewGroup != null) {
            this.infoViewGroup.onMovedToRecycle();
            this.infoViewGroup.setVisibility(8);
        }
        if (this.creativityInfoViewGroup != null) {
            this.creativityInfoViewGroup.onMovedToRecycle();
            this.creativityInfoViewGroup.setVisibility(8);
        }
        if (this.newInfoViewGroup != null) {
            this.newInfoViewGroup.onMovedToRecycle();
            this.newInfoViewGroup.setVisibility(8);
        }
        if (this.right_creativity_info_contain != null) {
            layoutParams = (RelativeLayout.LayoutParams) this.right_creativity_info_contain.getLayoutParams();
            // RelativeLayout.removeRule exists only from API 17, so on older versions the rule
            // stays in place and only the params are reapplied.
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.removeRule(15);
            }
            this.right_creativity_info_contain.setLayoutParams(layoutParams);
        }
        if (this.title != null) {
            this.title.setText("");
        }
        if (this.right_image_ad_title != null) {
            this.right_image_ad_title.setText("");
        }
        UIUtils.setViewVisibility(this.right_image_ad_title, 8);
        // Leaves the shared title visible and the right-image title hidden, matching what
        // bindTitle expects before it picks a view.
        UIUtils.setViewVisibility(this.title, 0);
        UIUtils.setViewVisibility(this.large_image_layout, 8);
        UIUtils.setViewVisibility(this.large_image_ad_layout, 8);
        UIUtils.setViewVisibility(this.right_image_ad_layout, 8);
        UIUtils.setViewVisibility(this.right_image_ad_creativity_layout, 8);
        UIUtils.setViewVisibility(this.multi_image_ad_creativity_layout, 8);
        UIUtils.setViewVisibility(this.image_layout, 8);
        UIUtils.setViewVisibility(this.large_image_ad_info_layout, 8);
        UIUtils.setViewVisibility(this.right_image_ad_info_layout, 8);
        UIUtils.setViewVisibility(this.creativity_ad_info_layout, 8);
    }

    /**
     * Does nothing here; a subclass that wants a comment count overrides it, since bindBottomInfo
     * always calls it.
     */
    public void bindCommentCount(InfoLayout.InfoModel model) {
    }

    /**
     * Empty default, called by bindBottomInfo, so subclasses that show a source override it.
     */
    public void bindSource(InfoLayout.InfoModel model) {
    }

    /**
     * Loads images whose info was attached during a fling. Each branch reads the info back from
     * the view and binds it, and the bind clears the tag so a second call does not load again.
     */
    @Override
    public void tryLoadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38386, new Class[0], Void.TYPE);
            return;
        }
        switch (getDisplayType()) {
            case 2:
                // A null or invalid attached info makes bindLargeImage do nothing, so calling this
                // with nothing pending is harmless.
                bindLargeImage(FeedHelper.getInfo(this.large_image));
                return;
            case 3:
                // Loads only while the multi-image area is visible; slots without attached info
                // are skipped, and each loaded slot has its tag cleared.
                if (this.image_layout != null && this.image_layout.getVisibility() == 0 && this.image_list != null) {
                    for (int i = 0; i < 3; i++) {
                        ImageInfo info = FeedHelper.getInfo(this.image_list[i]);
                        if (info != null) {
                            ImageUtils.bindImage(this.image_list[i], info);
                            this.image_list[i].setTag(R.id.tag_image_info, null);
                        }
                    }
                    return;
                }
                return;
            case 4:
                // Types 4 and 1 both read the pending info back from the right image view and load
                // it.
                bindRightImage(FeedHelper.getInfo(this.right_image_ad_image));
                return;
            case 1:
                bindRightImage(FeedHelper.getInfo(this.right_image_ad_image));
                return;
        }
    }
}
