/*
 * Initializes the MIntegralSDK from an app id and key: it builds the configuration map with the
 * SDK's own getMTGConfigurationMap and passes it with the context to init.
 */
package com.bytedance.msdk.adapter.init;

import android.content.Context;

import com.bytedance.msdk.adapter.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MtSdkInit {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void initMtSDK(Context ctx, String app_id, String app_key) {
		if (PatchProxy.isSupport(new Object[]{ctx, app_id, app_key}, null, changeQuickRedirect, true, 13421, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, app_id, app_key}, null, changeQuickRedirect, true, 13421, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Any Throwable, even a failure to load the SDK classes, is caught, logged and printed, so
		// a failed init never reaches the caller. The start and finish lines are logged at error
		// level too.
		try {
			Logger.e("TTMediationSDK_SDK_Init", "initMtSDK--->初始化开始.....");
			MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
			sdk.init(sdk.getMTGConfigurationMap(app_id, app_key), ctx);

			Logger.e("TTMediationSDK_SDK_Init", "initMtSDK--->初始化完成.......sdk.getStatus()=" + sdk.getStatus());
		} catch (Throwable e) {
			Logger.e("TTMediationSDK_SDK_Init", "initMtSDK--->初始化失败........");
			e.printStackTrace();
		}
	}
}
