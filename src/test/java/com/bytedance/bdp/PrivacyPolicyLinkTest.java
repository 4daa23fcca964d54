package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The permission dialog links the running app's privacy policy: a click opens it in the host's web
 * view schema (PrivacyPolicyClickListener through PageNavigator); an app without one gets no link.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyLinkTest {
    private static final String POLICY = "https://example.com/privacy?lang=en&v=2";
    private ActivityController<MiniappTabHostStackActivity0> host;
    private AppbrandConfig previousConfig;

    @Before
    public void setUp() {
        previousConfig = AppbrandManager.getInstance().getConfig();
        AppbrandManager.getInstance().withApplication(RuntimeEnvironment.getApplication())
                .withConfig(new AppbrandConfig.Builder().appId("189105").build()).initAppbrand();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        host.pause().stop().destroy();
        AppbrandManager.getInstance().withConfig(previousConfig).initAppbrand();
    }

    private TextView privacyLink(String policyUrl) {
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.appId = "tt-test-app";
        AppPackageInfo meta = new AppPackageInfo();
        meta.setVersion(policyUrl);
        appInfo.setMetaInfo(meta);
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        Dialog dialog = new PermissionSession().createDialog(null, host.get(), Collections.singleton(11),
                new LinkedHashMap<>(), null, null);
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        return find(root, host.get().getString(com.tt.miniapp.R.string.microapp_m_permission_privacy_policy_title));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theLinkOpensThePolicyInTheHostsWebView() {
        privacyLink(POLICY).performClick();

        Uri opened = shadowOf(host.get()).getNextStartedActivity().getData();
        assertEquals("sslocal", opened.getScheme());
        assertEquals("webview", opened.getHost());
        assertEquals(POLICY, opened.getQueryParameter("url"));
        assertEquals("隐私政策", opened.getQueryParameter("title"));
        assertEquals("0", opened.getQueryParameter("hide_bar"));
    }

    @Test
    public void anAppWithoutAPolicyGetsNoLink() {
        assertNull(privacyLink(null));
    }
}
