/*
 * Stand-in for the payment host (the app registers it as its AbstractAsyncOperation): this app has no
 * payment provider, so every payment it is asked to run fails as not available; nothing is ever paid.
 */
package com.bytedance.bdp;

public class AsyncOperationImpl extends AbstractAsyncOperation {
    private final OperationState state = new OperationState() {
    };

    public AsyncOperationImpl(BaseAppContext context) {
        super(context);
    }

    @Override
    public OperationState getState() {
        return state;
    }

    @Override
    public void execute(String type, String data, OperationRect params, OperationCallback callback) {
        callback.onFail("payment is not available");
    }

    @Override
    public void cancel() {
    }
}
