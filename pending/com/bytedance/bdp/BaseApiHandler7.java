/*
 * Checks the string parameter "key" of an API call before the call reaches a subclass. handle
 * builds a ParamReader from the invocation. The reader either keeps the key's value or records an
 * error ApiCallResult. handle returns that error directly, or otherwise passes the reader to the
 * abstract process. DataResultBuilder is a separate fluent helper that collects a data string and
 * a data type and writes both into a JsonDataWrapper under "data" and "dataType".
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

/**
 * BaseApiHandler，参数解析
 */
public abstract class BaseApiHandler7 extends AbstractApiHandler2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseApiHandler7(ApiContext apiContext, com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfo apiInfo) {
        super(apiContext, apiInfo);
    }

    /**
     * 参数读取
     */
    public final class ParamReader {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null only when "key" holds a non-empty String; otherwise it is the error that
         * handle returns in place of calling process.
         */
        private com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult result;

        public final String value;

        /**
         * A non-String result from getParam leaves value null and sets result to missingParam when
         * getParam returned null, or to wrongParamType otherwise; for example a key of 5 yields
         * wrongParamType.
         */
        public ParamReader(com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo apiInvokeInfo) throws JSONException {
            String readString;
            String apiName = apiInvokeInfo.getApiName();
            Object obj = apiInvokeInfo.getParam("key", String.class);
            if (obj instanceof String) {
                readString = (String) obj;
            } else {
                this.result = obj == null ? ApiErrors2.ParamErrorFactory.missingParam(apiName, "key") : ApiErrors2.ParamErrorFactory.wrongParamType(apiName, "key", "String");
                readString = null;
            }
            this.value = readString;
            // An empty string is kept in value but marked invalidParam, so process never receives
            // it.
            if (this.value != null && this.value.equals("")) {
                this.result = ApiErrors2.ParamErrorFactory.invalidParam(apiName, "key");
            }
        }
    }

    /**
     * Called only when ParamReader recorded no error, so paramReader.value is a non-empty String
     * here.
     */
    public abstract com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult process(com.bytedance.bdp.BaseApiHandler7.ParamReader paramReader, com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo apiInvokeInfo);

    @Override
    public final com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult handle(com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo apiInvokeInfo) throws JSONException {
        // When PatchProxy reports a redirect for this method, the call and its result go through
        // PatchProxy.accessDispatch and the parameter check below is skipped; the other methods
        // that call PatchProxy follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5629, new Class[]{com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo.class}, com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult.class)) {
            return (com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5629, new Class[]{com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo.class}, com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallResult.class);
        }
        ParamReader params = new ParamReader(apiInvokeInfo);
        return params.result != null ? params.result : this.process(params, apiInvokeInfo);
    }

    public static final class DataResultBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String data;
        private String dataType;

        private DataResultBuilder() {
        }

        /**
         * The private constructor makes this factory the only way to get a builder; both fields
         * start null until their setters run.
         */
        public static com.bytedance.bdp.BaseApiHandler7.DataResultBuilder create() {
            return PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 5630, new Class[0], com.bytedance.bdp.BaseApiHandler7.DataResultBuilder.class) ? (com.bytedance.bdp.BaseApiHandler7.DataResultBuilder) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 5630, new Class[0], com.bytedance.bdp.BaseApiHandler7.DataResultBuilder.class) : new DataResultBuilder();
        }

        public com.bytedance.bdp.BaseApiHandler7.DataResultBuilder setData(String data) {
            this.data = data;
            return this;
        }

        /**
         * Calls put for both keys even when a setter was never called, passing null for any unset
         * field.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5631, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5631, new Class[0], JsonDataWrapper.class);
            } else {
                JsonDataWrapper wrapper = new JsonDataWrapper();
                wrapper.put("data", this.data);
                wrapper.put("dataType", this.dataType);
                return wrapper;
            }
        }

        public com.bytedance.bdp.BaseApiHandler7.DataResultBuilder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }
    }
}
