/*
 * Implements BdpOpener by passing the schema, parameters and callback unchanged to the open method
 * of the Bdp singleton and returning its result.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.Bdp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BdpOpenerImpl implements BdpOpener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public OpenResult open2(String schema, ParamMap paramMap, OpenCallback openCallback) {
        // If a patch is installed for this method, PatchProxy runs it in place of the delegation
        // below.
        if (PatchProxy.isSupport(new Object[]{schema, paramMap, openCallback}, this, changeQuickRedirect, false, 4245, new Class[]{String.class, ParamMap.class, OpenCallback.class}, OpenResult.class)) {
            return (OpenResult) PatchProxy.accessDispatch(new Object[]{schema, paramMap, openCallback}, this, changeQuickRedirect, false, 4245, new Class[]{String.class, ParamMap.class, OpenCallback.class}, OpenResult.class);
        }
        return Bdp.getInst().open(schema, paramMap, openCallback);
    }
}
