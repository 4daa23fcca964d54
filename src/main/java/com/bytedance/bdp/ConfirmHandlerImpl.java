package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.manager.foreground.ForeBackgroundListener;

/** The mini app's front/back state, from the runtime's fore/background manager. */
public class ConfirmHandlerImpl extends AbstractConfirmHandler {
    public ConfirmHandlerImpl(ApiContext context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return AppbrandApplicationImpl.getInst().getForeBackgroundManager().isBackground();
    }

    @Override
    public boolean isEnabled() {
        return !isAvailable();
    }

    @Override
    public void setListener(final ConfirmListener listener) {
        if (listener == null) {
            return;
        }
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().registerForeBackgroundListener(new ForeBackgroundListener() {
            @Override
            public void onForeground() {
                listener.onStart();
            }

            @Override
            public void onBackground() {
                listener.onCancel();
            }
        });
    }
}
