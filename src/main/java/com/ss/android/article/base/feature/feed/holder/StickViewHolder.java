/*
 * Renders a pinned feed row: a title prefixed with an inline icon, a pop-up icon and a divider,
 * all looked up from the row's root view. initViews must run with a non-null root before
 * bindCellRef, since binding and theme refresh write to the views it finds. bindCellRef records
 * the row position and cell, recolors the views if night mode has flipped since the last check,
 * then sets the title. Both click listeners forward the stored position to the shared
 * FeedListContext, so the position must be current before a click arrives.
 */
package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.CenterImageSpan;
import com.ss.android.feed.R;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

public class StickViewHolder extends ImpressionItemHolder {
    /**
     * Each method here first asks PatchProxy whether a replacement is registered on this field for
     * its id; if so it dispatches there and returns without running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRoot;
    private Context mContext;
    private Resources mRes;
    private AppData mAppData;
    /**
     * Night-mode state last applied to the views; it starts as the mode at construction, so views
     * are only recolored once the mode later differs.
     */
    private boolean mNight;

    public CellRef mCellRef;

    FeedListContext mListCtx;

    private ImageView mPopIcon;
    private ImageView mDividerLine;
    private TextView mTitleTextView;
    /**
     * Row index set by bindCellRef and read by both click listeners when they forward clicks.
     */
    int mPosition;

    public StickViewHolder(Context context, FeedListContext listCtx) {
        mContext = context;
        mListCtx = listCtx;
        mRes = mContext.getResources();
        mAppData = AppData.inst();
        mNight = mAppData.isNightModeToggled();
    }

    final View.OnClickListener mActionIconListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38626, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38626, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // A missing list context makes the icon click a no-op.
            if (mListCtx != null) {
                mListCtx.handlePopIconClick(mPosition, v, 0);
            }
        }
    };

    private View.OnClickListener mItemListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 38627, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 38627, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The whole-row click passes the position and clicked view to the list context without
            // an action code.
            mListCtx.handleItemClick(mPosition, v);
        }
    };

    /**
     * Prefixes the title with the four placeholder characters "icon" and covers exactly those with
     * an image span, so "Hello" becomes "iconHello" and shows the drawable, padded 6 dp on its
     * right, followed by "Hello". An empty title yields null; if building the span throws, the
     * plain title is returned with no icon.
     */
    private SpannableString addStickSymbol(String title, int resId) {
        SpannableString ss;
        if (PatchProxy.isSupport(new Object[]{title, resId}, this, changeQuickRedirect, false, 38622, new Class[]{String.class, int.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{title, resId}, this, changeQuickRedirect, false, 38622, new Class[]{String.class, int.class}, SpannableString.class);
        }
        if (StringUtils.isEmpty(title)) {
            return null;
        }
        ss = new SpannableString("icon" + title);
        try {
            CenterImageSpan imageSpan = new CenterImageSpan(mContext, resId);
            imageSpan.setRightPadding((int) UIUtils.dip2Px(mContext, 6));
            // Range 0 to 4 matches the length of the "icon" prefix; exclusive flags keep text
            // typed at either edge out of the span.
            ss.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } catch (Exception e) {
            return new SpannableString(title);
        }
    }

    public void bindCellRef(final CellRef data, int pos) {
        if (PatchProxy.isSupport(new Object[]{data, pos}, this, changeQuickRedirect, false, 38623, new Class[]{CellRef.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, pos}, this, changeQuickRedirect, false, 38623, new Class[]{CellRef.class, int.class}, Void.TYPE);
            return;
        }
        // A null cell is ignored, so the row keeps its previous position, cell and text.
        if (data == null) {
            return;
        }
        mPosition = pos;
        mCellRef = data;
        // Runs before setting the title so the text color matches the current mode.
        checkAndTryRefreshTheme();
        // The title is set when the article has a non-empty title, and cleared otherwise.
        if (data.article != null && !StringUtils.isEmpty(data.article.mTitle)) {
            // Passes the pinned-row drawable resource as the icon placed before the title.
            mTitleTextView.setText(addStickSymbol(data.article.mTitle, R.drawable.zhiding_top));
        } else {
            mTitleTextView.setText(null);
        }
    }

    /**
     * Compares the app's current night-mode flag with mNight and, only when they differ, stores
     * the new value and reapplies the title color list, divider color, pop-icon drawable and
     * clickable root background for that mode.
     */
    private void checkAndTryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38624, new Class[0], Void.TYPE);
            return;
        }
        final boolean curNight = mAppData.isNightModeToggled();
        if (curNight == mNight) {
            return;
        }

        mNight = curNight;
        mTitleTextView.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.item_text, curNight)));
        mDividerLine.setBackgroundColor(ThemeR.getColor(mContext, R.color.divider, curNight));
        mPopIcon.setImageDrawable(ThemeR.getDrawable(mContext, R.drawable.add_textpage_normal, curNight));

        ThemeCompat.setCommonClickableBackground(mRoot, curNight);
    }

    public void initViews(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 38625, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 38625, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (root == null) {
            return;
        }
        // A null root returns before any view is stored, leaving the holder unusable for binding.
        mRoot = root;
        mTitleTextView = (TextView) mRoot.findViewById(R.id.feed_stick_content_title);
        mPopIcon = (ImageView) mRoot.findViewById(R.id.feed_stick_pop_icon);
        mDividerLine = (ImageView) mRoot.findViewById(R.id.feed_stick_divider);

        // Whole-row taps and pop-icon taps go to separate listeners so the list context can tell
        // an item open from an icon action.
        mRoot.setOnClickListener(mItemListener);
        mPopIcon.setOnClickListener(mActionIconListener);
    }
}
