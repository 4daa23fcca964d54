/*
 * Holds shared keys, labels and int codes for video ad event payloads, so that senders and readers
 * use the same strings and numbers. Nothing here has behaviour; it is only constants.
 */
package com.ss.android.video.statistics;

public class VideoAdEventConstant {
    /**
     * Keys placed in an event payload; the values that go with them come from the caller.
     */
    public static final String DURATION = "duration";
    public static final String EVENT_POS = "eventpos";
    /**
     * Codes for the "eventpos" key: 1 means feed and 2 means detail. Any other value has no named
     * meaning here.
     */
    public static final int EVENT_POS_DETAIL = 2;
    public static final int EVENT_POS_FEED = 1;
    public static final String GRAVITY_SCREEN = "gravity";
    /**
     * Labels naming player actions, such as play, pause, replay, drag and screen changes.
     */
    public static final String LABEL_VIDEO_AUTO_PLAY = "auto_play";
    public static final String LABEL_VIDEO_AUTO_REPLAY = "auto_replay";
    public static final String LABEL_VIDEO_DRAG_BAR = "drag_bar";
    public static final String LABEL_VIDEO_FULL_SCREEN = "full_screen";
    public static final String LABEL_VIDEO_INIT_PLAYER = "init_player";
    public static final String LABEL_VIDEO_PLAY = "play";
    public static final String LABEL_VIDEO_PLAY_BREAK = "play_break";
    public static final String LABEL_VIDEO_PLAY_CONTINUE = "play_continue";
    public static final String LABEL_VIDEO_PLAY_OVER = "play_over";
    public static final String LABEL_VIDEO_PLAY_PAUSE = "play_pause";
    public static final String LABEL_VIDEO_REPLAY = "replay";
    public static final String LABEL_VIDEO_RESIZE_SCREEN = "resize_screen";
    public static final String PERCENT = "percent";
    public static final String TAG_VIDEO_EMBEDED_AD = "embeded_ad";
    public static final String VIDEO_LENGTH = "video_length";
    public static final String VOCAL = "vocal";
    /**
     * Codes for the "vocal" key: 0 means sound off and 1 means sound on.
     */
    public static final int VOCAL_OFF = 0;
    public static final int VOCAL_ON = 1;
}
