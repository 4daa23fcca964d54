package com.ss.android.article.base.feature.favorite;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class FavoriteActivityTest {

    /** Main screen -> mine tab -> favorites: the favorites screen opens with its title bar and its list. */
    @Test
    public void mineTabOpensTheFavoritesList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.findViewById(R.id.favorite_view).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), opened.getComponent().getClassName());

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.title_favorite), ((TextView) favorites.findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.favorite_btn_edit), ((TextView) favorites.findViewById(R.id.right_text)).getText().toString());
        assertTrue(favorites.findViewById(R.id.listview) instanceof PullToRefreshListView);
        assertNotNull(favorites.findViewById(R.id.ss_retry));
    }
}
