package com.ss.android.calendar.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * With the ongoing notification on (the server's settings), the service the calendar page starts
 * posts it: today's lunar date and the weather in the collapsed view, a news title under them in the
 * expanded one.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class OngoingNotificationShowTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void notificationShowsTheLunarDateTheWeatherAndNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = UserRun.startApp();
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        UserRun.open(main);
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (CalendarNotificationService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        CalendarNotificationService service = Robolectric.buildService(CalendarNotificationService.class, started)
                .create().startCommand(0, 1).get();
        Notification shown = null;
        for (int i = 0; i < 100 && (shown == null || shown.bigContentView == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown = shadowOf(service).getLastForegroundNotification();
        }
        assertNotNull(shown);
        NotificationModel model = NotificationModel.getInst();
        View small = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals(model.nonngLi, text(small, R.id.nongli_txt));
        assertEquals("朝阳区", text(small, R.id.location_txt));
        assertTrue(text(small, R.id.temp_txt).endsWith("°"));
        View big = shown.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, big.findViewById(R.id.feed_box).getVisibility());
        assertEquals(model.mCellRef.article.getTitle(), text(big, R.id.content_txt));
        // The article's picture, as the server serves it, beside the title (the app icon is 24x24).
        String url = ImageInfo.createImage(model.mCellRef.article.getMiddleImage()).url;
        Bitmap served = BitmapFactory.decodeFile(server.file("news_media/" + Uri.parse(url).getLastPathSegment()).getPath());
        Bitmap shownPicture = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.icon_img)).getDrawable()).getBitmap();
        assertEquals(served.getWidth(), shownPicture.getWidth());
        assertEquals(served.getHeight(), shownPicture.getHeight());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
