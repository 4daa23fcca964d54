/*
 * Error callback for a desktop shortcut install: it logs a "fail" apk install event for the
 * request's source type, then reports result 2 to the install callback if one was given.
 */
package com.bytedance.bdp;

public final class FailureCallback implements ApiCallback {
    final DesktopShortcutInstaller.InstallCallback callback;
    final DesktopShortcutInstaller loader;
    final MicroAppInfo request;

    FailureCallback(DesktopShortcutInstaller loader, MicroAppInfo request,
                    DesktopShortcutInstaller.InstallCallback callback) {
        this.loader = loader;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        EventLogger.logInstallResult(loader.getContext(), "fail", "", EventLogger.toSource(request.getType()), "apk");
        if (callback != null) {
            // Result 2 is sent for every error, whatever code and message arrive.
            callback.onResult(request, 2);
        }
    }
}
