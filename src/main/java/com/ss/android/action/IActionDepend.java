/*
 * Services the action module needs from its host: reading and writing a cached CommentInfo per
 * item, building one comment list from two lists, and supplying a notification key string.
 */
package com.ss.android.action;

import com.ss.android.action.comment.CommentInfo;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.model.SpipeItem;

import java.util.List;

public interface IActionDepend {
    CommentInfo getCachedComments(SpipeItem spipeItem);

    List<CommentItem> getCleanList(List<CommentItem> list, List<CommentItem> list2);

    String getFromNotificationKey();

    void setCommentsCache(SpipeItem spipeItem, CommentInfo commentInfo);
}
