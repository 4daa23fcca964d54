/*
 * Turns an AdDownloadModel into an IDownloadEventConfigure that sends ad click and download
 * tracking events. The three- and four-argument createEventConfigure overloads fill in defaults
 * and end in the five-argument one, which copies the model's id, log extra, package name, click
 * track URLs and extra into an AppAdClickEventConfigure. createH5AppAdEventConfigure builds an
 * H5AppAdClickEventConfigure instead, with a single event tag and no click track URLs. Each method
 * first lets a registered Robust patch take the call through PatchProxy.
 */
package com.ss.android.article.base.feature.download.model;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.download.addownload.AppAdClickEventConfigure;
import com.ss.android.article.base.feature.download.addownload.H5AppAdClickEventConfigure;

public class AdDownloadEventFactory {
    /**
     * Patch hook read by every PatchProxy check in this class; the class itself never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses clickButtonTag as both the item tag and the button tag and turns click events on, so
     * createEventConfigure(ctx, m, "x") behaves as createEventConfigure(ctx, m, "x", "x", true).
     */
    public static IDownloadEventConfigure createEventConfigure(Context context, AdDownloadModel downloadModel,
                                                               String clickButtonTag) {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch returns
        // the patched result and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, downloadModel, clickButtonTag}, null, changeQuickRedirect, true, 37760, new Class[]{Context.class, AdDownloadModel.class, String.class}, IDownloadEventConfigure.class)) {
            return (IDownloadEventConfigure) PatchProxy.accessDispatch(new Object[]{context, downloadModel, clickButtonTag}, null, changeQuickRedirect, true, 37760, new Class[]{Context.class, AdDownloadModel.class, String.class}, IDownloadEventConfigure.class);
        }
        return createEventConfigure(context, downloadModel, clickButtonTag, clickButtonTag, true);
    }

    /**
     * Keeps the item and button tags separate but always enables click events.
     */
    public static IDownloadEventConfigure createEventConfigure(Context context, AdDownloadModel downloadModel,
                                                               String clickItemTag, String clickButtonTag) {
        if (PatchProxy.isSupport(new Object[]{context, downloadModel, clickItemTag, clickButtonTag}, null, changeQuickRedirect, true, 37761, new Class[]{Context.class, AdDownloadModel.class, String.class, String.class}, IDownloadEventConfigure.class)) {
            return (IDownloadEventConfigure) PatchProxy.accessDispatch(new Object[]{context, downloadModel, clickItemTag, clickButtonTag}, null, changeQuickRedirect, true, 37761, new Class[]{Context.class, AdDownloadModel.class, String.class, String.class}, IDownloadEventConfigure.class);
        }
        return createEventConfigure(context, downloadModel, clickItemTag, clickButtonTag, true);
    }

    /**
     * downloadModel must not be null because its getters are called directly; whatever those
     * getters return, null included, goes to the builder unchanged.
     */
    public static IDownloadEventConfigure createEventConfigure(Context context, AdDownloadModel downloadModel,
                                                               String clickItemTag, String clickButtonTag,
                                                               boolean enableClickEvent) {
        // The boolean travels in the argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{context, downloadModel, clickItemTag, clickButtonTag, new Byte(enableClickEvent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 37762, new Class[]{Context.class, AdDownloadModel.class, String.class, String.class, Boolean.TYPE}, IDownloadEventConfigure.class)) {
            return (IDownloadEventConfigure) PatchProxy.accessDispatch(new Object[]{context, downloadModel, clickItemTag, clickButtonTag, new Byte(enableClickEvent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 37762, new Class[]{Context.class, AdDownloadModel.class, String.class, String.class, Boolean.TYPE}, IDownloadEventConfigure.class);
        }
        return new AppAdClickEventConfigure.Builder(context).id(downloadModel.getId())
                .logExtra(downloadModel.getLogExtra()).packageName(downloadModel.getPackageName())
                .clickTrackUrl(downloadModel.getClickTrackUrl()).extra(downloadModel.getExtra())
                .clickItemTag(clickItemTag).clickButtonTag(clickButtonTag).enableClickEvent(enableClickEvent)
                .build();
    }

    /**
     * The builder gets clickButtonTag as its event tag and the model's extra as extra data; unlike
     * the app-ad path, no click track URLs or item tag are passed.
     */
    public static IDownloadEventConfigure createH5AppAdEventConfigure(Context context, AdDownloadModel downloadModel,
                                                                      String clickButtonTag) {
        if (PatchProxy.isSupport(new Object[]{context, downloadModel, clickButtonTag}, null, changeQuickRedirect, true, 37763, new Class[]{Context.class, AdDownloadModel.class, String.class}, IDownloadEventConfigure.class)) {
            return (IDownloadEventConfigure) PatchProxy.accessDispatch(new Object[]{context, downloadModel, clickButtonTag}, null, changeQuickRedirect, true, 37763, new Class[]{Context.class, AdDownloadModel.class, String.class}, IDownloadEventConfigure.class);
        }
        return new H5AppAdClickEventConfigure.Builder(context).id(downloadModel.getId())
                .logExtra(downloadModel.getLogExtra()).packageName(downloadModel.getPackageName())
                .eventTag(clickButtonTag).extraData(downloadModel.getExtra()).build();
    }
}
