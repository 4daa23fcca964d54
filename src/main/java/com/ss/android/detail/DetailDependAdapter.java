/*
 * Implements IDetailDepend by forwarding each call into the detail feature. newDetailMediatorImpl
 * builds a new DetailMediatorImpl on every call, without caching. The reading-record method passes
 * its flag to the ArticleReadingRecorder singleton. Both methods first let PatchProxy run a
 * replacement.
 */
package com.ss.android.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.DetailMediatorImpl;
import com.ss.android.article.base.feature.detail2.IDetailMediator;
import com.ss.android.article.base.feature.detail2.article.ArticleReadingRecorder;
import com.ss.android.article.common.module.IDetailDepend;

public class DetailDependAdapter implements IDetailDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IDetailMediator newDetailMediatorImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45739, new Class[0], IDetailMediator.class)) {
            return (IDetailMediator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45739, new Class[0], IDetailMediator.class);
        }
        return new DetailMediatorImpl();
    }

    @Override
    public void ArticleReadingRecorderTrySaveRecord(boolean isDelayed) {
        // The flag is passed to PatchProxy as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(isDelayed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45740, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDelayed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45740, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ArticleReadingRecorder.getInstance().trySaveRecord(isDelayed);
    }
}
