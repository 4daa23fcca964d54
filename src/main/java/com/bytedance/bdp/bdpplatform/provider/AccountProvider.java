package com.bytedance.bdp.bdpplatform.provider;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

import java.util.HashMap;

/** The host's account: its user, its login screen and that screen's result. */
public interface AccountProvider {
    BdpUserInfo getUserInfo();

    boolean openLoginActivity(Activity activity, HashMap<String, Object> extras);

    boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);
}
