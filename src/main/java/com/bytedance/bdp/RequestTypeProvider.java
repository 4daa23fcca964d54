package com.bytedance.bdp;

import android.content.Context;

/** Which network stack ("default", "httpdns", ...) the requests of a mini app go through. */
public interface RequestTypeProvider extends GlobalService {
    /** The request type of the app with that id. */
    String getRequestType(Context context, String appId);

    /** The request type of the running app. */
    String getAppRequestType(Context context);
}
