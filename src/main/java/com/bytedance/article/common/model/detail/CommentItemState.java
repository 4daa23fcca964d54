/*
 * A per-item latch that records whether the stick animation has played. The flag starts false and
 * markStickAnimation only ever sets it to true, so it cannot be cleared.
 */
package com.bytedance.article.common.model.detail;

import com.meituan.robust.ChangeQuickRedirect;

public class CommentItemState {
    private boolean isStickAnimationPlayed = false;

    public boolean isStickCommentAnimationPlayed() {
        return isStickAnimationPlayed;
    }

    public void markStickAnimation() {
        isStickAnimationPlayed = true;
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
