package com.tt.miniapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {
    /** A host account whose login screen logs the user in when it answers RESULT_OK. */
    static class HostAccount implements AccountProvider {
        final BdpUserInfo user = new BdpUserInfo();
        boolean hasLoginScreen = true;

        @Override
        public BdpUserInfo getUserInfo() {
            return user;
        }

        @Override
        public boolean openLoginActivity(Activity activity, HashMap<String, Object> extras) {
            return hasLoginScreen;
        }

        @Override
        public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != 7) {
                return false;
            }
            user.isLogin = resultCode == Activity.RESULT_OK;
            user.userId = user.isLogin ? "u1" : null;
            return true;
        }
    }

    private final List<String> events = new ArrayList<>();
    private final UserInfoManager.HostClientLoginListener listener = new UserInfoManager.HostClientLoginListener() {
        @Override
        public void onLoginSuccess() {
            events.add("success");
        }

        @Override
        public void onLoginCancel() {
            events.add("cancel");
        }

        @Override
        public void onLoginUnSupport() {
            events.add("unsupported");
        }

        @Override
        public void onTriggerHostClientLogin(String reason) {
            events.add("host login");
        }
    };

    private HostAccount host() {
        HostAccount account = new HostAccount();
        AppbrandConfig config = new AppbrandConfig.Builder().accountProvider(account).build();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication()).withConfig(config).initAppbrand();
        return account;
    }

    @Test
    public void loginGoesThroughTheHostsLoginScreen() {
        host();
        Activity activity = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).create().get();
        assertFalse(UserInfoManager.getHostClientUserInfo().isLogin);

        UserInfoManager.requestLoginHostClient(activity, listener, null, false, "auth");
        assertFalse(UserInfoManager.handleHostClientLoginResult(3, Activity.RESULT_OK, null, listener));
        assertTrue(UserInfoManager.handleHostClientLoginResult(7, Activity.RESULT_OK, null, listener));

        assertEquals("[host login, success]", events.toString());
        assertEquals("u1", UserInfoManager.getHostClientUserInfo().userId);
    }

    @Test
    public void cancelledOrUnsupportedLoginIsToldApart() {
        HostAccount account = host();
        Activity activity = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).create().get();
        UserInfoManager.requestLoginHostClient(activity, listener, null, false, "auth");
        UserInfoManager.handleHostClientLoginResult(7, Activity.RESULT_CANCELED, null, listener);

        account.hasLoginScreen = false;
        UserInfoManager.requestLoginHostClient(activity, listener, null, false, "auth");
        assertEquals("[host login, cancel, unsupported]", events.toString());
    }
}
