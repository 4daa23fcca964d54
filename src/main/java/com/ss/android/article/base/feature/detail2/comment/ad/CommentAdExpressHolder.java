/*
 * Puts a pre-rendered express ad into a comment-list row and wires its dislike and click handling.
 * initView has to run first to find the FrameLayout container. bindCellRef then moves the ad's
 * view into that container and, but only when the holder was built with an Activity context,
 * registers the dislike and interaction listeners. Choosing a dislike reason empties the
 * container, tells the CommentAdCallback the bound position and logs a dislike event. A click logs
 * a click event and shows a toast. The logging helpers and the source tag come from
 * CommentAdBaseHolder.
 */
package com.ss.android.article.base.feature.detail2.comment.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;

import java.util.Map;

public class CommentAdExpressHolder extends CommentAdBaseHolder implements PendingLoadImageHolder, RecyclableHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AdExHolder";

    private FrameLayout expressView;
    /**
     * This holds the same Context the base keeps in mContext. bindCellRef checks it for an
     * Activity.
     */
    private Context context;

    public CommentAdExpressHolder(Context context, CommentAdCallback commentAdCallback, String from, Map<CommentAdBaseHolder, TTAppDownloadListener> downloadListenerMap) {
        super(context, commentAdCallback, from, downloadListenerMap);
        this.context = context;
    }

    /**
     * If the layout has no iv_listitem_express id, expressView stays null and bindCellRef attaches
     * no view.
     */
    public void initView(View view) {
        // If a replacement is registered in changeQuickRedirect, the call goes to it and returns,
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35594, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35594, new Class[]{View.class}, Void.TYPE);
            return;
        }
        expressView = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
    }

    /**
     * ttFeedAd must not be null, since it is dereferenced whenever the container exists or the
     * context is an Activity. bindPosition is kept in the listeners and later reported on dislike.
     */
    public void bindCellRef(final TTNativeExpressAd ttFeedAd, final int bindPosition) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd, new Integer(bindPosition)}, this, changeQuickRedirect, false, 35595, new Class[]{TTNativeExpressAd.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ttFeedAd, new Integer(bindPosition)}, this, changeQuickRedirect, false, 35595, new Class[]{TTNativeExpressAd.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (expressView != null) {
            // If this view already has a parent, even this same container, the block below is
            // skipped and the container keeps what it held.
            View adView = ttFeedAd.getExpressAdView();
            // only attach the ad view when it is not already attached to another parent
            if (null != adView && adView.getParent() == null) {
                // Any ad left from an earlier bind is cleared before the new view goes in.
                expressView.removeAllViews();
                expressView.addView(adView);
            }
        }
        // setDislikeCallback needs an Activity. With any other context the method returns here,
        // and no dislike or click listeners get registered.
        if (!(context instanceof Activity)) {
            return;
        }
        ttFeedAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelected(int i, String s, boolean b) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35597, new Class[]{int.class, String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35597, new Class[]{int.class, String.class, boolean.class}, Void.TYPE);
                    return;
                }
                // The row is emptied first so the ad goes away even when handleDisLike returns
                // early.
                if (expressView != null) {
                    expressView.removeAllViews();
                }
                handleDisLike(ttFeedAd, bindPosition);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
        ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 35598, new Class[]{View.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 35598, new Class[]{View.class, int.class}, Void.TYPE);
                    return;
                }
                // This call passes true and false, so ad_wang_meng is 1 and ad_click_source is
                // "other". The image mode is read from the ad at click time.
                sendCommentAdClickEvent(true, mFrom, ttFeedAd.getImageMode(), false);
                ToastUtils.showToast(mContext, R.string.goto_third_party_web);
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
    }

    private void handleDisLike(TTNativeExpressAd ad, int position) {
        if (PatchProxy.isSupport(new Object[]{ad, new Integer(position)}, this, changeQuickRedirect, false, 35596, new Class[]{TTNativeExpressAd.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, new Integer(position)}, this, changeQuickRedirect, false, 35596, new Class[]{TTNativeExpressAd.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without a callback or an ad, nothing happens, and no dislike event is logged either.
        if (mCommentAdCallback == null || ad == null) {
            return;
        }
        // This passes the position captured when bindCellRef ran. The event below is sent after
        // the callback returns.
        mCommentAdCallback.onClickDislike(position);
        sendCommentAdDislikeEvent(true, mFrom, ad.getImageMode(), "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_ad_express_layout;
    }

    /**
     * Recycling leaves the attached ad view and listeners in place. The next bindCellRef replaces
     * the view only when the new ad view has no parent.
     */
    @Override
    public void onMovedToRecycle() {

    }
}
