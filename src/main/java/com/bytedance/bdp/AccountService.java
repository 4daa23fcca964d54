package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

/** The host's account (sign-in) service, as the runtime looks it up in BdpManager. */
public interface AccountService {
    /** The signed-in user, or an empty one while nobody is signed in. */
    BdpUserInfo getUserInfo();

    /** Logs the user in from the activity; a host that has no login of its own opens none. */
    default void login(Activity activity, LoginCallback loginCallback) {
    }
}
