/*
 * Account authenticator that refuses every operation by throwing UnsupportedOperationException,
 * unless a Robust patch takes the call. AbstractAccountAuthenticator catches that exception and
 * reports it to the requesting caller as an unsupported-operation error.
 * AccountManager.addAccountExplicitly creates accounts without calling any of these methods, and
 * the class keeps no state beyond its Context.
 */
package com.ss.android.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Authenticator extends AbstractAccountAuthenticator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Authenticator(Context context) {
        super(context);
    }


    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        if (PatchProxy.isSupport(new Object[]{response, accountType}, this, changeQuickRedirect, false, 32165, new Class[]{AccountAuthenticatorResponse.class, String.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, accountType}, this, changeQuickRedirect, false, 32165, new Class[]{AccountAuthenticatorResponse.class, String.class}, Bundle.class);
        }
        // No account settings screen is offered, so a request to edit properties for this type
        // fails instead of opening one.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType, String authTokenType, String[] requiredFeatures,
                             Bundle options) throws NetworkErrorException {
        if (PatchProxy.isSupport(new Object[]{response, accountType, authTokenType, requiredFeatures, options}, this, changeQuickRedirect, false, 32166, new Class[]{AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, accountType, authTokenType, requiredFeatures, options}, this, changeQuickRedirect, false, 32166, new Class[]{AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class}, Bundle.class);
        }
        // Adding an account through the system account screens or AccountManager.addAccount fails
        // here. addAutoSyncAccount creates its account with addAccountExplicitly, which does not
        // call this method.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) throws NetworkErrorException {
        if (PatchProxy.isSupport(new Object[]{response, account, options}, this, changeQuickRedirect, false, 32167, new Class[]{AccountAuthenticatorResponse.class, Account.class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, account, options}, this, changeQuickRedirect, false, 32167, new Class[]{AccountAuthenticatorResponse.class, Account.class, Bundle.class}, Bundle.class);
        }
        // addAutoSyncAccount passes null for both the password and the user data, so the account
        // holds no credential to confirm.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {
        if (PatchProxy.isSupport(new Object[]{response, account, authTokenType, options}, this, changeQuickRedirect, false, 32168, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, account, authTokenType, options}, this, changeQuickRedirect, false, 32168, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
        }
        // No auth tokens are issued, so AccountManager.getAuthToken on such an account ends in an
        // error and returns no token.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (PatchProxy.isSupport(new Object[]{authTokenType}, this, changeQuickRedirect, false, 32169, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{authTokenType}, this, changeQuickRedirect, false, 32169, new Class[]{String.class}, String.class);
        }
        // This method returns a plain String instead of a Bundle but refuses in the same way, so
        // no token type has a label.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {
        if (PatchProxy.isSupport(new Object[]{response, account, authTokenType, options}, this, changeQuickRedirect, false, 32170, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, account, authTokenType, options}, this, changeQuickRedirect, false, 32170, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
        }
        // Credentials cannot be changed, in line with confirmCredentials. Callers get the same
        // unsupported-operation error.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) throws NetworkErrorException {
        if (PatchProxy.isSupport(new Object[]{response, account, features}, this, changeQuickRedirect, false, 32171, new Class[]{AccountAuthenticatorResponse.class, Account.class, String[].class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{response, account, features}, this, changeQuickRedirect, false, 32171, new Class[]{AccountAuthenticatorResponse.class, Account.class, String[].class}, Bundle.class);
        }
        // Feature queries fail instead of answering, so callers never get a true or false result
        // for any feature.
        throw new UnsupportedOperationException();
    }
}
