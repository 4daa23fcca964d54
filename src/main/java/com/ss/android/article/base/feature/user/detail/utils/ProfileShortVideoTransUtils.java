/*
 * Bridges short-video state and profile paging to a web page hosted in ArticleBrowserFragment. A
 * single shared instance, created by inst, listens on CallbackCenter once registerObserver is
 * called. Sync events replace the stored ShortVideoDataSyncModel. Load-more events that carry a
 * group, a user and a create time trigger an asynchronous request whose result, or failure, is
 * posted back to CallbackCenter as a ShortVideoTransInfoInModel under
 * TYPE_SHORT_VIDEO_TRANSINFO_IN. onTransData later replays the stored model to the page as digg,
 * comment and follow events, and unregisterObserver removes both listeners and clears the shared
 * instance.
 */
package com.ss.android.article.base.feature.user.detail.utils;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;
import com.ss.android.article.base.feature.user.detail.api.ILoadmoreApi;
import com.ss.android.article.common.model.ShortVideoDataSyncModel;
import com.ss.android.article.common.model.ShortVideoTransInfoInModel;
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileShortVideoTransUtils {
    /**
     * PatchProxy consults this at the start of every method, including the callbacks; when it
     * reports support for the call, the method returns the dispatched result and its own body is
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The context passed to the first inst call is held only weakly, so the static instance does
     * not keep it reachable.
     */
    private WeakReference<Context> mWeakReference;
    /**
     * Latest state pushed by the TYPE_SHORT_VIDEO_SYNC_DATA callback; it starts as an empty model
     * and is read by onTransData.
     */
    private ShortVideoDataSyncModel mShortVideoDataSyncModel;
    private static ProfileShortVideoTransUtils instance;
    private static final String TAG = "ProfileShortVideoTransUtils";


    /**
     * Creates the shared instance under the class lock on first use; the context argument matters
     * only when a new instance is built, so later calls with another context still get the first
     * one.
     */
    public static ProfileShortVideoTransUtils inst(Context context) {
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,40620,new Class[]{Context.class},ProfileShortVideoTransUtils.class)){
            return (ProfileShortVideoTransUtils)PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,40620,new Class[]{Context.class},ProfileShortVideoTransUtils.class);
        }
        if (instance == null) {
            synchronized (ProfileShortVideoTransUtils.class) {
                if (instance == null) {
                    instance = new ProfileShortVideoTransUtils(context);
                }
            }
        }
        return instance;
    }

    private ProfileShortVideoTransUtils(Context context) {
        mWeakReference = new WeakReference<>(context);
        mShortVideoDataSyncModel = new ShortVideoDataSyncModel();
    }

    /**
     * Must be called before sync or load-more events can reach this instance; calling it twice
     * hands the same callback objects to CallbackCenter again.
     */
    public void registerObserver() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,40621,new Class[0],Void.TYPE)){
             PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,40621,new Class[0],Void.TYPE);
             return;
        }
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_PROFILE_LOADMORE, mShortVideoProfileLoadmore);
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoDataSynce);
    }

    public void unregisterObserver() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,40622,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,40622,new Class[0],Void.TYPE);
            return;
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_PROFILE_LOADMORE, mShortVideoProfileLoadmore);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoDataSynce);
        // Clearing the static field means the next inst call builds a new instance whose model
        // starts empty, while callers still holding this one keep a detached object.
        instance = null;
    }

    /**
     * Replays the stored sync state to the page's TTAndroidObject; other fragment types, a null
     * model, a null TTAndroidObject or a video id of zero or below produce no events.
     */
    public void onTransData(IBrowserFragment fragment) {
        if(PatchProxy.isSupport(new Object[]{fragment},this,changeQuickRedirect,false,40623,new Class[]{IBrowserFragment.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{fragment},this,changeQuickRedirect,false,40623,new Class[]{IBrowserFragment.class},Void.TYPE);
            return;
        }
        if (fragment instanceof ArticleBrowserFragment) {
            if (mShortVideoDataSyncModel != null) {
                long videoId = mShortVideoDataSyncModel.getVideoID();
                if (videoId <= 0) {
                    return;
                }
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("id", String.valueOf(videoId));
                    BaseTTAndroidObject obj = ((ArticleBrowserFragment) fragment).getTTAndroidObject();
                    if (obj != null) {
                        // A digg event is sent only when the action count, with negatives treated
                        // as zero, is odd, so toggles that cancel out send nothing: count 3 with
                        // userDigg 1 sends updateDiggEvent once, count 2 or -1 sends nothing, and
                        // count 1 with any other userDigg sends deleteDiggEvent.
                        if (mShortVideoDataSyncModel.getUserDigg() == 1) {
                            if ((Math.max(0, mShortVideoDataSyncModel.getDiggActionCount()) & 1) == 1) {
                                obj.sendEventMsg("updateDiggEvent", dataJson);
                            }
                        } else if (mShortVideoDataSyncModel.getUserDigg() != 1) {
                            if ((Math.max(0, mShortVideoDataSyncModel.getDiggActionCount()) & 1) == 1) {
                                obj.sendEventMsg("deleteDiggEvent", dataJson);
                            }
                        }
                        // One commentPublishEvent goes out per published comment, each with the
                        // same payload; a count of zero or below sends none.
                        for (int i = 0, len = mShortVideoDataSyncModel.getCommentPublishCount(); i < len; i++) {
                            obj.sendEventMsg("commentPublishEvent", dataJson);
                        }
                        // The same JSON object is reused, so type and status are added only after
                        // the earlier events have been sent, and page_state_change carries id,
                        // type and status together.
                        dataJson.put("type", "user_action");
                        dataJson.put("status", mShortVideoDataSyncModel.getIsFollow());
                        obj.sendEventMsg("page_state_change", dataJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private SSCallback mShortVideoDataSynce = new SSCallback() {
        @Override
        public Object onCallback(Object... objects) {
            if(PatchProxy.isSupport(new Object[]{objects},this,changeQuickRedirect,false,40627,new Class[]{Object[].class},Object.class)){
                return PatchProxy.accessDispatch(new Object[]{objects},this,changeQuickRedirect,false,40627,new Class[]{Object[].class},Object.class);
            }
            // Payloads that are not a ShortVideoDataSyncModel, including null, are ignored; a
            // valid one replaces the stored model wholesale rather than being merged into it.
            if (!ShortVideoDataSyncModel.class.isInstance(objects[0])) {
                return null;
            }
            mShortVideoDataSyncModel = (ShortVideoDataSyncModel) objects[0];
            return null;
        }
    };
    private SSCallback mShortVideoProfileLoadmore = new SSCallback() {
        @Override
        public Object onCallback(Object... objects) {
            if(PatchProxy.isSupport(new Object[]{objects},this,changeQuickRedirect,false,40628,new Class[]{Object[].class},Object.class)){
                return PatchProxy.accessDispatch(new Object[]{objects},this,changeQuickRedirect,false,40628,new Class[]{Object[].class},Object.class);
            }
            // Only a ShortVideoTransInfoOutModel can start a request; anything else, including
            // null, returns without side effects.
            if (!ShortVideoTransInfoOutModel.class.isInstance(objects[0])) {
                return null;
            }
            ShortVideoTransInfoOutModel model = (ShortVideoTransInfoOutModel) objects[0];
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoProfileLoadmore");
            }
            Map<String, String> map = new HashMap<>();
            long groupId = model.getGroupID();
            long userId = model.getUserID();
            long createTime = model.getCreateTime();
            // All three values must be positive or no request is made; for example a group id of 0
            // returns here without contacting the server.
            if (groupId <= 0 || userId <= 0 || createTime <= 0) {
                return null;
            }
            map.put("group_id", String.valueOf(groupId));
            map.put("user_id", String.valueOf(userId));
            map.put("start_cursor", String.valueOf(createTime));
            if (Logger.debug()) {
                Logger.e(TAG, "group_id " + groupId + " user_id " + userId + " start_cursor " + createTime);
            }
            getLoadMoreData(map);
            return null;
        }
    };

    /**
     * Builds the load-more service, sends the query map asynchronously and answers through
     * CallbackCenter rather than a return value, so the load-more callback does not wait; either
     * outcome produces one TYPE_SHORT_VIDEO_TRANSINFO_IN notification tagged
     * notifyProfileLoadMoreData.
     */
    private void getLoadMoreData(Map<String, String> map) {
        if(PatchProxy.isSupport(new Object[]{map},this,changeQuickRedirect,false,40624,new Class[]{Map.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{map},this,changeQuickRedirect,false,40624,new Class[]{Map.class},Void.TYPE);
            return;
        }
        ILoadmoreApi api = RetrofitUtils.createOkService("https://api.example", ILoadmoreApi.class);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, SsResponse<String> response) {
                if(PatchProxy.isSupport(new Object[]{call,response},this,changeQuickRedirect,false,40625,new Class[]{Call.class,SsResponse.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{call,response},this,changeQuickRedirect,false,40625,new Class[]{Call.class,SsResponse.class},Void.TYPE);
                    return;
                }
                ShortVideoTransInfoInModel model = new ShortVideoTransInfoInModel();
                List<String> list = new ArrayList<String>();
                // The raw response body is passed on unparsed as the single list element, with
                // error set to false.
                list.add(response.body());
                model.setData(list).setError(false).setMethod("notifyProfileLoadMoreData");
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, model);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if(PatchProxy.isSupport(new Object[]{call,throwable},this,changeQuickRedirect,false,40626,new Class[]{Call.class,Throwable.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{call,throwable},this,changeQuickRedirect,false,40626,new Class[]{Call.class,Throwable.class},Void.TYPE);
                    return;
                }
                ShortVideoTransInfoInModel model = new ShortVideoTransInfoInModel();
                List<String> list = new ArrayList<String>();
                // On failure the list still holds one element, an empty string, so receivers read
                // data the same way and must check the error flag to tell the cases apart.
                list.add("");
                model.setData(list).setError(true).setMethod("notifyProfileLoadMoreData");
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SHORT_VIDEO_TRANSINFO_IN, model);
            }
        };
        Call<String> loadMore = api.getProfileLoadMoreData(map);
        loadMore.enqueue(callback);
    }
}
