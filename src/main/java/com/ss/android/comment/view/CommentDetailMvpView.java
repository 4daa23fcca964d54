package com.ss.android.comment.view;

import com.bytedance.frameworks.base.mvp.MvpView;

/**
 * The comment detail activity as seen by its presenter.
 */
public interface CommentDetailMvpView extends MvpView {
}
