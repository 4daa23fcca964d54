package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;

/**
 * The running app's place on screen as its services see it: whether it is in the background now, and a listener told
 * when it comes to the front (onStart) or goes to the back (onCancel).
 */
public abstract class AbstractConfirmHandler extends ApiBase<ApiContext> {
    public AbstractConfirmHandler(ApiContext context) {
        super(context);
    }

    /** True while the app is in the background. */
    public abstract boolean isAvailable();

    /** True while the app is in the front. */
    public abstract boolean isEnabled();

    public abstract void setListener(ConfirmListener listener);

    public interface ConfirmListener {
        void onStart();

        void onCancel();
    }

    /** A listener that does nothing until its subclass overrides a hook. */
    public static class EmptyConfirmListener implements ConfirmListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }
    }
}
