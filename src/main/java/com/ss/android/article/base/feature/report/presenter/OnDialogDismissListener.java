package com.ss.android.article.base.feature.report.presenter;

import com.ss.android.article.base.feature.report.model.DialogParamsModel;

/** Told when a dislike or report dialog closes by its done button or by a cancel. */
public interface OnDialogDismissListener {
    void onDismissConfirm(DialogParamsModel paramsModel, boolean isDetailClick);

    void onDismissCancel(DialogParamsModel paramsModel, boolean isDetailClick);
}
