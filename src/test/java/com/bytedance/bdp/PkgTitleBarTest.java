package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapp.base.ui.viewwindow.PkgLoadingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loading view's title bar shows the buttons the page's navigation allows, as the app config sets it. */
@RunWith(RobolectricTestRunner.class)
public class PkgTitleBarTest {
    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppConfig(null);
    }

    @Test
    public void buttonsFollowThePagesNavigation() throws Exception {
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/index\",\"pages/tab\","
                + "\"pages/custom\",\"pages/other\"],\"page\":{\"pages/custom\":{\"window\":{\"navigationStyle\":\"custom\"}}},"
                + "\"tabBar\":{\"list\":[{\"pagePath\":\"pages/tab\"}]}}")));
        PkgLoadingView view = new PkgLoadingView(RuntimeEnvironment.getApplication());

        view.showLoading("pages/custom", false);
        assertButtons(view, View.GONE, View.GONE);
        view.showLoading("pages/other", false);
        assertButtons(view, View.VISIBLE, View.GONE);
        // A page outside the tab bar that is not the entry page offers the way home.
        view.showLoading("pages/other", true);
        assertButtons(view, View.GONE, View.VISIBLE);
        view.showLoading("pages/tab", true);
        assertButtons(view, View.GONE, View.GONE);
        view.showLoading("pages/index", true);
        assertButtons(view, View.GONE, View.GONE);
    }

    private static void assertButtons(View view, int back, int home) {
        assertEquals(back, view.findViewById(R.id.microapp_m_titlebar_back).getVisibility());
        assertEquals(home, view.findViewById(R.id.microapp_m_titlebar_home).getVisibility());
    }
}
