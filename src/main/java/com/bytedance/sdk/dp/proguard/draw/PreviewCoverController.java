/*
 * Wraps a live-room preview cover view that is created and driven only through reflection, so
 * nothing here refers to the live SDK's types at compile time. getView lazily asks the live
 * service for a view. show starts the stream from the item's stream info and then sends onShow.
 * release frees the view's player, and reset also drops the context, item and view, so a later
 * getView builds a fresh one. The shared streamStarted flag keeps stream from being sent twice to
 * the same view until it is released or replaced. Every reflective failure is swallowed, leaving
 * the controller inert rather than throwing.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreviewCoverController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Held as Object because its type is only known through reflection; null before the first
     * getView, when creation failed, and after reset.
     */
    private Object previewView;
    private NewsItem provider;
    /**
     * True once stream succeeded on the current previewView; cleared whenever the view is rebuilt
     * or released, so the next show or startStream sends the stream again.
     */
    private boolean streamStarted = false;

    /**
     * Callers obtain instances through create, which a Robust patch can replace as a whole.
     */
    private PreviewCoverController(Context context2, NewsItem provider2) {
        this.context = context2;
        this.provider = provider2;
    }

    public static PreviewCoverController create(Context context, NewsItem provider) {
        if (PatchProxy.isSupport(new Object[]{context, provider}, null, changeQuickRedirect, true, 25453, new Class[]{Context.class, NewsItem.class}, PreviewCoverController.class)) {
            return (PreviewCoverController) PatchProxy.accessDispatch(new Object[]{context, provider}, null, changeQuickRedirect, true, 25453, new Class[]{Context.class, NewsItem.class}, PreviewCoverController.class);
        }
        return new PreviewCoverController(context, provider);
    }

    private Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25454, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25454, new Class[0], Context.class);
        }
        // Falls back to the app-wide context once reset has nulled the field, so a view rebuilt
        // after reset still gets a Context.
        return this.context == null ? AppContextHolder.getAppContext() : this.context;
    }

    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25455, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25455, new Class[0], View.class);
        }
        // Creation is retried on every call while previewView stays null, for example when the
        // live service cannot be reached; streamStarted is cleared because a new view has not
        // received a stream yet.
        if (this.previewView == null) {
            this.streamStarted = false;
            this.previewView = createPreviewCoverView();
        }
        Object obj = this.previewView;
        // A null or non-View result from makePreviewCoverView makes getView return null even
        // though the object is kept.
        if (obj instanceof View) {
            return (View) obj;
        }
        return null;
    }

    public void startStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25456, new Class[0], Void.TYPE);
            return;
        }
        // Any failure leaves streamStarted false, so a later call tries again. Examples are a null
        // provider after reset, missing stream info, or no view yet.
        if (!this.streamStarted) {
            try {
                ReflectUtils.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView").method("stream", new Class[]{String.class}).invoke(this.previewView, new Object[]{this.provider.getStreamInfo().toString()});
                this.streamStarted = true;
            } catch (Throwable th) {
            }
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25457, new Class[0], Void.TYPE);
            return;
        }
        // Starting the stream here means a view shown without an explicit startStream still gets
        // its stream; a repeated show skips the stream but sends onShow again.
        startStream();
        try {
            ReflectUtils.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView").method("onShow", new Class[0]).invoke(this.previewView, new Object[0]);
        } catch (Throwable th) {
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25458, new Class[0], Void.TYPE);
            return;
        }
        try {
            ReflectUtils.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView").method("release", new Class[0]).invoke(this.previewView, new Object[0]);
            // The flag is cleared only if release succeeded; a failed release leaves it unchanged.
            this.streamStarted = false;
        } catch (Throwable th) {
        }
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25459, new Class[0], Void.TYPE);
            return;
        }
        // release must run before previewView is nulled, because previewView is the target it
        // invokes on.
        release();
        this.context = null;
        this.provider = null;
        this.streamStarted = false;
        this.previewView = null;
    }

    private Object createPreviewCoverView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25460, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25460, new Class[0], Object.class);
        }
        try {
            Object liveService = getLiveService();
            // Any failure, including getLiveService throwing, yields null, which getView treats as
            // not yet created and retries next time.
            return ReflectUtils.forName("com.bytedance.android.livesdkapi.service.ILiveService").method("makePreviewCoverView", new Class[]{Context.class}).invoke(liveService, new Object[]{getContext()});
        } catch (Throwable th) {
            return null;
        }
    }

    private Object getLiveService() throws ReflectUtils.ReflectException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25461, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25461, new Class[0], Object.class);
        }
        // invokeStatic calls the static getLiveService accessor with no receiver object.
        return ReflectUtils.forName("com.bytedance.android.livesdk.TTLiveSDKContext").method("getLiveService", new Class[0]).invokeStatic();
    }
}
