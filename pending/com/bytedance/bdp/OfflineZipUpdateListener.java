/*
 * Relays the outcome of an offline zip update back over a cross-process channel as a one-key data
 * entity.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.offlinezip.OfflineZipUpdateCallback;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class OfflineZipUpdateListener implements OfflineZipUpdateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CrossProcessChannel sender;

    OfflineZipUpdateListener(CrossProcessChannel sender2) {
        this.sender = sender2;
    }

    @Override
    public void onUpdateResult(boolean result) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // normal body is skipped; the boolean travels boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8216, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8216, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The result is stored under the key offline_zip_update_result, and sendResult is always
        // called with true as its second argument.
        this.sender.sendResult(new CrossProcessDataEntity.Builder().put("offline_zip_update_result", Boolean.valueOf(result)).build(), true);
    }
}
