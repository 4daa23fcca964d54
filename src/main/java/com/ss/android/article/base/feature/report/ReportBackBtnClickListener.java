package com.ss.android.article.base.feature.report;

import com.ss.android.article.base.feature.report.model.DialogParamsModel;

/** Told when the report dialog's back arrow is tapped, with the params the dialog was opened for. */
public interface ReportBackBtnClickListener {
    void onClick(DialogParamsModel paramsModel);
}
