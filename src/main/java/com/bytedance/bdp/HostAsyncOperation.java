package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;

/**
 * A payment service (AbstractAsyncOperation) that the host runs on its own activities: the host's
 * payment implements it, giving the context whose current activity requestWXPayment hands to the
 * host. The app's own stand-in (AsyncOperationImpl) does not.
 */
public interface HostAsyncOperation {
    ApiContext activityHost();

    /** The operation state of such a service; told once the call has been handled. */
    interface HostCallback extends AbstractAsyncOperation.OperationState {
        void notifyResult();
    }
}
