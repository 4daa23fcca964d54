package com.ss.android.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class MineFragmentTest {

    /** Main screen -> mine tab: the favorite, settings and feedback rows show, each holding its label. */
    @Test
    public void mineTabShowsItsRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        int[][] rows = {{R.id.favorite_view, R.id.favorite_tv, R.string.mine_favorite},
                {R.id.settings_view, R.id.settings_tv, R.string.mine_settings},
                {R.id.feedback_view, R.id.feedback_tv, R.string.mine_feedback}};
        for (int[] row : rows) {
            View rowView = main.findViewById(row[0]);
            TextView label = main.findViewById(row[1]);
            assertTrue(rowView.isShown());
            assertSame(rowView, label.getParent());
            assertEquals(main.getString(row[2]), label.getText().toString());
        }
        assertTrue(main.findViewById(R.id.mine_header_hint).isShown());
    }
}
