/*
 * Turns load-more results into feed items for a short-video detail screen and reports them to
 * registered listeners. Results arrive either as CallbackCenter events, which mCallback routes by
 * method name to parseLoadmoreData or parseProfileLoadmoreData, or directly through notifyResult.
 * Each path converts entries whose raw_data is present into Media objects wrapped in FeedItems. It
 * stores the list in FeedDataManager under the detail type from DetailParams, then passes a
 * DetailManager-filtered copy to onLoadMoreSuccess; error flags or parse failures lead to
 * onLoadMoreError instead. A second callback parses cover image info for exit views, and
 * registerCallback and removeCallback add and remove the same two callback objects.
 */
package com.ss.android.ugc.detail.util;

import android.content.Context;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.common.model.ShortVideoLocationModel;
import com.ss.android.article.common.model.ShortVideoTransInfoInModel;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.detail.model.ugc.ProfileVideoModel;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.feed.model.FeedList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoadmoreHelper {
    /**
     * Every method below first calls PatchProxy.isSupport with its own id; when that returns true,
     * the call goes to accessDispatch and the method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoadmoreHelper.class.getSimpleName();

    private static final String LOCAL_PACKAGE_NAME = "com.ss.android.article.local";
    private static final String PACKAGE_NAME = "com.ss.android.article.news";
    private static final String SERVICE_NAME = "com.ss.android.article" + ".base.feature.huoshan" +
            ".service.UGCVideoDataSyncService";

    private static final String ACTION_NAME = "com.ss.android.article.base.feature.huoshan.service" + "" +
            ".UGCVideoDataSyncService";

    private WeakReference<Context> mContextRef;
    /**
     * Told of every load-more outcome; addLoadmoreListener rejects null and duplicates, so each
     * listener gets one call per event.
     */
    private WeakContainer<ILoadMoreListener> mLoadmoreListeners;
    /**
     * Receives the cover image data that mLocationCallback parses.
     */
    private WeakContainer<IExitView> mIExitViews;
    /**
     * Its getDetailType() is the key under which every parsed batch is stored in FeedDataManager.
     */
    private final DetailParams mDetailParams;
    /**
     * Passed to setLogInfo on every Media that the three builders create.
     */
    private UrlInfo mUrlInfo;

    public LoadmoreHelper(Context context, DetailParams detailParams, UrlInfo urlInfo) {
        mLoadmoreListeners = new WeakContainer<>();
        mIExitViews = new WeakContainer<>();
        mContextRef = new WeakReference<>(context);
        mDetailParams = detailParams;
        mUrlInfo = urlInfo;
    }


    public void addExitListener(IExitView iExitView) {
        if (PatchProxy.isSupport(new Object[]{iExitView}, this, changeQuickRedirect, false, 55042,
                new Class[]{IExitView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iExitView}, this, changeQuickRedirect, false, 55042,
                    new Class[]{IExitView.class}, void.class);
            return;
        }
        // A null view is ignored, and the contains check below keeps each view in the container at
        // most once.
        if (iExitView == null) return;
        if (!mIExitViews.contains(iExitView))
            mIExitViews.add(iExitView);
    }

    public void removeExitListener(IExitView iExitView) {
        if (PatchProxy.isSupport(new Object[]{iExitView}, this, changeQuickRedirect, false, 55043,
                new Class[]{IExitView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iExitView}, this, changeQuickRedirect, false, 55043,
                    new Class[]{IExitView.class}, void.class);
            return;
        }
        // Removing a view that was never added does nothing.
        if (mIExitViews.contains(iExitView))
            mIExitViews.remove(iExitView);
    }

    public void addLoadmoreListener(ILoadMoreListener loadMoreListenerListener) {
        if (PatchProxy.isSupport(new Object[]{loadMoreListenerListener}, this, changeQuickRedirect, false, 55044,
                new Class[]{ILoadMoreListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{loadMoreListenerListener}, this, changeQuickRedirect, false, 55044,
                    new Class[]{ILoadMoreListener.class}, void.class);
            return;
        }
        // Null is ignored, and the contains check keeps each listener in the container at most
        // once.
        if (loadMoreListenerListener == null) return;
        if (!mLoadmoreListeners.contains(loadMoreListenerListener))
            mLoadmoreListeners.add(loadMoreListenerListener);
    }

    public void removeLoadmoreListener(ILoadMoreListener loadMoreListenerListener) {
        if (PatchProxy.isSupport(new Object[]{loadMoreListenerListener}, this, changeQuickRedirect, false, 55045,
                new Class[]{ILoadMoreListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{loadMoreListenerListener}, this, changeQuickRedirect, false,
                    55045, new Class[]{ILoadMoreListener.class}, void.class);
            return;
        }
        if (mLoadmoreListeners.contains(loadMoreListenerListener))
            mLoadmoreListeners.remove(loadMoreListenerListener);
    }


    /**
     * Handles TYPE_SHORT_VIDEO_TRANSINFO_IN events and always returns null, so the result is never
     * used as a reply.
     */
    private SSCallback mCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 55051,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 55051,
                        new Class[]{Object[].class}, Object.class);
            }
            // Only params[0] is read, and it must be a ShortVideoTransInfoInModel; otherwise the
            // event is logged and dropped without notifying listeners.
            if (params == null || params.length == 0 || !ShortVideoTransInfoInModel.class.isInstance(params[0])) {
                Logger.e(TAG, "transinfo in is error");
                return null;
            }

            ShortVideoTransInfoInModel model = (ShortVideoTransInfoInModel) params[0];
            String method = model.getMethod();

            if (StringUtils.isEmpty(method)) {
                Logger.e(TAG, "transinfo method is null");
                return null;
            } else if ("notifyLoadMoreData".equals(method)) {
                parseLoadmoreData(model);
            } else if ("notifyProfileLoadMoreData".equals(method)) {
                parseProfileLoadmoreData(model);
            } else if ("notifyViewLocation".equals(method)) {

            } else if ("notifyTikTokStoryLoadMoreData".equals(method)) {
                parseLoadmoreData(model);
            }

            return null;
        }
    };

    public void registerCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55046,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55046,
                    new Class[0], void.class);
            return;
        }
        // The same two callback objects are removed in removeCallback, so each registerCallback
        // call should be matched by one removeCallback call on this instance.
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, mCallback);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_LOCATION, mLocationCallback);
    }

    public void removeCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55047,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55047,
                    new Class[0], void.class);
            return;
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, mCallback);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_LOCATION, mLocationCallback);
    }


    /**
     * Handles TYPE_SHORT_VIDEO_LOCATION events that carry a ShortVideoLocationModel in params[0].
     */
    private SSCallback mLocationCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 55052,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 55052,
                        new Class[]{Object[].class}, Object.class);
            }
            if (params == null || params.length == 0 || !ShortVideoLocationModel.class.isInstance(params[0])) {
                Logger.e(TAG, "mLocationCallback in is error");
                return null;
            }

            ShortVideoLocationModel model = (ShortVideoLocationModel) params[0];
            String imagePath = null;
            DesImgInfo desImgInfo = null;
            TTCoverInfo coverInfo = null;
            // The image info is read as TTCoverInfo JSON through Gson. Any parse exception is
            // swallowed, which leaves coverInfo null.
            try {
                coverInfo = GsonDependManager.inst().fromJson(model.getImageInfo(), TTCoverInfo.class);
            } catch (Exception e) {

            }
            if (coverInfo != null) {
                desImgInfo = coverInfo.getExitImageInfo();
                imagePath = coverInfo.getImagePath();
            }

            // Every exit view is called even when parsing failed; in that case both desImgInfo and
            // imagePath are null.
            for (IExitView iExitView : mIExitViews) {
                iExitView.onNewImageInfo(desImgInfo, imagePath);
            }
            return null;
        }
    };

    /**
     * Builds feed items from a page in which each data element is a JSON string of a
     * UGCVideoEntity.
     */
    private void parseLoadmoreData(ShortVideoTransInfoInModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 55048,
                new Class[]{ShortVideoTransInfoInModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 55048,
                    new Class[]{ShortVideoTransInfoInModel.class}, void.class);
            return;
        }
        // The data must be an ArrayList and the model's error flag must be clear; otherwise every
        // listener gets onLoadMoreError with a null exception.
        if (model.getData() instanceof ArrayList && !model.isError()) {
            List data = model.getData();
            // An empty page counts as success with a null list, but it still passes on the
            // has-more, has-more-pre and load-pre flags.
            if (data.isEmpty()) {
                for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                    iLoadMoreListener.onLoadMoreSuccess(null, true, model.isHasMore(), model.isHasMorePre(),
                            model.isLoadPre());
                }
                return;
            }
            FeedList feedList = new FeedList();
            List<FeedItem> list = new ArrayList<>();
            // Entries without raw_data are skipped. For example, three strings where the second
            // lacks raw_data yield two items. An exception while parsing or converting any entry
            // stops the whole batch: nothing is stored, and listeners get onLoadMoreError.
            for (int i = 0; i < data.size(); i++) {
                // This cast sits outside the try, so it is not covered by the catch below.
                String dataStr = (String) data.get(i);
                UGCVideoEntity ugcVideoEntity = new UGCVideoEntity();
                try {
                    ugcVideoEntity.extractFields(new JSONObject(dataStr));
                    if (ugcVideoEntity.raw_data != null) {
                        Media media = new Media();
                        media.transfer(DetailHelper.useFirstFrame(), ugcVideoEntity);
                        media.setLogInfo(mUrlInfo);
                        FeedItem item = new FeedItem();
                        item.setType(3);
                        item.setObject(media);
                        list.add(item);
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "transStr2MediaList error");
                    for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                        iLoadMoreListener.onLoadMoreError(new Exception("parse model error"),
                                model.isHasMore(), model.isHasMorePre(), model.isLoadPre());
                    }
                    return;
                }
            }
            feedList.setFeedItems(list);

            // The batch is added to FeedDataManager and its map first, and listeners are notified
            // only after that.
            FeedDataManager.inst().addFeedItemAndExtra(mDetailParams.getDetailType(), feedList,
                    false);
            FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), feedList.getFeedItems(),
                    false);
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                // Listeners receive the list that DetailManager.filterDataFromFeedList returns,
                // not the unfiltered list that was just stored.
                iLoadMoreListener.onLoadMoreSuccess(DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems()), true,
                        model.isHasMore(), model.isHasMorePre(), model.isLoadPre());
            }
        } else {
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                iLoadMoreListener.onLoadMoreError(null, model.isHasMore(), model.isHasMorePre(), model.isLoadPre());
            }
        }
    }

    /**
     * Entry point for entities that are already parsed. A null list reports an error, and an empty
     * list reports success with no items. The has-more-pre and load-pre flags are always false
     * here.
     */
    public void notifyResult(List<UGCVideoEntity> mEntities, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{mEntities, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55049,
                new Class[]{List.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mEntities, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55049,
                    new Class[]{List.class, boolean.class}, void.class);
            return;
        }
        if (mEntities == null) {
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                iLoadMoreListener.onLoadMoreError(null, hasMore, false, false);
            }
            return;
        } else if (mEntities.isEmpty()) {
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                iLoadMoreListener.onLoadMoreSuccess(null, true, hasMore, false, false);
            }
            return;
        }

        FeedList feedList = new FeedList();
        List<FeedItem> list = new ArrayList<>();
        for (int i = 0; i < mEntities.size(); i++) {
            UGCVideoEntity entity = mEntities.get(i);

            // Null entities, and entities whose raw_data is null, are skipped without any error.
            if (entity != null) {

                try {

                    if (entity.raw_data != null) {
                        Media media = new Media();
                        media.transfer(DetailHelper.useFirstFrame(), entity);
                        media.setLogInfo(mUrlInfo);
                        FeedItem item = new FeedItem();
                        item.setType(3);
                        item.setObject(media);
                        list.add(item);
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "transStr2MediaList error");
                    for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                        iLoadMoreListener.onLoadMoreError(new Exception("parse model error"), hasMore, false, false);
                    }
                    return;
                }
            }
        }
        feedList.setFeedItems(list);

        // Stored under the same detail type and in the same order as the transfer-model paths,
        // before listeners are notified.
        FeedDataManager.inst().addFeedItemAndExtra(mDetailParams.getDetailType(), feedList, false);
        FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), feedList.getFeedItems(), false);
        for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
            iLoadMoreListener.onLoadMoreSuccess(DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems()),
                    true, hasMore, false, false);
        }
    }


    /**
     * Reads only the first data element, a JSON string that Gson parses into a ProfileVideoModel
     * whose cells hold the videos.
     */
    private void parseProfileLoadmoreData(ShortVideoTransInfoInModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 55050,
                new Class[]{ShortVideoTransInfoInModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 55050,
                    new Class[]{ShortVideoTransInfoInModel.class}, void.class);
            return;
        }
        List data = model.getData();
        String json = (String) data.get(0);
        // An empty JSON string reports an error that carries all three flags from the transfer
        // model.
        if (StringUtils.isEmpty(json)) {
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                iLoadMoreListener.onLoadMoreError(new Exception("load more error"), model.isHasMore(),
                        model.isHasMorePre(), model.isLoadPre());
            }
            return;
        }

        try {
            ProfileVideoModel profileVideoModel = GsonDependManager.inst().fromJson(json, ProfileVideoModel.class);
            // A missing model, or a message other than "success", reports an error. It takes
            // hasMore from the transfer model and forces both pre flags to false.
            if (profileVideoModel == null || !"success".equals(profileVideoModel.message)) {
                for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                    iLoadMoreListener.onLoadMoreError(new Exception("load more error"), model.isHasMore(),
                            false, false);
                }
                return;
            } else if (profileVideoModel.data == null || profileVideoModel.data.size() == 0) {
                for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                    iLoadMoreListener.onLoadMoreSuccess(null, true, profileVideoModel.has_more, false, false);
                }
                return;
            }
            FeedList feedList = new FeedList();
            List<FeedItem> list = new ArrayList<>();
            for (int i = 0; i < profileVideoModel.data.size(); i++) {
                ProfileVideoModel.CellData cellData = profileVideoModel.data.get(i);
                // Each usable cell's raw_data becomes the raw_data of a new UGCVideoEntity built
                // from its group_id, then goes through the same Media conversion as the other
                // paths.
                if (cellData != null && cellData.raw_data != null) {
                    UGCVideoEntity.UGCVideo ugcVideo = cellData.raw_data;
                    UGCVideoEntity entity = new UGCVideoEntity(ugcVideo.group_id);
                    entity.raw_data = ugcVideo;
                    Media media = new Media();
                    media.transfer(DetailHelper.useFirstFrame(), entity);
                    media.setLogInfo(mUrlInfo);
                    FeedItem item = new FeedItem();
                    item.setType(3);
                    item.setObject(media);
                    list.add(item);
                }
            }
            feedList.setFeedItems(list);
            FeedDataManager.inst().addFeedItemAndExtra(mDetailParams.getDetailType(), feedList, false);
            FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), feedList.getFeedItems(), false);
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                // has_more again comes from the profile model, and both pre flags are false.
                iLoadMoreListener.onLoadMoreSuccess(DetailManager.inst().filterDataFromFeedList(feedList.getFeedItems()),
                        true, profileVideoModel.has_more, false, false);
            }
        } catch (Throwable e) {
            for (ILoadMoreListener iLoadMoreListener : mLoadmoreListeners) {
                iLoadMoreListener.onLoadMoreError(new Exception("load more error"), model.isHasMore(), false, false);
            }
        }
    }
}
