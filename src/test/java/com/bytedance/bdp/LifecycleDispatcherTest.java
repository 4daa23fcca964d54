package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app context's activity service: the host activity's results reach the handlers the APIs add,
 * and every activity's lifecycle reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
    private final List<String> heard = new ArrayList<>();
    private ActivityController<MiniappHostBase> host;
    private LifecycleDispatcher dispatcher;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MiniappHostBase.class).setup();
        dispatcher = new LifecycleDispatcher(new ApiContext() {
            @Override
            public <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
                return null;
            }

            @Override
            public Activity getCurrentActivity() {
                return AppbrandContext.getInst().getCurrentActivity();
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    private ActivityResultListener handler(final String name, final boolean consumes, final boolean removed) {
        return new ActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                heard.add(name + " " + requestCode + " " + resultCode);
                return consumes;
            }

            @Override
            public boolean shouldRemove() {
                return removed;
            }
        };
    }

    private void result(int requestCode) {
        Intent request = new Intent(Intent.ACTION_PICK);
        host.get().startActivityForResult(request, requestCode);
        shadowOf(host.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void hostResultsReachTheHandlersUntilOneConsumes() {
        dispatcher.addActivityResultListener(handler("once", false, true));
        dispatcher.addActivityResultListener(handler("consumer", true, false));
        dispatcher.addActivityResultListener(handler("late", true, false));
        result(7);
        // the one-shot handler is dropped after its result; the consumer keeps the last one from it
        result(8);
        assertEquals("[once 7 -1, consumer 7 -1, consumer 8 -1]", heard.toString());
    }

    private ActivityLifecycleBase.ActivityLifecycleListener listener(final String name, final Object key, final boolean[] expired) {
        return new ActivityLifecycleBase.ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                heard.add(name + " created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                heard.add(name + " destroyed");
            }

            @Override
            public boolean isExpired() {
                return expired[0];
            }

            @Override
            public Object getKey() {
                return key;
            }
        };
    }

    @Test
    public void lifecycleListenersHearEachKeyOnceUntilTheyExpire() {
        boolean[] expired = {false};
        dispatcher.addListener(listener("first", "page", expired));
        dispatcher.addListener(listener("second", "page", new boolean[]{false}));
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
        expired[0] = true;
        other.destroy();
        assertEquals("[first created]", heard.toString());
    }
}
