package com.ss.android.article.base.feature.subscribe;

import static com.ss.android.article.calendar.launch.AppLink.open;
import static com.ss.android.article.calendar.launch.AppLink.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.main.SubscriptionActivity;
import com.ss.android.article.base.feature.pgc.PgcSearchActivity;
import com.ss.android.article.base.feature.search.SuggestionUtil;
import com.ss.android.article.base.feature.subscribe.activity.EntryGroupListActivity;
import com.ss.android.article.base.feature.user.detail.NativeProfileActivity;
import com.example.server.AppServer;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;

import java.util.Arrays;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The add-subscription page (sslocal://add_entry) lists the server's entries; one subscribed there is in the subscriptions page (sslocal://relation); its search suggests entries. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class EntrySubscribeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void subscribedEntryShowsInTheSubscriptions() throws Exception {
        Activity groups = open("sslocal://add_entry");
        assertTrue(groups instanceof EntryGroupListActivity);
        ListView groupList = groups.findViewById(R.id.group_list);
        assertEquals("天气生活", ((TextView) groupList.getChildAt(1).findViewById(R.id.text)).getText().toString());
        ViewGroup row = (ViewGroup) ((ListView) groups.findViewById(R.id.entry_list)).getChildAt(1);
        assertEquals("老黄历", ((TextView) row.findViewById(R.id.entry_name)).getText().toString());

        row.findViewById(R.id.subscribe_btn).performClick();
        settle();
        assertEquals("取消订阅", ((TextView) row.findViewById(R.id.subscribe)).getText().toString());

        // the entry's row opens its profile
        ListView entries = groups.findViewById(R.id.entry_list);
        entries.performItemClick(row, 1, entries.getItemIdAtPosition(1));
        Intent profile = shadowOf(groups).getNextStartedActivity();
        assertEquals(NativeProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(5102L, profile.getLongExtra("mediaid", 0));

        Activity mine = open("sslocal://relation");
        assertTrue(mine instanceof SubscriptionActivity);
        assertEquals("老黄历", ((TextView) mine.findViewById(R.id.entry_name)).getText().toString());
    }

    @Test
    public void groupsThatArriveBeforeThePageIsInFrontShowWhenItIs() throws Exception {
        ActivityController<EntryGroupListActivity> page = Robolectric.buildActivity(EntryGroupListActivity.class).create().start();
        settle();
        page.resume().visible();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.content_layout).getVisibility());
        ListView groupList = page.get().findViewById(R.id.group_list);
        assertEquals("天气生活", ((TextView) groupList.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void searchSuggestsTheTitlesHoldingTheKeyword() throws Exception {
        // the add-subscription page's search: the box suggests the entries whose names hold the words
        Activity groups = open("sslocal://add_entry");
        groups.findViewById(R.id.right_text).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(PgcSearchActivity.class, intent).setup().visible().get();
        AutoCompleteTextView input = search.findViewById(R.id.search_input);
        input.setText("天");
        settle();
        assertEquals(1, input.getAdapter().getCount());
        View row = ((BaseAdapter) input.getAdapter()).getView(0, null, (ViewGroup) input.getParent());
        assertEquals("天气早知道", ((TextView) row.findViewById(R.id.suggestion)).getText().toString());
        // as the news search asks: articles and questions; and a word nothing holds
        assertEquals(Arrays.asList("三分钟看懂节气：冬至", "冬至吃饺子还是汤圆？"), SuggestionUtil.getSuggestion("冬至", 0));
        assertEquals(Collections.emptyList(), SuggestionUtil.getSuggestion("没有这样的字", 0));
    }
}
