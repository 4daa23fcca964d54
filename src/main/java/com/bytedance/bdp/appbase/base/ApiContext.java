package com.bytedance.bdp.appbase.base;

import android.app.Activity;
import android.content.Context;

/**
 * Context of a running app: its Android context, its current activity and its services by type.
 */
public interface ApiContext {
    <T extends ApiBase<?>> T getService(Class<T> serviceClass);

    default <T extends ApiBase<?>> T getService2(Class<T> serviceClass) {
        return getService(serviceClass);
    }

    Activity getCurrentActivity();

    Context getContext();

    default Context getApplicationContext() {
        return getContext().getApplicationContext();
    }
}
