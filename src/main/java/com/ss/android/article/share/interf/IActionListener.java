package com.ss.android.article.share.interf;

import android.view.View;

import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;

/**
 * Told when an entry of a share panel is clicked; true when it handled the click.
 */
public interface IActionListener {
    boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog);
}
