package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.text.TextUtils;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.detail.R;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a picture-group article and its comment list. It reacts to comment loads and
 * article-info loads by updating the shared Article, the view holder and the hosting activity.
 */
public class NewPicGroupDetailFragment extends AbsFragment
        implements IRecodCommentDurationView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener,
        CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {

    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();
    protected Context mContext;
    AppData mAppData;
    Article mArticle;
    ArticleDetail mDetail;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    String mLogPbStr;
    int mReqId;
    long mGroupId;
    long mItemId;
    protected boolean mFromApn;
    private ArticleAwardHelper mPicAwardHelper;
    private DetailParams mDetalParams;
    private DetailHelper mDetailHelper;
    private NewPicGroupDetailViewHolder mHolder;
    String mWebviewTrackKey;
    private boolean isFirstLoadComment;
    private long msgId;
    protected long mTopCommentId;
    private ArrayList<CommentCell> mHasShowList;
    private boolean mIsCommentListAdapterInScreen;


    @Override
    public void onCommentLoaded(TabCommentQueryObj query, boolean success) {
        if (isFinishing()) {
            return;
        }

        if (query != null && query.mItem != null) {
            // Each sort tab remembers the id of its latest request. A reply whose id no longer
            // matches was superseded and is dropped before it can touch that tab's state.
            if (query.mReqId != mHolder.commentInfo.mTabCommentList[query.mSortType].getRequestId()) {
                return;
            }

            // Data from a tab that isn't showing is still merged below. Only the visible tab, with
            // comments not hidden, repaints the list, footer and face settings.
            boolean updateUI = query.mSortType == mHolder.commentInfo.mTabIndex && !shouldHideComment();

            final long group_id = query.mItem.mGroupId;
            final long item_id = query.mItem.mItemId;

            if (Logger.debug()) {
                Logger.d(TAG, "onCommentLoaded " + group_id + " " + query.mSortType + " " + query.mOffset + " " + success);
            }

            final NewPicGroupDetailViewHolder holder = mHolder;
            // Cleared on success and failure alike, so the next page for this tab can be
            // requested.
            holder.commentInfo.mLoadingComments[query.mSortType] = false;

            TabCommentListData data = mHolder.commentInfo.mTabCommentList[query.mSortType];
            data.setLastRequestError(!success);

            if (success) {
                // Stamped only on the first successful load of this tab; later pages keep the
                // original time.
                if (data.mFetchTime <= 0) {
                    data.mFetchTime = System.currentTimeMillis();
                }

                // When msgId is set, the first comment of the first successful load becomes the
                // reply target. The flag is dropped after any successful load, even one that
                // returned no rows.
                if (isFirstLoadComment && msgId > 0 &&
                        query.mTabCommentListData != null && query.mTabCommentListData.mList.size() > 0) {
                    CommentCell firstComment = query.mTabCommentListData.mList.get(0);
                    setReplyComment(firstComment);
                }
                isFirstLoadComment = false;

                // The divider styles depend on neighbours, so they are recomputed over the whole
                // merged list, not just the new page.
                data.merge(query.mTabCommentListData);
                adjustCommentCellAttributes(data.mList);
                // The offset advances by the size the query reports, not by how many rows the
                // merge kept.
                data.offset += query.mDataSize;

                if (data.mList.isEmpty()) {
                    data.mHasMore = false;
                }

                boolean scrollToTopComment = false;

                if (updateUI) {
                    // For an article marked as having no comments, the list stays empty until the
                    // user asks to view comments. The footer then offers that action.
                    if (data.mDetailNoComments && !holder.view_comments) {
                        holder.commentAdapter.setList(null);
                    } else {
                        holder.commentAdapter.setList(data.mList);
                        scrollToTopComment = query.mTopCommentId > 0;
                    }
                    holder.commentAdapter.setShouldGoTopicDetail(data.mGoTopicDetail);
                    holder.commentAdapter.notifyDataSetChanged();
                    if (scrollToTopComment) {
                        // Selecting the position just after the header views puts the first
                        // comment row at the top. Any failure here is ignored.
                        int headerCount = holder.bottomCommentListview.getHeaderViewsCount();
                        try {
                            holder.bottomCommentListview.setSelection(headerCount);
                        } catch (Exception e) {
                        }
                    }
                }

                if (updateUI) {
                    final boolean isListEmpty = data.mList.size() == 0;
                    if (isListEmpty) {
                        holder.commentFooter.hide();
                        foldCommentLogic(query.fold, data.getFoldCommentCount(), new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.info_holder.setSofaVisible(true);
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.info_holder.setSofaVisible(false);
                                        holder.commentFooter.showFoldLayout(false, -1);
                                    }
                                });
                    } else if (data.mDetailNoComments && !holder.view_comments) {
                        holder.commentFooter.setMoreText(R.string.label_click_to_view_comments);
                        holder.commentFooter.showMore();
                    } else {
                        holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                        if (data.mHasMore) {
                            holder.commentFooter.showMore();
                        } else {
                            foldCommentLogic(query.fold, data.getFoldCommentCount(), new Runnable() {
                                        @Override
                                        public void run() {
                                            if (canShowAlreadyShowAll()) {
                                                holder.commentFooter.showAlreadyShowAll(-1);
                                            } else {
                                                holder.commentFooter.hide();
                                            }
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.commentFooter.showFoldLayout(true, -1);
                                        }
                                    });
                        }
                    }
                }

                // A negative total means the count is unknown and is left alone. A known total is
                // never below the loaded rows: total 3 with 5 rows loaded becomes 5.
                if (data.mTotalNumber >= 0) {
                    if (data.mTotalNumber < data.mList.size()) {
                        data.mTotalNumber = data.mList.size();
                    }

                    // The item and the database are written only when the count actually changed.
                    if (query.mItem.mCommentCount != data.mTotalNumber) {
                        query.mItem.mCommentCount = data.mTotalNumber;

                        DBHelper.getInstance(mContext).
                                updateArticleCommentCount(group_id, item_id, data.mTotalNumber);

                        NewPicGroupDetailViewHolder currentHolder = mHolder;
                        Article tmp_item = mArticle;

                        // The article may have changed while the request ran. Only the article the
                        // query was made for gets the ban flag and the reload.
                        if (currentHolder != null && tmp_item != null && tmp_item == query.mItem) {
                            if (data.mBanComment) {
                                query.mItem.mBanComment = true;
                            }

                            if (updateUI) {
                                reloadArticle(tmp_item);
                            }
                        }
                    }
                }

                if (updateUI) {
                    getDetailActivity().banFace(data.mBanFace);

                    if (mDetailHelper != null) {
                        mDetailHelper.getDialog().banFace(data.mBanFace);
                    }

                    if (ensurePictureWeb(mHolder)) {
                        mHolder.pictureContentHolder.banFace(data.mBanFace);
                    }
                }
                if (updateUI) {
                    tryJumpToComment();
                }
                // Runs for every successful load, including tabs that aren't visible.
                tryShowWriteCommentDialog();
            } else {
                if (updateUI) {
                    // 12: no network
                    if (query.mError == 12) {
                        showNoNetViewComment();
                    } else {
                        holder.commentFooter.showError();
                    }
                }
            }
        }
    }

    private boolean canShowAlreadyShowAll() {
        // A list with fewer than 10 rows never shows the "already show all" footer.
        if (mHolder == null || mHolder.commentAdapter == null || mHolder.commentAdapter.getCount() < 10) {
            return false;
        }
        return true;
    }


    /**
     * fold 0 runs case1. fold 1 runs case2 when count > 0 and case1 otherwise. Any other value is
     * only logged and neither runnable runs.
     */
    private void foldCommentLogic(int fold, long count, Runnable case1, Runnable case2) {
        if (fold == 0) {
            case1.run();
        } else if (fold == 1) {
            if (count > 0) {
                case2.run();
            } else {
                case1.run();
            }
        } else {
            Logger.e(TAG, "wrong value: query.fold = " + fold);
        }
    }

    @Override
    public boolean hasSendShowAction(CommentCell cell) {
        return mHasShowList.contains(cell);
    }

    @Override
    public void setHasSendShowAction(CommentCell cell, boolean hasSend) {
        // hasSend is not read; the cell is always added. contains() above relies on
        // CommentCell.equals.
        mHasShowList.add(cell);
    }

    @Override
    public boolean isCommentListAdapterInScreen() {
        return mIsCommentListAdapterInScreen;
    }

    /**
     * dividerStyle is 1 on a type-1 cell followed by a non-type-1 cell, 2 on the last cell, and 0
     * elsewhere. Types [1, 1, 0] give styles [0, 1, 2].
     */
    public static void adjustCommentCellAttributes(List<CommentCell> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            CommentCell cell = comments.get(i);
            cell.dividerStyle = 0;
            if (cell.cellType != 1 && i > 0) {
                CommentCell pre_cell = comments.get(i - 1);
                if (pre_cell.cellType == 1) {
                    pre_cell.dividerStyle = 1;
                }
            }
            if (i == comments.size() - 1) {
                comments.get(i).dividerStyle = 2;
            }
        }
    }


    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        if (isFinishing()) {
            return;
        }

        // Only the info for the article currently shown is applied, compared by identity.
        if (item != null && item == mArticle) {
            if (info == null) {
                final long group_id = item.mGroupId;
                if (Logger.debug()) {
                    UIUtils.displayToast(mContext, R.drawable.close_popup_textpage,
                            "load info failed: " + group_id);
                }
                return;
            }
            if (Logger.debug()) {
                Logger.d(TAG, "onArticleInfoLoaded " + info.groupId);
            }
            mInfoCache.put(info.groupId, info);
            mWebviewTrackKey = info.mWebviewTrackKey;
            NewPicGroupDetailViewHolder holder = mHolder;
            if (holder != null && !StringUtils.isEmpty(mWebviewTrackKey)) {
                holder.stat_helper.setWebViewTrackKey(mWebviewTrackKey);
            }


            boolean updated = false;

            // Each field is copied to the item only when it is valid and differs. Otherwise the
            // field in info is reset (counts to -1, strings to null, flags to false), so info
            // afterwards carries only the changes. Like count and userlike do not set updated.
            if (info.diggCount >= 0 && item.mDiggCount != info.diggCount) {
                item.mDiggCount = info.diggCount;
                updated = true;
            } else {
                info.diggCount = -1;
            }
            if (info.likeCount >= 0 && mArticle.mLikeCount != info.likeCount) {
                mArticle.mLikeCount = info.likeCount;
            } else {
                info.likeCount = -1;
            }

            if (info.userlike != mArticle.mUserLike) {
                mArticle.mUserLike = info.userlike;
            }

            if (info.buryCount >= 0 && item.mBuryCount != info.buryCount) {
                item.mBuryCount = info.buryCount;
                updated = true;
            } else {
                info.buryCount = -1;
            }

            // The watch count only ever grows; a lower value from the server is discarded.
            if (info.mVideoWatchCount >= 0 && item.mVideoWatchCount < info.mVideoWatchCount) {
                item.mVideoWatchCount = info.mVideoWatchCount;
                updated = true;
            } else {
                info.mVideoWatchCount = -1;
            }
            // A digg or bury from the server is applied only if the item has neither yet. A digg
            // takes precedence, and userBury is then always cleared in info.
            if (info.userDigg) {
                if (!item.mUserDigg && !item.mUserBury) {
                    item.mUserDigg = true;
                    updated = true;
                } else {
                    info.userDigg = false;
                }
                info.userBury = false;
            } else if (info.userBury) {
                if (!item.mUserDigg && !item.mUserBury) {
                    item.mUserBury = true;
                    updated = true;
                } else {
                    info.userBury = false;
                }
            }

            if (StringUtils.isEmpty(info.shareUrl) || info.shareUrl.equals(item.mShareUrl)) {
                info.shareUrl = null;
            } else {
                item.mShareUrl = info.shareUrl;
                updated = true;
            }

            if (StringUtils.isEmpty(info.displayUrl) || info.displayUrl.equals(item.mDisplayUrl)) {
                info.displayUrl = null;
            } else {
                item.mDisplayUrl = info.displayUrl;
                updated = true;
            }

            if (StringUtils.isEmpty(info.displayTitle) || info.displayTitle.equals(item.mDisplayTitle)) {
                info.displayTitle = null;
            } else {
                item.mDisplayTitle = info.displayTitle;
                updated = true;
            }

            // A deleted article gets a zero comment count. The database write below is skipped for
            // it.
            if (info.deleted) {
                item.mDeleted = true;
                item.mCommentCount = 0;
            }

            if (info.banComment && !item.mBanComment) {
                item.mBanComment = true;
                updated = true;
            }

            if (updated && !info.deleted) {
                DBHelper.getInstance(mContext).updateArticleInfo(info);
            }

            if (mArticle == item) {
                reloadArticle(item);
            }
            if (holder != null && mArticle == item) {
                // For a deleted article the activity takes over. All later binding, follow state
                // and reward steps are skipped.
                if (item.mDeleted) {
                    if (!isFinishing()) {
                        getDetailActivity().handleArticleDeleted(item);
                    }
                    return;
                }


                // Context data can be injected only after the page has finished loading. It goes
                // into bundled asset articles, or into a web-type article whose webview still
                // shows the article's own URL and has no back history.
                if ((!StringUtils.isEmpty(info.context) || !StringUtils.isEmpty(info.script)) &&
                        holder.pageFinished) {

                    String url = unifyUrlForImpression(holder.webview.getOriginalUrl());

                    boolean isInternalArticle = url != null && url.startsWith("file:///android_asset/article/");
                    boolean contextEmbeded = isInternalArticle;

                    if (!isInternalArticle && !holder.webview.canGoBack() &&
                            item.isWebType() && url != null && MediaAppUtil.isSameUrl(url, item.mArticleUrl)) {
                        contextEmbeded = true;
                    }

                    if (isInternalArticle || contextEmbeded) {
                        embedContextInfo(holder, info, isInternalArticle);
                    }
                }
                holder.info_holder.bindArticleInfo(info);
            }

            // Show the gallery's body data
            if (isNativePictureArticle() && ensurePictureArticle(mHolder)) {
                mHolder.pictureContentHolder.mPictureDetailLayout.setBindArticleInfo(info);
                mHolder.pictureContentHolder.mPictureDetailLayout.setArticleDetail(mDetail);
            }

            if (mHolder != null && mHolder.pictureContentHolder != null) {
                mHolder.pictureContentHolder.bindInfo(info);
            }

            mHolder.commentAdapter.setArticle(mArticle);

            if (holder != null && holder.stat_helper != null && mHolder.stat_helper.isDomReady()) {
                appendRecomAdAndRelatedGallery(mHolder);
            }

            if (holder != null && holder.info_holder.mTextLinkLayout != null) {
                boolean nightMode = mAppData.isNightModeToggled();
                holder.info_holder.mTextLinkLayout.refreshTheme(nightMode);
            }

            // The follow button shows when either AB flag is on and the media account is known and
            // not yet subscribed.
            if ((AppData.inst().getAbSettings().isGalleryDetailShowFollow() || AppData.inst().getAbSettings().isShowBlueFollowBtn())
                    && info.mPgcUser != null && info.mPgcUser.entry != null && !info.mPgcUser.entry.isSubscribed()) {
                if (getDetailActivity() != null) {
                    getDetailActivity().setShowPgcFollowStatus(true);
                    getDetailActivity().setUserFollowStatus(false);
                }
            } else {
                if (getDetailActivity() != null) {
                    getDetailActivity().setShowPgcFollowStatus(false);
                }

            }

            if (!isFinishing() && getDetailActivity() != null && info.mPgcUser != null) {
                getDetailActivity().setMediaId(info.mPgcUser.id);
            }

            // log_pb is handed to the activity on every load. The string copy keeps the first
            // non-empty value it gets.
            if (!isFinishing() && getDetailActivity() != null) {
                getDetailActivity().setLogPb(info.logPb);
                if (TextUtils.isEmpty(mLogPbStr)) {
                    mLogPbStr = info.logPb != null ? info.logPb.toString() : null;
                }
            }

            // The reward is notified only when mFromApn is set and the article and detail params
            // are present.
            if (mPicAwardHelper != null && mFromApn && mArticle != null && mDetalParams != null) {
                mPicAwardHelper.notifyReward(mArticle.getGroupId(), true, mDetalParams.mGoldCoin);
            }

        }


    }
}
