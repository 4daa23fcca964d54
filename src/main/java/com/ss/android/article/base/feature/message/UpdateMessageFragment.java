/*
 * A fragment that shows one pull-to-refresh list of update messages or notifications and keeps it
 * in step with a shared UpdateMessageListManager taken from UpdateItemMgr. onCreate must run
 * before onCreateView, because onCreateView uses mContext to choose the manager; onViewCreated
 * then builds the adapter and registers this fragment as the manager's ListClient. The manager
 * reports progress through onLoadingStarted, onListDataChanged and onLoadingStoped. Those
 * callbacks copy the manager's list into mList, set the footer and empty view, and show a timed
 * text banner or an ad banner at the top. Pulling down, becoming visible or reaching the bottom
 * asks the manager for data, and row clicks open a link, a thread page or a detail page.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.BaseUpdateListManager;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.ui.NotifyViewHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.app.ListFooter;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter's click listener and the manager's list client, so the manager and
 * the adapter call back into the same instance that owns the views. Every method first asks
 * Robust's PatchProxy.isSupport whether a replacement is installed; if it is, accessDispatch runs
 * that replacement and the body below is skipped.
 */
public class UpdateMessageFragment extends AbsFragment implements UpdateMessageAdapter.UpdateMessageViewClickListener, BaseUpdateListManager.ListClient {
    /**
     * This is the redirect handle that every PatchProxy.isSupport check in this class reads; each
     * anonymous class declares its own handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the argument keys that onCreateView reads from getArguments(); KEY_UPDATE_TYPE
     * also decides the layout and the list manager.
     */
    public static final String KEY_FROM_MINE = "from_mine";
    public static final String KEY_SUB_MSG_TYPE = "sub_msg_type";
    public static final String KEY_UPDATE_TYPE = "update_type";
    public static final String KEY_USER_ID = "user_id";
    protected UpdateMessageAdapter mAdapter;
    /**
     * Holds the last ad item given to showEmptyNotify(AdsAppItem), so that a later tap on the
     * recommend banner can open or show it.
     */
    AdsAppItem mAdsItem;
    protected AppData mAppData;
    protected Context mContext;
    protected TextView mEmptyView;
    protected TextView mFootLoading;
    /**
     * The footer wraps the list's footer row; onScrollBottom and updateLoadingStatus switch it
     * between hidden, loading and "more".
     */
    protected ResultFooter mFooter;
    /**
     * Chosen in onCreateView by mType and shared through UpdateItemMgr; this fragment registers on
     * it in onViewCreated and unregisters in onDestroy.
     */
    protected UpdateMessageListManager mListMgr;
    protected ListView mListView;
    TextView mNotifyRecommandView;
    protected TextView mNotifyView;
    NotifyViewHelper mNotifyViewHelper;
    protected PopupToast mPopupToast;
    protected PullToRefreshListView mPullRefreshList;
    protected View mRootView;
    protected TextView mShowMoreText;
    protected SpipeData mSpipe;
    private String mSubType;
    protected int mType;
    protected long mUserId;
    /**
     * The adapter is built on this same list instance, so updateList refills it in place with
     * clear and addAll; assigning a new list would leave the adapter showing stale rows.
     */
    protected final List<UpdateItemRef<UpdateMessageItem>> mList = new ArrayList();
    private boolean mFromMine = false;
    protected boolean mIsNightMode = false;
    /**
     * Set by onPullRefresh(true) only when a pull actually starts. It suppresses the "N updates"
     * banner for that load, and onLoadingStoped clears it at its end on every call.
     */
    protected boolean mSkipNextUpdateCountNotify = false;
    /**
     * Once true, refreshList no longer starts a pull, so the automatic refresh on becoming visible
     * happens at most once per fragment instance.
     */
    private boolean mIsRefreshed = false;
    /**
     * Set when the fragment becomes visible to the user while it is not active; onResume then runs
     * the deferred refreshList and clears the flag.
     */
    private boolean mNeedRefreshOnResume = false;
    /**
     * This is the time stamp of the last load finish. onScrollBottom compares it with a 1500 ms
     * window to decide between loading at once and showing "more".
     */
    protected long mLastLoadingStopTime = 0;
    /**
     * Posted with a delay on mNotifyView by showNotify. It is also run directly when a scroll
     * starts, so the text banner hides early.
     */
    protected Runnable mHideNotifyTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39277, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39277, new Class[0], Void.TYPE);
            } else {
                UpdateMessageFragment.this.doHideNotify();
            }
        }
    };
    /**
     * Posted on mNotifyRecommandView with the ad's display duration; clearOtherNotify cancels it
     * and a scroll start runs it at once.
     */
    Runnable mHideEmptyNotifyTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39283, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39283, new Class[0], Void.TYPE);
            } else {
                UpdateMessageFragment.this.doHideEmptyNotify();
            }
        }
    };

    /**
     * Footer row whose loadMore (a tap on the "more" state) goes to onLoadMoreClick, which keeps
     * the same login check and analytics as automatic loading.
     */
    class ResultFooter extends ListFooter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResultFooter(View view) {
            super(view);
        }

        @Override
        public void loadMore() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39284, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39284, new Class[0], Void.TYPE);
            } else {
                UpdateMessageFragment.this.onLoadMoreClick();
            }
        }

        public void refresh() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Robust redirect check; when it reports a replacement, that result is returned in place
        // of the view built below.
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 39248, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 39248, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // mType must be read before inflating, because getLayout() picks the layout from it; it is
        // read again below with the other arguments.
        if (getArguments() != null) {
            this.mType = getArguments().getInt("update_type");
        }
        this.mRootView = layoutInflater.inflate(getLayout(), viewGroup, false);
        this.mNotifyView = (TextView) this.mRootView.findViewById(R.id.notify_view);
        this.mEmptyView = (TextView) this.mRootView.findViewById(R.id.empty_view);
        View view = this.mRootView;
        this.mPullRefreshList = (PullToRefreshListView) view.findViewById(R.id.listview);
        this.mListView = this.mPullRefreshList.getRefreshableView();
        // The footer is inflated against the ListView so its layout params resolve, but it is not
        // attached; addFooterView attaches it next.
        View inflate = layoutInflater.inflate(getFooterLayout(), (ViewGroup) this.mListView, false);
        this.mFootLoading = (TextView) inflate.findViewById(R.id.ss_text);
        this.mShowMoreText = (TextView) inflate.findViewById(R.id.ss_more);
        this.mFooter = new ResultFooter(inflate.findViewById(R.id.ss_footer_content));
        // Passing false for isSelectable keeps the footer row from being clicked or selected as a
        // list item.
        this.mListView.addFooterView(inflate, null, false);
        this.mNotifyViewHelper = new NotifyViewHelper(view.getContext());
        // The header placeholder reserves space under the notify banner; NotifyViewHelper later
        // moves the banner as the list scrolls.
        this.mListView.addHeaderView(this.mNotifyViewHelper.generateNotifyPlaceHolderView());
        Bundle arguments = getArguments();
        // -1 stays only when there are no arguments; if arguments exist but lack "user_id",
        // Bundle.getLong gives 0 instead.
        this.mUserId = -1L;
        if (arguments != null) {
            this.mFromMine = arguments.getBoolean("from_mine");
            this.mUserId = arguments.getLong("user_id");
            this.mType = arguments.getInt("update_type");
            this.mSubType = arguments.getString("sub_msg_type");
        }
        // Type 4 gets a message manager keyed by the sub type, and every other type shares the
        // notification manager. mContext is already set here because onCreate runs first.
        if (this.mType == 4) {
            this.mListMgr = UpdateItemMgr.getUpdateMsgListManager(this.mContext, this.mSubType);
        } else {
            this.mListMgr = UpdateItemMgr.getUpdateNotificationListManager(this.mContext);
        }
        // The from-mine flag is pushed into the shared manager every time a view is created, so
        // the last fragment to create its view sets it.
        this.mListMgr.setFromMine(this.mFromMine);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 39249, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 39249, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The account data, app data and context cached here are used from onCreateView onward, so
        // they must be in place before any view is built.
        super.onCreate(bundle);
        this.mSpipe = SpipeData.instance();
        this.mAppData = AppData.inst();
        this.mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, 39250, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, 39250, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Fills mList before the adapter exists. The first argument is false because mAdapter is
        // still null at this point, and notifying it would throw.
        this.mList.clear();
        updateList(false, -1);
        this.mAdapter = new UpdateMessageAdapter(this.mContext, this.mList, this.mType, this);
        UpdateMessageAdapter updateMessageAdapter = this.mAdapter;
        // The adapter is wired as a recycler listener and lifecycle monitor only when its class
        // implements those interfaces.
        if (updateMessageAdapter instanceof AbsListView.RecyclerListener) {
            this.mListView.setRecyclerListener(updateMessageAdapter);
        }
        UpdateMessageAdapter updateMessageAdapter2 = this.mAdapter;
        if (updateMessageAdapter2 instanceof LifeCycleMonitor) {
            registerLifeCycleMonitor(updateMessageAdapter2);
        }
        this.mListView.setAdapter(this.mAdapter);
        this.mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 39278, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, changeQuickRedirect, false, 39278, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }
                // The "pull_refresh" event is logged before the refresh starts, so it is counted
                // even when onPullRefresh then refuses because of loading, no network or no login.
                UpdateMessageFragment.this.onEvent("pull_refresh");
                UpdateMessageFragment.this.onPullRefresh();
            }
        });
        this.mPullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 39280, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 39280, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The bottom is reached when the last visible row is the last row; for example,
                // first 15 plus 6 visible equals total 21. The total includes the header and
                // footer rows.
                if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount) {
                    UpdateMessageFragment.this.onScrollBottom();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(scrollState)}, this, changeQuickRedirect, false, 39279, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(scrollState)}, this, changeQuickRedirect, false, 39279, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                } else if (scrollState != 0) {
                    if (UpdateMessageFragment.this.mNotifyView != null && UpdateMessageFragment.this.mNotifyView.getVisibility() == 0) {
                        UpdateMessageFragment.this.mHideNotifyTask.run();
                    }
                    if (UpdateMessageFragment.this.mNotifyRecommandView != null && UpdateMessageFragment.this.mNotifyRecommandView.getVisibility() == 0) {
                        UpdateMessageFragment.this.mHideEmptyNotifyTask.run();
                    }
                }
            }
        });
        this.mPullRefreshList.setOnViewScrollListener(new PullToRefreshAdapterViewBase.OnViewScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewScrollChanged(int l, int t, int oldl, int oldt) {
                if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 39281, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 39281, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (UpdateMessageFragment.this.mNotifyViewHelper != null) {
                    // Scroll offsets go to NotifyViewHelper, which uses them to move the header
                    // placeholder and the banner together.
                    UpdateMessageFragment.this.mNotifyViewHelper.handleViewScorll(UpdateMessageFragment.this.mPullRefreshList, l, t, oldl, oldt);
                }
            }
        });
        // The list is refreshed again now that the adapter is set, this time notifying it and
        // moving to row 0.
        updateList(true, 0);
        updateLoadingStatus();
        // From here on the manager can call onListDataChanged, onLoadingStarted and
        // onLoadingStoped; the views above must exist first, because those callbacks touch them.
        this.mListMgr.registerClient(this);
        this.mIsNightMode = false;
        this.mNotifyRecommandView = (TextView) this.mRootView.findViewById(R.id.notify_recommand_view);
        this.mNotifyRecommandView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view2) {
                if (PatchProxy.isSupport(new Object[]{view2}, this, changeQuickRedirect, false, 39282, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view2}, this, changeQuickRedirect, false, 39282, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                FragmentActivity activity = UpdateMessageFragment.this.getActivity();
                if (activity != null && UpdateMessageFragment.this.mAdsItem != null) {
                    // If the ad's app can be opened from openUrl and packName, the banner is
                    // hidden. Otherwise mAdsItem.show is tried, and the banner is hidden only if
                    // show returns false. The click event is logged in both cases.
                    if (AppUtil.startAdsAppActivity(activity, UpdateMessageFragment.this.mAdsItem.openUrl, UpdateMessageFragment.this.mAdsItem.packName)) {
                        UpdateMessageFragment.this.mNotifyRecommandView.setVisibility(8);
                    } else if (!UpdateMessageFragment.this.mAdsItem.show(activity)) {
                        UpdateMessageFragment.this.mNotifyRecommandView.setVisibility(8);
                    }
                    MobClickCombiner.onEvent(activity, "notify", "tips_click", UpdateMessageFragment.this.mAdsItem.mId, 0L);
                }
            }
        });
        if (this.mType == 4) {
            // The empty-list text follows the same type split as the layout and the manager: type
            // 4 uses the message text, and any other type uses the notification text.
            this.mEmptyView.setText(getResources().getString(R.string.update_msg_empty));
        } else {
            this.mEmptyView.setText(getResources().getString(R.string.update_notification_empty));
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39251, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs the refresh that setUserVisibleHint deferred because the fragment was not active at
        // that moment.
        if (this.mNeedRefreshOnResume) {
            this.mNeedRefreshOnResume = false;
            refreshList();
        }
        // When the night-mode setting differs, only the flag is flipped; the adapter is notified
        // only when the setting is unchanged.
        if (this.mIsNightMode != this.mAppData.isNightModeToggled()) {
            this.mIsNightMode = !this.mIsNightMode;
        } else if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39252, new Class[0], Void.TYPE);
            return;
        }
        // The tip pull and onPullRefresh run only on the first call. mIsRefreshed is set
        // afterwards whether or not they ran, so later visibility changes do nothing here.
        if (!this.mIsRefreshed) {
            this.mListMgr.tryPullRefreshAsTip(2);
            onPullRefresh();
        }
        this.mIsRefreshed = true;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39253, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39253, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(z);
        // Only becoming visible matters. If the fragment is active the refresh runs now; otherwise
        // it waits for onResume through mNeedRefreshOnResume.
        if (z) {
            if (isActive()) {
                refreshList();
            } else {
                this.mNeedRefreshOnResume = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39254, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        UpdateMessageListManager updateMessageListManager = this.mListMgr;
        // The manager is shared through UpdateItemMgr and can outlive this fragment, so
        // unregistering stops callbacks into a destroyed fragment.
        if (updateMessageListManager != null) {
            updateMessageListManager.unregisterClient(this);
        }
        NotifyViewHelper notifyViewHelper = this.mNotifyViewHelper;
        if (notifyViewHelper != null) {
            notifyViewHelper.onDestroy();
        }
    }

    @Override
    public void onAccountRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39255, new Class[0], Void.TYPE);
            return;
        }
        // The empty view is checked again after an account change, whether or not the user is
        // logged in.
        if (isViewValid()) {
            checkEmptyView(this.mListMgr.isLoading());
        }
        // A new pull is requested only when the view exists, the fragment is not hidden and a user
        // is logged in; the manager gets that user's id first.
        if (isViewValid() && !isHidden() && this.mSpipe.isLogin()) {
            this.mListMgr.setUserId(this.mSpipe.getUserId());
            this.mListMgr.tryPullRefresh(2);
        }
    }

    @Override
    public void onListDataChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39256, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39256, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isViewValid()) {
            updateList(true, position);
        }
    }

    @Override
    public void onLoadingStarted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39257, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            updateLoadingStatus();
        }
    }

    /**
     * z tells whether the list changed, i is an error count, i2 is the number of new items, and
     * adsAppItem is an optional ad to show in place of the count banner.
     */
    @Override
    public void onLoadingStoped(boolean z, int i, int i2, AdsAppItem adsAppItem) {
        byte b = z ? (byte) 1 : (byte) 0;
        if (PatchProxy.isSupport(new Object[]{new Byte(b), new Integer(i), new Integer(i2), adsAppItem}, this, changeQuickRedirect, false, 39258, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AdsAppItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b), new Integer(i), new Integer(i2), adsAppItem}, this, changeQuickRedirect, false, 39258, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, AdsAppItem.class}, Void.TYPE);
            return;
        }
        if (isViewValid()) {
            // Emptiness is taken before updateList refills mList, so the first load into an empty
            // list shows no "N updates" or rest banner.
            boolean isEmpty = this.mList.isEmpty();
            if (z) {
                updateList(true, -1);
            }
            this.mLastLoadingStopTime = System.currentTimeMillis();
            // Any positive error value shows the generic error banner and skips the count, ad and
            // tab-tip handling below.
            if (i > 0) {
                showNotify(getString(R.string.ss_error_unknown));
            } else {
                if (i2 > 0) {
                    this.mListView.setSelection(0);
                    // Example: i=0, i2=3, no ad, a list that was not empty, no skip flag; the list
                    // jumps to the top and the banner reads the update pattern with 3. The shown
                    // showEmptyNotify(AdsAppItem) body returns true on every path, so a non-null
                    // ad replaces the count banner.
                    if ((adsAppItem == null || !showEmptyNotify(adsAppItem)) && !isEmpty && !this.mSkipNextUpdateCountNotify) {
                        showNotify(String.format(getString(R.string.ss_pattern_update), Integer.valueOf(i2)));
                    }
                } else if (i2 == 0 && !z) {
                    if ((adsAppItem == null || !showEmptyNotify(adsAppItem)) && !isEmpty) {
                        showEmptyNotify();
                    }
                } else if (adsAppItem != null) {
                    showEmptyNotify(adsAppItem);
                }
                // Clear the tab tip that belongs to this list: 2 for notifications, 0 for comments, 1 otherwise
                if (this.mContext != null && (this.mContext instanceof MessageTabActvity) && !((MessageTabActvity) this.mContext).isDestroyed()) {
                    BusProvider.post(new MessageTabActvity.ClearTipEvent(this.mType == 5 ? 2 : "comment".equals(this.mSubType) ? 0 : 1));
                }
            }
            // The footer, pull header and empty view are updated after every finished load,
            // whether it failed or not.
            updateLoadingStatus();
        }
        // Reset outside the view check, so a skip request never carries over to a later load.
        this.mSkipNextUpdateCountNotify = false;
    }

    public boolean showEmptyNotify(AdsAppItem adsAppItem) {
        if (PatchProxy.isSupport(new Object[]{adsAppItem}, this, changeQuickRedirect, false, 39259, new Class[]{AdsAppItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{adsAppItem}, this, changeQuickRedirect, false, 39259, new Class[]{AdsAppItem.class}, Boolean.TYPE)).booleanValue();
        } else if (!isViewValid()) {
            return true;
        } else {
            // mAdsItem is stored before the checks, so the banner click handler sees this item
            // even if the banner is not shown this time.
            this.mAdsItem = adsAppItem;
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return true;
            }
            if (this.mAdsItem == null || StringUtils.isEmpty(this.mAdsItem.displayInfo)) {
                return true;
            }
            String str = this.mAdsItem.displayInfo;
            long j = this.mAdsItem.displayDuration;
            this.mNotifyRecommandView.setText(str);
            // The text banner and its pending hide are cancelled, so only the ad banner is
            // visible.
            if (this.mNotifyView != null) {
                this.mNotifyView.setVisibility(8);
                this.mNotifyView.removeCallbacks(this.mHideNotifyTask);
            }
            this.mNotifyRecommandView.removeCallbacks(this.mHideEmptyNotifyTask);
            // displayDuration is in seconds: a value of 3 posts the hide after 3000 ms. Any
            // earlier hide is removed first so it cannot cut this display short.
            this.mNotifyRecommandView.postDelayed(this.mHideEmptyNotifyTask, 1000 * j);
            this.mNotifyViewHelper.showNotifyWithAnim(this.mNotifyRecommandView);
            // Both the show event and the ad's tracking URL are sent each time the banner is
            // displayed.
            MobClickCombiner.onEvent(activity, "notify", "tips_show", this.mAdsItem.mId, 0L);
            AppUtil.sendAdsStats(this.mAdsItem.trackUrl, getActivity());
            return true;
        }
    }

    void doHideEmptyNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39260, new Class[0], Void.TYPE);
        } else if (isViewValid() && this.mNotifyRecommandView != null) {
            this.mNotifyViewHelper.hideNotifyWithAnim(this.mNotifyRecommandView);
        }
    }

    public void updateList(boolean z, int i) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 39261, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, 39261, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // mList always mirrors the manager's list after this call; the adapter is notified only
        // when z is true.
        this.mList.clear();
        this.mList.addAll(this.mListMgr.getList());
        if (z) {
            this.mAdapter.notifyDataSetChanged();
            // Selection accepts 0 up to the adapter count inclusive, so -1 keeps the current
            // scroll; for example, with 20 rows a position of 20 is still selected.
            if (i >= 0 && i <= this.mAdapter.getCount()) {
                this.mListView.setSelection(i);
            }
        }
    }

    public void showEmptyNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39262, new Class[0], Void.TYPE);
        } else {
            // The rest banner uses the default 1500 ms duration of showNotify.
            showNotify(getString(R.string.ss_have_a_rest));
        }
    }

    public void updateLoadingStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39263, new Class[0], Void.TYPE);
            return;
        }
        boolean isLoading = this.mListMgr.isLoading();
        // Three states: a pull refresh shows the pull header and hides the footer; any other load
        // shows footer loading; idle ends the pull header and hides the footer.
        if (isLoading) {
            if (this.mListMgr.isPullRefreshing()) {
                if (this.mPullRefreshList != null) {
                    // The pull header is set to refreshing without firing onPullDownToRefresh, so
                    // a refresh the manager started does not start another.
                    this.mPullRefreshList.setRefreshingWithoutListener();
                }
                this.mFooter.hide();
            } else {
                this.mFooter.showLoading();
            }
        } else {
            if (this.mPullRefreshList != null) {
                this.mPullRefreshList.onRefreshComplete();
            }
            this.mFooter.hide();
        }
        checkEmptyView(isLoading);
    }

    public void checkEmptyView(boolean z) {
        byte b = z ? (byte) 1 : (byte) 0;
        if (PatchProxy.isSupport(new Object[]{new Byte(b)}, this, changeQuickRedirect, false, 39264, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b)}, this, changeQuickRedirect, false, 39264, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!isViewValid()) {
        } else {
            if (z) {
                // The empty view stays hidden while loading; once idle it shows only if mList has
                // no rows.
                this.mEmptyView.setVisibility(8);
            } else {
                this.mEmptyView.setVisibility(this.mList.isEmpty() ? 0 : 8);
            }
        }
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39265, new Class[0], Void.TYPE);
            return;
        }
        // Only brings mIsNightMode in line with the app setting; no views are redrawn here.
        boolean isNightModeToggled = this.mAppData.isNightModeToggled();
        if (this.mIsNightMode != isNightModeToggled) {
            this.mIsNightMode = isNightModeToggled;
        }
    }

    public void onScrollBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39266, new Class[0], Void.TYPE);
            return;
        }
        // Nothing happens while a load is running, so reaching the bottom again cannot queue a
        // second request.
        if (!this.mListMgr.isLoading()) {
            // "More" already showing stays, so a layout's scroll call doesn't flip it again.
            if (!this.mListMgr.hasMore() || this.mFooter.getStatus() != ListFooter.STATUS_MORE) {
                this.mFooter.hide();
            }
            if (this.mListMgr.hasMore()) {
                // Within 1500 ms of the last finish, "more" is shown instead of loading again.
                // Example: finished at t and reached the bottom at t+1000, so "more" appears; at
                // t+2000 on Wi-Fi the next page loads at once.
                if (System.currentTimeMillis() - this.mLastLoadingStopTime > 1500) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (NetworkUtils.isWifi(activity)) {
                            // On Wi-Fi the next page loads without a tap; on other networks the
                            // user must tap "more"; with no network the footer stays hidden.
                            onLoadMoreClick();
                        } else if (NetworkUtils.isNetworkAvailable(activity)) {
                            this.mFooter.showMore();
                        }
                    }
                } else {
                    this.mFooter.showMore();
                }
            }
        }
    }

    public void onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39267, new Class[0], Void.TYPE);
        } else {
            // A plain pull does not suppress the "N updates" banner.
            onPullRefresh(false);
        }
    }

    public void onPullRefresh(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39268, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39268, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!isViewValid()) {
        } else {
            // Four outcomes: already loading, no network and not logged in each end the pull
            // header and show a banner; only a logged-in user with a network starts a pull.
            if (this.mListMgr.isLoading()) {
                if (this.mPullRefreshList != null) {
                    this.mPullRefreshList.onRefreshComplete();
                }
                showNotify(getString(R.string.ss_hint_loading));
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (this.mPullRefreshList != null) {
                    this.mPullRefreshList.onRefreshComplete();
                }
                showNotify(getString(R.string.ss_error_no_connections));
            } else if (this.mSpipe.isLogin()) {
                // The skip flag is set only when a pull really starts, and onLoadingStoped clears
                // it when that load finishes.
                this.mSkipNextUpdateCountNotify = z;
                this.mListMgr.pullRefresh(2);
            } else {
                if (this.mPullRefreshList != null) {
                    this.mPullRefreshList.onRefreshComplete();
                }
                showNotify(getString(R.string.ss_hint_not_login));
            }
        }
    }

    private void showToast(int iconResId, int textResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconResId), new Integer(textResId)}, this, changeQuickRedirect, false, 39269, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconResId), new Integer(textResId)}, this, changeQuickRedirect, false, 39269, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            ToastUtils.showToast(getContext(), textResId, iconResId);
        }
    }

    public void showNotify(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 39270, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 39270, new Class[]{String.class}, Void.TYPE);
        } else {
            // 1500 ms is the default banner time, the same window onScrollBottom uses.
            showNotify(message, 1500L);
        }
    }

    public void showNotify(String message, long duration) {
        if (PatchProxy.isSupport(new Object[]{message, new Long(duration)}, this, changeQuickRedirect, false, 39271, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Long(duration)}, this, changeQuickRedirect, false, 39271, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (isViewValid() && this.mNotifyView != null) {
            // A null message is ignored and leaves any banner that is already showing unchanged.
            if (message == null) {
                return;
            }
            // The ad banner is hidden first, so the two banners never show together.
            clearOtherNotify();
            // The old hide is removed before the new one is posted, so each new message gets its
            // full duration.
            this.mNotifyView.removeCallbacks(this.mHideNotifyTask);
            this.mNotifyView.setText(message);
            this.mNotifyView.postDelayed(this.mHideNotifyTask, duration);
            this.mNotifyViewHelper.showNotifyWithAnim(this.mNotifyView);
        }
    }

    void doHideNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39272, new Class[0], Void.TYPE);
        } else if (isViewValid() && this.mNotifyView != null) {
            this.mNotifyViewHelper.hideNotifyWithAnim(this.mNotifyView);
        }
    }

    public void onLoadMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39273, new Class[0], Void.TYPE);
        } else if (!this.mSpipe.isLogin()) {
        } else {
            if (this.mType == 4) {
                onEvent("more_message");
            } else if (this.mType == 5) {
                onEvent("more_notify");
            }
            this.mListMgr.loadMore();
        }
    }

    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 39274, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 39274, new Class[]{String.class}, Void.TYPE);
        } else if (this.mType == 4) {
            MobClickCombiner.onEvent(getActivity(), "message", label);
        } else if (this.mType == 5) {
            MobClickCombiner.onEvent(getActivity(), "notification", label);
        }
    }

    /**
     * Depends on mType, so onCreateView reads the arguments before inflating.
     */
    public int getLayout() {
        if (this.mType == 4) {
            return R.layout.update_msg_fragment;
        }
        return R.layout.update_notification_fragment;
    }

    public int getFooterLayout() {
        return R.layout.list_footer;
    }

    public void clearOtherNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39275, new Class[0], Void.TYPE);
        } else if (this.mNotifyRecommandView != null) {
            this.mNotifyRecommandView.setVisibility(8);
            this.mNotifyRecommandView.removeCallbacks(this.mHideEmptyNotifyTask);
        }
    }

    @Override
    public void onUpdateMessageViewClick(int i, int i2, UpdateMessageItem updateMessageItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), updateMessageItem}, this, changeQuickRedirect, false, 39276, new Class[]{Integer.TYPE, Integer.TYPE, UpdateMessageItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), updateMessageItem}, this, changeQuickRedirect, false, 39276, new Class[]{Integer.TYPE, Integer.TYPE, UpdateMessageItem.class}, Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.d("UpdateMessage", "onUpdateMessageViewClick");
        }
        if (updateMessageItem == null) {
            return;
        }
        // extra_open_url is used only for taps on the article area. open_url applies to any tap,
        // and only when neither is set does the type-specific handling below run.
        if (i == R.id.article_layout && !StringUtils.isEmpty(updateMessageItem.extra_open_url)) {
            AppUtil.startAdsAppActivity(this.mContext, updateMessageItem.extra_open_url);
        } else if (!StringUtils.isEmpty(updateMessageItem.open_url)) {
            AppUtil.startAdsAppActivity(this.mContext, updateMessageItem.open_url);
        } else if (i2 == 4) {
            // Only taps on the row, the article area or the name open a page; any other view id
            // does nothing in a message list.
            if (i == R.id.msg_item_layout || i == R.id.article_layout || i == R.id.message_name) {
                if (updateMessageItem.listFields == null) {
                    return;
                }
                // A positive forum_id opens a thread page through the app's own URL scheme built
                // from SpipeCore.getAppId(), with the id passed as "tid".
                if (updateMessageItem.forum_id > 0) {
                    UrlBuilder urlBuilder = new UrlBuilder("snssdk" + SpipeCore.getAppId() + "://thread_detail/");
                    urlBuilder.addParam("tid", updateMessageItem.forum_id);
                    // A type inside the comment range also passes the commenter, the comment id
                    // and a request to open the comment dialog.
                    if (UpdateMessageItem.MSG_COMMENT_PAIR.first.intValue() <= updateMessageItem.type && UpdateMessageItem.MSG_COMMENT_PAIR.second.intValue() >= updateMessageItem.type) {
                        urlBuilder.addParam("user_id", updateMessageItem.user.userId);
                        urlBuilder.addParam("screen_name", updateMessageItem.user.name);
                        urlBuilder.addParam("dongtai_comment_id", updateMessageItem.dongtai_comment_id);
                        urlBuilder.addParam("show_comment_dialog", 1);
                        urlBuilder.addParam("refer", "click_message");
                    }
                    AdsAppActivity.startAdsAppActivity(this.mContext, urlBuilder.build(), null);
                } else {
                    // If the user cannot be turned into JSON the error is swallowed, and the
                    // detail page opens with null user data.
                    String str = null;
                    if (updateMessageItem.user != null) {
                        try {
                            str = updateMessageItem.user.toJson().toString();
                        } catch (Exception unused) {
                        }
                    }
                    UpdateDetailActivity.startActivity(this.mContext, updateMessageItem.dongtai_id, updateMessageItem.createTime, null, 4, updateMessageItem.dongtai_comment_id, str, false);
                }
                // Analytics after navigation: types in the like range log "click_digg", except
                // 115, which logs "click_digg_reply"; types in the comment range log
                // "click_comment".
                if (UpdateMessageItem.MSG_GOOD_PAIR.first.intValue() <= updateMessageItem.type && UpdateMessageItem.MSG_GOOD_PAIR.second.intValue() >= updateMessageItem.type) {
                    if (updateMessageItem.type != 115) {
                        onEvent("click_digg");
                    } else {
                        onEvent("click_digg_reply");
                    }
                } else if (UpdateMessageItem.MSG_COMMENT_PAIR.first.intValue() <= updateMessageItem.type && UpdateMessageItem.MSG_COMMENT_PAIR.second.intValue() >= updateMessageItem.type) {
                    onEvent("click_comment");
                }
            }
        } else if (i2 == 5) {
            if (updateMessageItem.listFields == null) {
                return;
            }
            // In a notification list, some item types return early for certain view ids. Only
            // those pairs are rejected here, and no page is opened on any path in this branch.
            if (updateMessageItem.type == 3) {
                if (i == R.id.notification_item_layout || i == R.id.article_layout) {
                    return;
                }
            } else if (updateMessageItem.type == 43) {
                if (i == R.id.notification_item_layout || i == R.id.avatar_layout || i == R.id.article_layout || i == R.id.message_name) {
                    return;
                }
            } else if (updateMessageItem.type == 72) {
                if (i == R.id.notification_item_layout || i == R.id.avatar_layout || i == R.id.article_layout || i == R.id.message_name) {
                    return;
                }
            } else if (updateMessageItem.type == 5 && (i == R.id.notification_item_layout || i == R.id.article_layout)) {
                return;
            }
            int type = updateMessageItem.type;
        }
    }
}
