package com.ss.android.article.base.feature.detail2.video;

import android.view.View;
import com.bytedance.article.common.helper.ShareSortUtils;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.ShareType;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.model.HttpResponseData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail fragment for a video article. It acts as the callback target for every interface it
 * implements, and it resizes the player as the page is dragged.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VideoDetailViewHolder mHolder;
    private VideoAlbumFragment videoAlbumFragment;
    private VideoDetailCommentFragment videoDetailCommentFragment;
    private int mMinVideoHeight;
    private int mMaxVideoHeight;
    private IVideoController mVideoController;
    public ArticleShareHelper mArticleShareHelper;

    /**
     * Holds the fragment weakly so a pending callback does not keep it alive. Once the fragment is
     * collected, the callback does nothing and returns null.
     */
    private static final class ScaleVideoCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> videoFragment;

        ScaleVideoCallback(NewVideoDetailFragment fragment) {
            videoFragment = new WeakReference<>(fragment);
        }

        @Override
        public Object onCallback(Object... params) {
            // If a patch is registered for this method, it runs in place of the body and its
            // result is returned. The same check heads every method below, with matching arguments
            // in both calls.
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 37137, new Class[]{Object[].class}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 37137, new Class[]{Object[].class}, Object.class);
            }
            NewVideoDetailFragment fragment = videoFragment.get();
            if (fragment != null) {
                fragment.scaleVideo(true);
            }
            return null;
        }
    }

    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    /**
     * Routes the player's share buttons to the fragment's share flow, tagging each event with the
     * button's position and screen mode.
     */
    private static class VideoShareListener implements IVideoController.IShareListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> fragment;

        public VideoShareListener(NewVideoDetailFragment fragment2) {
            this.fragment = new WeakReference<>(fragment2);
        }

        @Override // com.ss.android.article.base.feature.video.IVideoController.IShareListener
        public void onTopMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37146, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37146, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    // A JSONException is dropped, which leaves extJson with whatever keys were put
                    // before it.
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    // Only this button reports "notfullscreen". The two full-screen handlers below
                    // build identical payloads.
                    extJson.put("fullscreen", "notfullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                // Settings go onto the share helper first so they are in place when shareArticle
                // runs.
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }

        @Override // com.ss.android.article.base.feature.video.IVideoController.IShareListener
        public void onFullScreenShareClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37145, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37145, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    extJson.put("fullscreen", "fullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }

        @Override // com.ss.android.article.base.feature.video.IVideoController.IShareListener
        public void onFullScreenMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37144, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37144, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    extJson.put("fullscreen", "fullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }
    }

    private static class VideoPlayCompleteListener implements IVideoController.IPlayCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> fragment;

        public VideoPlayCompleteListener(NewVideoDetailFragment fragment2) {
            this.fragment = new WeakReference<>(fragment2);
        }

        @Override // com.ss.android.article.base.feature.video.IVideoController.IPlayCompleteListener
        public boolean onReplay() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37142, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37142, new Class[0], Boolean.TYPE)).booleanValue();
            }
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            // If the fragment has been collected, no replay is handled and false is returned.
            if (weakReference == null || weakReference.get() == null) {
                return false;
            }
            return this.fragment.get().onReplay();
        }

        @Override // com.ss.android.article.base.feature.video.IVideoController.IPlayCompleteListener
        public void onShare(int sharePlatform, boolean isFullScreen) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(sharePlatform), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37143, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(sharePlatform), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37143, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null && weakReference.get() != null) {
                // A platform with no known share type falls back to shareArticle(false). Otherwise
                // the article is shared straight to that platform, under a position string that
                // distinguishes full-screen from inline.
                ShareType.Share share = ShareSortUtils.getInstance().getVideoControllerShareType(sharePlatform);
                if (share == null) {
                    this.fragment.get().shareArticle(false);
                } else if (isFullScreen) {
                    this.fragment.get().shareArticleDirect(share, "share_position_detail_fullscreen_exposed");
                } else {
                    this.fragment.get().shareArticleDirect(share, "detail_video_over_exposed");
                }
            }
        }
    }

    private static final class UpdateItemClient implements UpdateItemMgr.IUpdateItemClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CommentItem commentItem;
        private WeakReference<NewVideoDetailFragment> fragmentWapper;

        /**
         * Each call replaces both the weak fragment reference and the comment item.
         */
        public void setCommentItem(NewVideoDetailFragment fragment, CommentItem commentItem2) {
            if (PatchProxy.isSupport(new Object[]{fragment, commentItem2}, this, changeQuickRedirect, false, 37138, new Class[]{NewVideoDetailFragment.class, CommentItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, commentItem2}, this, changeQuickRedirect, false, 37138, new Class[]{NewVideoDetailFragment.class, CommentItem.class}, Void.TYPE);
                return;
            }
            this.fragmentWapper = new WeakReference<>(fragment);
            this.commentItem = commentItem2;
        }
    }

    /**
     * Drives drag-to-resize of the video player between mMinVideoHeight (the top edge) and
     * mMaxVideoHeight (the bottom edge). Every scroll entry point first checks canDoScaleScroll.
     */
    private class MotionDirectionHelperCallback extends MotionDirectionHelper.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Applies a new player height and returns true only when the cover was updated.
         */
        private boolean updateVideoPlayerHeight(int height) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 37130, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 37130, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (height > getBottomEdge() || height < getTopEdge()) {
                return false;
            } else {
                // With no controller, mediaLayout stays null and only the cover is resized below.
                // A controller that has no media layout refuses the change instead.
                IMediaLayout mediaLayout = null;
                IVideoController controller = NewVideoDetailFragment.this.getVideoController();
                if (controller != null) {
                    mediaLayout = controller.getMediaViewLayout();
                    if (mediaLayout == null) {
                        return false;
                    }
                }
                // While an album fragment is attached, a player already at the minimum height
                // stays there.
                if (NewVideoDetailFragment.this.videoAlbumFragment != null) {
                    if (getCurY() == NewVideoDetailFragment.this.mMinVideoHeight) {
                        return false;
                    }
                }
                // The same lock applies while the comment fragment is visible.
                if (NewVideoDetailFragment.this.videoDetailCommentFragment != null && NewVideoDetailFragment.this.videoDetailCommentFragment.isVisible() && getCurY() == NewVideoDetailFragment.this.mMinVideoHeight) {
                    return false;
                }
                // The container and surface are only updated when the height actually differs, so
                // repeated calls with the same value skip that work.
                if (!(mediaLayout == null || mediaLayout.getContainerHeight() == height)) {
                    mediaLayout.setContainerSize(-1, height);
                    mediaLayout.setPlayerSurfaceViewSize(true);
                }
                NewVideoDetailFragment.this.setupVideoCover(NewVideoDetailFragment.this.mHolder, height);
                return true;
            }
        }

        @Override
        public boolean onDirectionChanged(View sender, int direction, boolean isTouchEvent) {
            if (PatchProxy.isSupport(new Object[]{sender, Integer.valueOf(direction), Byte.valueOf(isTouchEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37131, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{sender, Integer.valueOf(direction), Byte.valueOf(isTouchEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37131, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (!NewVideoDetailFragment.this.canDoScaleScroll()) {
                return false;
            } else {
                // While the list is not scrolled to its top, drags on it are left to the list
                // instead of resizing the player.
                if (NewVideoDetailFragment.this.mHolder != null && sender == NewVideoDetailFragment.this.mHolder.listview && !ViewUtils.isInListViewTop(NewVideoDetailFragment.this.mHolder.listview)) {
                    return false;
                }
                IVideoController controller = NewVideoDetailFragment.this.getVideoController();
                // A controller without a media layout cannot be resized, so the drag is not taken.
                if (controller != null && controller.getMediaViewLayout() == null) {
                    return false;
                }
                int curY = getCurY();
                // Already at an edge: ignore further movement in that edge's direction
                return (curY != getBottomEdge() || direction != 2) && (curY != getTopEdge() || direction != 1);
            }
        }

        @Override
        public boolean onScrollOffset(int offsetY) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(offsetY)}, this, changeQuickRedirect, false, 37132, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(offsetY)}, this, changeQuickRedirect, false, 37132, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (!NewVideoDetailFragment.this.canDoScaleScroll()) {
                return false;
            } else {
                // A zero offset is reported as consumed without touching the player.
                if (offsetY == 0) {
                    return true;
                }
                int offsetResult = getCurY() + offsetY;
                // Clamps the target height into the range from the top edge to the bottom edge.
                // With edges 200 and 600, curY 550 and offsetY 80 give offsetResult 630, which is
                // clamped to 600.
                int anotherOffsetResult = Math.min(Math.max(offsetResult, getTopEdge()), getBottomEdge());
                // The player is flagged as being dragged, and its auto-play end cover is stopped,
                // before the height changes.
                if (NewVideoDetailFragment.this.mVideoController != null && NewVideoDetailFragment.this.mVideoController.getMediaViewLayout() != null) {
                    NewVideoDetailFragment.this.mVideoController.getMediaViewLayout().setDragPlayer(true);
                    NewVideoDetailFragment.this.mVideoController.getMediaViewLayout().stopAutoPlayEndCover();
                }
                // The boolean result is ignored. The return value depends only on the clamp, even
                // when the resize itself was refused.
                updateVideoPlayerHeight(anotherOffsetResult);
                // Overshooting the bottom edge still counts as consumed, so 630 clamped to 600
                // returns true. Overshooting the top edge falls through and returns false.
                if (offsetResult > anotherOffsetResult && anotherOffsetResult == getBottomEdge()) {
                    return true;
                }
                // Any other clamping means part of the offset went unused, so it is reported as
                // not consumed. A move that stays in range returns true.
                if (anotherOffsetResult != offsetResult) {
                    return false;
                }
                return true;
            }
        }

        @Override
        public void onScrollTo(int y) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(y)}, this, changeQuickRedirect, false, 37133, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(y)}, this, changeQuickRedirect, false, 37133, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (NewVideoDetailFragment.this.canDoScaleScroll()) {
                // Jumps straight to height y, subject to the same range and fragment locks as a
                // drag.
                updateVideoPlayerHeight(y);
            }
        }

        @Override
        public int getBottomEdge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37134, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37134, new Class[0], Integer.TYPE)).intValue();
            }
            return NewVideoDetailFragment.this.mMaxVideoHeight;
        }

        @Override
        public int getTopEdge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37135, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37135, new Class[0], Integer.TYPE)).intValue();
            }
            return NewVideoDetailFragment.this.mMinVideoHeight;
        }

        @Override
        public int getCurY() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37136, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37136, new Class[0], Integer.TYPE)).intValue();
            }
            // The current height is the controller's container height, or 0 when there is no
            // controller.
            IVideoController controller = NewVideoDetailFragment.this.getVideoController();
            if (controller != null) {
                return controller.getContainerHeight();
            }
            return 0;
        }
    }

    /**
     * Does nothing when there is no share helper. The position and extra JSON are only applied to
     * an existing helper.
     */
    public void setShareSettings(String position, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{position, extJson}, this, changeQuickRedirect, false, 37069, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, extJson}, this, changeQuickRedirect, false, 37069, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (this.mArticleShareHelper != null) {
            this.mArticleShareHelper.setSharePosition(position);
            this.mArticleShareHelper.addEventExtJson(extJson);
        }
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    /**
     * Always true in this fragment.
     */
    private boolean isVideoArticle() {
        return true;
    }

    /**
     * This callback and the ones below are no-ops in this fragment.
     */
    @Override
    public void onWapContentLoaded(String url, long loadTime, HttpResponseData responseData) {
    }

    @Override
    public void onDetailRefreshed(Article article, ArticleDetail detail) {
    }

    @Override
    public void handleMoreBtnClicked() {
    }

    @Override
    public void handleWxShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleMomentShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleQQShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
    }
}
