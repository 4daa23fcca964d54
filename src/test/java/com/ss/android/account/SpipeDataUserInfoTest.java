package com.ss.android.account;

import android.os.Message;

import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.UserInfoThread;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The user info answer of a sign-in becomes the account state: signed in, with the profile the
 * server sent, and the account listeners told it worked; an answer without a user signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SpipeDataUserInfoTest {
    @Test
    public void userInfoAnswerSignsInAndSignsOut() throws Exception {
        SpipeData.init(RuntimeEnvironment.getApplication());
        SpipeData spipe = SpipeData.instance();
        final List<Boolean> refreshes = new ArrayList<>();
        OnAccountRefreshListener listener = new OnAccountRefreshListener() {
            @Override
            public void onAccountRefresh(boolean success, int errCode) {
                refreshes.add(success);
            }
        };
        spipe.addAccountListener(listener);

        JSONObject data = new JSONObject().put("user_id", 123456L).put("name", "reader")
                .put("screen_name", "Reader").put("avatar_url", "https://img.example/a.png")
                .put("connects", new JSONArray().put(new JSONObject().put("platform", "weixin")
                        .put("platform_screen_name", "wx reader")));
        UserInfoThread.UserInfo info = UserInfoThread.parseUserInfo(data);
        spipe.onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0, info));

        assertTrue(spipe.isLogin());
        assertEquals(123456L, spipe.getUserId());
        assertEquals("reader", spipe.getUserName());
        assertEquals("Reader", spipe.getScreenName());
        assertEquals("https://img.example/a.png", spipe.getAvatarUrl());
        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0));

        spipe.onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(new JSONObject())));
        assertFalse(spipe.isLogin());
        assertEquals(2, refreshes.size());
        assertFalse(refreshes.get(1));
        spipe.removeAccountListener(listener); // also keeps the weakly held listener alive until here
    }

    @Test
    public void signOutDropsTheSession() throws Exception {
        SpipeData.init(RuntimeEnvironment.getApplication());
        SpipeData spipe = SpipeData.instance();
        JSONObject data = new JSONObject().put("user_id", 123456L).put("name", "reader")
                .put("session_key", "abc123").put("avatar_url", "https://img.example/a.png");
        spipe.onUserInfoRefreshed(Message.obtain(null, SpipeData.MSG_USERINFO_OK, 0, 0,
                UserInfoThread.parseUserInfo(data)));
        assertEquals("abc123", spipe.getmSessionKey());

        spipe.invalidateSession(false);
        assertFalse(spipe.isLogin());
        assertEquals("", spipe.getmSessionKey());
        assertEquals("", spipe.getAvatarUrl());
    }
}
