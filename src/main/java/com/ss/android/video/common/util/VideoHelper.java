/*
 * Picks which VideoInfo of a VideoRef to play, weighing network type, HD permission, the cached
 * clarity preference and an explicit selection. chooseSelectedVideoInfo is the entry point and
 * leans on getSuiteClarity, getAutoClarityVideoInfo and the lowest and highest helpers, which
 * treat VideoUtils.getVideoInfos as ordered lowest first and getReverseVideoInfos as highest
 * first. Results meant to play in auto mode are values returned by copyInfo with isAutoDefinition
 * set. canChangeClarity compares two choices to decide whether a switch is a real change.
 */
package com.ss.android.video.common.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

public class VideoHelper {

    /**
     * Read only by chooseSelectedVideoInfo; when true and HD is allowed, a mobile network forces
     * the lowest clarity marked as auto.
     */
    public static boolean USE_LOWEST_CLARITY_IN_MOBILE;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static VideoInfo chooseSelectedVideoInfo(VideoRef videoRef, VideoInfo selectedClarity, boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{videoRef, selectedClarity, new Byte(fullScreen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55704, new Class[]{VideoRef.class, VideoInfo.class, Boolean.TYPE}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef, selectedClarity, new Byte(fullScreen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 55704, new Class[]{VideoRef.class, VideoInfo.class, Boolean.TYPE}, VideoInfo.class);
        }
        if (videoRef == null) {
            return null;
        }
        AppData appData = AppData.inst();
        // Checked first, so on a mobile network with this flag set the cached preference and
        // selectedClarity are both ignored.
        if (NetworkUtils.isMobileNetwork(appData.getApp()) && USE_LOWEST_CLARITY_IN_MOBILE && appData.canPlayHDVideo()) {
            return copyVideoInfoIntoAutoClarity(getLowestClarity(videoRef));
        }
        // Without HD permission cacheClarity is null, so a non-null selectedClarity is still
        // honored below; only a null selection falls through to the lowest-clarity branch.
        String cacheClarity = appData.canPlayHDVideo() ? appData.getVideoCacheClarityDefinition() : null;
        if (TextUtils.isEmpty(cacheClarity) && selectedClarity != null) { // 无缓存清晰度选择
            if (selectedClarity.isAutoDefinition) {
                return copyVideoInfoIntoAutoClarity(getSuiteClarity(videoRef, selectedClarity.mDefinition));
            } else {
                return getSuiteClarity(videoRef, selectedClarity.mDefinition);
            }
        }
        VideoInfo[] videoInfos = VideoUtils.getVideoInfos(videoRef);
        VideoInfo videoInfo = null;
        if (appData.canPlayHDVideo()) {
            if ("auto".equals(cacheClarity)) { //缓存清晰度选择为自动模式
                // A VideoRef that carries no auto definition gets the plain lowest entry, not
                // flagged as auto.
                if (TextUtils.isEmpty(videoRef.mAutoDefinition)) {
                    return getLowestClarity(videoRef);
                }
                videoInfo = appData.getAbSettings().useHighestClarityWhenWifiEnv() ?
                        getAutoClarityVideoInfo(videoRef, getHighestClarity(videoRef).mDefinition) : getAutoClarityVideoInfo(videoRef, videoRef.mAutoDefinition);
                // A mobile network overrides either choice above with the lowest definition, still
                // flagged as auto.
                if (NetworkUtils.isMobileNetwork(appData.getApp())) {
                    videoInfo = getAutoClarityVideoInfo(videoRef, getLowestClarity(videoRef).mDefinition);
                }
            } else {
                // There is no break, so if several entries share the definition the last one in
                // the list wins.
                for (VideoInfo info : videoInfos) {
                    if (info != null) {
                        if (info.mDefinition.equals(cacheClarity)) { // 是否有指定清晰度
                            videoInfo = info;
                        }
                    }
                }

                // Example: cached "1080p" with no such entry gives the lowest, while cached "720p"
                // with no such entry gives the highest; an empty cacheClarity with a null
                // selection also ends here and gives the lowest.
                if (videoInfo == null) {
                    if ("720p".equals(cacheClarity)) { //是否有设置高清
                        return getHighestClarity(videoRef);
                    } else { //最低清晰度
                        return getLowestClarity(videoRef);
                    }
                }
            }
        } else { //最低清晰度
            return getLowestClarity(videoRef);
        }
        return videoInfo;
    }


    public static VideoInfo getAutoClarityVideoInfo(VideoRef videoRef, String definition) {
        if (PatchProxy.isSupport(new Object[]{videoRef, definition}, null, changeQuickRedirect, true, 55705, new Class[]{VideoRef.class, String.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef, definition}, null, changeQuickRedirect, true, 55705, new Class[]{VideoRef.class, String.class}, VideoInfo.class);
        }
        VideoInfo autoClarityVideoInfo = null;
        if (videoRef == null || TextUtils.isEmpty(definition)) {
            return null;
        }
        // Walks highest first and converts definition with MediaHelper.standerStringToDefinition
        // before comparing; without a break the last match, the lowest-placed one, is kept.
        VideoInfo[] videoInfos = VideoUtils.getReverseVideoInfos(videoRef);
        for (VideoInfo info : videoInfos) {
            if (info != null) {
                if (info.mDefinition.equals(MediaHelper.standerStringToDefinition(definition))) {
                    autoClarityVideoInfo = copyVideoInfoIntoAutoClarity(info);
                }
            }
        }
        if (autoClarityVideoInfo == null) {
            // The fallback passes the unconverted definition to getSuiteClarity, which matches it
            // exactly or falls back to the highest entry for "720p" and the lowest otherwise.
            autoClarityVideoInfo = copyVideoInfoIntoAutoClarity(getSuiteClarity(videoRef, definition));
        }
        return autoClarityVideoInfo;
    }


    public static VideoInfo copyVideoInfoIntoAutoClarity(VideoInfo videoInfo) {
        if (PatchProxy.isSupport(new Object[]{videoInfo}, null, changeQuickRedirect, true, 55706, new Class[]{VideoInfo.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoInfo}, null, changeQuickRedirect, true, 55706, new Class[]{VideoInfo.class}, VideoInfo.class);
        }
        // The flag is set on what copyInfo returns, not on the passed videoInfo, which must be
        // non-null since it is dereferenced.
        VideoInfo info = videoInfo.copyInfo();
        info.isAutoDefinition = true;
        return info;
    }

    private static VideoInfo getSuiteClarity(VideoRef videoRef, String definition) {
        if (PatchProxy.isSupport(new Object[]{videoRef, definition}, null, changeQuickRedirect, true, 55707, new Class[]{VideoRef.class, String.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef, definition}, null, changeQuickRedirect, true, 55707, new Class[]{VideoRef.class, String.class}, VideoInfo.class);
        }
        if (videoRef == null) {
            return null;
        }
        // Unlike the scan in chooseSelectedVideoInfo, the first exact match is returned; a miss
        // falls back to the highest entry for "720p" and to the lowest for anything else, as does
        // a null definition.
        if (definition != null) {
            VideoInfo[] videoInfos = VideoUtils.getVideoInfos(videoRef);
            for (VideoInfo info : videoInfos) {
                if (info != null) {
                    if (info.mDefinition.equals(definition)) {
                        return info;
                    }
                }
            }
            if ("720p".equals(definition)) {
                return getHighestClarity(videoRef);
            } else {
                return getLowestClarity(videoRef);
            }
        } else {
            return getLowestClarity(videoRef);
        }
    }


    public static VideoInfo getLowestClarity(VideoRef videoRef) {
        if (PatchProxy.isSupport(new Object[]{videoRef}, null, changeQuickRedirect, true, 55708, new Class[]{VideoRef.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef}, null, changeQuickRedirect, true, 55708, new Class[]{VideoRef.class}, VideoInfo.class);
        }
        if (videoRef == null) {
            return null;
        }
        // Returns the first non-null entry of the lowest-first list, or null when the list is null
        // or holds only nulls.
        VideoInfo[] videoList = VideoUtils.getVideoInfos(videoRef);
        if (videoList != null) {
            for (int i = 0; i < videoList.length; i++) {
                if (videoList[i] != null) {
                    return videoList[i];
                }
            }
        }
        return null;
    }


    public static VideoInfo getHighestClarity(VideoRef videoRef) {
        if (PatchProxy.isSupport(new Object[]{videoRef}, null, changeQuickRedirect, true, 55709, new Class[]{VideoRef.class}, VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[]{videoRef}, null, changeQuickRedirect, true, 55709, new Class[]{VideoRef.class}, VideoInfo.class);
        }
        if (videoRef == null) {
            return null;
        }
        // Mirror of getLowestClarity over the reversed list, so the first non-null entry is the
        // highest.
        VideoInfo[] reverseVideoInfoList = VideoUtils.getReverseVideoInfos(videoRef);
        if (reverseVideoInfoList != null) {
            for (int i = 0; i < reverseVideoInfoList.length; i++) {
                if (reverseVideoInfoList[i] != null) {
                    return reverseVideoInfoList[i];
                }
            }
        }
        return null;
    }

    public static boolean canChangeClarity(VideoInfo from, VideoInfo to) {
        if (PatchProxy.isSupport(new Object[]{from, to}, null, changeQuickRedirect, true, 55710, new Class[]{VideoInfo.class, VideoInfo.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{from, to}, null, changeQuickRedirect, true, 55710, new Class[]{VideoInfo.class, VideoInfo.class}, Boolean.TYPE);
        }
        if (null == from || null == to) {
            return false;
        }
        String fromStr = VideoUtils.definitionToString(from.mDefinition, from.isAutoDefinition);
        String toStr = VideoUtils.definitionToString(to.mDefinition, to.isAutoDefinition);
        // True when the labels built from definition and auto flag differ or the raw definitions
        // differ; with the same definition and flag on both sides it returns false, so
        // re-selecting the current clarity is not a change.
        return !TextUtils.equals(fromStr, toStr) || !TextUtils.equals(from.mDefinition, to.mDefinition);
    }
}
