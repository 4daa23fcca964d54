package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page (data/users.json through the server stand-in): the signed-in user's own page
 * with name, area, description and counts and the edit button; another user's page, as a media
 * account's link opens it, with the follow button; a media account the server doesn't have ends on
 * the error page.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class NativeProfileTest extends ProfileSteps {
    @Test
    public void theProfileShowsTheUserAndAnotherUser() throws Exception {
        signedIn("13900000001");
        Activity mine = myProfile();
        waitFor(() -> "老黄历".equals(text(mine, R.id.profile_user_name)));
        assertEquals("北京", text(mine, R.id.profile_user_location));
        assertEquals("每天一条黄历小知识", text(mine, R.id.profile_description_tv));
        assertEquals("1", text(mine, R.id.attention_num));
        assertEquals("2", text(mine, R.id.fans_num));
        assertTrue(mine.findViewById(R.id.user_setting_tv).isShown());
        assertFalse(mine.findViewById(R.id.follow_btn).isShown());

        Activity other = started(link(mine, "sslocal://media_account?media_id=60003"));
        waitFor(() -> "节气读书会".equals(text(other, R.id.profile_user_name)));
        assertEquals("杭州", text(other, R.id.profile_user_location));
        assertEquals("0", text(other, R.id.fans_num));
        assertTrue(other.findViewById(R.id.follow_btn).isShown());
        assertFalse(other.findViewById(R.id.user_setting_tv).isShown());

        Activity nobody = started(link(other, "sslocal://media_account?media_id=69999"));
        waitFor(() -> nobody.findViewById(R.id.error_page_view).isShown());
        assertTrue(ProfileSteps.shows(nobody.findViewById(R.id.error_page_container), "用户不存在"));
    }

    /**
     * The profile opens with the header at the top, the tab strip under it, and the counts on the
     * screen; the avatar of a user without one (the stand-in's users) draws its placeholder.
     */
    @Test
    public void theProfileOpensWithTheTabsUnderTheHeader() throws Exception {
        signedIn("13900000002");
        Activity mine = myProfile();
        waitFor(() -> mine.findViewById(R.id.tabs).isShown());
        View header = mine.findViewById(R.id.header_layout);
        View counts = mine.findViewById(R.id.attention_num);
        View page = mine.findViewById(R.id.scroll_container);
        assertEquals(top(page), top(header));
        assertEquals(top(header) + header.getHeight(), top(mine.findViewById(R.id.tabs)));
        assertTrue(top(counts) + counts.getHeight() <= top(page) + page.getHeight());
        assertTrue(((SimpleDraweeView) mine.findViewById(R.id.profile_headprotrait)).getHierarchy().hasPlaceholderImage());
    }

    /** A change to night mode tells the tab's page so with the night script, setDayMode(0). */
    @Test
    public void aNightModeChangeSendsTheTabTheNightScript() throws Exception {
        signedIn("13900000002");
        Activity mine = myProfile();
        waitFor(() -> webView(mine.findViewById(R.id.scroll_container)) != null);
        for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeProfileFragment) {
                ((NativeProfileFragment) f).onNightModeChanged(true);
            }
        }
        assertEquals("javascript: TouTiao.setDayMode(0)",
                shadowOf(webView(mine.findViewById(R.id.scroll_container))).getLastEvaluatedJavascript());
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

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }
}
