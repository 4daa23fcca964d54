package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.article.base.utils.link.LinkSpan;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.comment.view.CommentRun;
import com.ss.android.detail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talk link (sslocal://talk?id=) opens a comment as a post: the comment, then its replies
 * from the server stand-in; a reply written there is in the next read.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class TalkDetailTest extends CommentRun {
    @Test
    public void aTalkShowsItsRepliesAndTakesAReply() throws Exception {
        startApp();
        Intent talk = link("sslocal://talk?id=7100000000000000001");
        assertEquals(UpdateDetailActivity.class.getName(), talk.getComponent().getClassName());
        Activity page = open(talk);
        assertEquals("[中端机型确实越来越能打了。]", texts(page.findViewById(R.id.listview), R.id.content).toString());
        assertEquals("回复小周: 是的，千元机也有不错的芯片了。", texts(page.findViewById(R.id.listview), R.id.comment).get(0));

        page.findViewById(R.id.comment_btn).performClick();
        idle();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.content)).setText("芯片的事还得看量产。");
        reply.findViewById(R.id.publish_btn).performClick();
        signInIfAsked(page);

        Activity next = open(talk);
        assertEquals("芯片的事还得看量产。", texts(next.findViewById(R.id.listview), R.id.comment).get(0));
        assertEquals("节气读书会", ((TextView) ((android.view.ViewGroup) next.findViewById(R.id.listview))
                .findViewById(R.id.name)).getText().toString());
    }

    /** The update list's all-comments entry opens the page at its comments (view_comments). */
    @Test
    public void allCommentsOpensThePageAtTheComments() {
        startApp();
        Activity page = open(link("sslocal://talk?id=7100000000000000001"));
        UpdateDetailActivity.startActivity(page, 7100000000000000001L, 0, true, null, 0, -1, false);
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertTrue(comments.getBooleanExtra(UpdateDetailActivity.UPDATE_VIEW_COMMENTS, false));
    }

    /** A link in a post with its scheme in capitals shows as 网页链接, as any other link does. */
    @Test
    public void aLinkWithACapitalSchemeShowsAsAWebPageLink() {
        startApp();
        CharSequence content = LinkSpan.build(RuntimeEnvironment.getApplication(), "书单见 HTTP://book.cn/List 吧", null);
        assertEquals("书单见 | 网页链接 吧", content.toString());
    }

    /** A talk the server doesn't have (deleted) shows 评论已删除 in the page. */
    @Test
    public void anUnknownTalkShowsItIsDeleted() {
        startApp();
        Activity page = open(link("sslocal://talk?id=7100000000000000999"));
        assertTrue(find(page.findViewById(R.id.swipe_overlay), "评论已删除").isShown());
    }
}
