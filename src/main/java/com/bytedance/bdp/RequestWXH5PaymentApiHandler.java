package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * requestWXH5Payment: hands the payment page (url, opened with its referer, in the frame x, y,
 * width, height) to the app's payment service and answers with its outcome. Without a payment
 * service the call is not supported.
 */
public class RequestWXH5PaymentApiHandler extends WebViewRequestHandler {
    public RequestWXH5PaymentApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    @Override
    public void handle(WebViewParams params, ApiInvokeInfo invokeInfo) {
        AbstractAsyncOperation payService = getContext().getService(AbstractAsyncOperation.class);
        if (payService == null) {
            fail();
            return;
        }
        AbstractAsyncOperation.OperationRect frame = new AbstractAsyncOperation.OperationRect(params.x, params.y, params.x + params.w, params.y + params.h);
        payService.execute(params.url, params.referer, frame, new AbstractAsyncOperation.OperationCallback() {
            @Override
            public void onSuccess() {
                callbackOk();
            }

            @Override
            public void onFail(String errorMsg) {
                callbackFail(errorMsg);
            }

            @Override
            public void onCancel() {
                callbackResult(ApiResult.ErrorCodes.ErrorBuilder.createCancel(getApiName()).build());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
