/*
 * Stand-in for the host's facial verification (the app registers it as its BaseTextMeasureService):
 * this app's host has no verification service, so every request fails as not available.
 */
package com.tt.miniapp.facialverify;

import com.bytedance.bdp.BaseAppContext;
import com.bytedance.bdp.BaseTextMeasureService;

public class FacialVerifyService extends BaseTextMeasureService {

    public FacialVerifyService(BaseAppContext context) {
        super(context);
    }

    @Override
    public void loadData(String data, String str, MeasureErrorCallback errorCallback) {
        errorCallback.onError(-1, "facial verification is not available");
    }
}
