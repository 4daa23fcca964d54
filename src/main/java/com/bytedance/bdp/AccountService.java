package com.bytedance.bdp;

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

/** The host's account (sign-in) service, as the runtime looks it up in BdpManager. */
public interface AccountService {
    /** The signed-in user, or an empty one while nobody is signed in. */
    BdpUserInfo getUserInfo();
}
