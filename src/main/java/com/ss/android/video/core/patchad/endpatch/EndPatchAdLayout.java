/*
 * Wraps an optional EndPatchWangMengADLayout behind a single interface for the end-of-video patch
 * ad. At construction it asks EndPatchHelper.isUseWangMengAd whether that layout is needed and
 * builds it only if so. It then registers a relay that forwards each of the inner layout's five
 * callbacks to the InfoListener set on this object. Each public control method passes straight
 * through to the inner layout and does nothing when none was built; in that case getLayout returns
 * null. The relay reads mInfoListener when an event fires, so setInfoListener may be called before
 * or after the layout starts raising events.
 */
package com.ss.android.video.core.patchad.endpatch;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.video.core.playersdk.EndPatchHelper;

public class EndPatchAdLayout {

    /**
     * Static hook checked by PatchProxy at the top of each guarded method; the anonymous relay
     * declares its own separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private EndPatchHelper mEndPatchHelper;
    /**
     * Built only by init when the helper chose the WangMeng ad, and null otherwise; every
     * forwarding method and getLayout test it for null.
     */
    private EndPatchWangMengADLayout mEndPatchWangMengADLayout;
    /**
     * Copy of the helper's answer, taken once in init; later changes on the helper are not seen by
     * this object.
     */
    private boolean mIsUseWangMengAd = false;

    /**
     * Fullscreen state given to the constructor and handed once to the inner layout;
     * updateFullscreenBtn passes its argument on without touching this field.
     */
    private boolean mIsFullScreen;

    /**
     * Receiver for relayed events; it stays null until setInfoListener is called, and the relay
     * checks it before each call.
     */
    private InfoListener mInfoListener;

    /**
     * Mirrors EndPatchWangMengADLayout.InfoListener one for one, so callers depend on this
     * wrapper's interface rather than on the inner layout's.
     */
    public interface InfoListener {

        void onBackClicked(View view);

        void onFullScreenBtnClicked(View view);

        void onCloseClicked(View view);

        void onEnd();

        void onSeeDetailBtnClicked(View view);
    }

    /**
     * init runs inside the constructor, so endPatchHelper must be usable at this point:
     * isUseWangMengAd is called on it at once, and the inner layout receives it together with
     * context and isFullScreen.
     */
    public EndPatchAdLayout(Context context, EndPatchHelper endPatchHelper, boolean isFullScreen) {
        mContext = context;
        mEndPatchHelper = endPatchHelper;
        mIsFullScreen = isFullScreen;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55889, new Class[0], Void.TYPE);
            return;
        }

        // When this is false no inner layout exists, so the forwarding methods do nothing and
        // getLayout returns null for the life of the object.
        mIsUseWangMengAd = mEndPatchHelper.isUseWangMengAd();
        if (mIsUseWangMengAd) {
            mEndPatchWangMengADLayout = new EndPatchWangMengADLayout(mContext, mEndPatchHelper,
                    mIsFullScreen);
            // The relay is attached inside init, so it is in place before the constructor returns.
            setEndPatchWangMengAdLayoutInfoListener();
        }
    }

    private void setEndPatchWangMengAdLayoutInfoListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55890, new Class[0], Void.TYPE);
            return;
        }

        // The anonymous listener reaches mInfoListener through the enclosing instance, so
        // replacing this object's listener later takes effect without registering again with the
        // inner layout.
        mEndPatchWangMengADLayout
                .setInfoListener(new EndPatchWangMengADLayout.InfoListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onBackClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55900, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55900, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        // Each relayed callback drops the event when no InfoListener is set, so a
                        // click that arrives before setInfoListener is lost, not queued.
                        if (mInfoListener != null) {
                            mInfoListener.onBackClicked(v);
                        }
                    }

                    @Override
                    public void onCloseClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55901, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55901, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (mInfoListener != null) {
                            mInfoListener.onCloseClicked(v);
                        }
                    }


                    @Override
                    public void onEnd() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55902, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55902, new Class[0], Void.TYPE);
                            return;
                        }

                        if (mInfoListener != null) {
                            mInfoListener.onEnd();
                        }
                    }

                    @Override
                    public void onFullScreenBtnClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55903, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55903, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (mInfoListener != null) {
                            mInfoListener.onFullScreenBtnClicked(v);
                        }
                    }

                    @Override
                    public void onSeeDetailBtnClicked(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55904, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55904, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (mInfoListener != null) {
                            mInfoListener.onSeeDetailBtnClicked(v);
                        }
                    }
                });
    }

    /**
     * This setter has no PatchProxy check; passing null turns every relayed callback into a no-op.
     */
    public void setInfoListener(InfoListener infoListener) {
        mInfoListener = infoListener;
    }

    public void updateFullscreenBtn(boolean isFullScreen) {
        // PatchProxy takes its arguments as Objects, so the boolean is boxed as a Byte, 1 for true
        // and 0 for false, while the Class array still names boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55891, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55891, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.updateFullscreenBtn(isFullScreen);
        }
    }

    public void showBackBtn(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55892, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55892, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.showBackBtn(isShow);
        }
    }

    public void setScale(float scale) {
        // The float is boxed as a Float only for the dispatch arguments; the scale is passed on
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 55893, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 55893, new Class[]{float.class}, Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.setScale(scale);
        }
    }

    /**
     * Returns the inner layout as the view to attach, or null when init built none, so callers
     * must check the result before adding it to a parent. Unlike the other methods, this one has
     * no PatchProxy check.
     */
    public RelativeLayout getLayout() {
        if (mEndPatchWangMengADLayout != null) {
            return mEndPatchWangMengADLayout;
        }
        return null;
    }

    /**
     * Forwards the touch listener to the inner layout; with no inner layout the listener is
     * dropped.
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (PatchProxy.isSupport(new Object[]{onTouchListener}, this, changeQuickRedirect, false, 55894, new Class[]{View.OnTouchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onTouchListener}, this, changeQuickRedirect, false, 55894, new Class[]{View.OnTouchListener.class}, Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * resumeTimer and pauseTimer only forward to the inner layout's timer methods; this wrapper
     * keeps no timer state of its own.
     */
    public void resumeTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55895, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.resumeTimer();
        }
    }

    public void pauseTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55896, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.pauseTimer();
        }
    }

    /**
     * Lifecycle calls are forwarded as they come; this wrapper registers with no Activity, so its
     * owner has to call onResume and onPause.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55897, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.onResume();
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55898, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55898, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.onPause();
        }
    }

    /**
     * Forwards a request to open the ad's detail page to the inner layout, and does nothing when
     * no inner layout was built.
     */
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55899, new Class[0], Void.TYPE);
            return;
        }

        if (mEndPatchWangMengADLayout != null) {
            mEndPatchWangMengADLayout.goToDetail();
        }
    }
}
