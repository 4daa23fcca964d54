package com.ss.android.comment.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A comment tapped under the article opens its detail: its replies newest first and its diggers
 * from the server stand-in; a reply and a digg posted there are in the next read.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class CommentDetailTest extends CommentRun {
    @Test
    public void aCommentsDetailShowsItsRepliesAndTakesAReplyAndADigg() throws Exception {
        NewDetailActivity article = openArticle(newestTechArticle());
        View comment = (View) find(article.findViewById(R.id.bottom_listview), "中端机型确实越来越能打了。").getParent().getParent();
        comment.performClick();
        Intent commentIntent = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), commentIntent.getComponent().getClassName());
        Activity page = open(commentIntent);
        assertEquals("3条回复", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("12人赞过", ((TextView) page.findViewById(R.id.txt_like_count)).getText().toString());
        assertEquals("[气象迷, 晴天, 小周]", texts(page.findViewById(R.id.content_listview), R.id.nick_name).toString());

        page.findViewById(R.id.txt_comment).performClick();
        idle();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.content)).setText("同感，我也换了国产芯片的手机。");
        reply.findViewById(R.id.publish_btn).performClick();
        signInIfAsked(page);
        page.findViewById(R.id.layout_digg).performClick();
        idle();

        Activity next = open(commentIntent);
        assertEquals("4条回复", ((TextView) next.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("13人赞过", ((TextView) next.findViewById(R.id.txt_like_count)).getText().toString());
        assertEquals("节气读书会", texts(next.findViewById(R.id.list_view), R.id.ss_user).get(0));
        assertEquals("[节气读书会, 气象迷, 晴天, 小周]", texts(next.findViewById(R.id.content_listview), R.id.nick_name).toString());
    }
}
