/*
 * Parses a video JSON response into public fields that callers read: a VideoRef from
 * "video_info.data", a list of VideoAdRef from "video_ad_list", and a LiveVideoRef from
 * "live_info.data". getBackupPlayUrl then uses getSelectedVideoInfo to pick a definition, based on
 * videoRef, any definition given to setSelectedVideoInfo, and the UGC flag from the constructor,
 * and turns its first backup URL into a playable source. extractFields must run first, otherwise
 * videoRef is null and getBackupPlayUrl returns null. Fields are set only when their key is
 * present, so a second extractFields call keeps the earlier values for keys it lacks.
 */
package com.ss.android.video.core.legacy;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.video.common.util.VideoHelper;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.ttvideoengine.model.LiveVideoRef;
import com.ss.ttvideoengine.model.VideoAdRef;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDataContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created as soon as "video_info" exists; parse errors are swallowed, so it can be left partly
     * filled or empty.
     */
    public VideoRef videoRef;
    /**
     * Stays null when "video_ad_list" is missing or empty; entries that fail to parse are dropped,
     * so three JSON items with one non-object give a list of two.
     */
    public List<VideoAdRef> videoAdRefList;
    public LiveVideoRef liveVideoRef;
    /**
     * Passed on to VideoHelper.chooseSelectedVideoInfo when a definition is chosen.
     */
    private boolean mIsUGC;
    /**
     * Null until setSelectedVideoInfo is called.
     */
    private VideoInfo selectedVideoInfo;

    public VideoDataContainer(boolean isUGC) {
        this.mIsUGC = isUGC;
    }

    /**
     * 解析视频数据
     */
    public void extractFields(JSONObject jsonObject) {
        // When PatchProxy reports a replacement for this method, the call is routed there and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 55779, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 55779, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null input leaves all three fields as they were.
        if (jsonObject == null) {
            return;
        }
        JSONObject videoInfo = jsonObject.optJSONObject("video_info");//解析视频信息
        if (videoInfo != null) {
            videoRef = new VideoRef();
            JSONObject data = videoInfo.optJSONObject("data"); //数据
            try {
                // videoRef stays assigned even if this throws, including when "data" is missing
                // and null is passed.
                videoRef.extractFields(data); //解析视频列表
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        JSONArray videoAdList = jsonObject.optJSONArray("video_ad_list");
        if (videoAdList != null && videoAdList.length() > 0) {
            videoAdRefList = new ArrayList<VideoAdRef>();
            for (int i = 0; i < videoAdList.length(); i++) {
                try {
                    VideoAdRef videoAdRef = new VideoAdRef();
                    // getJSONObject throws for a non-object element; the catch below then skips
                    // only that entry.
                    videoAdRef.extractFields(videoAdList.getJSONObject(i));
                    videoAdRefList.add(videoAdRef);
                } catch (Exception e) {
                }
            }
        }
        //直播视屏数据
        JSONObject liveInfo = jsonObject.optJSONObject("live_info");
        if (liveInfo != null) {
            liveVideoRef = new LiveVideoRef();
            JSONObject data = liveInfo.optJSONObject("data");
            // Unlike the two blocks above, this parse is not wrapped in a try, so an exception
            // escapes after videoRef and the ad list are already set.
            liveVideoRef.extractFields(data);
        }
    }

    /**
     * 获取备用播放链接
     */
    public String getBackupPlayUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55780, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55780, new Class[0], String.class);
        }
        String backupPlayUrlNew = "";
        // Null until extractFields has found "video_info".
        if (videoRef == null)
            return null;
        VideoInfo videoInfo = getSelectedVideoInfo(videoRef);
        if (videoInfo == null) {
            return null;
        }
        // The first entry of mVideoList only gates this step; its own URLs are never read, and an
        // empty list means no backup URL.
        if (!TextUtils.isEmpty(videoInfo.mBackupUrl1)) {
            VideoInfo videoInfoData = null;
            if (videoRef.mVideoList != null && videoRef.mVideoList.size() > 0) {
                videoInfoData = videoRef.mVideoList.get(0);
            }
            if (videoInfoData != null) {
                backupPlayUrlNew = videoInfo.mBackupUrl1;
            }
        }
        // An empty or missing backup URL gives null rather than an empty source.
        if (!TextUtils.isEmpty(backupPlayUrlNew)) {
            return MediaHelper.getVideoSource(backupPlayUrlNew);
        }
        return null;
    }

    /**
     * 设置自定义清晰度
     */
    public void setSelectedVideoInfo(VideoInfo selectedVideoInfo) {
        this.selectedVideoInfo = selectedVideoInfo;
    }

    /**
     * 选择清晰度
     *
     * @param ref 视频数据包含码率清晰度
     */
    public VideoInfo getSelectedVideoInfo(VideoRef ref) {
        if (PatchProxy.isSupport(new Object[]{ref}, this, changeQuickRedirect, false, 55781, new Class[]{VideoRef.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{ref}, this, changeQuickRedirect, false, 55781, new Class[]{VideoRef.class}, VideoInfo.class);
        }
        // The UGC flag and any manually set definition both take part in the choice.
        return VideoHelper.chooseSelectedVideoInfo(ref, selectedVideoInfo, mIsUGC);
    }
}
