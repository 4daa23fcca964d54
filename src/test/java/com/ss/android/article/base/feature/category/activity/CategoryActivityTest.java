package com.ss.android.article.base.feature.category.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.feed.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CategoryActivityTest extends UserRun {
    /** A channel link (sslocal://feed) opens the channel's screen, whose list shows its articles, newest first. */
    @Test
    public void channelLinkShowsTheChannelsArticles() {
        UserRun.startApp();
        Intent opened = UserRun.link("sslocal://feed?category=news_sports&name=%E4%BD%93%E8%82%B2&type=4");
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        CategoryActivity channel = UserRun.open(opened);

        assertEquals("体育频道", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        ListView list = channel.findViewById(R.id.listview).findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), titles);
        }
        assertEquals("[主队主场二比一逆转取胜, 城市马拉松明早开跑，这些道路临时管制]", titles.toString());
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && (v.getId() == R.id.title || v.getId() == R.id.right_title) && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
