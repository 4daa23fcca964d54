package com.bytedance.polaris.depend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.polaris.browser.PolarisBrowserActivity;
import com.bytedance.polaris.utils.PolarisUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Polaris page link (sslocal://polaris?url=...) opens the Polaris browser on the page it carries. */
@RunWith(RobolectricTestRunner.class)
public class PolarisStartTest {

    @Test
    public void polarisUrlOpensBrowserOnCarriedPage() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://web.example/score_task/page/tasks/?enter_from=mine";
        String url = PolarisUtils.decorate(page, false, null, null, null);

        Polaris.startPolaris(app, url, false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), started.getComponent().getClassName());
        Uri data = started.getData();
        assertEquals("web.example", data.getHost());
        assertEquals("/score_task/page/tasks/", data.getPath());
        assertEquals("mine", data.getQueryParameter("enter_from"));
        assertEquals(Polaris.VERSION, data.getQueryParameter("polaris_version"));
    }

    @Test
    public void httpUrlFromActivityOpensBrowserInSameTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Polaris.startPolaris(activity, "https://web.example/score_task/page/tasks/", false);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolarisBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void otherSchemesOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Polaris.startPolaris(app, "market://details?id=x", false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
