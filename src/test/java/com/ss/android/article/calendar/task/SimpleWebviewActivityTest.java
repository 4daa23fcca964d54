package com.ss.android.article.calendar.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A policy link opens in the simple web page under the title it was given. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SimpleWebviewActivityTest {
    @Test
    public void showsThePageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebviewActivity.class)
                .putExtra("title", "用户协议").putExtra("webUrl", "about:blank");
        SimpleWebviewActivity activity = Robolectric.buildActivity(SimpleWebviewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
