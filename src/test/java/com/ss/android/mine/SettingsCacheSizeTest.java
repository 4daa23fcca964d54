package com.ss.android.mine;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SettingsCacheSizeTest {

    /** The settings link (as the mine tab's row opens it): the cache row shows what the image folders hold. */
    @Test
    public void settingsShowTheCacheSize() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images/1.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[3000]);
        AdsAppActivity link = Robolectric.buildActivity(AdsAppActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("snssdk1221://more")).setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        BaseSettingActivity settings = Robolectric.buildActivity(BaseSettingActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        TextView cache = settings.findViewById(R.id.cache_size);
        String shown = String.format(settings.getString(R.string.cur_cache_size_fmt), "2.93KB");
        for (int i = 0; i < 50 && !shown.equals(cache.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(shown, cache.getText().toString());
    }
}
