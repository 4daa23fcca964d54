package com.ss.android.article.base.feature.detail2.picgroup;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

/**
 * Picture-group detail screen that shows either a native gallery or a web gallery, and wires the
 * activity's swipe-back layout so a vertical drag can close it.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IWebClientCallback,
        NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback,
        PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener,
        SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    long mGroupId;
    long mAdId;
    AppData mAppData;
    Resources mResource;
    private NewPicGroupDetailViewHolder mHolder;
    Article mArticle;
    ViewGroup mRootView;
    protected long mTopCommentGroupId;
    boolean mUsedTopCommentGroupId;
    private FrameLayout mWebContainer;
    private int mSwipeHeight;
    private boolean mPannable;
    private boolean isWebArticleConentShow;
    private String mSlideOverEvent;
    private boolean isWebBottomTouch;
    private boolean isWebRelatePic;
    private View mSwipeBackGuideView;

    public void setPictureDetailVisibility() {
        // When the redirect reports support for this method, the dispatched call replaces the body
        // and the method returns; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35801, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // The web views are hidden first, so a web picture article has to make its webview visible
        // again right after.
        setWebArticleVisibility(false);
        if (isWebPictureArticle()) {
            UIUtils.setViewVisibility(mHolder.webview, View.VISIBLE);
            ensurePictureWeb(mHolder);
            mHolder.pictureContentHolder.setPictureTopBottomVisible(true, true);
        } else {
            ensurePictureArticle(mHolder);
            mHolder.pictureContentHolder.setPictureTopBottomVisible(true, false);
        }
    }

    /**
     * Reads mHolder without a null check, so callers must have checked it already, as
     * setPictureDetailVisibility does.
     */
    private void setWebArticleVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35802, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35802, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mHolder.webview, show ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mHolder.progress, show ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mHolder.night_shadow, show ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mHolder.bottomListviewLayout, !show ? View.GONE : View.VISIBLE);
    }

    private void showSwipeBackGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35803, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35803, new Class[0], Void.TYPE);
            return;
        }
        // 不响应swipe back则返回
        if (!mAppData.getAbSettings().isSwipeBackEnabled() || mAppData.hasShownPicSwipeBackGuide()
                || isFinishing()) {
            return;
        }

        // Keeps a second overlay from being added while one is still on screen.
        if (mSwipeBackGuideView != null) {
            return;
        }
        ViewGroup root = getDetailActivity().getRootView();
        // A height of 0 means the root is not laid out yet; the shown flag stays unset so a later
        // call can still show the guide.
        if (root != null && root.getHeight() > 0) {
            mAppData.setHasShownPicSwipeBackGuide(true);
            mSwipeBackGuideView = LayoutInflater.from(mContext).inflate(R.layout.new_detail_swipe_back_guide, root, false);
            root.addView(mSwipeBackGuideView);
            // Starts one root height above the screen and slides down to 0 over 300 ms, so with
            // the 2300 ms hide it stays fully in place for about 2 s.
            mSwipeBackGuideView.setY(-root.getHeight());
            mSwipeBackGuideView.animate().y(0).setDuration(300).setInterpolator(new DecelerateInterpolator());

            mSwipeBackGuideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35897, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35897, new Class[0], Void.TYPE);
                        return;
                    }
                    if (mSwipeBackGuideView != null) {
                        mSwipeBackGuideView.setVisibility(View.INVISIBLE);
                        mSwipeBackGuideView = null;
                    }
                }
            }, 2300);

        }
    }

    private void bindItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35804, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }

        Article article = mArticle;
        // A deleted article is handed to the activity and nothing is bound; while finishing, even
        // that is skipped.
        if (article != null && article.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(article);
            }
            return;
        }

        setPictureDetailVisibility();

        // Per-item flags and the comment list are reset so state from a previously bound item does
        // not carry over.
        mHolder.sent_enter_comment = false;
        mHolder.sent_enter_ad = false;
        mHolder.sent_finish_comment = false;
        mHolder.pageFinished = false;
        mHolder.pageBinded = false;
        mHolder.view_comments = false;
        mHolder.commentAdapter.setList(null);
        mHolder.commentAdapter.notifyDataSetChanged();

        long adId = mAdId;
        long groupId = mGroupId;

        mHolder.info_holder.bindItem(article);

        // The article's group id wins over the fragment's mGroupId whenever an article is present.
        if (article != null) {
            groupId = article.mGroupId;
        }

        // The top comment group id is used once: only the first bind of the matching article opens
        // comments.
        if (article != null && article.mGroupId == mTopCommentGroupId && mTopCommentGroupId > 0 && !mUsedTopCommentGroupId) {
            mUsedTopCommentGroupId = true;
            mHolder.view_comments = true;
        }

        tryBindContent(mHolder, article, groupId, adId, false);
        tryRefreshHolderTheme(mHolder, mAppData.isNightModeToggled());

        refreshNightOverlay();

        // Read once per bind; the delegate below keeps this value even if the setting changes
        // later.
        boolean allSwipBackEnabled = mAppData.getAbSettings().isSwipeBackEnabled();
        // 绑定数据之后设置swipeBackLayout
        if (!isFinishing()) {
            SwipeBackLayout swipeBackLayout = getDetailActivity().getSwipeBackLayout();
            swipeBackLayout.setSwipeBackDelegate(new SwipeBackLayout.SwipeBackDelegate() {
                @Override
                public boolean enabled(MotionEvent ev, int edgeFlags) {
                    if (PatchProxy.isSupport(new Object[]{ev, new Integer(edgeFlags)}, this, changeQuickRedirect, false, 35898, new Class[]{MotionEvent.class, int.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{ev, new Integer(edgeFlags)}, this, changeQuickRedirect, false, 35898, new Class[]{MotionEvent.class, int.class}, Boolean.TYPE);
                    }
                    if (isFinishing()) {
                        return false;
                    }
                    // ensurePictureArticle only runs for native articles because of short-circuit
                    // evaluation.
                    if (isNativePictureArticle() && ensurePictureArticle(mHolder)) {
                        if (mHolder.pictureContentHolder.mIsCommentListInAnimation
                                || mHolder.pictureContentHolder.mIsCommentListShown) {
                            // 正在动画中禁止swipeback
                            return false;
                        }
                        PictureDetailLayout picHolder = mHolder.pictureContentHolder.mPictureDetailLayout;
                        // On ACTION_DOWN either edge 2 or edge 0 may claim the gesture; later
                        // events also need the global setting, unless edgeFlags is 0.
                        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            return picHolder.shouldEnableSwipeBack(2, ev.getY())
                                    || picHolder.shouldEnableSwipeBack(0, ev.getY());
                        } else {
                            return (allSwipBackEnabled || edgeFlags == 0) && picHolder.shouldEnableSwipeBack(edgeFlags, ev.getY());
                        }
                    } else if (isWebPictureArticle() && ensurePictureWeb(mHolder)) {
                        if (mHolder.pictureContentHolder.mIsCommentListInAnimation
                                || mHolder.pictureContentHolder.mIsCommentListShown) {
                            // 正在动画中禁止swipeback
                            return false;
                        }
                        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // A touch that starts below mSwipeHeight blocks closing by edge 2 or 3
                            // for the rest of the gesture, and only a touch above it can claim the
                            // down event.
                            isWebBottomTouch = ev.getY() > mSwipeHeight;
                            return ev.getY() < mSwipeHeight && (mHolder.pictureContentHolder.mIsWapRelatedPictureShown || !mPannable);
                        } else if (edgeFlags == 2
                                || (edgeFlags == 3 && Build.VERSION.SDK_INT >= 19)) {
                            mSlideOverEvent = edgeFlags == 2 ? "down_slide_close" : "up_slide_close";
                            boolean enable = allSwipBackEnabled
                                    && (mHolder.pictureContentHolder.mIsWapRelatedPictureShown || !mPannable)
                                    && !isWebBottomTouch;
                            if (enable && mHolder != null && mHolder.webview != null
                                    && ev.getActionMasked() != MotionEvent.ACTION_UP) {
                                // 滑动时将背景设为透明
                                LoadUrlUtils.loadUrl(mHolder.webview, "javascript:TTGallery.setBackgroundColor(\"transparent\")");
                                if (!isWebRelatePic) {
                                    LoadUrlUtils.loadUrl(mHolder.webview, "javascript:TTGallery.ui.hideFastControls()");
                                }
                            }
                            // Remembers whether onUp must show the web controls again if the drag
                            // snaps back.
                            isWebArticleConentShow = getDetailActivity().isBarVisible() && !isWebRelatePic;
                            return enable;
                        } else if (edgeFlags == 0) {
                            // Clearing the name makes onFinish report nothing; edge 0 may close
                            // only on the first picture, with related pictures hidden and not
                            // pannable.
                            mSlideOverEvent = null;
                            return !mHolder.pictureContentHolder.mIsWapRelatedPictureShown && !mPannable && mHolder.pictureContentHolder.mCurIndex == 0;
                        }
                    }

                    return false;
                }

                @Override
                public void onMove(int distanceX, int distanceY) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(distanceX), new Integer(distanceY)}, this, changeQuickRedirect, false, 35899, new Class[]{int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(distanceX), new Integer(distanceY)}, this, changeQuickRedirect, false, 35899, new Class[]{int.class, int.class}, Void.TYPE);
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    // The bars move only when some content view actually moved.
                    boolean changedView = false;
                    if (isWebPictureArticle() && mWebContainer != null) {
                        changedView = true;
                        // The web container moves vertically by distanceX; the same value's sign
                        // picks the close direction in onUp.
                        mWebContainer.setTranslationY(distanceX);
                    }
                    if (isNativePictureArticle()) {
                        changedView = mHolder.pictureContentHolder.mPictureDetailLayout.onMove(distanceX, distanceY, false);
                    }
                    if (changedView) {
                        getDetailActivity().moveBars(distanceX, distanceY);
                    }
                }

                @Override
                public void onUp(final int distanceX, int distanceY) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(distanceX), new Integer(distanceY)}, this, changeQuickRedirect, false, 35900, new Class[]{int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(distanceX), new Integer(distanceY)}, this, changeQuickRedirect, false, 35900, new Class[]{int.class, int.class}, Void.TYPE);
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }

                    if (isNativePictureArticle()) {
                        // With a null listener a false result from the native layout ends handling
                        // here.
                        if (!mHolder.pictureContentHolder.mPictureDetailLayout.onUp(distanceX, distanceY, null)) {
                            return;
                        }
                    }

                    // A drag shorter than a sixth of the root height snaps back. Example: root
                    // 1200 px, so under 200 px returns and 200 px or more closes.
                    if (Math.abs(distanceX) * 6 < mRootView.getHeight()) {
                        // 回到初始位置
                        getDetailActivity().moveBars(0, distanceY, 255);
                        getDetailActivity().setForceDrawPreview(false);
                        if (isWebPictureArticle() && mWebContainer != null) {
                            mWebContainer.animate().setDuration(200).translationY(0);
                            // Shows the controls hidden at drag start once, then clears the flag
                            // so a later snap-back does not repeat it.
                            if (isWebArticleConentShow) {
                                LoadUrlUtils.loadUrl(mHolder.webview, "javascript:TTGallery.ui.showControls()");
                                isWebArticleConentShow = false;
                            }
                        } else if (isNativePictureArticle()) {
                            mHolder.pictureContentHolder.
                                    mPictureDetailLayout.onMove(0, 255, true);
                        }
                    } else {
                        getDetailActivity().moveBars(mRootView.getHeight(), distanceY, 0);
                        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 35901, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 35901, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                if (isFinishing()) {
                                    return;
                                }
                                // A negative distanceX means the content left upward.
                                sendSlideOverEvent(distanceX < 0 ? "up_slide_close" : "down_slide_close");
                                getDetailActivity().setForceDrawLastFrame();
                                // The slide has already moved the content off screen, so the
                                // activity finishes without its own animation.
                                getDetailActivity().finishWithoutAnim();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        };
                        if (isWebPictureArticle() && mWebContainer != null) {
                            // Target is one full root height in the drag direction, so the
                            // container leaves the screen in 200 ms.
                            int goal = mRootView.getHeight();
                            if (distanceX < 0) {
                                goal = -goal;
                            }
                            mWebContainer.animate().setDuration(200).translationY(goal).setListener(listener);
                        } else if (isNativePictureArticle()) {
                            mHolder.pictureContentHolder.mPictureDetailLayout.onUp(distanceX, distanceY, listener);
                        }
                    }
                }
            });
            swipeBackLayout.setEnabled(true);
            // Native articles need the global swipe setting for transparency; web articles need
            // only API 19 or above.
            if ((allSwipBackEnabled && isNativePictureArticle() && ensurePictureArticle(mHolder))
                    || (((isWebPictureArticle() && ensurePictureWeb(mHolder)) && Build.VERSION.SDK_INT >= 19))) {
                swipeBackLayout.setTransparencyEnabled(true);
                if (mHolder != null && mHolder.webview != null) {
                    // Lets the transparent swipe layout show through the webview while it is
                    // dragged.
                    mHolder.webview.setBackgroundColor(mResource.getColor(R.color.transparent));
                }
            }
            swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35902, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35902, new Class[0], Void.TYPE);
                        return;
                    }
                    // Only gestures that set mSlideOverEvent in the web branch report an event;
                    // edge 0 clears it, so those closes report nothing.
                    if (!TextUtils.isEmpty(mSlideOverEvent)) {
                        sendSlideOverEvent(mSlideOverEvent);
                    }
                    finish();
                }
            });
        }
    }
}
