package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.theme.ThemeConfig;
import java.util.Stack;
import org.json.JSONObject;

/**
 * Video detail page that reloads in place when another video is chosen, pushing each loaded
 * article onto mArticleLastStack.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView,
		WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener,
		NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
	    CommentPostCallback, ISwipeBackContext {
	/**
	 * Robust redirect hook. When PatchProxy.isSupport returns true for a method, the call goes
	 * through accessDispatch and the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	long mGroupId;
	long mItemId;
	long mFromGid;
	int mAggrType;
	int mGroupFlags;
	long mAdId;
	int mArticleType;
	String mLogExtra;

	private Article mArticle;

	private int mVideoDetailFrom = 0; //0普通 1专辑
	private boolean mIsOpenAlbumFragment;

	ItemIdInfo mStayPageIdInfo;

	private ArticleDetail mDetail;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private DetailLoader mDetailLoader;
	private final WeakHandler mHandler;

	private Stack<Article> mArticleLastStack;
	private ImpressionGroup mCommentImpressionGroup;
	private ImpressionGroup mRecommendImpressionGroup;
	private TTImpressionManager mImpressionManager;
	private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
	private VideoWebviewAdHelper mWebviewAdHelper;
	private VideoAlbumFragment videoAlbumFragment;
	private ThirdVideoPartnerData mThirdVideoPartnerData;
	private IVideoController.IThirdPartnerListner mThirdPartnerListner;
	private VideoDetailCommentFragment videoDetailCommentFragment;
	private View extendWebViewLayout;

	InfoLRUCache<Long, ArticleInfo> mInfoCache;
	InfoLRUCache<Long, TabCommentInfo> mCommentCache;
	private boolean mNeedScrollListViewToTop;
	boolean mIsEnterEventSent;
	protected String mDetailSrcLabel;
	private String mCategoryName;
	JSONObject mLogPb;
	/**
	 * for mob detailSrc
	 */
	private String mOriginLabel;
	protected boolean mIsJumpComment;
	protected long mTopCommentGroupId;
	protected long mTopCommentId;
	boolean mUsedTopCommentGroupId;
	boolean mUsedTopCommentId;
	long mStayPageAdId;
	private boolean mPendingShowDlg;
	private boolean mIsReload;
	private boolean mIsBackBtnClicked;
	private boolean mIsSwipeRight;

	private boolean mIsCommentListAdapterInScreen;
	private boolean mHasRefreshWhenCommentListAdapterInScreen;
	boolean mHasLocalDataBinded;
	private int mCurrVideoStatus;
	private boolean mCanReportUmengForVideo;

	private VideoDetailViewHolder mHolder;
	private IVideoController mVideoController;

	AppData mAppData;

	FrameLayout mTopVideoView;
	private MotionFrameLayout mVideoHolder;

	private void showNoWifiNoticeDialog(final Context contextFinal) {
		if (PatchProxy.isSupport(new Object[]{contextFinal}, this, changeQuickRedirect, false, 36992, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{contextFinal}, this, changeQuickRedirect, false, 36992, new Class[]{Context.class}, void.class);
			return;
		}
		mHandler.obtainMessage(16, 4, 0).sendToTarget();
		AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(contextFinal);
		final long aidFinal = getCurrentAdId();
		// The ids are captured when the dialog is shown, so the confirm and cancel events log this
		// item even if the page changes meanwhile. With no current item the group id is 0.
		final long gidFinal = getCurrentItem() == null ? 0 : getCurrentItem().mGroupId;
		builder.setMessage(R.string.video_mobile_play_dlg_content);
		builder.setPositiveButton(R.string.video_mobile_play,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37100, new Class[]{DialogInterface.class, int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37100, new Class[]{DialogInterface.class, int.class}, void.class);
					return;
				}
				// Play is allowed before playVideo is called, and only then is the confirm event
				// logged.
				mAppData.setAllowPlay(true);
				playVideo();
				MobClickCombiner.onEvent(contextFinal, "video", "net_alert_confirm", gidFinal, aidFinal);
			}

		});
		builder.setNegativeButton(R.string.video_mobile_stop,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37102, new Class[]{DialogInterface.class, int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37102, new Class[]{DialogInterface.class, int.class}, void.class);
					return;
				}
				MobClickCombiner.onEvent(contextFinal, "video", "net_alert_cancel", gidFinal, aidFinal);
			}
		});
		MobClickCombiner.onEvent(contextFinal, "video", "net_alert_show", gidFinal, aidFinal);
		// Not cancelable, so the dialog closes only through one of the two buttons, and each of
		// them logs its own event.
		builder.setCancelable(false);
		builder.show();
	}

	private void setupVideoCover(VideoDetailViewHolder holder, int height) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36993, new Class[]{VideoDetailViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36993, new Class[]{VideoDetailViewHolder.class, int.class}, void.class);
			return;
		}
		// Returns without change when either holder is missing, because
		// updateCoverAndTopViewHeight dereferences both.
		if (holder == null || holder.videoContentHolder == null) {
			return;
		}
		updateCoverAndTopViewHeight(holder, height);
	}

	private void updateCoverAndTopViewHeight(VideoDetailViewHolder holder, int height) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36994, new Class[]{VideoDetailViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36994, new Class[]{VideoDetailViewHolder.class, int.class}, void.class);
			return;
		}
		// mVideoHolder must be non-null here. It is dereferenced without a check.
		ViewGroup.LayoutParams lp = mVideoHolder.getLayoutParams();
		// Cover and top-view heights change only when the video holder has layout params that are
		// not MATCH_PARENT.
		if(lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
			UIUtils.setViewVisibility(holder.videoContentHolder.coverLayout, View.VISIBLE);
			UIUtils.updateLayout(holder.videoContentHolder.coverLayout, -3, height);
			// The top video view is resized only when the detail-optimize AB setting is off. The
			// cover is resized either way.
			if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
				UIUtils.updateLayout(mTopVideoView, -3, height);
			}
		}
	}

	@Override
	public boolean tryReloadVideoPage(Article article, JSONObject logpb) {
		if (PatchProxy.isSupport(new Object[]{article, logpb}, this, changeQuickRedirect, false, 36995, new Class[]{Article.class, JSONObject.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{article, logpb}, this, changeQuickRedirect, false, 36995, new Class[]{Article.class, JSONObject.class}, boolean.class);
		}
		// Passes 0 as detailFrom, the ordinary (non-album) source per the mVideoDetailFrom field.
		return tryReloadVideoPage(article, 0, logpb);
	}

	@Override
	public boolean tryReloadVideoPage(Article article, int detailFrom, JSONObject logpb) {
		if (PatchProxy.isSupport(new Object[]{article, new Integer(detailFrom), logpb}, this, changeQuickRedirect, false, 36996, new Class[]{Article.class, int.class, JSONObject.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{article, new Integer(detailFrom), logpb}, this, changeQuickRedirect, false, 36996, new Class[]{Article.class, int.class, JSONObject.class}, boolean.class);
		}
		if (article == null || !ArticleItemUtil.isVideoArticle(article)) {
			return false;
		}
		mVideoDetailFrom = detailFrom;
		mLogPb = logpb;
		addLogpbToQueue(mLogPb);
		// The reload is only posted to mHandler here, and true is returned before it runs. Null or
		// non-video articles return false and leave state untouched.
		mHandler.obtainMessage(15, article).sendToTarget();
		return true;
	}

	/**
	 * 上一个，下一个统计的统计
	 */
	public void mobLastNextStatistics(String label) {
		if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 36997, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 36997, new Class[]{String.class}, void.class);
			return;
		}
		// No event is sent without a current article.
		if (mArticle == null) {
			return;
		}
		JSONObject jo = new JSONObject();
		try {
			String name = "";
			// A stack of exactly one article with a non-empty category logs the category name.
			// Otherwise the name comes from the detail source label.
			if (mArticleLastStack != null && mArticleLastStack.size() == 1 && mCategoryName != null && !mCategoryName.isEmpty()) {
				name = getCategory();
			} else {
				String src = getDetailSrcLabel();
				// Drops the first six characters of the source label, so "click_related" becomes
				// "related" and "click_album" becomes "album". A label shorter than six characters
				// throws, and the catch below drops the event.
				name = TextUtils.isEmpty(src) ? "" : src.substring(6);
			}
			jo.put("category_name", name);
			jo.put("group_id", mArticle.getGroupId());
			jo.put("item_id", mArticle.getItemId());
			AppLogNewUtils.onEventV3(label, jo);
		} catch (Exception e) {
		}
	}

	private void doReloadVideoPage(Article article, boolean isAutoPlayNext) {
		if (PatchProxy.isSupport(new Object[]{article, new Byte(isAutoPlayNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36998,
				new Class[]{Article.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{article, new Byte(isAutoPlayNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36998,
					new Class[]{Article.class, boolean.class}, void.class);
			return;
		}
		//退出自动详情页
		if(!isAutoPlayNext) {
			mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
		}
		if (mVideoAutoPlayHelperDetail != null) {
			mVideoAutoPlayHelperDetail.setWriteCommentVisible(false);
		}
		if (videoDetailCommentFragment != null) {
			hideCommentFragmentRightNow(videoDetailCommentFragment);
		}
		if (mWebviewAdHelper != null) {
			mWebviewAdHelper.removeFullScreenWebview();
			mWebviewAdHelper = null;
		}
		if (extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE) {
			hideWebExtendView(false);
			extendWebViewLayout.setVisibility(View.GONE);
			ArticleInfo.VideoExtendLink link = (ArticleInfo.VideoExtendLink) extendWebViewLayout.getTag();
			if (link != null) {
				sendExtendWebViewLog("close", link.id);
				extendWebViewLayout.setTag(null);
			}
		}
		
		// The comment fragment, webview ad and extend view are torn down before this check, so a
		// null article still clears them, but no state is reset and nothing loads.
		if (article == null) {
			return;
		}
		
		if (mArticleLastStack == null) {
			mArticleLastStack = new Stack<Article>();
		}
		mArticleLastStack.push(article);
		// Impressions collected for the previous article are packed and saved before setArticle,
		// so they are not credited to the new one.
		if (mImpressionManager != null) {
			mImpressionManager.pauseImpressions();
			ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
			mImpressionManager.reset();
		}
		
		/* 重置部分东西 */
		setArticle(article);

		reloadArticle(article);

		// The comment and recommend impression groups are rebuilt after setArticle, so they belong
		// to the new article.
		mCommentImpressionGroup = makeCommentImpressionGroup();
		mRecommendImpressionGroup = makeRecommendImpressionGroup();
		mDetail = null;
		mIsReload = true;
		// Must run before mGroupId is overwritten, so mFromGid keeps the group id of the video
		// being left.
		mFromGid = mGroupId;
		// From here the fields read mArticle, which at this point must already be the new article.
		mGroupId = mArticle.mGroupId;
		mItemId = mArticle.mItemId;
		mAggrType = mArticle.mAggrType;
		mGroupFlags = mArticle.mGroupFlags;
		mArticleType = mArticle.mArticleType;
		mNeedScrollListViewToTop = true;
		mIsEnterEventSent = false;
		mIsJumpComment = false;
		mTopCommentGroupId = 0;
		mTopCommentId = 0;
		mUsedTopCommentGroupId = false;
		mUsedTopCommentId = false;
		mPendingShowDlg = false;
		mIsBackBtnClicked = false;
		mIsSwipeRight = false;

		mIsCommentListAdapterInScreen = false;
		mHasRefreshWhenCommentListAdapterInScreen = false;
		mHasLocalDataBinded = false;
		mCanReportUmengForVideo = false;
		if (null != mInfoCache) {
			mInfoCache.clear();
		}
		if (null != mCommentCache) {
			mCommentCache.clear();
		}
		mThirdVideoPartnerData = null;
		mThirdPartnerListner = null;
		if (null != mVideoController) {
			mVideoController.showThirdPartnerGuide(null, null);
			mVideoController.markMidPatchADsHasShown();
		}
		
		if (null != mHolder) {
			mHolder.reset();
			if (mHolder.videoContentHolder != null) {
				mHolder.videoContentHolder.reset();
				mHolder.videoContentHolder.hideRecommendSwitchBtn();
			}
			if (mHolder.mVideoRelatedHolder != null) {
				mHolder.mVideoRelatedHolder.bindArticleInfo(article, null, mVideoDetailFrom);
			}
		}
		
		switchVideoPlayStatus(4, mHolder);
		
		checkPageStay();
		
		// The stack only grows, so a size of one means the first video shown here keeps the
		// original source label. Later videos are labelled as album or related picks by
		// mVideoDetailFrom.
		if (mArticleLastStack.size() == 1) {
			mDetailSrcLabel = mOriginLabel;
		} else if (mVideoDetailFrom == 1) {
			mDetailSrcLabel = "click_album";
		} else {
			mDetailSrcLabel = "click_related";
		}
		
		initOrNewCommentAdapter(mHolder);
		
		initVideoPlayerScale();
		// The ad id is reset to 0 first and set only from a positive list-field ad id. The loader
		// gets the same value, and the comment adapter's ad id is always cleared.
		mAdId = 0;
		if (article.mListFields != null && article.mListFields.mAdId > 0) {
			mAdId = article.mListFields.mAdId;
		}
		if (mDetailLoader != null) {
			mDetailLoader.setAdId(mAdId);
		}
		if (mHolder != null && mHolder.commentAdapter != null) {
			mHolder.commentAdapter.mAdId = 0;
		}
		// Log extra is kept only for ad videos. Otherwise it is an empty string.
		if (mAdId > 0) {
			mLogExtra = article.mRelatedVideoAdLogExtra;
		} else {
			mLogExtra = "";
		}

		if(mVideoAutoPlayHelperDetail != null) {
			mVideoAutoPlayHelperDetail.clearStayPageQueue();
			mVideoAutoPlayHelperDetail.setCurrentArticle(mArticle, mVideoDetailFrom);
			mVideoAutoPlayHelperDetail.setIsCurrentArticleFromDetailAutoPlay(isAutoPlayNext);
		}

		// The stay-page timer and ids are cleared before the go-detail event for the new article.
		setStartStayPageTime(0);
		mStayPageIdInfo = null;
		mStayPageAdId = 0;
		// An ad id takes precedence over auto-play, so an auto-played ad video still sends the
		// plain go-detail event with its ad id.
		if (mAdId > 0) {
			sendGoDetailEvent(new ItemIdInfo(mGroupId, mItemId, mAggrType), mAdId);
		} else if (isAutoPlayNext) {
			sendEventWithSrc("go_detail_auto", new ItemIdInfo(mGroupId, mItemId, mAggrType),0, getExtJsonObj());
		} else {
			sendGoDetailEvent(new ItemIdInfo(mGroupId, mItemId, mAggrType), 0);
		}


		// Runs last, after every per-article field has been reset, so loaded data is bound to a
		// clean state.
		loadData();

		//详情页如果是专辑+1分集，最后一个分集不显示下一个
		if (mIsOpenAlbumFragment && videoAlbumFragment != null && mVideoController != null) {
			mVideoController.setIsShowNext(!videoAlbumFragment.isEndArticleInAlbum(mArticle));
		}
	}

	private void ensureVideoCoverLayout(VideoDetailViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36999, new Class[]{VideoDetailViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36999, new Class[]{VideoDetailViewHolder.class}, void.class);
			return;
		}
		// Runs at most once per holder. An existing cover layout ends the call, so nothing is
		// inflated twice.
		if (holder.videoContentHolder.coverLayout != null) {
			return;
		}
		if (mInflater == null || mTopVideoView == null) {
			return;
		}
		// Inflated without attaching, then added explicitly with full width and wrapped height
		// before the holder binds it to mArticle.
		View cover = mInflater.inflate(R.layout.detail_video_cover_layout, mTopVideoView, false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTopVideoView.addView(cover,lp);
		holder.videoContentHolder.initCover(cover);
		holder.videoContentHolder.bindCover(mArticle);
	}

	/**
	 * Syncs mCurrVideoStatus with the state of the video controller (-1 when there is no controller).
	 */
	private void syncCurrentVideoStatus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37000, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37000, new Class[0], void.class);
			return;
		}
		if(mVideoController == null) {
			mCurrVideoStatus = -1;
		} else if(mVideoController.isVideoPaused()) {
			mCurrVideoStatus = 2;
		} else if(mVideoController.isVideoPlaying()) {
			mCurrVideoStatus = 1;
		} else if(mVideoController.isVideoStopped()) {
			mCurrVideoStatus = 4;
		}
	}
}
