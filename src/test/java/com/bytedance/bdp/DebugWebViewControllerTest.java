package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.webbridge.WebBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The game's debug web view: built hidden over the game with its bridge, shown and hidden by the debug button. */
@RunWith(RobolectricTestRunner.class)
public class DebugWebViewControllerTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout root;
    private final DebugWebViewController debug = DebugWebViewController.getInstance();
    private final WebViewManager webViews = AppbrandApplicationImpl.getInst().getWebViewManager();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() throws Exception {
        Field field = DebugWebViewController.class.getDeclaredField("debugRender");
        field.setAccessible(true);
        DebugWebViewRender render = (DebugWebViewRender) field.get(debug);
        if (render != null) {
            webViews.removeRender(render);
        }
        field.set(debug, null);
        controller.destroy();
    }

    private WebView debugView() {
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void initBuildsAHiddenBridgedPageThatTheButtonToggles() {
        debug.toggleWebViewVisibility();
        assertFalse(debug.isWebViewVisible());

        debug.initDebugWebView(AppbrandApplicationImpl.getInst(), activity, root);
        WebView view = debugView();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("file:///android_asset/debugTTGame.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getJavascriptInterface("ttJSCore") instanceof WebBridge);

        debug.toggleWebViewVisibility();
        assertTrue(debug.isWebViewVisible());
        debug.toggleWebViewVisibility();
        assertFalse(debug.isWebViewVisible());

        // A web API's late answer reaches the debug page through its registered render.
        WebViewManager.IRender render = webViews.getCurrentIRender();
        AppbrandApplicationImpl.getInst().invokeHandler(render.getWebViewId(), 4, "{\"errMsg\":\"x:ok\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("callbackId: 4") && script.contains("x:ok"));
    }

    @Test
    public void aSecondInitReplacesTheFirstView() {
        debug.initDebugWebView(AppbrandApplicationImpl.getInst(), activity, root);
        WebView first = debugView();
        WebViewManager.IRender firstRender = webViews.getCurrentIRender();
        debug.initDebugWebView(AppbrandApplicationImpl.getInst(), activity, root);

        assertNull(first.getParent());
        assertEquals(1, root.getChildCount());
        assertSame(debugView(), root.getChildAt(0));
        webViews.removeRender(firstRender);
    }
}
