package com.ss.android.ugc.detail.video;

import android.os.Environment;
import android.os.Looper;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.ugc.detail.detail.model.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Saving a short video (the detail's save button) downloads it into the video folder, one save after another. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class VideoManagerTest extends UserRun {
    @Test
    public void aFailedSaveLetsTheNextSaveRun() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        VideoManager.inst().setOnSaveVideoListener(new VideoManager.OnSaveVideoListener() {
            @Override
            public void onSaveStart(VideoModel model) {
            }

            @Override
            public void onSaveFailed(VideoModel model, int reason) {
                events.add(model.getUri() + " failed " + reason);
            }

            @Override
            public void onSaveSuccess(VideoModel model, String path) {
                events.add(model.getUri() + " saved " + new File(path).length());
            }

            @Override
            public void onSaveCanceled(VideoModel model) {
            }

            @Override
            public void onSaveProgress(VideoModel model, int progress) {
            }
        });

        VideoManager.inst().save(video("gone", "/news_media/gone.mp4"));
        waitFor(events, 1);
        VideoManager.inst().save(video("v3", "/news_media/news_video_3.mp4"));
        waitFor(events, 2);

        assertEquals("[gone failed 2, v3 saved 44]", events.toString());
    }

    /** A short video whose download link is the server's path. */
    private static VideoModel video(String uri, String path) {
        VideoModel model = new VideoModel();
        model.setUri(uri);
        List<String> urls = new ArrayList<>();
        urls.add("http://" + server().address() + path);
        model.setDownloadList(urls);
        return model;
    }

    private static void waitFor(List<String> events, int count) {
        for (int i = 0; i < 50 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
