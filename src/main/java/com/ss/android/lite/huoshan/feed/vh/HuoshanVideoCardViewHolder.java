/*
 * Holds the view references for a feed card that shows a horizontal row of short videos. They are
 * looked up once in the constructor so binding code can use the public fields directly. An
 * alternate bottom bar with its own title, arrow, download icon and dislike icon sits in a
 * ViewStub. That bar is created only when inflateAbBottomLayout is called, and its fields stay
 * null until then. Both dislike icons are registered with TouchDelegateHelper against their parent
 * view.
 */
package com.ss.android.lite.huoshan.feed.vh;

import android.support.v4.widget.Space;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.impression.ImpressionLinearLayout;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.feed.view.HuoshanHorizontalRecyclerView;

import org.json.JSONArray;

public class HuoshanVideoCardViewHolder extends ImpressionItemHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public View rootView;
    public ImageView topDivider;
    public Space middleTopSpace;
    public Space middleBottomSpace;
    public View cardTitleLayout;
    private ImageView cardLogo;
    public ImageView cardArrow;
    public ImageView bottomDivider;
    private TextView cardTitle;
    public ImageView dislikeIcon;
    public LinearLayout contentContainer;

    public HuoshanHorizontalRecyclerView mRecyclerView;
    public HuoshanCardCell mCell;

    /**
     * Stays null until inflateAbBottomLayout runs, and so also records whether the stub has been
     * inflated.
     */
    public View mAbBottomRootLayout;
    public ImageView abBottomDislikeIcon;

    public View mAbBottomUpperDivider;
    public TextView mAbBottomTitle;
    public ImageView mArrowView;
    public ImageView mDownloadView;
    public String mOpenAppUrl;
    public JSONArray mDataJsonArray;
    public long[] mVideoID;
    public HuoshanCardCell data;
    public boolean statusDirty;
    public View.OnClickListener mVideoClickListener;
    public View.OnClickListener mPopIconListener;
    public View.OnClickListener mAbBottomTitleListener; // listener for abbottom title click
    private int mLastCellLayout = -1;
    /**
     * Uses int keys without boxing; it starts empty.
     */
    public SparseArray<ImpressionLinearLayout> mContainerChild = new SparseArray<>();
    public HuoshanVideoCardViewHolder(View convertView, int viewType) {
        rootView = convertView.findViewById(R.id.feed_huoshan_card_root_view);
        topDivider = convertView.findViewById(R.id.top_divider);
        middleTopSpace = convertView.findViewById(R.id.middle_top_divider);
        middleBottomSpace = convertView.findViewById(R.id.middle_bottom_divider);
        cardTitleLayout = convertView.findViewById(R.id.tiktok_card_title_layout);
        cardLogo = convertView.findViewById(R.id.card_logo);
        cardArrow = convertView.findViewById(R.id.card_more_video_arrow);
        bottomDivider = convertView.findViewById(R.id.bottom_divider);
        cardTitle = convertView.findViewById(R.id.card_title);
        dislikeIcon = convertView.findViewById(R.id.dislike_icon);
        contentContainer = convertView.findViewById(R.id.content_container);
        mRecyclerView = convertView.findViewById(R.id.content_list);

        // Registers the dislike icon with its parent through TouchDelegateHelper using 20.0f, so
        // taps near the small icon can reach it.
        TouchDelegateHelper.getInstance(dislikeIcon, (View) dislikeIcon.getParent()).delegate(20.0f);
    }

    public void inflateAbBottomLayout() {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47894, new Class[0], Void.TYPE);
            return;
        }
        // A ViewStub can be inflated only once because inflating removes it from its parent, so
        // the null check keeps repeat calls from inflating again.
        if (mAbBottomRootLayout == null) {
            mAbBottomRootLayout = ((ViewStub) rootView.findViewById(R.id.huoshan_card_ab_bottom_layout_stub)).inflate();
            mAbBottomUpperDivider = mAbBottomRootLayout.findViewById(R.id.ab_upper_divider);

            mAbBottomTitle = mAbBottomRootLayout.findViewById(R.id.ab_bottom_title);
            mArrowView = mAbBottomRootLayout.findViewById(R.id.more_video_arrow);
            mDownloadView = mAbBottomRootLayout.findViewById(R.id.app_download_icon);
            abBottomDislikeIcon = mAbBottomRootLayout.findViewById(R.id.ab_bottom_dislike_icon);
            // Gives the bottom-bar dislike icon the same enlarged touch handling as the top one.
            TouchDelegateHelper.getInstance(abBottomDislikeIcon, (View) abBottomDislikeIcon.getParent()).delegate(
                    20.0f);
        }
        // Runs on every call, not only the first, so each call leaves the bottom dislike icon
        // hidden until other code shows it.
        UIUtils.setViewVisibility(abBottomDislikeIcon, View.GONE); // default hide
    }
}
