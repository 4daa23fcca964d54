package com.ss.android.lockscreen.activity.router;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.http.data.ScreenCell;

/** Opens a tapped card: its page in the host's browser. */
public class CellRouter {
    public static void openCell(Context context, ScreenCell cell) {
        LockscreenTracker.ConfigProvider provider = LockscreenSdk.getInstance().getConfigProvider();
        if (provider != null && cell != null && !TextUtils.isEmpty(cell.url)) {
            provider.openBrowser(context, cell.url);
        }
    }
}
