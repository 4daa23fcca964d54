/*
 * Shows a pull-to-refresh feed of CellRef items kept in mData, and turns taps on those items into
 * navigation, ad tracking, favoriting and dislike handling. Subclasses supply the layout, data
 * loading, event logging and per-item opening through abstract hooks. doOnViewCreated builds the
 * notify banner, footer and list, and doOnActivityCreated sets up the helpers and managers. A
 * dislike starts when a dialog, popup or callback sets mPendingItem; onDislikeClick then toggles
 * the item's flag, reports it and animates the row out, and refreshList drops flagged, deleted or
 * expired cells before handing the list to the adapter. The banner's tag holds an action code,
 * which the shared hide task and the text and cancel handlers read to decide whether to open an ad
 * app or restore the last disliked item.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.dex.impl.CommodityBCDependManager;
import com.bytedance.article.dex.impl.CommodityKeplerDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.action.BatchActionHelper;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.ad.AdConstants;
import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.command.CommandHandler;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.model.FeedActionItem;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.model.Panel;
import com.ss.android.article.base.feature.feed.presenter.AdActionThread;
import com.ss.android.article.base.feature.feed.presenter.ArticleActionHelper;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feed.presenter.DislikeDialogManager;
import com.ss.android.article.base.feature.feedcontainer.FeedListAdapter;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.NotifyViewHelper;
import com.ss.android.article.base.ui.ValueAnimatorHelper;
import com.ss.android.article.base.utils.ActionSendStateRecoder;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.feed.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArticleListFragment extends AbsFragment implements AbsListView.OnScrollListener, WeakHandler.IHandler, PullToRefreshAdapterViewBase.OnViewScrollListener, AppData.PanelClient, CommandHandler.GroupModifyClient, FeedListContext {

	protected static final boolean SET_ITEM_CLICK_LISTENER = false; // do not use

	public static final int MSG_REFRESH_TIPS = 102;
	
	private static final String TAG = "ArticleListFragment";

	/**
	 * Duration in milliseconds of the height animator that collapses a disliked row in
	 * onDislikeClick.
	 */
	private final int mAnimationTime = 200;
	//dislike 相关
	protected CellRef mPendingItem = null, mLastDislikedItem = null;
	/**
	 * Adapter position recorded by handlePopIconClick together with mPendingItem.
	 */
	protected int mPendingIndex = 0;
	protected Context mContext;
	protected ResultFooter mFooter;
	protected TextView mFootLoading;
	protected TextView mLoadMore;
	protected NotifyViewHelper mNotifyViewHelper;
	protected PopupToast mPopupToast;
	protected View mNotifyDivider;
	protected TextView mNotifyViewText;
	protected View mNotifyViewCancelLayout, mNotifyViewCancel;
	protected PullToRefreshListView mPullRefreshList;
	protected DislikeDialogManager dislikeDialogManager;
	protected MoreActionsManager mFeedActionDialogManager;
	protected View mNotifyView;
	protected TextView mEmptyNotifyView;
	protected boolean mIsPullingToRefresh = false;
	/**
	 * Bound to the main looper and used to post and remove mHideNotifyTask. onDestroy removes all
	 * callbacks and messages, so a pending auto-hide cannot run after the fragment is destroyed.
	 */
	protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
	//重试
	protected NoDataView mNoNetView, mNoDataView;
	protected AppData mAppData;
	protected boolean mIsNightMode = false;
	protected DiggAnimationView mDiggAnimationView;
	protected int mLastScrollState = 0;
	protected ListView mListView;
	protected Animation mPopAnim;
	/**
	 * mRefreshFromDislike is set just before a disliked cell is removed, and it is true only when
	 * the list holds a cell of type -1. refreshList calls refreshListHook before resetting it to
	 * false, so a subclass hook still sees the value.
	 */
	protected boolean mRefreshFromDislike, mLastReadLocalEnable;
	protected WindowManager mWindowManager;
    /**
     * Both popups are held weakly, so get() may return null once a popup is gone; every listener
     * checks for that before dismissing.
     */
    protected WeakReference<PopupWindow> mDislikePopRef;
    protected WeakReference<DislikePopupWindow> mDislikePopWindowRef;
    protected SpipeData mSpipe;
	protected ShareHelper mShareHelper;
	protected ItemActionHelper mArticleActionHelper;
	protected ArticleShareHelper mArticleShareHelper;

	private LoadingFlashView mEmptyView;
	/**
	 * Created lazily by setSendActionState. Until then hasSendAction reports false for every
	 * action and cell.
	 */
	private ActionSendStateRecoder<CellRef> mActionSendRecoder;
	private CommandHandler mCmdHandler;

	protected int mSectionHeight = 0;
	protected ArticleActionHelper mActionHelper;
	protected NetworkStatusMonitor mNetworkMonitor;
	/**
	 * Set by enableLoadMoreTimeStamp to the current time or to 0.
	 */
	protected long mLastLoadMoreTimestamp = 0L;
	protected AdsAppItem mAdsAppItem;

	protected BatchActionHelper batchActionHelper;
    View mClickedPopIcon = null;

	protected DetailHelper mDetailHelper;
	protected UgcEventHelper mUgcEventHelper;
	protected CellRef mCurrentCellRef;
	protected String mDefaultAds;

	/**
	 * The live backing list. getData returns this same instance, so removals and insertions made
	 * through getData only reach the adapter on the next refreshList.
	 */
	protected final List<CellRef> mData = new ArrayList<>();
	protected List<CellRef> mStickDatas;
	protected final ArticleListData mListData = new ArticleListData();
	protected FeedListAdapter mAdapter;
	protected boolean mIsLoading = false;
	/**
	 * Passed to UgcEventHelper and mapped to a share refer value in the share action: 1 gives
	 * refer 1, 2 gives refer 33, and any other value gives 0.
	 */
	protected int mReferType = 1;

	/**
	 * Action codes stored as the notify view's tag by doShowNotify and read back through
	 * getNotifyAction.
	 */
	protected static final int NOTIFY_ACTION_NONE = 0;
	protected static final int NOTIFY_ACTION_ADS_TIP = 1;
	protected static final int NOTIFY_ACTION_DISLIKE = 2;

	/**
	 * Expects args as (FeedListContext, CellRef, event name). Dispatches meant for another list
	 * context are ignored. For this fragment, abortDispatch is called before the cell is checked,
	 * so a null cell still claims the event but only logs an error.
	 */
	protected SSCallback mOnReceiveSendEventCallback = new SSCallback() {
		@Override
		public Object onCallback(Object... args) {
			FeedListContext feedListActivity = (FeedListContext) args[0];
			CellRef ref = (CellRef) args[1];

			if (feedListActivity != ArticleListFragment.this) { return null; }

			CallbackCenter.abortDispatch();

			if (ref == null) {
				Logger.alertErrorInfo("ref not valid!");
				return null;
			}

			String eventName = (String) args[2];
			ensureUgcEventHelper();
			mUgcEventHelper.setCurrentCellRef(ref);
			mUgcEventHelper.sendNewListEvent(eventName);

			return null;
		}
	};

	/**
	 * Posted with a delay by doShowNotify when auto-hide is requested, and also run directly from
	 * onScrollStateChanged. It reads the tag at run time, so it hides whatever banner is showing
	 * at that moment.
	 */
	protected Runnable mHideNotifyTask = new Runnable() {
		@Override
		public void run() {
			int notifyAction = getNotifyAction();
			doHideNotify(notifyAction);
		}
	};

	protected View mRootView;

    /**
     * Dismisses the popup held in mDislikePopRef, then toggles the favorite state of mPendingItem
     * through onFavorClick.
     */
    protected View.OnClickListener mFavorListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PopupWindow popup = mDislikePopRef != null ? mDislikePopRef.get() : null;

            if (popup != null) popup.dismiss();

            onFavorClick();
        }
    };

    /**
     * Dismisses the simple dislike popup first. The dislike is confirmed only if mPendingItem has
     * not already been cleared by an earlier onDislikeClick.
     */
    protected View.OnClickListener mDislikeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DislikePopupWindow popup = mDislikePopWindowRef != null ? mDislikePopWindowRef.get() : null;

            if (popup != null){
            	popup.dismiss();
            }

            if (mPendingItem == null){
            	return;
            }
            onDislikeClick(true);
        }
    };

    protected View.OnClickListener mOnCloseDlgListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PopupWindow popup = mDislikePopRef != null ? mDislikePopRef.get() : null;

            if (popup != null) popup.dismiss();

        }
    };

    /**
     * The list always carries the notify placeholder header, so list positions are shifted back by
     * the header count and then clamped at 0. Example: with one header, a tap at list position 3
     * becomes data index 2, and a tap on the header itself (-1) becomes 0.
     */
    protected AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int headerCount = mListView.getHeaderViewsCount();
            if (headerCount > 0) {
                position -= headerCount;
            }
            handleItemClick(position < 0 ? 0 : position, view);
        }
    };

    protected View.OnTouchListener mListTouchListener;
	/**
	 * Handles the entry picked in the more-actions dialog that handleMoreActionClick opened;
	 * params[0] is a FeedActionItem. It works on mCurrentCellRef and does nothing once that is
	 * null. Most branches also use mPendingItem, which handleMoreActionClick sets to the same
	 * cell.
	 */
	SSCallback mMoreActionCallback = new SSCallback() {

		@Override
		public Object onCallback(Object... params) {
			if(mCurrentCellRef == null) {
				return null;
			}
			ensureUgcEventHelper();
			FeedActionItem clickedItem = (FeedActionItem) params[0];
			switch (clickedItem.action) {
			// Only logs that the reason list was opened. Because the action is 0, mCurrentCellRef
			// is kept for the follow-up choice.
			case 0://dislike
				mUgcEventHelper.sendNewListEvent("show_dislike_with_reason");
				break;
			// The event label depends on whether the cell carries filter words. The dislike is
			// then confirmed for mPendingItem.
			case 1://confirm dislike
				if(mCurrentCellRef==null||!mCurrentCellRef.hasFilterWords()){
					mUgcEventHelper.sendNewListEvent("confirm_dislike_no_reason");
				}else{
					mUgcEventHelper.sendNewListEvent("confirm_dislike_with_reason");
				}
				onDislikeClick(true);
				break;
			// The pending item's filter words are replaced by one selected word built from the
			// extra's id and name, so sendDislikeAction and sendDislikeEvent report exactly that
			// reason.
			case 2://use dislike with reason
				if(clickedItem.extra != null){
                    String fid = clickedItem.extra.optString("id");
                    String fname = clickedItem.extra.optString("name");
					FilterWord refrenceFilterWord = new FilterWord(fid, fname , true);
					mPendingItem.filterWords.clear();
					mPendingItem.filterWords.add(refrenceFilterWord);
				}
				mUgcEventHelper.sendNewListEvent("confirm_dislike_only_reason");
				onDislikeClick(true);
				break;
			// Acts only for logged-out users: it logs the event and opens the login screen. A
			// logged-in user gets no further handling here.
			case 4://attension
				if(!mSpipe.isLogin()){
					mUgcEventHelper.sendNewListEvent("follow_logoff");
					mSpipe.gotoLoginActivity(getActivity());
				}
				break;
			// hasFollow is true when the stored value is 0 or below, meaning this tap is a follow;
			// the stored value is then flipped between 0 and 1. Example: 0 logs "entity_like",
			// stores 1 and shows the followed toast; 1 logs "entity_unlike" and stores 0. Without
			// a network only an error toast appears and nothing changes.
			case 6://关注实体词
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					showToast(0, R.string.ss_error_no_connections);
				} else {
						boolean hasFollow = (mCurrentCellRef.article.mEntityFollowed <= 0);
						mUgcEventHelper.sendNewListEvent(hasFollow ?
								"entity_like" : "entity_unlike");

						mCurrentCellRef.article.mEntityFollowed = mCurrentCellRef.article.mEntityFollowed != 0 ? 0 : 1;
						MoreActionsManager.instance().doFollowEntity(mContext, mCurrentCellRef.article);
						showToast(0, hasFollow ? R.string.toast_have_follow_entity : R.string.toast_have_unfollow_entity);
				}
				break;
			// Shares only when both the article and the share helper exist, and attaches extra
			// JSON built from mReferType and the mapped refer value. Otherwise it only logs the
			// share event.
			case 7://分享
				boolean invalideShare = true;
				if(mCurrentCellRef.article != null && mArticleShareHelper != null) {
					int refer = 0;
					if (mReferType == 1) {
						refer = 1;
					} else if (mReferType == 2) {
						refer = 33;
					}

					mArticleShareHelper.setExtJson(
							mUgcEventHelper.getExtraJson(mCurrentCellRef.article, mReferType, refer));
					mArticleShareHelper.shareArticle(mCurrentCellRef.article, mCurrentCellRef.getAdId(), false);
					invalideShare = false;
				}
				if(invalideShare) {
					mUgcEventHelper.sendNewListEvent("share_topic_post_list", "share_button");
				}
				break;
			// Cell type 0 is reported as an article and type 32 as a user. Every type, including
			// the ones not reported, still logs the "report" event.
			case 9://report
				if(mCurrentCellRef.cellType == 0) {
					MoreActionsManager.instance().doReportArticle(mContext, mCurrentCellRef);
				}else if(mCurrentCellRef.cellType == 32){
					MoreActionsManager.instance().doReportUser(mContext, mCurrentCellRef);
				}
				mUgcEventHelper.sendNewListEvent("report");
				break;
			default:
				break;
			}
			// Actions 0 and 10 keep mCurrentCellRef so a second selection in the same dialog still
			// has its target. Every other action clears it.
			if(clickedItem.action != 10
					&& clickedItem.action != 0){
				mCurrentCellRef = null;
			}
			return null;
		}
	};

    /**
     * When a dialog reports a focus change, it is repositioned against the icon that opened it.
     * mClickedPopIcon is then cleared so a later dialog cannot reuse a stale anchor.
     */
    IDislikeDialog.WindowFocusChangeListener mWindowFocusChangeListener
		= new IDislikeDialog.WindowFocusChangeListener() {

		@Override
		public void onFocusChange(Object dialog) {
			if (dislikeDialogManager != null
					&& dialog instanceof DislikeDialog) {
				dislikeDialogManager.adjustDialogPosition(getActivity(),
						(DislikeDialog) dialog, mClickedPopIcon);
                mClickedPopIcon = null;
			}

			if(mFeedActionDialogManager != null
					&& dialog instanceof FeedActionDialog) {
				mFeedActionDialogManager.adjustDialogPosition(getActivity(), (FeedActionDialog) dialog, mClickedPopIcon);
                mClickedPopIcon = null;
			}
		}
	};

	/**
	 * The confirm button of the reason dialog confirms the dislike for mPendingItem as a user
	 * action, which also shows the undo banner.
	 */
	protected IDislikeDialog.DislikeBtnClickListener dislikeBtnClickListener = new IDislikeDialog.DislikeBtnClickListener(){

		@Override
		public void onDislikeBtnClick() {
			onDislikeClick(true);
		}

	};

	/**
	 * When the collapse animation ends normally, the adapter is told first. The refresh then
	 * removes the row, because its dislike flag is already set; for articles this holds only while
	 * getRemoveDislikedItem returns true. A cancelled animation leaves the list untouched.
	 */
	private ValueAnimatorHelper.OnViewRemoveAnimatorFinishListener mOnRemoveAnmatorFinishListener
		= new ValueAnimatorHelper.OnViewRemoveAnimatorFinishListener() {

		@Override
		public void onRemoveAnimatorFinish(View view, Animator animator, boolean canceled) {
			if (canceled) {
				return;
			}
			if (mAdapter != null) {
				mAdapter.onDismissAnimEnd(view);
			}
			mRefreshFromDislike = containsHasMoreRefreshCell();
			deleteDismissedItem();
		}
	};

	/**
	 * Falls back to NOTIFY_ACTION_NONE when the banner does not exist or its tag is not an
	 * Integer.
	 */
	public int getNotifyAction(){
		int notifyAction = NOTIFY_ACTION_NONE;

		if(mNotifyView != null){
			Object tag = mNotifyView.getTag();
			if(tag instanceof Integer)
				notifyAction = (Integer) tag;
		}
		return notifyAction;
	}

    /**
     * Both overloads end in the subclass's onEvent(tag); checkQuickTap is not read.
     */
    public void onCategoryEvent(String tag) {
        onCategoryEvent(tag, true);
    }

    public void onCategoryEvent(String tag, boolean checkQuickTap) {
        onEvent(tag);
    }

	//+++++++++++++++ Lifecycle ++++++++++++++++++

	static ViewGroup wrap(View v){
		// Puts the inflated view inside a new FrameLayout that takes over the view's original
		// layout params. The view itself is set to fill the frame, so the frame sizes like the
		// original root.
		FrameLayout decor = new FrameLayout(v.getContext());
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params != null){
			decor.setLayoutParams(params);
		}
		v.setLayoutParams(new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
			));
		decor.addView(v);
		return decor;
	}

	/**
	 * The view is inflated without attaching it, and the wrapped frame is returned. mAppData is
	 * assigned here, so it is available before any later lifecycle step uses it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mAppData = AppData.inst();
		View view = inflater.inflate(getViewLayout(), container, false);
		return wrap(view);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		//replacement for super.onViewCreated
		superOnViewCreated(view, savedInstanceState);

		// Runs only after the framework step. It needs the layout from getViewLayout to contain
		// the notify view and its children, empty_load_view and listview, because those lookups
		// are used without null checks.
		doOnViewCreated(view);
	}

	public void superOnViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}

	public void doOnViewCreated(View view){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mRootView = view;

		mNotifyView = mRootView.findViewById(R.id.notify_view);
		mNotifyViewText = (TextView) mNotifyView.findViewById(R.id.notify_view_text);
		mNotifyViewCancelLayout = mNotifyView.findViewById(R.id.notify_view_cancel_layout);
		mNotifyDivider = mNotifyView.findViewById(R.id.notify_view_divider);
		mNotifyViewCancel = mNotifyView.findViewById(R.id.notify_view_cancel);

		// Both banner handlers read the action tag, hide the banner, and then act on the action
		// they read: cancel handles undoing a dislike, and the text handles opening the ad app.
		mNotifyViewCancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mNotifyView == null)
				{ return; }

				int notifyAction = getNotifyAction();
				doHideNotify(notifyAction);
				onClickNotifyCancel(notifyAction);
			}
		});

		mNotifyViewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mNotifyView == null)
				{ return; }

				int notifyAction = getNotifyAction();
				doHideNotify(notifyAction);
				onClickNotifyText(notifyAction);
			}
		});

		mEmptyView = (LoadingFlashView)mRootView.findViewById(R.id.empty_load_view);

		mPullRefreshList = (PullToRefreshListView) mRootView.findViewById(R.id.listview);
		mPullRefreshList.setScrollingWhileRefreshingEnabled(true);
		mListView = mPullRefreshList.getRefreshableView();

		mListView.setVerticalScrollBarEnabled(false);
		mListView.setScrollbarFadingEnabled(false);
		mNotifyViewHelper = new NotifyViewHelper(mRootView.getContext());
		// This placeholder is the first header of every list, which is why item positions are
		// offset by getHeaderViewsCount in mItemClick, onDislikeClick and setSelectionFromTop.
		mListView.addHeaderView(mNotifyViewHelper.generateNotifyPlaceHolderView());
		mPullRefreshList.setOnScrollListener(this);
		mPullRefreshList.setOnViewScrollListener(this);


		//foot
		View footer = inflater.inflate(R.layout.list_footer, mListView, false);
		mFootLoading = (TextView) footer.findViewById(R.id.ss_text);
		mLoadMore = (TextView) footer.findViewById(R.id.ss_more);
		View ll = footer.findViewById(R.id.ss_footer_content);
		mFooter = new ResultFooter(ll);
		// The footer is added as not selectable and starts hidden. Its ResultFooter wrapper calls
		// onLoadMoreClick, which runs the subclass's queryData.
		mListView.addFooterView(footer, null, false);
		mFooter.hide();

		// Turns off pinned header drawing when the refreshable view is a PinnedHeaderListView.
		if (mListView instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) mListView).setDrawPinnedHeader(false);
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		if (mNoNetView != null) {
			mNoNetView.onActivityStop();
		}
		if(mNotifyViewHelper != null){
			// Resizes the placeholder through updateLayout and hides both it and the banner, so no
			// banner is left showing when the fragment comes back.
			UIUtils.updateLayout(mNotifyViewHelper.generateNotifyPlaceHolderView(), -3, 0);
			UIUtils.setViewVisibility(mNotifyView, View.GONE);
			UIUtils.setViewVisibility(mNotifyViewHelper.generateNotifyPlaceHolderView(), View.GONE);
		}
	}

	public void showLoadingAnim() {
		if (mEmptyView != null) {
			mEmptyView.startAnim();
		}
	}

	public void stopLoadingAnim() {
		if (mEmptyView != null) {
			mEmptyView.stopAnim();
		}
	}

    public void superOnActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        superOnActivityCreated(savedInstanceState);
        doOnActivityCreated();
    }

    /**
     * Everything that uses mContext depends on this step having run, because mContext is the host
     * activity from here on. mIsNightMode is reset to false so that tryRefreshTheme in onResume
     * applies night colors whenever AppData reports night mode.
     */
    public void doOnActivityCreated() {
		mIsNightMode = false;
		mContext = getActivity();
		mSectionHeight = mContext.getResources().getDimensionPixelSize(R.dimen.section_height);
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mActionHelper = new ArticleActionHelper(mContext, null, null);
		batchActionHelper = new BatchActionHelper(mContext);
		mShareHelper = new ShareHelper(mContext, this, mAppData, false);
		mNetworkMonitor = new NetworkStatusMonitor(getActivity());
		mSpipe = SpipeData.instance();
		mCmdHandler = CommandHandler.getInstance(mContext);
		mCmdHandler.registerGroupModifyClient(this);
		mAppData.registerPanelClient(this);
		mFeedActionDialogManager = MoreActionsManager.instance();
		dislikeDialogManager = DislikeDialogManager.getInstance();
	}

	@Override
	public void onResume() {
		// handleItemClick ignores a repeated click on the same position. Resetting the index here
		// lets the user open the same item again after returning.
		mLastClickItemIndex = -1;
		if (mNetworkMonitor != null) {
			mNetworkMonitor.onResume();
		}
		super.onResume();
		tryRefreshTheme();
		if (dislikeDialogManager != null) {
			dislikeDialogManager.onResume();
		}
	}

	@Override
	public boolean hasSendAction(int actionId, CellRef key) {
		// Returns false until setSendActionState has created the recorder.
		if (mActionSendRecoder != null) {
			return mActionSendRecoder.hasSendAction(actionId,key);
		}
		return false;
	}


	@Override
	public void setSendActionState(int actionId, CellRef key, boolean actionSended) {
		if (mActionSendRecoder == null) {
			mActionSendRecoder = new ActionSendStateRecoder<>();
		}
		mActionSendRecoder.setSendActionState(actionId, key, actionSended);
	}

	public void hideNoNetView() {
		if (mNoNetView != null) {
			mNoNetView.setVisibility(View.GONE);
		}
	}

	public void showNoNetView() {
		// Returns when the fragment is detached or has no activity. The view is built once and
		// reused; the loading animation view is hidden, the view is recolored for the current
		// theme, and only the "__all__" category posts a FeedShowEvent(false).
		if (isDetached() || getActivity() == null) {
			return;
		}
		if (mNoNetView == null) {
			mNoNetView = NoDataViewFactory.createView(getActivity(), getView(), NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
					NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)), null);
		}
		Logger.d("feed_show", "showNoNetView:Gone1");
		if(mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE){
			Logger.d("feed_show", "showNoNetView:Gone2");
			mEmptyView.setVisibility(View.GONE);
		}
		mNoNetView.onDayNightModeChanged();
		mNoNetView.setVisibility(View.VISIBLE);
		if ("__all__".equals(getCategoryName())) {
			BusProvider.post(new FeedListAdapter.FeedShowEvent(false));
		}
	}

	public void hideNoDataView() {
		UIUtils.setViewVisibility(mNoDataView, View.GONE);
	}

	public void showNoDataView() {
		// Built lazily on first use. Like the no-network view, it hides the loading view and posts
		// FeedShowEvent(false) only for the "__all__" category.
		if (mNoDataView == null) {
			mNoDataView = NoDataViewFactory.createView(getActivity(), getView(), NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_FOUND),
					NoDataViewFactory.TextOption.build(getString(R.string.not_found_tip)), null);
		}
		Logger.d("feed_show", "showNoDataView:Gone");
		UIUtils.setViewVisibility(mEmptyView, View.GONE);
		mNoDataView.onDayNightModeChanged();
		mNoDataView.setVisibility(View.VISIBLE);
		if ("__all__".equals(getCategoryName())) {
			BusProvider.post(new FeedListAdapter.FeedShowEvent(false));
		}
	}

	public void tryRefreshTheme() {
	    // onDayNightThemeChanged runs only when AppData's night flag differs from the cached
	    // mIsNightMode, so repeated resumes in the same mode do no work.
	    if (!isViewValid()) return;
		Activity activity = getActivity();
		if (activity == null) { return; }
		boolean isNightMode = mAppData.isNightModeToggled();
		if (mIsNightMode != isNightMode) {
			mIsNightMode = isNightMode;
			onDayNightThemeChanged(activity.getResources(), isNightMode);
		}
	}

	@Override
	public void onDestroy() {
		// Releases helpers, unregisters from CommandHandler, tears down both dialog managers and
		// clears every queued handler message before the framework destroy step.
		if (mPopupToast != null) {
			mPopupToast.onDestroy();
		}
		if (mNetworkMonitor != null) {
			mNetworkMonitor.onDestroy();
		}
		mShareHelper = null;
		if (mCmdHandler != null) {
			mCmdHandler.unregisterGroupModifyClient(this);
		}
		if(dislikeDialogManager!=null){
			dislikeDialogManager.onDestroy();
		}
		if(mFeedActionDialogManager!=null){
			mFeedActionDialogManager.onDestroy();
		}
		mHandler.removeCallbacksAndMessages(null);
		if (mNotifyViewHelper != null) {
			mNotifyViewHelper.onDestroy();
		}
		super.onDestroy();
	}



	//+++++++++++++++ Results ++++++++++++++++++
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isViewValid()) {
			return;
		}
		// The share helper gets the first chance to consume the result; the framework handles it
		// only when the helper reports it was not consumed.
		if (!mShareHelper.onActivityResult(requestCode)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	//+++++++++++++++ Skin ++++++++++++++++++

	public void onDayNightThemeChanged(Resources res, boolean isNightMode) {
		// Each color and drawable is resolved through ThemeR.getId with the night flag. The notify
		// text, cancel, footer and pull list views are used without null checks, so this must run
		// after doOnViewCreated.
		if (mNotifyDivider != null) {
			UIUtils.setViewBackgroundWithPadding(mNotifyDivider, res, ThemeR.getId(R.color.notify_view_divider, isNightMode));
		}
		UIUtils.setViewBackgroundWithPadding(mNotifyView, res, ThemeR.getId(R.color.notify_view_bg, isNightMode));
		mNotifyViewText.setTextColor(res.getColor(ThemeR.getId(R.color.notify_text_color, isNightMode)));
		mNotifyViewCancel.setBackgroundResource(ThemeR.getId(R.drawable.refresh_close, isNightMode));

		mFootLoading.setTextColor(res.getColor(ThemeR.getId(R.color.list_foot_loading, isNightMode)));
		mPullRefreshList.getLoadingLayoutProxy().setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi3, isNightMode)));
		mPullRefreshList.getLoadingLayoutProxy().setTheme(isNightMode);
		if (mNoNetView != null) {
			mNoNetView.onDayNightModeChanged();
		}
		if (mNoDataView != null) {
			mNoDataView.onDayNightModeChanged();
		}
	}

	@Override
	public int contextType() {
		return 0;
	}

	@Override
	public boolean isPrimaryPage() {
		return true;
	}

	//+++++++ Article&Ads Click +++++++

	/**
	 * 处理广告条目Click
	 */
	public void handleAdClick(Context context, ArticleAd ad) {
		// A null ad is ignored. Otherwise an "embeded_ad"/"click" event config is built, and
		// handleWebItemAd gets both the ad's open URL and its web URL together with the title and
		// orientation.
		if (ad == null) { return; }
		AdsAppItem.AppItemEventConfigure opt = new AdsAppItem.AppItemEventConfigure(mContext, "embeded_ad", "click", ad.mAdId, ad.mLogExtra, 2);
		AdsAppItem.handleWebItemAd(context, ad.mAdOpenUrl, ad.mAdWebUrl, ad.mTitle, ad.mAdOrientation, true, opt);
	}

	/**
	 * Position of the last handled click, used to drop repeated clicks until onResume resets it to
	 * -1.
	 */
	protected int mLastClickItemIndex = -1;

	/**
	 * 处理列表条目Click
	 */
	@Override
	public void handleItemClick(int position, View view, Object... params) {
		// params[0] is read as viewComments and params[1], if present, as showWriteCommentDialog.
		// A bundle is built only when at least one value is given. If a cast fails, the exception
		// is logged before the bundle exists, so the Bundle overload gets null. Example:
		// handleCommentClick passes true, which gives ViewComments=true and
		// ShowWriteCommentDialog=false.
		if (mLastClickItemIndex == position) {
			return;
		}
		boolean viewComments = false;
		boolean showWriteCommentDialog = false;
		Bundle bundle = null;
		if (null != params) {
			if (params.length > 0) {
				try {
					viewComments = (Boolean) params[0];
					if (params.length > 1) {
						showWriteCommentDialog = (Boolean) params[1];
					}
					bundle = new Bundle();
					bundle.putBoolean("ViewComments", viewComments);
					bundle.putBoolean("ShowWriteCommentDialog", showWriteCommentDialog);
				} catch (Exception e) {
					Logger.throwException(e);
				}
			}
		}

		handleItemClick(position, view, bundle);
	}

	/**
	 * 处理列表条目Click
	 */
	@Override
	public void handleItemClick(int position, View view, Bundle bundle){
		if (mLastClickItemIndex == position) {
			return;
		}

		// The generic click event and the recorded position are set before the adapter check, so a
		// click is counted and deduplicated even when no adapter exists.
		sendItemClickEvent();

		mLastClickItemIndex = position;
		boolean viewComments = false;
		boolean showWriteCommentDialog = false;

		if (null != bundle) {
			viewComments = bundle.getBoolean("ViewComments");
			showWriteCommentDialog = bundle.getBoolean("ShowWriteCommentDialog");
		}

		if (mAdapter == null){
			return;
		}
		// Logs an ad click for article cells that carry both a group id and an ad id. This runs
		// before the instanceof check below, and works directly from the raw adapter item.
		checkAdGroupClick(position, viewComments);
		Object object = mAdapter.getRawItem(position);
		if (!(object instanceof CellRef))
		{ return; }

		CellRef ref = (CellRef) object;
		ref.disableAdExprie();

		BusProvider.post(new FeedClickEvent());

		// For cell type 1, the click track URL is sent and the ad is opened through handleAdClick.
		// The method returns without reaching doHandleItemClick.
		if (ref.cellType == 1) {
			ArticleAd ad = ref.articleAd;
			if (ad != null) {
				AppUtil.sendAdsStats(ad.mAdClickTrackUrl, mContext, true);
			}
			handleAdClick(mContext, ad);
			return;
		}

		// For cell type 16, a click is logged with log_extra, and an action type of 1 also logs
		// card_show. The landing page is then opened. The method returns even when the ad is null.
		if (ref.cellType == 16) {
			ActionAd ad = ref.actionAd;
			if (ad != null) {
				JSONObject jsonObject = new JSONObject();
				try {
					if (!StringUtils.isEmpty(ad.mLogExtra)) {
						jsonObject.put("log_extra", ad.mLogExtra);
					}
					MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", ad.mId, 1L, jsonObject, 2);
				} catch (Exception ex) {
					// 处理异常
				}

				if (ad.mActionType == 1) {
					MobAdClickCombiner.onAdEvent(mContext, "feed_call", "card_show", ad.mId, ad.mActionType, jsonObject, 2);
				}
				openDetailPage(mContext, ad);
			}
			return;
		}

		if (ref.cellType == 0 && ref.adType == 3) {
			ActionAd ad = ref.actionAd;
			if (ad != null && ad.isValid()) {
				JSONObject jsonObject = new JSONObject();
				try {
					if (!StringUtils.isEmpty(ad.mLogExtra)) {
						jsonObject.put("log_extra", ad.mLogExtra);
					}
				} catch (Exception ex) {
					// 处理异常
				}
			}
		}
		// Only cells that are articles and carry an Article continue past this point.
		if (!ref.isArticle()) { return; }
		Article article = ref.article;
		if (article == null) { return; }

		if (ref.adId > 0) {
			AppUtil.sendAdsStats(ref.adClickTrackUrl, mContext, true);
		}

		// Web-view articles log go_detail in one of two ways. When the fixed app-log setting is
		// on, only the V3 event is sent; otherwise the old and new A/B flags each decide
		// separately, so both events may go out. The browser is opened without calling
		// doHandleItemClick, and any exception is only logged.
		if (article.shouldOpenWithWebView()) {
			try {
				String enterFrom = getGoDetailLabel();
				if (AppData.inst().getAppSettings().isFixAppLog()) {
					sendEventV3("go_detail", article, ref);
				} else {
					if (AppData.inst().getAbSettings().isAppLogOld()) {
						JSONObject jo = new JSONObject();
						try {
							jo.put("item_id", article.mItemId);
							jo.put("aggr_type", article.mAggrType);
							jo.put("is_ad", ref.adId > 0 ? 1 : 0);
						} catch (JSONException e) {
						}
						MobClickCombiner.onEvent(getActivity(), "go_detail", enterFrom, article.mGroupId, ref.adId, jo);
					}
					if (AppData.inst().getAbSettings().isAppLogNew()) {
						sendEventV3("go_detail", article, ref);
					}
				}
				Intent i = new Intent(mContext, BrowserActivity.class);
				i.putExtra("use_swipe", true);
				i.putExtra("show_toolbar", true);
				i.putExtra("ad_id", ref.adId);
				i.setData(Uri.parse(article.mArticleUrl));
				if (!StringUtils.isEmpty(article.mSource)) {
					i.putExtra("title", article.mSource);
				}
				startActivity(i);
			} catch (Exception e) {
				Logger.w(TAG, "open article for natant_level=4 exception: " + e);
			}
		} else {
			boolean showSubject = false;
			// 0x40000: 问答详情标记
			if ((article.mGroupFlags & 0x40000) > 0 && article.mArticleType == 0) {
				showSubject = true;
			}
			// A question-detail local URL is built only when the article has no open URL yet; the
			// group_flags value written is the same 0x40000 bit in decimal. Because the URL is
			// stored back on the article, it goes through the open-URL path below.
			if (showSubject && StringUtils.isEmpty(article.mOpenUrl)) {
				UrlBuilder subJectBuilder = new UrlBuilder("sslocal://wenda_detail");
				subJectBuilder.addParam("groupid", article.mGroupId);
				subJectBuilder.addParam("isFeedExpand", 0);
				subJectBuilder.addParam("group_flags", 262144);
				article.mOpenUrl = subJectBuilder.build();
			}
			JSONObject json = new JSONObject();
			try {
				if (!StringUtils.isEmpty(ref.logExtra))
				{ json.put("log_extra", ref.logExtra); }
			} catch (Exception e) {
			}

			// A commodity SDK hand-off is tried first. Otherwise the open URL gets feed params, a
			// scheme conversion, the subclass's enter suffix and a feed back URL in place of the
			// __back_url__ placeholder. If an app activity starts, success is logged and the
			// method returns. If it fails or throws, open_url_fail is logged and the method falls
			// through to doHandleItemClick.
			if (!StringUtils.isEmpty(article.mOpenUrl)) {
                if (canCallSDKSuccess(ref)){
                    return;
                }

                UrlBuilder openUrlBuilder = new UrlBuilder(article.mOpenUrl);
                openUrlBuilder.addParam("isFeedExpand", 0);
                openUrlBuilder.addParam("enterfrom_answerid", article.mGroupId);
                article.mOpenUrl = openUrlBuilder.build();
                String openUrl = AdsAppBaseActivity.tryConvertScheme(article.mOpenUrl);
                try {
                    String suffix = getSuffixLabel();
                    if (!StringUtils.isEmpty(suffix)) {
                        openUrl = URLUtil.tryAddEnterParamInSchema(openUrl, suffix, null);
                    }
                    if (openUrl.contains("__back_url__")) {
                        UrlBuilder builder = new UrlBuilder(AdConstants.OPEN_URL_BACKURL_FEED);
                        builder.addParam("adId", ref.adId);
                        builder.addParam("log_extra", ref.logExtra);
                        openUrl = openUrl.replace("__back_url__", builder.build());
                    }
                    if (AppUtil.startAdsAppActivity(getActivity(), openUrl)) {
                        MobClickCombiner.onEvent(mContext, "embeded_ad", "open_url_success", ref.adId, 1L, json);
                        if (ref.adId > 0) {
                            MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "open_url_app", ref.adId, 1L, json, 2);
                        }
                        return;
                    }
                    if (ref.adId > 0) {
                        MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "open_url_h5", ref.adId, 1L, json, 2);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "open article with open_url " + article.mOpenUrl + " " + e);
                }

                MobClickCombiner.onEvent(mContext, "embeded_ad", "open_url_fail", ref.adId, 1L, json);

			} else if (ref.adId > 0) {
				MobClickCombiner.onEvent(mContext, "embeded_ad", "open_url_h5", ref.adId, 1L, json);

			}
			// The request to open comments is honored only for display type 0.
			// showWriteCommentDialog is passed through unchanged.
			int displayType = article.getDisplayType();
			boolean viewComment = (displayType == 0) ? viewComments : false;
			doHandleItemClick(position, ref, view, viewComment, showWriteCommentDialog);
		}
	}

	public void sendEventV3(String label, Article article, CellRef cellRef) {
		if (article == null || cellRef == null) {
			return;
		}

		// Any "click_" label other than "click_headline" is reported as enter_from
		// "click_category". Example: "click_tech" gives enter_from "click_category" and
		// category_name "tech", while "click_headline" keeps its label and gets category
		// "__all__". is_ad is added only for go_detail.
		String enterFrom = getGoDetailLabel();
		String categoryName = getCategoryName(enterFrom);
		boolean categoryTag = false;
		if (enterFrom != null) {
			categoryTag = enterFrom.startsWith("click_") && !enterFrom.equals("click_headline");
		}

		AppLogParamsBuilder sBuilder = new AppLogParamsBuilder();
		sBuilder
				.param("group_id", article.mGroupId)
				.param("item_id", article.mItemId)
				.param("ad_id", cellRef.adId)
				.param("aggr_type", article.mAggrType)
				.param("log_pb", cellRef.logPb);
		sBuilder
				.param("enter_from", categoryTag ? "click_category" : enterFrom)
				.param("category_name", categoryName);
		// The staging flag is added only when the fixed app-log setting is off and the staging A/B
		// flag is on.
		if (!AppData.inst().getAppSettings().isFixAppLog() && AppData.inst().getAbSettings().isApplogStaging()) {
			sBuilder.param("_staging_flag", 1);
		}
		if ("go_detail".equals(label)) {
			sBuilder.param("is_ad", cellRef.adId > 0 ? 1 : 0);
		}

		AppLogNewUtils.onEventV3(label, sBuilder.toJsonObj());
	}

	/**
	 * 转换为统计所需的categoryname
	 */
	private String getCategoryName(String enterFrom) {
		// Maps a go-detail label to a category: null stays null, "click_headline" becomes
		// "__all__", "click_x" becomes "x", and any other label becomes null.
		if (enterFrom == null) {
			return null;
		}
		String value = null;
		if (enterFrom.equals("click_headline")) {
			value = "__all__";
		} else if (enterFrom.startsWith("click_")) {
			value = enterFrom.replaceFirst("click_", "");
		}
		return value;
	}


    /**
     * Returns true only after the article has been handed to a commodity SDK, and the caller then
     * skips the normal open-URL flow. The open URL must use one of the two SDK schemes, and the
     * host of the article URL picks which dependency manager receives it. Every other case,
     * including an exception, returns false.
     */
    private boolean canCallSDKSuccess(CellRef cellRef){
        if (cellRef == null || cellRef.article == null){
            return false;
        }

        Article article = cellRef.article;
        if (StringUtils.isEmpty(article.mOpenUrl)){
            return false;
        }

        if (!(article.mOpenUrl.startsWith("jdsdk://") || article.mOpenUrl.startsWith("taobaosdk://"))){
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            if (!StringUtils.isEmpty(cellRef.logExtra))
            { json.put("log_extra", cellRef.logExtra); }
        } catch (Exception e) {
        }

        try {
            String modelStr = Uri.parse(article.mArticleUrl).getHost();
            if (StringUtils.isEmpty(modelStr)){
                return false;
            }
            // The first host set needs the commodity setting on and the matching app package
            // installed. It passes a back_url built from the app id with the ad id and log extra,
            // so the other app can return to the feed.
            if (mAppData.getAllowCommodityBC() && (modelStr.contains(".taobao.com") || modelStr.contains(".tmall.com") || modelStr.equalsIgnoreCase("tb.cn"))){
                if (!ToolUtils.isInstalledApp(getActivity(), "com.taobao.taobao")) {
                    return false;
                }

                HashMap<String, String> map = new HashMap<>();
                UrlBuilder urlBuilder = new UrlBuilder("snssdk" + SpipeCore.getAppId() + "://sdkfeed/back_flow");
                urlBuilder.addParam("adId", cellRef.adId);
                urlBuilder.addParam("log_extra", cellRef.logExtra);
                map.put("back_url", urlBuilder.build());

                CommodityBCDependManager.inst().jumpByUrl(getActivity(), article.mArticleUrl, map);

                // 已跳转，统计失败也视为成功
                try {
                    MobAdClickCombiner.onAdEvent(getActivity(), "embeded_ad", "sdk_app", cellRef.adId, 0L, json, 2);
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
                return true;
            }else if (modelStr.contains(".jd.com") && mAppData.getAllowCommodityKepler()) {
                AdConstants.KeplerUrlBuilder urlBuilder = new AdConstants.KeplerUrlBuilder();
                urlBuilder.addParams("type", "4");
                urlBuilder.addParams("url", ("\"" + article.mArticleUrl +"\"" ));

                CommodityKeplerDependManager.inst().openWebViewPage(urlBuilder.build(), "feed");

                MobAdClickCombiner.onAdEvent(getActivity(), "embeded_ad", "sdk_h5", cellRef.adId, 0L, json, 2);
                return true;
            }
        }catch (Exception e){
            Logger.d(TAG, e.toString());
        }

        return false;
    }

	/**
	 * 落地页按钮广告
	 */
	public void openDetailPage(Context context, ActionAd actionAd) {
		// Only http URLs are opened. Download extras are attached only while the in-app download
		// manager is allowed, and the ad id is passed as a string.
		if(context == null || actionAd == null || !TTUtils.isHttpUrl(actionAd.mWebUrl)) {
			return;
		}
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.setData(Uri.parse(actionAd.mWebUrl));
		if (!StringUtils.isEmpty(actionAd.mWebTitle)) {
			intent.putExtra("title", actionAd.mWebTitle);
		}
		if(AppData.inst().getAllowInsideDownloadManager()){
			intent.putExtra("bundle_is_from_app_ad", true);
			intent.putExtra("bundle_app_ad_from", 1);
			intent.putExtra("bundle_download_url", actionAd.mDownloadUrl);
			intent.putExtra("bundle_download_app_name", actionAd.mAppName);
			intent.putExtra("bundle_download_app_extra", String.valueOf(actionAd.mId));
			intent.putExtra("bundle_download_app_log_extra", actionAd.mLogExtra);
		}
		intent.putExtra("use_swipe", true);
		context.startActivity(intent);
	}


	/**
	 * Does nothing without an activity or article. The JSON stays null when the cell has no log
	 * extra, so the click event is then sent without extra data.
	 */
	private void checkAdGroupClick(int position, boolean viewComments) {
		if(getActivity()==null)
			return;
		Object object = mAdapter.getRawItem(position);
		if (object instanceof CellRef) {
			CellRef ref = (CellRef)object;
			if(ref.article == null)
				return;
			if (ref.isArticle() && ref.article.mGroupId > 0 && ref.adId > 0) {
				JSONObject json = null;
				try {
					if (!StringUtils.isEmpty(ref.logExtra)) {
						json = new JSONObject();
						json.put("log_extra", ref.logExtra);
					}
				} catch (Exception e) {
				}
				MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", ref.adId, 0L, json, 2);
			}
		}
	}

	/**
	 * 下载类广告发送v3点击事件
	 */
	private boolean shouldSendV3ClickEvent(CellRef ref) {
		// Returns false unless the cell has an appAdv18 or an article button ad of type 1. The
		// event model is created once and cached on the cell, so later clicks reuse it.
		if (ref.appAdv18 == null &&
				(ref.article == null || ref.article.mBaseBtnAd == null || !ref.article.mBaseBtnAd.isTypeOf(1))) {
			return false;
		} else {
			if (ref.clickEventModel == null) {
				ref.clickEventModel = new BaseAdEventModel(ref.adId, ref.logExtra, ref.adClickTrackUrl);
			}
			AdEventDispatcher.sendV3ClickAdEvent(ref.clickEventModel, "embeded_ad", 0L);
			return true;
		}
	}

	/**
	 * The helper is created once, with the category, concern id and refer type current at that
	 * moment; later calls only swap in mCurrentCellRef.
	 */
	void ensureUgcEventHelper() {
		if (mUgcEventHelper == null) {
			mUgcEventHelper = new UgcEventHelper(getActivity(), mCurrentCellRef, getCategoryName(), getConcernId(), mReferType);
		}
		mUgcEventHelper.setCurrentCellRef(mCurrentCellRef);
	}

	@Override
	public void handleMoreActionClick(int position, View view, Object... params) {
		// Does nothing for cells without actions. The right margin tells the dialog where to point
		// its arrow. Example: screen width 1080 and an icon 60 wide at x=980 give 1080-60-980 =
		// 40. Any pending banner auto-hide is cancelled while the dialog is open.
		if (null == mAdapter || null == mFeedActionDialogManager) return;
		Object object = mAdapter.getListItem(position);
		final CellRef cellRef = object instanceof CellRef ? (CellRef)object : null;
		if(cellRef == null)
		    return;

		List<FeedActionItem> mActionList = cellRef.mActionList;
		if(mActionList == null || mActionList.size() == 0) {
			return;
		}
		mPendingItem = cellRef;
		mCurrentCellRef = cellRef;
		mClickedPopIcon = view;

		int[] popIconLocationArr = new int[2];
		view.getLocationOnScreen(popIconLocationArr);
		int screenWidth = UIUtils.getScreenWidth(getActivity());
		int rightMargin = screenWidth - view.getWidth() - popIconLocationArr[0];
		mFeedActionDialogManager.setActionArrowRightMargin(rightMargin);
		mFeedActionDialogManager.showDialog(getActivity(),mPendingItem,mMoreActionCallback,mWindowFocusChangeListener);
		mHandler.removeCallbacks(mHideNotifyTask);
		ensureUgcEventHelper();
		mUgcEventHelper.sendNewListEvent("click_more");
	}

	@Override
	public void handlePopIconClick(int position, View view, int type) {
	    // Cells with an external feed ad are removed at once without a dialog. Ad types need a
	    // positive ad id, type 0 needs an article with a positive group id, and type 44 is removed
	    // at once; other types go on unchecked. Cells with filter words open the reason dialog,
	    // and all others open the simple popup.
	    if (null == mAdapter || null == dislikeDialogManager){
	        return;
        }

		Object object = mAdapter.getListItem(position);
		CellRef cellRef = object instanceof CellRef ? (CellRef) object : null;
		if (cellRef == null) {
			return;
		}
		mPendingItem = cellRef;
		mPendingIndex = position;
		Logger.d(TAG, "position:" + position);

		/***
		 * 如果是其他模型广告
		 */
		if(cellRef.mTTFeedAd != null) {
			//删除该item
			getData().remove(mPendingItem);
			refreshList();
			return;
		}

		switch (type){
            case 1:
            case 9:
            case 10:
            case 16:
            case 30:
                if (cellRef == null || cellRef.adId <= 0) {
                    return;
                }
                break;

            case 0:
                SpipeItem article = (SpipeItem) cellRef.article;

                if (article == null || article.mGroupId <= 0) {
                    return;
                }
                break;

            case 44:
                //删除该item
                getData().remove(mPendingItem);
                refreshList();
                return;
        }

		mClickedPopIcon = view;
		boolean isFilterWordsEmpty = cellRef.filterWords == null
				|| cellRef.filterWords.size() == 0;
		if (!isFilterWordsEmpty && dislikeDialogManager != null) {
			Logger.d(TAG, "position: !isEmpty && dislikeDialogManager != null");
			dislikeDialogManager.showDislikeDialog(getActivity(), view,
					mPendingItem, mIsNightMode, mWindowFocusChangeListener, dislikeBtnClickListener,getCategoryName());
			mHandler.removeCallbacks(mHideNotifyTask);
		} else {
            Logger.d(TAG, "showDislikePopWindow");
            showDislikePopWindow(view);
		}
	}


    /**
     * Places the popup to the left of the anchor, vertically centered on its padded content, with
     * negative offsets clamped to 0. Example: anchor at (1000, 500), popup 300x120, paddings 10 on
     * left, top and bottom, height 60, margin 8 gives xOff = 1000-300+10-8 = 702 and yOff =
     * 500-60+10+20 = 470.
     */
    private void showDislikePopWindow(View anchor) {
        Activity context = getActivity();
        if (context == null  || anchor == null){
            return;
        }

        DislikePopupWindow popup = new DislikePopupWindow(context);
        popup.setOnClickListener(mDislikeListener);
        mDislikePopWindowRef = new WeakReference<>(popup);

        int[] locs = new int[2];
        anchor.getLocationOnScreen(locs);

        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.dislike_dialog_horizontal_distance_to_anchor);

        int xOff;
        xOff = locs[0] - popup.getWidth() + anchor.getPaddingLeft() - horizontalMargin;
        int anchorHeight = anchor.getHeight() - anchor.getPaddingTop() - anchor.getPaddingBottom();
        int yOff;
        yOff = locs[1] - popup.getHeight() / 2  + anchor.getPaddingTop() + anchorHeight / 2;

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff < 0 ? 0 : xOff, yOff < 0 ? 0 : yOff);
    }

	@Override
	public void handleCommentClick(int position, View view) {
		// Passes true through the varargs overload, so the item opens with comments shown if its
		// display type allows it.
		handleItemClick(position, view, true);
	}

	@Override
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击"收藏"列表项菜单
	 */
	public void onFavorClick(){
		// Assumes the pending cell carries an article. The favorite flag is toggled and the repin
		// count adjusted, with the count never going below 0. Action 4 is favor and 5 is unfavor.
		// A new favorite is sent with the login platforms when share-on-favor is on and a platform
		// exists; otherwise it is sent plainly and the share helper is asked to share.
		CellRef ref = mPendingItem;
		if (ref == null)
		{ return; }

		SpipeItem item = ((SpipeItem) ref.article);
		long adId = mPendingItem.adId;
		final boolean newFavorState = !item.mUserRepin;
		item.mUserRepin = newFavorState;

		if (item.mUserRepin)
			onCategoryEvent("favorite_menu", false);
		else
			onCategoryEvent("unfavorite_menu", false);

		boolean nightMode = mAppData.isNightModeToggled();
		int actionId = -1;
		if (item.mUserRepin) {
			item.mRepinCount++;
			showToast(ThemeR.getId(R.drawable.doneicon_popup_textpage, nightMode), R.string.toast_favor);
			actionId = 4;
		} else { // cancel favor
			item.mRepinCount--;
			if (item.mRepinCount < 0)
			{ item.mRepinCount = 0; }
			showToast(0, R.string.toast_unfavor);
			actionId = 5;
		}

		mAppData.setFavorChangeTime(System.currentTimeMillis());
		List<PlatformItem> availables = mSpipe.getLoginPlatforms();
		if (item.mUserRepin) {
			if (mAppData.getShareWhenFavor() && !availables.isEmpty()) {
				mActionHelper.sendItemAction(actionId, item, adId, availables);
			} else {
				mActionHelper.sendItemAction(actionId, item, adId);
				mShareHelper.shareWhenFavor(item, adId);
			}
		} else
			mActionHelper.sendItemAction(actionId, item, adId);

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public IVideoController tryGetVideoController() {
		return (getActivity() instanceof IVideoControllerContext) ?
		((IVideoControllerContext) getActivity()).tryGetVideoController()
		: null;
 	}

	/**
	 * Dismisses the feed video only when the controller is playing this exact article object.
	 */
	private void tryPauseFeedVideo(CellRef refer) {
		IVideoController videoController = tryGetVideoController();
		if (videoController != null && refer != null && refer.article != null) {
			if (videoController.getArticle() == refer.article) {
				videoController.dismiss(true);
			}
		}
	}

	/**
	 * Each call toggles the dislike state, so calling it again on the same item reverses it. Type
	 * 0 flips the article's flag. Ad types 1, 9, 10, 16 and 30 flip the cell flag and send ad
	 * dislike events and an AdActionThread request. Type 70 only flips the cell flag. For any
	 * other type, dislike stays false and the list is only redrawn.
	 */
	public void onDislikeClick(boolean isUserClick) {
		if (mPendingItem == null) {
			return;
		}
		Logger.d(TAG, "onDislikeClick");
		tryPauseFeedVideo(mPendingItem); //暂停视频播放

		onVideoDislike();
		int type = mPendingItem.cellType;
		if(mCurrentCellRef != null){
			mCurrentCellRef.hasFilterWords();
		}
		SpipeItem article = null;
		long adId = 0;
		boolean dislike = false;
		String tag = "dislike_menu";
		if (type == 0) {
			article = (SpipeItem) mPendingItem.article;
			if (article == null) {
				return;
			}
			article.mUserDislike = !article.mUserDislike;
			dislike = article.mUserDislike;
		} else if (type == 10 || type == 1
				|| type == 30 || type == 9
                || type == 16) {
			mPendingItem.dislike = !mPendingItem.dislike;
			dislike = mPendingItem.dislike;
			adId = mPendingItem.adId;
			onCategoryEvent(tag, false);
			new AdActionThread(mContext, adId, "dislike").start();

			JSONObject opt = new JSONObject();
			try {
				opt.put("log_extra", mPendingItem.logExtra);
			} catch (JSONException e) {

			}

			MobAdClickCombiner.onAdEvent(mContext, "dislike", "confirm_with_reason", adId, 0L, opt, 2);
			if (type == 10) {
				MobAdClickCombiner.onAdEvent(mContext , "feed_download_ad", "dislike", adId, 0L, opt, 2);
			} else if (type == 16) {
				if (mPendingItem.actionAd != null) {
					MobAdClickCombiner.onAdEvent(mContext , "feed_call", "dislike", adId, mPendingItem.actionAd.mActionType, opt, 2);
				}
			}
		} else if(type == 70){
			mPendingItem.dislike = !mPendingItem.dislike;
			dislike = mPendingItem.dislike;
		}

		// The dislike action is sent in both directions of the toggle, before the direction is
		// checked.
		sendDislikeAction();

		if (dislike) {
			sendDislikeEvent(mPendingItem, article);

			if (isUserClick) {
				showDislikeNotify(mPendingItem);
			}

			boolean handled = false;
			// Converts the adapter index to a child index among the visible rows. Example: index
			// 7, first visible 5 and one header give child 3. If the row is off screen, the cell
			// is removed right away instead of being animated.
			int first = 0, last = 0, index = mAdapter.getItemIndex(mPendingItem);
			first = mListView.getFirstVisiblePosition();
			last = mListView.getLastVisiblePosition();
			if (index >= 0 && index >= first && index <= last) {
				index = index - first + mListView.getHeaderViewsCount();
				if (index >= 0 && index < mListView.getChildCount()) {
					handled = true;
					View view = mListView.getChildAt(index);
					// Shrinks the row from its height down to 1 pixel. The cell leaves the data
					// only when mOnRemoveAnmatorFinishListener runs.
					ValueAnimator va = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(mAnimationTime);
					va.addListener(new ValueAnimatorHelper.RemoveViewAnimatorListenerAdapter(view, mOnRemoveAnmatorFinishListener));
					va.addUpdateListener(new ValueAnimatorHelper.RemoveViewAnimatorUpdateListener(view));
					va.start();
					mAdapter.onDismissAnimStart(view, va);
				}
			}

			if (!handled) {
				mRefreshFromDislike = containsHasMoreRefreshCell();
				getData().remove(mPendingItem);
				refreshList();
			}
		} else if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		// Persistent "other" types are removed from the local database whichever way the toggle
		// went. mPendingItem is then cleared, so later dialog callbacks see no target.
		if (dbHelper != null && CellRef.isOtherPersistentType(type)) {
			dbHelper.deleteCategoryOther(type, mPendingItem.key, mPendingItem.category);
		}
		mPendingItem = null;
	}

	/**
	 * True when any cell in the data has type -1.
	 */
	public boolean containsHasMoreRefreshCell() {
		if (null != getData() && getData().size() > 0) {
			for (CellRef o : getData()) {
				if (null != o && o.cellType == -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tags every visible row with item_reuse_tag. refreshList does this when it is called with
	 * refresh set to false.
	 */
	public void setItemViewReuseTag() {
		if (mListView == null) {
			return;
		}
		for (int index = 0, count = mListView.getChildCount(); index < count; index++) {
			mListView.getChildAt(index).setTag(R.id.item_reuse_tag, Boolean.TRUE);
		}
	}

	private void sendDislikeEvent(CellRef cellRef, ItemIdInfo article){
		// Applies only to article dislikes, because ad cells reach here with a null article. The
		// label is confirm_no_reason when no filter word is selected and confirm_with_reason
		// otherwise.
		if(cellRef == null || mPendingItem.filterWords == null || article == null){
			return;
		}


		JSONObject extra = new JSONObject();
		String label = "";
		try {
			extra.put("category_name", getCategoryName());
			extra.put("itemId",article.mItemId);
			extra.put("aggrType",article.mAggrType);
			JSONArray filterWordArray = new JSONArray();
			for (FilterWord filterWord : mPendingItem.filterWords) {
				if (filterWord.isSelected) {
					filterWordArray.put(filterWord.id);
				}
			}
			extra.put("filter_words", filterWordArray);
			if(filterWordArray.length() == 0){
				label = "confirm_no_reason";
			}else{
				label = "confirm_with_reason";
			}
			if(!StringUtils.isEmpty(cellRef.logExtra)){
				extra.put("log_extra", cellRef.logExtra);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobClickCombiner.onEvent(mContext, "dislike", label, article.mGroupId, 0L, extra);
		if (mCurrentCellRef != null) {
			mCurrentCellRef.hasFilterWords();
		}
	}

    public void showDislikeNotify(CellRef cellRef) {
        if (!isViewValid()) {
            return;
        }

        if (cellRef == null){
            return;
        }
        // The cell is remembered for undo. The text depends on the login state, and the banner
        // stays for 5 seconds with a cancel button.
        mLastDislikedItem = cellRef;
        int hintResID = R.string.toast_dislike_success_anonymous;
        if (mSpipe != null && mSpipe.isLogin()) {
            hintResID = R.string.toast_dislike_success;
        }
        doShowNotify(NOTIFY_ACTION_DISLIKE, null, hintResID, true, 5000L, true, R.string.label_cancel_dislike);
    }

    public void onClickNotifyText(int action){
    	if(!isViewValid()){
    		return;
    	}
    	FragmentActivity activity = getActivity();
    	// Acts only on the ads tip. It tries to launch the app with the item's open URL and
    	// package, falls back to item.show, logs the click, and then forgets the item even when no
    	// activity was available.
    	if(action == NOTIFY_ACTION_ADS_TIP){
    		if(activity != null && mAdsAppItem != null){
    			boolean result = AppUtil.startAdsAppActivity(activity, mAdsAppItem.openUrl, mAdsAppItem.packName);
    			if(!result){
    				mAdsAppItem.show(activity);
    			}
    			MobClickCombiner.onEvent(activity, "notify", "tips_click", mAdsAppItem.mId, 0L);
    		}
			mAdsAppItem = null;
    	}
    }

    public void onClickNotifyCancel(int action){
    	if(!isViewValid()){
    		return;
    	}
    	// Only a dislike banner has an undo action.
    	if(action == NOTIFY_ACTION_DISLIKE){
	    	handleCancelDislike();
    	}
    }

    private void handleCancelDislike(){
    	// The item is taken and cleared first, so one cancel restores it at most once. Nothing is
    	// restored unless the flag is still set.
    	CellRef item = mLastDislikedItem;
		mLastDislikedItem = null;
		if(item == null || getData() == null || mAdapter == null)
			return;

		int i = 0;
		if(item.cellType == 0){
			Article article = item.article;
			if(article == null || !article.mUserDislike)
				return;
			// The insertion index is the number of leading cells whose behotTime is not lower than
			// the item's. Restoring stops if the item, or an article with the same group id, is
			// already in that prefix. Example: times [30, 20, 10] and an item at 20 with a
			// different group give index 2.
			for(CellRef cellRef : getData()){
				if(cellRef.behotTime < item.behotTime){
					break;
				}else{
					if(cellRef == item || (cellRef.article != null && article != null && cellRef.article.mGroupId == item.article.mGroupId)){
						return;
					}
				}
				++i;
			}
			if(i > getData().size()){
				return;
			}
			article.mUserDislike = false;
			//cancel dislike remove dislike tag
			mActionHelper.sendItemAction(10, article, item.adId);
		}else{
			// Non-article cells use the same behotTime walk but only check whether this exact cell
			// is already present, and then clear the cell's dislike flag.
			for(CellRef cellRef : getData()){
				if(cellRef.behotTime < item.behotTime){
					break;
				}else if(cellRef == item){
					return;
				}
				++i;
			}
			if(i > getData().size()){
				return;
			}
			item.dislike = false;
		}

		if(item.cellType == 10){
			AppAdv18 appAdv18 = item.appAdv18;
			MobAdClickCombiner.onAdEvent(mContext, "feed_download_ad", "undislike", appAdv18.mId, appAdv18.mLogExtra, 2);
		}else if(item.cellType == 16){
			if(item.actionAd != null){
				MobAdClickCombiner.onAdEvent(mContext, "feed_call", "undislike", item.actionAd.mId, item.actionAd.mActionType, item.actionAd.mLogExtra, 2);
			}
		}

		// Re-inserted at the computed index, and refreshList hands the list to the adapter.
		getData().add(i, item);
		refreshList();
    }

    @Override
    public void onPanelDislike(long itemId, boolean showToast){
		if(!isViewValid()){
			return;
		}
		if(itemId <= 0){
			return;
		}
		if(null != getData() && getData().size() > 0){
			boolean find = false;
			mPendingItem = null;
			for(CellRef cellRef : getData()){
				if(cellRef != null && cellRef.isPanel() && (!cellRef.dislike)){
					Panel panel = cellRef.panel;
					if(panel != null && !panel.isDelete && panel.id == itemId){
						panel.isDelete = true;
						cellRef.dislike = true;
						mPendingItem = cellRef;
						find = true;
						break;
					}
				}
			}
			if(mAdapter != null && find){
				onDislikeClick(showToast);
			}
		}
	}

    @Override
    public void onPanelRefresh(long itemId){
		if(!isViewValid()){
			return;
		}
		if(itemId <= 0){
			return;
		}
		if(null != getData() && getData().size() > 0){
			boolean find = false;
			for(CellRef cellRef : getData()){
				if(cellRef != null && cellRef.isPanel() && (!cellRef.dislike)){
					Panel panel = cellRef.panel;
					if(panel != null && !panel.isDelete && panel.id == itemId){
						find = true;
						panel.lastTimestamp = 0;
					}
				}
			}
			if(mAdapter != null && find && isActive()){
				refreshList(mListData.mIndex, true);
			}
		}
	}

    /**
     * -1 means there is no anchor cell, so the returned index stays -1.
     */
    public final int refreshList(){
    	return refreshList(-1, true);
	}

	public final int refreshList(int first) {
		return refreshList(first, true);
	}

	/**
	 * 刷新列表, 移除已删除、已dislike及过期的条目.
	 */
	public final int refreshList(int first, boolean refresh) {
		Logger.d("feed_show", "ArticleListFragment#refreshList:" + first+ " " + refresh);
		if (getData() == null)
			return first;

		if(!refresh){
			setItemViewReuseTag();
		}
		boolean hasRemoved = false;
		CellRef refer = null;
		if (first >= 0 && first < getData().size()) {
			refer = getData().get(first);
		}
		boolean remove = getRemoveDislikedItem();
		Iterator<CellRef> iterator = getData().iterator();
		while (iterator.hasNext()) {
			CellRef cell = iterator.next();
			if (null == cell) {
				continue;
			}
			boolean removed = false;
			if (cell.cellType == 0) {
				if (cell.isArticle() && cell.article != null && (cell.article.mDeleted || (remove && cell.article.mUserDislike))) {
					iterator.remove();
					removed = true;
				}
			} else if (cell.cellType == 10){
				if(cell.dislike){
					iterator.remove();
					removed = true;
				}else{
					AppAdv18 appAdv18 = cell.appAdv18;
					if (appAdv18 != null && appAdv18.checkHide(mContext)) {
						iterator.remove();
						removed = true;
					}
				}
			} else if (cell.cellType == 1 || cell.cellType == 9
					|| cell.cellType == 16 || cell.cellType == 30) {
				if(cell.dislike){
					iterator.remove();
					removed = true;
				}
			}else if (cell.cellType == 70) {
                if (cell.dislike) {
                    iterator.remove();
                    removed = true;
                }
            }
			// Expiry is evaluated for every cell that is not null. Expired cells that were not
			// already removed are also dropped from AppData's ad store.
			cell.ensureAdExpire();
			if(!removed && cell.ad_has_expire){
				iterator.remove();
				mAppData.removeAd(cell);
				removed=true;
			}

			if (!hasRemoved && removed) {
				hasRemoved = true;
			}
		}
		if (hasRemoved) {
			if (refer != null) {
				int index = getData().indexOf(refer);
				if (index >= 0) {
					first = index;
				}
			}
		} else {
			if (refresh) {
				hasRemoved = true;
			}
		}
		if (mAdapter != null) {
			futureResolveData(getData());
			if (hasRemoved) {
				mAdapter.refresh(getData());
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}

		refreshListHook();

		mRefreshFromDislike = false;
		if(mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE && getData().size() > 0){
			Logger.d("feed_show", "mEmptyView.setVisibility(View.GONE):getData:" + getData().size());
			mEmptyView.setVisibility(View.GONE);
		}
		// An empty list shows the no-network view only while offline; in every other case that
		// view is hidden.
		if(getData().isEmpty() && !NetworkUtils.isNetworkAvailable(getActivity())){
			showNoNetView();
		}else{
			hideNoNetView();
		}
		return first;
	}

	/**
	 * Called with the filtered list just before the adapter receives it.
	 */
	public void futureResolveData(List<CellRef> list) {
		// subclass can override this
	}

	public abstract void refreshListHook();

	/**
	 * Arguments go to PopupToast in the same order; callers here pass an icon resource or 0 first
	 * and the text resource second. The toast is created lazily and shows nothing until the list
	 * view exists.
	 */
	public void showToast(int resId, int imgId) {
		if (mPopupToast == null) {
			FragmentActivity context = getActivity();
			if (context == null){
				return;
			}
			mPopupToast = new PopupToast(context);
		}
		if (mListView != null) {
			mPopupToast.showToast(mListView, resId, imgId);
		}
	}
    public void doHideNotify(){
		doHideNotify(NOTIFY_ACTION_NONE);
    }

    /**
     * The action argument is not read; any visible banner is hidden and its pending auto-hide is
     * cancelled.
     */
    public void doHideNotify(int action){
		if (isViewValid() && mNotifyView != null) {
		    mHandler.removeCallbacks(mHideNotifyTask);
			mNotifyViewHelper.hideNotifyWithAnim(mNotifyView);
		}
    }

    public void showNotify(int onlyTextId) {
    	showNotify(onlyTextId, true);
    }

    public void showNotify(int onlyTextId,boolean autoHide) {
    	doShowNotify(NOTIFY_ACTION_NONE, null, onlyTextId, autoHide, 2000L, false, 0);
    }

    public void showNotify(String onlyText) {
    	showNotify(onlyText, true);
    }

    public void showNotify(String onlyText,boolean autoHide) {
    	doShowNotify(NOTIFY_ACTION_NONE, onlyText, 0, autoHide, 2000L, false, 0);
    }

    /**
     * A MainContext host can veto banners. Nothing is shown without text or a positive resource
     * id. Text takes priority over the id. The cancel area appears only when asked, and any
     * earlier auto-hide is replaced by a new one after mAutoHideDuration milliseconds.
     */
    public void doShowNotify(int action,String onlyText,int onlyTextId,boolean autoHide,long mAutoHideDuration, boolean showCancel, int showCancelTextId){
		if(mContext instanceof MainContext ){
			if(((MainContext)mContext).canShowNotify() == false){
				return;
			}
		}
		if (isViewValid() && mNotifyView != null) {
			if (onlyText != null || onlyTextId > 0) {
	    		mNotifyView.setTag(action);
	    		mHandler.removeCallbacks(mHideNotifyTask);
	    		if (onlyText != null) {
	                mNotifyViewText.setText(onlyText);
	    		} else {
	                mNotifyViewText.setText(onlyTextId);
	    		}
	    		int visibility = showCancel ? View.VISIBLE : View.GONE;
	    		UIUtils.setViewVisibility(mNotifyViewCancelLayout,visibility);

	    		mNotifyViewHelper.showNotifyWithAnim(mNotifyView,mNotifyViewText,true);

	    		if (autoHide){
	    			mHandler.postDelayed(mHideNotifyTask, mAutoHideDuration);
	    		}
	    	}
		}
    }

    public void showNotify(AdsAppItem item,boolean useDefault) {
    	showNotify(item, useDefault, -1);
    }

    /**
     * Hides the current banner and remembers the item. The default text is used when useDefault is
     * set or the count is 0 or below. Otherwise %s in rebackInfo is replaced by the count, falling
     * back to displayInfo. Example: "%s new" with 8 gives "8 new", shown for displayDuration
     * seconds. Empty text shows nothing.
     */
    public void showNotify(AdsAppItem item,boolean useDefault,int updateCount) {
		if(!isViewValid()){
			return;
		}
		mAdsAppItem = item;
		if(mNotifyView != null){
			mNotifyView.setVisibility(View.GONE);
			mHandler.removeCallbacks(mHideNotifyTask);
		}

		if(StringUtils.isEmpty(mDefaultAds)){
			mDefaultAds = getString(R.string.ss_have_a_rest);
		}
		if(useDefault || updateCount <= 0){
			doShowNotify(NOTIFY_ACTION_NONE, mDefaultAds, 0, true, 4000L, false, 0);
		}else{
			Activity activity = getActivity();
			if(activity != null && item != null){
				String tips = "";
				if (!StringUtils.isEmpty(item.rebackInfo)) {
					tips = item.rebackInfo.replace("%s", String.valueOf(updateCount));
				} else if(!StringUtils.isEmpty(item.displayInfo)){
					tips = item.displayInfo;
				}
				if(!StringUtils.isEmpty(tips)){
					doShowNotify(NOTIFY_ACTION_ADS_TIP , tips, 0, true, item.displayDuration*1000L, false, 0);
		    		MobClickCombiner.onEvent(activity, "notify", "tips_show", item.mId, 0L);
		            AppUtil.sendAdsStats(item.trackUrl, getActivity());
				}
			}
		}
    }

    /**
     * Adds the header count to turn a data position into a list position, and scrolls only when
     * that target is off screen. Example: one header and position 10 give target 11, placed
     * mSectionHeight below the top.
     */
    public void setSelectionFromTop(int position){
		if(mAdapter == null)
			return;
		if(position >= 0 && position < getData().size()){
			int target = mListView.getHeaderViewsCount()+position;
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			if(target < first || (target > last && target < mListView.getCount())){
				mListView.setSelectionFromTop(target, mSectionHeight);
			}
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mLastScrollState = scrollState;
		// Any scroll hides a banner that has no visible cancel area. A dislike banner with its
		// undo button stays until it times out.
		if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mNotifyView != null && mNotifyViewCancelLayout != null && mNotifyView.getVisibility() == View.VISIBLE && mNotifyViewCancelLayout.getVisibility() != View.VISIBLE){
			mHideNotifyTask.run();
		}
	}


	@Override
	public void onViewScrollChanged(int l, int t, int oldl, int oldt) {
		if(mNotifyViewHelper == null){
			return;
		}
		// Passes pull-list scroll offsets to the notify helper so the banner can follow the list.
		mNotifyViewHelper.handleViewScorll(mPullRefreshList, l, t, oldl, oldt);
	}

	@Override
	public void handleMsg(Message msg) {
	}

	public long getConcernId() {
		return 0;
	}

	public void onLoadMoreClick() {
		queryData();
	}

	void deleteDismissedItem() {
		// Skipped once the view is gone.
		if (!isViewValid()) return;
		refreshList();
	}

	@Override
	public void onGroupUpdate(SpipeItem item) {
		if (item == null)
			return;
		if (!(item instanceof Article)) return;
		Article a = (Article) item;
		long groupId = a.mGroupId;
		if (groupId <= 0) {
			return;
		}
		boolean has = false;
		boolean deleted = false;
		if (getData() == null || getData().isEmpty()) return;
		for (int i = 0; i < getData().size(); i++) {
			CellRef ref = getData().get(i);
			if (ref == null || ref.cellType != 0) continue;
			Article article = ref.article;
			if (article == null) continue;
			if (article.mGroupId == groupId) {
				has = true;
				if (article != a) {
					article.updateItemFields(a);
				}
				break;
			}
			if(article.mDeleted)
				deleted = true;
		}
		if (!has && !deleted) return;
		if (!isActive()) return;
		refreshList(mListData.mIndex, deleted);
	}

	@Override
	public void onGroupDeleted(SpipeItem item) {
		if (item == null || item.mGroupId <= 0) {
			return;
		}
		if (getData() == null || getData().isEmpty()) {
			return;
		}
		boolean has = false;
		for (CellRef ref : getData()) {
			if (ref == null || ref.cellType != 0) continue;
			Article aa = ref.article;
			if (aa != null) {
				if (aa.mDeleted) continue;
				if (aa.mGroupId == item.mGroupId) {
					has = true;
					aa.mDeleted = true;
				}
			}
		}
		if (mAdapter != null && has && isActive()) {
			refreshList(mListData.mIndex, true);
		}
	}

	@Override
	public void onAdDeleted(long adId) {
		if (adId <= 0) return;
		if (getData() == null || getData().isEmpty()) return;
		boolean has = false;
		Iterator<CellRef> iterator = getData().iterator();
		while (iterator.hasNext()) {
			CellRef ref = iterator.next();
			if (ref == null || ref.getAdId() <= 0) continue;
			if (ref.getAdId() == adId) {
				has = true;
				iterator.remove();
				mAppData.removeAd(ref);
			 }
		}
		if (mAdapter != null && has && isActive()) {
			refreshList(mListData.mIndex, true);
		}
	}

	public void enableLoadMoreTimeStamp(boolean isEnable){
		// Records the current time when enabled, or 0 when disabled.
		mLastLoadMoreTimestamp = isEnable ? System.currentTimeMillis() : 0;
	}

	public boolean IsLastReadEnable(){
		// True only when the local flag, the AppData setting and the A/B flag are all on.
		return (mLastReadLocalEnable && mAppData.getLastReadRefreshEnable() &&	AppData.inst().getAbSettings().isFeedShowLastReadDocker());
	}

	/**
	 * Sends a batched dislike action for the pending cell if its type supports dislike. It
	 * includes the cell's action extra and the ids of selected filter words. Action type 3 also
	 * carries the ad id, a clicked flag taken from readTimeStamp and the log extra. A JSON error
	 * is logged, and the action is still sent with what was built so far.
	 */
	private void sendDislikeAction() {
		CellRef item = mPendingItem;
		if (item == null) {
			return;
		}
		if (!CellRef.isSupportDislikeType(item.cellType)) {
			return;
		}
		long id = item.getId();
		long itemId;
		int aggrType;
		if (item.isArticle()) {
			itemId = item.article.mItemId;
			aggrType = item.article.mAggrType;
		} else {
			itemId = 0L;
			aggrType = 0;
		}
		int actionType = item.getItemActionV3Type();
		long timestamp = System.currentTimeMillis();
		JSONObject extra = new JSONObject();
		try {
			extra.put("extra", item.actionExtra);
			JSONArray filterWordArray = new JSONArray();
			for (FilterWord filterWord : item.filterWords) {
				if (filterWord.isSelected) {
					filterWordArray.put(filterWord.id);
				}
			}
			extra.put("filter_words", filterWordArray);
			// 广告类型额外上报
			if (actionType == 3) {
				extra.put("ad_id", item.getAdId());
				extra.put("clicked", item.readTimeStamp > 0L);
				extra.put("log_extra", item.logExtra);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
		}
		ItemActionV3 action = new ItemActionV3("dislike", new ItemIdInfo(id, itemId, aggrType), actionType,
				timestamp, extra.toString());
		batchActionHelper.sendItemAction(action, item.getSpipeItem());
	}

	// +++++++++++++ Implements +++++++++++++
	public class ResultFooter extends ListFooter {
		public ResultFooter(View view) {
			super(view);
		}
		@Override
		public void loadMore() {
			Logger.d("feed_show", "ArticleListFragment#loadMore");
			onLoadMoreClick();
		}
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<CellRef> getData() {
		return mData;
	}

	public ArticleListData getListData() {
		return mListData;
	}

	/**
	 * item 点击埋点
	 */
	private void sendItemClickEvent(){
		// Logs all_feed_item_click with the simple class name of the hosting activity as
		// enter_from.
		if(getActivity()!=null){
			String name = getActivity().getClass().getSimpleName();
			try {
				JSONObject obj = new JSONObject();
				obj.put("enter_from", name);
				AppLogNewUtils.onEventV3("all_feed_item_click", obj);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	public void addListHeader() {
	}

	/**
	 * Called for cells that reach the end of the Bundle overload of handleItemClick; web-view
	 * articles and handled open URLs never get here.
	 */
	public abstract void doHandleItemClick(int position, CellRef ref, View view, boolean viewComments, boolean showWriteCommentDialog);
	public abstract int getViewLayout();
	public String getGoDetailLabel() {
		return null;
	}
	public String getSuffixLabel() {
		return null;
	}
	public abstract void onEvent(String label);		
	public abstract void onEvent(String label, ItemIdInfo ga);
	public abstract void queryData();
	@Override
	public String getCategoryName() {
		return null;
	}
	public abstract String getListCategory();
	public abstract int getListType();
	/**
	 * When this returns false, refreshList keeps disliked articles in the list; disliked ad cells
	 * are still removed.
	 */
	public boolean getRemoveDislikedItem() {
		return true;
	}
	public void onVideoDislike(){
		
	}
}
