/*
 * Forwards launch-task work to an ApiService that is looked up from BdpManager on every call,
 * passing along the context from getContext. isSync reports whether that service is registered.
 * When the service is absent, buildResult returns null and both handle methods report error code 0
 * through the callback instead of throwing. Because the lookup is repeated on each call, a service
 * registered later is picked up without rebuilding this object.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DxppTaskServiceImpl extends DxppTaskService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DxppTaskServiceImpl(BaseTask task) {
        super(task);
    }

    @Override
    public JSONObject buildResult(LaunchTaskModel bdpToken) {
        if (PatchProxy.isSupport(new Object[]{bdpToken}, this, changeQuickRedirect, false,
                5585, new Class[]{LaunchTaskModel.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{bdpToken}, this,
                    changeQuickRedirect, false, 5585, new Class[]{LaunchTaskModel.class},
                    JSONObject.class);
        }

        // A missing service yields null rather than an empty JSONObject, so callers must check for
        // null.
        ApiService bdpService = BdpManager.getInst().getService(ApiService.class);
        if (bdpService == null) {
            return null;
        }

        return bdpService.buildResult(getContext(), bdpToken);
    }

    @Override
    public void handle(LaunchTaskModel bdpToken, ApiCallback failCallback) {
        if (PatchProxy.isSupport(new Object[]{bdpToken, failCallback}, this, changeQuickRedirect,
                false, 5583, new Class[]{LaunchTaskModel.class, ApiCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bdpToken, failCallback}, this,
                    changeQuickRedirect, false, 5583, new Class[]{LaunchTaskModel.class,
                            ApiCallback.class},
                    Void.TYPE);
            return;
        }

        ApiService bdpService = BdpManager.getInst().getService(ApiService.class);
        if (bdpService == null) {
            // failCallback must be non-null on this path; the error is reported synchronously, and
            // no service is involved.
            failCallback.onError(0, "feature is not supported in app");
        } else {
            // The same callback is handed to the service, which then decides how success or
            // failure is reported.
            bdpService.handle(getContext(), bdpToken, failCallback);
        }
    }

    @Override
    public void handleAsync(LaunchTaskModel bdpToken, ApiCallback failCallback) {
        if (PatchProxy.isSupport(new Object[]{bdpToken, failCallback}, this, changeQuickRedirect,
                false, 5584, new Class[]{LaunchTaskModel.class, ApiCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bdpToken, failCallback}, this,
                    changeQuickRedirect, false, 5584, new Class[]{LaunchTaskModel.class,
                            ApiCallback.class},
                    Void.TYPE);
            return;
        }

        ApiService bdpService = BdpManager.getInst().getService(ApiService.class);
        if (bdpService == null) {
            // Same fallback as handle; the only difference is that a present service receives
            // handleAsync.
            failCallback.onError(0, "feature is not supported in app");
        } else {
            bdpService.handleAsync(getContext(), bdpToken, failCallback);
        }
    }

    @Override
    public boolean isSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5582,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 5582, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // This is true exactly when the service is registered, so a false result means handle
        // would report the unsupported error.
        return BdpManager.getInst().getService(ApiService.class) == null ? false : true;
    }
}
