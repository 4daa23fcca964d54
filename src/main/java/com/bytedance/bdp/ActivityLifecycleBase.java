package com.bytedance.bdp;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;

/**
 * The app context's activity service: lifecycle listeners over all activities, and listeners of
 * the results that the mini-app's host activity receives.
 */
public abstract class ActivityLifecycleBase extends ApiBase<ApiContext> {
    public ActivityLifecycleBase(ApiContext apiContext) {
        super(apiContext);
    }

    public ApiContext getAppContext() {
        return getContext();
    }

    public abstract void addResultHandler(ActivityResultListener listener);

    public abstract void removeResultHandler(ActivityResultListener listener);

    public abstract void addListener(ActivityLifecycleListener listener);

    public abstract void removeListener(ActivityLifecycleListener listener);

    /** The name the APIs register their result listeners by. */
    public final void addActivityResultListener(ActivityResultListener listener) {
        addResultHandler(listener);
    }

    public final void removeActivityResultListener(ActivityResultListener listener) {
        removeResultHandler(listener);
    }

    /** Hears every activity's lifecycle; an expired listener is dropped, and one key is kept once. */
    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);

        boolean isExpired();

        Object getKey();
    }
}
