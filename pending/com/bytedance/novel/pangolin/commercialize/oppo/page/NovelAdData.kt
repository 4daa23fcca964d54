/*
 * Wraps one express ad object for the novel reader and moves it through a numeric state, from the
 * render request through to release, while placing the rendered view on the page. preDraw
 * registers the interaction listener and a dislike callback, then starts the render. The listener
 * then records the view and its size on success, or marks a failure. After a successful render the
 * view is handed to renderCallback if one is set, otherwise it goes straight into container.
 * release destroys the wrapped ad and sets the final state.
 */
package com.bytedance.novel.pangolin.commercialize.oppo.page

import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.bykv.vk.openvk.TTNtExpressObject
import com.bytedance.novel.pangolin.commercialize.oppo.OppoDislikeCallback
import com.bytedance.novel.proguard.NovelAdBase
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.NovelReaderClient

class NovelAdData(ad: TTNtExpressObject, type: String) : NovelAdBase(type) {

    /**
     * Assigned once in init from the constructor argument; every use goes through a null-safe
     * call.
     */
    private var expressAd: TTNtExpressObject? = null

    private val expressListener =
            object : TTNtExpressObject.ExpressNtInteractionListener {
                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    NovelLogger.c("NovelSdk.ad.NovelAdData", "onRenderFail:" + ("code=" + code + ", msg=" + msg))
                    state = 3
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    NovelLogger.d("NovelSdk.ad.NovelAdData", "onRenderSuccess $width,$height")
                    adView = expressAd?.expressNtView
                    setAdWidth(width)
                    setAdHeight(height)
                    // State 2 is set after the view and size are stored, so anything reacting to
                    // the state sees them filled in.
                    state = 2

                    // Without a render callback the ad view goes straight into the container
                    renderCallback?.run {
                        onAdRendered()
                    } ?: container?.let { addAdViewToContainer(it) }
                }

                override fun onClicked(view: View?, type: Int) {
                    NovelLogger.d("NovelSdk.ad.NovelAdData", "onAdClicked $type")
                }

                override fun onShow(view: View?, type: Int) {
                    NovelLogger.d("NovelSdk.ad.NovelAdData", "${curChapter?.title},onAdShow $type")
                    // The show time uses elapsed realtime, so changes to the wall clock do not
                    // shift it.
                    setAdShow(SystemClock.elapsedRealtime())
                }
            }


    /**
     * True only when imageMode is 15 or 16; false when no ad is held.
     */
    override fun isImageMode(): Boolean {
        return expressAd?.imageMode == 15
                || expressAd?.imageMode == 16
    }

    override fun release() {
        NovelLogger.d("NovelSdk.ad.NovelAdData", "release ${curChapter?.title} ad ${state}")
        expressAd?.destroy()
        // State 4 takes this ad out of state 0, so any later preDraw only logs and returns.
        state = 4
    }

    override fun preDraw(activity: Activity?, readerClient: NovelReaderClient) {
        // Only state 0 starts a render, so repeated preDraw calls register listeners and call
        // render once. The state becomes 1 right after render() is requested, and the listener
        // later moves it to 2 or 3.
        if (state == 0) {
            expressAd?.setExpressInteractionListener(expressListener)
            expressAd?.setDislikeCallback(activity,object:OppoDislikeCallback{
                override fun onSelected(position: Int, value: String?) {
                    NovelLogger.d("NovelSdk.ad.NovelAdData", "dislike onSelected $position  $value ----> $adPosition")
                    // A dislike selection flags this ad and closes the current video in the reader
                    // view, if that view reference still resolves.
                    isDislike = true
                    readerClient.getReaderViewRef()?.get()?.closeCurVideo()
                }
            })
            NovelLogger.d("NovelSdk.ad.NovelAdData", "render start")
            expressAd?.render()
            state = 1
        } else {
            NovelLogger.d("NovelSdk.ad.NovelAdData", "ignore preDraw because state=$state")
        }
    }

    init {
        expressAd = ad
    }
}
