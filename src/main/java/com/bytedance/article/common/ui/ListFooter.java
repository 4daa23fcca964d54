/*
 * A list footer that switches among hidden, loading, error, plain text, "more", and empty "sofa"
 * looks, and records the current state in mLastStatus. It is built in one of two ways. Given a
 * view root, it finds its child views at once. Given a parent and a layout id, tryInitLazyViews
 * inflates the layout and adds it to the parent the first time a show method, setMoreText or
 * getView needs it. Style setters store their values and either apply them at once or, before
 * inflation, leave them for tryInitLazyViews to apply. Clicks on the retry button and the more
 * text both call the subclass's loadMore.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public abstract class ListFooter {
    /**
     * Values of mLastStatus, which starts at STATUS_NONE. hide, showLoading, showMore and showSofa
     * return early when the status already matches; the error and text methods always redraw so
     * that a new message is shown.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_HIDE = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_MORE = 3;
    public static final int STATUS_SOFA = 4;
    public static final int STATUS_TEXT = 5;
    public static final int STATUS_LOADING = 6;
    /**
     * Static handle for the PatchProxy guards; when isSupport is true, accessDispatch runs in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the spinner, message text and retry button; it is visible in the loading, error and
     * text states and hidden in the more and sofa states.
     */
    protected View mAltView;
    protected View mView;
    protected View mLoadingView;
    protected TextView mText;
    public Button mRetry;
    protected TextView mMoreView;
    /**
     * Set to true only by showError and showError2; every other state change, including hide,
     * clears it.
     */
    protected boolean mShowingError;
    public View mSofaView;
    public View mTopDivider;
    public View mBottomDivider;

    /**
     * Until mHasInit is true the view fields are null; methods that skip tryInitLazyViews check
     * mHasInit before touching any view.
     */
    private boolean mLazyLoad;
    private boolean mHasInit;
    private Context mContext;
    private ViewGroup mParent;
    private int mContentResId;
    protected int mLastStatus = STATUS_NONE;

    // 懒加载前设置的样式，布局加载后再应用
    private int mLoadingTextResId;
    /**
     * Zero means unset, because the inflation step applies it only when it is greater than 0.
     */
    private int mLoadingMoreTextResId;
    private int mLoadingTextSizeSp; // <= 0 nouse; > 0 setupSize;
    private int mLoadingTextColor; // = 0 nouse; != 0 setupColor;
    private boolean mExpandHeight; // 脚部padding高度调整
    /**
     * The alt view's padding as defined in the layout, saved in initViews so that
     * setExpandHeight(false) can restore it.
     */
    private int mAltPaddingLeft, mAltPaddingTop, mAltPaddingRight, mAltPaddingBottom;

    // 懒加载：首次使用时才 inflate 布局并加入 parent
    public ListFooter(Context context, ViewGroup parent, int layoutId) {
        // No view work happens here; mView stays null until tryInitLazyViews first runs.
        mContext = context;
        mParent = parent;
        mContentResId = layoutId;
        mLazyLoad = true;
    }

    /**
     * Views are bound at once and mLazyLoad is false, so tryInitLazyViews does nothing for this
     * footer.
     */
    public ListFooter(View viewRoot) {
        mContext = viewRoot.getContext();
        mLazyLoad = false;
        initViews(viewRoot);
        mHasInit = true;
    }

    /**
     * The layout must contain ss_loading, ss_text, ss_retry, ss_alt_view and ss_more, or a
     * NullPointerException follows; the sofa and divider views may be missing, and callers
     * null-check them.
     */
    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1292, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1292, new Class[]{View.class}, Void.TYPE);
            return;
        }

        mView = view;
        mLoadingView = mView.findViewById(R.id.ss_loading);
        mText = (TextView) mView.findViewById(R.id.ss_text);
        mRetry = (Button) mView.findViewById(R.id.ss_retry);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1315, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1315, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Retrying goes through the subclass's loadMore, the same path as tapping the more
                // text.
                loadMore();
            }
        });
        mAltView = mView.findViewById(R.id.ss_alt_view);
        // Saved before any setExpandHeight call can change the padding, so the values are the
        // layout's own.
        mAltPaddingLeft = mAltView.getPaddingLeft();
        mAltPaddingTop = mAltView.getPaddingTop();
        mAltPaddingRight = mAltView.getPaddingRight();
        mAltPaddingBottom = mAltView.getPaddingBottom();
        mMoreView = (TextView) mView.findViewById(R.id.ss_more);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1316, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1316, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                loadMore();
            }
        });

        mSofaView = mView.findViewById(R.id.ss_sofa);
        mTopDivider = mView.findViewById(R.id.ss_footer_top_divider);
        mBottomDivider = mView.findViewById(R.id.ss_footer_bottom_divider);
    }

    private void tryInitLazyViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1293, new Class[0], Void.TYPE);
            return;
        }

        // Inflation and addView happen at most once per footer, because mHasInit is set to true at
        // the end of this block.
        if (mLazyLoad && !mHasInit) {
            // Inflating with a null root ignores the layout's own root layout params; addView then
            // supplies full width and wrap-content height.
            View sofaItem = LayoutInflater.from(mContext).inflate(mContentResId, null);
            mParent.addView(sofaItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            initViews(sofaItem);

            // 应用懒加载前设置的文案、颜色与字号
            if (mLoadingTextResId > 0) {
                mText.setText(mLoadingTextResId);
            }
            // A color of 0 counts as unset, so calling setLoadingTextColor(0) before inflation has
            // no effect.
            if (mLoadingTextColor != 0) {
                mText.setTextColor(mLoadingTextColor);
            }
            if (mLoadingTextSizeSp > 0) {
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLoadingTextSizeSp);
            }
            if (mLoadingMoreTextResId > 0) {
                mMoreView.setText(mLoadingMoreTextResId);
            }
            // Expanded padding is a fixed 20dp on top and 40dp at the bottom, with no side
            // padding, and replaces the saved layout padding.
            if (mExpandHeight && mContext != null) {
                mAltView.setPadding(0, (int) UIUtils.dip2Px(mContext, 20), 0, (int) UIUtils.dip2Px(mContext, 40));
            }
            // Set only after the stored styles are applied; until then the setters only stored
            // their values.
            mHasInit = true;
            Logger.i("lazyLoadFooter");
        }
    }

    /**
     * Never inflates: on a lazy footer that has not been shown, this only records STATUS_HIDE, so
     * a later showLoading still proceeds, because the status differs.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Void.TYPE);
            return;
        }

        if (mLastStatus == STATUS_HIDE) {
            return;
        }
        mLastStatus = STATUS_HIDE;
        mShowingError = false;
        if (mHasInit) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Every show state except sofa calls this, so the sofa view is hidden and the dividers are
     * shown; showLoading then hides the dividers again.
     */
    public void hideSofaAndShowDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE);
            return;
        }
        tryInitLazyViews();
        if (mSofaView != null) {
            mSofaView.setVisibility(View.GONE);
        }
        if (mTopDivider != null) {
            mTopDivider.setVisibility(View.VISIBLE);
        }

        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE);
            return;
        }
        tryInitLazyViews();
        // The check comes after tryInitLazyViews, so the views exist even when the call returns
        // early.
        if (mLastStatus == STATUS_LOADING) {
            return;
        }
        mLastStatus = STATUS_LOADING;

        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);

        mRetry.setVisibility(View.GONE);
        // Always resets the message to the loading string, overwriting any text set by
        // setLoadingText.
        mText.setText(R.string.ss_loading);
        hideSofaAndShowDivider();
        mShowingError = false;

        // These must follow hideSofaAndShowDivider, which has just made the dividers visible; in
        // the other order the loading state would show them.
        if (mTopDivider != null) {
            mTopDivider.setVisibility(View.GONE);
        }
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(View.GONE);
        }
    }

    public void showNoConnection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Void.TYPE);
            return;
        }
        showError(R.string.ss_error_no_connections);
    }

    public void showNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Void.TYPE);
            return;
        }
        showError(R.string.ss_error_network_error);
    }

    public void showNetworkTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE);
            return;
        }
        showError(R.string.ss_error_network_timeout);
    }

    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1300, new Class[0], Void.TYPE);
            return;
        }
        showError(R.string.ss_error_unknown);
    }

    /**
     * Retry stays visible, so the user can call loadMore from here; the status is always set, so a
     * second error with a different message still updates the text.
     */
    public void showError(int stringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 1301, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 1301, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tryInitLazyViews();
        mLastStatus = STATUS_ERROR;
        mText.setText(stringId);
        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.VISIBLE);
        hideSofaAndShowDivider();
        mShowingError = true;
    }

    /**
     * Identical to showError except that the retry button is hidden, so the footer offers no way
     * to call loadMore in this state.
     */
    public void showError2(int stringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 1302, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 1302, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tryInitLazyViews();
        mLastStatus = STATUS_ERROR;
        mText.setText(stringId);
        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        hideSofaAndShowDivider();
        mShowingError = true;
    }

    /**
     * Only the more text is shown, since the alt view is hidden; tapping it calls loadMore.
     */
    public void showMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Void.TYPE);
            return;
        }
        tryInitLazyViews();
        if (mLastStatus == STATUS_MORE) {
            return;
        }
        mLastStatus = STATUS_MORE;

        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.VISIBLE);
        mAltView.setVisibility(View.GONE);
        hideSofaAndShowDivider();
        mShowingError = false;
    }

    /**
     * Called from the click listeners on the retry button and the more text.
     */
    public abstract void loadMore();

    /**
     * Forces inflation and sets the text directly; unlike setLoadMoreText, nothing is stored to be
     * applied later.
     */
    public void setMoreText(int moreTextRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(moreTextRes)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(moreTextRes)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        tryInitLazyViews();
        mMoreView.setText(moreTextRes);
    }

    public void showText(int textRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, 1305, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, 1305, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resolved through the context given at construction.
        showText(mContext.getString(textRes));
    }

    /**
     * No same-status check, so each call replaces the message even when the footer already shows
     * text.
     */
    public void showText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 1306, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 1306, new Class[]{String.class}, Void.TYPE);
            return;
        }
        tryInitLazyViews();
        mLastStatus = STATUS_TEXT;
        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        mText.setText(text);
        hideSofaAndShowDivider();
        mShowingError = false;
    }

    /**
     * The only state that shows the sofa view, and the dividers are hidden along with everything
     * else.
     */
    public void showSofa() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE);
            return;
        }
        tryInitLazyViews();
        if (mLastStatus == STATUS_SOFA) {
            return;
        }
        mLastStatus = STATUS_SOFA;
        mView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);

        if (mSofaView != null) {
            mSofaView.setVisibility(View.VISIBLE);
        }
        if (mTopDivider != null) {
            mTopDivider.setVisibility(View.GONE);
        }
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(View.GONE);
        }
        mShowingError = false;
    }


    /**
     * Forces inflation, so a lazy footer returns its new child of mParent instead of null.
     */
    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], View.class);
        }
        tryInitLazyViews();
        return mView;
    }

    /**
     * Hides the inner parts without inflating, but leaves mView visible and mLastStatus as it was;
     * a following showLoading, showMore or showSofa with the same status therefore returns early
     * without showing them again.
     */
    public void dismissNoNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], Void.TYPE);
            return;
        }

        if (mHasInit) {
            mMoreView.setVisibility(View.GONE);
            mAltView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mRetry.setVisibility(View.GONE);
        }
    }

    public int getStatus() {
        return mLastStatus;
    }

    /**
     * A value of 0 or less is stored but skipped at inflation, yet applied at once if the views
     * already exist; for example, 14 set before inflation becomes a 14sp message at first use.
     */
    public void setLoadingTextSize(int sp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sp)}, this, changeQuickRedirect, false, 1310, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sp)}, this, changeQuickRedirect, false, 1310, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        mLoadingTextSizeSp = sp;
        if (mHasInit) {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * Writes into the same text view that the show methods use, so the next showLoading or
     * showError replaces it.
     */
    public void setLoadingText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1311, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1311, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        mLoadingTextResId = resId;
        if (mHasInit) {
            mText.setText(mLoadingTextResId);
        }
    }

    public void setLoadingTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1312, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 1312, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Applied right away once inflated, whatever the value; before inflation, 0 is treated as
        // unset.
        mLoadingTextColor = color;
        if (mHasInit) {
            mText.setTextColor(mLoadingTextColor);
        }
    }

    public void setLoadMoreText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1313, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1313, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Zero counts as unset when the value is applied at inflation.
        mLoadingMoreTextResId = resId;
        if (mHasInit) {
            mMoreView.setText(mLoadingMoreTextResId);
        }
    }

    public void setExpandHeight(boolean expand) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1314, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1314, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // The flag is read at inflation. Once the views exist, the expanded padding or the
        // layout's own padding is applied here directly.
        mExpandHeight = expand;
        // Before inflation only the flag changes, and tryInitLazyViews applies the expanded
        // padding later.
        if (mHasInit && mContext != null) {
            if (expand) {
                mAltView.setPadding(0, (int) UIUtils.dip2Px(mContext, 20), 0, (int) UIUtils.dip2Px(mContext, 40));
            } else {
                // Restores the padding saved in initViews, so turning the flag on and then off
                // again returns the layout's original padding.
                mAltView.setPadding(mAltPaddingLeft, mAltPaddingTop, mAltPaddingRight, mAltPaddingBottom);
            }
        }
    }
}
