package com.ss.android.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ss.android.account.R;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The third-party authorize screen opens with its title in the title bar BaseActivity looks up. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AuthorizeActivityTest {

    @Test
    public void opensWithTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class)
                .putExtra("platform", "weixin");
        AuthorizeActivity activity = Robolectric.buildActivity(AuthorizeActivity.class, intent).create().get();

        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.ss_authorize_title), title.getText().toString());
    }
}
