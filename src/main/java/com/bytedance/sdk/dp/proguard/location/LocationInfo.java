package com.bytedance.sdk.dp.proguard.location;

import android.content.Context;
import java.util.Map;

/**
 * Where a provider keeps its network (TNC) settings, shared by all of the app's processes.
 */
public interface LocationInfo {
    String getProviderString(Context context, String key, String defaultValue);

    void saveMapToProvider(Context context, Map<String, ?> map);
}
