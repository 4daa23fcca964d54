/*
 * Presenter contract that binds an MvpView and adds comment loading, whyFoldComment, and
 * impression access.
 */
package com.ss.android.article.base.feature.fold_comment;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;

public interface IFoldCommentPresenter<V extends MvpView> extends MvpPresenter<V>,ImpressionAware {

    void loadComment();
    void whyFoldComment();

}
