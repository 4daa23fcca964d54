/*
 * Base class for image APIs that take a src string and an optional quality. handleApi parses the
 * call with ImageParamParser and reports any parse error through callbackFailure. Only when
 * parsing succeeds does it pass the parser, with its src and quality, to the subclass's handle
 * method. ImageResultBuilder packs a tempFilePath into a JsonDataWrapper for results.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class ImageSourceApiHandler extends ApiHandlerBase {
    public ImageSourceApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public final class ImageParamParser {
        private ApiResult parseError;
        public final String src;
        public final Integer quality;
        public ImageParamParser(ApiInvokeInfo invokeInfo) {
            String api = invokeInfo.getApiName();

            Object qualityTmp = invokeInfo.getParam("quality", Integer.class);
            // A missing or non-Integer quality falls back to 80. For example, an absent quality
            // gives 80, while 50 stays 50.
            quality = qualityTmp instanceof Integer ? (Integer) qualityTmp : 80;

            Object srcTmp = invokeInfo.getParam("src", String.class);
            if (srcTmp instanceof String) {
                src = (String) srcTmp;
                return;
            }
            // src stays null on failure, and parseError tells a missing src apart from one of the
            // wrong type.
            src=null;
            if (srcTmp == null) {
                parseError = ApiErrorHelper.ErrorFactory.buildParamMissing(api, "src");
            } else {
                parseError = ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(api, "src", "String");
            }
        }
    }

    public static final class ImageResultBuilder {
        private String tempFilePath;

        private ImageResultBuilder() {}

        public static ImageResultBuilder create() {
            return new ImageResultBuilder();
        }

        public ImageResultBuilder setTempFilePath(String tempFilePath) {
            this.tempFilePath = tempFilePath;
            return this;
        }

        public JsonDataWrapper build() {
            JsonDataWrapper dataWrapper = new JsonDataWrapper();
            dataWrapper.put("tempFilePath", tempFilePath);
            return dataWrapper;
        }
    }

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        ImageParamParser helper = new ImageParamParser(apiInvokeInfo);

        // handle never sees a null src, because both non-String branches set parseError.
        if (helper.parseError != null) {
            callbackFailure(helper.parseError);  // 回调失败
            return;
        }

        handle(helper, apiInvokeInfo);
    }

    public abstract void handle(ImageParamParser helper, ApiInvokeInfo invokeInfo);

}
