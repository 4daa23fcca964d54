/*
 * Static entry point for calls between processes, all routed through one lazily created
 * CrossProcessBridgeImpl held in a shared field. Every public method first offers the call to an
 * installed Robust patch, then runs ensureInitialized so the bridge exists, then casts it and
 * forwards the call. The forwarded calls are synchronous and asynchronous calls to the host or a
 * named process, typed sends, dispatch of incoming calls, listener registration and callback
 * replies. No setup call is needed first, since each entry point creates the bridge on demand.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.miniapphost.process.data.CrossProcessCallbackInfo;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public class CrossProcessHelper {
    /**
     * Volatile so that a thread reading it outside the lock in ensureInitialized sees either null
     * or a fully built bridge. It is assigned only there, always to a CrossProcessBridgeImpl,
     * which is what lets the casts in the public methods hold.
     */
    private static volatile CrossProcessBridge bridge;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendCallbackResponse(CrossProcessCallbackInfo callbackInfo, CrossProcessDataEntity crossProcessDataEntity, boolean finish) {
        // If an installed Robust patch supports this method, the patch handles the call and the
        // method returns; for that check finish travels boxed as a Byte, 1 for true and 0 for
        // false.
        if (PatchProxy.isSupport(new Object[]{callbackInfo, crossProcessDataEntity, new Byte(finish ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, true, 7880, new Class[]{CrossProcessCallbackInfo.class, CrossProcessDataEntity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackInfo, crossProcessDataEntity, new Byte(finish ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, true, 7880, new Class[]{CrossProcessCallbackInfo.class, CrossProcessDataEntity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        ensureInitialized();
        CrossProcessBridgeImpl crossProcessBridgeImpl = (CrossProcessBridgeImpl) bridge;
        // A null callbackInfo throws NullPointerException here, after the bridge has already been
        // created.
        String processName = callbackInfo.getProcessName();
        // The reply metadata carries the callback's id and whether this reply ends the callback,
        // kept apart from the payload in crossProcessDataEntity.
        CrossProcessDataEntity callbackData = new CrossProcessDataEntity.Builder().put("callbackId", Integer.valueOf(callbackInfo.getCallbackId())).put("finishCallBack", Boolean.valueOf(finish)).build();
        // The target process decides the call name: "hostProcess" yields "hostProcess_callback",
        // and any other value, null included since TextUtils.equals is null-safe, yields
        // "miniAppProcess_callback". For example, a reply to a process named "miniApp1" goes there
        // as "miniAppProcess_callback".
        CrossProcessCallEntity crossProcessCallEntity = TextUtils.equals(processName, "hostProcess") ? new CrossProcessCallEntity(processName, "hostProcess_callback", crossProcessDataEntity, callbackData) : new CrossProcessCallEntity(processName, "miniAppProcess_callback", crossProcessDataEntity, callbackData);
        // Sent asynchronously with no handler, so nothing waits for an answer to the reply.
        crossProcessBridgeImpl.callAsync(crossProcessCallEntity, null);
    }

    public static CrossProcessDataEntity dispatchCall(CrossProcessCallEntity crossProcessCallEntity) {
        if (PatchProxy.isSupport(new Object[]{crossProcessCallEntity}, (Object) null, changeQuickRedirect, true, 7882, new Class[]{CrossProcessCallEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{crossProcessCallEntity}, (Object) null, changeQuickRedirect, true, 7882, new Class[]{CrossProcessCallEntity.class}, CrossProcessDataEntity.class);
        }
        ensureInitialized();
        // Hands an incoming call to the bridge and returns whatever the bridge produces.
        return ((CrossProcessBridgeImpl) bridge).dispatch(crossProcessCallEntity);
    }

    public static CrossProcessDataEntity callHostProcess(String str, CrossProcessDataEntity crossProcessDataEntity) {
        if (PatchProxy.isSupport(new Object[]{str, crossProcessDataEntity}, (Object) null, changeQuickRedirect, true, 7878, new Class[]{String.class, CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{str, crossProcessDataEntity}, (Object) null, changeQuickRedirect, true, 7878, new Class[]{String.class, CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        }
        ensureInitialized();
        CrossProcessBridge crossProcessBridge = bridge;
        // Uses the bridge's synchronous call and returns its result; str fills the call-name slot
        // that sendCallbackResponse fills with "hostProcess_callback".
        return ((CrossProcessBridgeImpl) crossProcessBridge).callSync(new CrossProcessCallEntity("hostProcess", str, crossProcessDataEntity));
    }

    public static void registerListener(CrossProcessListener crossProcessListener) {
        if (PatchProxy.isSupport(new Object[]{crossProcessListener}, (Object) null, changeQuickRedirect, true, 7883, new Class[]{CrossProcessListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crossProcessListener}, (Object) null, changeQuickRedirect, true, 7883, new Class[]{CrossProcessListener.class}, Void.TYPE);
            return;
        }
        ensureInitialized();
        ((CrossProcessBridgeImpl) bridge).registerListener(crossProcessListener);
    }

    public static void sendCallWithType(CrossProcessCallEntity crossProcessCallEntity, int callType) {
        if (PatchProxy.isSupport(new Object[]{crossProcessCallEntity, new Integer(callType)}, (Object) null, changeQuickRedirect, true, 7881, new Class[]{CrossProcessCallEntity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crossProcessCallEntity, new Integer(callType)}, (Object) null, changeQuickRedirect, true, 7881, new Class[]{CrossProcessCallEntity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // callType goes to the bridge's sendCall unchanged; nothing here checks its value.
        ensureInitialized();
        ((CrossProcessBridgeImpl) bridge).sendCall(crossProcessCallEntity, callType);
    }

    /**
     * Same as callProcessAsync with the target process fixed to "hostProcess";
     * crossProcessDataHandler is passed to callAsync as given.
     */
    public static void callHostProcessAsync(String str, CrossProcessDataEntity crossProcessDataEntity, CrossProcessDataHandler crossProcessDataHandler) {
        if (PatchProxy.isSupport(new Object[]{str, crossProcessDataEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7877, new Class[]{String.class, CrossProcessDataEntity.class, CrossProcessDataHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, crossProcessDataEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7877, new Class[]{String.class, CrossProcessDataEntity.class, CrossProcessDataHandler.class}, Void.TYPE);
            return;
        }
        ensureInitialized();
        CrossProcessBridge crossProcessBridge = bridge;
        ((CrossProcessBridgeImpl) crossProcessBridge).callAsync(new CrossProcessCallEntity("hostProcess", str, crossProcessDataEntity), crossProcessDataHandler);
    }

    /**
     * General asynchronous form: str names the target process and str2 the call name, in the order
     * CrossProcessCallEntity takes them in sendCallbackResponse.
     */
    public static void callProcessAsync(String str, String str2, CrossProcessDataEntity crossProcessDataEntity, CrossProcessDataHandler crossProcessDataHandler) {
        if (PatchProxy.isSupport(new Object[]{str, str2, crossProcessDataEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7879, new Class[]{String.class, String.class, CrossProcessDataEntity.class, CrossProcessDataHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, crossProcessDataEntity, crossProcessDataHandler}, (Object) null, changeQuickRedirect, true, 7879, new Class[]{String.class, String.class, CrossProcessDataEntity.class, CrossProcessDataHandler.class}, Void.TYPE);
            return;
        }
        ensureInitialized();
        CrossProcessBridge crossProcessBridge = bridge;
        ((CrossProcessBridgeImpl) crossProcessBridge).callAsync(new CrossProcessCallEntity(str, str2, crossProcessDataEntity), crossProcessDataHandler);
    }

    // Lazily creates the shared bridge with double-checked locking.
    private static boolean ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 7876, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 7876, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The first check runs without the lock, so the common case, where the bridge is already
        // set, needs no synchronization.
        if (bridge == null) {
            synchronized (CrossProcessHelper.class) {
                // Checked again inside the lock because another thread may have created the bridge
                // between the first check and taking the lock; without this, two bridges could be
                // built and one overwritten.
                if (bridge == null) {
                    bridge = new CrossProcessBridgeImpl();
                }
            }
        }
        // Always true once past the patch check; no caller in this class reads the result.
        return true;
    }
}
