package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.widget.EditText;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SearchActivityTest {

    /** The search screen opens with its input bar; the search button follows the trimmed input. */
    @Test
    public void searchButtonIsEnabledOnlyForNonBlankInput() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        EditText input = search.findViewById(R.id.search_input);

        input.setText("   ");
        assertFalse(search.findViewById(R.id.right_btn_search).isEnabled());
        input.setText(" weather ");
        assertTrue(search.findViewById(R.id.right_btn_search).isEnabled());
        assertTrue(search.findViewById(R.id.btn_search).isEnabled());
    }
}
