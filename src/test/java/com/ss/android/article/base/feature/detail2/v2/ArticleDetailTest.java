package com.ss.android.article.base.feature.detail2.v2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.feature.UserRun;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ArticleDetailTest extends UserRun {
    /** Tapping an article in a channel opens its detail, whose comment list shows the article's comments, newest first (a folded one not). */
    @Test
    public void articleFromTheChannelShowsItsComments() {
        NewDetailActivity article = openFirstArticle();

        assertEquals("国产手机芯片今年出货量首次突破一亿片", ((TextView) article.findViewById(R.id.info_title)).getText().toString());
        assertEquals("2", ((TextView) article.findViewById(R.id.action_comment_count)).getText().toString());
        List<String> comments = new ArrayList<>();
        texts(article.findViewById(R.id.bottom_listview), comments);
        assertEquals("[晴天: 一亿片是什么概念？, 数码老张: 中端机型确实越来越能打了。]", comments.toString());
    }

    /** The article's share button opens the share panel: WeChat, moments, the system's share and copy link. */
    @Test
    public void shareButtonOpensTheSharePanel() {
        NewDetailActivity article = openFirstArticle();
        article.findViewById(R.id.action_repost).performClick();
        UserRun.idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        List<String> items = new ArrayList<>();
        ViewGroup row = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.recycler_view)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            items.add(((TextView) row.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals("[朋友圈, 微信, 系统分享, 复制]", items.toString());
        panel.findViewById(R.id.cancel_btn).performClick();
        assertFalse(panel.isShowing());
    }

    /** From the app's start, a channel link, then the channel's newest article. */
    private static NewDetailActivity openFirstArticle() {
        Intent detail = UserRun.newestTechArticle();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        return UserRun.open(detail);
    }

    private static void texts(View v, List<String> out) {
        if (v.getId() == R.id.content && v instanceof TextView) {
            View row = (View) v.getParent().getParent();
            out.add(((TextView) row.findViewById(R.id.ss_user)).getText() + ": " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
