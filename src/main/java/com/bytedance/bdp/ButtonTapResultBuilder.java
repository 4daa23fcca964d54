/*
 * Collects a button id, an error code and an error message, and turns them into a result. build()
 * puts buttonId, errCode and errMsg into a JsonDataWrapper and wraps that in an EmptyDataStore.
 * The constructor is private, so callers use create(), set values with the chained setters, and
 * then call build().
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ButtonTapResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All three fields stay null unless set, and build() passes them to put unchanged.
     */
    private String buttonId;
    private Integer errCode;
    private String errMsg;

    private ButtonTapResultBuilder() {
    }

    public static ButtonTapResultBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5889,
                new Class[0], ButtonTapResultBuilder.class)) {
            return (ButtonTapResultBuilder) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, 5889, new Class[0], ButtonTapResultBuilder.class);
        }
        return new ButtonTapResultBuilder();
    }

    public ButtonTapResultBuilder setButtonId(String str) {
        this.buttonId = str;
        return this;
    }

    public ButtonTapResultBuilder setErrCode(Integer num) {
        this.errCode = num;
        return this;
    }

    public ButtonTapResultBuilder setErrMsg(String str) {
        this.errMsg = str;
        return this;
    }

    /**
     * Unlike the builders that return the JsonDataWrapper itself, this one returns it inside an
     * EmptyDataStore. Each call builds a new wrapper from the current fields.
     */
    public EmptyDataStore build() {
        // If a redirect is registered for index 5890, its EmptyDataStore is returned and the code
        // below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5890, new Class[0],
                EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 5890, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper data = new JsonDataWrapper();
        data.put("buttonId", this.buttonId);
        data.put("errCode", this.errCode);
        data.put("errMsg", this.errMsg);
        return new EmptyDataStore(data);
    }
}
