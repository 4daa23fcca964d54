/*
 * Static helpers that turn short-video detail-page actions into model objects and broadcast them.
 * Many of them build a ShortVideo model from a DetailParams, fall back to an empty category or a
 * default id when parts are null, and pass the model to CallbackCenter.notifyCallback under a
 * BaseAppData type constant for whatever listeners are registered. Multi-page scroll ends,
 * load-more results and updated image info travel another way: as
 * MultiShortVideoPageTransInfoEvent objects posted on BusProvider, told apart by mEventType 1, 2
 * and 3. No state is kept apart from changeQuickRedirect, and every method first offers its call
 * to PatchProxy. When the call is dispatched there, the method's own body is skipped.
 */
package com.ss.android.ugc.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.article.common.model.ShortVideoBaseModel;
import com.ss.android.article.common.model.ShortVideoCardImpressionModel;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoDislikeOrDeleteModel;
import com.ss.android.article.common.model.ShortVideoExitModel;
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ImpressionSaveData;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.detail.event.MultiShortVideoPageTransInfoEvent;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.MultiShortVideoTransModel;
import com.ss.android.ugc.detail.detail.ui.DetailParams;

import java.util.List;

public class VideoPlayController {

    /**
     * Shared static slot handed to each PatchProxy check below. Each method passes its own numeric
     * key, its boxed arguments and its parameter types, so a redirect placed here can take over
     * one method at a time.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onVideoDislikeOrDelete(DetailParams detailParams,int optionType) {
        // If the redirect accepts this call, the same boxed arguments go to accessDispatch and the
        // method returns without running its body. Every method below opens with this same guard.
        if (PatchProxy.isSupport(new Object[]{detailParams, new Integer(optionType)}, null, changeQuickRedirect, true, 55053, new Class[]{DetailParams.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams, new Integer(optionType)}, null, changeQuickRedirect, true, 55053, new Class[]{DetailParams.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (detailParams == null) {
            return;
        }
        // These defaults survive only partly. When media exists but has no log info, the category
        // stays empty. When both media and url info are null, neither send branch below runs, so
        // nothing is broadcast.
        int groupSource = 16;
        String categoryName = "";
        // Media takes precedence over url info. When both exist, the group source and the category
        // come from the media and its log info, and the url info is ignored.
        if (detailParams.getMedia() != null) {
            groupSource = detailParams.getMedia().getGroupSource();
            if (detailParams.getMedia().getLogInfo() != null) {
                categoryName = detailParams.getMedia().getLogInfo().getCategoryName();
            }
        } else if (detailParams.getUrlInfo() != null) {
            groupSource = detailParams.getUrlInfo().getGroupSource();
            categoryName = detailParams.getUrlInfo().getCategoryName();
        }
        // The same precedence picks the id source. Both branches send an identical
        // TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE payload and differ only in where the video id is
        // read.
        if (detailParams != null && detailParams.getMedia() != null) {
            ShortVideoBaseModel shortVideoTransInfoOutModel = new ShortVideoDislikeOrDeleteModel().
                    setVideoID(detailParams.getMedia().getId()).
                    setGroupSource(groupSource).
                    setOptionType(optionType).
                    setCatrgoryName(categoryName).
                    setHotsoonTab(detailParams.isOnHotsoonTab()).
                    setSubTabName(detailParams.getSubTabName());
            CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE
                    , shortVideoTransInfoOutModel);
        } else if (detailParams != null && detailParams.getUrlInfo() != null) {
            // Here the id comes from getMediaId() rather than from the media object.
            ShortVideoBaseModel shortVideoTransInfoOutModel = new ShortVideoDislikeOrDeleteModel().
                    setVideoID(detailParams.getMediaId()).
                    setGroupSource(groupSource).
                    setOptionType(optionType).
                    setCatrgoryName(categoryName).
                    setHotsoonTab(detailParams.isOnHotsoonTab()).
                    setSubTabName(detailParams.getSubTabName());
            CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_DISLIKE_OR_DELETE
                    , shortVideoTransInfoOutModel);
        }
    }

    public static void onAppInstall(Context context, int style, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(style), packageName}, null, changeQuickRedirect, true, 55054, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(style), packageName}, null, changeQuickRedirect, true, 55054, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Delegates entirely to UGCVideoUtils.installUGCApp with the arguments unchanged. No null
        // checks happen at this level.
        UGCVideoUtils.installUGCApp(context, style, packageName);
    }

    public static void onActionSync(ShortVideoDataSyncModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, 55055, new Class[]{ShortVideoDataSyncModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, 55055, new Class[]{ShortVideoDataSyncModel.class}, Void.TYPE);
            return;
        }
        // A null model is dropped rather than broadcast, so listeners for
        // TYPE_SHORT_VIDEO_SYNC_DATA never receive null from this method.
        if (model == null) {
            return;
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, model);
    }

    public static void onEnterEnd(DetailParams detailParams, long groupId, int offset, boolean getCurrent, boolean isLast, int position) {
        if (PatchProxy.isSupport(new Object[]{detailParams, new Long(groupId), new Integer(offset), new Byte(getCurrent ? (byte) 1 : (byte) 0), new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(position)}, null, changeQuickRedirect, true, 55056, new Class[]{DetailParams.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams, new Long(groupId), new Integer(offset), new Byte(getCurrent ? (byte) 1 : (byte) 0), new Byte(isLast ? (byte) 1 : (byte) 0), new Integer(position)}, null, changeQuickRedirect, true, 55056, new Class[]{DetailParams.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Url info is required because the enter-from and category fields below are read from it
        // without further checks.
        if (detailParams == null || detailParams.getUrlInfo() == null) {
            return;
        }
        // Detail type 2 sends nothing. The check comes before the isLast branch, so it also
        // suppresses the multi-page bus event.
        if (detailParams.getDetailType() == 2L) {
            return;
        }
        // On the last page the bus event replaces the callback. onMultiPageEnterEnd posts only for
        // detail type 1, so with isLast set, every other type sends nothing at all.
        if (isLast) {
            onMultiPageEnterEnd(detailParams.getDetailType(), groupId, offset);
            return;
        }
        // The user id falls back to -1 when media is absent, because media is optional here while
        // url info is not.
        long userId = -1;
        if (detailParams.getMedia() != null) {
            userId = detailParams.getMedia().getUserId();
        }
        // The method name is fixed to "doScroll". The groupId, offset, position and getCurrent
        // values pass through from the caller unchanged.
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setGroupID(groupId).
                setEnterFrom(detailParams.getUrlInfo().getEnterFrom()).
                setOffset(offset).setCatrgoryName(detailParams.getUrlInfo().getCategoryName()).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setMethodName("doScroll").
                setPosition(position).
                setGetCurrent(getCurrent).
                setDetailType(detailParams.getDetailType()).
                setUserId(userId).
                setSubTabName(detailParams.getSubTabName());
        // The model's isLast is set only when the decouple strategy from getAbSettings() equals 2.
        // It takes the params' own current-last flag, not the isLast argument, which is always
        // false by this point.
        if (AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy() == 2) {
            shortVideoTransInfoOutModel.setIsLast(detailParams.isCurrentLastRaw());
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, shortVideoTransInfoOutModel);
    }

    /**
     * Only detail type 1 produces an event, with type 1 and a trans model carrying the group id as
     * media id plus the offset. Any other type returns silently.
     */
    public static void onMultiPageEnterEnd(long detailType, long groupId, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailType), new Long(groupId), new Integer(offset)}, null, changeQuickRedirect, true, 55057, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(detailType), new Long(groupId), new Integer(offset)}, null, changeQuickRedirect, true, 55057, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (detailType == 1L) {
            MultiShortVideoPageTransInfoEvent event = new MultiShortVideoPageTransInfoEvent();
            event.mEventType = 1;
            event.mTransModel = new MultiShortVideoTransModel().setMediaID(groupId).setOffSet(offset);
            BusProvider.post(event);
        }
    }

    /**
     * 通过事件总线发送loadmore后的数据
     */
    public static void sendLoadMoreData(List<Media> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, null, changeQuickRedirect, true, 55058, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, null, changeQuickRedirect, true, 55058, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is attached exactly as given, with no null or empty check, and posted as event
        // type 2.
        MultiShortVideoTransModel event = new MultiShortVideoTransModel().setData(dataList);
        MultiShortVideoPageTransInfoEvent mspiEvent = new MultiShortVideoPageTransInfoEvent();
        mspiEvent.mEventType = 2;
        mspiEvent.mTransModel = event;
        BusProvider.post(mspiEvent);
    }

    /**
     * 同步更新后的image信息
     */
    public static void sendBackUpdatedImageInfo(String sImageInfo) {
        if (PatchProxy.isSupport(new Object[]{sImageInfo}, null, changeQuickRedirect, true, 55059, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sImageInfo}, null, changeQuickRedirect, true, 55059, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty drops both null and "", so every type 3 event carries a non-empty
        // image info string.
        if (TextUtils.isEmpty(sImageInfo)) return;
        MultiShortVideoTransModel event = new MultiShortVideoTransModel().setImageInfo(sImageInfo);
        MultiShortVideoPageTransInfoEvent mspiEvent = new MultiShortVideoPageTransInfoEvent();
        mspiEvent.mEventType = 3;
        mspiEvent.mTransModel = event;
        BusProvider.post(mspiEvent);

    }

    public static void beforeFinish(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, null, changeQuickRedirect, true, 55060, new Class[]{DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams}, null, changeQuickRedirect, true, 55060, new Class[]{DetailParams.class}, Void.TYPE);
            return;
        }
        if (detailParams == null) {
            return;
        }
        // When url info is absent the category falls back to empty. The exit model is still sent,
        // with the id from getMediaId() and the detail type.
        String categoryName = "";
        if (detailParams.getUrlInfo() != null) {
            categoryName = detailParams.getUrlInfo().getCategoryName();
        }
        ShortVideoBaseModel shortVideoTransInfoOutModel = new ShortVideoExitModel().
                setVideoID(detailParams.getMediaId()).setDetailType(detailParams.getDetailType()).
                setCatrgoryName(categoryName).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, shortVideoTransInfoOutModel);
    }


    /**
     * 当需要loadmore时调用
     */
    public static void loadmore(String method, DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{method, detailParams}, null, changeQuickRedirect, true, 55061, new Class[]{String.class, DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, detailParams}, null, changeQuickRedirect, true, 55061, new Class[]{String.class, DetailParams.class}, Void.TYPE);
            return;
        }
        if (detailParams == null) {
            return;
        }
        // Unlike the story and feed-card variants, this payload carries no group id, detail type
        // or load-more flag. Apart from the category and tab fields, it is set apart only by the
        // method name the caller passes.
        String categoryName = "";
        if (detailParams.getUrlInfo() != null) {
            categoryName = detailParams.getUrlInfo().getCategoryName();
        }
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setCatrgoryName(categoryName).
                setHotsoonTab(detailParams.isOnHotsoonTab()).setMethodName(method).
                setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, shortVideoTransInfoOutModel);
    }

    public static void loadmoreForUGC(String method, String catrgoryName, String subTabName, boolean isOnHotsoonTab, long detailType) {
        if (PatchProxy.isSupport(new Object[]{method, catrgoryName, subTabName, new Byte(isOnHotsoonTab ? (byte) 1 : (byte) 0), new Long(detailType)}, null, changeQuickRedirect, true, 55062, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, catrgoryName, subTabName, new Byte(isOnHotsoonTab ? (byte) 1 : (byte) 0), new Long(detailType)}, null, changeQuickRedirect, true, 55062, new Class[]{String.class, String.class, String.class, Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Builds the same TYPE_SHORT_VIDEO_LOADMORE payload as loadmore, but from raw values, and
        // it also sets the detail type. There is no null check, so null strings pass straight into
        // the model.
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setCatrgoryName(catrgoryName).
                setHotsoonTab(isOnHotsoonTab).
                setMethodName(method).
                setSubTabName(subTabName).
                setDetailType(detailType);
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_LOADMORE, shortVideoTransInfoOutModel);
    }

    public static void loadmoreForTabStory(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, null, changeQuickRedirect, true, 55063, new Class[]{DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams}, null, changeQuickRedirect, true, 55063, new Class[]{DetailParams.class}, Void.TYPE);
            return;
        }
        // All three parts are required. The category is read from url info and the user id from
        // media, both without further checks.
        if (detailParams == null || detailParams.getUrlInfo() == null || detailParams.getMedia() == null) {
            return;
        }
        // The group id is taken from getMediaId() on the params, while the user id is read from
        // the media object. The payload is marked as load-more with the fixed method name
        // "storyLoadmore".
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setGroupID(detailParams.getMediaId()). //需要loadmore的id
                setCatrgoryName(detailParams.getUrlInfo().getCategoryName()).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setMethodName("storyLoadmore").
                setIsLoadmore(true).
                setDetailType(detailParams.getDetailType()).
                setUserId(detailParams.getMedia().getUserId()).
                setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TAB_STORY_LOADMORE, shortVideoTransInfoOutModel);
    }

    public static void loadmoreForTabStoryForId(long id, long userId, DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(userId), detailParams}, null, changeQuickRedirect, true, 55064, new Class[]{Long.TYPE, Long.TYPE, DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(userId), detailParams}, null, changeQuickRedirect, true, 55064, new Class[]{Long.TYPE, Long.TYPE, DetailParams.class}, Void.TYPE);
            return;
        }
        // Builds the same payload as loadmoreForTabStory, but the id and user id come from the
        // caller. Media is therefore not needed, and only url info is checked.
        if (detailParams == null || detailParams.getUrlInfo() == null) {
            return;
        }
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setGroupID(id). //需要loadmore的id
                setCatrgoryName(detailParams.getUrlInfo().getCategoryName()).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setMethodName("storyLoadmore").
                setIsLoadmore(true).
                setDetailType(detailParams.getDetailType()).
                setUserId(userId).
                setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TAB_STORY_LOADMORE, shortVideoTransInfoOutModel);
    }

    public static void loadmoreForFeedCard(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, null, changeQuickRedirect, true, 55065, new Class[]{DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams}, null, changeQuickRedirect, true, 55065, new Class[]{DetailParams.class}, Void.TYPE);
            return;
        }
        // This overload returns early when url info is missing, although the two-argument form
        // would fall back to an empty category. It always passes isLoadMore as true.
        if (detailParams == null || detailParams.getUrlInfo() == null) {
            return;
        }
        loadmoreForFeedCard(detailParams, true);
    }

    public static void loadmoreForFeedCard(DetailParams detailParams, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{detailParams, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55066, new Class[]{DetailParams.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55066, new Class[]{DetailParams.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (detailParams == null) {
            return;
        }
        // The category is empty when url info is absent. The payload has no group id or detail
        // type, only the fixed method name "cardLoadmore", the flag and the tab fields.
        String categoryName = "";
        if (detailParams.getUrlInfo() != null) {
            categoryName = detailParams.getUrlInfo().getCategoryName();
        }
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setCatrgoryName(categoryName).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setMethodName("cardLoadmore").
                setIsLoadmore(isLoadMore).setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_LOADMORE, shortVideoTransInfoOutModel);
    }

    //获取用户已经发表的短视频
    public static void loadmoreForProfile(String categoryName, long groupId, long userId, long createTime, DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{categoryName, new Long(groupId), new Long(userId), new Long(createTime), detailParams}, null, changeQuickRedirect, true, 55067, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryName, new Long(groupId), new Long(userId), new Long(createTime), detailParams}, null, changeQuickRedirect, true, 55067, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, DetailParams.class}, Void.TYPE);
            return;
        }
        if (detailParams == null) {
            return;
        }
        // The group id, user id and create time come from the caller, and so does the category,
        // which is not read from url info. DetailParams supplies only the hotsoon-tab flag and the
        // sub-tab name.
        ShortVideoTransInfoOutModel shortVideoTransInfoOutModel = new ShortVideoTransInfoOutModel().
                setGroupID(groupId). //需要loadmore的id
                setUserId(userId). //需要loadmore的userID
                setCreateTime(createTime).//需要loadmore的createTime
                setCatrgoryName(categoryName).
                setHotsoonTab(detailParams.isOnHotsoonTab()).
                setMethodName("profileLoadmore").
                setSubTabName(detailParams.getSubTabName());
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_PROFILE_LOADMORE, shortVideoTransInfoOutModel);
    }


    public static void sendImpressionWithID(List<ImpressionSaveData> impressionInfoList, String categoryName, long groupID) {
        if (PatchProxy.isSupport(new Object[]{impressionInfoList, categoryName, new Long(groupID)}, null, changeQuickRedirect, true, 55068, new Class[]{List.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impressionInfoList, categoryName, new Long(groupID)}, null, changeQuickRedirect, true, 55068, new Class[]{List.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // No argument is null-checked. The impression list and category go into the model as
        // given, and the group id is set last.
        ShortVideoCardImpressionModel cardImpressionModel = new ShortVideoCardImpressionModel().
                setCatrgoryName(categoryName).
                setImpressionData(impressionInfoList).//需要统计的的数据
                setGroupID(groupID);
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_CARD_IMPRESSION, cardImpressionModel);
    }


}
