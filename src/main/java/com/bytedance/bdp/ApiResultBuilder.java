package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fluent builder for an API result with errCode, errMsg and from. Fields never set stay null and
 * are still passed to put.
 */
public final class ApiResultBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer errCode;
    private String errMsg;
    private String from;

    private ApiResultBuilder() {
    }

    public static ApiResultBuilder create() {
        // When a patch is installed for this method, the call is handed to it and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3129, new Class[0], ApiResultBuilder.class)) {
            return (ApiResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3129, new Class[0], ApiResultBuilder.class);
        }
        return new ApiResultBuilder();
    }

    public ApiResultBuilder setErrCode(Integer errCode2) {
        this.errCode = errCode2;
        return this;
    }

    public ApiResultBuilder setErrMsg(String errMsg2) {
        this.errMsg = errMsg2;
        return this;
    }

    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3130, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3130, new Class[0], EmptyDataStore.class);
        }
        // Each build reads the current fields into a new wrapper, so setters called afterwards do
        // not change a result already built.
        JsonDataWrapper jsonData = new JsonDataWrapper();
        jsonData.put("errCode", this.errCode);
        jsonData.put("errMsg", this.errMsg);
        jsonData.put("from", this.from);
        return new EmptyDataStore(jsonData);
    }

    public ApiResultBuilder setFrom(String from2) {
        this.from = from2;
        return this;
    }

    /** A failed host login as an operation result: an internal error carrying the host's failure code. */
    public static <D, E extends Enum<E>> OperateResult<D, E> hostLoginFailure(String code) {
        return new OperateResult.Builder<D, E>(OperateResultType.ERROR_INTERNAL_ERROR).setErrMsg("host login fail: " + code).build();
    }

    /**
     * The result an API reports for a failure the host gave: the host's own result, as it is, since
     * this host sets no cloud-side prevention to hide.
     */
    public static <D, E extends Enum<E>> OperateResult<D, E> protectFromCloudPreventError(OperateResult<D, E> result) {
        return result;
    }
}
