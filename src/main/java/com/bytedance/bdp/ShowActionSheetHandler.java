/*
 * Base for the action sheet API. invoke checks that the call carries an itemList array and answers
 * with an error if not; otherwise it passes the parsed parameters to the subclass's handle.
 * ShowActionSheetResult packs the tapped index into the response map.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public abstract class ShowActionSheetHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final class ShowActionSheetParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final JSONArray itemList;
        private ApiResult error;

        /**
         * Sets exactly one of itemList or error. A JSONArray is kept, a missing value gives a
         * missing-parameter error, and any other type gives a wrong-type error naming JSONArray.
         * An empty array is accepted.
         */
        public ShowActionSheetParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();

            Object itemListObject = apiInvokeInfo.getParam("itemList", JSONArray.class);
            if (itemListObject instanceof JSONArray) {
                this.itemList = (JSONArray) itemListObject;
            } else if (itemListObject == null) {
                this.itemList = null;
                this.error = ApiErrors.ErrorFactory.missingParam(apiName, "itemList");
            } else {
                this.itemList = null;
                this.error = ApiErrors.ErrorFactory.wrongParamType(apiName, "itemList", "JSONArray");
            }

        }
    }

    /**
     * Builder for the success payload; create() is the only way to get one.
     */
    public static final class ShowActionSheetResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Integer tapIndex;

        public static ShowActionSheetResult create() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7005, new Class[0], ShowActionSheetResult.class) ? (ShowActionSheetResult) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7005, new Class[0], ShowActionSheetResult.class) : new ShowActionSheetResult();
        }

        private ShowActionSheetResult() {
        }

        public ShowActionSheetResult setTapIndex(Integer num) {
            this.tapIndex = num;
            return this;
        }

        /**
         * Writes tapIndex as given into a fresh map on each call; it is null if setTapIndex was
         * never called.
         */
        public ParamMap2 toJsonResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7006, new Class[0], ParamMap2.class)) {
                return (ParamMap2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7006, new Class[0], ParamMap2.class);
            }
            ParamMap2 paramMap2 = new ParamMap2();
            paramMap2.put("tapIndex", this.tapIndex);
            return paramMap2;
        }
    }

    public ShowActionSheetHandler(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    public abstract void handle(ShowActionSheetParams showActionSheetParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * Final so every subclass gets the validation; handle is reached only with a non-null
     * itemList.
     */
    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7004, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7004, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        ShowActionSheetParams showActionSheetParams = new ShowActionSheetParams(apiInvokeInfo);
        if (showActionSheetParams.error != null) {
            respond(showActionSheetParams.error);
        } else {
            handle(showActionSheetParams, apiInvokeInfo);
        }
    }
}
