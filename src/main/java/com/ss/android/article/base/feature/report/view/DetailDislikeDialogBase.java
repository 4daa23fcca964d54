/*
 * Declares the abstract dialog that both detail dislike dialogs extend, so callers can build
 * either one and wire its footer, report footer, done, cancel and back listeners through the same
 * five setters. Its constructors only forward to SSDialog.
 */
package com.ss.android.article.base.feature.report.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.ui.SSDialog;

public abstract class DetailDislikeDialogBase extends SSDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DetailDislikeDialogBase(Activity context) {
        super(context);
    }

    /**
     * theme is a style resource id; DetailDislikeDialog and DetailDislikeDialogNew both use this
     * constructor with R.style.report_dialog.
     */
    public DetailDislikeDialogBase(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * cancelable and cancelListener are passed to SSDialog unchanged.
     */
    public DetailDislikeDialogBase(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 设置footer的点击
     */
    public abstract void setOnFooterItemClickListener(OnItemClickListener<Void> onFooterItemClickListener);

    /**
     * 设置举报footer的点击
     */
    public abstract void setOnReportFooterItemClickListener(OnItemClickListener<Void> onReportFooterItemClickListener);

    /**
     * 设置完成按钮监听
     */
    public abstract void setOnDoneBtnClickListener(OnItemClickListener<Void> onDoneBtnClickListener);

    /**
     * 设置取消按钮监听
     */
    public abstract void setOnCancelBtnClickListener(View.OnClickListener onCancelBtnClickListener);

    /**
     * 设置返回监听
     */
    public abstract void setOnBackClickListener(View.OnClickListener onBackClickListener);
}
