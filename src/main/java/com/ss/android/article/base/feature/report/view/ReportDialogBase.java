/*
 * Declares the listener setters that a report dialog must offer on top of SSDialog, so callers can
 * wire back, footer, Done and cancel actions without knowing the concrete dialog.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.view.View;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.ui.SSDialog;

public abstract class ReportDialogBase extends SSDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes the theme straight to SSDialog; ReportDialog supplies its report_dialog style here.
     */
    public ReportDialogBase(Activity context, int theme) {
        super(context, theme);
    }


    public abstract void setOnBackClickListener(View.OnClickListener listener);

    public abstract void setOnBackBtnClickListener(View.OnClickListener listener);

    public abstract void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener);

    public abstract void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener);

    public abstract void setOnCancelBtnClickListener(View.OnClickListener listener);

}
