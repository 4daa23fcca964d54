/*
 * Holds the views of one user-video feed item and adds its optional parts from ViewStubs only when
 * they are needed. The constructor stores the action helper and the feed context, then calls
 * initView to look up the children that are always present under the passed view. The inflate
 * methods add the large image block, the two-line top layout and the bottom layout, each at most
 * once, and re-apply their theme on every call. They read root, so initView must run first.
 * binddata stores the cell and wires the delete view, whose click runs unfavoriteItem.
 */
package com.ss.android.lite.huoshan.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.view.U11NewBottomInfoLayout;
import com.ss.android.article.common.view.U11TopTwoLineLayout;
import com.ss.android.article.common.view.U12BottomLayout;
import com.ss.android.article.common.view.U12FacebookBottomLayout;
import com.ss.android.lite.huoshan.R;

public class UGCVideoViewHolder {

    /**
     * Set once in the constructor and read only by unfavoriteItem, which uses both after a delete
     * click.
     */
    private ItemActionHelper mActionHelper;
    private FeedListContext mContext;
    public UGCVideoCell data;
    public DebouncingOnClickListener mShowMoreListener;
    public int mDisplayType;
    public View.OnClickListener mItemListener;
    public LinearLayout root;

    public ImageView mTopPadding;
    public ImageView mBottomPadding;
    public U11NewBottomInfoLayout mBottomInfoLay;
    public View mDividerBelowInfoLay;
    public U11TopTwoLineLayout mTwoLineTopLay;
    public View image_layout;
    public NightModeAsyncImageView large_image;
    public ImageView play_icon;
    public DrawableButton video_duration;
    public View delete;
    public TextView mTitleView;
    public U12BottomLayout u12BottomLayout;
    public boolean mStatusDirty;

    /**
     * Read by refreshLargeImageLayoutTheme; nothing in this class changes it, so callers set it
     * before inflating or refreshing the image block.
     */
    public boolean mIsNightMode = false;

    /**
     * Every guarded method first asks PatchProxy whether a replacement is registered through this
     * field; if one is, the replacement runs with the same arguments and the body below the guard
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Views are resolved at once, so the view must already contain R.id.root. A missing id leaves
     * its field null, and a null root fails on the next line.
     */
    public UGCVideoViewHolder(View view,
                              int displayType,
                              ItemActionHelper action_helper,
                              FeedListContext context) {

        mActionHelper = action_helper;
        mContext = context;
        initView(view);

    }

    public void initView(View convertView) {
        if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 47872, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 47872, new Class[]{View.class}, void.class);
            return;
        }
        root = convertView.findViewById(R.id.root);
        // Clears any long-click listener that a previous user of this view left on root.
        root.setOnLongClickListener(null);
        mTitleView = convertView.findViewById(R.id.title_text);
        mTopPadding = convertView.findViewById(R.id.top_padding);
        mBottomPadding = convertView.findViewById(R.id.bottom_padding);
        mBottomInfoLay = convertView.findViewById(R.id.aweme_info_lay);
        mDividerBelowInfoLay = convertView.findViewById(R.id.u11_new_bottom_divider);
        delete= convertView.findViewById(R.id.delete);
    }

    public void inflateLargeImageLayout(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 47873, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 47873, new Class[]{Context.class}, void.class);
            return;
        }
        // ViewStub.inflate works only once, and the stub leaves the hierarchy afterwards, so a
        // second lookup would return null. A non-null image_layout is the marker that the block
        // already exists.
        if (image_layout == null) {
            ViewStub stub = root.findViewById(R.id.single_image_layout_stub);
            image_layout = stub.inflate();
            large_image = image_layout.findViewById(R.id.ugc_video_single_image);
            play_icon = image_layout.findViewById(R.id.image_video_play);
            video_duration = image_layout.findViewById(R.id.large_video_time);
        }
        // Runs on every call, not just the first, so a cached block picks up the current
        // mIsNightMode.
        refreshLargeImageLayoutTheme(context);
    }

    public void refreshLargeImageLayoutTheme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 47874, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 47874, new Class[]{Context.class}, void.class);
            return;
        }
        // Both views are null until inflateLargeImageLayout has run, so this method can be called
        // earlier without failing.
        if (large_image != null) {
            large_image.onNightModeChanged(mIsNightMode);
        }
        if (play_icon != null) {
            // The drawable is loaded from resources again on each call, so the icon follows
            // whatever resources are current at that moment.
            play_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cover_play_new_ui));
        }
    }

    public void inflateU11TwoLineTopLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47875, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47875, new Class[0], void.class);
            return;
        }
        if (mTwoLineTopLay == null) {
            ViewStub stub = root.findViewById(R.id.u11_top_two_line_lay_stub);
            View resView = stub.inflate();
            mTwoLineTopLay = resView.findViewById(R.id.u11_two_line_top_lay);
        }
        // The theme check runs on every call, including when the layout was inflated earlier.
        mTwoLineTopLay.checkAndRefreshTheme();
    }

    public void inflateU12BottomLayout(int serverViewType) {
        if (PatchProxy.isSupport(new Object[]{serverViewType}, this, changeQuickRedirect, false, 47876, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{serverViewType}, this, changeQuickRedirect, false, 47876, new Class[]{Integer.TYPE}, void.class);
            return;
        }
        // Whether serverViewType is 9 or anything else, the stub is inflated only while
        // u12BottomLayout is null. Its root must be a U12FacebookBottomLayout, or the cast throws.
        if (serverViewType == 9 && u12BottomLayout == null) {
            ViewStub stub = root.findViewById(R.id.u12_facebook_bottom_layout_stub);
            View resView = stub.inflate();
            u12BottomLayout = (U12FacebookBottomLayout) resView;
            u12BottomLayout.checkAndRefreshTheme();
        } else if (u12BottomLayout == null) {
            ViewStub stub = root.findViewById(R.id.u12_facebook_bottom_layout_stub);
            View resView = stub.inflate();
            u12BottomLayout = (U12FacebookBottomLayout) resView;
            u12BottomLayout.checkAndRefreshTheme();
        }
    }

    public void binddata(UGCVideoCell data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 47877, new Class[]{UGCVideoCell.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 47877, new Class[]{UGCVideoCell.class}, void.class);
            return;
        }
        // Stored so that a later delete click works on the cell bound most recently.
        this.data = data;
        // The same final listener instance is attached on each bind; it reads data when clicked,
        // not when attached.
        delete.setOnClickListener(mDeleteListener);
    }


    /**
     * Keeps its own redirect field, separate from the outer static one, so PatchProxy looks up
     * patches for this listener on their own.
     */
    private final View.OnClickListener mDeleteListener = new View.OnClickListener() {
        private  ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 47879, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 47879, new Class[]{View.class}, void.class);
                return;
            }
                UGCVideoViewHolder.this.unfavoriteItem();
            }

    };
    void unfavoriteItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47878, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47878, new Class[0], void.class);
            return;
        }
        // With no bound cell or no spipe item, the click does nothing.
        if (data != null && data.getSpipeItem() != null) {
                // Action code 5 is sent for the item first, then the feed context receives the
                // whole cell.
                mActionHelper.sendItemAction(5, data.getSpipeItem());
                mContext.onDeleteFavorClick(data);
            }
        }
}
