/*
 * A chain link whose result comes entirely from its delegate. resolveResult forwards to the
 * delegate when one is present and returns null otherwise. getExtra always returns null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegatingChainNode extends AbstractAsyncTask implements ChainLink {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getExtra() {
        return null;
    }

    @Override
    public ChainLink.ChainResult resolveResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5505,
                new Class[0], ChainLink.ChainResult.class)) {
            return (ChainLink.ChainResult) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 5505, new Class[0], ChainLink.ChainResult.class);
        }
        if (hasDelegate()) {
            // The delegate must implement ChainLink; otherwise this cast throws
            // ClassCastException.
            return ((ChainLink) this.delegate).resolveResult();
        }
        return null;
    }
}
