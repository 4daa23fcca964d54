/*
 * dispatch has an empty body, so the callback passed in is never called.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

class HostLoginListenerApi(context: ApiContext): PkgTaskBase(context) {
    public override fun dispatch(hostAppLoginListener: PkgTaskBase.Callback2) {
    }
}
