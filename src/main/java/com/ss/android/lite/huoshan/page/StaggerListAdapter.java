/*
 * Feeds a RecyclerView from the CellRef list in mData. It picks a view holder for each item
 * through StaggerListViewHolderManager and binds every shown item to impression tracking. Cells of
 * type 69 bound into a HuoShanAdViewHolder send a throttled "show" ad event, or, while a
 * TikTokDetailActivity is on top, wait in mToSendShowAdList until sendShowStatWhenExitFromDetail
 * sends them. The attach and detach callbacks keep mRecyclerMap, which maps a first-thumbnail Uri
 * to a cell that left the screen while its image was still in memory cache. The same list is
 * searched by group id or user id and paged out to a detail screen through prepareDataForDetail,
 * which advances the mLocalLastPos cursor that resetLocalPos rewinds.
 */
package com.ss.android.lite.huoshan.page;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.feedcontainer.FeedUtils;
import com.ss.android.article.base.feature.impression.FeedImpressionManager;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.image.FrescoUtils;
import com.ss.android.lite.huoshan.HuoshanEventParams;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.tiktok.TiktokRepositoryMediator;
import com.ss.android.lite.huoshan.vh.HuoShanAdViewHolder;
import com.ss.android.lite.huoshan.vh.StaggerBaseViewHolder;
import com.ss.android.lite.huoshan.vh.StaggerListViewHolderManager;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.detail.detail.ui.v2.view.TikTokDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a TiktokRepositoryMediator this adapter gives fixed answers for containsItem (false),
 * getFirstCellRef and getLastCellRef (both null); its other lookups read mData directly.
 */
public class StaggerListAdapter extends RecyclerView.Adapter<StaggerBaseViewHolder> implements TiktokRepositoryMediator {

    /**
     * Every PatchProxy.isSupport check in this class receives this field; when a check succeeds,
     * PatchProxy.accessDispatch does the method's work and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StaggerListAdapter.class.getSimpleName();

    /**
     * Backing list for every position-based callback. getData returns this same instance, and
     * refresh(List), getRawItem(long) and getItemsByUserID use it as their lock.
     */
    private List<CellRef> mData = new ArrayList<>();
    private HashSet<CellRef> mHashSet = new HashSet<>();
    private FeedListContext mListContext;

    /**
     * The activity is held weakly so the adapter does not keep it alive; get() can return null
     * once it is collected, and that null is passed on to holder creation and to the ad event
     * calls.
     */
    private WeakReference<Activity> mContextRef;
    private LayoutInflater mInflater;

    private FeedImpressionManager mImpressionManager;
    private ImpressionGroup mImpressionGroup;

    public final HuoshanEventParams eventParams;

    /**
     * Position from the latest onBindViewHolder call; getPosition exposes it and the detach log
     * prints it.
     */
    private int mPosition;
    /**
     * Index in mData where the next prepareDataForDetail scan begins; it moves forward only when a
     * scan fills a whole batch.
     */
    private int mLocalLastPos;

    /**
     * Cells bound while TikTokDetailActivity was the top activity. Their show events wait here for
     * sendShowStatWhenExitFromDetail, and a cell is added again on each bind, so it can appear
     * more than once.
     */
    private List<CellRef> mToSendShowAdList;

    /**
     * Keyed by a cell's first thumbnail Uri. An entry is added on detach only when that image is
     * in memory cache and removed on reattach, so two cells with the same thumbnail URL overwrite
     * each other.
     */
    private HashMap<Uri, CellRef> mRecyclerMap = new HashMap<>();

    /**
     * Root view of the holder bound most recently, replaced on every bind.
     */
    private View mRootView;

    public StaggerListAdapter(Activity activity, FeedListContext listContext, FeedImpressionManager impressionManager, ImpressionGroup impressionGroup, HuoshanEventParams eventParams) {
        mContextRef = new WeakReference<>(activity);
        mListContext = listContext;
        mImpressionManager = impressionManager;
        mImpressionGroup = impressionGroup;
        // With a null impression manager the adapter is never registered, and onBindViewHolder
        // also skips impression binding.
        if (mImpressionManager != null) {
            mImpressionManager.bindAdapter(this);
        }
        mInflater = LayoutInflater.from(activity);
        this.eventParams = eventParams;

        mToSendShowAdList = new ArrayList<>();
    }



    @Override
    public void onViewDetachedFromWindow(StaggerBaseViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 48051, new Class[] {StaggerBaseViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 48051, new Class[] {StaggerBaseViewHolder.class}, void.class);
            return;
        }

        super.onViewDetachedFromWindow(holder);

        // Removes the first queued entry that is the same object as the detached type 69 cell, so
        // a cell that scrolls off before the detail page closes loses one pending show event.
        if (null != holder && null != holder.mCellRef
                && 69 == holder.mCellRef.cellType && mToSendShowAdList.size() > 0) {
            Iterator<CellRef> iterator = mToSendShowAdList.iterator();
            while (iterator.hasNext()) {
                CellRef cellRef = iterator.next();
                if (null != cellRef && cellRef == holder.mCellRef) {
                    iterator.remove();
                    break;
                }
            }
        }

        // The whole chain down to a non-empty thumb_image_list must exist; a cell without a first
        // thumbnail is never added to mRecyclerMap.
        if (holder != null && holder.mCellRef != null && holder.mCellRef.ugcVideoEntity != null && holder.mCellRef.ugcVideoEntity.raw_data != null && holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list != null && holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list.size() > 0) {
            Uri uri = Uri.parse(holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list.get(0).url);
            boolean hasBitmap0 = FrescoUtils.isInMemoryCache(uri);
            if (hasBitmap0) {
                // Only detached cells whose thumbnail can still be drawn from memory are recorded;
                // if the image was evicted, no entry is made.
                mRecyclerMap.put(uri, holder.mCellRef);
            }
            if (Logger.debug()) {
                // getItemIndex returns -1 here when no entry was stored for this Uri, because
                // indexOf(null) finds no null cell in mData.
                Logger.e(TAG, "inMemoryCache = " + hasBitmap0 + " " + uri.toString() + " " + getItemIndex(mRecyclerMap.get(uri)) + " " + mPosition + " " + mRecyclerMap.size()  );
            }
        }

    }

    public void resetLocalPos() {
        mLocalLastPos = 0;
    }

    @Override
    public void onViewAttachedToWindow(StaggerBaseViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 48052, new Class[] {StaggerBaseViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 48052, new Class[] {StaggerBaseViewHolder.class}, void.class);
            return;
        }

        super.onViewAttachedToWindow(holder);

        if (holder != null && holder.mCellRef != null && holder.mCellRef.ugcVideoEntity != null && holder.mCellRef.ugcVideoEntity.raw_data != null && holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list != null && holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list.size() > 0) {
            Uri uri = Uri.parse(holder.mCellRef.ugcVideoEntity.raw_data.thumb_image_list.get(0).url);
            // Once the view is back on screen its cell is no longer a detached candidate, so the
            // entry for its thumbnail is dropped.
            if (mRecyclerMap.containsKey(uri)) {
                mRecyclerMap.remove(uri);
            }
        }

    }

    @Override
    public StaggerBaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (PatchProxy.isSupport(new Object[] {parent, position}, this, changeQuickRedirect, false, 48053, new Class[] {ViewGroup.class, int.class}, StaggerBaseViewHolder.class)) {
            return (StaggerBaseViewHolder) PatchProxy.accessDispatch(new Object[] {parent, position}, this, changeQuickRedirect, false, 48053, new Class[] {ViewGroup.class, int.class}, StaggerBaseViewHolder.class);
        }

        // The second argument is the view type from getItemViewType, despite its name; the
        // activity from the weak reference may be null.
        StaggerBaseViewHolder holder = StaggerListViewHolderManager.createViewHolder(mContextRef.get(), parent, position, mListContext, null);
        holder.setHuoshanEventParams(eventParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(StaggerBaseViewHolder holder, int i) {
        if (PatchProxy.isSupport(new Object[] {holder, i}, this, changeQuickRedirect, false, 48054, new Class[] {StaggerBaseViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {holder, i}, this, changeQuickRedirect, false, 48054, new Class[] {StaggerBaseViewHolder.class, int.class}, void.class);
            return;
        }

        // An empty list or a null holder skips binding entirely, so neither impressions nor ad
        // events fire.
        if (mData.size() > 0 && holder != null) {
            mPosition = i;

            // checkImpression reads mData.get(i) itself. In debug logging mode it throws when a
            // cell of type 0 or above has a root view that is not an ImpressionView.
            checkImpression(holder.getRootView(), i);

            CellRef cellRef = mData.get(i);

            View rootView = holder.getRootView();

            mRootView = rootView;

            if (mImpressionManager != null && rootView instanceof ImpressionView) {
                // Impression binding needs the root view to implement ImpressionView; other root
                // views are bound to their cell but never tracked.
                mImpressionManager.bindImpression(mImpressionGroup, cellRef, (ImpressionView) rootView);
            }

            // The cell is bound to the holder before handleAdShowSend runs, so the ad logic sees
            // holder.mCellRef after binding.
            holder.bindCellRef(mData.get(i), i);

            if (holder instanceof HuoShanAdViewHolder) {
                // Only HuoShanAdViewHolder instances go through the show-event logic; other
                // holders never report ad shows here.
                handleAdShowSend(cellRef, (HuoShanAdViewHolder) holder);
            }

            //reset reuse tag
            if (holder.itemView != null) {
                // Runs after handleAdShowSend, so any reuse check made there happens before the
                // tag is reset to false.
                holder.itemView.setTag(R.id.item_reuse_tag, false);
            }

        }
    }

    private void handleAdShowSend(CellRef cellRef, HuoShanAdViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] {cellRef, holder}, this, changeQuickRedirect, false, 48055, new Class[] {CellRef.class, HuoShanAdViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cellRef, holder}, this, changeQuickRedirect, false, 48055, new Class[] {CellRef.class, HuoShanAdViewHolder.class}, void.class);
            return;
        }

        if (null != cellRef && null != holder) {
            // While the detail activity covers the list, the show event is deferred by queuing the
            // cell, and no throttle or reuse check is made.
            if (null != ActivityStack.getTopActivity()
                    && ActivityStack.getTopActivity() instanceof TikTokDetailActivity) {
                mToSendShowAdList.add(cellRef);
                return;
            }

            // A bind counts as reuse only when the holder already holds this exact cell object and
            // FeedUtils.isReuseView agrees; the result is stored on the cell.
            boolean isReusedItemView = (holder.mCellRef == cellRef
                                        && FeedUtils.isReuseView(holder.itemView));
            cellRef.isReusedItemView = isReusedItemView;
            // send at most one show event per second for the same holder
            boolean shouldSendEvent = false;
            // Example: an event sent at t=5000 ms blocks a rebind at 5600 ms (600 < 1000) but
            // allows one at 6100 ms.
            if (holder.isNeedSendAdEvent() &&
                    (System.currentTimeMillis() - holder.mLastSendAdEventTime) >= 1000) {
                shouldSendEvent = true;
            }

            // All three must hold: cell type 69, not a reused view, and the holder allowed to send
            // with the throttle window passed.
            if (69 == cellRef.cellType && !isReusedItemView && shouldSendEvent) {
                JSONObject extra = new JSONObject();
                long id = 0;
                // id and log_extra are filled only when log_extra is non-empty; otherwise the
                // event goes out with id 0 and an empty extra object.
                if (null != cellRef.ugcVideoEntity && null != cellRef.ugcVideoEntity.raw_data && cellRef.ugcVideoEntity.raw_data.ugc_ad_data != null && !StringUtils.isEmpty(cellRef.ugcVideoEntity.raw_data.ugc_ad_data.log_extra)) {
                    try {
                        id = cellRef.ugcVideoEntity.raw_data.ugc_ad_data.id;
                        extra.put("log_extra", cellRef.ugcVideoEntity.raw_data.ugc_ad_data.log_extra);
                    } catch (Exception e) {

                    }
                }
                MobAdClickCombiner.onAdEvent(mContextRef.get(), "embeded_ad", "show", id, 0, extra, 10);
                // The timestamp is updated only when an event is actually sent, so skipped binds
                // do not extend the one-second window.
                holder.mLastSendAdEventTime = System.currentTimeMillis();

                // Add impression url to monitor
                if (null != cellRef.ugcVideoEntity
                        && null != cellRef.ugcVideoEntity.raw_data
                        && null != cellRef.ugcVideoEntity.raw_data.ugc_ad_data
                        && null != cellRef.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list) {
                    // Track URLs are sent only when the ad data carries a track_url_list; a
                    // missing list still leaves the show event above sent.
                    AppUtil.sendAdsStats(cellRef.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list, mContextRef.get());
                }

            }
        }
    }

    @Override
    public void onViewRecycled(StaggerBaseViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 48056, new Class[] {StaggerBaseViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 48056, new Class[] {StaggerBaseViewHolder.class}, void.class);
            return;
        }

        super.onViewRecycled(holder);
        // Ad holders get a recycle hook through onItemRecycled; other holders rely on the default
        // recycling only.
        if (holder instanceof HuoShanAdViewHolder) {
            ((HuoShanAdViewHolder) holder).onItemRecycled();
        }

    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48057, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48057, new Class[0], int.class);
        }

        // Null-safe count; an absent list reports zero items.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[] {position}, this, changeQuickRedirect, false, 48058, new Class[] {int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[] {position}, this, changeQuickRedirect, false, 48058, new Class[] {int.class}, int.class);
        }

        // An empty list yields view type 0 instead of calling the manager with a missing item.
        if (mData.isEmpty()) {
            return 0;
        }

        return StaggerListViewHolderManager.getItemViewType(mData.get(position));
    }

    private void checkImpression(View view, int position) {
        if (PatchProxy.isSupport(new Object[] {view, position}, this, changeQuickRedirect, false, 48059, new Class[] {View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {view, position}, this, changeQuickRedirect, false, 48059, new Class[] {View.class, int.class}, void.class);
            return;
        }

        CellRef cellRef = mData.get(position);
        // Cells with a negative cellType are exempt. For the rest, debug logging mode throws
        // before any warning is logged, and release mode only logs a warning.
        if (cellRef.cellType >= 0 && (!(view instanceof ImpressionView))) {
            if (Logger.debug()) {
                IllegalStateException exception =
                        new IllegalStateException("Feed item root view must implement ImpressionView:" + view);
                throw exception;
            }
            Log.w(TAG, "Feed item root view must implement ImpressionView:" + view);
        }
    }

    public void refresh(List<CellRef> list) {
        if (PatchProxy.isSupport(new Object[] {list}, this, changeQuickRedirect, false, 48060, new Class[] {List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {list}, this, changeQuickRedirect, false, 48060, new Class[] {List.class}, void.class);
            return;
        }

        // Locks the shared list, then replaces its contents with the given items. A null list
        // makes addAll throw, after the old items are cleared.
        synchronized (getData()) {
            getData().clear();
            getData().addAll(list);
            notifyDataSetChanged();

        }
    }

    public void refresh(boolean needRemoveDuplicatedData) {
        if (PatchProxy.isSupport(new Object[] {needRemoveDuplicatedData ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 48061, new Class[] {boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {needRemoveDuplicatedData ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 48061, new Class[] {boolean.class}, void.class);
            return;
        }

        // Prunes mData in place and redraws everything, whether or not anything was removed.
        cleanData(mData);
        notifyDataSetChanged();

        // Reports the list size after pruning as a status of 0 under "hotsoon_video_refresh_list";
        // a JSON failure silently skips the report.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("refresh_list", mData.size());
            MonitorToutiao.monitorStatusRate("hotsoon_video_refresh_list", 0, extraJson);
        } catch (JSONException e) {
        }
    }

    private boolean cleanData(List<CellRef> cellRefs) {
        if (PatchProxy.isSupport(new Object[] {cellRefs}, this, changeQuickRedirect, false, 48062, new Class[] {List.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {cellRefs}, this, changeQuickRedirect, false, 48062, new Class[] {List.class}, boolean.class);
        }

        boolean hasRemoved = false;
        Iterator<CellRef> iterator = cellRefs.iterator();
        while (iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            if (null == cellRef) continue;

            boolean delete = false;
            // Removal rules by type: type 0 articles marked deleted or disliked, type 49 cells
            // disliked or with a deleted video entity, and type 48 cells disliked. Any other type
            // is always kept.
            if (cellRef.cellType == 0) {
                if (cellRef.isArticle() && cellRef.article != null
                        && (cellRef.article.mDeleted || cellRef.article.mUserDislike)) {
                    delete = true;
                    iterator.remove();
                }
            } else if (cellRef.cellType == 49) {
                if (cellRef.dislike || cellRef.ugcVideoEntity.mDeleted) {
                    delete = true;
                    iterator.remove();
                }
            } else if (cellRef.cellType == 48) {
                if (cellRef.dislike) {
                    delete = true;
                    iterator.remove();
                }
            }

            // Becomes true on the first removal and then stays true, so the result says whether at
            // least one cell was dropped.
            if (!hasRemoved && delete) {
                hasRemoved = true;
            }
        }
        return hasRemoved;
    }

    public Object getRawItem(int i) {
        if (PatchProxy.isSupport(new Object[] {i}, this, changeQuickRedirect, false, 48063, new Class[] {int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[] {i}, this, changeQuickRedirect, false, 48063, new Class[] {int.class}, Object.class);
        }

        // Out-of-range indexes, including negative ones, return null instead of throwing.
        return i >= 0 && i < mData.size() ? mData.get(i) : null;
    }

    public Object getRawItem(long gid) {
        if (PatchProxy.isSupport(new Object[] {gid}, this, changeQuickRedirect, false, 48064, new Class[] {long.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[] {gid}, this, changeQuickRedirect, false, 48064, new Class[] {long.class}, Object.class);
        }

        synchronized (getData()) {
            if (getData() == null) {
                return null;
            }
            if (getData().size() <= 0) {
                return null;
            }
            // IDs are compared as decimal strings. For example, gid 123 matches a detail_schema
            // whose group_id query value is exactly "123".
            String sid = String.valueOf(gid);
            for (CellRef cell : getData()) {
                if (null == cell) continue;

                if (cell.cellType == 49) {
                    if (cell.ugcVideoEntity != null && cell.ugcVideoEntity.raw_data != null && cell.ugcVideoEntity.raw_data.detail_schema != null) {
                        Uri uri = Uri.parse(cell.ugcVideoEntity.raw_data.detail_schema);
                        String groupId = uri.getQueryParameter("group_id");

                        // A cell of this type whose detail_schema has no group_id is skipped, and
                        // the search goes on with later cells.
                        if (StringUtils.isEmpty(groupId)) {
                            continue;
                        }

                        // The first matching cell in list order wins; later cells with the same id
                        // are never returned.
                        if (groupId.equals(sid)) {
                            return cell;
                        }
                    }
                } else if (cell.cellType == 0) {
                    // Type 0 cells are matched by the video_id query parameter of the article's
                    // open URL, not by group_id.
                    if (cell.article != null && cell.article.mOpenUrl != null) {
                        Uri uri = Uri.parse(cell.article.mOpenUrl);
                        String videoId = uri.getQueryParameter("video_id");

                        // As above, a type 0 cell without video_id in its open URL is skipped.
                        if (StringUtils.isEmpty(videoId)) {
                            continue;
                        }

                        if (videoId.equals(sid)) {
                            return cell;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public boolean containsItem(long groupId) {
        return false;
    }

    public List<Object> getItemsByUserID(long userId) {
        if (PatchProxy.isSupport(new Object[] {userId}, this, changeQuickRedirect, false, 48065, new Class[] {long.class}, List.class)) {
            return (List<Object>) PatchProxy.accessDispatch(new Object[] {userId}, this, changeQuickRedirect, false, 48065, new Class[] {long.class}, List.class);
        }

        List<Object> result;
        synchronized (getData()) {
            // An empty or missing list returns null rather than an empty list; otherwise the
            // result may be empty when no cell matches.
            result = new ArrayList<>();
            if (getData() == null) {
                return null;
            }
            if (getData().size() <= 0) {
                return null;
            }

            for (CellRef cell : getData()) {
                // Only type 49 and 69 cells are examined, and each needs a user info object to be
                // compared.
                if (cell.cellType == 49 || cell.cellType == 69) {
                    if (cell.ugcVideoEntity != null && cell.ugcVideoEntity.raw_data != null
                            && cell.ugcVideoEntity.raw_data.user != null && cell.ugcVideoEntity.raw_data.user.info != null) {
                        if (cell.ugcVideoEntity.raw_data.user.info.user_id == userId) {
                            result.add(cell);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean hasNoneCellRef() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48066, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48066, new Class[0], boolean.class);
        }

        return mData.isEmpty();
    }

    public void removeCellRef(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[] {cellRef}, this, changeQuickRedirect, false, 48067, new Class[] {CellRef.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {cellRef}, this, changeQuickRedirect, false, 48067, new Class[] {CellRef.class}, void.class);
            return;
        }

        if (cellRef == null) {
            return;
        }
        // indexOf finds the first element equal to cellRef; an absent cell leaves the list and the
        // views untouched.
        int index = mData.indexOf(cellRef);
        if (index < 0)
            return;
        mData.remove(index);
        notifyItemRemoved(index);
        // Cells after the removed one shift down. For example, removing index 3 from 10 items
        // rebinds positions 3 through 8 (count 6).
        notifyItemRangeChanged(index, mData.size() - index);
    }

    public boolean prepareDataForDetail(List<CellRef> dataList) {
        if (PatchProxy.isSupport(new Object[] {dataList}, this, changeQuickRedirect, false, 48068, new Class[] {List.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {dataList}, this, changeQuickRedirect, false, 48068, new Class[] {List.class}, boolean.class);
        }

        // Example: the check comes before the increment, so added goes 0 to 11 over twelve cells,
        // and the twelfth appended cell breaks the loop with the cursor just past it.
        int orgPos = mLocalLastPos;
        int added = 0;
        int i = 0;
        for (i = mLocalLastPos; i < mData.size(); i++) {
            CellRef cellRef = mData.get(i);
            if (null != cellRef) {
                // Only UGCVideoCell instances with non-empty jsonData are copied to dataList;
                // other cells are skipped and do not count toward the batch.
                if (!TextUtils.isEmpty(cellRef.jsonData) && cellRef instanceof UGCVideoCell) {
                    dataList.add(cellRef);
                    if (added >= 11) {
                        mLocalLastPos = i + 1;
                        break;
                    }
                    added++;
                }
            }
        }

        // If the scan reaches the end before filling a twelve-cell batch, the cursor stays put and
        // false is returned, even though cells may have been appended.
        if (mLocalLastPos == orgPos) {
            return false;
        }

        // With the cursor moved, reports whether any later cell still has jsonData.
        return checkHasMoreLocalData(mLocalLastPos);
    }

    public boolean prepareDataForDetail(int lastPosition, List<String> dataList, int count) {
        if (PatchProxy.isSupport(new Object[] {lastPosition, dataList, count}, this, changeQuickRedirect, false, 48069, new Class[] {int.class, List.class, int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {lastPosition, dataList, count}, this, changeQuickRedirect, false, 48069, new Class[] {int.class, List.class, int.class}, boolean.class);
        }

        // The caller's position replaces the cursor, so this overload ignores any earlier
        // progress.
        mLocalLastPos = lastPosition;
        int orgPos = mLocalLastPos;
        int added = 0;
        int i = 0;

        int last = mData.size() - 1;
        // The AB setting limits the scan range: with 1 only the starting index is examined; with 2
        // it stops at count - 2, so count 10 with 30 items ends at index 8; any other value scans
        // to the end.
        int decoupleStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();
        if (decoupleStrategy == 1) {
            last = orgPos;
        } else if (decoupleStrategy == 2) {
            last = Math.min(last, count - 2);
        }

        for (i = mLocalLastPos; i <= last; i++) {
            CellRef cellRef = mData.get(i);
            if (null != cellRef) {
                // Collects the jsonData strings instead of cells and leaves out type 69 cells.
                if (!StringUtils.isEmpty(cellRef.jsonData) && cellRef instanceof UGCVideoCell && 69 != cellRef.cellType) {
                    dataList.add(cellRef.jsonData);
                    // The same check-then-increment order as the list overload gives batches of
                    // four strings here.
                    if (added >= 3) {
                        mLocalLastPos = i + 1;
                        break;
                    }
                    added++;
                }
            }
        }

        // With no full batch the cursor is unchanged, and the check starts one past the original
        // position, so the cell already examined there is not counted again.
        return checkHasMoreLocalData(mLocalLastPos == orgPos ? mLocalLastPos + 1 : mLocalLastPos);
    }

    private boolean checkHasMoreLocalData(int index) {
        if (PatchProxy.isSupport(new Object[] {index}, this, changeQuickRedirect, false, 48070, new Class[] {int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {index}, this, changeQuickRedirect, false, 48070, new Class[] {int.class}, boolean.class);
        }

        // An index past the end, as happens after the last batch, reports no more data.
        if (!checkPosition(index)) return false;
        int i = index;
        for (i = index; i < mData.size(); i++) {
            CellRef cellRef = mData.get(i);
            if (null != cellRef) {
                // Any cell with non-empty jsonData counts, whatever its type or class, so this can
                // be true even when later batches would collect nothing.
                if (!StringUtils.isEmpty(cellRef.jsonData)) {
                    return true;
                }
            }
        }
        return false;
    }
    private boolean checkPosition(int index) {
        if (PatchProxy.isSupport(new Object[] {index}, this, changeQuickRedirect, false, 48071, new Class[] {int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {index}, this, changeQuickRedirect, false, 48071, new Class[] {int.class}, boolean.class);
        }

        if (index < 0 || index >= mData.size()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass the adapter's notify
     * calls.
     */
    public List<CellRef> getData() {
        return this.mData;
    }

    public int getItemIndex(CellRef ref) {
        if (PatchProxy.isSupport(new Object[] {ref}, this, changeQuickRedirect, false, 48072, new Class[] {CellRef.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[] {ref}, this, changeQuickRedirect, false, 48072, new Class[] {CellRef.class}, int.class);
        }

        // Identity or equals match through indexOf; -1 when the cell is not in the list.
        return mData.indexOf(ref);
    }

    public void setImpressionGroup(ImpressionGroup group) {
        this.mImpressionGroup = group;
    }

    @Override
    public CellRef getFirstCellRef() {
        return null;
    }

    @Override
    public CellRef getLastCellRef() {
        return null;
    }


    /**
     * Returns the live set instance.
     */
    public HashSet<CellRef> getHashSet() {
        return mHashSet;
    }

    /**
     * Returns the live map that the attach and detach callbacks keep updated.
     */
    public java.util.HashMap<Uri, CellRef> getRecyclerMap() {
        return mRecyclerMap;
    }

    public int getPosition() {
        return mPosition;
    }


    public boolean canEnterShortVideoDetailPage(int position) {
        if (PatchProxy.isSupport(new Object[] {position}, this, changeQuickRedirect, false, 48073, new Class[] {int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {position}, this, changeQuickRedirect, false, 48073, new Class[] {int.class}, boolean.class);
        }

        // The detail page may open exactly when the position is a valid index into mData.
        if (!checkPosition(position)) {
            return false;
        }
        return true;
    }

    void sendShowStatWhenExitFromDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48074, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48074, new Class[0], void.class);
            return;
        }

        // Nothing to flush when no cell was queued while the detail page was on top.
        if (mToSendShowAdList == null || mToSendShowAdList.size() == 0) {
            return;
        }

        Iterator<CellRef> iterator = mToSendShowAdList.iterator();
        while (iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            // Queued cells are reported without the reuse and one-second checks used on bind, and
            // a cell queued twice is reported twice.
            if (null != cellRef && 69 == cellRef.cellType) {
                JSONObject extra = new JSONObject();
                long id = 0;
                if (null != cellRef.ugcVideoEntity && null != cellRef.ugcVideoEntity.raw_data && cellRef.ugcVideoEntity.raw_data.ugc_ad_data != null && !StringUtils.isEmpty(cellRef.ugcVideoEntity.raw_data.ugc_ad_data.log_extra)) {
                    try {
                        id = cellRef.ugcVideoEntity.raw_data.ugc_ad_data.id;
                        extra.put("log_extra", cellRef.ugcVideoEntity.raw_data.ugc_ad_data.log_extra);
                    } catch (Exception e) {
                    }
                }
                // Same event values as on bind; the holder's send timestamp is not updated here.
                MobAdClickCombiner.onAdEvent(mContextRef.get(), "embeded_ad", "show", id, 0, extra, 10);

                // Add impression url to monitor
                if (null != cellRef.ugcVideoEntity
                        && null != cellRef.ugcVideoEntity.raw_data
                        && null != cellRef.ugcVideoEntity.raw_data.ugc_ad_data
                        && null != cellRef.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list) {
                    AppUtil.sendAdsStats(cellRef.ugcVideoEntity.raw_data.ugc_ad_data.track_url_list, mContextRef.get());
                }
            }

        }
        // The queue is emptied only after every entry has been processed.
        mToSendShowAdList.clear();
    }
}
