/*
 * Lazily created process-wide singleton that remembers the current VideoProblemActivity and
 * forwards error logs to it. setContext must first be called with that activity, otherwise
 * setErrorLog does nothing.
 */
package com.ss.android.video.problem;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoProblemHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Double-checked locking: the volatile sInst lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static VideoProblemHelper getsInst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 56892, new Class[0], VideoProblemHelper.class)) {
            return (VideoProblemHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 56892, new Class[0], VideoProblemHelper.class);
        }
        if (sInst == null) {
            synchronized (VideoProblemHelper.class) {
                if (sInst == null) {
                    sInst = new VideoProblemHelper();
                }
            }
        }
        return sInst;
    }
    private static volatile VideoProblemHelper sInst = null;
    private VideoProblemActivity mContext;

    /**
     * Runs under the class lock so it cannot interleave with setContext swapping mContext.
     */
    public void setErrorLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, false, 56893, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, false, 56893, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (VideoProblemHelper.class) {
        if(mContext instanceof  VideoProblemActivity){
            mContext.setErrorLog(log);
        }
        }
    }

    /**
     * Any context that is not a VideoProblemActivity, including null, clears the stored activity.
     */
    public void setContext(Context context) {
        synchronized (VideoProblemHelper.class) {
        if(context instanceof  VideoProblemActivity){
            mContext = (VideoProblemActivity) context;
        }else{
            mContext = null;
        }
        }
    }
}
