package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.route.PageRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Full screen through the context's screen controller: bars, orientation, fullscreen flag, page. */
@RunWith(RobolectricTestRunner.class)
public class OrientationControllerTest {
    private ActivityController<Activity> activity;
    private PageRouter router;

    @Before
    public void setUp() throws Exception {
        AppbrandApplicationImpl.getInst().setAppConfig(new AppConfig(new JSONObject("{\"pages\":[\"pages/index\"]}")));
        activity = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(activity.get());
        activity.get().setContentView(container);
        router = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        router.getViewWindowRoot().setup(activity.get(), container);
        router.reLaunchByUrl("pages/index");
    }

    @After
    public void tearDown() {
        activity.pause().stop().destroy();
    }

    @Test
    public void fullScreenHidesTheBarsAndTurnsTheScreenUntilItIsLeft() {
        BaseScreenController controller = new OrientationController(new BaseTask() {
            @Override
            public AppInfo createTask() {
                return null;
            }

            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return activity.get();
            }

            @Override
            public Context getContext() {
                return activity.get();
            }
        });
        View video = new View(activity.get());
        View decor = activity.get().getWindow().getDecorView();
        AppbrandSinglePage page = router.getViewWindowRoot().getTopView().getCurrentPage();

        controller.enterFullScreen(video, BaseScreenController.ScreenOrientation.LANDSCAPE);
        int bars = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(bars, decor.getSystemUiVisibility() & bars);
        assertEquals(bars, video.getSystemUiVisibility() & bars);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.get().getRequestedOrientation());
        assertTrue((activity.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(page.isPaused());
        assertFalse(page.isRefreshEnabled());
        assertEquals(View.GONE, page.getTitleBar().getView().getVisibility());

        controller.exitFullScreen(video);
        assertEquals(0, decor.getSystemUiVisibility() & bars);
        assertEquals(0, video.getSystemUiVisibility() & bars);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.get().getRequestedOrientation());
        assertEquals(0, activity.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(page.isPaused());
        assertTrue(page.isRefreshEnabled());
        assertEquals(View.VISIBLE, page.getTitleBar().getView().getVisibility());
    }
}
