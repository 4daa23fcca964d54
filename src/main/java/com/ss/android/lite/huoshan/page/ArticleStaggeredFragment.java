/*
 * Provides the shared base for a fragment that shows a presenter-backed feed in a pull-to-refresh
 * staggered grid, leaving the layout, queries and event logging to subclasses. initViews wires the
 * recycler, the notify placeholder header and the load-more footer, then doOnActivityCreated
 * clears the presenter's lists and builds the helpers. onCreate must have fetched those lists
 * first. A pop-icon tap records the tapped cell in mPendingItem and opens a dislike dialog or
 * popup; onDislikeClick then flips or sets that cell's dislike flag, reports it, removes it from
 * the adapter and result list, and clears the pending slot. One notify bar shows messages, a
 * delayed runnable on the main-looper handler hides it, and the action code stored in its tag
 * decides what a tap on its text does.
 */
package com.ss.android.lite.huoshan.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.recyclerview.MotionRecyclerView;
import com.handmark.pulltorefresh.library.recyclerview.PullToRefreshStaggeredGridRecyclerView;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.action.BatchActionHelper;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.wangmeng.WangMengTiktokAdHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.ShortVideoEventHelper;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.command.CommandHandler;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.NotifyViewHelper;
import com.ss.android.article.common.article.ArticleActionHelper;
import com.ss.android.article.common.article.DislikeDialog;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.article.common.article.DislikePopupWindow;
import com.ss.android.article.base.feature.feed.activity.FeedActionDialog;
import com.ss.android.article.base.feature.feed.activity.MoreActionsManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.tiktok.TiktokFeedPresenter;
import com.ss.android.lite.huoshan.vh.StaggerListViewHolderManager;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base whose subclasses supply the layout id, queryData, list type and event hooks. This
 * class answers the feed-item callbacks from the adapter (pop icon, comment, more action) and the
 * group-change callbacks from the command handler. It registers with that handler in
 * doOnActivityCreated and unregisters in onDestroyView.
 */
public abstract class ArticleStaggeredFragment extends SSMvpFragment<TiktokFeedPresenter>
        implements WeakHandler.IHandler, PullToRefreshAdapterViewBase.OnViewScrollListener, CommandHandler.GroupModifyClient, FeedListContext {
    private static final String TAG = "ArticleStaggeredFragment";
    protected static final String LOAD_MORE = "load_more";
    protected static final String PRE_LOAD_MORE = "pre_load_more";
    protected static final String PRE_LOAD_MORE_DRAW = "pre_load_more_draw";
    /**
     * Message codes for mHandler. In this class only MSG_REFRESH_LIST is sent, by refreshList when
     * it postpones itself, and handleMsg here ignores every message, so a subclass must override
     * handleMsg to act on any of them.
     */
    protected static final int MSG_REFRESH_LIST = 1;
    protected static final int MSG_INITIAL = 2;
    protected static final int MSG_SCROLL = 3;
    protected static final int MSG_LOADMORE = 4;
    protected static final int MSG_LOADMORE_NO_DATA = 5;
    protected static final int MSG_LOADMORE_DELAY = 6;
    protected static final int MSG_SCROLL_DRAW = 7;
    /**
     * Action codes stored as the notify view's tag: 1 makes a tap on the text open the pending app
     * ad in onClickNotifyText, 2 marks the dislike confirmation, and 0 is a plain message.
     */
    protected static final int NOTIFY_ACTION_ADS_TIP = 1;
    protected static final int NOTIFY_ACTION_DISLIKE = 2;
    public static final int MSG_SHOW_DISLIKE_TIP = 101;
    protected MotionRecyclerView mRecyclerView;
    protected PullToRefreshStaggeredGridRecyclerView mPullRefreshRecycler;
    protected StaggerListAdapter mAdapter;
    protected boolean isVisibleToUser;
    protected BatchActionHelper batchActionHelper;
    protected OnAccountRefreshListener accountRefreshListener;
    protected FrameLayout mContentView;
    private LoadingFlashView mEmptyView;
    protected NoDataView mNoDataView;
    protected NoDataView mNoNetView;
    protected View mRootView;
    protected View mPullContainer;
    protected ResultFooter mFooter;
    protected TextView mLoadMore;
    protected TextView mFootLoading;
    /**
     * Fetched from the presenter in onCreate. doOnActivityCreated clears it, onDislikeClick
     * removes disliked cells from it, and refreshList with resetData hands it to the adapter.
     */
    protected List<CellRef> mLastResultData;
    protected ArticleListData mListData;
    protected boolean mRefreshFromDislike;
    protected Context mContext;
    protected boolean mLastReadLocalEnable;
    protected boolean mIsOnHotsoonTab;
    protected AppData mAppData;
    protected MoreActionsManager mFeedActionDialogManager;
    protected DislikeDialogManager dislikeDialogManager;
    protected ArticleActionHelper mActionHelper;
    protected ShareHelper mShareHelper;
    protected SpipeData mSpipe;
    protected PopupToast mPopupToast;
    protected View mNotifyView;
    protected View mNotifyViewCancelLayout;
    protected View mNotifyViewBg;
    protected TextView mNotifyViewText;
    protected View mNotifyViewCancel;
    protected View mNotifyDivider;
    protected ViewStub mNotifyViewStub;
    protected NotifyViewHelper mNotifyViewHelper;
    protected NetworkStatusMonitor mNetworkMonitor;
    /**
     * Set to the current time by enableLoadMoreTimeStamp(true) and to 0 by
     * enableLoadMoreTimeStamp(false); this class only writes it.
     */
    protected long mLastLoadMoreTimestamp = 0;
    /**
     * Runs on the main looper and passes messages to handleMsg. onResume rebuilds it if it is
     * null, and onDestroyView drops all its pending messages and callbacks, including
     * mHideNotifyTask and postponed refreshes.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    protected boolean mIsLoading = false;
    protected boolean mIsPullingToRefresh = false;
    protected String mDefaultAds;
    protected int mSectionHeight = 0;
    protected boolean mIsNightMode = false;
    protected int mReferType = 1;
    protected int mLastScrollState = 0;
    /**
     * -1 means no item; onResume resets it to -1 each time the page comes back.
     */
    protected int mLastClickItemIndex = -1;
    /**
     * Anchor of the latest pop-icon tap. It is kept until a dialog first gains focus, so that
     * dialog can be positioned against it, and then cleared.
     */
    private View mClickedPopIcon = null;
    protected WindowManager mWindowManager;
    protected WeakReference<PopupWindow> mDislikePopRef;
    /**
     * Ad item behind the current ad tip. onClickNotifyText opens it and then clears it, and
     * showNotify(AdsAppItem, ...) replaces it on every call, even with null.
     */
    protected AdsAppItem mAdsAppItem;
    /**
     * Cell that the dislike flow acts on. handlePopIconClick sets it and onDislikeClick clears it
     * at the end, so a second dislike without a new tap returns early.
     */
    protected CellRef mPendingItem = null;
    /**
     * Remembers the cell from the latest dislike confirmation shown by showDislikeNotify.
     */
    protected CellRef mLastDislikedItem = null;
    protected CellRef mCurrentCellRef;
    protected int mPendingIndex = 0;
    protected boolean mResumeFromDetail = false;


    private CommandHandler mCmdHandler;

    /**
     * Reads the action code that doShowNotify stored as the notify view's tag. It returns 0 when
     * the view is missing or its tag isn't an Integer, for example before any notify was shown.
     */
    public int getNotifyAction() {
        Object tag;
        if (mNotifyView != null && (tag = mNotifyView.getTag()) instanceof Integer) {
            return (Integer) tag;
        } else {
            return 0;
        }
    }

    public abstract int getViewLayout();

    /**
     * Called by the footer's loadMore, so a load-more tap simply re-runs the subclass query.
     */
    public void onLoadMoreClick() {
        queryData();
    }

    public abstract void queryData();


    /**
     * Fetches the presenter's result list and list data before any view exists.
     * doOnActivityCreated later clears and resets them, so it depends on this having run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppData = AppData.inst();
        mLastResultData = getPresenter().getData();
        mListData = getPresenter().getListData();
    }

    /**
     * The layout must contain the notify view and these children, because the children are looked
     * up inside it. Both click handlers hide the bar and pass along whatever action code it
     * carries.
     */
    private void initNotifyView(View root) {
        mNotifyView = root.findViewById(R.id.notify_view);
        mNotifyViewBg = mNotifyView.findViewById(R.id.notify_expand_bg);
        mNotifyViewText = mNotifyView.findViewById(R.id.notify_view_text);
        mNotifyViewCancelLayout = mNotifyView.findViewById(R.id.notify_view_cancel_layout);
        mNotifyDivider = mNotifyView.findViewById(R.id.notify_view_divider);
        mNotifyViewCancel = mNotifyView.findViewById(R.id.notify_view_cancel);
        mNotifyViewCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mNotifyView) {
                    return;
                }
                int action = getNotifyAction();
                doHideNotify(action);
            }
        });
        mNotifyViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mNotifyView) {
                    return;
                }
                // 点击文字区域时，也相当于点击了取消区域
                final int action = getNotifyAction();
                doHideNotify(action);
                // After the bar hides, its action code decides the follow-up, so a tap on an ad
                // tip opens the ad.
                onClickNotifyText(action);
            }
        });
    }

    /**
     * mContentView and mRootView must be set before this runs: the empty view and the recycler are
     * looked up in mContentView, and the notify helper is built from mRootView's context. Neither
     * field is assigned in this class, so a subclass has to set them.
     */
    public void doOnViewCreated(View rootView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        initNotifyView(rootView);
        mEmptyView = mContentView.findViewById(R.id.empty_load_view);
        mPullRefreshRecycler = mContentView.findViewById(R.id.pull_refresh_recycler_view);
        mPullRefreshRecycler.setScrollingWhileRefreshingEnabled(true);
        mRecyclerView = mPullRefreshRecycler.getRefreshableView();
        mNotifyViewHelper = new NotifyViewHelper(mRootView.getContext());
        mRecyclerView.addHeaderView(mNotifyViewHelper.generateNotifyPlaceHolderView());
        // Measured in a posted runnable because the height is known only after layout. The value
        // is shared through a static field of the view-holder manager.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                StaggerListViewHolderManager.sRecyclerViewHeight = mRecyclerView.getHeight();
            }
        });
        mPullRefreshRecycler.setOnViewScrollListener(this);

        // Inflated against the recycler to get its layout params but not attached (false), then
        // added as a footer. ResultFooter wraps its content so that a load-more tap calls
        // onLoadMoreClick, and it starts hidden.
        View footer = inflater.inflate(R.layout.list_footer, mRecyclerView, false);
        mFootLoading = footer.findViewById(R.id.ss_text);
        mLoadMore = footer.findViewById(R.id.ss_more);
        final View root = footer.findViewById(R.id.ss_footer_content);
        mFooter = new ResultFooter(root);
        mRecyclerView.addFooterView(footer);
        mFooter.hide();
    }

    @Override
    public int getContentViewLayoutId() {
        return getViewLayout();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Views are looked up first; doOnActivityCreated then sets mContext, clears old results,
        // builds the helpers and registers with the command handler.
        doOnViewCreated(rootView);
        doOnActivityCreated();
    }

    @Override
    public TiktokFeedPresenter createPresenter(Context context) {
        return new TiktokFeedPresenter(context);
    }

    /**
     * Resizes the notify placeholder header and hides both it and the notify bar, so a message
     * still on screen is gone when the page comes back.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mNoNetView != null) {
            mNoNetView.onActivityStop();
        }

        if (mNotifyViewHelper != null) {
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

    /**
     * Unlike showLoadingAnim, this also hides the loading view, so it stays hidden until something
     * makes it visible again.
     */
    public void hideLoadingAnim() {
        if (mEmptyView != null) {
            mEmptyView.stopAnim();
        }
        UIUtils.setViewVisibility(mEmptyView, View.GONE);
    }

    /**
     * Resets the loading, pull and night flags, clears leftover results in the presenter's lists,
     * and creates the helpers that the dislike, share and notify paths use. It also registers this
     * fragment as a group-modify client; onDestroyView undoes that.
     */
    public void doOnActivityCreated() {
        mIsLoading = false;
        mIsPullingToRefresh = false;
        mIsNightMode = false;

        mContext = getActivity();
        mSectionHeight = mContext.getResources().getDimensionPixelSize(R.dimen.section_height);
        mLastResultData.clear();
        mListData.reset();

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mActionHelper = new ArticleActionHelper(mContext, null, null);
        mShareHelper = new ShareHelper(mContext, this, mAppData, false);
        mNetworkMonitor = new NetworkStatusMonitor(getActivity());
        mSpipe = SpipeData.instance();
        batchActionHelper = new BatchActionHelper(mContext);
        mFeedActionDialogManager = MoreActionsManager.instance();
        dislikeDialogManager = DislikeDialogManager.getInstance();
        mCmdHandler = CommandHandler.getInstance(mContext);
        mCmdHandler.registerGroupModifyClient(this);
    }

    /**
     * Clears the last clicked index and resumes network monitoring before the super call. mHandler
     * is rebuilt if it is null; every use of it in this class checks for null, so a null handler
     * only drops work.
     */
    @Override
    public void onResume() {
        mLastClickItemIndex = -1;
        if (mNetworkMonitor != null) {
            mNetworkMonitor.onResume();
        }
        if (null == mHandler) {
            mHandler = new WeakHandler(Looper.getMainLooper(), this);
        }
        super.onResume();
    }

    public void hideNoNetView() {
        UIUtils.setViewVisibility(mNoNetView, View.GONE);
    }

    /**
     * Created on first use and reused afterwards. A loading view that is still animating is
     * stopped first so the two don't overlap. The image is pushed 110 dp from the top and the view
     * is brought in front of the list.
     */
    public void showNoNetView() {
        if (mNoNetView == null) {
            mNoNetView = NoDataViewFactory.createView(getActivity(), getView(), NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_network_tip)),
                    null);
        }
        if (UIUtils.isViewVisible(mEmptyView)) {
            hideLoadingAnim();
        }
        mNoNetView.onDayNightModeChanged();
        View topMarginLayout = mRootView.findViewById(R.id.iv_no_data_img);
        UIUtils.setTopMargin(topMarginLayout, UIUtils.dip2Px(getContext(), 110));
        UIUtils.setViewVisibility(mNoNetView, View.VISIBLE);
        mNoNetView.bringToFront();
    }

    public void hideNoDataView() {
        UIUtils.setViewVisibility(mNoDataView, View.GONE);
    }

    /**
     * Same pattern as showNoNetView, but with the not-found image and text and parented to
     * mRootView. It skips the day/night refresh that the no-network view gets.
     */
    public void showNoDataView() {
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createView(getActivity(),
                    mRootView,
                    NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_FOUND),
                    NoDataViewFactory.TextOption.build(getString(R.string.not_found_tip)
                    ), null);
        }
        if (UIUtils.isViewVisible(mEmptyView)) {
            hideLoadingAnim();
        }
        View topMarginLayout = mRootView.findViewById(R.id.iv_no_data_img);
        UIUtils.setTopMargin(topMarginLayout, UIUtils.dip2Px(getContext(), 110));
        UIUtils.setViewVisibility(mNoDataView, View.VISIBLE);
        mNoDataView.bringToFront();
    }

    /**
     * Tears down what the view created: the popup toast, the network monitor, the command-handler
     * registration, all pending handler work (including the auto-hide task and postponed
     * refreshes) and the notify helper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mNotifyViewHelper != null) {
            mNotifyViewHelper.onDestroy();
        }
    }

    /**
     * The share helper gets the first chance at the result, and the default handling runs only if
     * it doesn't claim the request code. Results that arrive without a valid view are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isViewValid()) {
            return;
        }
        if (!mShareHelper.onActivityResult(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int contextType() {
        return 0;
    }

    @Override
    public void handleMoreActionClick(int position, View anchor, Object... extras) {
        if (mRecyclerView == null) {
            return;
        }

    }

    /**
     * Entry point from list items. It resolves the adapter's raw item at position and stores it as
     * the pending cell. For click type 0 it also requires an article with a positive group id
     * before opening the dislike UI, yet mPendingItem stays set when that check returns. A
     * non-CellRef item, a missing adapter or a missing dialog manager ends the call silently.
     */
    @Override
    public void handlePopIconClick(final int position, final View anchor, int clickType) {
        if (mAdapter == null || dislikeDialogManager == null) {
            return;
        }

        Object itemObject = mAdapter.getRawItem(position);
        CellRef cellRef = null;
        if (itemObject instanceof CellRef) {
            cellRef = (CellRef) itemObject;
        }
        if (cellRef == null) {
            return;
        }
        mPendingItem = cellRef;
        mPendingIndex = position;

        if (clickType == 0) {
            SpipeItem spipeItem = cellRef.article;
            if (spipeItem == null || spipeItem.mGroupId <= 0) {
                return;
            }
        }

        handlePopIconClick(anchor, cellRef, position, false);
    }

    /**
     * With dislikeDirectly, the pending cell is disliked at once without the confirmation notify
     * (sendAction is false). Otherwise the dialog manager shows its dialog and the notify
     * auto-hide is cancelled, so a bar stays up while the dialog is open. The popup fallback runs
     * only when the manager is null.
     */
    public void handlePopIconClick(View anchor, CellRef cellRef, int position, boolean dislikeDirectly) {
        mPendingIndex = position;
        mPendingItem = cellRef;
        mClickedPopIcon = anchor;

        if (dislikeDirectly) {
            onDislikeClick(false);
        } else {
            if (dislikeDialogManager != null) {
                dislikeDialogManager.showDislikeDialog(getActivity(), anchor, cellRef, mIsNightMode,
                        mWindowFocusChangeListener, dislikeBtnClickListener, getCategoryName(), true);
                if (mHandler != null) {
                    mHandler.removeCallbacks(mHideNotifyTask);
                }
            } else {
                showDislikePopWindow(anchor);
            }
        }
    }

    /**
     * Posted by doShowNotify to hide the bar after its delay. Every show and hide path removes it
     * before scheduling anything, so at most one is pending.
     */
    protected Runnable mHideNotifyTask = new Runnable() {
        @Override
        public void run() {
            int param = getNotifyAction();
            doHideNotify(param);
        }
    };

    /**
     * Click handler for the fallback popup. For cell type 49 it logs a short-video dislike event
     * when the entity carries raw data, then dislikes with sendAction true so the confirmation
     * notify appears.
     */
    protected View.OnClickListener mDislikeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mPendingItem == null) {
                return;
            }
            // 短视频列表页dislike按钮点击
            if (mPendingItem.cellType == 49) {
                UGCVideoEntity entity = mPendingItem.ugcVideoEntity;
                if (entity != null && entity.raw_data != null) {
                    ShortVideoEventHelper.mocTabDislikeEvent("rt_dislike", mPendingItem, entity, "main_tab");
                }
            }
            onDislikeClick(true);
        }
    };

    /**
     * When a dislike or feed-action dialog gains focus, it is repositioned against the tapped
     * icon. mClickedPopIcon is then cleared so later focus changes leave the dialog where it is.
     */
    IDislikeDialog.WindowFocusChangeListener mWindowFocusChangeListener = new IDislikeDialog.WindowFocusChangeListener() {

        @Override
        public void onFocusChange(Object dislikeDialog) {
            if (dislikeDialogManager != null && dislikeDialog instanceof DislikeDialog) {
                dislikeDialogManager.adjustDialogPosition(getActivity(),
                        (DislikeDialog) dislikeDialog, mClickedPopIcon);
                mClickedPopIcon = null;
            }
            if (mFeedActionDialogManager != null && dislikeDialog instanceof FeedActionDialog) {
                mFeedActionDialogManager.adjustDialogPosition(getActivity(),
                        (FeedActionDialog) dislikeDialog, mClickedPopIcon);
                mClickedPopIcon = null;
            }
        }
    };

    /**
     * Confirm button of the dialog: dislikes the pending cell and shows the confirmation notify.
     */
    protected IDislikeDialog.DislikeBtnClickListener dislikeBtnClickListener = new IDislikeDialog.DislikeBtnClickListener() {

        @Override
        public void onDislikeBtnClick() {
            onDislikeClick(true);
        }
    };

    private void showDislikePopWindow(View anchor) {
        FragmentActivity activity = getActivity();
        if (activity == null || anchor == null) {
            return;
        }

        DislikePopupWindow dislikePopupWindow = new DislikePopupWindow(activity);
        dislikePopupWindow.setOnClickListener(mDislikeListener);

        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);

        int distance = activity.getResources().getDimensionPixelSize(R.dimen.dislike_dialog_horizontal_distance_to_anchor);

        // Puts the popup's right edge distance pixels left of the anchor's content start. Anchor x
        // 600, left padding 10, popup width 300 and distance 16 give x = 600 - 300 + 10 - 16 =
        // 294.
        int x = anchorLoc[0] - dislikePopupWindow.getWidth() + anchor.getPaddingLeft() - distance;

        int anchorHeight = anchor.getHeight() - anchor.getPaddingTop() - anchor.getPaddingBottom();
        // Centres the popup on the anchor's padded content. Anchor y 1000, top padding 8, content
        // height 56 - 8 - 8 = 40 and popup height 100 give y = 1000 - 50 + 8 + 20 = 978.
        int y = anchorLoc[1] - dislikePopupWindow.getHeight() / 2 + anchor.getPaddingTop() + anchorHeight / 2;

        // Only the left and top edges are clamped, at 0; nothing limits the right or bottom edge.
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        dislikePopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Closes any dislike dialog still showing, then acts on mPendingItem according to its cell
     * type, sends or logs the dislike, removes or refreshes the cell, and deletes any cached row.
     */
    public void onDislikeClick(boolean sendAction) {
        if (dislikeDialogManager != null && dislikeDialogManager.getLastDislikeDialog() != null &&
                dislikeDialogManager.getLastDislikeDialog().isShowing()) {
            dislikeDialogManager.getLastDislikeDialog().dismiss();
        }

        if (mPendingItem == null) {
            return;
        }

        SpipeItem spipeItem = null;
        final int cellType = mPendingItem.cellType;
        boolean needRemove = false;
        if (cellType == 0) {
            spipeItem = mPendingItem.article;
            if (spipeItem == null) {
                return;
            }

            // This is a toggle, not a set. If the article was already disliked, the flag is
            // cleared, needRemove stays false and the list only refreshes.
            spipeItem.mUserDislike = !spipeItem.mUserDislike;
            if (spipeItem.mUserDislike) {
                needRemove = true;
            }
        } else if (cellType == 49 || cellType == 69) {
            mPendingItem.dislike = true;
            needRemove = true;
        }

        // 广告不发送dislike请求
        if (mPendingItem.mTTFeedAd != null) {
            Bundle bundle = new Bundle();
            // The ad event carries the ad source from the helper plus fixed flags; no server
            // dislike action goes out for ad cells.
            String splitName = WangMengTiktokAdHelper.Companion.getInstance().getTiktokFeedSource();
            bundle.putString("ad_from", splitName);
            bundle.putInt("ad_wang_meng", 1);
            bundle.putInt("ad_image_mode", 3);
            bundle.putString("ad_dislike_params", "");
            AppLogNewUtils.onEventV3Bundle("tiktok_ad_dislike", bundle);

        } else {
            sendDislikeAction();
        }

        // Removed cells leave both the adapter and the result list, so a later refreshList with
        // resetData doesn't bring them back. sendDislikeEvent returns at once when spipeItem is
        // null, so only type 0 cells reach its analytics log.
        if (needRemove) {
            sendDislikeEvent(mPendingItem, spipeItem);
            if (sendAction) {
                showDislikeNotify(mPendingItem);
            }
            mAdapter.removeCellRef(mPendingItem);
            mLastResultData.remove(mPendingItem);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        // Cached rows of persistent other-types are deleted from the database whether or not the
        // cell was removed.
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper != null && CellRef.isOtherPersistentType(cellType)) {
            dbHelper.deleteCategoryOther(cellType, mPendingItem.key, mPendingItem.category);
        }

        // Clearing the pending cell ends this dislike; repeated calls then return at the null
        // check.
        mPendingItem = null;
    }

    /**
     * Shows a 5-second notify with action 2 and the cancel-dislike layout visible. The wording
     * depends on whether the user is logged in.
     */
    public void showDislikeNotify(CellRef lastCellRef) {
        if (!isViewValid()) {
            return;
        }
        if (lastCellRef == null) {
            return;
        }

        mLastDislikedItem = lastCellRef;
        int cancel = R.string.toast_dislike_success_anonymous;

        if (mSpipe != null && mSpipe.isLogin()) {
            cancel = R.string.toast_dislike_success;
        }
        doShowNotify(NOTIFY_ACTION_DISLIKE, null, cancel, true,
                5000, false, R.string.label_cancel_dislike);
    }

    /**
     * Logs a dislike analytics event with the category, item id, aggregate type and the ids of the
     * selected filter words. The label is confirm_no_reason when none is selected and
     * confirm_with_reason otherwise. If building the JSON throws, the label stays empty and the
     * event is still sent.
     */
    private void sendDislikeEvent(CellRef cellRef, ItemIdInfo itemIdInfo) {
        if (cellRef == null || mPendingItem.filterWords == null
                || itemIdInfo == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        String label = "";
        try {
            obj.put("category_name", getCategoryName());
            obj.put("itemId", itemIdInfo.mItemId);
            obj.put("aggrType", itemIdInfo.mAggrType);
            JSONArray words = new JSONArray();
            for (FilterWord word : mPendingItem.filterWords) {
                if (word != null && word.isSelected) {
                    words.put(word.id);
                }
            }
            obj.put("filter_words", words);
            label = words.length() == 0 ? "confirm_no_reason" : "confirm_with_reason";
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobClickCombiner.onEvent(mContext, "dislike", label, itemIdInfo.mGroupId, 0, obj);
        if (mCurrentCellRef != null) {
            mCurrentCellRef.hasFilterWords();
        }
    }

    /**
     * Builds a dislike action for the batch helper. The ids come from the cell; articles add their
     * item id and aggregate type, and type 49 takes the video entity's id. The extra JSON holds
     * the cell's action extra and the selected filter-word ids. Unsupported cell types send
     * nothing.
     */
    private void sendDislikeAction() {
        if (mPendingItem == null) {
            return;
        }
        int type = mPendingItem.cellType;
        if (!CellRef.isSupportDislikeType(type)) {
            return;
        }

        long id = mPendingItem.getId();
        int aggrType = 0;
        long item_id = 0;

        if (mPendingItem.isArticle()) {
            item_id = mPendingItem.article.mItemId;
            aggrType = mPendingItem.article.mAggrType;
        }

        if (type == 49 && mPendingItem.ugcVideoEntity != null) {
            item_id = mPendingItem.ugcVideoEntity.id;
        }

        int actionType = mPendingItem.getItemActionV3Type();
        long actionTimeStamp = System.currentTimeMillis();
        JSONObject actionExtraObj = new JSONObject();

        try {
            actionExtraObj.put("extra", mPendingItem.actionExtra);
            JSONArray words = new JSONArray();
            if (mPendingItem.filterWords != null) {
                for (FilterWord word : mPendingItem.filterWords) {
                    if (word != null && word.isSelected) {
                        words.put(word.id);
                    }
                }
            }
            actionExtraObj.put("filter_words", words);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "exception in sendDislikeAction : " + e.toString());
        }

        String actionExtra = actionExtraObj.toString();

        ItemActionV3 action = new ItemActionV3("dislike",
                new ItemIdInfo(id, item_id, aggrType), actionType, actionTimeStamp, actionExtra);
        batchActionHelper.sendItemAction(action, mPendingItem.getSpipeItem());
    }

    @Override
    public boolean hasSendAction(int position, CellRef ref) {
        return false;
    }

    @Override
    public void setSendActionState(int position, CellRef ref, boolean hasSended) {
    }

    @Override
    public void handleItemClick(int position, View anchor, Object... extras) {
    }

    /**
     * Comment taps become item taps with a single true extra. handleItemClick does nothing here,
     * so a subclass must override it for either tap to act.
     */
    @Override
    public void handleCommentClick(int position, View anchor) {
        handleItemClick(position, anchor, true);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null here. The dislike dialog and the dislike event get whatever a subclass returns.
     */
    @Override
    public String getCategoryName() {
        return null;
    }

    public String getGoDetailLabel() {
        return null;
    }

    public String getSuffixLabel() {
        return null;
    }

    /**
     * Only action 1 does anything. It tries to open the ad's app by its URL and package, falls
     * back to the ad's own show when that fails, and logs the click. It then drops mAdsAppItem, so
     * a second tap does nothing.
     */
    public void onClickNotifyText(int param) {
        if (!isViewValid()) {
            return;
        }
        final Activity activity = getActivity();

        if (param == NOTIFY_ACTION_ADS_TIP) {
            // 应用商店广告点击
            if (activity != null && mAdsAppItem != null) {
                if (!AppUtil.startAdsAppActivity(activity, mAdsAppItem.openUrl, mAdsAppItem.packName)) {
                    mAdsAppItem.show(activity);
                }
                MobClickCombiner.onEvent(activity, "notify", "tips_click", mAdsAppItem.mId, 0);
            }
            mAdsAppItem = null;
        }
    }

    public long getConcernId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors the visibility hint into a field that subclasses can read.
        this.isVisibleToUser = isVisibleToUser;
    }

    public final void refreshList(boolean forceScrollTop) {
        // Refreshes without handing the adapter the result list.
        refreshList(forceScrollTop, false);
    }

    public final void refreshList(boolean forceScrollTop, boolean resetData) {
        if (mRecyclerView == null) {
            return;
        }

        // While the list is mid-layout (or isBouncing() reports true), refreshing now is unsafe, so the
        // call is repeated 500 ms later as a MSG_REFRESH_LIST message. Its arguments travel under
        // the "changed" and "reset_data" keys. If the handler is already gone, the refresh is
        // dropped.
        if (mRecyclerView.isBouncing() || mRecyclerView.isComputingLayout()) {
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_LIST;
            Bundle bundle = new Bundle();
            bundle.putBoolean("changed", forceScrollTop);
            bundle.putBoolean("reset_data", resetData);
            msg.setData(bundle);

            if (mHandler != null) {
                mHandler.sendMessageDelayed(msg, 500);
            }
            return;
        }

        // resetData passes the whole result list to the adapter, and forceScrollTop is not passed
        // on in that case. Otherwise the adapter refreshes its own data with the scroll flag.
        if (resetData) {
            mAdapter.refresh(mLastResultData);
        } else {
            mAdapter.refresh(forceScrollTop);
        }
        mRefreshFromDislike = false;

        // A forced scroll-to-top refresh also hides the loading view.
        if (UIUtils.isViewVisible(mEmptyView) && forceScrollTop) {
            mEmptyView.setVisibility(View.GONE);
        }

        // The no-network view appears only when the device is offline and there are no results;
        // existing results keep the list in view.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) && (mLastResultData == null || CollectionUtils.isEmpty(mLastResultData))) {
            showNoNetView();
        } else {
            hideNoNetView();
        }
    }

    /**
     * The popup toast is built on first use and needs an attached activity. It is anchored to the
     * recycler, so nothing shows before the views exist.
     */
    public void showToast(int refreshcount, int background) {
        if (mPopupToast == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            mPopupToast = new PopupToast(activity);
        }

        if (mRecyclerView != null) {
            mPopupToast.showToast(mRecyclerView, refreshcount, background);
        }
    }

    public void doHideNotify() {
        doHideNotify(0);
    }

    /**
     * The action code is accepted but not read here. Hiding always cancels the pending auto-hide
     * and animates the bar out.
     */
    public void doHideNotify(int param) {
        if (!isViewValid()) {
            return;
        }
        if (mNotifyView == null) {
            return;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(mHideNotifyTask);
        }
        mNotifyViewHelper.hideNotifyWithAnim(mNotifyView);
    }

    public void showNotify(int resId) {
        showNotify(resId, true);
    }

    public void showNotify(int text, boolean showBackGround) {
        doShowNotify(0, null, text, showBackGround, 2000, false, 0);
    }

    public void showNotify(String text) {
        showNotify(text, true);
    }

    public void showNotify(String text, boolean showBackGround) {
        doShowNotify(0, text, 0, showBackGround, 2000, false, 0);
    }

    /**
     * Text takes priority over resId, and with neither (null text and resId <= 0) nothing changes.
     * Each call replaces the tag and cancels the earlier auto-hide, so only the newest delay
     * counts. The auto-hide is scheduled only when showBackGround is true; otherwise the bar stays
     * until something hides it. showCancelDislike controls the cancel layout, and cancelText is
     * not read here.
     */
    public void doShowNotify(int action, String text, int resId, boolean showBackGround, long delayTime, boolean showCancelDislike, int cancelText) {
        if (!isViewValid()) {
            return;
        }
        if (mNotifyView == null && mNotifyViewStub == null) {
            return;
        }

        if (mNotifyView == null) {
            mNotifyViewStub.inflate();
        }

        if (text == null && resId <= 0) {
            return;
        }

        mNotifyView.setTag(action);

        if (null != mHandler) {
            mHandler.removeCallbacks(mHideNotifyTask);
        }

        if (text != null) {
            mNotifyViewText.setText(text);
        } else {
            mNotifyViewText.setText(resId);
        }
        int isShowCancel = showCancelDislike ? View.VISIBLE : View.GONE;
        UIUtils.setViewVisibility(mNotifyViewCancelLayout, isShowCancel);
        mNotifyViewHelper.showNotifyWithAnim(mNotifyView, mNotifyViewText, true);

        if (showBackGround) {
            if (null != mHandler) {
                mHandler.postDelayed(mHideNotifyTask, delayTime);
            }

        }
    }

    /**
     * An adsCounts_clear below 1, or defaultShow, takes the default-message path. Otherwise the
     * ad's text is built from rebackInfo with %s replaced by the count, or from displayInfo. For
     * example, rebackInfo "got %s new" with 5 gives "got 5 new". It shows with action 1 and logs
     * the show and its tracking URL.
     */
    public void showNotify(AdsAppItem item, boolean defaultShow, int adsCounts_clear) {
        if (!isViewValid()) {
            return;
        }
        mAdsAppItem = item;
        // A bar already on screen is hidden at once, without animation, and its auto-hide is
        // cancelled before the new message.
        if (mNotifyView != null) {
            mNotifyView.setVisibility(View.GONE);
            if (null != mHandler) {
                mHandler.removeCallbacks(mHideNotifyTask);
            }
        }
        // The default message is loaded once and then kept.
        if (StringUtils.isEmpty(mDefaultAds)) {
            mDefaultAds = getString(R.string.ss_have_a_rest);
        }

        if (defaultShow || adsCounts_clear <= 0) {
            // The default message shows for 4 s. The no-data view follows only when a network is
            // present and there are no results.
            doShowNotify(0, mDefaultAds, 0, true, 4000, false, 0);
            if (AppData.inst().getNetworkType() == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
                // do nothing
            } else if (mLastResultData == null || CollectionUtils.isEmpty(mLastResultData)) {
                showNoDataView();
            }
            return;
        }

        Activity activity = getActivity();
        if (activity != null && item != null) {
            String text;
            if (!StringUtils.isEmpty(item.rebackInfo)) {
                text = item.rebackInfo.replace("%s", String.valueOf(adsCounts_clear));
            } else if (!StringUtils.isEmpty(item.displayInfo)) {
                text = item.displayInfo;
            } else {
                text = "";
            }

            if (!StringUtils.isEmpty(text)) {
                // displayDuration is in seconds, so 3 gives a 3000 ms auto-hide.
                doShowNotify(NOTIFY_ACTION_ADS_TIP, text, 0, true, item.displayDuration * 1000L, false, 0);
                MobClickCombiner.onEvent(activity, "notify", "tips_show", item.mId, 0);
                AppUtil.sendAdsStats(item.trackUrl, getActivity());
            }
        }
    }

    public void showNotify(AdsAppItem item, boolean defaultShow) {
        // Passes -1 as the count, so this overload always takes the default-message path.
        showNotify(item, defaultShow, -1);
    }


    @Override
    public boolean isPrimaryPage() {
        return true;
    }

    @Override
    public void onViewScrollChanged(int l, int t, int oldl, int oldt) {
        NotifyViewHelper temp = mNotifyViewHelper;
        if (temp == null) {
            return;
        }
    }

    public void enableLoadMoreTimeStamp(boolean enable) {
        mLastLoadMoreTimestamp = enable ? System.currentTimeMillis() : 0;
    }

    public boolean IsLastReadEnable() {
        // Last-read refresh needs both this fragment's local switch and the app-wide setting.
        return mLastReadLocalEnable && mAppData.getLastReadRefreshEnable();
    }

    public abstract void onEvent(String tag);

    public void onCategoryEvent(String tag) {
        onCategoryEvent(tag, true);
    }

    /**
     * The concern flag is ignored; both overloads end in the subclass's onEvent(tag).
     */
    public void onCategoryEvent(String tag, boolean isConcern) {
        onEvent(tag);
    }

    public abstract void onEvent(String tag, ItemIdInfo item);

    public abstract void onEventV3(String tag, String label, String nt, long group, JSONObject extJson, JSONObject params);

    public abstract int getListType();

    @Override
    public void bindViews(View view) {
    }

    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    public void initActions(View view) {
    }

    @Override
    public void initData() {
    }

    /**
     * Ad deletions and group updates or deletions from the command handler are accepted and
     * ignored here.
     */
    @Override
    public void onAdDeleted(long id) {
    }

    @Override
    public void onGroupUpdate(SpipeItem item) {
    }

    @Override
    public void onGroupDeleted(SpipeItem item) {
    }

    /**
     * Footer controller for the list. Its loadMore hook sends a load-more request back to the
     * fragment's query through onLoadMoreClick.
     */
    public class ResultFooter extends ListFooter {
        /**
         * @param root footer layout
         */
        public ResultFooter(View root) {
            super(root);
        }

        @Override
        public void loadMore() {
            onLoadMoreClick();
        }
    }

}
