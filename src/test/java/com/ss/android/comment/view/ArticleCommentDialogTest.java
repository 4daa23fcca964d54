package com.ss.android.comment.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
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
 * goes to the sign-in screen and, signed in, posts; the next list has the comment first, with the count,
 * its text readable on the row's background.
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
        // the row's background (set on bind) is far from the text's colour
        TextView content = (TextView) find(again.findViewById(R.id.bottom_listview), "国产芯片加油！");
        View row = content;
        while (row.getBackground() == null) {
            row = (View) row.getParent();
        }
        int bg = ((BitmapDrawable) row.getBackground()).getBitmap().getPixel(0, 0);
        int ink = content.getCurrentTextColor();
        assertTrue(Math.abs(grey(bg) - grey(ink)) > 128);
    }

    private static int grey(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
