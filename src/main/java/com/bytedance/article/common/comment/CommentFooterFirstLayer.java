/*
 * Drives a list footer through display states: loading, error with or without a retry button,
 * plain text, a "more" row, a sofa view, or hidden. The constructor looks up the child views once
 * in the footer it is given. It wires both the retry button and the more row to the abstract
 * loadMore, which a subclass supplies. Each show method makes the root visible and switches
 * children on or off for its state, so the latest call decides what is on screen. All show methods
 * except showSofa end by making the dividers visible. refreshTheme recolours the more row and
 * dividers from color resources and can be called again after a theme change.
 */
package com.bytedance.article.common.comment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public abstract class CommentFooterFirstLayer {
    /**
     * Hot-patch hook. Each method below that opens with PatchProxy.isSupport forwards the call
     * through accessDispatch and skips its own body when a patch is registered, otherwise it runs
     * normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only by refreshTheme to resolve colors.
     */
    private Context mContext;
    /**
     * The footer view passed to the constructor: hide and the show methods toggle it, and getView
     * hands it out.
     */
    private View mLayerRoot;

    // list default list layer
    private View mTopDivider;
    /**
     * The two dividers are null-checked everywhere, so the layout may omit them. The other
     * children are dereferenced without a check, so the footer layout must contain them.
     */
    private View mSofaView;
    /**
     * Protected so subclasses can reach the shared status label directly.
     */
    protected TextView mText;
    private View mLoadingView;
    private Button mRetry;
    private TextView mMoreView;
    private View mBottomDivider;
    /**
     * Turned on by the loading, error and text states and turned off by showMore and showSofa.
     */
    private View mAltView;

    /**
     * The footer must already be inflated with its children, because every lookup happens here
     * once and is never refreshed.
     */
    public CommentFooterFirstLayer(View footer) {
        mContext = footer.getContext();
        mLayerRoot = footer;

        // list layer
        mTopDivider = mLayerRoot.findViewById(R.id.ss_footer_top_divider);
        mSofaView = mLayerRoot.findViewById(R.id.ss_sofa);
        mAltView = mLayerRoot.findViewById(R.id.ss_alt_view);

        mText = (TextView) mLayerRoot.findViewById(R.id.ss_text);
        mLoadingView = mLayerRoot.findViewById(R.id.ss_loading);
        mRetry = (Button) mLayerRoot.findViewById(R.id.ss_retry);
        // Retry and the more row both end in loadMore, so one subclass method serves both the
        // first "load more" and a retry after an error.
        mRetry.setOnClickListener(new View.OnClickListener() {
            // Each anonymous listener has its own patch hook, separate from the outer class's
            // field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 778, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 778, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                loadMore();
            }

        });
        mMoreView = (TextView) mLayerRoot.findViewById(R.id.ss_more);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 779, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 779, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                loadMore();
            }

        });
        mBottomDivider = mLayerRoot.findViewById(R.id.ss_footer_bottom_divider);
    }

    /**
     * Null checks let layouts without dividers use the footer.
     */
    private void showDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 761, new Class[0], Void.TYPE);
            return;
        }
        if (mTopDivider != null) {
            mTopDivider.setVisibility(View.VISIBLE);
        }
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress view with the ss_loading text. It hides retry, more and sofa so that only
     * progress remains.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 762, new Class[0], Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);

        mAltView.setVisibility(View.VISIBLE);
        // list loading
        mLoadingView.setVisibility(View.VISIBLE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(R.string.ss_loading);
        mSofaView.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        showDivider();
    }

    /**
     * Like the other error variants below, this differs only in the string passed to
     * showError(int).
     */
    public void showNoConnection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 763, new Class[0], Void.TYPE);
            return;
        }
        // Message for having no connection.
        showError(R.string.ss_error_no_connections);
    }

    public void showNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 764, new Class[0], Void.TYPE);
            return;
        }
        // Message for a general network failure.
        showError(R.string.ss_error_network_error);
    }

    public void showNetworkTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 765, new Class[0], Void.TYPE);
            return;
        }
        // Message for a network timeout.
        showError(R.string.ss_error_network_timeout);
    }

    public void showError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], Void.TYPE);
            return;
        }
        // Fallback message when no specific cause is known.
        showError(R.string.ss_error_unknown);
    }

    public void showNetError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 767, new Class[0], Void.TYPE);
            return;
        }
        // Uses the net_error_tip string.
        showError(R.string.net_error_tip);
    }

    /**
     * resId must be a string resource. The retry button is shown, so a tap leads back to loadMore.
     */
    public void showError(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 768, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 768, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);
        mAltView.setVisibility(View.VISIBLE);
        // list error
        mRetry.setVisibility(View.VISIBLE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(resId);
        mSofaView.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        showDivider();
    }

    /**
     * Same layout as showError(int), but retry is hidden, so the footer offers no way to reload
     * from this state.
     */
    public void showError2(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 769, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);

        mAltView.setVisibility(View.VISIBLE);

        // list error
        mText.setVisibility(View.VISIBLE);
        mText.setText(resId);
        mSofaView.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        showDivider();
    }

    /**
     * Only the root, the more row, sofa and the alt view are touched. The text, loading and retry
     * views keep whatever visibility the previous call left.
     */
    public void showMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 770, new Class[0], Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);
        // list more
        mMoreView.setVisibility(View.VISIBLE);
        mSofaView.setVisibility(View.GONE);
        mAltView.setVisibility(View.GONE);
        showDivider();
    }

    /**
     * Changes only the label and leaves visibility alone, so it pairs with showMore.
     */
    public void setMoreText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 771, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 771, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mMoreView.setText(resId);
    }

    /**
     * Resolves the string through the root's context and then delegates, so both overloads render
     * the same way.
     */
    public void showText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 772, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 772, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        showText(mLayerRoot.getContext().getString(resId));
    }

    /**
     * Same views as showError2, but with arbitrary text instead of a resource id.
     */
    public void showText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 773, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 773, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);
        mAltView.setVisibility(View.VISIBLE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(text);
        mSofaView.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        showDivider();
    }

    /**
     * The only show method that hides the dividers instead of calling showDivider.
     */
    public void showSofa() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.VISIBLE);
        // list sofa
        mSofaView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mAltView.setVisibility(View.GONE);
        if (mTopDivider != null) {
            mTopDivider.setVisibility(View.GONE);
        }

        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mLayerRoot;
    }

    /**
     * Simply hides the whole footer, whatever state it is in.
     */
    public void dismissNoNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], Void.TYPE);
            return;
        }
        hide();
    }

    /**
     * GONE removes the footer from layout. Children keep their own visibility until the next show
     * call resets what it touches.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 776, new Class[0], Void.TYPE);
            return;
        }
        mLayerRoot.setVisibility(View.GONE);
    }

    /**
     * Colors are looked up on each call, so calling again after the resources change picks up the
     * current values.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 777, new Class[0], Void.TYPE);
            return;
        }
        mMoreView.setTextColor(mContext.getResources().getColor(R.color.list_footer_text));
        mMoreView.setBackgroundColor(mContext.getResources().getColor(R.color.ss_comment_triple_section_bg));
        // Both dividers share the comment_line color.
        int commentLineColor = R.color.comment_line;
        if (mTopDivider != null) {
            mTopDivider.setBackgroundColor(mContext.getResources().getColor(commentLineColor));
        }
        if (mBottomDivider != null) {
            mBottomDivider.setBackgroundColor(mContext.getResources().getColor(commentLineColor));
        }
    }

    /**
     * Invoked on the click thread from the retry button or the more row.
     */
    public abstract void loadMore();

}
