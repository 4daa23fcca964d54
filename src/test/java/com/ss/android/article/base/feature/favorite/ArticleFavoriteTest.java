package com.ss.android.article.base.feature.favorite;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ArticleFavoriteTest extends UserRun {

    /** An article favorited on its detail page is in the mine tab's favorites list. */
    @Test
    public void favoritedArticleIsInTheFavorites() {
        Intent main = UserRun.startApp();
        Activity channel = UserRun.open(UserRun.link("sslocal://feed?category=news_sports&name=%E4%BD%93%E8%82%B2&type=4"));
        ListView feed = channel.findViewById(R.id.listview).findViewById(android.R.id.list);
        feed.getChildAt(feed.getHeaderViewsCount() + 1).performClick();
        Activity article = UserRun.open(next(channel));
        article.findViewById(R.id.action_favor).performClick();
        UserRun.idle();

        Activity home = UserRun.open(main);
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        UserRun.idle();
        home.findViewById(R.id.favorite_view).performClick();
        Activity favorites = UserRun.open(next(home));
        ListView list = favorites.findViewById(R.id.listview).findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.right_title);
        assertEquals("城市马拉松明早开跑，这些道路临时管制", title.getText().toString());
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) { // the system's permission screen
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }
}
