/*
 * Builds a FrameLayout of clickable picture-tag labels from a list of PicLabel entries. The
 * constructor inflates the container without attaching it, so the caller must add getTagLayout()
 * to a parent itself. setTagList clears the container and rebuilds it: it sets padding from the
 * tag location, the withPaddingTop flag and the list size, then adds one text view per label. A
 * list of exactly one label gets a larger, full-width view with an arrow; longer lists get
 * compact, wrap-width views. Clicking a tag logs an event and opens that label's link.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.view.DrawableCenterTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

public class PictureTagLayoutHolder {

    /**
     * Either TOP or BOTTOM; padding code checks only for TOP, so any other value takes the non-top
     * branch.
     */
    private int mTagLocation  = TOP;

    private FrameLayout tagLayout;
    /**
     * Kept as a field so the click handlers read the current list size, not the size at creation
     * time.
     */
    private List<ArticleInfo.PicLabel> tagList;
    private Context mContext;
    private boolean withPaddingTop;
    public static final int TOP = 1;
    public static final int BOTTOM = -1;


    public PictureTagLayoutHolder(Context context, ViewGroup parent, List<ArticleInfo.PicLabel> tagList, int tagLocation, boolean withPaddingTop) {
        this.mContext = context;
        this.tagList = tagList;
        this.withPaddingTop = withPaddingTop;
        // Inflated with attachToRoot false, so the parent supplies layout params but the view is
        // not added to it here.
        tagLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.detail_pic_tag_header, parent, false);
        // Must be assigned before setTagList runs on the next line, because the top padding
        // depends on it.
        mTagLocation = tagLocation;
        setTagList(tagList);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public void setTagList(List<ArticleInfo.PicLabel> tagList) {
        if (PatchProxy.isSupport(new Object[]{tagList}, this, changeQuickRedirect, false, 36081, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagList}, this, changeQuickRedirect, false, 36081, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Stored even when null, so a later click handler sees a null list and logs the
        // multi-tag-free "gallery1" label.
        this.tagList = tagList;
        // Old tag views are removed first, so calling again replaces the tags rather than
        // appending to them.
        tagLayout.removeAllViews();
        if (tagList == null)
            return;
        // Top padding is 0 unless withPaddingTop is set. At TOP it is 12dp for one tag and 20dp
        // otherwise; any other location gets 18dp. An empty list counts as "not one", so at TOP it
        // gets 20dp.
        int top = 0;
        if (withPaddingTop) {
            if (mTagLocation == TOP) {
                top = (int) UIUtils.dip2Px(mContext, tagList.size() == 1 ? 12f : 20f);
            } else {
                top = (int) UIUtils.dip2Px(mContext, 18f);
            }
        }
        // Example: one tag gives 0 bottom padding; two tags give 8dp converted to pixels. An empty
        // list also gets 8dp, but no children.
        int bottom = tagList.size() == 1 ? 0 : (int) UIUtils.dip2Px(mContext, 8f);
        tagLayout.setPadding(0, top, 0, bottom);
        for (ArticleInfo.PicLabel label : tagList) {
            // The single-tag flag is the same for every label, so all views in one list share one
            // style.
            createTagView(label, tagList.size() == 1);
        }
    }

    public ViewGroup getTagLayout() {
        return tagLayout;
    }

    /**
     * Creates one styled tag view for the label, adds it to tagLayout and wires its click. Single
     * tags get a centred-drawable view at 14sp with a right arrow, 12dp vertical padding, full
     * width and 10dp side margins. Multiple tags get plain views at 12sp with 16dp/6dp padding,
     * wrap width and only a 12dp left margin.
     */
    private void createTagView(final ArticleInfo.PicLabel label, boolean isSingle) {
        if (PatchProxy.isSupport(new Object[]{label, Byte.valueOf(isSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36082, new Class[]{ArticleInfo.PicLabel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, Byte.valueOf(isSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36082, new Class[]{ArticleInfo.PicLabel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        TextView tagView;
        if (isSingle) {
            tagView = new DrawableCenterTextView(mContext);
        } else {
            tagView = new TextView(mContext);
        }
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSingle ? 14 : 12);
        tagView.setText(label.label);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        // Text is limited to one line of at most 12 ems and truncated with an ellipsis at the end.
        tagView.setMaxEms(12);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        // A colour state list, so the text colour can change with the view's pressed or selected
        // state.
        tagView.setTextColor(mContext.getResources().getColorStateList(R.color.detail_pic_tag_text));
        tagView.setBackgroundResource(R.drawable.bg_gallery_taglist);
        if (isSingle) {
            tagView.setCompoundDrawablePadding((int) UIUtils.dip2Px(mContext, 6));
            tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_ad_spalsh, 0);
            tagView.setPadding(0, (int) UIUtils.dip2Px(mContext, 12), 0, (int) UIUtils.dip2Px(mContext, 12));
        } else {
            tagView.setPadding((int) UIUtils.dip2Px(mContext, 16), (int) UIUtils.dip2Px(mContext, 6), (int) UIUtils.dip2Px(mContext, 16), (int) UIUtils.dip2Px(mContext, 6));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(isSingle ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (isSingle ? UIUtils.dip2Px(mContext, 10) : UIUtils.dip2Px(mContext, 12)), 0, isSingle ? (int) UIUtils.dip2Px(mContext, 10) : 0, 0);
        tagLayout.addView(tagView, layoutParams);
        tagView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 36083, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 36083, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The event label depends on the list held at click time: "gallery2" when it has
                // more than one tag, "gallery1" when it has one, is empty or is null.
                MobClickCombiner.onEvent(mContext, tagList != null && tagList.size() > 1 ? "gallery2" : "gallery1", "click");
                // Opens the clicked label's own link, captured when the view was created.
                AppUtil.startAdsAppActivity(mContext, label.link);
            }
        });
    }

}
