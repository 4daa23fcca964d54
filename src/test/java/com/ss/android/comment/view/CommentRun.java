package com.ss.android.comment.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.detail.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment tests go as a reader goes: from the app's start to the tech channel's newest
 * article, whose web view reports the page loaded as the phone's engine does; a guest who posts
 * is sent to the sign-in screen and signs in with the code the server stand-in "sent".
 */
public abstract class CommentRun extends UserRun {
    /** Opens the article; its web view then reports the page loaded, as the phone's engine does. */
    protected static NewDetailActivity openArticle(Intent detail) {
        NewDetailActivity article = UserRun.open(detail);
        WebView web = find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        UserRun.idle();
        return article;
    }

    /** A guest is sent to the sign-in screen: a code for the number, then the code. */
    protected static void signInIfAsked(Activity from) throws Exception {
        UserRun.idle();
        Intent asked = shadowOf(from).getNextStartedActivity();
        if (asked == null || asked.getComponent() == null) {
            return;
        }
        Activity login = UserRun.open(asked);
        ((EditText) login.findViewById(com.ss.android.article.calendar.R.id.edt_mobile_num)).setText("13900000003");
        login.findViewById(com.ss.android.article.calendar.R.id.tv_send_auth_code).performClick();
        UserRun.idle();
        JSONObject codes = server().object("sms_codes");
        ((EditText) login.findViewById(com.ss.android.article.calendar.R.id.edt_auth_code)).setText(codes.getString("13900000003"));
        login.findViewById(com.ss.android.article.calendar.R.id.ll_agreement).performClick();
        login.findViewById(com.ss.android.article.calendar.R.id.btn_confirm).performClick();
        UserRun.idle();
        assertTrue(SpipeData.instance().isLogin());
    }

    protected static List<String> texts(View v, int id) {
        toComments(v);
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    /** A detail's list shows its comments (the header above them, related news included, may fill the screen). */
    private static void toComments(View v) {
        if (v instanceof android.widget.ListView && v.getId() == R.id.bottom_listview) {
            ((android.widget.ListView) v).setSelection(((android.widget.ListView) v).getHeaderViewsCount());
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    protected static View find(View v, String text) {
        toComments(v);
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
