package com.ss.android.comment.view;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.detail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article's folded comments: the link under its comments opens them, apart from the ones shown. */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class FoldCommentTest extends CommentRun {
    @Test
    public void theLinkUnderTheCommentsOpensTheFoldedOnes() throws Exception {
        NewDetailActivity article = openArticle(newestTechArticle());
        assertEquals("[晴天, 数码老张]", texts(article.findViewById(R.id.bottom_listview), R.id.ss_user).toString());
        ListView comments = article.findViewById(R.id.bottom_listview);
        comments.scrollListBy(comments.getHeight()); // down to the link under them
        TextView link = article.findViewById(R.id.view_all_fold_comment);
        assertTrue(link.isShown());
        assertEquals("展开折叠评论", link.getText().toString());

        link.performClick();
        Activity folded = open(shadowOf(article).getNextStartedActivity());
        for (int i = 0; i < 10 && texts(folded.getWindow().getDecorView(), R.id.fold_comment_cell_nick_name).isEmpty(); i++) {
            idle();
        }
        assertEquals("[灌水机器]", texts(folded.getWindow().getDecorView(), R.id.fold_comment_cell_nick_name).toString());
        assertEquals("沙发", ((TextView) folded.findViewById(R.id.fold_comment_cell_content)).getText().toString());
    }
}
