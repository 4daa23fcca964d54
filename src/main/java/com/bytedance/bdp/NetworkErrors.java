/*
 * Factory for a network-failure ErrorCode. The returned anonymous object always reports code 6070
 * and the message "Network error", while its full message joins the request config's name and the
 * caller's text.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkErrors {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ErrorCode createNetworkError(final RequestConfig config, final String message){
        if (PatchProxy.isSupport(new Object[]{config, message}, null, changeQuickRedirect, true, 4954, new Class[]{RequestConfig.class, String.class}, ErrorCode.class)) {
            return (ErrorCode)PatchProxy.accessDispatch(new Object[]{config, message}, null, changeQuickRedirect, true, 4954, new Class[]{RequestConfig.class, String.class}, ErrorCode.class);
        }

        // The anonymous class captures config and message, so getFullMessage reads
        // config.getName() each time it is called, not when the error is created.
        return new ErrorCode(){
            public static ChangeQuickRedirect changeQuickRedirect;
            private static final int ERR_CODE_NETWORK_ERROR = 6070;
            private static final String ERR_MSG_NETWORK_ERROR = "Network error";


            @Override
            public int getCode() {
                return ERR_CODE_NETWORK_ERROR;
            }

            @Override
            public String getMessage() {
                return ERR_MSG_NETWORK_ERROR;
            }

            @Override
            public String getFullMessage() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], String.class)) {
                    return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], String.class);
                }

                // For a config named upload and the message timeout, the full message is
                // upload-timeout; a null message gives upload-null through string concatenation.
                return config.getName() + "-" + message;
            }
        };
    }
}
