/*
 * Service through which the system reaches Authenticator. onCreate builds one Authenticator per
 * service instance, using the service as its Context, and onBind hands out that authenticator's
 * binder. onBind relies on onCreate having run first, which the Service lifecycle guarantees.
 * Unlike AccountSyncService, nothing here is static, so each service instance owns its own
 * authenticator.
 */
package com.ss.android.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthenticatorService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Authenticator mAuthenticator;

    public AuthenticatorService() {
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32172, new Class[0], Void.TYPE);
        } else {
            mAuthenticator = new Authenticator(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 32173, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 32173, new Class[]{Intent.class}, IBinder.class);
        }
        return mAuthenticator.getIBinder();
    }
}
