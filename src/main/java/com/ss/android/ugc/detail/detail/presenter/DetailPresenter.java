/*
 * Fetches one video's detail for an IDetailView. A background task posts group_id to the detail
 * endpoint and passes the raw body through changeServerWidth, which can replace the reported video
 * size with locally stored dimensions. The result is then parsed with Gson into UgcDetailModel.
 * handleMsg converts a successful reply into a Media and hands it to the view, and reports
 * failures otherwise. mIsLoading blocks overlapping queries until a reply is handled, and
 * onDestroyView detaches the view so later replies are dropped.
 */
package com.ss.android.ugc.detail.detail.presenter;

import android.os.Message;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.feed.model.aweme.TaskManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.ugc.UgcDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailPresenter implements WeakHandler.IHandler {
    /**
     * Message id that tags detail replies sent to handleMsg.
     */
    public static final int MESSAGE_WHAT_GET_VIDEO_DETAIL = 113;

    private static final int MSG_DETAIL = 0;
    private static final String VIDEO_DETAIL = "http://api.example/ugc/video/v1/aweme/detail/info/";
    public static ChangeQuickRedirect changeQuickRedirect;
    private IDetailView mDetailView;
    private WeakHandler mHandler;
    /**
     * True from queryDetail until handleMsg processes the reply.
     */
    private boolean mIsLoading;

    public DetailPresenter(IDetailView detailView) {
        mDetailView = detailView;
        mHandler = new WeakHandler(this);
        mIsLoading = false;
    }

    public void queryDetail(final long mediaID) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaID)}, this, changeQuickRedirect, false, 54128, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaID)}, this, changeQuickRedirect, false, 54128, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // A query already in flight makes this call a no-op, even if it is for a different
        // mediaID.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        TaskManager.inst().commit(mHandler, new Callable<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54131, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54131, new Class[0], Object.class);
                }
                List<BasicNameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("group_id", String.valueOf(mediaID)));
                // group_id is sent as a POST form field.
                String result = NetworkUtils.executePost(0, VIDEO_DETAIL, pairs);
                // The body is rewritten before parsing, so the model and the Media built from it
                // carry the local size when one applies.
                result = changeServerWidth(mediaID, result);
                // handleMsg expects either this model or an Exception as msg.obj.
                return GsonDependManager.inst().fromJson(result, UgcDetailModel.class);
            }
        }, MESSAGE_WHAT_GET_VIDEO_DETAIL);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 54129, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 54129, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // After onDestroyView the reply is dropped without touching any view.
        if (mDetailView == null) {
            return;
        }

        mIsLoading = false;
        if (msg.obj instanceof Exception) {
            mDetailView.onQueryDetailFailed((Exception) msg.obj);
        } else {
            UgcDetailModel response = (UgcDetailModel) msg.obj;
            // A reply counts as success only with non-null data and a message of exactly
            // "success"; anything else gives the view a generic exception.
            if (response == null || response.data == null || !"success".equals(response.message)) {
                mDetailView.onQueryDetailFailed(new Exception("get detail error"));
            } else {
                UGCVideoEntity.UGCVideo video = response.data;
                if (video != null) {
                    // The raw video is wrapped in a UGCVideoEntity so Media.transfer can convert
                    // it; DetailHelper.useFirstFrame() is forwarded unchanged.
                    UGCVideoEntity entity = new UGCVideoEntity(video.group_id);
                    entity.raw_data = video;
                    Media media = new Media();
                    media.transfer(DetailHelper.useFirstFrame(), entity);
                    mDetailView.onQueryDetailSuccess(media);
                }
            }
        }
    }

    public void onDestroyView() {
        // Requests already in flight still complete, but handleMsg ignores their replies once this
        // is null.
        mDetailView = null;
    }


    /**
     * 有本地播放文件时，用本地视频的尺寸替换服务端下发的360x640尺寸
     */
    private String changeServerWidth(long groupId, String oldJsonStr) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), oldJsonStr}, this, changeQuickRedirect, false, 54130, new Class[]{Long.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(groupId), oldJsonStr}, this, changeQuickRedirect, false, 54130, new Class[]{Long.TYPE, String.class}, String.class);
        }

        // Without a native play path or a body there is nothing to adjust, so the response passes
        // through as received.
        String path = DetailManager.inst().getNativePlayPath(groupId);
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(oldJsonStr)) {
            return oldJsonStr;
        }

        JSONObject rootJson;
        try {
            rootJson = new JSONObject(oldJsonStr);
            JSONObject dataObject = rootJson.optJSONObject("data");
            if (dataObject == null) {
                return oldJsonStr;
            }
            int groupSource = dataObject.optInt("group_source");
            // Only responses whose data.group_source equals 21 are considered; all others are
            // returned as received.
            if (groupSource != 21) {
                return oldJsonStr;
            }
            JSONObject videoJson = dataObject.optJSONObject("video");
            if (videoJson == null) {
                return oldJsonStr;
            }
            int itemWidth = videoJson.optInt("width");
            int itemHeight = videoJson.optInt("height");

            // Without stored local video info, no replacement size is available.
            DBHelper.LocalVideoInfo videoInfo = DetailManager.inst().getLocalVideoInfo(groupId);
            if (videoInfo == null) {
                return oldJsonStr;
            }
            // For example, a server size of 360x640 with a local 720x1280 becomes 720x1280. A
            // server size of 540x960, or local dimensions of 0x0, leaves the size unchanged.
            if (itemWidth == 360 && itemHeight == 640) {
                if (videoInfo.width > 0 && videoInfo.height > 0) {
                    videoJson.put("width", videoInfo.width);
                    videoJson.put("height", videoInfo.height);
                }
            }

            // Once past the checks, the string is rebuilt from rootJson even when no size was
            // replaced, so key order and formatting may differ from the input.
            return rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A body that fails to parse as JSON is returned unchanged, and Gson then receives the
        // original input.
        return oldJsonStr;
    }
}
