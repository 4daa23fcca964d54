/*
 * Passes one suffix-meta lookup outcome to every listener the owner holds. A non-null entity goes
 * to each listener's onResult; a null entity makes each listener get onError with the path
 * instead. The owner, entity and path are fixed when the dispatcher is built, so it always
 * delivers the outcome it captured then.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.service.suffixmeta.SuffixMetaEntity;
import com.tt.miniapp.service.suffixmeta.SuffixMetaManager;

import java.util.Iterator;

public class SuffixMetaDispatcher implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SuffixMetaEntity entity;
    final String path;
    final SuffixMetaOwner owner;

    SuffixMetaDispatcher(SuffixMetaOwner suffixMetaOwner, SuffixMetaEntity suffixMetaEntity, String str) {
        this.owner = suffixMetaOwner;
        this.entity = suffixMetaEntity;
        this.path = str;
    }

    @Override // com.bytedance.bdp.AsyncTask2
    public void notifyListeners() {
        // When PatchProxy reports a replacement for this method, the call is routed there and
        // neither listener loop runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4699, new Class[0], Void.TYPE);
        } else if (this.entity != null) {
            Iterator<SuffixMetaManager.Listener> it = this.owner.listeners.iterator();
            while (it.hasNext()) {
                it.next().onResult(this.entity);
            }
        } else {
            Iterator<SuffixMetaManager.Listener> it2 = this.owner.listeners.iterator();
            while (it2.hasNext()) {
                it2.next().onError(this.path);
            }
        }
    }
}
