/*
 * Loads pages of videos by the author of the current media. queryList finds that media through
 * DetailManager and submits a background DetailApi.fetchUserMediaData call with the author id, a
 * group id or 0, and mCursor. resolveMessage decodes the reply with Gson into ProfileVideoModel
 * and wraps each video as a Media inside a FeedItem. It then registers the items with
 * FeedDataManager and passes the Media list from DetailManager.filterDataFromFeedList to the view.
 * mCursor links the two steps: a page with has_more sets it, and the next request sends it.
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
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.feed.model.FeedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TikTokDetailUserInfoFloatPresenter extends Present {
    /**
     * The only code resolveMessage handles; any other message code is silently ignored.
     */
    private static final int MSG_USER_DATA_RECEIVED = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0. After a page with has_more it holds the creation time of that page's last
     * media.
     */
    private long mCursor;
    private long mDetailType;
    /**
     * Attached as log info to every Media built from a response. onDestroy clears it, after which
     * later responses pass null to setLogInfo.
     */
    private UrlInfo mUrlInfo;

    public TikTokDetailUserInfoFloatPresenter(AbsView view, long uid, long detailType, UrlInfo urlInfo) {
        super(view, uid);
        mDetailType = detailType;
        mUrlInfo = urlInfo;
    }

    @Override
    public void loadData(boolean showLoadingView) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoadingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53908, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoadingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53908, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // showLoadingView doubles as loadFirst: true sends the current media's group id with the
        // request, false sends 0.
        queryList(showLoadingView);
    }
    @Override
    public void resolveMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 53909, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 53909, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Responses that arrive after the view is released leave all state unchanged.
        AbsView absView = mAbsViewRef.get();
        if (absView == null) {
            return;
        }
        switch (msg.what) {
            case MSG_USER_DATA_RECEIVED:
                // Any Throwable from decoding or conversion, including a ClassCastException if
                // msg.obj is not a String, ends as a load error.
                try {
                    isLastRqstSuccess = true;
                    String data = (String) msg.obj;
                    ProfileVideoModel model = GsonDependManager.inst().fromJson(data, ProfileVideoModel.class);
                    if (model == null || !"success".equals(model.message)) {
                        isLastRqstSuccess = false;
                        absView.showLoadError();
                    } else {
                        // An empty page returns early, leaving isHasMore and mCursor at their
                        // previous values.
                        if (CollectionUtils.isEmpty(model.data)) {
                            absView.showNoMoreData();
                            return;
                        }
                        FeedList feedList = new FeedList();
                        List<FeedItem> list = new ArrayList<>();
                        for (int i = 0; i < model.data.size(); i++) {
                            ProfileVideoModel.CellData cell = model.data.get(i);
                            // Cells with no raw_data are skipped, so the built list can be shorter
                            // than model.data.
                            if (cell != null && cell.raw_data != null) {
                                UGCVideoEntity.UGCVideo raw_data = cell.raw_data;
                                UGCVideoEntity entity = new UGCVideoEntity(raw_data.group_id);
                                entity.raw_data = raw_data;
                                Media media = new Media();
                                media.transfer(DetailHelper.useFirstFrame(), entity);
                                media.setLogInfo(mUrlInfo);
                                FeedItem feedItem = new FeedItem();
                                feedItem.setType(3);
                                feedItem.setObject(media);
                                list.add(feedItem);
                            }
                        }
                        feedList.setFeedItems(list);
                        FeedDataManager.inst().addFeedItemAndExtra(1L, feedList, false);
                        FeedDataManager.inst().storeToMap(1L, feedList.getFeedItems(), false);
                        List<Media> mediaList = DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems());
                        // isHasMore comes straight from the response. When it is false, or the
                        // filtered list is null or empty, mCursor keeps its old value.
                        isHasMore = model.has_more;
                        // The next page starts from the creation time of the last loaded media
                        if (isHasMore && mediaList != null && !mediaList.isEmpty()) {
                            mCursor = mediaList.get(mediaList.size() - 1).getCreateTime();
                        }
                        absView.showNewData(mediaList);
                        if (isHasMore) {
                            absView.showHasMore();
                        } else {
                            absView.showNoMoreData();
                        }
                    }
                } catch (Throwable e) {
                    isLastRqstSuccess = false;
                    absView.showLoadError();
                }
                break;
        }
    }
    public void setId(long id) {
        this.mId = id;
    }


    /**
     * Sends nothing, and tells the view nothing, when no media is found under mDetailType or under
     * type 1L, or when the group id or user id is not positive.
     */
    private void queryList(boolean loadFirst) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loadFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53910, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loadFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53910, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Media media = DetailManager.inst().getMedia(mDetailType,mId);
        if (media == null) {
            media = DetailManager.inst().getMedia(1L,mId);
            if (media == null) {
                return;
            }
        }
        final long groupId = media.getItemStats().getId();
        final long userId = media.getUserId();
        if (groupId <= 0 || userId <= 0) {
            return;
        }
        // For example, with groupId 123 a first load sends 123, while a later load sends 0 and
        // relies on mCursor to pick the page.
        final long finalGroupId = loadFirst ? groupId : 0;

        TaskManager.inst().commit(mHandler, new Callable<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53911, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53911, new Class[0], Object.class);
                }
                // mCursor is read when the task runs, so a response handled between submit and run
                // can change what is sent.
                return DetailApi.fetchUserMediaData(finalGroupId,userId,mCursor);
            }
        }, MSG_USER_DATA_RECEIVED);
    }

    /**
     * Clears only the log info reference; handling of later messages is unaffected.
     */
    public void onDestroy() {
        this.mUrlInfo = null;
    }
}
