/*
 * Declares the playback controller contract: queries for position, duration, clarity and state
 * flags, lifecycle calls from play through releaseMedia, and setters for the surface, view, mute,
 * looping, rotation and listeners. TTTikTokVideoController relies on several of these, such as
 * play, startVideo, pauseVideo, stopVideo, releaseMedia, setLooping, setVideoView and
 * isVideoPlaying. PlayerEntity is the request that play takes. It is a fluent holder: each setter
 * stores one field with no checks and returns the same object so calls chain, and each getter
 * returns the stored field as is.
 */
package com.ss.android.video.core.playersdk.videocontroller.base;

import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.base.ITTVideoStatusListener;
import com.ss.android.video.core.videoview.base.IVideoView;
import com.ss.ttvideoengine.model.VideoModel;

public interface ITTVideoController {
    void configResolution(int resolution);

    long getCurrentPosition();

    long getDuration();

    String getCurrentDefinition();

    int getClarityChangeTime();

    long getPlayDuration();

    int getClarityCount();

    boolean isVideoPaused();

    boolean isVideoPlaying();

    boolean isVideoPausedByAudioFocus();

    boolean isVideoReleased();

    boolean isVideoStarted();

    boolean isVideoVisible();

    boolean isVideoPlaybackCompleted();

    boolean isSurfaceValid();

    /**
     * Reports the flag that setLooping controls; TTTikTokVideoController turns looping on when it
     * creates its engine.
     */
    boolean isVideoLooping();

    void setVideoStatusListener(ITTVideoStatusListener listener);

    /**
     * TTTikTokVideoController calls this once, from its constructor, with the view it creates.
     */
    void setVideoView(IVideoView videoView);

    IVideoView getVideoView();

    void retry();

    void replay();

    /**
     * Takes the whole request as one PlayerEntity. TTTikTokVideoController passes entities with
     * only a local url or only a video id set.
     */
    void play(PlayerEntity playerEntity);

    void startVideo();

    void pauseVideo();

    void stopVideo();

    void seekTo(long position);

    /**
     * TTTikTokVideoController's release() forwards here.
     */
    void releaseMedia();

    void setSurface(Surface surface);

    void setRotateEnabled(boolean enabled);

    void setIsMute(boolean mute);

    /**
     * TTTikTokVideoController calls this with true right after the base engine is created, and
     * treats each completion as one loop.
     */
    void setLooping(boolean looping);

    boolean isFullScreen();

    void setFullScreenListener(IVideoFullscreen listener);

    void setRememberPos(boolean remember);

    /**
     * Setters return this, so a request is built in one expression, for example new
     * PlayerEntity().setVideoId(id).setStartPosition(pos). The object is mutable, and nothing
     * stops a setter from being called again after it has been handed to play.
     */
    public static class PlayerEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long adId;
        private Article article;
        private String category;
        private String definition;
        private int height;
        private long itemId;
        private String localUrl;
        private int sp;
        private long startPosition;
        private String title;
        private String videoId;
        private VideoModel videoModel;
        private String videoUrl;
        private int width;

        /**
         * Fields not set here take Java defaults: the strings, article and model are null, while
         * width, height and height-related ints are 0. startPosition starts at -1, so an entity
         * with no setStartPosition call reports -1, not 0.
         */
        public PlayerEntity() {
            this.sp = 0;
            this.adId = 0;
            this.category = null;
            this.itemId = 0;
            this.startPosition = -1;
        }

        public PlayerEntity setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public PlayerEntity setSp(int sp) {
            this.sp = sp;
            return this;
        }

        public PlayerEntity setItemId(long itemId) {
            this.itemId = itemId;
            return this;
        }

        public PlayerEntity setCategory(String category) {
            this.category = category;
            return this;
        }

        public PlayerEntity setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Stored as given; negative values other than the -1 default are not rejected.
         */
        public PlayerEntity setStartPosition(long startPos) {
            this.startPosition = startPos;
            return this;
        }

        public PlayerEntity setArticle(Article article) {
            this.article = article;
            return this;
        }

        public PlayerEntity setVideoModel(VideoModel videoModel) {
            this.videoModel = videoModel;
            return this;
        }

        public PlayerEntity setVideoUrl(String url) {
            this.videoUrl = url;
            return this;
        }

        /**
         * Sets only localUrl; any videoId or videoUrl already set on the same entity is kept.
         */
        public PlayerEntity setLocalUrl(String url) {
            this.localUrl = url;
            return this;
        }

        public PlayerEntity setWidth(int width) {
            this.width = width;
            return this;
        }

        public PlayerEntity setHeight(int height) {
            this.height = height;
            return this;
        }

        public PlayerEntity setDefinition(String definition) {
            this.definition = definition;
            return this;
        }

        public PlayerEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getVideoId() {
            return this.videoId;
        }

        public int getSp() {
            return this.sp;
        }

        public long getItemId() {
            return this.itemId;
        }

        public String getCategory() {
            return this.category;
        }

        public long getAdId() {
            return this.adId;
        }

        /**
         * Returns -1 unless setStartPosition was called.
         */
        public long getStartPosition() {
            return this.startPosition;
        }

        public Article getArticle() {
            return this.article;
        }

        public VideoModel getVideoModel() {
            return this.videoModel;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public String getLocalUrl() {
            return this.localUrl;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public String getDefinition() {
            return this.definition;
        }

        public String getTitle() {
            return this.title;
        }
    }
}
