/*
 * Polls for the app's common parameters. Once a usable map is obtained, it hands the map to
 * RuntimeContext and stops; until then it reposts itself after its interval.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.runtime.CommonParams;
import com.bytedance.crash.runtime.RuntimeContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CommonParamsTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    CommonParamsTask(Handler handler, long delay, long interval, Context context) {
        super(handler, delay, interval);
        mContext = context;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10385, new Class[0], Void.TYPE);
            return;
        }
        // A failure anywhere in the chain of getters is swallowed and leaves params null, which
        // the check below treats as not ready.
        Map<String, Object> params = null;
        try {
            params = NpthBus.getCommonParams().getCommonParams().getCommonParams();
        } catch (Throwable e) {
        }
        try {
            // A null map, or one that CommonParams.unavailableParams rejects, triggers a retry
            // after getInterval. After a successful update no further post is made. If update
            // itself throws, the error is swallowed and no retry is queued.
            if (params == null || CommonParams.unavailableParams(params)) {
                executeDelay(getInterval());
            } else {
                RuntimeContext.getInstance().update(params);
            }
        } catch (Throwable e) {
        }
    }
}
