/*
 * Builds the share dialog for a question's answer list on top of DetailActionDialog, in
 * question-action mode with HTML share enabled. handleDisplayMode overrides the base layout: the
 * cancel button gets its own label, the first row holds the wxtimeline, wx and qq share actions,
 * and the second row is left empty.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.view.DetailActionDialog;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.utils.Utils;
import com.ss.android.ugc.R;
import com.ss.android.wenda.model.Question;

import java.util.ArrayList;
import java.util.EnumSet;

public class AnswerListDialog extends DetailActionDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
    private Question mQuestion;

    public AnswerListDialog(Activity activity, AnswerListActionListener callback, Question question) {
        super(activity, callback, 214, "", BaseActionDialog.DisplayMode.QUESTION_ACTION, EnumSet.of(BaseActionDialog.CtrlFlag.hasHtmlShare));
        this.mQuestion = question;
        this.mActivity = activity;
    }

    /**
     * Replaces only the question kept by the dialog; the action listener given to the constructor
     * stays the same.
     */
    public void setQuestion(Question question) {
        this.mQuestion = question;
    }

    public void handleDisplayMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58116, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58116, new Class[0], Void.TYPE);
            return;
        }
        this.mCancelBtn.setText(R.string.favorite_btn_cancel);
        this.mLine1 = Utils.asList(new ShareAction[]{ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq});
        // An empty list leaves the second row without any actions.
        this.mLine2 = new ArrayList<>();
    }
}
