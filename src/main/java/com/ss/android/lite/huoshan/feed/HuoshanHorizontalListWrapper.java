/*
 * Drives the horizontal short-video strip inside a feed card and keeps it in step with the
 * short-video detail screen opened from it. attachRecyclers binds a HuoshanHorizontalRecyclerView
 * to a HuoshanHorizontalAdapter, adds spacing, adds a scroll listener that pages in more videos,
 * and adds a click listener that serializes a window of entities into ParamsManager before the
 * detail screen opens. After a click, five SSCallback fields registered with CallbackCenter answer
 * the detail screen while mIsInDetail is true: they sync counts back, follow its current item,
 * hand over cached pages or start network loads, and store card impressions. loadMoreData starts
 * an ArticleQueryThread whose reply returns through onArticleListReceived, where mQueryId drops
 * stale replies. View work triggered from callbacks is posted to a main-looper WeakHandler and run
 * in handleMsg, and destroy removes the registrations made on click.
 */
package com.ss.android.lite.huoshan.feed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.article.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.common.model.ShortVideoCardImpressionModel;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoExitModel;
import com.ss.android.article.common.model.ShortVideoTransInfoInModel;
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel;
import com.ss.android.article.common.view.MarginItemDecoration;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.lite.huoshan.feed.vh.BaseHuoshanCardVHolder;
import com.ss.android.lite.huoshan.feed.vh.HuoshanVideoCardViewHolder;
import com.ss.android.lite.huoshan.feed.view.HuoshanHorizontalRecyclerView;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 横版Card动图dock
 *
 */
public class HuoshanHorizontalListWrapper implements WeakHandler.IHandler, ArticleQueryListener {

    private static final String TAG = HuoshanHorizontalListWrapper.class.getName();
    /**
     * Set by mShortVideoExit on every exit event, before any payload check; attachRecyclers reads
     * and clears it so the first rebind after leaving detail keeps the current scroll offset.
     */
    private boolean mExitFromDetail = false;
    private Context mContext;

    private HuoshanHorizontalRecyclerView mRecyclerView;
    private HuoshanHorizontalAdapter mAdapter;
    /**
     * Taken from the RecyclerView when it already has a LinearLayoutManager, otherwise created
     * horizontal; smoothMoveToPosition does nothing while this is null.
     */
    private LinearLayoutManager mLayoutManager;

    public static final String CATEGORY_FEED = "hotsoon_video_feed_card";
    public static final String CATEGORY_VIDEO_FEED = "hotsoon_video_video_card";
    /**
     * Card view holder passed to attachRecyclers; its data.category selects the query category and
     * its header views are measured for the location sent to detail. Most callbacks stop early
     * when it or its data is null.
     */
    private HuoshanVideoCardViewHolder mHolder;
    /**
     * Copied from prefetch_type on each attach and compared with LIMITED_IMAGES and
     * NO_LIMITED_IMAGES to choose the load-more and hand-off paths; any other value, such as
     * ORIGIN_TWO_IMAGE, takes the default branches.
     */
    private int mImageType;
    /**
     * Built on the first attach only and reused later, so the margins chosen on the first attach
     * stay in effect for later attaches.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Set true by an item click and false again by attachRecyclers; every callback checks it, and
     * while it is true new data goes through MSG_ADDMORE and onScrolled stops loading.
     */
    private boolean mIsInDetail;
    protected NetworkStatusMonitor mNetworkMonitor;
    /**
     * Bound to the main looper, so messages posted from callbacks or query replies always run on
     * the UI thread.
     */
    protected WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Carries query results back into onArticleListReceived and onQueryNetwork of this listener.
     */
    private final ArticleQueryHandler mQueryHandler = new ArticleQueryHandler(this);
    /**
     * With value 4, hasLoadedMore needs more than 4 / 2 = 2 non-null items; the scroll loader
     * fires at totalItemCount - 6; the click window runs from position - 7 to position + 8.
     */
    public static final int PRE_LOAD_COUNT = 4;
    /**
     * Page size for network requests; the local hand-off also steps by it, 10 items forward and 20
     * (QUERY_COUNT * 2) backward.
     */
    private static final int QUERY_COUNT = 10;
    /**
     * Kept only so the previous thread can be cancelled when a new query starts; the weak
     * reference lets a finished thread be collected.
     */
    private WeakReference<ArticleQueryThread> mQueryRef = null;
    /**
     * Incremented before each request and copied into the query; a reply whose mReqId differs from
     * it is treated as stale.
     */
    private int mQueryId = 0;
    /**
     * Guards loadMoreData so only one request runs at a time.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Set after a failed, empty or stale reply and cleared after a non-empty success; the scroll
     * listener uses it to retry.
     */
    private boolean mIsLoadingFailure = false;
    /**
     * Index of the item the detail screen is showing: set on click, moved by one per
     * mShortVideoDoScroll step, and reset to -1 by mShortVideoExit.
     */
    private int mHorizontalClickCurPos = -1;
    private TTImpressionManager impressionManager;
    /**
     * Cleared before each scroll request from detail; the scroll listener sets it on the first
     * idle state so MSG_SCROLL_DELAY goes out once per settled scroll.
     */
    private boolean isSmoothFinish = false;

    /**
     * Message codes handled in handleMsg; all of them are posted through mHandler.
     */
    private static final int MSG_INITIAL = 2;
    private static final int MSG_SCROLL = 3;
    private static final int MSG_ADDMORE = 4;
    private static final int MSG_SCROLL_DELAY = 5;
    private static final int MSG_IS_LOADING = 6;

    /**
     * True while the adapter still holds items after lasRearClickPosition that have not yet been
     * handed to the detail screen.
     */
    private boolean hasLocalMoreData = false; //落地页预加载标识
    /**
     * Together with lasRearClickPosition this marks the index window, inclusive at both ends,
     * already sent to detail; both index the adapter's data list.
     */
    private int lastPreClickPosition = -1; // 落地页前缀点击位置
    private int lasRearClickPosition = -1; // 落地页后缀点击位置

    public static final int LIMITED_IMAGES = 1; // 腰封Card标识
    public static final int NO_LIMITED_IMAGES = 2; // 多图Card标识
    public static final int ORIGIN_TWO_IMAGE = 0; // 默认旧Card标识

    /**
     * 将详情页中的视频数据同步到Card
     */
    private SSCallback mShortVideoSyncData = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoSyncData");
            }

            // Only a ShortVideoDataSyncModel payload is handled; anything else is ignored.
            if (!ShortVideoDataSyncModel.class.isInstance(params[0])) {
                return null;
            }

            if (mHolder == null || mHolder.data == null || mRecyclerView == null
                    || mContext == null || mAdapter == null) {
                return null;
            }

            ShortVideoDataSyncModel model = (ShortVideoDataSyncModel)params[0];

            // Updates are accepted only while this card's strip opened the current detail screen.
            if (!getIsInDetail()) {
                return null;
            }

            if (model.getVideoID() <= 0 || mAdapter == null) {
                return null;
            }

            // The video id is looked up in the adapter and the returned entity is changed in
            // place, so the card shows the new values the next time that item is bound.
            Object rawItem = mAdapter.getRawItem(model.getVideoID());
            if (!UGCVideoEntity.class.isInstance(rawItem)) {
                return null;
            }

            UGCVideoEntity entity = (UGCVideoEntity)rawItem;

            // Every nested object written below must exist, otherwise nothing is synced.
            if (entity == null || entity.raw_data == null || entity.raw_data.user == null
                    || entity.raw_data.user.relation == null || entity.raw_data.action == null
                    || entity.raw_data.user.info == null) {
                return null;
            }
            // A value of -1 means the detail screen did not send that field, so each field is
            // overwritten only when supplied; a model with digg count 12 and all other fields -1
            // changes only digg_count.
            if (model.getIsFollow() != -1){
                entity.raw_data.user.relation.is_following = model.getIsFollow();
                // A SpipeUser for the author is built and given the synced following state.
                SpipeUser spipeUser = new SpipeUser(entity.raw_data.user.info.user_id);
                spipeUser.setIsFollowing(entity.raw_data.user.relation.is_following == 1);
            }

            if (model.getDiggCount() != -1) {
                entity.raw_data.action.digg_count = model.getDiggCount();
            }
            if (model.getCommentCount() != -1) {
                entity.raw_data.action.comment_count = model.getCommentCount();
            }
            if (model.getPlayCount() != -1) {
                entity.raw_data.action.play_count = model.getPlayCount();
            }
            if (model.getUserDigg() != -1) {
                entity.raw_data.action.user_digg = model.getUserDigg();
            }
            if (model.getUserRepin() != -1) {
                entity.raw_data.action.user_repin = model.getUserRepin();
            }

            // The callback always returns null; its only effect is the in-place update.
            return null;
        }
    };

    /**
     * 退出详情页时重置点击位置
     */
    private SSCallback mShortVideoExit = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {

            // Set before the type check, so even an unexpected payload marks the exit for the next
            // attachRecyclers call.
            mExitFromDetail = true;

            if (!ShortVideoExitModel.class.isInstance(params[0])) {
                return null;
            }

            if (mHolder == null || mHolder.data == null || mRecyclerView == null
                    || mContext == null || mAdapter == null) {
                return null;
            }

            if (!getIsInDetail()) {
                return null;
            }

            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoExit = ");
            }

            // -1 means no clicked item, so later scroll or location messages have no current
            // position until the next click.
            mHorizontalClickCurPos = -1;

            return null;
        }
    };


    /**
     * Item 滚动至Position位置
     */
    private SSCallback mShortVideoDoScroll = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {

            if (!ShortVideoTransInfoOutModel.class.isInstance(params[0])) {
                return null;
            }

            if (mHolder == null || mHolder.data == null || mRecyclerView == null
                    || mContext == null || mAdapter == null) {
                return null;
            }

            // An empty strip has nothing to scroll to.
            if (mAdapter.getDataList().size() == 0) {
                return null;
            }

            if (!getIsInDetail()) {
                return null;
            }

            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoDoScroll = ");
            }

            int position;
            ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) params[0];
            // The sign of the offset gives the direction: positive moves to the next item,
            // negative to the previous one, and 0 means the detail screen has just opened on the
            // clicked item.
            position = model.getOffset();
            long groupId = model.getGroupID();

            // The strategy is read again on every event, so it must match the value used when the
            // click built the hand-off list.
            int strategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();

            // 策略为2时,只处理Card中包含的视频
            if (strategy == 2) {
                // With strategy 2 the strip only follows videos it contains; if the detail's
                // current group id is not among the strip's items, a null location is sent and
                // nothing scrolls.
                boolean hasClickFirst = false;
                for (UGCVideoEntity entity : mAdapter.getDataList()) {
                    if (entity == null) {
                        continue;
                    }
                    if (entity.id != groupId) {
                        continue;
                    }
                    hasClickFirst = true;
                    break;

                }

                if (!hasClickFirst) {
                    UGCVideoUtils.sendLocationToShortVideoDetail(null);
                    return null;
                }
            } else if (strategy == 1) {
                // With strategy 1 only the opening event (offset 0) is handled; later steps are
                // ignored.
                if (position != 0) {
                    return null;
                }
            }

            // Re-armed so the scroll listener sends one MSG_SCROLL_DELAY when the coming scroll
            // settles.
            isSmoothFinish = false;

            if (position != 0) {
                if (position > 0) {
                    // Each forward step moves the tracked index by exactly one, whatever the
                    // offset's size.
                    mHorizontalClickCurPos++;
                } else { // position < 0

                    // With strategy 2, a backward step flagged isLast keeps the index and posts
                    // MSG_SCROLL_DELAY to report the current location; MSG_SCROLL below is still
                    // posted with the unchanged index.
                    if (strategy == 2 && model.isLast()) {
                        Message message = Message.obtain();
                        message.what = MSG_SCROLL_DELAY;
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                    } else {

                        mHorizontalClickCurPos--;
                    }

                }


                Message message = Message.obtain();
                message.what = MSG_SCROLL;

                // For LIMITED_IMAGES, when the index has run past the end (index 10 in a 10-item
                // strip), arg1 = 0 makes handleMsg send "error" instead of scrolling; otherwise
                // arg1 = 1 scrolls to the index.
                if (mImageType == LIMITED_IMAGES && mHorizontalClickCurPos >= mAdapter.getItemCount()) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;
                }

                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            } else { // position == 0

                // The opening event scrolls to the clicked item and reports its cover position
                // through MSG_INITIAL.
                Message message = Message.obtain();
                message.what = MSG_INITIAL;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }


            return null;
        }
    };

    /**
     * 加载更多数据
     */
    private SSCallback mShortVideoCardLoadmore = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {

            if (!ShortVideoTransInfoOutModel.class.isInstance(params[0])) {
                return null;
            }

            if (mHolder == null || mHolder.data == null || mRecyclerView == null
                    || mContext == null || mAdapter == null) {
                return null;
            }

            if (!getIsInDetail()) {
                return null;
            }

            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoCardLoadmore = ");
            }

            ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) params[0];

            // The detail screen asks either for the next page (isLoadmore) or for the items before
            // the first one it already holds.
            if (model.isLoadmore()) { // 检查更多

                // Local pages come from items already in the adapter beyond the window sent on
                // click, so no network call is needed.
                if (hasLocalMoreData) { // 使用本地新建数据源加载更多

                    List<UGCVideoEntity> localList = new ArrayList<>();

                    // startTemp remembers where this batch began so the code can tell afterwards
                    // whether lasRearClickPosition moved.
                    int startTemp = lasRearClickPosition + 1;

                    // 每次最后一个点击的Item
                    for (int i = lasRearClickPosition + 1, count = 0; i < mAdapter.getItemCount(); i++) {

                        UGCVideoEntity videoEntity = mAdapter.getDataList().get(i);

                        if (videoEntity == null) {
                            continue;
                        }
                        localList.add(videoEntity);

                        // The batch closes after ten non-null items and records the last index;
                        // with lasRearClickPosition 15 and items 16 to 25 present, items 16 to 25
                        // are sent and it becomes 25. A shorter run leaves it unchanged.
                        if (count >= 9) {
                            lasRearClickPosition = i;
                            break;
                        }
                        count++;
                    }

                    // 本地没有数据时直接加载更多
                    if (localList.size() <= 0) {
                        // No cached items remain, so a network page is requested and later pages
                        // come from onArticleListReceived.
                        loadMoreData(QUERY_COUNT);
                        hasLocalMoreData = false;
                        return null;

                    }

                    // After sending, the flag stays true only if lasRearClickPosition moved and a
                    // non-null item lies after it; a batch shorter than ten leaves the index
                    // unchanged and so clears the flag.
                    sendLocalLoadMoreDataToPlugin(localList, true, false, false, false);

                    //下次是否还有本地数据可以加载
                    hasLocalMoreData = lasRearClickPosition + 1 != startTemp && checkHasMoreLocalData(lasRearClickPosition + 1);
                } else {
                    if (mImageType == LIMITED_IMAGES) { //腰封

                        // With no local pages, a LIMITED_IMAGES card requests a network page when
                        // detail has reached index 2 or more, or when the strip still holds two or
                        // fewer items; other types request nothing here.
                        if (mHorizontalClickCurPos >= 2 || !hasLoadedMore()) {
                            loadMoreData(QUERY_COUNT);
                        }
                    }
                }


            } else { // 检查更少(上一页)

                // 大于19时
                if (lastPreClickPosition > 19) {

                    // Backward paging applies when more than 19 items lie before the sent window:
                    // the 20 items before lastPreClickPosition are sent and hasMorePre is true.
                    List<UGCVideoEntity> localList = new ArrayList<>();

                    // With lastPreClickPosition 27, upbasePosition is 7, items 7 to 26 are sent,
                    // and the window start becomes 7.
                    int upbasePosition = lastPreClickPosition - QUERY_COUNT * 2;
                    // 每次第一个点击的Item
                    for (int i = upbasePosition; i < lastPreClickPosition; i++) {

                        UGCVideoEntity videoEntity = mAdapter.getDataList().get(i);

                        if (videoEntity == null) {
                            continue;
                        }
                        localList.add(videoEntity);

                    }


                    lastPreClickPosition = upbasePosition;

                    sendLocalLoadMoreDataToPlugin(localList, true, false, true, true);
                } else {
                    // Twenty or fewer items remain before the window, so all of them go out with
                    // hasMorePre false; lastPreClickPosition is not changed here.
                    List<UGCVideoEntity> localList = new ArrayList<>();

                    // 每次第一个点击的Item
                    for (int i = 0; i < lastPreClickPosition; i++) {

                        UGCVideoEntity videoEntity = mAdapter.getDataList().get(i);

                        if (videoEntity == null) {
                            continue;
                        }
                        localList.add(videoEntity);

                    }

                    sendLocalLoadMoreDataToPlugin(localList, true, false, false, true);
                }
            }

            return null;
        }
    };

    /**
     * 处理胶水层转交的Card Impression上报
     */
    private SSCallback mShortVideoCardImpression = new SSCallback() {

        @Override
        public Object onCallback(Object... params) {

            // Only ShortVideoCardImpressionModel payloads are handled, and only while in detail
            // for a card that is not NO_LIMITED_IMAGES.
            if (!ShortVideoCardImpressionModel.class.isInstance(params[0])) {
                return null;
            }

            if (!getIsInDetail()) {
                return null;
            }

            if (mImageType == NO_LIMITED_IMAGES) {
                return null;
            }

            // If the reported group id matches an item in the strip, the impression belongs to
            // this card's own data and nothing is stored; only impressions for videos outside the
            // strip are saved with saveLocalCardImpression.
            ShortVideoCardImpressionModel model = (ShortVideoCardImpressionModel) params[0];

            // 判断model中是否包含本地数据
            for (UGCVideoEntity entity : mAdapter.getDataList()) {

                if (entity == null) {
                    continue;
                }

                if (entity.id != model.getGroupID()) {
                    continue;
                }

                // 其数据为本地数据则退出本次上报
                return null;
            }

            // 非本地数据,保存为本地Card Impression
            UGCVideoUtils.saveLocalCardImpression(model.getImpressionDatas());

            return null;

        }
    };

    /**
     * No setup here; attachRecyclers does all binding and may be called again for each card bind.
     */
    public HuoshanHorizontalListWrapper() {
    }

    /**
     * Binds a card to the RecyclerView, reusing its layout manager and adapter when they already
     * have the right types. data and data.data are used without null checks. If no adapter can be
     * built, because the first item is missing or has no cell_ctrls, it returns with mAdapter null
     * before any listener is installed.
     */
    public void attachRecyclers(HuoshanHorizontalRecyclerView recyclerView, HuoshanCardEntity data,
                                HuoshanVideoCardViewHolder holder, HuoshanCardCell cardCell, int absolutePos,
                                TTImpressionManager manager) {

        // Without a RecyclerView nothing is bound and earlier state stays as it was.
        if (recyclerView == null) {
            return;
        }
        this.mContext = recyclerView.getContext();
        this.mRecyclerView = recyclerView;
        this.mHolder = holder;
        //腰封,多图,未知
        mImageType = data.prefetch_type;

        this.impressionManager = manager;
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            } else {
                mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
            }

            // The layout style comes from the first item's cell_ctrls and is pushed to a reused
            // adapter or passed to a new one.
            if (recyclerView.getAdapter() instanceof HuoshanHorizontalAdapter) {
                mAdapter = (HuoshanHorizontalAdapter) recyclerView.getAdapter();
                if (data.data.size() > 0 && data.data.get(0) != null && data.data.get(0).cell_ctrls != null) {
                    mAdapter.setType(data.data.get(0).cell_ctrls.cell_layout_style);
                }
            } else {
                if (data.data.size() > 0 && data.data.get(0) != null && data.data.get(0).cell_ctrls != null) {
                    mAdapter = new HuoshanHorizontalAdapter(recyclerView.getContext(),data.data.get(0).cell_ctrls.cell_layout_style);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // Later paths check mAdapter for null, so a card without usable first-item
                    // data stays inert.
                    mAdapter = null;
                    return;
                }
            }
            // The impression manager is bound before the data refresh below so the items shown are
            // tracked from the start.
            if (impressionManager != null) {
                impressionManager.bindAdapter(mAdapter);
                mAdapter.setImpressionManager(impressionManager);
                impressionManager.resumeImpressions();
            }

            // The adapter's current loading flag is passed back in so a request still running
            // keeps its loading state across the rebind.
            mAdapter.setDataListRefresh(data.data, holder, cardCell, absolutePos, mAdapter.isLoading());
            // The strip jumps back to index 0 only when this bind is not right after a detail exit
            // and the data holds exactly two non-null items; otherwise the exit flag is just
            // cleared and the offset kept.
            if (mExitFromDetail || getCleanSize() != 2) {
                mExitFromDetail = false;
            } else {
                mRecyclerView.scrollToPosition(0);
            }
            // Any bind ends detail mode, so callbacks ignore events until the next item click.
            mIsInDetail = false;


            // Card刷新风格
            float dp = 1.5f;
            // Layout style 1 gets 8dp between items and other styles 1.5dp; first and last items
            // get 15dp outer margins.
            if (data.data != null && data.data.size() > 0 && data.data.get(0) != null
                    && data.data.get(0).cell_ctrls != null && data.data.get(0).cell_ctrls.cell_layout_style == 1) {
                dp = 8.0f;
            }

            if (mItemDecoration == null) {
                final MarginItemDecoration.Builder builder = new MarginItemDecoration.Builder();
                mItemDecoration = builder.setMarginLeft((int) UIUtils.dip2Px(mContext, dp))
                        .setFirstItemMarginLeft((int) UIUtils.dip2Px(mContext, 15.0f))
                        .setLastItemMarginRight((int) UIUtils.dip2Px(mContext, 15.0f))
                        .setMarginRight(0).build();
            }
            // Removing before adding keeps a single copy of the decoration when the same
            // RecyclerView is bound again.
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
            // Old scroll listeners are cleared so rebinding does not stack duplicates that would
            // each trigger loads.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // In detail mode the first idle state after a requested scroll posts
                    // MSG_SCROLL_DELAY, so the detail screen gets the settled cover position once.
                    if (mIsInDetail) {
                        if (RecyclerView.SCROLL_STATE_IDLE == newState && !isSmoothFinish) {
                            Message message = Message.obtain();
                            message.what = MSG_SCROLL_DELAY;
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }

                            isSmoothFinish = true;
                        }
                    }

                    // Any drag or fling while the strip holds two or fewer non-null items starts a
                    // network load, in detail mode too.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE && !hasLoadedMore() && !mIsLoadingMore) {
                        loadMoreData(QUERY_COUNT);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scroll-position paging is off while detail is open; the detail screen drives
                    // loading through the callbacks instead.
                    if (mIsInDetail) {
                        return;
                    }

                    if (mAdapter != null) {

                        // 非loading状态
                        if (mImageType == LIMITED_IMAGES) {
                            // LIMITED_IMAGES cards only retry here: a load starts after a failure
                            // while the strip still holds two or fewer items.
                            if ((!hasLoadedMore() && mIsLoadingFailure && !mIsLoadingMore)) {
                                loadMoreData(QUERY_COUNT);
                            }
                        } else {
                            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int totalItemCount = recyclerView.getAdapter().getItemCount();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            // Equality means the load fires as the last visible index passes one
                            // point: with 20 items, when it is exactly 14.
                            if (lastVisibleItem == totalItemCount - PRE_LOAD_COUNT - 2) {
                                loadMoreData(QUERY_COUNT);
                            }
                            // After a failure, reaching the last two items retries; with 20 items,
                            // a last visible index of 18 or 19.
                            if (mIsLoadingFailure && lastVisibleItem >= totalItemCount - 2) {
                                loadMoreData(QUERY_COUNT);
                            }
                        }
                    }
                }
            });

            mAdapter.setItemClickListener(new HuoshanHorizontalAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The detail callbacks are registered on each click, and destroy removes them.
                    CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_LOADMORE, mShortVideoCardLoadmore); //检查更多
                    CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);//滑动
                    CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit); //退出
                    CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData); //同步数据
                    CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_IMPRESSION, mShortVideoCardImpression); //卡片动图收取Impression

                    // The clicked index becomes the tracked position the scroll callback moves
                    // from.
                    mHorizontalClickCurPos = position;
                    mIsInDetail = true;

                    if (mAdapter != null) {
                        final ArrayList<String> jsonList = new ArrayList<>();
                        jsonList.clear();

                        // The strategy decides how many entities are serialized into ParamsManager
                        // for the detail screen.
                        int strategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();

                        // -1 when the layout manager is not a LinearLayoutManager, which leaves
                        // the strategy 2 loop empty.
                        int horLisLastVisibleItemPosition = -1;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            horLisLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        }

                        if (strategy == 1) { // 向详情页仅收发一条数据

                            // Strategy 1 hands over only the clicked entity.
                            UGCVideoEntity entity = mAdapter.getDataList().get(position);
                            final String json = GsonDependManager.inst().toJson(entity);

                            jsonList.add(json);
                        } else if (strategy == 2) { // 向详情页收发点击位置到最后可见位置的数据
                            // Strategy 2 hands over the clicked item through the last visible one,
                            // skipping null entries.
                            for (int i = position; i <= horLisLastVisibleItemPosition && i < mAdapter.getDataList().size(); i++) {
                                UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                if (entity == null) {
                                    continue;
                                }

                                final String json = GsonDependManager.inst().toJson(entity);
                                jsonList.add(json);
                            }
                        } else if (strategy == 0 && mImageType == LIMITED_IMAGES) { //腰封,发送全部数据
                            // Strategy 0 with LIMITED_IMAGES hands over every non-null item; the
                            // load-more flag is false when the strip has more than 3 items and
                            // true otherwise.
                            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                if (entity == null) {
                                    continue;
                                }

                                final String json = GsonDependManager.inst().toJson(entity);
                                jsonList.add(json);
                            }

                            if (mAdapter.getItemCount() > 3) {
                                ParamsManager.inst().setIsFeedcardEnterLoadmore(false);
                            }else {
                                ParamsManager.inst().setIsFeedcardEnterLoadmore(true);
                            }

                            // Nothing is cached for local paging here, so detail load-more
                            // requests go to the network path.
                            hasLocalMoreData = false;
                        } else { // 正序加逆序 发送更多
                            // The remaining cases send a window around the click: clicks before
                            // index 12 start from index 0.
                            if (position < 12) {

                                // With more than 16 items, items 0 to 15 are sent and the rest
                                // stay cached for local paging.
                                if (mAdapter.getItemCount() > 16) {
                                    for (int i = 0; i < 16; i++) {
                                        UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                        if (entity == null) {
                                            continue;
                                        }

                                        final String json = GsonDependManager.inst().toJson(entity);
                                        jsonList.add(json);
                                    }
                                    ParamsManager.inst().setIsFeedcardEnterLoadmore(false);

                                    lastPreClickPosition = 0;
                                    lasRearClickPosition = 15; // 0 - 15
                                    hasLocalMoreData = true;

                                } else {
                                    // With 16 or fewer items all are sent; the load-more flag is
                                    // true when 3 or fewer follow the click, so clicking index 8
                                    // of 10 leaves 2 and sets it true.
                                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                        UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                        if (entity == null) {
                                            continue;
                                        }

                                        final String json = GsonDependManager.inst().toJson(entity);
                                        jsonList.add(json);
                                    }

                                    if (mAdapter.getItemCount() - position > 3) {
                                        ParamsManager.inst().setIsFeedcardEnterLoadmore(false);
                                    }else {
                                        ParamsManager.inst().setIsFeedcardEnterLoadmore(true);
                                    }

                                    lastPreClickPosition = 0;
                                    lasRearClickPosition = mAdapter.getItemCount() - 1;
                                    hasLocalMoreData = false;
                                }

                            } else {

                                // From index 12 on, the window starts 7 before the click and the
                                // pre-count is set to that start. With more than 8 items after the
                                // click it ends 8 after: clicking 12 of 30 sends 5 to 20.
                                if (mAdapter.getItemCount() - position > PRE_LOAD_COUNT * 2) {
                                    int startPosition = position - PRE_LOAD_COUNT - 3;
                                    int endPosition = position + PRE_LOAD_COUNT + 4;
                                    for (int i = startPosition; i <= endPosition; i++) {
                                        UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                        if (entity == null) {
                                            continue;
                                        }

                                        final String json = GsonDependManager.inst().toJson(entity);
                                        jsonList.add(json);
                                    }

                                    ParamsManager.inst().setIsFeedcardEnterLoadmore(false);

                                    lastPreClickPosition = startPosition;
                                    lasRearClickPosition = endPosition;
                                    hasLocalMoreData = true;
                                } else {
                                    // Too few items follow the click, so the window runs from 7
                                    // before the click to the end; with 15 items and a click at 12
                                    // it sends 5 to 14.
                                    int startPosition = position - PRE_LOAD_COUNT - 3;
                                    for (int i = startPosition; i < mAdapter.getItemCount(); i++) {
                                        UGCVideoEntity entity = mAdapter.getDataList().get(i);

                                        if (entity == null) {
                                            continue;
                                        }

                                        final String json = GsonDependManager.inst().toJson(entity);
                                        jsonList.add(json);
                                    }

                                    if (mAdapter.getItemCount() - position > 3) {
                                        ParamsManager.inst().setIsFeedcardEnterLoadmore(false);
                                    }else {
                                        ParamsManager.inst().setIsFeedcardEnterLoadmore(true);
                                    }

                                    lastPreClickPosition = startPosition;
                                    lasRearClickPosition = mAdapter.getItemCount() - 1; // 0 - (size - 1)
                                    hasLocalMoreData = true;
                                }

                                // 点击位置之前发送的个数
                                ParamsManager.inst().setFeedCardPreCount(position - PRE_LOAD_COUNT - 3);
                            }

                        }

                        // The hand-off list, category and entry type are stored in ParamsManager
                        // before the detail screen opens; multi-image cards also turn on infinite
                        // scrolling.
                        ParamsManager.inst().setVideoList(jsonList);
                        ParamsManager.inst().setCategoryName(cardCell.category);
                        ParamsManager.inst().setEnterDetailType(5);
                        if (mImageType == NO_LIMITED_IMAGES) { //多图
                            ParamsManager.inst().setDetailInfiniteScrolling(1);
                        }

                        DetailEventManager.Companion.inst().startRecord();
                    }
                }


            });
        }
    }

    /**
     * Scrolls the strip so item n sits 18dp from the left edge when it is visible, or lets
     * RecyclerView bring it into view otherwise. n must be within the adapter's range, else
     * nothing happens.
     */
    private void smoothMoveToPosition(int n) {

        if (mLayoutManager == null || mRecyclerView == null) {
            return;
        }

        // Out-of-range indices, such as -1 after an exit, are ignored.
        if (n < 0 || mRecyclerView.getAdapter() == null || n >= mRecyclerView.getAdapter().getItemCount()) {
            return;
        }

        //获取第一项和最后一项的Pos
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //如果在详情页
            if (mIsInDetail) {
                // In detail mode an item at or before the first visible one is aligned by pixel
                // offset rather than by position scrolling.
                if (mRecyclerView.getChildAt(n - firstItem) != null) {
                    int top = mRecyclerView.getChildAt(n - firstItem).getLeft()- (int) UIUtils.dip2Px(mContext, 18f);
                    mRecyclerView.smoothScrollBy(top, 0);
                }
            } else {
                mRecyclerView.smoothScrollToPosition(n);
            }
        } else if (n <= lastItem) {
            // A visible item is shifted by its left edge minus 18dp; at 3x density 18dp is 54px,
            // so a child at left 300px scrolls by 246px.
            if (mRecyclerView.getChildAt(n - firstItem) != null) {
                int top = mRecyclerView.getChildAt(n - firstItem).getLeft()- (int) UIUtils.dip2Px(mContext, 18f);
                mRecyclerView.smoothScrollBy(top, 0);
            }
        } else {
            // Items past the last visible one use position scrolling, which only brings them into
            // view.
            mRecyclerView.smoothScrollToPosition(n);
        }

    }

    /**
     * Replaces the adapter's data with the given list; in detail mode the change is posted as
     * MSG_ADDMORE so it is applied later on the main thread.
     */
    public void addDataListInBackOrForeground(List<UGCVideoEntity> ugcVideoEntities) {
        if (mRecyclerView == null || mAdapter == null) {
            return;
        }

        if (mIsInDetail) {
            Message message = Message.obtain();
            message.what = MSG_ADDMORE;
            message.obj = ugcVideoEntities;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } else {
            mAdapter.addDataList(ugcVideoEntities);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the five callbacks registered on item click; call it when the card is torn down.
     */
    public void destroy() {
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_LOADMORE, mShortVideoCardLoadmore);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_IMPRESSION, mShortVideoCardImpression);
    }

    /**
     * Requests count more videos for the strip; the result arrives later in onArticleListReceived,
     * matched by mQueryId.
     */
    private void loadMoreData(int count) {
        if (mContext == null) {
            return;
        }

        // Only one request runs at a time. onArticleListReceived, onQueryNetwork and a failed
        // query setup clear this flag.
        if (mIsLoadingMore) {
            return;
        }

        // The id is incremented before the request so any older reply still running fails the id
        // check.
        mQueryId++;
        mIsLoadingMore = true;

        // The loading state is shown through a posted message so the adapter is touched on the
        // main thread.
        Message message = Message.obtain();
        message.what = MSG_IS_LOADING;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }

        try {
            String category;
            // The video-card category is used when the holder's category is non-empty and is
            // contained in the string "video"; any other category uses CATEGORY_FEED.
            if (!TextUtils.isEmpty(mHolder.data.category) && "video".contains(mHolder.data.category)) {
                category = CATEGORY_VIDEO_FEED;
            } else {
                category = CATEGORY_FEED;
            }

            ArticleQueryObj queryObj = null;
            // The concern id comes from the Huoshan tab category and is 0 when empty; a
            // non-numeric id makes Long.valueOf throw, which the catch below handles.
            queryObj = new ArticleQueryObj(mQueryId,
                    category,
                    false,
                    0,
                    0,
                    count,
                    false,
                    false,
                    false,
                    "card_draw",
                    null,
                    null,
                    EnumSet.of(ArticleQueryObj.CtrlFlag.onMoreShortVideo),
                    1,
                    TextUtils.isEmpty(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId) ? 0 : Long.valueOf(CategoryManager.getInstance(mContext).categoryHuoshanTab.concernId));
            queryObj.mIsPullingRefresh = true;

            ArticleQueryThread thread = null;
            thread = new ArticleQueryThread(mContext, mQueryHandler, queryObj);
            thread.start();

            // The new thread starts before the older one is cancelled, and the weak reference is
            // then pointed at the new thread.
            tryCancelPrevQuery();
            mQueryRef = new WeakReference<>(thread);

            sendRefreshEventV3("category_refresh", category);

        } catch (Exception e) {
            // On any setup failure the flag, the pending loading message and the adapter's loading
            // state are all reset, so the next scroll can retry.
            e.printStackTrace();
            mIsLoadingMore = false;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_IS_LOADING);
            }
            if (mAdapter != null) {
                mAdapter.setIsLoading(false);
            }
        }
    }

    /**
     * Cancels the previous query thread if it is still reachable and drops the reference either
     * way.
     */
    private void tryCancelPrevQuery() {
        ArticleQueryThread thread = mQueryRef != null ? mQueryRef.get() : null;
        if (thread != null) {
            thread.cancel();
        }
        mQueryRef = null;
    }

    @Override
    public void onArticleListReceived(boolean success, ArticleQueryObj queryObj) {
        // Cleared before the id check, so even a stale reply unblocks the next request.
        mIsLoadingMore = false;
        // Only the reply matching the latest mQueryId and arriving while an adapter exists changes
        // the strip; other replies only mark a failure.
        if (queryObj != null && mQueryId == queryObj.mReqId && mAdapter != null) {

            if (!success) {
                mIsLoadingFailure = true;
                if (mIsInDetail) {
                    // In detail mode the failure is forwarded with the error flag so the detail
                    // screen can stop waiting.
                    sendLoadMoreDataToPlugin(null, false, true, false, false);
                }
                mAdapter.setIsLoading(false);
            } else if (queryObj.mData != null && queryObj.mData.size() > 0) {

                mIsLoadingFailure = false;
                if (mImageType == NO_LIMITED_IMAGES) { // 多图模式

                    // Video entities are pulled from the returned cells; cells without one are
                    // skipped.
                    List<UGCVideoEntity> resultData = new ArrayList<>();
                    for (CellRef cellRef : queryObj.mData) {
                        if (cellRef.ugcVideoEntity != null) {
                            resultData.add(cellRef.ugcVideoEntity);
                        }
                    }
                    List<UGCVideoEntity> data = new ArrayList<>();

                    // The current list minus null entries, then the new page, then one trailing
                    // null form the new list; loops elsewhere skip nulls.
                    data.addAll(mAdapter.getDataList());
                    Iterator<UGCVideoEntity> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            iterator.remove();
                        }
                    }

                    data.addAll(resultData);
                    data.add(data.size(), null);

                    addDataListInBackOrForeground(data);

                } else {
                    // Other card types merge a page only while the strip holds two or fewer items;
                    // after that, pages are only forwarded to detail.
                    if (!hasLoadedMore()) {

                        List<UGCVideoEntity> resultData = new ArrayList<>();
                        for (CellRef cellRef : queryObj.mData) {
                            if (cellRef.ugcVideoEntity != null) {
                                resultData.add(cellRef.ugcVideoEntity);
                            }
                        }
                        List<UGCVideoEntity> data = new ArrayList<>();

                        data.addAll(mAdapter.getDataList());
                        Iterator<UGCVideoEntity> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                iterator.remove();
                            }
                        }

                        data.addAll(resultData);

                        addDataListInBackOrForeground(data);
                    }
                }

                // In detail mode the raw cells are forwarded along with whether the server reports
                // more data.
                if (mIsInDetail) {
                    sendLoadMoreDataToPlugin(queryObj.mData, queryObj.outHasMoreDataToRefresh, false, false, false);
                }

            } else { // 调用接口后数据为空,不可继续加载更多
                // An empty page counts as a failure, so scrolling may retry later.
                mIsLoadingFailure = true;
                mAdapter.setIsLoading(false);
                if (mIsInDetail) {
                    sendLoadMoreDataToPlugin(null, queryObj.outHasMoreDataToRefresh, queryObj.outHasMoreDataToRefresh, false, false);
                }
            }
        } else {
            mIsLoadingFailure = true;
        }
    }

    @Override
    public void onQueryNetwork(ArticleQueryObj queryObj) {
        // A network notice for a missing or outdated query unblocks loading and marks a failure; a
        // notice for the current query changes nothing.
        if (queryObj == null || mQueryId != queryObj.mReqId) {
            mIsLoadingFailure = true;
            mIsLoadingMore = false;
        }
    }

    /**
     * Logs a category refresh event for the card draw; a JSON error drops the event silently.
     */
    private void sendRefreshEventV3(String eventName, String categoryName) {

        JSONObject params = new JSONObject();
        try {
            params.put("category_name", categoryName);
            params.put("refresh_type", "card_draw");
            params.put("list_entrance", "more_shortvideo");
            AppLogNewUtils.onEventV3(eventName, params);
        } catch (Exception e) {
            // pass
        }
    }

    // 发送所有加载更多数据
    private void sendLoadMoreDataToPlugin(List<CellRef> data, boolean hasMore, boolean error, boolean hasMorePre, boolean loadPre) {

        // 策略为0时,才执行此方法
        if (AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy() != 0){
            // Only strategy 0 forwards pages; other strategies send nothing.
            return;
        }

        ShortVideoTransInfoInModel model = new ShortVideoTransInfoInModel();
        List<String> jsonList = new ArrayList<>();
        // Only UGCVideoCell entries with non-empty jsonData are forwarded, using the cell's raw
        // JSON as is.
        for (int i = 0; data != null && i < data.size(); i++) {
            CellRef cellRef = data.get(i);
            if (cellRef == null || StringUtils.isEmpty(cellRef.jsonData)) {
                continue;
            }
            if (cellRef instanceof UGCVideoCell) {
                jsonList.add(cellRef.jsonData);
            }
        }
        model.setData(jsonList)
                .setHasMore(hasMore)
                .setError(error)
                .setLoadPre(loadPre)
                .setHasMorePre(hasMorePre)
                .setMethod("notifyLoadMoreData");
        // The detail screen receives pages through the TRANSINFO_IN callback with method name
        // notifyLoadMoreData.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, model);
    }

    // 发送所有本地加载更多数据
    private void sendLocalLoadMoreDataToPlugin(List<UGCVideoEntity> data, boolean hasMore, boolean error, boolean hasMorePre, boolean loadPre) {

        // 策略为0时,才执行此方法
        if (AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy() != 0){
            // Same strategy 0 gate as for network pages.
            return;
        }

        ShortVideoTransInfoInModel model = new ShortVideoTransInfoInModel();
        List<String> jsonList = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            UGCVideoEntity cellRef = data.get(i);
            if (cellRef == null){
                continue;
            }

            // Local entities have no raw JSON, so each is serialized through Gson, as on item
            // click.
            final String json = GsonDependManager.inst().toJson(cellRef);

            jsonList.add(json);
        }
        model.setData(jsonList)
                .setHasMore(hasMore)
                .setError(error)
                .setLoadPre(loadPre)
                .setHasMorePre(hasMorePre)
                .setMethod("notifyLoadMoreData");
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, model);
    }

    /**
     * Runs the posted view work on the main thread; each case rechecks views and adapter because
     * they may have changed since the message was posted.
     */
    @Override
    public void handleMsg(Message msg) {

        switch (msg.what) {
            case MSG_SCROLL:
                if (mRecyclerView == null) {
                    return;
                }

                if (mContext == null) {
                    return;
                }

                // arg1 = 0 comes from the out-of-range case in mShortVideoDoScroll and reports
                // "error" instead of scrolling.
                if (msg.arg1 == 0) {
                    UGCVideoUtils.sendLocationToShortVideoDetail("error");

                } else {
                    smoothMoveToPosition(mHorizontalClickCurPos);
                }

                break;
            case MSG_INITIAL:

                if (mRecyclerView == null || mAdapter == null) {
                    return;
                }

                // The view holder is looked up right after starting the scroll; if the item is not
                // laid out yet the lookup fails and "error" is sent.
                int position = mHorizontalClickCurPos;
                smoothMoveToPosition(position);
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);

                if (viewHolder instanceof BaseHuoshanCardVHolder) {

                    // The visible heights of the card header views are summed, so hidden views add
                    // nothing, and passed with the card root's bottom and the list height for the
                    // cover's on-screen position.
                    int curTotalHeight = 0;
                    if (mHolder.topDivider != null && mHolder.topDivider.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.topDivider.getHeight();
                    }
                    if (mHolder != null && mHolder.middleTopSpace != null && mHolder.middleTopSpace.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.middleTopSpace.getHeight();
                    }
                    if (mHolder != null && mHolder.cardTitleLayout != null && mHolder.cardTitleLayout.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.cardTitleLayout.getHeight();
                    }
                    if (mHolder != null && mHolder.middleBottomSpace != null && mHolder.middleBottomSpace.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.middleBottomSpace.getHeight();
                    }

                    // The cover location uses the first thumbnail of the clicked entity and the
                    // card's own category.
                    if (mRecyclerView.getAdapter() instanceof HuoshanHorizontalAdapter
                            && ((HuoshanHorizontalAdapter) mRecyclerView.getAdapter()).getDataList().get(mHorizontalClickCurPos) != null) {
                        UGCVideoUtils.sendLocationToShortVideoDetail(UGCVideoUtils.getDockerImageUrlJsonString(mHolder.data.category,
                                mHolder.rootView, ((BaseHuoshanCardVHolder)viewHolder).getCoverView(), mAdapter.getDataList().get(mHorizontalClickCurPos).raw_data.thumb_image_list.get(0),
                                null, mHolder.rootView.getBottom(), UGCVideoConstants.sListViewHeight, curTotalHeight));
                    }
                } else {
                    UGCVideoUtils.sendLocationToShortVideoDetail("error");
                }

                break;
            case MSG_ADDMORE:
                if (mAdapter != null) {
                    // Applies a list posted by addDataListInBackOrForeground during detail mode.
                    mAdapter.addDataList((List<UGCVideoEntity>) msg.obj);
                }
                break;
            case MSG_IS_LOADING:
                if (mAdapter != null) {
                    mAdapter.setIsLoading(true);
                }
                break;
            // Same location report as MSG_INITIAL but with no scroll and a fixed category string;
            // it is sent after a scroll settles or for the strategy 2 isLast step.
            case MSG_SCROLL_DELAY:
            {
                if (mRecyclerView == null || mAdapter == null) {
                    return;
                }

                int positionDelay = mHorizontalClickCurPos;
                RecyclerView.ViewHolder viewHolderDelay = mRecyclerView.findViewHolderForLayoutPosition(positionDelay);

                if (viewHolderDelay instanceof BaseHuoshanCardVHolder) {

                    int curTotalHeight = 0;
                    if (mHolder.topDivider != null && mHolder.topDivider.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.topDivider.getHeight();
                    }
                    if (mHolder != null && mHolder.middleTopSpace != null && mHolder.middleTopSpace.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.middleTopSpace.getHeight();
                    }
                    if (mHolder != null && mHolder.cardTitleLayout != null && mHolder.cardTitleLayout.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.cardTitleLayout.getHeight();
                    }
                    if (mHolder != null && mHolder.middleBottomSpace != null && mHolder.middleBottomSpace.getVisibility() != View.GONE) {
                        curTotalHeight += mHolder.middleBottomSpace.getHeight();
                    }

                    if (mAdapter.getDataList().get(mHorizontalClickCurPos) != null) {
                        UGCVideoUtils.sendLocationToShortVideoDetail(UGCVideoUtils.getDockerImageUrlJsonString("horizontal_hot_soon",
                                mHolder.rootView, ((BaseHuoshanCardVHolder)viewHolderDelay).getCoverView(), mAdapter.getDataList().get(mHorizontalClickCurPos).raw_data.thumb_image_list.get(0),
                                null, mHolder.rootView.getBottom(), UGCVideoConstants.sListViewHeight, curTotalHeight));
                    }
                } else {
                    UGCVideoUtils.sendLocationToShortVideoDetail("error");
                }

                break;
            }

        }
    }

    public boolean getIsInDetail() {
        return mIsInDetail;
    }

    /**
     * Returns the adapter's list, or null when no adapter was bound.
     */
    public List<UGCVideoEntity> getDataList() {
        if (mAdapter != null) {
            return mAdapter.getDataList();
        }

        return null;
    }

    /**
     * True when any non-null item exists at or after startPositon; false for an empty range or no
     * adapter.
     */
    private boolean checkHasMoreLocalData(int startPositon) {

        if (mAdapter == null || mAdapter.getDataList() == null) {
            return false;
        }

        for (int i = startPositon; i < mAdapter.getDataList().size(); i++) {
            UGCVideoEntity videoEntity = mAdapter.getDataList().get(i);

            if (videoEntity != null) {
                return true;
            }
        }

        return false;
    }

    // 是否加载过预加载
    private boolean hasLoadedMore() {
        // True once more than PRE_LOAD_COUNT / 2 = 2 non-null items are present; with 3 it is
        // true, with 2 it is false.
        final int cleanSize = getCleanSize();
        return cleanSize > PRE_LOAD_COUNT / 2;

    }

    /**
     * Counts non-null entries only, so trailing nulls added after a load do not count; 0 when
     * there is no adapter or list.
     */
    private int getCleanSize() {
        int size = 0;

        if (mAdapter != null && mAdapter.getDataList() != null) {
            for (UGCVideoEntity entity : getDataList()) {
                if (entity != null) {
                    size++;
                }
            }
            return size;
        } else {
            return size;
        }
    }


}
