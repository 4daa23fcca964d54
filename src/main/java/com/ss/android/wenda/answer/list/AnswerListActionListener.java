/*
 * Routes the detail-action callbacks of a question's answer list. Font-size changes are broadcast
 * through CallbackCenter, and brightness changes are ignored. Clicks on items of the more-actions
 * dialog go to a WDShareActionListener built for the same question. That share listener is created
 * and given the question's share data once, in the constructor, so the question and its share data
 * must be non-null when this object is made.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.share.WDShareActionListener;

public class AnswerListActionListener implements DetailActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
    private Question mQuestion;
    private WDShareActionListener wdShareActionListener;

    public AnswerListActionListener(Activity activity, Question question, String enterFrom) {
        this.mActivity = activity;
        this.mQuestion = question;
        this.wdShareActionListener = new WDShareActionListener(activity, enterFrom, this.mQuestion);
        this.wdShareActionListener.setShareData(this.mQuestion.mShareData, this.mQuestion.mShareData.mShareSource);
    }

    public void brightAction(int newBright) {
    }

    public void fontAction(int newFontSize) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped. The same guard opens each non-trivial method in these files.
        if (PatchProxy.isSupport(new Object[]{new Integer(newFontSize)}, this, changeQuickRedirect, false, 58104, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newFontSize)}, this, changeQuickRedirect, false, 58104, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only a notification is sent; the new size value is not passed on.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE);
    }

    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dlg) {
        if (PatchProxy.isSupport(new Object[]{item, view, dlg}, this, changeQuickRedirect, false, 58105, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dlg}, this, changeQuickRedirect, false, 58105, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
        }
        // Whether the click counts as handled is exactly what the share listener returns.
        return this.wdShareActionListener.onMoreActionItemClick(item, view, dlg);
    }
}
