/*
 * Extends AppData with an application name and a main activity class, and exposes the shared
 * instance typed as SingleAppData. inst() succeeds only once mInstance holds a SingleAppData, and
 * getMainIntent builds an explicit Intent for the class given to the constructor.
 */
package com.ss.android.article.base.app;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppContext;

public class SingleAppData extends AppData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SingleAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33943, new Class[0], SingleAppData.class)) {
            return (SingleAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33943, new Class[0], SingleAppData.class);
        }
        // Throws IllegalStateException when mInstance is null or another AppData type, since
        // instanceof is false for null.
        if (mInstance instanceof SingleAppData) {
            return (SingleAppData) mInstance;
        }
        throw new IllegalStateException("SingleAppData not init or invalid");
    }

    private Class<?> mMainClass;

    /**
     * appTag goes to AppData while appName is kept as mTag, so getSingleTag returns the app name,
     * not the tag passed to super.
     */
    public SingleAppData(AppContext appContext, String appTag, String appName, String channel, Class<?> mainClass) {
        super(appContext, appTag, channel);
        mTag = appName;
        mMainClass = mainClass;
    }

    protected final String mTag;
    public String getSingleTag() {
        return mTag;
    }

    /**
     * Creates a new explicit Intent on each call, from mContext and the main class stored at
     * construction.
     */
    public Intent getMainIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33944, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33944, new Class[0], Intent.class);
        }
        return new Intent(mContext, mMainClass);
    }
}
