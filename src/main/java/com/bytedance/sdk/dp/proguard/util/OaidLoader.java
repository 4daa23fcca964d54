/*
 * Registers an observer with AppLog so that, when AppLog reports an OAID, the id is copied into
 * DeviceInfo. The hand-off goes observer callback, then reportOaid, then an OaidTask on the shared
 * thread pool, which calls DeviceInfo.setOaid off the callback thread. Each stage drops an empty
 * id, and failures during registration or in the callback are swallowed.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.sdk.dp.proguard.threadpool.PriorityTask;
import com.bytedance.sdk.dp.proguard.threadpool.ThreadPoolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OaidLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24227, new Class[0], Void.TYPE);
        } else {
            try {
                // A failure while registering is swallowed, so init returns normally and no OAID
                // is ever delivered.
                AppLog.setOaidObserver(new IOaidObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                        if (PatchProxy.isSupport(new Object[]{oaid}, this, changeQuickRedirect, false, 24229, new Class[]{IOaidObserver.Oaid.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{oaid}, this, changeQuickRedirect, false, 24229, new Class[]{IOaidObserver.Oaid.class}, Void.TYPE);
                        } else {
                            try {
                                // A null oaid throws here and is caught below, so the callback
                                // never propagates an exception back into AppLog.
                                if (!TextUtils.isEmpty(oaid.id)) {
                                    OaidLoader.reportOaid(oaid.id);
                                }
                            } catch (Throwable th) {
                            }
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }
    }

    private static void reportOaid(String oaid) {
        if (PatchProxy.isSupport(new Object[]{oaid}, null, changeQuickRedirect, true, 24228, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oaid}, null, changeQuickRedirect, true, 24228, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(oaid)) {
            // Posting a task keeps the DeviceInfo update off the thread that delivered the
            // callback.
            ThreadPoolManager.getInstance().execute(new OaidTask(oaid));
        }
    }

    private static class OaidTask extends PriorityTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Captured when the task is built, so the task stores exactly the id it was given when it
         * runs later.
         */
        String oaid;

        OaidTask(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24230, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24230, new Class[0], Void.TYPE);
            } else if (!TextUtils.isEmpty(this.oaid)) {
                // Checked again at run time, so DeviceInfo is never given an empty id.
                DeviceInfo.setOaid(this.oaid);
            }
        }
    }
}
