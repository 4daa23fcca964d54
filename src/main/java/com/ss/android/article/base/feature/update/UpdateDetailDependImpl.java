/*
 * Starts an UpdateActionThread so the caller returns at once; with no caller Handler, results for
 * some action types arrive later through CallbackCenter on the main looper.
 */
package com.ss.android.article.base.feature.update;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.update.action.UpdateActionThread;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.module.depend.IUpdateDetailDepend;

public class UpdateDetailDependImpl implements IUpdateDetailDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startUpdateActionThread(Context context, UpdateActionData data){
        // When PatchProxy reports a replacement for method id 40036, the call goes to
        // PatchProxy.accessDispatch and no thread is started.
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 40036, new Class[]{Context.class, UpdateActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 40036, new Class[]{Context.class, UpdateActionData.class}, Void.TYPE);
            return;
        }
        new UpdateActionThread(context,data).start();
    }
}
