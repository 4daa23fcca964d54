/*
 * Wraps one TTNativeExpressAd as a NovelAdBase and moves it through a numeric state held in the
 * base. preDraw runs only from state 0: it attaches the interaction listener and a dislike
 * callback, starts render() and sets state 1. Render callbacks then set state 2 with the rendered
 * view and size, or 3 on failure, and release destroys the ad and sets 4 from any state. A
 * successful render goes either to a registered callback or straight into an already attached
 * container. A dislike sets the disliked flag and asks the reader view to refresh.
 */
package com.bytedance.novel.pangolin.commercialize.main.page

import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.bytedance.novel.pangolin.commercialize.main.MainDislikeCallback
import com.bytedance.novel.proguard.NovelAdBase
import com.bytedance.novel.proguard.NovelLogger
import com.bytedance.novel.proguard.NovelReaderClient
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NovelAdData(ad: TTNativeExpressAd, type: String) : NovelAdBase(type) {

    /**
     * This is the SDK ad behind the wrapper; preDraw, isLargeImage and release all act on it.
     */
    private var expressAd: TTNativeExpressAd = ad

    /**
     * The listener is created once per instance and registered in preDraw; its callbacks write
     * expressView, width, height, showTime and state on this object.
     */
    private val interactionListener: TTNativeExpressAd.ExpressAdInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view, java.lang.Float.valueOf(p1), java.lang.Float.valueOf(p2)), this, changeQuickRedirect, false, 14687, arrayOf<Class<*>>(View::class.java, java.lang.Float.TYPE, java.lang.Float.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view, java.lang.Float.valueOf(p1), java.lang.Float.valueOf(p2)), this, changeQuickRedirect, false, 14687, arrayOf<Class<*>>(View::class.java, java.lang.Float.TYPE, java.lang.Float.TYPE), Void.TYPE)
                return
            }
            NovelLogger.debug("NovelSdk.ad.NovelAdData", "onRenderSuccess $p1,$p2，${adInfo()}")
            // p1 and p2 become width and height; a 600 by 150 render sets width 600f and height
            // 150f.
            expressView = expressAd.expressAdView
            width = p1
            height = p2
            state = 2
            // A registered callback is notified in preference to binding. The view is bound here
            // only when callback() is null and container() is not; with neither, it stays in
            // expressView.
            callback()?.let {
                it.onAdRendered()
            } ?: container()?.let { adContainer ->
                bindContainer(adContainer)
            }
        }

        override fun onAdShow(view: View?, p1: Int) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view, Integer.valueOf(p1)), this, changeQuickRedirect, false, 14686, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view, Integer.valueOf(p1)), this, changeQuickRedirect, false, 14686, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE)
                return
            }
            NovelLogger.debug("NovelSdk.ad.NovelAdData", "${chapterInfo()?.title},onAdShow $p1")
            // elapsedRealtime is monotonic and keeps counting during sleep, so showTime is
            // unaffected by wall-clock changes.
            showTime = SystemClock.elapsedRealtime()
        }

        override fun onAdClicked(view: View?, p1: Int) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view, Integer.valueOf(p1)), this, changeQuickRedirect, false, 14685, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view, Integer.valueOf(p1)), this, changeQuickRedirect, false, 14685, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE)
                return
            }
            NovelLogger.debug("NovelSdk.ad.NovelAdData", "onAdClicked $p1")
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view, msg, Integer.valueOf(code)), this, changeQuickRedirect, false, 14688, arrayOf<Class<*>>(View::class.java, String::class.java, Integer.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view, msg, Integer.valueOf(code)), this, changeQuickRedirect, false, 14688, arrayOf<Class<*>>(View::class.java, String::class.java, Integer.TYPE), Void.TYPE)
                return
            }
            NovelLogger.error("NovelSdk.ad.NovelAdData", "onRenderFail:code=$code, msg=$msg")
            // Only state changes to 3; expressView, width and height keep their old values, and no
            // callback or container is notified.
            state = 3
        }
    }

    override fun isLargeImage(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14683, arrayOf<Class<*>>(), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14683, arrayOf<Class<*>>(), Boolean::class.java) as Boolean
        }
        // Returns true only for imageMode 15 or 16; for example, 16 gives true and 3 gives false.
        return expressAd.imageMode.let {
            it == 15 || it == 16
        }
    }

    override fun release() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 14684, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 14684, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        NovelLogger.debug("NovelSdk.ad.NovelAdData", "release ${chapterInfo()?.title} ad ${state}")
        // state becomes 4 whatever it was before, so any later preDraw stops at its state check.
        expressAd.destroy()
        state = 4
    }

    override fun preDraw(activity: Activity?, client: NovelReaderClient) {
        if (PatchProxy.isSupport(arrayOf<Any?>(activity, client), this, changeQuickRedirect, false, 14682, arrayOf<Class<*>>(Activity::class.java, NovelReaderClient::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(activity, client), this, changeQuickRedirect, false, 14682, arrayOf<Class<*>>(Activity::class.java, NovelReaderClient::class.java), Void.TYPE)
            return
        }
        // This guard keeps render to a single run: any state other than 0, including after a
        // failure or a release, makes preDraw only log.
        if (state != 0) {
            NovelLogger.debug("NovelSdk.ad.NovelAdData", "ignore preDraw because state=${state}")
            return
        }
        expressAd.apply {
            // The listener and dislike callback are attached before render() so the render results
            // have a receiver; activity may be null and is passed on unchanged.
            setExpressInteractionListener(interactionListener)
            setDislikeCallback(activity, object : MainDislikeCallback() {
                override fun onSelected(position: Int, value: String?) {
                    if (PatchProxy.isSupport(arrayOf<Any?>(Integer.valueOf(position), value), this, changeQuickRedirect, false, 14689, arrayOf<Class<*>>(Integer.TYPE, String::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(Integer.valueOf(position), value), this, changeQuickRedirect, false, 14689, arrayOf<Class<*>>(Integer.TYPE, String::class.java), Void.TYPE)
                        return
                    }
                    super.onSelected(position, value)
                    NovelLogger.debug("NovelSdk.ad.NovelAdData", "dislike onSelected $position  $value ----> ${adTag()}")
                    // disliked is set before the refresh so the redraw can see it. If
                    // readerViewRef() or its get() yields null, the flag is still set but nothing
                    // redraws.
                    disliked = true
                    client.readerViewRef()?.get()?.refresh()
                }
            })
            NovelLogger.debug("NovelSdk.ad.NovelAdData", "render start")
            render()
            state = 1
        }
    }

    companion object {
        /**
         * This is the patch hook consulted by PatchProxy.isSupport at the top of every method
         * here, including the listener and dislike callbacks.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
