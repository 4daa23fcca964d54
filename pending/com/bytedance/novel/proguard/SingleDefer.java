/*
 * Defers building the real SingleSource until a subscriber arrives. Each subscribeActual calls the
 * stored supplier anew and subscribes the observer to what it returns, so every subscriber gets
 * its own source.
 */
package com.bytedance.novel.proguard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Callable;

public final class SingleDefer<T> extends Single<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Callable<? extends SingleSource<? extends T>> source;

    public SingleDefer(Callable<? extends SingleSource<? extends T>> source) {
        this.source = source;
    }

    @Override // com.bytedance.novel.proguard.Single
    public void subscribeActual(SingleObserver<? super T> observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 15991, new Class[]{SingleObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 15991, new Class[]{SingleObserver.class}, Void.TYPE);
            return;
        }
        SingleSource singleSource;
        try {
            singleSource = ObjectHelper.a(this.source.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable ex) {
            Exceptions.b(ex);
            EmptyDisposable.a(ex, observer);
            return;
        }
        // Called outside the try, so an exception thrown while subscribing propagates to the
        // caller instead of reaching the observer.
        singleSource.subscribe(observer);
    }
}
