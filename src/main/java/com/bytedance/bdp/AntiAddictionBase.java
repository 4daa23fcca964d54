package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;

/**
 * The app context's anti-addiction service (AntiAddictionManager), looked up under this class.
 */
public abstract class AntiAddictionBase extends ApiBase<BaseAppContext> {
    public AntiAddictionBase(BaseAppContext context) {
        super(context);
    }
}
