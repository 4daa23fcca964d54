/*
 * Builds a callback result holding an error code and an error message. A caller gets an instance
 * from create(), chains the two setters, and calls build(), which writes both values under the
 * keys "errCode" and "errMsg" into a new JsonDataWrapper wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallbackResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer errCode;
    private String errMsg;

    /**
     * Instances come only from create().
     */
    private CallbackResultBuilder() {
    }

    public static CallbackResultBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3356, new Class[0], CallbackResultBuilder.class)) {
            return (CallbackResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3356, new Class[0], CallbackResultBuilder.class);
        }
        return new CallbackResultBuilder();
    }

    public CallbackResultBuilder setErrCode(Integer num) {
        this.errCode = num;
        return this;
    }

    public CallbackResultBuilder setErrMsg(String str) {
        this.errMsg = str;
        return this;
    }

    /**
     * Each call writes the current field values into a new wrapper, so one builder can produce
     * several results. Fields never set are passed as null.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("errCode", this.errCode);
        jsonDataWrapper.put("errMsg", this.errMsg);
        return new EmptyDataStore(jsonDataWrapper);
    }
}
