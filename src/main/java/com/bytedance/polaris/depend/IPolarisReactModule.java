package com.bytedance.polaris.depend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

/** The optional React Native module of Polaris; the host app may hand one in through PolarisConfig. */
public interface IPolarisReactModule {
    int getVersion();

    void init();

    boolean available();

    IPolarisBundle parseUrl(Uri uri);

    boolean openWithReactNative(Context context, IPolarisBundle bundle);

    Pair<Class<?>, Bundle> getTaskTabFragmentInfo();
}
