/*
 * Loads a page of one user's videos and feeds them into the shared feed cache. queryList runs
 * DetailApi.fetchUserMediaData in the background. handleMsg parses the returned string into
 * ProfileVideoModel and turns each cell's raw video into a Media wrapped in a FeedItem. It stores
 * the list in FeedDataManager under key 1 and passes DetailManager's filtered items to the
 * load-more listener. A non-success reply, or any throwable while handling, goes to
 * onLoadMoreError. An empty page is still reported as success, together with the server's has_more
 * flag.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Looper;
import android.os.Message;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.api.DetailApi;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.ugc.ProfileVideoModel;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.feed.model.FeedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DetailProfilePresenter implements WeakHandler.IHandler {

    /**
     * The only message id handled here.
     */
    private static final int MSG_USER_DATA_RECEIVED = 0;

    public static ChangeQuickRedirect changeQuickRedirect;
    private ILoadMoreListener mILoadMoreListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    public DetailProfilePresenter(ILoadMoreListener loadMoreListener) {
        this.mILoadMoreListener = loadMoreListener;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54132, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54132, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg.what == MSG_USER_DATA_RECEIVED) {
            try {
                // If the background call failed and msg.obj is an Exception, this cast throws and
                // the catch below reports a load-more error.
                String result = (String) msg.obj;
                ProfileVideoModel response = GsonDependManager.inst().fromJson(result, ProfileVideoModel.class);
                // A null parse result or any message other than "success" is reported as an error.
                if (response == null || !"success".equals(response.message)) {
                    if (mILoadMoreListener != null) {
                        mILoadMoreListener.onLoadMoreError(new Exception("load more error"), false, false, false);
                    }
                } else {
                    // An empty page passes a null list together with the server's has_more flag,
                    // so the caller can still decide whether to request more.
                    if (response.data == null || response.data.size() == 0) {
                        if (mILoadMoreListener != null) {
                            mILoadMoreListener.onLoadMoreSuccess(null, true, response.has_more, false, false);
                        }
                    } else {
                        FeedList feedList = new FeedList();

                        List<FeedItem> itemDatas = new ArrayList<>();
                        for (int i = 0; i < response.data.size(); i++) {
                            ProfileVideoModel.CellData cellData = response.data.get(i);
                            // Null cells and cells without raw_data are skipped, so the list can
                            // be shorter than response.data, or even empty.
                            if (cellData != null && cellData.raw_data != null) {
                                UGCVideoEntity.UGCVideo video = cellData.raw_data;
                                UGCVideoEntity entity = new UGCVideoEntity(video.group_id);

                                entity.raw_data = video;
                                Media media = new Media();
                                media.transfer(DetailHelper.useFirstFrame(), entity);

                                FeedItem item = new FeedItem();
                                // Each item is tagged with type 3 and carries the converted Media
                                // as its object.
                                item.setType(3);
                                item.setObject(media);
                                itemDatas.add(item);
                            }
                        }
                        feedList.setFeedItems(itemDatas);

                        FeedDataManager.inst().addFeedItemAndExtra(1L, feedList, false);//加入到feed缓存体系中
                        FeedDataManager.inst().storeToMap(1L, feedList.getFeedItems(), false);//加入到详情页缓存队列中
                        if (mILoadMoreListener != null) {
                            // The listener gets DetailManager's filtered view of the items, which
                            // can differ from the list just cached.
                            mILoadMoreListener.onLoadMoreSuccess(
                                    DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems()),
                                    true, response.has_more, false, false);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, including a parse failure or a bad cast, ends in the same generic
                // error.
                if (mILoadMoreListener != null) {
                    mILoadMoreListener.onLoadMoreError(new Exception("load more error"), false, false, false);
                }
            }
        }

    }

    /**
     * Each call submits a new background request with the given cursor. handleMsg receives the
     * reply as MSG_USER_DATA_RECEIVED, with the response string as msg.obj.
     */
    public void queryList(final long groupId, final long userId, final long cursor) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(userId), new Long(cursor)}, this, changeQuickRedirect, false, 54133, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(userId), new Long(cursor)}, this, changeQuickRedirect, false, 54133, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            TaskManager.inst().commit(mHandler, new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54134, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54134, new Class[0], Object.class);
                    }
                    return DetailApi.fetchUserMediaData(groupId, userId, cursor);
                }
            }, MSG_USER_DATA_RECEIVED);
        }

    }
}
