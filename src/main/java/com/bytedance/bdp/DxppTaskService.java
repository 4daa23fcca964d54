/*
 * Abstract API class over ApiBase, bound to a BaseTask, that declares what subclasses supply for a
 * LaunchTaskModel request: a JSON result, a handler in plain and async form that reports through
 * an ApiCallback, and whether they are synchronous.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class DxppTaskService extends ApiBase<BaseTask> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DxppTaskService(BaseTask baseTask) {
        super(baseTask);
    }

    public abstract JSONObject buildResult(LaunchTaskModel apiRequest5);

    public abstract void handle(LaunchTaskModel apiRequest5, ApiCallback apiCallback);

    public abstract void handleAsync(LaunchTaskModel apiRequest5, ApiCallback apiCallback);

    public abstract boolean isSync();
}
