/*
 * Adapts a TTNtExpressObject to BaseAdData. It exposes the rendered express view, title, info map
 * and creation time, releases the SDK object on destroy, and bridges two kinds of SDK callbacks to
 * AdView listeners. setDislikeListener relays dislike selection and cancel, while setVideoListener
 * relays load, error, start, pause, continue, progress, completion and retry events one to one.
 * Every method except getCreateTime first checks PatchProxy and, when a patch is reported, hands
 * the call to accessDispatch. Otherwise it uses the wrapped object, which may be null.
 */
package com.bytedance.sdk.dp.proguard.video;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.ad.BaseAdData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ExpressAdWrapper extends BaseAdData {
    // Set by the Robust hot-fix runtime when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapped SDK ad, set once in the constructor, which accepts null. getTitle and getInfo pass
     * it to AdHelper without a null test; the other methods that use it test it first.
     */
    private TTNtExpressObject expressObject;

    /**
     * Creation time supplied by the caller and returned as is; the wrapper never updates it.
     */
    private long createTime;

    public ExpressAdWrapper(TTNtExpressObject expressObject, long createTime) {
        this.expressObject = expressObject;
        this.createTime = createTime;
    }

    @Override
    public View getExpressView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24908, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24908, new Class[0], View.class);
        } else if (expressObject == null) {
            return null;
        } else {
            return expressObject.getExpressNtView();
        }
    }

    @Override
    public long getCreateTime() {
        // Read directly with no PatchProxy check, so a patch cannot redirect this getter.
        return createTime;
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24909, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24909, new Class[0], String.class);
        }
        // Title and info are both taken through AdHelper from the same wrapped object, which is
        // passed even when it is null.
        return AdHelper.getTitle(expressObject);
    }

    @Override
    public Map<String, Object> getInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24910, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24910, new Class[0], Map.class);
        }
        return AdHelper.getInfo(expressObject);
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24911, new Class[0], Void.TYPE);
        } else if (expressObject != null) {
            // The field is not cleared afterwards, so later calls still go to the same SDK object.
            expressObject.destroy();
        }
    }

    @Override
    public void setDislikeListener(Activity activity, final AdView.AdViewListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, listener}, this, changeQuickRedirect, false, 24912, new Class[]{Activity.class, AdView.AdViewListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener}, this, changeQuickRedirect, false, 24912, new Class[]{Activity.class, AdView.AdViewListener.class}, Void.TYPE);
        } else if (expressObject == null) {
        } else {
            // The activity is passed to the SDK unchanged. The listener is captured by the
            // anonymous callback and used only when onSelected or onCancel fires.
            expressObject.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
                // Each anonymous callback class carries its own patch hook, independent of the
                // outer class's field.
                public static ChangeQuickRedirect changeQuickRedirect;

                // onShow and onRefuse have no body and no patch check, so those two SDK events are
                // dropped rather than forwarded.
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value) {
                    // The int position is boxed with Integer.valueOf for the argument array, while
                    // the type array still declares Integer.TYPE to match the primitive parameter.
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), value}, this, changeQuickRedirect, false, 24914, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), value}, this, changeQuickRedirect, false, 24914, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        listener.onSelected(position, value);
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24915, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24915, new Class[0], Void.TYPE);
                    } else {
                        listener.onCancel();
                    }
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    @Override
    public void setVideoListener(final AdView.ExpressVideoCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 24913, new Class[]{AdView.ExpressVideoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 24913, new Class[]{AdView.ExpressVideoCallback.class}, Void.TYPE);
        } else if (expressObject != null && listener != null) {
            // Each SDK video event maps to the AdView callback of the same name with its arguments
            // unchanged, so the wrapper adds no state or filtering of its own.
            expressObject.setVideoListener(new TTNtExpressObject.ExpressVideoListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVideoLoad() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24916, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24916, new Class[0], Void.TYPE);
                    } else {
                        listener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    // errorCode and extraCode are forwarded in the order they arrive, so the
                    // callback sees the SDK's codes as is.
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode), Integer.valueOf(extraCode)}, this, changeQuickRedirect, false, 24917, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode), Integer.valueOf(extraCode)}, this, changeQuickRedirect, false, 24917, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        listener.onVideoError(errorCode, extraCode);
                    }
                }

                @Override
                public void onVideoStartPlay() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24918, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24918, new Class[0], Void.TYPE);
                    } else {
                        listener.onVideoStartPlay();
                    }
                }

                @Override
                public void onVideoPaused() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24919, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24919, new Class[0], Void.TYPE);
                    } else {
                        listener.onVideoPaused();
                    }
                }

                @Override
                public void onVideoContinuePlay() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24920, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24920, new Class[0], Void.TYPE);
                    } else {
                        listener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    // current and duration are passed through unchanged, with no ratio or clamping
                    // computed here. For example, current 5000 and duration 20000 reach the
                    // listener as 5000 and 20000.
                    if (PatchProxy.isSupport(new Object[]{Long.valueOf(current), Long.valueOf(duration)}, this, changeQuickRedirect, false, 24921, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Long.valueOf(current), Long.valueOf(duration)}, this, changeQuickRedirect, false, 24921, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        listener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoComplete() {
                    // Completion is forwarded once per SDK call; the wrapper does not track
                    // whether the video has already completed.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24922, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24922, new Class[0], Void.TYPE);
                    } else {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onClickRetry() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24923, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24923, new Class[0], Void.TYPE);
                    } else {
                        listener.onClickRetry();
                    }
                }
            });
        }
    }
}
