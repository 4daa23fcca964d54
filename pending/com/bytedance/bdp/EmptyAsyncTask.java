/*
 * An async task that carries no payload: both its plain result value and its wrapped async result
 * are always null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyAsyncTask extends AbstractAsyncTask implements AsyncResultProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getResultValue() {
        return null;
    }

    @Override
    public AsyncResultProvider.AsyncResult getAsyncResult() {
        return null;
    }
}
