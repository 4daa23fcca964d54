/*
 * Maps a VideoRef's video list onto three clarity levels and picks which VideoInfo to play. Levels
 * are ints: HD 0, FLUENCY 1, FAST 2, with -1 for unknown. getSupportVideoInfos builds the
 * level-keyed SparseArray that getVideoInfo reads, and the choice made by getVideoInfoWithClarity
 * is kept in static state for getCurrentVideoInfo. A level set through setDefaultVideoClarity ends
 * auto mode, and canPlayHDVideo caps the reported default at FAST on weaker devices.
 * convertDefinition turns "360p", "480p" and "720p" into a level and a label.
 */
package com.ss.android.article.base.feature.video;

import android.util.Pair;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.util.DeviceUtil;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

public class VideoClarityHelper {
    /**
     * Annotation with no members, retention or target, placed on clarity ints such as the return
     * of getDefaultVideoClarity and the clarity parameter of getVideoInfo.
     */
    public @interface VideoClarity {

    }

    public static final int VIDEO_CLARITY_HD = 0;
    public static final int VIDEO_CLARITY_FLUENCY = 1;
    public static final int VIDEO_CLARITY_FAST = 2;
    public static final int VIDEO_CLARITY_UNKNOW = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int sDefaultOfflineClarity = VIDEO_CLARITY_UNKNOW;
    /**
     * Level stored by setDefaultVideoClarity; stays UNKNOW until then.
     */
    private static int sVideoClarity = VIDEO_CLARITY_UNKNOW;
    /**
     * Starts true; setDefaultVideoClarity sets it false and nothing in this class sets it back.
     */
    private static boolean isAutoMode = true;
    /**
     * Last result of getVideoInfoWithClarity, null included.
     */
    private static VideoInfo sCurrentVideoInfo;

    @VideoClarity
    public static int getDefaultVideoClarity() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect, true,40953,new Class[0],Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,40953,new Class[0],Integer.TYPE);
        }
        // A device that fails the CPU check gets FAST whatever level was stored.
        if(!canPlayHDVideo()){
            return VIDEO_CLARITY_FAST;
        }
        // Example: on a capable device with sVideoClarity 1 this returns 1; with nothing stored it
        // returns 2.
        return sVideoClarity != VIDEO_CLARITY_UNKNOW ? sVideoClarity : VIDEO_CLARITY_FAST;
    }

    public static void setDefaultVideoClarity(int clarity) {
        // UNKNOW is ignored, so this method cannot put the class back into auto mode.
        if(clarity == VIDEO_CLARITY_UNKNOW){
            return;
        }
        sVideoClarity = clarity;
        isAutoMode = false;
    }

    public static VideoInfo getVideoInfoWithClarity(SparseArray<VideoInfo> videoInfoList) {
        if(PatchProxy.isSupport(new Object[]{videoInfoList},null,changeQuickRedirect,true,40954,new Class[]{SparseArray.class},VideoInfo.class)){
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoInfoList},null,changeQuickRedirect,true,40954,new Class[]{SparseArray.class},VideoInfo.class);
        }
        VideoInfo videoInfo;

        // In auto mode the stored level is not consulted.
        if (isAutoMode) {
            videoInfo = getAutoModeVideoInfo(videoInfoList);
            sCurrentVideoInfo = videoInfo;
            return videoInfo;
        }

        // Walks from the stored level toward FAST and takes the first present entry. Example:
        // sVideoClarity 0 with only levels 1 and 2 present gives null at index 0, so index 1 is
        // returned.
        for (int i = sVideoClarity; i <= VIDEO_CLARITY_FAST; i++) {
            videoInfo = videoInfoList.get(i);
            if (videoInfo != null) {
                sCurrentVideoInfo = videoInfo;
                return videoInfo;
            }
        }
        // Reached when no level from the stored one up to FAST has an entry; FAST is read directly
        // as the last fallback.
        sCurrentVideoInfo = videoInfoList.get(VIDEO_CLARITY_FAST);
        return sCurrentVideoInfo;
    }


    private static VideoInfo getAutoModeVideoInfo(SparseArray<VideoInfo> videoInfoList){
        if(PatchProxy.isSupport(new Object[]{videoInfoList},null,changeQuickRedirect,true,40955,new Class[]{SparseArray.class},VideoInfo.class)){
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoInfoList},null,changeQuickRedirect,true,40955,new Class[]{SparseArray.class},VideoInfo.class);
        }
        // Returns the FAST entry, or null when the list or that entry is missing.
        if (videoInfoList == null) {
            return null;
        }

        VideoInfo videoInfo = videoInfoList.get(VIDEO_CLARITY_FAST);
        if (videoInfo == null) {
            return null;
        }

        return videoInfoList.get(VIDEO_CLARITY_FAST);
    }
    // 考虑 cpu 核数和最大频率来判断手机能否支持流畅清晰度(480p) 以上的视频播放
    public static boolean canPlayHDVideo() {
        if(PatchProxy.isSupport(new Object[0],null,changeQuickRedirect,true,40956,new Class[0],boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,40956,new Class[0],Boolean.TYPE);
        }
        // Both limits must hold. Example: 8 cores at 900,000 kHz returns false, and 4 cores at
        // 1,000,000 kHz returns true.
        if (DeviceUtil.getCpuCoreNumbers() < 4) {
            return false;
        }
        if (DeviceUtil.getCpuMaxFreqKHZ() < 1000000) {
            return false;
        }
        return true;
    }

    public static boolean isAutoMode() {
        return isAutoMode;
    }

    public static VideoInfo getCurrentVideoInfo() {
        return sCurrentVideoInfo;
    }

    public static SparseArray<VideoInfo> getSupportVideoInfos(VideoRef videoRef) {
        if(PatchProxy.isSupport(new Object[]{videoRef},null,changeQuickRedirect,true,40957,new Class[]{VideoRef.class},SparseArray.class)){
            return (SparseArray<VideoInfo>) PatchProxy.accessDispatch(new Object[]{videoRef},null,changeQuickRedirect,true,40957,new Class[]{VideoRef.class},SparseArray.class);
        }
        // Never returns null; a missing ref or list gives an empty array.
        SparseArray<VideoInfo> supportVideoInfoArray = new SparseArray<>();
        if (videoRef == null || videoRef.mVideoList == null || videoRef.mVideoList.size() == 0) {
            return supportVideoInfoArray;
        }

        // List position 0 becomes FAST, 1 FLUENCY and 2 HD. Null entries are skipped, and
        // positions past 2 are ignored.
        if (videoRef.mVideoList.size() > 0 && videoRef.mVideoList.get(0) != null) {
            supportVideoInfoArray.put(VIDEO_CLARITY_FAST, videoRef.mVideoList.get(0));
        }

        if (videoRef.mVideoList.size() > 1 && videoRef.mVideoList.get(1) != null) {
            supportVideoInfoArray.put(VIDEO_CLARITY_FLUENCY, videoRef.mVideoList.get(1));
        }

        if (videoRef.mVideoList.size() > 2 && videoRef.mVideoList.get(2) != null) {
            supportVideoInfoArray.put(VIDEO_CLARITY_HD, videoRef.mVideoList.get(2));
        }


        return supportVideoInfoArray;
    }

    /**
     * Rebuilds the array on each call and returns null when the ref has no entry for that level.
     */
    public static VideoInfo getVideoInfo(VideoRef videoRef, @VideoClarity int clarity) {
        if(PatchProxy.isSupport(new Object[]{videoRef,clarity},null,changeQuickRedirect,true,40958,new Class[]{VideoRef.class,Integer.TYPE},VideoInfo.class)){
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef,clarity},null,changeQuickRedirect,true,40958,new Class[]{VideoRef.class,Integer.TYPE},VideoInfo.class);
        }
        SparseArray<VideoInfo> supportVideoInfos = getSupportVideoInfos(videoRef);
        return supportVideoInfos.get(clarity);
    }

    public static Pair<String, Integer> convertDefinition(String definition){
        if(PatchProxy.isSupport(new Object[]{definition},null,changeQuickRedirect,true,40959,new Class[]{String.class},Pair.class)){
            return (Pair<String, Integer>) PatchProxy.accessDispatch(new Object[]{definition},null,changeQuickRedirect,true,40959,new Class[]{String.class},Pair.class);
        }
        // The literal comes first, so a null definition falls to the last branch instead of
        // throwing.
        if("360p".equals(definition)){
            return Pair.create("极速",VIDEO_CLARITY_FAST);
        }else if("480p".equals(definition)){
            return Pair.create("流畅",VIDEO_CLARITY_FLUENCY);
        }else if("720p".equals(definition)){
            return Pair.create("高清",VIDEO_CLARITY_HD);
        }else{
            // Any other string gives an empty label with UNKNOW.
            return Pair.create("",VIDEO_CLARITY_UNKNOW);
        }
    }
    public static int getClarity(String definition){
        if(PatchProxy.isSupport(new Object[]{definition},null,changeQuickRedirect,true,40960,new Class[]{String.class},Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{definition},null,changeQuickRedirect,true,40960,new Class[]{String.class},Integer.TYPE);
        }
        // Example: "480p" gives 1, and "1080p" gives -1.
        return (int) (convertDefinition(definition).second);
    }

    public static String getDefinitionStr(String definition){
        if(PatchProxy.isSupport(new Object[]{definition},null,changeQuickRedirect,true,40961,new Class[]{String.class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{definition},null,changeQuickRedirect,true,40961,new Class[]{String.class},String.class);
        }
        // Unknown definitions yield the empty label from convertDefinition.
        return convertDefinition(definition).first;
    }

}
