package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.server.AppServer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.dialog.AlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone sign-in from the mine tab against the server stand-in: a malformed number is the app's own
 * error, a well-formed one gets a code, the code signs in and the mine tab shows the user; the
 * profile edit renames the user for the next read; settings signs out.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class AccountLoginActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        SpipeData.instance().invalidateSession();
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** On a 320 dp wide screen the signed-in header, width × 880 / 1500 high, holds 赚取金币 whole. */
    @Test
    @Config(qualifiers = "+w320dp-h640dp")
    public void theSignedInHeaderHoldsEarnGoldOnANarrowScreen() throws Exception {
        MainActivity main = mineTab();
        signIn(open(main, R.id.mine_other_login), "13800138002");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View header = main.findViewById(R.id.usr_info_layout);
        View earnGold = main.findViewById(R.id.ll_earn_gold);
        assertEquals(header.getWidth() * 880 / 1500, header.getHeight());
        assertTrue(earnGold.getHeight() > 0);
        assertTrue(earnGold.getBottom() <= header.getHeight());
    }

    @Test
    public void signInFromTheMineTabShowsTheUserUntilSignOut() throws Exception {
        MainActivity main = mineTab();
        Activity login = open(main, R.id.mine_other_login);
        EditText mobile = login.findViewById(R.id.edt_mobile_num);
        mobile.setText("1380013");
        login.findViewById(R.id.tv_send_auth_code).performClick();
        assertTrue(login.findViewById(R.id.tv_mobile_num_error).isShown());
        assertFalse(server.object("sms_codes").has("1380013"));

        signIn(login, "13800138000");
        assertEquals("手机用户8000", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());

        Activity settings = open(main, R.id.settings_view);
        settings.findViewById(R.id.layout_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !SpipeData.instance().isLogin());
        SpipeData.instance().refreshUserInfo(main);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(SpipeData.instance().isLogin());
    }

    @Test
    public void aNewNameIsWhatTheNextReadShows() throws Exception {
        MainActivity main = mineTab();
        signIn(open(main, R.id.mine_other_login), "13800138001");
        Activity edit = open(main, R.id.ll_edit_pro);
        edit.findViewById(R.id.layout_user_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_user_info)).setText("黄历读者");
        rename.findViewById(R.id.confirm_user_info).performClick();
        waitFor(() -> server.array("users").toString().contains("\"name\":\"黄历读者\""));

        SpipeData.instance().invalidateSession();
        SpipeData.instance().refreshUserInfo(main);
        waitFor(() -> SpipeData.instance().isLogin() && "黄历读者".equals(SpipeData.instance().getUserName()));
    }

    /** With no login config from the server, every third-party icon shows, QQ beside WeChat. */
    @Test
    public void theLoginScreenOffersQqBesideWeixin() throws Exception {
        Activity login = open(mineTab(), R.id.mine_other_login);
        assertNotNull(login.findViewById(com.ss.android.account.R.id.img_weixin));
        assertNotNull(login.findViewById(com.ss.android.account.R.id.img_qq));
    }

    /** A listener added to one slide of a view ends with it; the view's next slide does not call it again. */
    @Test
    public void aFinishedSlidesListenerDoesNotRunOnTheNextSlide() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] ends = new int[1];
        Animator first = AnimationUtils.animateTransX(view, -10, 0);
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        });
        first.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AnimationUtils.animateTransX(view, 10, 0).start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ends[0]);
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_mine");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return main;
    }

    /** Taps the view and starts the screen it asks for. */
    private static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Asks for a code for the number, types the code the stand-in sent, agrees and signs in. */
    private static void signIn(Activity login, String number) throws Exception {
        ((EditText) login.findViewById(R.id.edt_mobile_num)).setText(number);
        login.findViewById(R.id.tv_send_auth_code).performClick();
        waitFor(() -> server.object("sms_codes").has(number));
        ((EditText) login.findViewById(R.id.edt_auth_code)).setText(server.object("sms_codes").getString(number));
        login.findViewById(R.id.ll_agreement).performClick();
        login.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> SpipeData.instance().isLogin() && login.isFinishing());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }
}
