/*
 * Base for synchronous APIs that need one non-empty string parameter named key. handleInvoke
 * checks key with KeyParamParser and returns its error result directly, so doHandle only runs with
 * a usable key. DataResultBuilder collects the data and dataType fields of a reply and wraps them
 * as JSON.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * cpapi用于获取数据
 *
 * 入参有一个非空字符串 key
 */
public abstract class AbstractCachedCpApi extends SyncApiHandlerBase {

    public AbstractCachedCpApi(AppApiRuntime context, ApiInfoEntity entity) {
        super(context, entity);
    }

    public abstract ApiResult doHandle(KeyParamParser paramParser, ApiInvokeInfo invokeInfo);

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo invokeInfo) {
        // All validation happens in the parser's constructor; a non-null result means the call
        // failed.
        KeyParamParser paramParser = new KeyParamParser(invokeInfo);
        if (paramParser.result != null) {
            return paramParser.result;
        }
        return doHandle(paramParser, invokeInfo);
    }

    public final class KeyParamParser {

        private ApiResult result;
        public final String key;

        public KeyParamParser(ApiInvokeInfo invokeInfo) {
            String _ctx_ = invokeInfo.getApiName();
            Object keyParam = invokeInfo.getParam("key", String.class);
            java.lang.String _key_ = null;
            if (keyParam instanceof String) {
                _key_ = (String) keyParam;
            } else {
                // An absent key yields paramMissing, and a key of another type yields
                // paramTypeInvalid; key then stays null.
                result = keyParam == null ? ErrorFactory.paramMissing(_ctx_, "key") :
                        ErrorFactory.paramTypeInvalid(_ctx_, "key", "String");
            }
            this.key = _key_;
            // An empty string passes the type check but is rejected here; e.g. key "" gives
            // paramValueInvalid.
            if (key != null && key.equals("")) {
                result = ErrorFactory.paramValueInvalid(_ctx_, "key");
            }
        }
    }

    public static final class DataResultBuilder {

        private String data;

        private String dataType;

        private DataResultBuilder() {

        }

        public static DataResultBuilder obtain() {
            return new DataResultBuilder();
        }

        /**
         * Each call builds a new wrapper from the data and dataType values set so far.
         */
        public JsonDataWrapper toJson() {
            JsonDataWrapper jsonBuilder = new JsonDataWrapper();
            jsonBuilder.put("data", data);
            jsonBuilder.put("dataType", dataType);
            return jsonBuilder;
        }

        public DataResultBuilder setData(String data) {
            this.data = data;
            return this;
        }

        public DataResultBuilder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }
    }
}
