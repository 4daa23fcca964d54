/*
 * Shows the user's subscribed entries as a pull-to-refresh list in a main tab, with a header row
 * and an empty view that both open EntryGroupListActivity to add more. Data comes from the shared
 * SubscribeManager: the fragment asks it to sync, is called back through onSubscribeDataChanged,
 * copies the manager's list through the scratch list mList into EntryListAdapter, and closes the
 * spinner once no sync is running. When the host activity is a MainContext, it drives primary-page
 * switches and refresh-button clicks and is told when loading status changes. Night mode is
 * applied only when the current setting differs from the last one seen, both for the fragment's
 * own views and per row in the adapter. Most methods first let PatchProxy take over when it
 * reports support for that method.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.subscribe.event.EnforceLoginSuccessEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryIconAvatarMaker;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.TagView;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.AvatarLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntrySubscribeFragment extends AbsFragment implements IMainTabFragment,
        SubscribeManager.SubscribeListener {

    /**
     * Static hook that PatchProxy consults at the top of each guarded method; when it reports
     * support, the method body is skipped and PatchProxy's dispatched result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inner ListView of mPullRefreshList, taken from getRefreshableView; header, adapter and item
     * clicks are wired on it.
     */
    ListView mEntryListView;
    PullToRefreshListView mPullRefreshList;

    View mView;
    private View mHeader;
    EntryListAdapter mEntryListAdapter;
    private Context mContext;

    private AppData mAppData;
    /**
     * Night setting last applied to the fragment's views; tryRefreshTheme repaints only when the
     * current setting differs from it.
     */
    private boolean mIsNight;

    /**
     * Shared by the empty view's button layout and the header row, so both open the same add-more
     * screen.
     */
    View.OnClickListener mSubscribeListener;
    SubscribeManager mSubscribeMgr;
    private String mScreenName;

    /**
     * Scratch buffer: filled from the manager, copied into the adapter, then cleared each time.
     */
    List<SubscribeItem> mList = new ArrayList<SubscribeItem>();

    private View mEmptyView;
    private ImageView mEmptySubscribeImageView;
    private TextView mEmptySubsribeBtn;
    private ViewGroup mEmptySubsribeBtnLayout;
    private TextView mEmptySubscribeHintAboveTv;
    private TextView mEmptySubscribeHintBelowTv;
    private TextView mHeaderTxt;

    /**
     * Picks follow rather than subscribe wording for the header and empty button when the concern
     * architecture is shown.
     */
    private boolean mShowFollow = false;

    private Map<String, String> mEnterEventContext = new HashMap<String, String>();

    /**
     * Inflates the fragment layout, the separate empty view and the list header; the header is
     * inflated against the list for its layout params but is only attached in onActivityCreated,
     * where the adapter is also set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When PatchProxy reports support for this method, its dispatched result replaces
        // everything below; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39890, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39890, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.entry_subscribe_fragment, container, false);
        mEmptyView = inflater.inflate(R.layout.subscribe_list_empty_view, container, false);
        mView = view;

        mPullRefreshList = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Lets the list keep scrolling while the refresh spinner is showing.
        mPullRefreshList.setScrollingWhileRefreshingEnabled(true);

        mEntryListView = mPullRefreshList.getRefreshableView();
        // The list shows this view in place of rows whenever the adapter reports no items.
        mEntryListView.setEmptyView(mEmptyView);

        mHeader = inflater.inflate(R.layout.subscribe_header, mEntryListView, false);
        mAppData = AppData.inst();
        // The recorded theme starts as day, so the first tryRefreshTheme pushes colors only when
        // night mode is already on.
        mIsNight = false;

        // Architecture value 2 switches the labels chosen in initViews to their follow wording.
        mShowFollow = ConcernTypeConfig.getArchitecture() == 2;

        initViews();
        return view;
    }

    /**
     * Finds the empty-view and header widgets and picks their labels; it needs mEmptyView, mHeader
     * and mAppData to be set first, which is why onCreateView calls it last.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39891, new Class[0], Void.TYPE);
            return;
        }
        mEmptySubsribeBtn = (TextView) mEmptyView.findViewById(R.id.subscribe_btn);
        mEmptySubscribeHintAboveTv = (TextView) mEmptyView.findViewById(R.id.subscribe_hint_above_text);
        mEmptySubscribeHintBelowTv = (TextView) mEmptyView.findViewById(R.id.subscribe_hint_below_text);
        mEmptySubscribeImageView = (ImageView) mEmptyView.findViewById(R.id.subscribe_imageview);
        mEmptySubsribeBtnLayout = (ViewGroup) mEmptyView.findViewById(R.id.subscribe_btn_layout);
        mHeaderTxt = (TextView) mHeader.findViewById(R.id.subscribe_header);
        // With the concern architecture shown, mShowFollow chooses follow or subscribe wording;
        // otherwise subscribe wording is used whatever mShowFollow holds.
        if (mAppData.showConcernArchitecture()) {
            mHeaderTxt.setText(mShowFollow ? R.string.add_more_pgc_follow : R.string.add_more_pgc_subscribe);
            mEmptySubsribeBtn.setText(mShowFollow ? R.string.add_pgc_follow : R.string.add_pgc_subscribe);
        }
        else {
            mHeaderTxt.setText(R.string.add_more_pgc_subscribe);
            mEmptySubsribeBtn.setText(R.string.add_pgc_subscribe);
        }
    }

    /**
     * Wires the list to the adapter, the subscribe manager and the click and refresh listeners,
     * then fills the rows from the manager's cached data and starts a sync.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 39892, new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 39892, new Class[] { Bundle.class }, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // mContext is only set here, so the adapter built below and the MainContext registration
        // need the activity to be attached.
        mContext = getActivity();
        // Registration lets onEnforceLoginSuccess receive bus events until onDestroy unregisters.
        BusProvider.register(this);

        // The header is added before setAdapter; the list then counts it in getHeaderViewsCount,
        // which the item click handler subtracts.
        mEntryListView.addHeaderView(mHeader, null, true);
        mEntryListAdapter = new EntryListAdapter(mContext, null);
        mEntryListView.setAdapter(mEntryListAdapter);
        // The recycler and life-cycle hooks let the adapter clear recycled rows and pause, resume
        // or stop its avatar loader along with the fragment.
        mEntryListView.setRecyclerListener(mEntryListAdapter);
        registerLifeCycleMonitor(mEntryListAdapter);

        mSubscribeMgr = SubscribeManager.instance();
        // Weak registration; onSubscribeDataChanged is called back from here on, and onDestroy
        // removes the entry.
        mSubscribeMgr.addWeakListener(this);

        // Logs add_more and opens EntryGroupListActivity; does nothing when the fragment is
        // detached.
        mSubscribeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39912, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39912, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onEvent("add_more");
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, EntryGroupListActivity.class);
                    activity.startActivity(intent);
                }
            }
        };
        mEmptySubsribeBtnLayout.setOnClickListener(mSubscribeListener);
        mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, 39913, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, 39913, new Class[]{PullToRefreshBase.class}, Void.TYPE);
                    return;
                }
                // onPullRefresh returns false with no activity or no network, so the spinner is
                // closed at once; otherwise it stays until onSubscribeDataChanged sees the sync
                // finish.
                if (!onPullRefresh()) {
                    mPullRefreshList.onRefreshComplete();
                }
            }

            // Only pulling down starts a sync; pull-up is ignored.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { }
        });
        mEntryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 39914, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 39914, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                Activity activity = getActivity();
                // Positions below the header count are header rows and behave like the add-more
                // button.
                if (position < mEntryListView.getHeaderViewsCount()) {
                    mSubscribeListener.onClick(view);
                }
                else {
                    // Maps list positions to adapter indexes, e.g. with one header, list position
                    // 3 is adapter item 2; the clamp and the getCount check keep getItem in range.
                    position = position - mEntryListView.getHeaderViewsCount();
                    if (position < 0) {
                        position = 0;
                    }
                    if (activity != null && mEntryListAdapter != null && position < mEntryListAdapter.getCount()) {
                        SubscribeItem item = mEntryListAdapter.getItem(position);
                        if (item != null) {
                            // The log label depends on whether the row showed a NEW tag or a badge
                            // count before this click.
                            boolean show_tip = item.tip_new || item.badge > 0;
                            onEventWithMediaId(show_tip ? "click_pgc_tip" : "click_pgc", item.id);
                            // The badge and tip are cleared on the item, in the manager and on the
                            // clicked row's views, so the row updates without a full list refresh.
                            item.badge = 0;
                            item.tip_new = false;
                            mSubscribeMgr.clearSubscribeItemBadge(item);
                            mEntryListAdapter.refreshBadge(view);
                            // The profile screen opens only when the profile setting is enabled;
                            // the pgc_profile event is logged either way.
                            if (AppData.inst().getAppSettings().isEnableProfile()) {
                                ProfileManager.getInstance().goToProfileActivity(activity, item.entry.mId, item.id,
                                        "channel_subscription_subscribed");
                            }
                            MobClickCombiner.onEvent(activity, "pgc_profile", "click___pgc__", item.entry.mId, 0L);
                        }
                    }
                }
            }
        });

        // Initial fill from the manager's cache; with nothing cached, a type 5 sync starts only
        // when this tab is primary and the manager has no data at all.
        mSubscribeMgr.getSubscribeList(mList);
        refreshPullRefreshLayout();
        if (mList.isEmpty()) {
            if (isPrimaryPage() && !mSubscribeMgr.hasSubscribeData()) {
                mSubscribeMgr.syncSubscribeList(5);
            }
        }
        else {
            // setChannelList copies the items into the adapter's own list, so clearing mList below
            // leaves the rows intact.
            mEntryListAdapter.setChannelList(mList);
            mEntryListAdapter.notifyDataSetChanged();
        }
        mList.clear();

        // Registers this fragment with the host main screen when the activity is a MainContext.
        if(mContext instanceof MainContext){
            ((MainContext)mContext).addIRecentFragment(this);
        }

        // A pull refresh is attempted on every creation, and the need-refresh flag is cleared
        // first so onResume does not start a second one; if a sync is already running,
        // onPullRefresh starts nothing.
        if(null!=mSubscribeMgr){
            mSubscribeMgr.setNeedRefresh(false);
            onPullRefresh();
        }
    }

    /**
     * Reapplies the theme if night mode changed, runs the primary-page work deferred by
     * onSetAsPrimaryPage, and honours the manager's need-refresh flag.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39893, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        tryRefreshTheme();
        // The flag is consumed here, and primary status is checked again because the page may have
        // stopped being primary since it was set.
        if(mPendingPrimary){
            mPendingPrimary = false;
            if(isPrimaryPage()){
                tryRefreshWhenHasTip();
            }
        }
        if(mSubscribeMgr!=null&&mSubscribeMgr.isNeedRefresh()){
            mSubscribeMgr.setNeedRefresh(false);
            onPullRefresh();
        }
        // Broadcasts TYPE_ENABLE_POST_STATE_CHANGED with empty arguments on each resume, as
        // onSetAsPrimaryPage also does.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_ENABLE_POST_STATE_CHANGED, 0, "", 0L, "");
    }

    /**
     * The manager listener is removed before super.onDestroy, and the bus registration from
     * onActivityCreated is dropped after it.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39894, new Class[0], Void.TYPE);
            return;
        }
        SubscribeManager.instance().removeWeakListener(this);
        super.onDestroy();
        BusProvider.unregister(this);
    }

    /**
     * Manager callback. Type 1 reloads the rows when mError is 0 and scrolls to the top when mArg
     * is 1; types 1 and 5 both close the spinner once no sync is running and notify the host; any
     * other type is ignored.
     */
    @Override
    public void onSubscribeDataChanged(final SubscribeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 39895, new Class[]{SubscribeResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 39895, new Class[]{SubscribeResult.class}, Void.TYPE);
            return;
        }
        // Callbacks that arrive without a valid view are dropped.
        if (!isViewValid()) {
            return;
        }
        if (result.mType == 1) {
            if (result.mError == 0) {
                // mList is cleared before filling and again after copying, so it carries only this
                // one snapshot into the adapter.
                mList.clear();
                mSubscribeMgr.getSubscribeList(mList);
                mEntryListAdapter.setChannelList(mList);
                refreshPullRefreshLayout();
                mList.clear();
                mEntryListAdapter.notifyDataSetChanged();

                if (result.mArg == 1) {
                    mEntryListView.setSelection(0);
                }
            }
            // The spinner closes only once the manager reports no sync running, even when this
            // result reports an error.
            if (!mSubscribeMgr.isSyncSubscribeList() && mPullRefreshList.isRefreshing()) {
                mPullRefreshList.onRefreshComplete();
            }
            updateLoadingStatus();
        }
        else if (result.mType == 5) {
            if (!mSubscribeMgr.isSyncSubscribeList() && mPullRefreshList.isRefreshing()) {
                mPullRefreshList.onRefreshComplete();
            }
			updateLoadingStatus();
        }
    }

    /**
     * Asks a MainContext host to re-read the loading state; other hosts are not told.
     */
    void updateLoadingStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39896, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof MainContext) {
            ((MainContext) activity).onLoadingStatusChanged(this);
        }
    }

    @Override
    public int supportRefreshButton() {
        return 1;
    }

    @Override
    public void setBackRefreshSwitch(boolean on) {
    }

    @Override
    public boolean isLoadingLocal() {
        return false;
    }

    /**
     * Asks a MainContext host whether this fragment is its primary page; outside one, the fragment
     * counts as primary.
     */
    boolean isPrimaryPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39897, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39897, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Activity activity = getActivity();
        if (activity instanceof MainContext) {
            return ((MainContext) activity).isPrimaryPage(this);
        }
        return true;
    }

    /**
     * Starts a type 1 sync and logs pull_refresh. Returns true when a sync was started or was
     * already running, so the caller keeps the spinner up; returns false with no activity or no
     * network.
     */
    boolean onPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39898, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39898, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Activity activity = getActivity();
        if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
            if (mSubscribeMgr.isSyncSubscribeList()) {
                return true;
            }
            onEvent("pull_refresh");
            mSubscribeMgr.syncSubscribeList(1);
            updateLoadingStatus();
            return true;
        }
        return false;
    }

    @Override
    public void saveList() {
    }

    /**
     * Refresh-button entry point. Reason 1 logs tab_refresh and syncs with type 3; reason 2 syncs
     * with type 2 without logging; any other reason logs refresh and syncs with type 2. Returns
     * false and starts nothing when detached, offline or already syncing.
     */
    @Override
    public boolean handleRefreshClick(int reason) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 39899, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 39899, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Activity activity = getActivity();
        if (activity != null && NetworkUtils.isNetworkAvailable(activity) && !mSubscribeMgr.isSyncSubscribeList()) {
            int syncType = 2;
            if (reason == 1) {
                onEvent("tab_refresh");
                syncType = 3;
            } else if (reason != 2) {
                onEvent("refresh");
            }
            mSubscribeMgr.syncSubscribeList(syncType);
            updateLoadingStatus();
            return true;
        }
        return false;
    }

    @Override
    public void checkDayNightTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39900, new Class[0], Void.TYPE);
            return;
        }
        tryRefreshTheme();
    }

    /**
     * Loading means the manager reports a subscribe-list sync in progress; false before
     * onActivityCreated sets mSubscribeMgr.
     */
    @Override
    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39901, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39901, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSubscribeMgr != null && mSubscribeMgr.isSyncSubscribeList();
    }

    @Override
    public boolean isPullingToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39902, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39902, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Pull-to-refresh state is reported the same way as general loading.
        return isLoading();
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public String getCategory() {
        return "subscription";
    }

    /**
     * Called when this tab becomes the primary page. enterType 1 also marks the fragment
     * user-visible. Without a valid view, the tip check is deferred to onResume through
     * mPendingPrimary.
     */
    @Override
    public void onSetAsPrimaryPage(int enterType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterType)}, this, changeQuickRedirect, false, 39903, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterType)}, this, changeQuickRedirect, false, 39903, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (enterType == 1 && !getUserVisibleHint()) {
            mEnterEventContext.clear();

            setUserVisibleHint(true);
        }
        if (!isViewValid()) {
            mPendingPrimary = true;
            return;
        }
        mPendingPrimary = false;
        tryRefreshWhenHasTip();
        // Same need-refresh handling as onResume, so a flagged refresh runs whichever of the two
        // comes first.
        if(null!=mSubscribeMgr&&mSubscribeMgr.isNeedRefresh()){
            mSubscribeMgr.setNeedRefresh(false);
            onPullRefresh();
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_ENABLE_POST_STATE_CHANGED, 0, "", 0L, "");
    }

    /**
     * Set when onSetAsPrimaryPage arrives before the view exists; cleared by onSetAsPrimaryPage
     * with a valid view or by onResume.
     */
    private boolean mPendingPrimary = false;

    /**
     * Notifies the manager of the visit, then, unless a sync is already running, starts a type 5
     * sync only when the manager has a NEW tip and the network is up, clearing the tip right after
     * starting it.
     */
    private void tryRefreshWhenHasTip(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39904, new Class[0], Void.TYPE);
            return;
        }
        if(mSubscribeMgr==null){
            return;
        }
        mSubscribeMgr.onVisitorSubscribeList();
        if(mSubscribeMgr.isSyncSubscribeList()){
            return;
        }
        if(mSubscribeMgr.hasTipNew()&&NetworkUtils.isNetworkAvailable(getActivity())){
            mSubscribeMgr.syncSubscribeList(5);
            mSubscribeMgr.clearTipNew();
        }
    }

    /**
     * Drops user visibility only when leaving with enterType 1; other enter types leave it
     * unchanged.
     */
    @Override
    public void onUnsetAsPrimaryPage(int enterType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(enterType)}, this, changeQuickRedirect, false, 39905, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(enterType)}, this, changeQuickRedirect, false, 39905, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (enterType == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
    }

    /**
     * Repaints only when the night setting differs from mIsNight: going from off to on triggers
     * one repaint, and later calls with no change do nothing. The adapter is then notified so each
     * row's refreshTheme runs again.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39906, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        boolean newNight = mAppData.isNightModeToggled();
        if (mIsNight != newNight) {
            mIsNight = newNight;
            onDayNightThemeChanged(getResources(), newNight);
            if (mEntryListAdapter != null) {
                mEntryListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps each fragment-level color and drawable, including the pull-to-refresh loading layout,
     * to its night or day variant through ThemeR; it touches views set in onCreateView and
     * initViews, so those must have run.
     */
    public void onDayNightThemeChanged(Resources resources, boolean night) {
        if (PatchProxy.isSupport(new Object[]{resources, new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39907, new Class[]{Resources.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources, new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39907, new Class[]{Resources.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mHeaderTxt.setTextColor(resources.getColor(ThemeR.getId(R.color.subscribe_head_text_color, night)));
        mEmptySubsribeBtn.setTextColor(resources.getColor(ThemeR.getId(R.color.subscribe_text_color, night)));
        UIUtils.setViewBackgroundWithPadding((RelativeLayout) mHeader.findViewById(R.id.subscribe_layout),
                ThemeR.getId(R.drawable.bg_subscribe_fragment_list_header, night));
        UIUtils.setViewBackgroundWithPadding(mEmptySubsribeBtnLayout,
                ThemeR.getId(R.drawable.bg_subscribe_fragment_list_header, night));

        mEmptySubscribeHintAboveTv.setTextColor(resources.getColor(ThemeR.getId(R.color.subscribe_empty_view_hint_text_color, night)));
        mEmptySubscribeHintBelowTv.setTextColor(resources.getColor(ThemeR.getId(R.color.subscribe_empty_view_hint_text_color, night)));
        mEmptySubscribeImageView.setImageResource(ThemeR.getId(R.drawable.not_article_loading, night));
        mView.setBackgroundResource(ThemeR.getId(R.color.activity_bg_color, night));
        mEmptyView.setBackgroundResource(ThemeR.getId(R.color.ssxinmian4, night));
        mPullRefreshList.getLoadingLayoutProxy().setTextColor(resources.getColor(ThemeR.getId(R.color.ssxinzi3, night)));
        mPullRefreshList.getLoadingLayoutProxy().setLoadingDrawable(resources.getDrawable(ThemeR.getId(R.drawable.default_ptr_flip, night)));
        mPullRefreshList.getLoadingLayoutProxy().setProgressDrawable(resources.getDrawable(ThemeR.getId(R.drawable.ptr_progress, night)));
        mPullRefreshList.getLoadingLayoutProxy().setTheme(night);
    }

    /**
     * Logs a subscription event with the given label; skipped when detached.
     */
    void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 39908, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 39908, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            MobClickCombiner.onEvent(activity, "subscription", label);
        }
    }

    /**
     * Like onEvent, but also passes the media id as the event value and 0 as the extra value.
     */
    void onEventWithMediaId(String label, long mediaId) {
        if (PatchProxy.isSupport(new Object[]{label, new Long(mediaId)}, this, changeQuickRedirect, false, 39909, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, new Long(mediaId)}, this, changeQuickRedirect, false, 39909, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            MobClickCombiner.onEvent(activity, "subscription", label, mediaId, 0L);
        }
    }

    /**
     * After a forced login succeeds, waits 2000 ms on the main thread and then puts the list into
     * its refreshing state; in this pull-to-refresh library that scrolls the header into view and
     * calls the refresh listener, so onPullRefresh runs.
     */
    @Subscriber
    public void onEnforceLoginSuccess(EnforceLoginSuccessEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 39910, new Class[]{EnforceLoginSuccessEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 39910, new Class[]{EnforceLoginSuccessEvent.class}, Void.TYPE);
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39915, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39915, new Class[0], Void.TYPE);
                    return;
                }
                // Covers the fragment being detached during the delay.
                if (getActivity() != null && mPullRefreshList != null) {
                    mPullRefreshList.setRefreshing(true);
                }
            }
        }, 2000);
    }

    @Override
    public void afterFeedShowOnResumed() {
    }

    @Override
    public void setScreenStatus(boolean isflying) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isflying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39911, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isflying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39911, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setUserVisibleHint(isflying);
    }

    private void refreshPullRefreshLayout() {
    }
    /**
     * Adapter over its own copy of SubscribeItem rows; each row shows an avatar, name,
     * description, last time and badge, with per-row theming and an avatar loader tied to the
     * fragment's life cycle.
     */
    static class EntryListAdapter extends BaseAdapter implements AbsListView.RecyclerListener,LifeCycleMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Owned list; the constructor and setChannelList copy items in, so callers may clear or
         * reuse their collections afterwards.
         */
        private List<SubscribeItem> mEntryList = new ArrayList<SubscribeItem>();
        private Context mContext;
        private Resources mRes;
        private ImageManager mImageManager;
        private TaskInfo mTaskInfo;
        private AvatarLoader mAvatarLoader;
        protected DateTimeFormat mTimeFormat;

        public EntryListAdapter(Context context, Collection<SubscribeItem> list) {
            if (list != null) {
                mEntryList.addAll(list);
            }

            // Avatars load through this ImageManager and TaskInfo, with a maker sized from the
            // corner, size and stroke dimension resources and user_subscribe passed as the
            // loader's drawable.
            mImageManager = new ImageManager(context);
            mTaskInfo = new TaskInfo();

            int cornerSize = context.getResources().getDimensionPixelSize(R.dimen.subscribe_avatar_list_corner);
            int size = context.getResources().getDimensionPixelSize(R.dimen.subscribe_avatar_list_size);
            int strokeSize = context.getResources().getDimensionPixelSize(R.dimen.subscribe_avatar_stroke);
            mAvatarLoader = new com.ss.android.image.AvatarLoader(R.drawable.user_subscribe, mTaskInfo,
                    mImageManager, size, false, new EntryIconAvatarMaker(size, cornerSize, strokeSize));
            mTimeFormat = new DateTimeFormat(context);
            mContext = context;
            mRes = context.getResources();
        }

        /**
         * Replaces all rows with the given items and notifies the list; the collection must not be
         * null, since ArrayList.addAll would throw.
         */
        public void setChannelList(Collection<SubscribeItem> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 39916, new Class[]{Collection.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 39916, new Class[]{Collection.class}, Void.TYPE);
                return;
            }
            mEntryList.clear();
            mEntryList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39917, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39917, new Class[0], Integer.TYPE)).intValue();
            }
            return mEntryList.size();
        }

        @Override
        public SubscribeItem getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39918, new Class[]{Integer.TYPE}, SubscribeItem.class)) {
                return (SubscribeItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39918, new Class[]{Integer.TYPE}, SubscribeItem.class);
            }
            // Throws for positions outside 0 to getCount()-1, which is why the item click handler
            // checks the range first.
            return mEntryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the convert view's ViewHolder when one is given; otherwise inflates a row and
         * caches its children in a new holder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39919, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 39919, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View view;
            ViewHolder h;

            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_entry_item, parent, false);
                h = new ViewHolder();
                h.mBg = view.findViewById(R.id.bg);
                h.mIcon = (ImageView) view.findViewById(R.id.icon);
                h.mName = (TextView) view.findViewById(R.id.entry_name);
                h.mDescription = (TextView) view.findViewById(R.id.description);
                h.mTime = (TextView) view.findViewById(R.id.last_time);
                h.mDivider = (ImageView) view.findViewById(R.id.divider);
                h.mBadge = (TagView) view.findViewById(R.id.badge);
                view.setTag(h);
            } else {
                view = convertView;
            }

            SubscribeItem item = mEntryList.get(position);
            EntryItem ei = item.entry;
            h = (ViewHolder) view.getTag();
            // The holder keeps the bound item so refreshBadge can redraw the badge from the row
            // view alone.
            h.mItem = item;
            mAvatarLoader.bindAvatar(h.mIcon, ei.mIconUrl);
            h.mName.setText(ei.mName);
            h.mDescription.setText(item.item_description);
            // A last_time of zero or less shows no time; otherwise it is scaled by 1000 before
            // formatting, e.g. 1600 is passed as 1600000.
            if (item.last_time > 0) {
                h.mTime.setText(mTimeFormat.format(item.last_time * 1000));
            } else {
                h.mTime.setText("");
            }
            // The divider is hidden, with its space kept, only on the last row: with 4 rows, only
            // position 3 hides it.
            h.mDivider.setVisibility(position == getCount()-1 ? View.INVISIBLE : View.VISIBLE);
            refreshBadge(h);
            // Runs on every bind but repaints only when the holder's recorded mode differs from
            // the current one.
            refreshTheme(h);
            return view;
        }

        /**
         * Clears the recycled row's icon tag, image and item, so a reused view shows no stale
         * avatar and refreshBadge ignores it until it is bound again.
         */
        @Override
        public void onMovedToScrapHeap(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39920, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39920, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (view == null) {
                return;
            }
            Object tag = view.getTag();
            ViewHolder h = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            if (h == null) {
                return;
            }
            h.mIcon.setTag(null);
            h.mIcon.setImageDrawable(null);
            h.mItem = null;
        }

        /**
         * h.night is null for a fresh holder, so the first call always paints; later calls repaint
         * only after a mode change.
         */
        public void refreshTheme(ViewHolder h) {
            if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 39921, new Class[]{ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 39921, new Class[]{ViewHolder.class}, Void.TYPE);
                return;
            }
            if (h == null) {
                return;
            }
            boolean newNight = AppData.inst().isNightModeToggled();
            if (h.night != null && h.night == newNight) {
                return;
            }
            h.night = newNight;

            // Night mode dims the avatar with the night color filter; day mode passes null to
            // remove any filter.
            ColorFilter filter = null;
            if (newNight) {
                filter = TTUtils.getNightColorFilter();
            }
            h.mIcon.setColorFilter(filter);

            h.mName.setTextColor(mRes.getColor(ThemeR.getId(R.color.entry_subscribe_list_item_name, newNight)));
            h.mDescription.setTextColor(mRes.getColor(ThemeR.getId(R.color.entry_subscribe_list_item_desc, newNight)));
            h.mTime.setTextColor(mRes.getColor(ThemeR.getId(R.color.entry_subscribe_list_item_desc, newNight)));
            h.mDivider.setBackgroundColor(mRes.getColor(ThemeR.getId(R.color.divider, newNight)));
            h.mBadge.tryRefreshTheme();
            ThemeCompat.setCommonClickableBackground(h.mBg, newNight);
        }

        /**
         * Entry point for the click handler, which only has the row view; views without a
         * ViewHolder tag are ignored.
         */
        public void refreshBadge(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39922, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39922, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (view == null) {
                return;
            }
            Object tag = view.getTag();
            ViewHolder h = tag instanceof ViewHolder ? (ViewHolder) tag : null;
            if (h != null) {
                refreshBadge(h);
            }
        }

        /**
         * tip_new wins over the count: badge 3 with tip_new shows NEW, badge 3 alone shows 3, and
         * badge 0 without a tip hides the badge.
         */
        void refreshBadge(ViewHolder h) {
            if (PatchProxy.isSupport(new Object[]{h}, this, changeQuickRedirect, false, 39923, new Class[]{ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{h}, this, changeQuickRedirect, false, 39923, new Class[]{ViewHolder.class}, Void.TYPE);
                return;
            }
            if (h == null || h.mItem == null) {
                return;
            }
            SubscribeItem item = h.mItem;
            if (item.badge > 0 || item.tip_new) {
                h.mBadge.setVisibility(View.VISIBLE);
                if (item.tip_new) {
                    h.mBadge.setDrawText("NEW");
                } else {
                    h.mBadge.setNumber(item.badge);
                }
            } else {
                // INVISIBLE keeps the badge's space, so the row layout does not shift.
                h.mBadge.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * The avatar loader follows the fragment: it resumes here, pauses on stop and stops on
         * destroy, while onPause does nothing.
         */
        @Override
        public void onResume() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39924, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39924, new Class[0], Void.TYPE);
                return;
            }
            if(mAvatarLoader != null){
                mAvatarLoader.resume();
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39925, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39925, new Class[0], Void.TYPE);
                return;
            }
            if(mAvatarLoader != null){
                mAvatarLoader.pause();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39926, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39926, new Class[0], Void.TYPE);
                return;
            }
            if(mAvatarLoader != null){
                mAvatarLoader.stop();
            }
        }

        /**
         * Caches one row's child views together with the theme mode and the item last bound to it.
         */
        private static class ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public View mBg;
            public ImageView mIcon;
            public TextView mName;
            public TextView mDescription;
            public TextView mTime;
            public ImageView mDivider;
            /**
             * Boxed so that null can mean the row has never been themed.
             */
            public Boolean night;
            /**
             * Cleared in onMovedToScrapHeap, which makes refreshBadge skip the row until getView
             * binds it again.
             */
            public SubscribeItem mItem;
            private TagView mBadge;
        }

    }
}
