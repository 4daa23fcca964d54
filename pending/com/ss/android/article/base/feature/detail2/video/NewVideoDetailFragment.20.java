package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.detail.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener,
        DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment,
        IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {

    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;

    long mGroupId;
    boolean isOpenShareStrongTest;
    private int mVideoHeight;
    String mAdVideoLandingUrl;
    private VideoWebviewAdHelper mWebviewAdHelper;
    private boolean mIsShowUserInfo;

    /**
     * group id -> ArticleInfo
     */
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    private int mVideoDetailFrom;
    private boolean mIsAutoRePlay;
    protected boolean mIsHideVideoSubject;
    protected Context mContext;
    AppData mAppData;
    private Article mArticle;
    private ArticleDetail mDetail;
    JSONObject mLogPb;
    private boolean articleInfoLoadComplete;
    private IVideoController mVideoController;
    private VideoDetailViewHolder mHolder;
    String mLogExtra;
    protected boolean mFromApn;
    long mAdId;
    private ArticleAwardHelper mArticleAwardHelper;
    ViewGroup mRootView;
    private IVideoController.IThirdPartnerListner mThirdPartnerListner;
    private ThirdVideoPartnerData mThirdVideoPartnerData;

    /**
     * Merges freshly loaded info into the current article, saves what changed and rebinds the
     * detail page. A result for another article only triggers comment rendering.
     */
    @Override
    public void onArticleInfoLoaded(final Article article, final ArticleInfo info) {
        // mLogPb keeps the first log_pb seen; every later one is still queued.
        if (info != null && info.logPb != null) {
            if (mLogPb == null) {
                mLogPb = info.logPb;
            }
            this.addLogpbToQueue(info.logPb);
        }
        // A button ad from info is used only when the article has none, and it takes this page's
        // log extra.
        if (article != null && article.mBaseBtnAd == null && info != null && info.mBtnAdInfo != null) {
            article.mBaseBtnAd = info.mBtnAdInfo;
            article.mBaseBtnAd.mLogExtra = mLogExtra;
        }

        // Done before the finishing and staleness checks, so every result dismisses the error view
        // and marks the load complete, including failed or stale ones.
        mHolder.detailErrorView.dismissView();
        articleInfoLoadComplete = true;
        if (isFinishing()) {
            return;
        }
        // Stale or failed results still render comments before returning.
        if (article == null || article != mArticle) {
            //返回结果里的article不是当前mArticle，不处理
            renderCommentsIfNeed();
            return;
        } else {
            if (info == null) {
                //当前article的信息加载失败
                long groupId = article.mGroupId;
                MobClickCombiner.onEvent(mContext, "video_detail", "related_video_stat", 1L, 0L);
                renderCommentsIfNeed();
                return;
            }
        }
        checkAlbum(info);
        if (Logger.debug()) {
            Logger.d("NewVideoDetailFragment", "onArticleInfoLoaded " + info.groupId);
        }
        mInfoCache.put(Long.valueOf(info.groupId), info);

        mAdVideoLandingUrl = info.adVideoLandingUrl;
        mThirdVideoPartnerData = info.thirdVideoPartnerData;

        // curArticle is the same object as article and mArticle here, because a different article
        // already returned above. A write through one name is seen through the others.
        Article curArticle = mArticle;
        ArticleInfo newInfo = info;
        boolean changed = false;

        curArticle.mVideoWatchCount = newInfo.mVideoWatchCount;
        curArticle.mDetailShowFlags = newInfo.mDetailShowFlags;
        curArticle.mReadCount = newInfo.mReadCount;
        VideoDetailViewHolder holder = mHolder;
        if (article.banDigg != newInfo.banDigg) {
            article.banDigg = newInfo.banDigg;
            changed = true;
        }
        if (article.banBury != newInfo.banBury) {
            article.banBury = newInfo.banBury;
            changed = true;
        }
        // A negative server digg count is stored as -1 and ignored. When digging is banned, the
        // server value replaces the local one even if lower; otherwise it only raises it. For
        // example, local 10 and server 7 keeps 10 unless banDigg is set.
        if (newInfo.diggCount >= 0) {
            if (newInfo.banDigg && article.mDiggCount != newInfo.diggCount) {
                article.mDiggCount = newInfo.diggCount;
                changed = true;
            } else if (article.mDiggCount < newInfo.diggCount) {
                article.mDiggCount = newInfo.diggCount;
                changed = true;
            }
        } else {
            newInfo.diggCount = -1;
        }
        // Same rule as the digg count, driven by banBury.
        if (newInfo.buryCount >= 0) {
            if (newInfo.banBury && article.mBuryCount != newInfo.buryCount) {
                article.mBuryCount = newInfo.buryCount;
                changed = true;
            } else if (article.mBuryCount < newInfo.buryCount) {
                article.mBuryCount = newInfo.buryCount;
                changed = true;
            }
        } else {
            newInfo.buryCount = -1;
        }

        if (newInfo.mVideoWatchCount >= 0
                && article.mVideoWatchCount < newInfo.mVideoWatchCount) {
            article.mVideoWatchCount = newInfo.mVideoWatchCount;
            changed = true;
        } else {
            newInfo.mVideoWatchCount = -1;
        }

        if (newInfo.mReadCount >= 0 && article.mReadCount < newInfo.mReadCount) {
            article.mReadCount = newInfo.mReadCount;
            changed = true;
        } else {
            newInfo.mReadCount = -1;
        }
        article.mDetailShowFlags = newInfo.mDetailShowFlags;

        // A server-side digg or bury is applied only when the user has neither locally, so a local
        // vote always wins. A flag that is not applied is cleared in newInfo, and userBury is
        // always cleared once userDigg is set.
        if (newInfo.userDigg) {
            if (!article.mUserDigg && !article.mUserBury) {
                article.mUserDigg = true;
                changed = true;
            } else {
                newInfo.userDigg = false;
            }
            newInfo.userBury = false;
        } else if (newInfo.userBury) {
            if (!article.mUserDigg && !article.mUserBury) {
                article.mUserBury = true;
                changed = true;
            } else {
                newInfo.userBury = false;
            }
        }

        // In the blocks below, newInfo keeps only strings that are non-empty and differ from the
        // article; the others become null.
        if (!StringUtils.isEmpty(newInfo.shareUrl) && !newInfo.shareUrl.equals(article.mShareUrl)) {
            article.mShareUrl = newInfo.shareUrl;

            changed = true;
        } else {
            newInfo.shareUrl = null;
        }
        if ((!StringUtils.isEmpty(newInfo.displayUrl)) && (!newInfo.displayUrl.equals(article.mDisplayUrl))) {
            article.mDisplayUrl = newInfo.displayUrl;
            changed = true;
        } else {
            newInfo.displayUrl = null;
        }

        if ((!StringUtils.isEmpty(newInfo.displayTitle)) && (!newInfo.displayTitle.equals(article.mDisplayTitle))) {
            article.mDisplayTitle = newInfo.displayTitle;
            changed = true;
        } else {
            newInfo.displayTitle = null;
        }

        // A deleted article's comment count drops to 0. The deleted branch further down hands the
        // article to the activity.
        if (newInfo.deleted) {
            article.mDeleted = true;
            article.mCommentCount = 0;
        }
        if (newInfo.banComment) {
            if (!article.mBanComment) {
                article.mBanComment = true;
                changed = true;
            }
        }
        // Persisted only when some field changed, and never for a deleted article.
        if (changed && !newInfo.deleted) {
            DBHelper.getInstance(mContext).updateArticleInfo(newInfo);
        }

        if (TextUtils.isEmpty(mArticle.mTitleRichSpan)) {
            mArticle.mTitleRichSpan = newInfo.mRichTextTitle;
        }

        bindVideoPage(mArticle, mHolder, mDetail);

        if (mArticle == article) {
            reloadArticle(article);
        }
        if (!StringUtils.isEmpty(mAdVideoLandingUrl)) {
            if (getVideoController() != null) {
                mVideoController.showAdGoLanding(mAdVideoLandingUrl);
            }
        }
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            if (getVideoController() != null) {
                mVideoController.showThirdPartnerGuide(mThirdVideoPartnerData, mThirdPartnerListner);
            }
        }

        ArticleInfo.VideoExtendLink videoExtendLink = info.getVideoExtendLink();
        String videoAbstract = info.mVideoAbstract;
        // isSelfAd ends true in these cases: there is no content holder, there is no ad video
        // info, or there is no button ad at all. It is also true when the button ad lands through
        // a non-empty extend link, either a ButtonAd on the article or a "web" button from info.
        // Only when it is false is the ad bound. Author info is shown only when it is true.
        boolean isSelfAd;
        if (mHolder.videoContentHolder != null) {
            if (mDetail != null && !StringUtils.isEmpty(mDetail.mContent)) {
                // Detail content goes before the abstract from info.
                videoAbstract = mDetail.mContent + videoAbstract;
            }
            if (mArticle.mPublishTime > 0) {
                // mPublishTime is in seconds and Date expects milliseconds, so 1500000000 becomes
                // 1500000000000. The date is formatted with the pattern from video_publish_prefix
                // and placed in front of the abstract.
                String publish = new SimpleDateFormat(mContext.getString(R.string.video_publish_prefix)).format(new Date(mArticle.mPublishTime * 1000));
                if (StringUtils.isEmpty(videoAbstract)) {
                    videoAbstract = publish;
                } else {
                    videoAbstract = publish + videoAbstract;
                }
            }
            mHolder.videoContentHolder.bindVideoAbstract(videoAbstract);
            if (newInfo.mAdVideoInfo != null) {
                if (!StringUtils.isEmpty(mArticle.mSource)) {
                    newInfo.mAdVideoInfo.mSource = this.mArticle.mSource;
                } else if (!StringUtils.isEmpty(this.mArticle.mPgcName)) {
                    newInfo.mAdVideoInfo.mSource = this.mArticle.mPgcName;
                }

                if (this.mArticle.mBaseBtnAd != null) {
                    if ((this.mArticle.mBaseBtnAd instanceof ButtonAd) && videoExtendLink != null
                            && !TextUtils.isEmpty(videoExtendLink.url)) {
                        isSelfAd = true;
                    } else {
                        isSelfAd = false;
                        mHolder.videoContentHolder.bindVideoAdInfo(this.mArticle.mBaseBtnAd,
                                newInfo.mAdVideoInfo);
                    }
                } else if (newInfo.mBtnAdInfo == null) {
                    isSelfAd = true;
                } else {
                    // The button ad from info inherits this page's log extra when it has none, and
                    // always takes this page's ad id.
                    if (StringUtils.isEmpty(newInfo.mBtnAdInfo.mLogExtra)) {
                        newInfo.mBtnAdInfo.mLogExtra = mLogExtra;
                    }
                    newInfo.mBtnAdInfo.mId = this.mAdId;
                    if ("web".equals(newInfo.mBtnAdInfo.mBtnType) && videoExtendLink != null
                            && !TextUtils.isEmpty(videoExtendLink.url)) {
                        isSelfAd = true;
                    } else {
                        isSelfAd = false;
                        mHolder.videoContentHolder.bindVideoAdInfo(newInfo.mBtnAdInfo,
                                newInfo.mAdVideoInfo);
                    }
                }
            } else {
                isSelfAd = true;
                // Without ad video info the ad holder is reset with nulls, so a previous ad does
                // not stay on screen.
                if (this.mHolder.videoContentHolder.mAdVideoInfoHolder != null) {
                    this.mHolder.videoContentHolder.mAdVideoInfoHolder.bindData(null, null);
                }
            }
        } else {
            isSelfAd = true;
        }

        if (holder != null && mArticle == article) {
            // For a deleted article the rest is skipped: no comments render and mVideoDetailFrom
            // is not reset.
            if (article.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(article);
                }
                return;
            }
            mHolder.videoContentHolder
                   .bindInfo(newInfo, !isSelfAd);
            // Without the detail optimize switch, old related views are cleared before rebinding.
            if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()
                    && mHolder.mVideoRelatedHolder.mVideoDetailRelated != null
                    && mHolder.mVideoRelatedHolder.mVideoDetailRelated.getChildCount() != 0) {
                mHolder.mVideoRelatedHolder.mVideoDetailRelated.removeAllViews();
            }
            // Only entries with from value 1 or 2 scroll to the clicked related item.
            boolean isRelatedFrom = mVideoDetailFrom == 2
                    || mVideoDetailFrom == 1;
            mHolder.mVideoRelatedHolder.bindArticleInfo(article,newInfo,mVideoDetailFrom);


            if(isOpenShareStrongTest){
                // Under this test, an INVISIBLE related divider stays INVISIBLE and any other
                // state becomes GONE.
                if(mHolder.mVideoRelatedHolder.getPagcBottomDivederVisible() == View.INVISIBLE){
                    mHolder.videoContentHolder.updatePgcBottomDiveder(View.INVISIBLE);
                }else{
                    mHolder.videoContentHolder.updatePgcBottomDiveder(View.GONE);
                }
            } else {
                if(mHolder.videoContentHolder != null){
                    mHolder.videoContentHolder.updatePgcBottomDiveder(mHolder.mVideoRelatedHolder.getPagcBottomDivederVisible());
                }
            }

            //判断是否加载了相关视频专辑

            if (article.mVideoSubjectId > 0 && !mIsHideVideoSubject) {
                // The related video subject is shown at most once, because the flag stays set
                // after the first show.
                mHolder.mVideoRelatedHolder.showRelatedVideoSubject();
                mIsHideVideoSubject = true;
            }
            View relatedClickItem = mHolder.mVideoRelatedHolder.getRelatedClickItem();
            if (isRelatedFrom && mHolder.listview != null && relatedClickItem != null) {
                // The offset is measured now, and the scroll is posted so it runs after this
                // binding pass. It moves the item to 20dp below the list top over 500 ms.
                int[] locationView = new int[2];
                UIUtils.getLocationInUpView(mHolder.listview, relatedClickItem, locationView, false);
                final int topMagin = locationView[1];
                final ListView listView = mHolder.listview;
                if (listView != null) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy((int) (topMagin - UIUtils.dip2Px(mContext, 20)), 500);

                        }
                    });
                }
            }
        }

        mHolder.commentAdapter.setArticle(mArticle);
        if (videoExtendLink != null && !TextUtils.isEmpty(videoExtendLink.url)) {

            if (isOpenShareStrongTest) {
                if(AppData.inst().getAbSettings().isShowOptimizedShare()){
                   mHolder.videoContentHolder.mShareBtn.setVisibility(View.VISIBLE);
                }else {
                   mHolder.videoContentHolder.mShareBtn.setVisibility(View.GONE);
                }
                mHolder.videoContentHolder.setShareVisiable(false);
            } else {
                if(AppData.inst().getAbSettings().isShowOptimizedShare()){
                    mHolder.videoContentHolder.mShareBtn.setVisibility(View.VISIBLE);
                }else {
                    mHolder.videoContentHolder.mShareBtn.setVisibility(View.GONE);
                }
                mHolder.videoContentHolder.mShareListContainer.setVisibility(View.GONE);
            }

            // Opens the link in a new page or inline, then logs the click with the link id.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(videoExtendLink.openNewPage){
                        AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(getActivity(), new BaseAdEventModel(videoExtendLink.id, mLogExtra, null), "detail_landingpage", "click_landingpage");
                        AdsAppItem.handleWebItemAd(mContext,"",videoExtendLink.url,videoExtendLink.wapTitle,0,true, configure);
                    } else{
                        showWebExtendView(videoExtendLink);
                    }
                    sendExtendWebViewLog("click_landingpage", videoExtendLink.id);
                }
            };

            mHolder.videoContentHolder.videoExtendLinkTextView.setText(videoExtendLink.name);
            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.mLinkedTextContainer.setVisibility(View.VISIBLE);
                mHolder.videoContentHolder.mLinkedTextContainer.setOnClickListener(onClick);
            } else {
                mHolder.videoContentHolder.videoExtendLinkTextView.setVisibility(View.VISIBLE);
                mHolder.videoContentHolder.videoExtendLinkTextView.setOnClickListener(onClick);
            }

            // openDirect opens the link at once on load, without a click. With openNewPage it goes
            // to BrowserActivity with swipe-back; otherwise app settings choose full screen or
            // inline.
            if (videoExtendLink.openDirect) {//直接跳转
                if (videoExtendLink.openNewPage) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.setData(Uri.parse(videoExtendLink.url));//url
                    if (!TextUtils.isEmpty(videoExtendLink.wapTitle)) {
                        intent.putExtra("title", videoExtendLink.wapTitle);//传递网页标题
                    }
                    intent.putExtra("use_swipe", true);
                    mContext.startActivity(intent);

                } else {
                    if(mAppData.getAppSettings().isFullScreenVideoLink())
                    {    //全屏模式
                        // Created once and reused for later loads.
                        if (mWebviewAdHelper == null) {
                            mWebviewAdHelper =new  VideoWebviewAdHelper(this,mRootView,mLogExtra,mIsAutoRePlay);
                        }
                        int height= 0;
                        // The height passed is mVideoHeight alone, since height is 0.
                        mWebviewAdHelper.showFullScreenWebview(videoExtendLink,height+mVideoHeight);
                    }
                    else{
                        showWebExtendView(videoExtendLink);
                    }

                }
            }

            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.setShareVisiable(false);
            }

        } else{
            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.mLinkedTextContainer.setVisibility(View.GONE);
            } else {
                mHolder.videoContentHolder.videoExtendLinkTextView.setVisibility(View.GONE);
            }
            mHolder.videoContentHolder.updateShareLayout();
        }


        //显示个人信息， 分割线， 关注按钮
        if (isSelfAd && hasAuthorInfo(mArticle, info)) {
            // Author info needs isSelfAd and either a PGC user from info or a UGC user from the
            // article.
            videoDetailUserFollowLayout.bind(mArticle,info);
            if (mHolder != null && mHolder.mUserInfoHolder != null) {
                mHolder.mUserInfoHolder.setData(mArticle, info);
            }
            // Header padding is 4 when the follow layout is visible after binding, else 12.
            if (UIUtils.isViewVisible(videoDetailUserFollowLayout)) {
                updateHeaderPadding(4);
            } else {
                updateHeaderPadding(12);
            }
            mIsShowUserInfo = true;
        } else {
            updateHeaderPadding(12);
            videoDetailUserFollowLayout.setVisibility(View.GONE);
            if (mHolder != null && mHolder.mUserInfoHolder != null) {
                mHolder.mUserInfoHolder.setVisible(false);
            }
        }

        switchDidiverVisible(mHolder.listview);//显示分割线
        renderCommentsIfNeed();
        // Reset so later loads do not repeat the related-item scroll.
        mVideoDetailFrom = 0;
        getDetailActivity().getDetailParams();
        // The reward is requested only for visits from APN to non-ad articles, where mAdId is not
        // positive.
        if(mFromApn && mArticleAwardHelper != null && article != null && mArticle.mAdId <= 0){
            mArticleAwardHelper.notifyReward(article.getGroupId(), mFromApn, "");
        }
    }

    /** 判断是否有作者信息 */
    private boolean hasAuthorInfo(Article article, ArticleInfo info) {
        // Returns false when both users are null. The PGC user comes from info and the UGC user
        // from the article.
        PgcUser pgcUser = info != null ? info.mPgcUser : null;
        UgcUser ugcUser = article != null ? article.mUgcUser : null;
        return pgcUser != null || ugcUser != null;
    }
}
