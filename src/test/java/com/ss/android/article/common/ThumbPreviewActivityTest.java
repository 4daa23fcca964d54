package com.ss.android.article.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.image.Image;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A page's images open full screen at the tapped one; detail pages hear the preview open and close. */
@RunWith(RobolectricTestRunner.class)
public class ThumbPreviewActivityTest {
    private final List<Integer> statuses = new ArrayList<>();
    private Application app;

    @Subscriber
    public void onStatus(ThumbPreviewStatusEvent event) {
        statuses.add(event.mThumbPreviewStatus);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AbsApplication.setAppContext(app);
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(app);
        }
        BusProvider.register(this);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(this);
    }

    private Intent startedIntent(List<Image> images, int index) {
        ThumbPreviewActivity.startActivity(app, images, index);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensAtTheTappedImageAndReportsOpenAndClose() {
        List<Image> images = Arrays.asList(new Image("/a.jpg", 1), new Image("/b.jpg", 1), new Image("/c.jpg", 1));
        ActivityController<ThumbPreviewActivity> controller =
                Robolectric.buildActivity(ThumbPreviewActivity.class, startedIntent(images, 1));
        controller.get().setTheme(R.style.Theme_Light_NoActionBar);
        ThumbPreviewActivity activity = controller.setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.thumb_preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.thumb_preview_index)).getText().toString());
        pager.setCurrentItem(2, false);
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.thumb_preview_index)).getText().toString());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), statuses);
    }

    @Test
    public void anIndexPastTheEndShowsTheLastImageAndNoImagesOpenNothing() {
        Intent intent = startedIntent(Arrays.asList(new Image("/a.jpg", 1), new Image("/b.jpg", 1)), 9);
        assertEquals(1, intent.getIntExtra("index", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ThumbPreviewActivity.startActivity(app, new ArrayList<Image>(), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
