package com.tt.miniapp.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.route.PageRouter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's script calls web APIs by name through the bridge; late answers reach its web view. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private AppbrandSinglePage page;
    private WebBridge bridge;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PageRouter router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        router.getViewWindowRoot().setup(activity, container);
        router.reLaunchByUrl("pages/index");
        page = router.getViewWindowRoot().getTopView().getCurrentPage();
        bridge = new WebBridge(AppbrandApplicationImpl.getInst(), page);
    }

    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void callsByNameAnswerAtOnceOrLaterOnThePage() throws Exception {
        JSONObject invalid = new JSONObject(bridge.invoke("updateCanvas", "{}", 3));
        assertEquals("updateCanvas:fail Canvas ID invalid", invalid.getString("errMsg"));

        assertEquals("", bridge.invoke("showToast", "{\"title\":\"\"}", 7));
        String script = lastScript();
        assertTrue(script, script.contains("callbackId: 7") && script.contains("showToast:fail"));

        assertEquals("", bridge.invoke("removeCanvas", "{\"canvasId\":5}", 8));
        script = lastScript();
        assertTrue(script, script.contains("callbackId: 8") && script.contains("no native view of id 5"));

        assertTrue(new JSONObject(bridge.invoke("noSuchApi", "{}", 9)).getString("errMsg").startsWith("noSuchApi:fail"));
    }
}
