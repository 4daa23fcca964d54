package com.bytedance.article.common.ui.richtext.textwatcher;

import com.bytedance.article.common.ui.richtext.model.Link;
import com.bytedance.article.common.ui.richtext.model.RichContent;

/**
 * Holds the rich content (links) of an edited text, and the one link that a pending edit may
 * leave alone.
 */
public interface IRichContentHolder {
    RichContent getRichContent();

    Link getExemptedLink();

    void setExemptedLink(Link link);
}
