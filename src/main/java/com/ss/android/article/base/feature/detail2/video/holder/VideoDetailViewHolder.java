package com.ss.android.article.base.feature.detail2.video.holder;

import android.widget.RelativeLayout;

import com.bytedance.article.common.comment.CommentFooter;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.MyListViewV9;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;

import java.util.HashSet;
import java.util.Set;

/**
 * The views of a video detail page and what has been logged for it: the list under the player,
 * with the video's info, related videos, the author and the comments.
 */
public class VideoDetailViewHolder {
    public RelativeLayout contentLayout;
    public MyListViewV9 listview;
    public DetailErrorView detailErrorView;
    public CommentFooter commentFooter;
    public NewCommentAdapter commentAdapter;
    public TabCommentInfo commentInfo;
    public VideoContentHolder videoContentHolder;
    public VideoRelatedHolder mVideoRelatedHolder;
    public UserInfoHolder mUserInfoHolder;

    public boolean nightMode;
    public boolean pageBinded;
    public boolean pageFinished;
    public boolean view_comments;

    public boolean sent_enter_ad;
    public boolean sent_enter_comment;
    public boolean sent_finish_comment;
    public boolean send_enter_ad_button;
    public boolean send_enter_related_videos;
    public boolean send_enter_related_videos_ad;
    public boolean send_enter_related_albums;
    public boolean send_enter_related_youku;
    /**
     * Indexes of the related albums whose show has been logged.
     */
    public final Set<Integer> showed_related_albums = new HashSet<>();

    /**
     * Forgets what was logged for the previous video, before another one is bound.
     */
    public void reset() {
        sent_enter_ad = false;
        sent_enter_comment = false;
        sent_finish_comment = false;
        send_enter_ad_button = false;
        send_enter_related_videos = false;
        send_enter_related_videos_ad = false;
        send_enter_related_albums = false;
        send_enter_related_youku = false;
        showed_related_albums.clear();
    }
}
