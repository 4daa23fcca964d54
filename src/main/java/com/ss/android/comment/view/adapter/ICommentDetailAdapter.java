package com.ss.android.comment.view.adapter;

import android.widget.ListView;

import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.ui.DiggAnimationView;

import java.util.List;

/**
 * What the comment detail page asks of its reply list adapter (plain or bubble style).
 */
public interface ICommentDetailAdapter {
    void setListView(ListView listView);

    void setAnchorReplyCommentId(long anchorReplyCommentId);

    void setDiggAnimationView(DiggAnimationView diggAnimationView);

    void setCommentId(long commentId);

    void setCategory(String category);

    void setFromPage(String fromPage);

    void setGroupId(String groupId);

    void setOnReplyCommentClickListener(CommentDetailListAdapter.OnCommentReplyClickListener listener);

    List<UpdateComment> getCommentList();

    long getLastCommentId();

    int getAllCommentCount();

    int addNewComment(UpdateComment comment);

    void deleteComment(long id);

    boolean loadMoreComment(List<UpdateComment> commentList, List<UpdateComment> hotList, List<UpdateComment> stickList, boolean isLoadMore);

    void onResume();

    void onStop();

    void onDestroy();
}
