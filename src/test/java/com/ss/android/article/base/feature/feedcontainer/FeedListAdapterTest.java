package com.ss.android.article.base.feature.feedcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The feed list's rows, as the feed's list view lays them out. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class FeedListAdapterTest {

    @Test
    public void twoCellsNoDockerShowsGetARowEach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedListAdapter adapter = new FeedListAdapter(activity, null, null, null, null, 1, null, null, null, null, "news");
        adapter.setList(Arrays.asList(new CellRef(999, "news", 1500000000L), new CellRef(999, "news", 1500000001L)));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertNotSame(list.getChildAt(0), list.getChildAt(1));
    }
}
