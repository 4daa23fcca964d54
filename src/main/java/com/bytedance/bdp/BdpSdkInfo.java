/*
 * Reports this SDK's fixed version code and a readable version summary.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BdpSdkInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int sdkVersionCode = 7050226;

    public int getSdkVersionCode() {
        return this.sdkVersionCode;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5799, new Class[0], String.class);
        }
        // Builds the summary by hand with the platform line separator between parts; the code
        // written here repeats the field's value and must be kept in step with it.
        return "BdpSDKInfo{" + System.lineSeparator() + "sdkVersion='7.5.2-alpha.6-pangolin'," + System.lineSeparator() + "sdkVersionCode='7050226'," + System.lineSeparator() + "}";
    }
}
