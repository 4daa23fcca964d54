package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;

/** The interaction-bar host service of an app context (registered as AdSiteContextService). */
public abstract class AbstractHostApi extends ApiBase<BaseAppContext> {
    public AbstractHostApi(BaseAppContext context) {
        super(context);
    }
}
