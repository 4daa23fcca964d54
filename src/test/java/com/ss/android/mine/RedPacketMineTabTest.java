package com.ss.android.mine;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;
import com.example.server.AppServer;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.thread.GetSettingThread;
import com.ss.android.polaris.adapter.RedPacketTestHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With red packets on (the server's tt_lite_redpacket_config), a signed-out user's mine tab asks to
 * sign in for cash and lists the red-packet rows above the common ones.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class RedPacketMineTabTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
        server.object("settings").getJSONObject("app").put("tt_lite_redpacket_config", 2);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signedOutMineTabAsksToSignInForCashAndListsTheRows() {
        Application app = RuntimeEnvironment.getApplication();
        new GetSettingThread(app, new WeakHandler(Looper.getMainLooper(), MediaAppData.inst()), true).run();
        UserRun.idle();
        // The switch is read once a process: the next start reads the saved setting.
        ReflectionHelpers.setField(RedPacketTestHelper.getInstance(), "mHasInitSwitch", false);
        Intent start = UserRun.startApp();
        MainActivity main = UserRun.open(start);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        UserRun.idle();

        TextView hint = main.findViewById(R.id.new_mine_header_hint);
        assertTrue(hint.isShown());
        assertEquals(main.getString(R.string.login_for_cash), hint.getText().toString());
        List<String> rows = new ArrayList<>();
        ViewGroup menu = main.findViewById(R.id.new_mine_menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.mine_item_title);
            if (title != null && title.isShown()) {
                rows.add(title.getText().toString());
            }
        }
        assertTrue(rows.contains(main.getString(R.string.mine_wallet)));
        assertTrue(rows.contains(main.getString(R.string.mine_settings)));

        // No WeChat on this phone: the WeChat button says so.
        main.findViewById(R.id.new_mine_weixin_login).performClick();
        assertEquals(main.getString(R.string.toast_weixin_not_install_redpacket), ShadowToast.getTextOfLatestToast());
    }
}
