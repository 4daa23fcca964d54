package com.ss.android.article.base.feature.detail.view;

import com.ss.android.article.common.share.interf.IDetailActionListener;

/**
 * The detail page's share and settings panel listener: on top of the panel's item clicks it is told
 * of a new font size and of a new brightness.
 */
public interface DetailActionListener extends IDetailActionListener {
    void fontAction(int fontSize);

    void brightAction(int bright);
}
