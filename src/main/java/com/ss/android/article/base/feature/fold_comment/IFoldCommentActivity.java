/*
 * View side of the folded-comment MVP pair, giving the presenter the launch Intent, finish and
 * breakInit controls, a validity check, and a way to show comment cells.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Intent;

import com.bytedance.article.common.ui.CommentFooterAware;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.ss.android.article.base.feature.detail.model.CommentCell;

import java.util.List;

public interface IFoldCommentActivity extends CommentFooterAware, MvpView {

    Intent getIntent();

    void breakInit();

    void finish();

    boolean isViewValid();

    void refreshData(List<CommentCell> commentCells);
}
