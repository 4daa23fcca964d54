package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ss.android.account.SpipeData;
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

/** A comment posted under a video (its own class: the server it starts keeps the comment from the other video tests). */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class, qualifiers = "+h900dp")
public class VideoDetailCommentTest extends UserRun {
    /** Signed in, the reader writes a comment under the video; it is the list's first row. */
    @Test
    public void aCommentWrittenUnderTheVideoShowsFirst() throws Exception {
        UserRun.startApp();
        VideoDetailTest.signIn();
        Activity video = VideoDetailTest.newestVideo();
        video.findViewById(R.id.write_comment_layout).performClick();
        UserRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ss_share_text)).setText("冬至快乐");
        dialog.findViewById(R.id.publish_btn).performClick();
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < 10 && (comments.isEmpty() || !comments.get(0).endsWith("冬至快乐")); i++) { // the server takes it
            UserRun.idle();
            comments.clear();
            VideoDetailTest.comments(video.findViewById(R.id.bottom_listview), comments);
        }

        assertEquals("[老黄历: 冬至快乐, 北方人: 冬至不端饺子碗，冻掉耳朵没人管。]", comments.subList(0, 2).toString());
        SpipeData.instance().invalidateSession();
    }
}
