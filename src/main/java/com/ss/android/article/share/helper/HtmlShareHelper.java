/*
 * Shows a centered, cancelable loading dialog and hands the content to ShareUtils.shareContent
 * together with a weak reference to that dialog. The dialog is shown before that call, so
 * ShareUtils receives a dialog that is already on screen. True means the hand-off happened.
 */
package com.ss.android.article.share.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.utils.ShareUtils;

import java.lang.ref.WeakReference;

public class HtmlShareHelper extends AbsShareHelper {
    private Context mContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HtmlShareHelper(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean doAction(BaseShareContent content) {
        // When a Robust patch is registered through changeQuickRedirect, PatchProxy runs it
        // instead, and its Boolean result is returned.
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 43617,
                new Class[]{BaseShareContent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 43617,
                    new Class[]{BaseShareContent.class}, Boolean.TYPE)).booleanValue();
        }
        // False comes back with nothing shown when content or context is null, or when the context
        // is an Activity that is already finishing. A context that is not an Activity passes this
        // check.
        if (content != null && mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                Dialog mLoadingDialog = new Dialog(mContext, R.style.detail_loading_dialog);
                mLoadingDialog.setCancelable(true);
                // The window is sized to wrap its content and centered before the loading layout
                // is set as the content view.
                mLoadingDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
                mLoadingDialog.setContentView(R.layout.detail_loading_dlg);
                // Only a weak reference is passed on, so the reference held by ShareUtils does not
                // by itself keep the dialog from being collected.
                WeakReference<Dialog> dialogRef = new WeakReference<Dialog>(mLoadingDialog);
                mLoadingDialog.show();
                ShareUtils.shareContent(mContext, content, dialogRef);
                // True is returned once shareContent has been called, whatever that call then
                // does.
                return true;
            }
        }
        return false;
    }
}
