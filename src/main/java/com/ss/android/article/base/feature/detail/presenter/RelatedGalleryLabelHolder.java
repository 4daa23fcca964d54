/*
 * Binds one picture-label card made of three thumbnails, a title line ending in an arrow icon and
 * a count text, and opens the label's link when the card is tapped. Call initView first: it looks
 * up the child views and attaches one shared click listener to the three images and the title.
 * After that, resizeView sizes the images and bindItem fills them from an ArticleInfo.PicLabel.
 * The label is kept in a field, so a later click opens the link of the label bound most recently.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.common.ui.MultiLineCenterSSImageSpan;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

public class RelatedGalleryLabelHolder extends ImpressionItemHolder {
    /**
     * Checked at the start of every method. When PatchProxy reports a replacement for that method,
     * the call goes to the replacement and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private NightModeAsyncImageView leftImage;
    private NightModeAsyncImageView rightTopImage;
    private NightModeAsyncImageView rightBottomImage;
    private TextView title;
    private TextView searchNumber;
    /**
     * Label from the last non-null bindItem call. The click listener reads it, so it stays null
     * until something has been bound.
     */
    private ArticleInfo.PicLabel picLabel;
    private Context mContext;
    /**
     * One listener shared by all four clickable views, created in bindListener.
     */
    private View.OnClickListener mListener;

    /**
     * Only stores the context. No view exists until initView runs.
     */
    public RelatedGalleryLabelHolder(Context context) {
        mContext = context;
    }

    /**
     * Must run before resizeView, bindItem and any click, because those use the fields set here.
     * bindListener comes last because it calls setOnClickListener on views that are only found
     * here.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35079, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35079, new Class[]{View.class}, Void.TYPE);
            return;
        }
        searchNumber = (TextView) view.findViewById(R.id.related_imageview_number);
        leftImage = (NightModeAsyncImageView) view.findViewById(R.id.related_imageview_more_left);
        rightTopImage = (NightModeAsyncImageView) view.findViewById(R.id.related_imageview_more_right1);
        rightBottomImage = (NightModeAsyncImageView) view.findViewById(R.id.related_imageview_more_right2);
        title = (TextView) view.findViewById(R.id.title_view);
        bindListener();
    }

    public void resizeView(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35080, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 35080, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // One-dip gap converted to pixels and taken out of the width and the height before
        // halving. For example, if the gap is 2 px, then width 301 and height 201 give each right
        // image (301-2)/2 = 149 px wide and (201-2)/2 = 99 px high.
        int gap = (int) UIUtils.dip2Px(mContext, 1);
        int rightImageHeight = (height - gap) / 2;
        int rightImageWidth = (width - gap) / 2;
        // The left image gets the full height, so it spans both right images, which are stacked
        // with the gap between them.
        ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = rightImageWidth;
        leftImage.setLayoutParams(layoutParams);

        layoutParams = rightTopImage.getLayoutParams();
        layoutParams.height = rightImageHeight;
        layoutParams.width = rightImageWidth;
        rightTopImage.setLayoutParams(layoutParams);

        layoutParams = rightBottomImage.getLayoutParams();
        layoutParams.height = rightImageHeight;
        layoutParams.width = rightImageWidth;
        rightBottomImage.setLayoutParams(layoutParams);
    }

    /**
     * A null label is ignored and keeps the previous binding. Each part is updated only when its
     * data is present, so anything missing keeps whatever text or image the views already show.
     */
    public void bindItem(ArticleInfo.PicLabel picLabel) {
        if (PatchProxy.isSupport(new Object[]{picLabel}, this, changeQuickRedirect, false, 35081, new Class[]{ArticleInfo.PicLabel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picLabel}, this, changeQuickRedirect, false, 35081, new Class[]{ArticleInfo.PicLabel.class}, Void.TYPE);
            return;
        }
        if (picLabel == null) {
            return;
        }
        this.picLabel = picLabel;
        // A count of zero or less leaves the count text as it was.
        if (picLabel.searchNumber > 0) {
            searchNumber.setText("+ " + picLabel.searchNumber);
        }
        if (picLabel.label != null) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_ad_spalsh);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The marker text is appended only so the image span can cover it. With label "Cats",
            // the span runs from index 4 to 11 and covers exactly the seven marker characters, so
            // the arrow drawable replaces them on screen.
            SpannableString sp = new SpannableString(picLabel.label + "[arrow]");
            // This span is bottom-aligned. The title variant below uses the span's default
            // alignment.
            MultiLineCenterSSImageSpan imgSpan = new MultiLineCenterSSImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            imgSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext, 9);
            sp.setSpan(imgSpan, picLabel.label.length(),
                    (picLabel.label + "[arrow]").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(sp, TextView.BufferType.SPANNABLE);
        }
        // A null or empty image list returns here, so the title block below runs only when at
        // least one image exists.
        List<ImageInfo> imageList = picLabel.imageList;
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // Images are mapped by position: the first goes to the left view, the second to the top
        // right, and the third to the bottom right. Any more are ignored, and with fewer, the
        // unused views keep their old image.
        if (imageList.size() >= 1) {
            ImageUtils.bindImage(leftImage, imageList.get(0));
        }
        if (imageList.size() >= 2) {
            ImageUtils.bindImage(rightTopImage, imageList.get(1));
        }

        if (imageList.size() >= 3) {
            ImageUtils.bindImage(rightBottomImage, imageList.get(2));
        }
        if (picLabel.searchNumber > 0) {
            searchNumber.setText("+ " + picLabel.searchNumber);
        }
        // When present, the title replaces the label text set above in the same TextView. It also
        // builds the arrow span and ends the marker span exclusively.
        if (picLabel.title != null) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_ad_spalsh);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString sp = new SpannableString(picLabel.title + "[arrow]");
            MultiLineCenterSSImageSpan imgSpan = new MultiLineCenterSSImageSpan(drawable);
            imgSpan.mMarginLeft = (int) UIUtils.dip2Px(mContext, 9);
            sp.setSpan(imgSpan, picLabel.title.length(),
                    (picLabel.title + "[arrow]").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(sp);
        }
    }

    /**
     * Called from initView. The tap target is the three images plus the title; the count text gets
     * no listener.
     */
    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35082, new Class[0], Void.TYPE);
            return;
        }
        mListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35083, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35083, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Taps before any label is bound do nothing. Otherwise a tap logs a click event
                // and opens the label's link.
                if (picLabel != null) {
                    MobClickCombiner.onEvent(mContext, "gallery1", "click");
                    AppUtil.startAdsAppActivity(mContext, picLabel.link);
                }
            }
        };
        leftImage.setOnClickListener(mListener);
        rightBottomImage.setOnClickListener(mListener);
        rightTopImage.setOnClickListener(mListener);
        title.setOnClickListener(mListener);
    }

}
