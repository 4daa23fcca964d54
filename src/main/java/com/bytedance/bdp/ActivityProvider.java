package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;

/**
 * A payment service (AbstractAsyncOperation) that pays on the host's activities: the host's payment
 * implements it, giving the context whose current activity requestPayment hands to the host. The
 * app's own stand-in (AsyncOperationImpl) does not.
 */
public interface ActivityProvider {
    ApiContext getAppContext();

    /** The operation state of such a service; finished once the call has been handled. */
    interface PayOperationState extends AbstractAsyncOperation.OperationState {
        void finish();
    }
}
