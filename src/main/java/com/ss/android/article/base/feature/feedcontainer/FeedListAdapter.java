/*
 * Backs a ListView feed of CellRef rows by handing nearly all per-row work to a list of
 * IFeedDocker objects. Docker classes are gathered in a static set, instantiated once per adapter
 * and initialised with one shared FeedConfig carrying the row list, the handler and the action,
 * share and detail helpers. For each row the dockers are asked in order, and the first to return a
 * view or a positive view type claims it. Lifecycle, scroll, fling, primary-page, edit-mode and
 * preload calls are fanned out to every docker, while the mActive flag and the primary-page state
 * gate the impression tracking inherited from the base class. Messages sent to the handler update
 * follow lists, show failure toasts or rebind a panel row.
 */
package com.ss.android.article.base.feature.feedcontainer;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttstat.AppMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.UserListManager;
import com.ss.android.account.model.PlatformUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionBaseFeedListAdapter;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.feed.IFeedListAdapter;
import com.ss.android.article.base.feature.feed.IPanelViewHolder;
import com.ss.android.article.base.feature.feed.holder.BaseItemViewHolder;
import com.ss.android.article.base.feature.feed.model.Panel;
import com.ss.android.article.base.feature.feed.presenter.ArticleFeedPresenter;
import com.ss.android.article.base.feature.impression.FeedImpressionManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.lite.huoshan.feed.HuoShanFeedPresenter;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.social.SocialFollowingCountListener;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.ui.adapter.IPageListAdapter;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedListAdapter extends ImpressionBaseFeedListAdapter
        implements AbsListView.RecyclerListener, WeakHandler.IHandler, IFeedListAdapter, LifeCycleMonitor, IPageListAdapter<CellRef> {

    static final String TAG = "FeedListAdapter";
    /**
     * Nearly every method opens with a PatchProxy.isSupport check on this field; when it reports
     * support, accessDispatch runs instead of the body and its result is returned, so the code
     * after each guard runs only when no redirect takes that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every adapter instance: a class registered by any earlier adapter
     * stays registered for later ones, even when the condition that registered it is false for
     * them.
     */
    public static Set<Class<?>> sImpClazzs = new HashSet<>();
    /**
     * Live dockers for this adapter, in the order used both for first-claim lookups in getView and
     * getItemViewType and for every broadcast call.
     */
    public List<IFeedDocker> mFeedImpls = new ArrayList<>();

    /**
     * Flag values passed to handlePanelLifeCycleChanged to choose which panel holder callback to
     * run.
     */
    static final int ONRESUME = 0;
    static final int ONPAUSE = 1;
    static final int ONDESTORY = 2;

    /**
     * The same list object is placed in FeedConfig.mList, so dockers read it directly; it is final
     * and refilled in place by setList and refresh so that shared reference never goes stale.
     */
    private final List<CellRef> mList;
    private final Calendar mCalendar = Calendar.getInstance();

    /**
     * Remembers the last fling state so that updateFlingStatus acts only on a change, and does
     * extra work only when a fling ends.
     */
    AtomicBoolean mFlingFlag = new AtomicBoolean(false);

    final FeedListContext mListCtx;
    protected View mRootView;
    private IComponent mIComponent;

    protected Resources mResources;

    final NetworkStatusMonitor mNetworkMonitor;
    ColorFilter mGrayFilter;
    ColorFilter mNightIconFilter;

    /**
     * Delivers messages to handleMsg and is also handed to the dockers through the config;
     * WeakHandler holds the adapter only weakly.
     */
    protected WeakHandler mHandler;

    public String mCategoryName;
    public String mCategoryCity;
    public long mConcernId;
    public int mReferType;

    /**
     * Kept after construction so that setConcernId can change it and push it back to the dockers,
     * and so getRawItem and getExtra can read its global data map.
     */
    FeedConfig mFeedConfig;

    /**
     * Set in onDestroy; once true, preloadBottom always returns false.
     */
    boolean mDestroyed = false;
    /**
     * Maps a row view to its running dismiss animator, so that the animator can be cancelled when
     * the view is recycled; a concurrent map because animator callbacks add and remove entries.
     */
    Map<View, Animator> mActiveAnimators = new ConcurrentHashMap<>();

    /**
     * Re-read from AppData on every notifyDataSetChanged, so a settings change shows up on the
     * next redraw.
     */
    int mListCommentPref = 0;

    /**
     * # of items that we should try to preload when scrolling.
     */
    int mPreloadCountMax = 0;
    /**
     * Normal and min counts are used only on mobile networks, picked by the load-image preference
     * in preloadBottom; all three are reloaded from AppData at construction and in each onResume.
     */
    int mPreloadCountNormal = 0;
    int mPreloadCountMin = 0;

    /**
     * Cached blank row for positions no docker claims; replaced whenever the cached one is still
     * attached to a parent.
     */
    private View mEmptyView;
    boolean mFirst = true; // 判断是否是首刷数据
    AppData mAppData = AppData.inst();
    SpipeData mSpipe = SpipeData.instance();

    /**
     * Registers docker classes before building the config and calling initPresenter, because
     * initPresenter instantiates exactly what is in sImpClazzs at that moment. The config is
     * filled before initPresenter so each docker's init sees every field set here.
     */
    public FeedListAdapter(Context context, FeedListContext listContext,
                           final NetworkStatusMonitor networkMonitor,
                           View rootView,
                           IComponent iComponent,
                           int listImpType,
                           DiggAnimationView diggAnimationView,
                           final ItemActionHelper actionHelper,
                           final ArticleShareHelper articleShareHelper,
                           final DetailHelper detailHelper,
                           final String categoryName,
                           final int categoryType,
                           final int referType, FeedImpressionManager feedImpressionManager) {
        super(context);

        mRootView = rootView;
        mIComponent = iComponent;

        mHandler = new WeakHandler(this);

        mListCtx = listContext;
        mCategoryName = categoryName;
        mNetworkMonitor = networkMonitor;
        mList = new ArrayList<>();

        mResources = mContext.getResources();

        mListCommentPref = mAppData.getListCommentPref();
        mGrayFilter = TTUtils.getNightColorFilter();
        mNightIconFilter = AppData.getNightDuffColorFilter();

        mReferType = referType;

        getPreloadCounts();

        // ArticleFeedPresenter is always registered; the short-video docker is added only when
        // both the local and the server-side setting allow it.
        register(ArticleFeedPresenter.class);

        if (LocalSettings.getHuoShanEnable() && AppData.inst().getAppSettings().isFeedSupportShortVideo()) {
            register(HuoShanFeedPresenter.class);
        }

        // Looked up by name so that this code still runs when that class is absent; a
        // ClassNotFoundException is only printed and nothing is registered.
        try {
            register(Class.forName("com.ss.android.wenda.presenter.UgcWendaPresenter"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        FeedConfig config = new FeedConfig();
        config.mContext = mContext;
        config.mListCtx = mListCtx;
        config.mHandler = mHandler;
        config.mReferType = mReferType;
        config.mList = mList;
        config.mListType = listImpType;
        config.mCategoryName = categoryName;
        config.mCategoryType = categoryType;
        config.mNetworkMonitor = mNetworkMonitor;
        config.mDiggAnimationView = diggAnimationView;
        config.mArticleActionHelper = actionHelper;
        config.mArticleShareHelper = articleShareHelper;

        config.mDetailHelper = detailHelper;
        // One PopupToast is shared through the config; handleMsg also uses it to show failure
        // messages.
        config.mPopupToast = new PopupToast(mContext);
        config.mFeedImpressionManager = feedImpressionManager;
        mFeedConfig = config;
        initPresenter(config);

        // Binding happens last, once the dockers exist and the config is complete.
        if (feedImpressionManager != null) {
            feedImpressionManager.bindAdapter(this);
        }
    }

    /**
     * Messages are dispatched on the type of msg.obj first and on msg.what second; any other
     * object type is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 38996, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 38996, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Drops the message when the owning component is gone or its view is no longer valid, so
        // no toast or redraw is attempted on a dead screen.
        if (mIComponent == null || !mIComponent.isViewValid()) {
            return;
        }
        int what = msg.what;

        if (msg.obj instanceof SpipeUser) {
            SpipeUser su = (SpipeUser) msg.obj;
            // On code 1005 the shared following list is updated from the user's new state, added
            // at the front when following and removed otherwise, and every non-null listener then
            // gets the new total count.
            if (what == 1005) {
                // Notify listeners and update following user list .
                BaseAppData baseAppData = BaseAppData.inst();
                UserListManager manager = baseAppData.getFollowingListManager(mContext);
                if (su.isFollowing()) {
                    manager.addFirst(su);
                } else {
                    manager.remove(su);
                }
                for (SocialFollowingCountListener listener : baseAppData.getSocialFollowingCountListeners())
                    if (listener != null)
                        listener.changeFollowingCount(manager.getTotalCount());
            } else {
                // Any other code counts as a failed action; arg1 105 additionally invalidates the
                // current session before the failure toast is shown.
                if (msg.arg1 == 105) {
                    SpipeData.instance().invalidateSession();
                }
                if (mRootView != null) {
                    mFeedConfig.mPopupToast.showToast(mRootView, Gravity.NO_GRAVITY, mContext.getString(R.string.social_toast_fail_action));
                }
            }
            // Redrawn in both branches so that rows showing this user's follow state are rebound.
            notifyDataSetChanged();
        } else if (msg.obj instanceof PlatformUser) {
            // For platform users only a non-1005 code does anything beyond the redraw: it shows
            // the invite-failure toast.
            if (what != 1005) {
                if (mRootView != null) {
                    mFeedConfig.mPopupToast.showToast(mRootView, Gravity.NO_GRAVITY, mContext.getString(R.string.social_toast_fail_invite));
                }
            }
            notifyDataSetChanged();
        } else if (msg.obj instanceof CellRef) {
            CellRef cellReference = (CellRef) msg.obj;
            // Only panel cells with code 10 trigger a rebind; other CellRef messages are ignored.
            if (cellReference.isPanel() && what == 10) {
                refreshPanel(cellReference.panel);
            }
        }

    }

    /**
     * Creates one docker per registered class and hands each the shared config. A class whose
     * no-argument construction fails with InstantiationException or IllegalAccessException is
     * printed and skipped, so mFeedImpls can hold fewer entries than sImpClazzs.
     */
    private void initPresenter(FeedConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 38997, new Class[]{FeedConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 38997, new Class[]{FeedConfig.class}, Void.TYPE);
            return;
        }
        // 保证FeedPresenter的创建顺序
        for (Class clazz : sImpClazzs) {
            try {
                IFeedDocker docker = (IFeedDocker) clazz.newInstance();
                docker.init(config);
                mFeedImpls.add(docker);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // HashSet iteration gives no fixed order, so any ordering of mFeedImpls has to come from
        // this call rather than from the order in which classes were registered.
        FeedUtils.sortFeedAdapter(mFeedImpls);
    }

    /**
     * Pushes the current mFeedConfig to every docker; returns without doing anything when there
     * are no dockers or no config.
     */
    private void updateConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38998, new Class[0], Void.TYPE);
            return;
        }
        if (mFeedImpls == null || mFeedImpls.size() == 0) {
            return;
        }
        if (mFeedConfig == null) {
            return;
        }
        for (IFeedDocker impl : mFeedImpls) {
            impl.updateConfig(mFeedConfig);
        }
    }

    /**
     * Shorthand with category type 0, refer type 1 and no impression manager.
     */
    public FeedListAdapter(Context context, FeedListContext listContext,
                           final NetworkStatusMonitor networkMonitor,
                           View rootView,
                           IComponent iComponent,
                           int listImpType,
                           DiggAnimationView animationView,
                           final ItemActionHelper actionHelper,
                           final ArticleShareHelper articleShareHelper,
                           final DetailHelper detailHelper,
                           String categoryName) {
        this(context, listContext, networkMonitor, rootView, iComponent, listImpType, animationView, actionHelper, articleShareHelper, detailHelper, categoryName, 0, 1);
    }

    /**
     * Shorthand without an impression manager, so the final constructor skips bindAdapter.
     */
    public FeedListAdapter(Context context, FeedListContext listContext,
                           final NetworkStatusMonitor networkMonitor,
                           View rootView,
                           IComponent iComponent,
                           int listImpType,
                           DiggAnimationView animationView,
                           final ItemActionHelper actionHelper,
                           final ArticleShareHelper articleShareHelper,
                           final DetailHelper detailHelper,
                           String categoryName,
                           final int categoryType,
                           final int referType) {
        this(context, listContext, networkMonitor, rootView, iComponent, listImpType, animationView, actionHelper, articleShareHelper, detailHelper, categoryName, categoryType, referType, null);
    }

    /**
     * Adds a docker class to the static set; null is ignored and a repeat add leaves the set
     * unchanged, so each class yields at most one docker per adapter.
     */
    public void register(final Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 38999, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 38999, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        if (clazz == null)
            return;
        sImpClazzs.add(clazz);
    }

    /**
     * Replaces the rows in place, tells each docker the list was refreshed, and then redraws; the
     * dockers are told before the redraw, so any per-list state they reset is cleared before
     * getView runs again.
     */
    @Override
    public void setList(final List<CellRef> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 39000, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 39000, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mList.clear();
        mList.addAll(list);
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onListRefreshed();
        }
        notifyDataSetChanged();
    }

    @Override
    public List<CellRef> getList() {
        return mList;
    }

    /**
     * Re-applies the image load policy on every call, so a network change takes effect on the next
     * row drawn. The first docker that returns a non-null view claims the row, and that docker is
     * stored under tag_presenter so onMovedToScrapHeap can send the view back to it.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 39001, new Class[]{Integer.TYPE, View.class, ViewGroup.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 39001, new Class[]{Integer.TYPE, View.class, ViewGroup.class},
                    View.class);
        }
        updateImageLoaderPolicy();

        View view = null;
        // Dockers get first and last row flags, for example with 5 rows position 0 is first and
        // position 4 is last; with 1 row both flags are true.
        final boolean isFirstRow = (position == 0);
        final boolean isLastRow = (position == getCount() - 1);

        int factoryCount = 0;
        for (int i = 0; i < mFeedImpls.size(); i++) {
            view = mFeedImpls.get(i).onGetItemView(position, convertView, parent, isFirstRow, isLastRow);
            if (view != null) {
                factoryCount = i;
                view.setTag(R.id.tag_presenter, mFeedImpls.get(factoryCount));
                break;
            }
        }

        // No docker claimed this position. A blank View is reused for unclaimed rows while it is
        // not attached, and it has no tag_presenter, so scrap-heap routing skips it.
        if (view == null) {
            if (mEmptyView == null || mEmptyView.getParent() != null) {
                mEmptyView = new View(mContext);
            }
            view = mEmptyView;
        }

        if (view != null) {
            // Rows whose tag is an impression holder resume tracking as soon as they are bound,
            // but only while the list counts as visible.
            Object tag = view.getTag();
            if (tag instanceof ImpressionItemHolder) {
                ImpressionItemHolder holder = (ImpressionItemHolder) tag;
                if (isImpressionListVisible()) {
                    resumeImpression(holder);
                }
            }
        }

        // Attached once per adapter, to the first row built in the "__all__" category, so the
        // first-frame report is made only once.
        if ("__all__".equals(mCategoryName) && mFirst) {
            mFirst = false;
            view.getViewTreeObserver().addOnPreDrawListener(new FeedPreDrawListener(view, mCategoryName, mHandler, mContext));
        }

        return view;
    }

    /**
     * Refreshes the cached comment preference before the base class tells the list to redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39002, new Class[0], Void.TYPE);
            return;
        }
        mListCommentPref = mAppData.getListCommentPref();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39003, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39003, new Class[0], Integer.TYPE)).intValue();
        }
        return mList.size();
    }

    /**
     * Out-of-range positions return null instead of throwing; in range, a cell of type 9 is
     * swapped for the shared ref when the global data holds one, otherwise the list entry is
     * returned unchanged.
     */
    @Override
    public Object getRawItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39004, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39004, new Class[]{Integer.TYPE}, Object.class);
        }
        if (position >= 0 && position < mList.size()){
            CellRef ref = mList.get(position);
            // Cells of type 9 are replaced by the shared ref from the global data, if present.
            if (ref.cellType == 9 && mFeedConfig.mGlobalData.get("extra_taobao_ref") != null) {
                ref = (CellRef) mFeedConfig.mGlobalData.get("extra_taobao_ref");
            }
            return ref;
        }
        return null;
    }

    /**
     * Same bounds check as getRawItem but without the type 9 substitution, so it always returns
     * the stored entry or null.
     */
    public Object getListItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39005, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39005, new Class[]{Integer.TYPE}, Object.class);
        }
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * Only forwards the scroll state to every docker; the adapter itself keeps no scroll state.
     */
    public void onListScroll(boolean scrolling) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(scrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39006, new Class[]{Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(scrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39006, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onListScroll(scrolling);
        }
    }

    /**
     * Starts or stops all impression tracking first and then tells each docker, so dockers see
     * tracking already in its new state.
     */
    public void onSetAsPrimaryPage(boolean isPrimary) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isPrimary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39007, new Class[]{Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isPrimary ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39007, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }

        if (isPrimary) {
            resumeAllImpression();
        } else {
            pauseAllImpression();
        }

        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onSetAsPrimaryPage(isPrimary);
        }
    }

    /**
     * Every docker hears every call, even a repeat of the same state. The code after that runs
     * only when the state changes from flinging to not flinging: for example true then true
     * returns early, while true then false hands each attached row view to every docker's onFling.
     */
    public void updateFlingStatus(boolean isFling) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39008, new Class[]{Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39008, new Class[]{Boolean.TYPE},
                    Void.TYPE);
            return;
        }

        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onFlingChanged(isFling);
        }

        boolean oldFling = mFlingFlag.get();
        if (oldFling == isFling) {
            return;
        }
        mFlingFlag.set(isFling);
        if (isFling) {
            return;
        }
        ListView lv = null;
        // The list view is held weakly by the base class, so it may already be gone; in that case
        // there is nothing to walk.
        if (mListViewRef != null) {
            lv = mListViewRef.get();
        }
        if (lv == null) {
            return;
        }
        int count = lv.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = lv.getChildAt(i);
            for (int j = 0; j<mFeedImpls.size();j++) {
                mFeedImpls.get(j).onFling(v);
            }
        }
    }

    /**
     * The total is the sum of each docker's own count, for example dockers reporting 3, 2 and 1
     * give 6; ListView sizes its recycled-view pools from this value, so item view types must stay
     * below it.
     */
    @Override
    public int getViewTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39009, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39009, new Class[0], Integer.TYPE)).intValue();
        }
        int count = 0;
        for (int i = 0; i < mFeedImpls.size(); i++) {
            count += mFeedImpls.get(i).onGetItemViewTypeCount();
        }
        return count;
    }

    /**
     * Returns the first positive type any docker gives for the cell. If no docker gives one, the
     * value from the last docker asked is returned as is, and 0 is returned for an empty list or
     * when there are no dockers.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39010, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39010, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int type = 0;
        if (CollectionUtils.isEmpty(mList)) {
            return type;
        }

        // A position outside a non-empty list makes ArrayList.get throw IndexOutOfBoundsException.
        CellRef ref = mList.get(position);
        for (int i = 0; i < mFeedImpls.size(); i++) {
            type = mFeedImpls.get(i).onGetRawItemViewType(ref);
            if (isViewTypeVaild(type)) {
                break;
            }
        }
        return type;
    }


    /**
     * Uses List.indexOf, so it matches by equals and returns -1 when the cell is not in the list.
     */
    public int getItemIndex(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, this, changeQuickRedirect, false, 39011, new Class[]{CellRef.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cellRef}, this, changeQuickRedirect, false, 39011, new Class[]{CellRef.class}, Integer.TYPE)).intValue();
        }
        return mList.indexOf(cellRef);
    }

    /**
     * Ignores a city equal to the current one. Only the "news_local" category resets impressions,
     * because only there does the city become the impression main id.
     */
    public void setCategoryCity(String city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 39012, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 39012, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.equal(mCategoryCity, city)) {
            return;
        }
        mCategoryCity = city;

        if ("news_local".equals(mCategoryName)) {
            resetImpression();
        }
    }


    /**
     * Does the same as setList but without the patch guard.
     */
    @Deprecated
    public void refresh(List<CellRef> list) {
        mList.clear();
        mList.addAll(list);
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onListRefreshed();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the three preload limits from AppData into fields so that preloadBottom does not have
     * to query settings for every call.
     */
    private void getPreloadCounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39013, new Class[0], Void.TYPE);
            return;
        }
        mPreloadCountMax = mAppData.getPreloadCountMax();
        mPreloadCountNormal = mAppData.getPreloadCountNormal();
        mPreloadCountMin = mAppData.getPreloadCountMin();
    }

    /**
     * @param position first position to preload from.
     */
    public boolean preloadBottom(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39014, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39014, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Returns false after destroy, for a position outside the list, or without a network
        // monitor.
        if (mDestroyed) {
            return false;
        }
        if (position < 0 || position >= mList.size() || mNetworkMonitor == null) {
            return false;
        }

        // -- Calculate preload target count: -- //
        NetworkType networkType = mNetworkMonitor.getNetworkType();
        int targetPreloadCount;

        // Allowed 4G is treated like Wi-Fi and gets the largest preload count.
        boolean load4G = mAppData.getAbSettings().isLoadImage4G() && (networkType == NetworkType.MOBILE_4G);

        // don't preload on no network
        if (networkType == null || networkType == NetworkType.NONE)
            return false;

        // on wifi
        if ((networkType == NetworkType.WIFI) || load4G)
            targetPreloadCount = mPreloadCountMax;

            // on mobile
        else {
            // On other mobile networks preference 0 selects the normal count, 2 selects the
            // minimum, and any other value selects the maximum.
            final int loadImagePref = mAppData.getLoadImagePref();
            if (loadImagePref == 0)
                targetPreloadCount = mPreloadCountNormal;
            else if (loadImagePref == 2)
                targetPreloadCount = mPreloadCountMin;
            else
                targetPreloadCount = mPreloadCountMax;
        }
        // A zero or negative target turns preloading off.
        if (targetPreloadCount <= 0)
            return false;
        // -------- //

        final int count = Math.min(mList.size(), position + targetPreloadCount);
        // The range runs from position up to the target count but stops at the list end: with 100
        // rows, position 95 and a target of 10, rows 95 to 99 are offered.
        boolean ret = false;
        for (int i = position; i < count; i++) {
            CellRef ref = mList.get(i);
            for (int j = 0; j < mFeedImpls.size(); j++) {
                // The docker call is placed before the OR so that every docker is asked about
                // every row; with ret first, short-circuiting would skip the rest after the first
                // true. Returns true if any docker preloaded anything.
                ret = mFeedImpls.get(j).onPreload(ref) || ret;
            }
        }
        return ret;
    }

    /**
     * Records the animator for this view so that a recycle of the view can cancel it.
     */
    public void onDismissAnimStart(View v, Animator va) {
        if (PatchProxy.isSupport(new Object[]{v, va}, this, changeQuickRedirect, false, 39015, new Class[]{View.class, Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, va}, this, changeQuickRedirect, false, 39015, new Class[]{View.class, Animator.class}, Void.TYPE);
            return;
        }
        mActiveAnimators.put(v, va);
    }

    @Override
    public void onDismissAnimEnd(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39016, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39016, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mActiveAnimators.remove(v);
    }

    /**
     * Cancels any dismiss animation still running on the view before it is reused for another row,
     * then hands the view to the docker that built it. The blank row has no tag_presenter, so it
     * reaches no docker.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39017, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39017, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onMovedToScrapHeap(view);
        final Animator va = mActiveAnimators.get(view);
        if (va != null) {
            va.cancel();
        }
        IFeedDocker holder = (IFeedDocker) view.getTag(R.id.tag_presenter);
        if (holder != null) {
            holder.onMovedToScrapHeap(view);
        }
    }

    /**
     * Every docker switches edit mode before the redraw, so rebound rows show the new mode.
     */
    @Override
    public void showFavoriteEdit(final boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39018, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39018, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onEditMode(show);
        }
        notifyDataSetChanged();
    }

    /**
     * Dockers resume first; then preload limits are reloaded and mActive is set before the image
     * policy is reapplied. The impression resume is posted to the root view rather than run now,
     * so it runs after pending layout, and only when there are rows.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39019, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onResume();
        }
        getPreloadCounts();
        mActive = true;
        updateImageLoaderPolicy();

        if (!mList.isEmpty()) {
            mRootView.post(new ImpressionRunnable(this));
        }
        handlePanelLifeCycleChanged(ONRESUME);
    }

    /**
     * Impressions are paused while mActive is still true, and then the flag is cleared so that
     * visibility checks report false until the next resume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39020, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onPause();
        }
        pauseAllImpression();
        mActive = false;
        handlePanelLifeCycleChanged(ONPAUSE);
    }

    /**
     * Only forwards the stop to every docker.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39021, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onStop();
        }
    }

    /**
     * After dockers are destroyed, mDestroyed stops further preloading and panel holders are told
     * to destroy.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39022, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onDestroy();
        }
        mDestroyed = true;
        handlePanelLifeCycleChanged(ONDESTORY);
    }

    /**
     * Images are turned off only on a connected network that is not Wi-Fi, with preference 2 and
     * without allowed 4G. For example 3G with preference 2 gives NEVER, and Wi-Fi with any
     * preference gives ALWAYS. A null network type passes both inequality checks, so it can also
     * give NEVER.
     */
    private void updateImageLoaderPolicy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39023, new Class[0], Void.TYPE);
            return;
        }
        if (mNetworkMonitor == null) {
            return;
        }
        NetworkType type = mNetworkMonitor.getNetworkType();
        int loadImagePref = mAppData.getLoadImagePref();
        boolean load4G = mAppData.getAbSettings().isLoadImage4G() && (type == NetworkType.MOBILE_4G);
        LoadImagePolicy policy = LoadImagePolicy.ALWAYS;
        if (type != NetworkType.NONE
                && type != NetworkType.WIFI
                && loadImagePref == 2
                && !load4G) {
            policy = LoadImagePolicy.NEVER;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onUpdateImagePolicy(policy);
        }
    }

    /**
     * Scans the container's children in order and writes the window position of the first visible
     * dislike icon into location[0] and location[1]. It returns false when the arguments are
     * missing, when the array is shorter than 2, or when no row has one.
     */
    public boolean getFirstPopPosition(ViewGroup container, final int[] location) {
        if (PatchProxy.isSupport(new Object[]{container, location}, this, changeQuickRedirect, false, 39024, new Class[]{ViewGroup.class, int[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{container, location}, this, changeQuickRedirect, false, 39024, new Class[]{ViewGroup.class, int[].class}, Boolean.TYPE)).booleanValue();
        }
        if (container == null || location == null || location.length < 2) {
            return false;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            Object o = child.getTag();
            if (o instanceof BaseItemViewHolder) {
                BaseItemViewHolder holder = (BaseItemViewHolder) o;
                // Rows whose digg info layout is showing are skipped entirely, even if they also
                // show a dislike icon.
                if (holder.digg_info_layout != null && holder.digg_info_layout.getVisibility() == View.VISIBLE) {
                    continue;
                }

                // The icon in the main info group is preferred; the one in the right info group is
                // used only when the first is not fully visible.
                boolean hasDislike = (holder.infoViewGroup != null && holder.infoViewGroup.getVisibility() == View.VISIBLE && holder.infoViewGroup.mDislikeIcon != null && holder.infoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE);
                if (hasDislike) {
                    holder.infoViewGroup.mDislikeIcon.getLocationInWindow(location);
                    return true;
                }
                hasDislike = (holder.rightInfoViewGroup != null && holder.rightInfoViewGroup.getVisibility() == View.VISIBLE && holder.rightInfoViewGroup.mDislikeIcon != null && holder.rightInfoViewGroup.mDislikeIcon.getVisibility() == View.VISIBLE);
                if (hasDislike) {
                    holder.rightInfoViewGroup.mDislikeIcon.getLocationInWindow(location);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * The position and holder are not used: any item counts as visible exactly when the whole list
     * does.
     */
    @Override
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder holder) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), holder}, this, changeQuickRedirect, false, 39025, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), holder}, this, changeQuickRedirect, false, 39025, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)).booleanValue();
        }
        if (!mActive) {
            return false;
        }
        return isImpressionListVisible();
    }

    @Override
    public boolean isImpressionListVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39026, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39026, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!mActive) {
            return false;
        }
        // Without a list context the list is treated as the primary page.
        return mListCtx == null || mListCtx.isPrimaryPage();
    }

    /**
     * Built lazily and cached in mImpRecorder, so later changes to the concern id, category or
     * city do not alter a recorder that already exists. Its extra JSON always carries the refer
     * value.
     */
    @Override
    public IImpressionRecorder getImpressionRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39027, new Class[0], IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39027, new Class[0], IImpressionRecorder.class);
        }
        if (mImpRecorder == null) {
            int listType = mReferType;
            final String mainId;
            final String extJson;

            JsonBuilder json = new JsonBuilder();
            json.put("refer", mReferType);

            // For refer type 1 the main id is the category name, or the city in "news_local" when
            // one is set; the concern id is added only when it is positive.
            if (listType == 1) {
                if (mConcernId > 0) {
                    json.put("concern_id", String.valueOf(mConcernId));
                }
                //本地频道需要city
                if ("news_local".equals(mCategoryName) && !StringUtils.isEmpty(mCategoryCity)) {
                    mainId = mCategoryCity;
                } else {
                    mainId = mCategoryName;
                }
            } else {
                // For other refer types the main id is the concern id as text, for example "0"
                // when none was set, and the category name goes into the JSON.
                mainId = String.valueOf(mConcernId);
                if (!StringUtils.isEmpty(mCategoryName)) {
                    json.put("category_id", mCategoryName);
                }
            }
            extJson = json.create().toString();

            mImpRecorder = ImpressionHelper.getInstance().getImpressionRecorder(1, mainId, extJson);
        }
        return mImpRecorder;
    }

    /**
     * Rebinds only the first attached row whose holder shows a valid panel with the same id; an
     * invalid panel or a missing list view does nothing.
     */
    private void refreshPanel(Panel panel) {
        if (PatchProxy.isSupport(new Object[]{panel}, this, changeQuickRedirect, false, 39028, new Class[]{Panel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panel}, this, changeQuickRedirect, false, 39028, new Class[]{Panel.class}, Void.TYPE);
            return;
        }
        if (panel == null || !panel.isValid()) {
            return;
        }
        ListView listView = getListView();
        if (listView == null)
            return;

        for (int index = 0; index < listView.getChildCount(); index++) {
            View view = listView.getChildAt(index);
            if (view != null && view.getTag() instanceof IPanelViewHolder) {
                IPanelViewHolder viewHolder = (IPanelViewHolder) view.getTag();
                CellRef cellRef = viewHolder.getCellRef();
                if (cellRef != null && cellRef.isPanel() && cellRef.panel != null && cellRef.panel.isValid() && cellRef.panel.id == panel.id) {
                    viewHolder.bindCellRef(cellRef, viewHolder.getPosition());
                    break;
                }
            }
        }
    }


    /**
     * Calls the matching panel holder callback on each attached row whose tag is a panel holder.
     */
    private void handlePanelLifeCycleChanged(int flag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(flag)}, this, changeQuickRedirect, false, 39029, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(flag)}, this, changeQuickRedirect, false, 39029, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ListView listView = getListView();
        if (listView == null)
            return;

        // The loop runs to the list's item count, but getChildAt returns null for indexes past the
        // attached children, and those are skipped by the null check.
        for (int index = 0; index < listView.getCount(); index++) {
            View view = listView.getChildAt(index);
            if (view == null)
                continue;
            Object viewHolder = view.getTag();
            if (viewHolder instanceof IPanelViewHolder) {
                IPanelViewHolder holder = ((IPanelViewHolder) viewHolder);
                switch (flag) {
                    case ONRESUME:
                        holder.onResume();
                        break;
                    case ONPAUSE:
                        holder.onPause();
                        break;
                    case ONDESTORY:
                        holder.onDestory();
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reports the first frame of the feed. The view and context are held weakly so that a pending
     * listener does not keep a detached row or a finished screen alive.
     */
    private static class FeedPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<View> mViewRef;
        private final String mCategoryName;
        private final WeakHandler mHandler;
        private final WeakReference<Context> mContextRef;

        FeedPreDrawListener(final View view, final String categoryName, final WeakHandler handler, Context context) {
            mViewRef = new WeakReference<>(view);
            mCategoryName = categoryName;
            mHandler = handler;
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39034, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39034, new Class[0], Boolean.TYPE)).booleanValue();
            }
            final Context context = mContextRef.get();
            final View view = mViewRef.get();

            // When the view, context or handler is gone, the listener removes itself if it can and
            // lets the draw go ahead.
            if (context == null || view == null || mHandler == null) {
                if (view != null) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }

            if ("__all__".equals(mCategoryName)) {
                TraceTimeUtil.sMainThreadTraceUtil.trace("ArticleRecentFragment#feedShown");
            }
            if("__all__".equals(mCategoryName)) {
                // Reports the first feed display and removes itself, so the report is made only
                // once even though onPreDraw fires before every frame.
                AppMonitor.onFeedFirstShown(context, AppData.inst().isTestChannel());
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // The show event is posted through the handler, so it is sent after the current
                // draw pass instead of during it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39035, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39035, new Class[0], Void.TYPE);
                            return;
                        }
                        BusProvider.post(new FeedShowEvent(true));
                    }
                });
            }

            // Returning true always lets the frame draw.
            return true;
        }
    }

    @Override
    public BaseAdapter getBaseAdapter() {
        return this;
    }

    /**
     * Sections are not supported, so this call has no effect.
     */
    @Override
    public void setShowSection(final boolean show) {
    }

    /**
     * Only passes the listener on to every docker.
     */
    public void setRefreshNotifyViewClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 39030, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 39030, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < mFeedImpls.size(); i++) {
            mFeedImpls.get(i).onSetRefreshNotifyViewClickListener(listener);
        }
    }

    /**
     * Reads from the global data map held on the FeedConfig that every docker shares, so values
     * put there by dockers can be read back by key.
     */
    public Object getExtra(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 39031, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 39031, new Class[]{String.class}, Object.class);
        }
        return mFeedConfig.mGlobalData.get(key);
    }

    /**
     * The id is stored on the adapter for impression ids and on the config for the dockers, and
     * then pushed to every docker.
     */
    @Override
    public void setConcernId(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 39032, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 39032, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        mConcernId = id;
        mFeedConfig.mConcernId = id;
        updateConfig();
    }

    /**
     * Unlike getListItem, this does no bounds check, so a bad position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39033, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39033, new Class[]{Integer.TYPE}, Object.class);
        }
        return mList.get(position);
    }

    /**
     * Ids are just positions, so they change whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Posted from onResume to resume impressions after layout. It holds the adapter weakly so that
     * a queued run does not keep the adapter alive.
     */
    private static class ImpressionRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<FeedListAdapter> mAdapterRef;

        public ImpressionRunnable(FeedListAdapter adapter) {
            mAdapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39036, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39036, new Class[0], Void.TYPE);
                return;
            }
            final FeedListAdapter adapter = mAdapterRef.get();
            if (adapter == null) {
                return;
            }

            final ListView view = adapter.getListView();
            // Resumes only if the adapter is still active when this runs, and the list view is
            // either absent or shown; a pause that happens before it runs cancels the effect.
            if (adapter.mActive && (view == null || view.isShown())) {
                adapter.resumeAllImpression();
            }
        }
    }

    /**
     * Posted on the message bus when the first feed frame is drawn; this file only ever sends it
     * with success set to true.
     */
    public static class FeedShowEvent{
        public final boolean success;

        public FeedShowEvent(boolean s){
            success = s;
        }
    }

    /**
     * Only positive values count as a docker's claim, so a docker returning 0 or a negative value
     * passes the row on to the next docker.
     */
    private boolean isViewTypeVaild(int viewType) {
        return viewType > 0;
    }

}
