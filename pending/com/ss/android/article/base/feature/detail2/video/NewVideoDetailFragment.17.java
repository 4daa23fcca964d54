package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.view.View;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.NewRelatedCreativeAd;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.ad.DetailAdEventDispatcher;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.NewRelatedViewHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.AppUtil;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {
    private boolean isLocalCache;
    private DetailLoader mDetailLoader;
    private boolean mIsOpenAlbumFragment; // 是否显示剧集
    private VideoDetailViewHolder mHolder;
    private Stack<Article> mArticleLastStack; // 为了视频加载上一个的栈
    private Article mNextArticle; // 保存下一个详情页
    private Article mArticle;

    AppData mAppData;

    long mFromGid;
    long mGroupId;

    private boolean mIsScrolledToTop;

    private int[] mListViewVisibleRange;
    private int mScreenHeight;

    private long msgId;
    private int mVideoDetailFrom;
    private boolean isFullScreen;
    private IVideoController mVideoController;
    private VideoAlbumFragment videoAlbumFragment;

    protected Context mContext;

    private void preLoadComments(int index, long uid) {
        // This only runs when multi-tab comment loading is on. index must be a valid slot in both
        // mTabCommentList and mLoadingComments.
        if (mHolder != null && mHolder.commentInfo != null && mAppData.getCommentLoadMultiTab()) {
            TabCommentListData data = mHolder.commentInfo.mTabCommentList[index];
            // A tab that is already initialised is not requested again.
            if (!data.isHasInited()) {
                TabCommentQueryObj obj = new TabCommentQueryObj(data.increaseAndGetRequestId(),
                        mArticle, index, 0, 20, uid);
                obj.setMsgId(msgId);
                mDetailLoader.loadComment(obj.createRequestKey(), obj);
                // The loading flag is set right after the request is sent, so the slot shows as
                // busy until a result comes back.
                mHolder.commentInfo.mLoadingComments[index] = true;
            }
        }
    }

    public void hideNoNetViewComment() {
        if (mHolder != null && mHolder.commentFooter != null) {
            mHolder.commentFooter.hideNoNetViewComment();
        }
    }

    public void showNoNetViewComment() {
        if (mHolder != null && mHolder.commentFooter != null) {
            mHolder.commentFooter.showNoNetViewComment();
        }
    }

    // 查看全部评论 埋点
    private void handleCommentFooterShowImpression() {
        if (mHolder == null || mHolder.commentFooter == null || mArticle == null) {
            return;
        }
        // The footer decides whether this event is due; when it reports false, nothing is sent.
        if (mHolder.commentFooter.sendViewAllFoldCommentEvent()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_id", mArticle.mItemId);
                MobClickCombiner
                        .onEvent(getActivity(), "fold_comment", "show", mArticle.mGroupId, 0, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleAdImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.sent_enter_ad) {
            return;
        }

        if (holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mAdLayout != null
                && holder.mVideoRelatedHolder.mAdLayout.getVisibility() == View.VISIBLE
                && holder.mVideoRelatedHolder.mInfo != null) {
            if (!holder.mVideoRelatedHolder.hasAd()) {
                return;
            }
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);
            int contentBottom = location[1] + holder.contentLayout.getHeight();
            holder.mVideoRelatedHolder.mAdLayout.getLocationOnScreen(location);
            // The range is inclusive at both ends. With content at y=100 and height 800, the
            // bottom is 900 and an ad top of exactly 900 still counts.
            if (location[1] >= 0 && location[1] <= contentBottom) {
                DetailAdEventDispatcher.sendShowAdEvent(mContext, holder.mVideoRelatedHolder.mInfo);
                // This flag makes the show event fire once per holder.
                holder.sent_enter_ad = true;
            }
        }
    }

    private void handleRelatedVideosImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.mVideoRelatedHolder == null || holder.mVideoRelatedHolder.mInfo == null ||
                holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.isEmpty()) {
            return;
        }

        if (holder.send_enter_related_videos && holder.send_enter_related_albums
                && holder.send_enter_related_videos_ad) {
            return;
        }

        int[] location = new int[2];
        if (holder.mVideoRelatedHolder.mVideoDetailRelated == null) {
            return;
        }
        holder.mVideoRelatedHolder.mVideoDetailRelated.getLocationInWindow(location);

        int[] relatedRange = new int[]{location[1],
                location[1] + holder.mVideoRelatedHolder.mVideoDetailRelated.getHeight()
        };
        // Both ranges are in window coordinates, and nothing is logged while the related block is
        // outside the visible list range.
        if (!Tools.intersected(relatedRange, mListViewVisibleRange)) {
            return;
        }

        // The loop stops at whichever is shorter, the child views or the video list, so a mismatch
        // never indexes past either one.
        for (int i = 0; i < holder.mVideoRelatedHolder.mVideoDetailRelated.getChildCount()
                && i < holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.size(); i++) {

            NewVideoRef videoRef = holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.get(i);
            View view = holder.mVideoRelatedHolder.mVideoDetailRelated.getChildAt(i);

            int[] relatedItemLocation = new int[2];
            view.getLocationOnScreen(relatedItemLocation);
            // The first item whose top lies within 45dp of the screen bottom ends the whole pass,
            // and no later items are checked on this call.
            if (relatedItemLocation[1] >= mScreenHeight - UIUtils.dip2Px(mContext, 45.0F)) {
                return;
            }

            long ad_id = 0;
            if (videoRef.article != null && videoRef.article.mListFields != null &&
                    videoRef.article.mListFields.mAdId > 0) {
                ad_id = videoRef.article.mListFields.mAdId;
            }

            // Only one related ad show event is sent per holder, no matter how many items have
            // this type.
            if (videoRef.type == 2 && !holder.send_enter_related_videos_ad) { // 有相关广告

                JSONObject json = new JSONObject();
                // An empty logExtra is sent as the string "{}" rather than left out.
                if (!StringUtils.isEmpty(videoRef.logExtra)) {
                    try {
                        json.put("log_extra", videoRef.logExtra);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        json.put("log_extra", "{}");
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                MobClickCombiner.onEvent(mContext, "embeded_ad", "show", ad_id, 0, json);

                if (videoRef.mRelatedAd != null) {
                    // The cast assumes mRelatedAd is a NewRelatedCreativeAd and throws if it is
                    // not.
                    NewRelatedCreativeAd ad = (NewRelatedCreativeAd) videoRef.mRelatedAd;
                    AppUtil.sendAdsStats(ad.mTrackUrl, mContext, false);
                }

                holder.send_enter_related_videos_ad = true;
            }

            // Album shows are tracked per item index, so each album item is logged at most once
            // per holder. Nothing is logged while the album fragment is open.
            if (videoRef.type == 1 && videoAlbumFragment == null
                    && !holder.showed_related_albums.contains(i)) { // 是剧集 并且剧集页没有打开
                // Extras are attached only when subject_id is positive; otherwise null is passed.
                JSONObject obj = null;
                if (videoRef.relatedVideoAlbum.subject_id > 0) {
                    obj = new JSONObject();
                    try {
                        obj.put("video_subject_id", videoRef.relatedVideoAlbum.subject_id);
                    } catch (JSONException ignore) {
                    }
                }
                MobClickCombiner.onEvent(mContext, "video", "detail_album_show",
                        videoRef.relatedVideoAlbum.mediaId, 0, obj);

                if (!holder.send_enter_related_albums) {
                    holder.send_enter_related_albums = true; // 不包括广告
                }

                holder.showed_related_albums.add(i);
            }

            if (videoRef.type == 0 && !holder.send_enter_related_videos) { // 不包括广告
                MobClickCombiner.onEvent(mContext, "detail", "related_video_show", mGroupId, 0);
                holder.send_enter_related_videos = true;
            }

            // isShowed lives on the item itself, so these types are logged once per item. It is
            // set even when mRelatedAd is null, so such an item is never checked again.
            if ((videoRef.type == 3 || videoRef.type == 4) && !videoRef.isShowed) {
                if (videoRef.mRelatedAd != null) {
                    try {
                        JSONObject adObj = new JSONObject();
                        adObj.put("is_ad_event", "1");
                        adObj.put("log_extra", videoRef.mRelatedAd.mLogExtra);
                        // A hidden ad logs "hide" and sends no tracking URLs; only a shown ad
                        // sends them.
                        if (videoRef.mRelatedAd.checkHide(mContext)) {
                            MobAdClickCombiner.onAdEvent(mContext, "detail_ad_list", "hide", videoRef.mRelatedAd.mId,
                                    0, adObj, 1);
                        } else {
                            MobAdClickCombiner.onAdEvent(mContext, "detail_ad_list", "show", videoRef.mRelatedAd.mId,
                                    0, adObj, 1);
                            NewRelatedCreativeAd ad = (NewRelatedCreativeAd) videoRef.mRelatedAd;
                            AppUtil.sendAdsStats(ad.mTrackUrl, mContext, false);
                        }
                    } catch (JSONException ignore) {
                    }
                }
                videoRef.isShowed = true;
            }
        }
    }

    // 相关 优酷视频的展示打点
    private void handleRelatedYouku(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.send_enter_related_youku) {
            return;
        }

        if (holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mInfo != null &&
                holder.mVideoRelatedHolder.mInfo.relatedVideoLargeImage != null) {
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);
            int contentBottom = location[1] + holder.contentLayout.getHeight();

            holder.mVideoRelatedHolder.mVideoLayout.getLocationOnScreen(location);
            // The bottom bound is exclusive here, while the ad impression check is inclusive. Once
            // sent, the flag stops further events for this holder.
            if (location[1] >= 0 && location[1] < contentBottom) {
                holder.send_enter_related_youku = true;
                MobClickCombiner.onEvent(mContext, "detail", "ad_video_show");
            }
        }
    }

    // 按钮广告
    private void handleAdButtonImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.videoContentHolder != null && holder.videoContentHolder.mAdVideoInfoHolder != null
                && holder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root != null) {
            if (holder.videoContentHolder.mAdVideoInfoHolder.mBtnAd == null) {
                return;
            }

            ButtonAd buttonAd = holder.videoContentHolder.mAdVideoInfoHolder.mBtnAd;
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);

            int contentTop = location[1];
            int contentBottom = contentTop + holder.contentLayout.getHeight();
            holder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root.getLocationOnScreen(location);
            // The range is [contentTop, contentBottom). Leaving it clears the flag, so the event
            // and tracking URLs fire again each time the button scrolls back in.
            if (location[1] >= contentTop && location[1] < contentBottom) {
                if (!holder.send_enter_ad_button) {
                    holder.send_enter_ad_button = true;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (!StringUtils.isEmpty(buttonAd.mLogExtra)) {
                            jsonObject.put("log_extra", buttonAd.mLogExtra);
                        }
                        MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "detail_show", buttonAd.mId,
                                0, jsonObject, 1);
                    } catch (Exception ignored) {

                    }
                    AppUtil.sendAdsStats(buttonAd.mTrackUrl, mContext, false);
                }
            } else {
                holder.send_enter_ad_button = false;
            }
        }
    }

    @Override
    public void loadAutoNextVideo(Article article, int detailSource) {
        this.mVideoDetailFrom = detailSource;
        // This relies on the isFullScreen field rather than the controller's state, unlike
        // loadLastVideo and loadNextVideo.
        if (isFullScreen && mVideoController != null) {
            mVideoController.setNeedKeepFullScreen(true);
        }
        doReloadVideoPage(article, true);
    }

    @Override
    public void loadLastVideo() {
        // This local shadows the isFullScreen field and asks the controller directly, so full
        // screen is kept even if the field is stale.
        boolean isFullScreen = false;
        if (mVideoController != null) {
            isFullScreen = mVideoController.isFullScreen();
        }
        if (isFullScreen) {
            // need keep full screen
            if (mVideoController != null) {
                mVideoController.setNeedKeepFullScreen(true);
            }
        }
        if (mArticleLastStack != null && !mArticleLastStack.isEmpty()) {
            // The first pop drops the top entry and the second gives the article to reload, so a
            // stack of one does nothing. With [A, B, C], C is dropped and B reloads, leaving A
            // below, so the last button stays shown; with [A, B], A reloads and the stack ends
            // empty, so it is hidden.
            if (mArticleLastStack.size() > 1) {
                if (mArticleLastStack.size() > 2) {
                    if (mVideoController != null) {
                        mVideoController.setIsShowLast(true);
                    }
                } else {
                    if (mVideoController != null) {
                        mVideoController.setIsShowLast(false);
                    }
                }
                mArticleLastStack.pop();
                if (mArticleLastStack.isEmpty()) {
                    return;
                }
                Article oldArticle = mArticleLastStack.pop();
                if (mIsOpenAlbumFragment && videoAlbumFragment != null) {
                    videoAlbumFragment.scrollToTargetArticle(oldArticle, false);
                }
                if (oldArticle != null) {
                    mobLastNextStatistics("last_button_click");
                    mVideoDetailFrom = 3;
                    // This is a static shared by every related view holder, so clearing it here
                    // affects all of them, not only this page.
                    NewRelatedViewHolder.lastClickIndex = -1;
                    doReloadVideoPage(oldArticle, false);
                }
            }
        }
    }

    @Override
    public void loadNextVideo() {
        boolean isFullScreen = false;
        if (mVideoController != null) {
            isFullScreen = mVideoController.isFullScreen();
        }
        if (isFullScreen) {
            if (mVideoController != null) {
                mVideoController.setNeedKeepFullScreen(true);
            }
        }

        // When the album list is open, its next entry replaces any stored mNextArticle; otherwise
        // the stored one is used as is.
        if (mIsOpenAlbumFragment && videoAlbumFragment != null) {
            mNextArticle = videoAlbumFragment.getAlbumNextArticle(mArticle);
            if (mNextArticle != null) {
                videoAlbumFragment.scrollToTargetArticle(mNextArticle, true);
            }
        }

        if (mNextArticle != null) {
            mobLastNextStatistics("next_button_click");
            mVideoDetailFrom = 4;
            NewRelatedViewHolder.lastClickIndex = -1;
            doReloadVideoPage(mNextArticle, false);
            // After moving forward there is always something behind, so the last button is shown.
            if (mVideoController != null) {
                mVideoController.setIsShowLast(true);
            }
        }
    }

    @Override
    public void setFromGid() {
        // The from gid is passed only when the controller implements IDetailVideoController;
        // otherwise this call does nothing.
        if (mVideoController instanceof IDetailVideoController) {
            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
        }
    }

    // item下的埋点数据
    class ImpressionListHolder {
        int index;
        ImpressionListAdapter adapter;
    }

    private final Map<String, ImpressionListHolder> mImpressionListMap;

    void packAndClearImpression() {
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            ImpressionListHolder holder = entry.getValue();
            if (holder == null) {
                continue;
            }

            // Entries with a negative index, a null adapter or a null recorder are skipped without
            // being packed.
            if (holder.index >= 0) {
                ImpressionListAdapter adapter = holder.adapter;
                if (adapter == null) {
                    continue;
                }
                IImpressionRecorder recorder = adapter.recorder;
                if (recorder == null) {
                    continue;
                }

                ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
            }
        }
    }

    @Override
    public void onDetailLoaded(String url, Article article, ArticleDetail info) {
        // Results that arrive while the page is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // This result is marked as not coming from the local cache before it is applied.
        this.isLocalCache = false;
        doOnDetailLoaded(info);
    }

    @Override
    public boolean isScrolledToTop() {
        return mIsScrolledToTop;
    }
}
