/*
 * Drives the shared PlayerManager for the page currently shown in the detail pager and keeps the
 * play-timing fields on DetailParams in step. tryPlay looks up the current page's Media and asks
 * the player to prepare it. Once DetailParams reports it prepared, doPlay sends a play event,
 * attaches the view holder's surface, requests audio focus and starts playback. resumePlay
 * restarts after a pause, preparing again where needed, and adds the pause span recorded by
 * pausePlay to the total paused time. stopPlay stops the player and reports the watch duration.
 */
package com.ss.android.ugc.detail.detail.utils

import android.content.Context
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.ss.android.ugc.detail.detail.DetailManager
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder
import com.ss.android.ugc.detail.detail.ui.DetailParams
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor
import com.ss.android.ugc.detail.util.DetailEventUtil
import com.ss.android.ugc.detail.util.VideoPlayController
import com.ss.android.ugc.detail.video.AudioFocusChangeListener
import com.ss.android.ugc.detail.video.AudioManagerHelper
import com.ss.android.ugc.detail.video.PlayerManager

class TikTokPlayerManager(context: Context, detailParams: DetailParams, detailPagerAdapter: TikTokDetailPagerAdapter) : AudioFocusChangeListener {
    private val TAG = "TikTokPlayerManager"
    private var mDetailParams: DetailParams = detailParams
    private var mContext: Context = context
    private var mDetailPagerAdapter: TikTokDetailPagerAdapter = detailPagerAdapter
    /**
     * Built with the application context and this object as listener, so focus changes arrive at
     * gainAudioFocus and lossAudioFocus.
     */
    private var mAudioManagerHelper: AudioManagerHelper? = AudioManagerHelper(mContext.applicationContext, this)

    override fun gainAudioFocus() {
    }

    override fun lossAudioFocus() {
    }

    private fun requestAudioFocus() {
        if (mAudioManagerHelper != null) {
            mAudioManagerHelper!!.requestAudioFocus(mContext.applicationContext)
        }
    }

    fun abandonAudioFocus() {
        if (mAudioManagerHelper != null) {
            mAudioManagerHelper!!.abandonAudioFocus(mContext.applicationContext)
        }
    }

    /**
     * Returns false once playback has been started, and true when nothing happened because the
     * holder is missing, its texture is not ready or the player is not yet prepared.
     */
    fun doPlay(viewHolder: TikTokDetailViewHolder?, isFromResume: Boolean, isFromFullScreenPaused: Boolean): Boolean {
        var isreturn = true
        if(viewHolder !=null  && viewHolder.isTextureAvailable && mDetailParams.isPrepared){
            // A resume sends the play event without a code and, for detail type 6, also calls
            // VideoPlayController.onEnterEnd with the full-screen flag. Otherwise code 274 is sent
            // unless isResumeToTop is set; that flag is cleared here, so only this one play skips
            // the event.
            if (isFromResume) {
                DetailEventUtil.mocVideoPlayEvent(mDetailParams.media, mDetailParams)
                if (mDetailParams.detailType == 6L) {
                    VideoPlayController.onEnterEnd(mDetailParams, mDetailParams.mediaId, 0, false, isFromFullScreenPaused, mDetailParams.curIndex)
                }
            } else {
                if (mDetailParams.isResumeToTop) {
                    mDetailParams.isResumeToTop = false
                } else {
                    DetailEventUtil.mocVideoPlayEvent(mDetailParams.media, mDetailParams, 274)
                }
            }
            Logger.d(TAG, "startPlay")
            requestAudioFocus()
            // The surface is set before start so the started video draws into this holder's
            // texture.
            PlayerManager.inst().setSurface(viewHolder.surface)
            PlayerManager.inst().start()
            // A value of -1 means no start time yet, so later plays keep the first timestamp.
            if (mDetailParams.videoStartTime == -1L)
                mDetailParams.videoStartTime = System.currentTimeMillis()
            isreturn = false
        }
        return isreturn
    }

    /**
     * Returns false when the current page has no Media, or when there is neither a native play
     * path nor a video URL list. With a null or empty urlKey it prepares from the Media and
     * returns PlayerManager's result; otherwise it prepares by key and always returns true.
     */
    fun tryPlay(urlKey: String?): Boolean {
        Logger.d(TAG, "network ok")
        val mediaId = mDetailPagerAdapter.getMediaId(mDetailParams!!.curIndex)
        val media = DetailManager.inst().getMedia(mDetailParams.detailType, mediaId) ?: return false

        Logger.d(TAG, "media ok")
        if (TextUtils.isEmpty(DetailManager.inst().getNativePlayPath(mediaId)) && (media.videoModel == null || media.videoModel.urlList == null)) {
            return false
        }
        Logger.d(TAG, "info ok")

        // The prepare timestamp is taken only after the checks pass, just before the player is
        // asked to prepare.
        mDetailParams.videoPrepareTime = System.currentTimeMillis()
        if (TextUtils.isEmpty(urlKey)) {
            return PlayerManager.inst().prepare(media, mContext)
        } else {
            PlayerManager.inst().prepare(urlKey)
            return true
        }
    }

    /**
     * Returns true only when a prepared Media with a video model was resumed or re-prepared on
     * this holder; every other path, including those that call tryPlay, returns false.
     */
    fun resumePlay(viewHolder: TikTokDetailViewHolder?): Boolean {
        var isresult = true
        val playerManager = PlayerManager.inst()

        if (playerManager.isPlaying)
            return false
        if (viewHolder == null || !viewHolder.isTextureAvailable) {
            return false
        } else {
            if (mDetailParams.videoStartTime == -1L)
                mDetailParams.videoStartTime = System.currentTimeMillis()
            // An unprepared player only gets tryPlay here; nothing is started within this call.
            if (!mDetailParams.isPrepared) {
                Logger.d(TAG, "resumePlay + tryPlay")
                tryPlay(null)
                isresult = false
            } else if (this.mDetailParams.isMultiShortVideoPage) {
                mDetailParams.setMultiShortVideoPage(false)
                Logger.d(TAG, "resume play and switch media")
                tryPlay(null)
                mDetailParams.isResumeToTop = true
                if (mDetailParams != null && mDetailParams.videoLastPauseTime != 0L) {
                    // Example: paused at 1000 ms and resumed at 4000 ms adds 3000 ms to
                    // totalVideoPausedTime; resetting videoLastPauseTime to 0 keeps the same gap
                    // from being counted twice.
                    mDetailParams.totalVideoPausedTime += System.currentTimeMillis() - mDetailParams.videoLastPauseTime
                    mDetailParams.videoLastPauseTime = 0L
                }
                isresult = false
            } else {
                val media = viewHolder?.media
                if (media?.videoModel == null) {
                    isresult = false
                } else {
                    Logger.d(TAG, "resumePlay setSurface")
                    requestAudioFocus()
                    playerManager.setSurface(viewHolder?.surface)
                    // If the player already holds this Media it continues from where it stopped;
                    // otherwise the holder's Media is prepared anew.
                    if (playerManager.isSameMedia(media))
                        playerManager.resume(media)
                    else {
                        PlayerManager.inst().prepare(media, mContext)
                    }
                    if (mDetailParams != null && mDetailParams.videoLastPauseTime != 0L) {
                        mDetailParams.totalVideoPausedTime += System.currentTimeMillis() - mDetailParams.videoLastPauseTime
                        mDetailParams.videoLastPauseTime = 0L
                    }
                }
            }
        }
        return isresult
    }

    fun pausePlay(isFromFullScreen: Boolean) {
        Logger.e(TAG, "pausePlay = $isFromFullScreen")
        // Does nothing when the player is not playing, so no pause time is recorded in that case.
        if (!PlayerManager.inst().isPlaying)
            return
        PlayerManager.inst().pause()
        // Only full-screen pauses record videoLastPauseTime, so only those gaps are added to
        // totalVideoPausedTime when resumePlay runs.
        if (isFromFullScreen && mDetailParams != null)
            mDetailParams.videoLastPauseTime = System.currentTimeMillis()
    }

    fun  stopPlay(currentPlayTime: Long, duration: Long, tikTokEventInteractor: TikTokEventInteractor?) {
        Logger.e(TAG, "stopPlay")
        // The player is stopped first; the duration event is sent only when an interactor is
        // given.
        PlayerManager.inst().stop()
        if (tikTokEventInteractor != null) tikTokEventInteractor!!.mobClickVideoDuration(currentPlayTime, duration!!)

    }
}
