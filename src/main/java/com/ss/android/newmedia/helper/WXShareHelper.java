/*
 * Keeps a static registry that maps share info to the object that started the share, and routes a
 * share result back to that object by its transaction string. setShareEntry records the pair,
 * holding the object only through a WeakReference. setShareResp walks all entries, discards those
 * whose object has been collected, and calls sendShareCallbackMsg on each live entry whose key's
 * transaction matches, then removes it. A response that arrives before its setShareEntry finds no
 * entry and is dropped.
 */
package com.ss.android.newmedia.helper;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WXShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are compared with ShareInfo's equals and hashCode, so a later setShareEntry with an
     * equal key replaces the earlier object.
     */
    private static Map<BaseTTAndroidObject.ShareInfo, WeakReference<BaseTTAndroidObject>> sWxShareInfo =
            new HashMap<>();

    public static void setShareEntry(BaseTTAndroidObject.ShareInfo shareInfo, BaseTTAndroidObject entryInfo) {
        if (PatchProxy.isSupport(new Object[]{shareInfo, entryInfo}, null, changeQuickRedirect, true, 49887,
                new Class[]{BaseTTAndroidObject.ShareInfo.class, BaseTTAndroidObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareInfo, entryInfo}, null, changeQuickRedirect, true, 49887,
                    new Class[]{BaseTTAndroidObject.ShareInfo.class, BaseTTAndroidObject.class}, Void.TYPE);
        } else {
            // Null arguments are ignored, so no key and no referent stored in the map is null.
            if (shareInfo == null || entryInfo == null) {
                return;
            }
            sWxShareInfo.put(shareInfo, new WeakReference<>(entryInfo));
        }
    }

    public static void setShareResp(String transaction, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{transaction, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49888, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{transaction, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49888, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(StringUtils.isEmpty(transaction)) {
            return;
        }

        Set<Map.Entry<BaseTTAndroidObject.ShareInfo, WeakReference<BaseTTAndroidObject>>> entries = sWxShareInfo
                .entrySet();
        Iterator<Map.Entry<BaseTTAndroidObject.ShareInfo, WeakReference<BaseTTAndroidObject>>> it = entries.iterator();
        // Entries are removed through the iterator, which keeps the traversal valid while entries
        // are deleted.
        while (it.hasNext()) {
            Map.Entry<BaseTTAndroidObject.ShareInfo, WeakReference<BaseTTAndroidObject>> entry = it
                    .next();
            BaseTTAndroidObject.ShareInfo key = entry.getKey();
            BaseTTAndroidObject entryInfo = entry.getValue().get();
            if (null == entryInfo) {//若对象已经被回收
                it.remove();
                continue;
            }
            // Every live entry with a matching transaction is called back and removed, not just
            // the first one.
            if (StringUtils.equal(transaction, key.transaction)) {
                entryInfo
                        .sendShareCallbackMsg(
                                key,
                                isSuccess);
                it.remove();
            }
        }
    }
}
