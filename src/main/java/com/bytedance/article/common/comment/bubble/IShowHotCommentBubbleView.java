/*
 * Receives a panel's slide offset and focus changes from its caller.
 */
package com.bytedance.article.common.comment.bubble;

import android.view.View;

public interface IShowHotCommentBubbleView {

    void onPanelSlideOffset(View panel, float slideOffset);

    void onFocusChange(boolean hasFocus);
}
