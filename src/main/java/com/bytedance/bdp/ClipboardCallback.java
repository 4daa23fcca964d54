/*
 * Handles the result of the data request made when the copy menu entry is clicked: a successful
 * String result is written to the system clipboard and a follow-up task is posted to the main
 * thread, while a failure posts a runnable that shows the failure message as a toast. It reaches
 * the activity through the CopyClickListener that created it.
 */
package com.bytedance.bdp;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClipboardCallback implements AppContextApi.Callback2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CopyClickListener copyListener;

    ClipboardCallback(CopyClickListener copyListener) {
        this.copyListener = copyListener;
    }

    @Override
    public void onFail(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 7066,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 7066,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Posting keeps the toast creation on the main thread.
        ReportFailRunnable failRunnable = new ReportFailRunnable(this, message);
        ThreadUtils.postOnMain(failRunnable, true);
    }

    @Override
    public void onSuccess(Object result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7067,
                new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7067,
                    new Class[]{Object.class}, void.class);
            return;
        }
        // The result must be a String; the same text serves as both the clip's label and its
        // content.
        String data = (String)result;
        ClipboardManager clipboardManager = (ClipboardManager)this.copyListener.activity.getSystemService("clipboard");
        ClipData clipData = ClipData.newPlainText(data, data);
        clipboardManager.setPrimaryClip(clipData);
        ClipboardCopyTask copyTask = new ClipboardCopyTask(this);
        ThreadUtils.postOnMain(copyTask, true);
    }
}
