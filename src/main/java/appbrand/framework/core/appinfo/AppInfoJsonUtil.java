package appbrand.framework.core.appinfo;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

/** Reads the running mini app's info. */
public final class AppInfoJsonUtil {
    private AppInfoJsonUtil() {
    }

    /** Whether the running mini app is a local-test version; false while none runs. */
    public static boolean isLocalTest() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        return appInfo != null && appInfo.isLocalTest();
    }
}
