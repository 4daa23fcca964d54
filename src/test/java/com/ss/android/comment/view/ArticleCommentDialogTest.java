package com.ss.android.comment.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The article's 写评论 opens the comment dialog: blank text can't be published; a guest's publish
 * goes to the sign-in screen and, signed in, posts; the next list has the comment first, with the count.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ArticleCommentDialogTest extends CommentRun {
    @Test
    public void aCommentWrittenUnderTheArticleIsInTheNextList() throws Exception {
        Intent detail = newestTechArticle();
        NewDetailActivity article = openArticle(detail);
        article.findViewById(R.id.write_comment_layout).performClick();
        idle(); // the dialog shows
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.ss_share_text);
        text.setText("   ");
        assertFalse(dialog.findViewById(R.id.publish_btn).isEnabled());
        text.setText("国产芯片加油！");
        dialog.findViewById(R.id.publish_btn).performClick();
        signInIfAsked(article);
        assertFalse(dialog.isShowing());

        NewDetailActivity again = openArticle(detail);
        assertEquals("3", ((TextView) again.findViewById(R.id.action_comment_count)).getText().toString());
        // the new comment is first (the rows below it show as far as the screen reaches)
        assertEquals(Arrays.asList("国产芯片加油！", "一亿片是什么概念？"),
                texts(again.findViewById(R.id.bottom_listview), R.id.content).subList(0, 2));
    }
}
