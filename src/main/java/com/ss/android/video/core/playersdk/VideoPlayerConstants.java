/*
 * Holds status codes and message strings for video-info failures, grouped as upload (3, 4),
 * transcode (10, 20, 30), missing (40), and review or deletion (1000, 1002) states.
 */
package com.ss.android.video.core.playersdk;

public class VideoPlayerConstants {
    public static final int FETCH_URL_FAILED_COMMON            = 0;

    public static final int VIDEO_INFO_EXCEPTION_NOT_UPLOAD = 3; // 无视频
    public static final int VIDEO_INFO_EXCEPTION_UPLOAD_SUCCESS = 4; // 上传成功
    public static final int VIDEO_INFO_EXCEPTION_NOT_EXIST = 40; //视频不存在

    public static final int VIDEO_INFO_EXCEPTION_TRANSCODE_SUCCESS = 10; // 转码成功
    public static final int VIDEO_INFO_EXCEPTION_TRANSCODE_FAIL = 20; // 转码失败
    public static final int VIDEO_INFO_EXCEPTION_TRANSCODE_PROGRESS = 30; // 转码中

    public static final int VIDEO_INFO_EXCEPTION_NOT_REVIEW = 1000; // 未审核
    /**
     * Unlike the surrounding codes, these two are Chinese message text: one for the transcoding
     * state and one for a deleted video.
     */
    public static final String VIDEO_INFO_EXCEPTION_TRANSCODE = "转码中，视频暂时无法播放"; // 转码中
    public static final String VIDEO_INFO_EXCEPTION_DELETE = "视频已删除，无法播放"; // 已删除

    public static final int VIDEO_INFO_EXCEPTION_DELETED = 1002;

}
