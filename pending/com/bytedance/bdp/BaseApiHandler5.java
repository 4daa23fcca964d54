package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.BaseComponent;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * Handler over a BaseTask: buildResult returns JSON, while handle and handleAsync answer through
 * an ApiCallback.
 */
public abstract class BaseApiHandler5 extends BaseComponent<BaseTask> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseApiHandler5(BaseTask baseTask) {
        super(baseTask);
    }

    public abstract JSONObject buildResult(ApiRequest5 apiRequest5);

    public abstract void handle(ApiRequest5 apiRequest5, ApiCallback apiCallback);

    public abstract void handleAsync(ApiRequest5 apiRequest5, ApiCallback apiCallback);

    public abstract boolean isSync();
}
