package com.bytedance.bdp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game's more button opens the activity's title menu with its items; an item clicked closes that menu. */
@RunWith(RobolectricTestRunner.class)
public class GameMoreMenuTest {
    private ActivityController<MiniappTabHostStackActivity0> host;

    private final class App extends BaseTask implements BaseAppContext {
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
            return host.get();
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class).setup();
        AppbrandApplicationImpl.getInst().setMiniAppContext(new App());
    }

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setMiniAppContext(null);
        host.pause().stop().destroy();
    }

    @Test
    public void menuShowsItsItemsAndAnItemClosesIt() {
        Dialog menu = MoreMenuHelper.createMenuDialog(host.get());
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());
        assertSame(DismissableDialog.getInstance(host.get()), menu);

        ViewGroup row = (ViewGroup) menu.findViewById(android.R.id.content);
        ViewGroup items = (ViewGroup) row.getChildAt(0);
        assertTrue(items.getChildCount() >= 1);
        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }
}
