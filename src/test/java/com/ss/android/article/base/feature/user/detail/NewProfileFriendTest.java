package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ss.android.article.base.feature.user.social.SocialFanFragment;
import com.ss.android.article.base.feature.user.social.SocialNewConcernFragment;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Followers and following from the profile's counts: the lists are the server's; following one's
 * follower from the list puts them in one's following (the following page shows them) and oneself
 * in their followers, and unfollowing there takes both out again.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class NewProfileFriendTest extends ProfileSteps {
    @Test
    public void followAndUnfollowChangeBothLists() throws Exception {
        signedIn("13900000001");
        Activity mine = myProfile();
        waitFor(() -> "2".equals(text(mine, R.id.fans_num)));
        Activity followers = open(mine, R.id.fans_num);
        waitFor(() -> row(page(followers, SocialFanFragment.class), R.id.user_name, "节气读书会") != null);
        assertNotNull(row(page(followers, SocialFanFragment.class), R.id.user_name, "天气小助手"));
        assertFalse(following(50001).contains("50003"));

        row(page(followers, SocialFanFragment.class), R.id.user_name, "节气读书会").findViewById(R.id.social_user_follow).performClick();
        waitFor(() -> following(50001).contains("50003") && followersOf(50003).contains("50001"));
        Activity following = open(mine, R.id.attention_num);
        waitFor(() -> row(page(following, SocialNewConcernFragment.class), R.id.user_name, "节气读书会") != null);

        View reader = row(page(followers, SocialFanFragment.class), R.id.user_name, "节气读书会");
        reader.findViewById(R.id.social_user_follow).performClick();
        waitFor(() -> !following(50001).contains("50003") && !followersOf(50003).contains("50001"));
        assertTrue(following(50001).contains("50002"));
    }

    private static View page(Activity friends, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) friends).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String following(long userId) {
        return list(userId, "followings");
    }

    private static String followersOf(long userId) {
        return list(userId, "followers");
    }

    private static String list(long userId, String key) {
        JSONArray users = server.array("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optLong("user_id") == userId) {
                return users.optJSONObject(i).optJSONArray(key).toString();
            }
        }
        return "";
    }
}
