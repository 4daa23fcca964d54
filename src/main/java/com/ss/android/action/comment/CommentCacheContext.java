/*
 * Get and set contract for caching the CommentInfo loaded for a given SpipeItem.
 */
package com.ss.android.action.comment;

import com.ss.android.model.SpipeItem;

public interface CommentCacheContext {
    CommentInfo getCachedComments(SpipeItem spipeItem);

    void setCommentsCache(SpipeItem spipeItem, CommentInfo commentInfo);
}
