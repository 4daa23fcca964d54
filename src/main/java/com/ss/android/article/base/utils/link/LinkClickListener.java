/*
 * Callback that receives the Link behind a clicked span.
 */
package com.ss.android.article.base.utils.link;

public interface LinkClickListener {
    void onClick(Link link);
}
