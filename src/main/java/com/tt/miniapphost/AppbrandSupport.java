package com.tt.miniapphost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

/** Where the host opens mini apps. */
public final class AppbrandSupport {
    private static final AppbrandSupport INSTANCE = new AppbrandSupport();

    private AppbrandSupport() {
    }

    public static AppbrandSupport inst() {
        return INSTANCE;
    }

    /** Opens the mini app of schema in a host activity, which gets the schema as its data. */
    public void openAppbrand(String schema) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        if (context == null) {
            AppBrandLogger.e("AppbrandSupport", "openAppbrand before initAppbrand", schema);
            return;
        }
        Intent intent = new Intent(context, MiniappTabHostStackActivity0.class);
        intent.setData(Uri.parse(schema));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
