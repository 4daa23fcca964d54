package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class SearchActivityTest extends UserRun {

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

    /** Typing shows the server's suggestions, 搜索 loads the results page for the word, and the next search lists it in its history. */
    @Test
    public void aSearchSuggestsThenStaysInTheHistory() {
        UserRun.startApp();
        SearchActivity search = UserRun.open(UserRun.link("sslocal://search"));
        AutoCompleteTextView input = search.findViewById(R.id.search_input);
        input.setText("手机");
        for (int i = 0; i < 10 && input.getAdapter().getCount() == 0; i++) {
            UserRun.idle();
        }
        assertEquals("[国产手机芯片今年出货量首次突破一亿片, 城市地铁全线开通手机扫码进站, 手机备份照片的三个小技巧, 演示：把手机照片备份到云相册]",
                rows(input).toString());
        search.findViewById(R.id.right_btn_search).performClick();
        UserRun.idle();
        WebView page = webView(search.findViewById(R.id.searchWebView));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/search/?from=search_tab&keyword=%E6%89%8B%E6%9C%BA&"));
        search.finish();

        AutoCompleteTextView again = UserRun.open(UserRun.link("sslocal://search")).findViewById(R.id.search_input);
        for (int i = 0; i < 10 && again.getAdapter().getCount() == 0; i++) {
            UserRun.idle();
        }
        assertEquals("[手机, 清除搜索记录]", rows(again).toString());
    }

    /** A word with no suggestions, typed after one with some, tells the drop-down that its rows are gone. */
    @Test
    public void suggestionsThatRunOutTellTheDropDown() {
        UserRun.startApp();
        AutoCompleteTextView input = UserRun.open(UserRun.link("sslocal://search")).findViewById(R.id.search_input);
        input.setText("手机");
        for (int i = 0; i < 10 && input.getAdapter().getCount() == 0; i++) {
            UserRun.idle();
        }
        final int[] told = {0};
        input.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }

            @Override
            public void onInvalidated() {
                told[0]++;
            }
        });
        input.setText("手机没有这个词");
        for (int i = 0; i < 10 && input.getAdapter().getCount() > 0; i++) {
            UserRun.idle();
        }
        assertEquals(0, input.getAdapter().getCount());
        assertEquals(1, told[0]);
    }

    /** The words the input's drop-down lists (suggestions, or the history and its clear row). */
    private static List<String> rows(AutoCompleteTextView input) {
        ListAdapter adapter = input.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) input.getParent());
            TextView word = row.findViewById(adapter.getItemViewType(i) == 0 ? R.id.suggestion : R.id.content);
            out.add(word.getText().toString());
        }
        return out;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
