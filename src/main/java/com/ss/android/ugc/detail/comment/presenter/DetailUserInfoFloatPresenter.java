/*
 * Loads a user's videos, page by page, and hands them to a weakly held view as Media items.
 * queryList looks up the current media by detail type, falling back to type 1L, and uses its group
 * id and user id with mCursor to start a background request. The JSON reply arrives in
 * resolveMessage, is parsed with Gson into ProfileVideoModel, wrapped as FeedItems, stored in
 * FeedDataManager and filtered back into Media. mCursor then becomes the create time of the last
 * item, and the view is told about data, more pages, no more pages or an error.
 */
package com.ss.android.ugc.detail.comment.presenter;

import android.os.Message;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.ugc.detail.AbsView;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.Present;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.api.DetailApi;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.detail.model.ugc.ProfileVideoModel;
import com.ss.android.ugc.detail.detail.ui.DetailData;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.feed.model.FeedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DetailUserInfoFloatPresenter extends Present {

    private static final int MSG_USER_DATA_RECEIVED = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DetailData mDetailData;
    /**
     * Not a count but the create time of the last Media received while more pages exist; 0 before
     * the first page.
     */
    private long mCursor = 0;
    /**
     * Attached as log info to every Media built; onDestroy clears it to null.
     */
    private UrlInfo mUrlInfo;

    public DetailUserInfoFloatPresenter(AbsView baseView, long groupId, DetailData detailData, UrlInfo urlInfo) {
        super(baseView, groupId);
        this.mDetailData = detailData;
        this.mUrlInfo = urlInfo;
    }

    /**
     * 加载数据，刷新或更多
     *
     * @param isRefresh 是否是刷新
     */
    public void loadData(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53894, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53894, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the refresh flag, which only decides whether the current group id is sent with
        // the request.
        queryList(isRefresh);
    }

    /**
     * 每个handler绑定的数据都不一样，在对应子类重写
     */
    @SuppressWarnings("unchecked")
    public void resolveMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53895, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53895, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Without a live view the reply is dropped and isLastRqstSuccess keeps its earlier value.
        AbsView baseView = mAbsViewRef.get();
        if (baseView == null) {
            return;
        }

        switch (msg.what) {
            case MSG_USER_DATA_RECEIVED:
                try {
                    isLastRqstSuccess = true;
                    String response = (String) msg.obj;
                    ProfileVideoModel model = GsonDependManager.inst().fromJson(response, ProfileVideoModel.class);
                    // A missing model or any message other than "success" counts as a failed
                    // request.
                    if (model == null || !"success".equals(model.message)) {
                        isLastRqstSuccess = false;
                        baseView.showLoadError();
                        return;
                    }
                    // An empty page shows the no-more state but leaves isHasMore and mCursor as
                    // they were.
                    if (CollectionUtils.isEmpty(model.data)) {
                        baseView.showNoMoreData();
                        return;
                    }
                    Media media;
                    FeedList feedList = new FeedList();
                    List<FeedItem> feedItems = new ArrayList<>();
                    int size = model.data.size();
                    for (int i = 0; i < size; i++) {
                        ProfileVideoModel.CellData cellData = model.data.get(i);
                        // Cells without raw_data are skipped, so the list can be shorter than
                        // model.data.
                        if (cellData != null && cellData.raw_data != null) {
                            UGCVideoEntity.UGCVideo ugcVideo = cellData.raw_data;
                            UGCVideoEntity ugcVideoEntity = new UGCVideoEntity(ugcVideo.group_id);
                            ugcVideoEntity.raw_data = ugcVideo;
                            media = new Media();
                            // Each video becomes a Media using the current first-frame setting,
                            // then is wrapped as a FeedItem of type 3.
                            media.transfer(DetailHelper.useFirstFrame(), ugcVideoEntity);
                            media.setLogInfo(mUrlInfo);
                            FeedItem feedItem = new FeedItem();
                            feedItem.setType(3);
                            feedItem.setObject(media);

                            feedItems.add(feedItem);
                        }
                    }
                    feedList.setFeedItems(feedItems);
                    // The items are stored under key 1L, the same detail type queryList falls back
                    // to when looking up media.
                    FeedDataManager.inst().addFeedItemAndExtra(1L, feedList, false);
                    FeedDataManager.inst().storeToMap(1L, feedList.getFeedItems(), false);
                    // filterDataFromFeedList turns the stored FeedItems back into the Media list
                    // handed to the view.
                    List<Media> items = DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems());

                    isHasMore = model.has_more;
                    if (isHasMore && items != null && !items.isEmpty()) {
                        // Example: if has_more is true and the last Media has create time 1500,
                        // the next load-more request sends 1500 as the cursor; without more pages
                        // the cursor is left unchanged.
                        mCursor = items.get(items.size() - 1).getCreateTime();
                    }
                    // Called even when filtering leaves the list empty or null.
                    baseView.showNewData(items);
                    if (isHasMore) {
                        baseView.showHasMore();
                    } else {
                        baseView.showNoMoreData();
                    }
                } catch (Throwable e) {
                    isLastRqstSuccess = false;
                    baseView.showLoadError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置group id
     */
    public void setId(long id) {
        this.mId = id;
    }

    private void queryList(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53896, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53896, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Media media = DetailManager.inst().getMedia(mDetailData.getDetailType(), mId);
        if (media == null) {
            // If neither lookup finds the media, or either id below is not positive, nothing is
            // requested and the view is not told.
            media = DetailManager.inst().getMedia(1L, mId);
            if (media == null) {
                return;
            }
        }
        long groupId = media.getItemStats().getId();
        long userId = media.getUserId();
        if (groupId > 0 && userId > 0) {
            // Refresh sends the media's group id; load more sends 0 and relies on mCursor.
            final long refreshGroupId = isRefresh ? groupId : 0;
            TaskManager.inst().commit(mHandler, new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53897, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53897, new Class[0], Object.class);
                    }
                    // userId is captured from the enclosing scope, while mCursor is read when the
                    // task runs.
                    return DetailApi.fetchUserMediaData(refreshGroupId, userId, mCursor);
                }
            }, MSG_USER_DATA_RECEIVED);
        }

    }

    public void onDestroy() {
        // Media built from later replies gets null log info.
        mUrlInfo = null;
    }


}
