package com.bytedance.bdp;

import android.os.RemoteException;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.process.HostProcessBridge;
import com.tt.miniapphost.process.base.HostCrossProcessCall;
import com.tt.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cross-process calls of this build, which runs in one process: a call reaches the host through
 * the call the host binds (HostProcessBridge); while none is bound a call gets no answer (null), and
 * an async call releases its handler, the handlers' "ipc fail". Async answers, and the answers the
 * other side sends back as "..._callback" calls, go to the waiting handler through
 * ProcessMessengerProxy, by the handler's id.
 */
public class CrossProcessBridgeImpl implements CrossProcessBridge {
    private final List<CrossProcessListener> listeners = new CopyOnWriteArrayList<>();

    /** The host's answer, or null; each registered listener hears it. */
    @Override
    public CrossProcessDataEntity callSync(CrossProcessCallEntity call) {
        HostCrossProcessCall host = HostProcessBridge.getInstance().getHostCrossProcessCall();
        CrossProcessDataEntity result = null;
        boolean success = false;
        if (host != null) {
            try {
                result = host.callSync(call);
                success = true;
            } catch (RemoteException e) {
                AppBrandLogger.e("CrossProcessBridge", "call failed: " + call.getCallInfo(), e);
            }
        }
        for (CrossProcessListener listener : listeners) {
            if (listener instanceof CrossProcessListenerImpl) {
                ((CrossProcessListenerImpl) listener).handleResult(call.getCallType(), result, success);
            }
        }
        return result;
    }

    /** Runs the call on the background thread; a null handler awaits no answer. */
    @Override
    public void callAsync(final CrossProcessCallEntity call, final CrossProcessDataHandler handler) {
        PlatformThreads.getBackHandler().post(() -> {
            boolean hostBound = HostProcessBridge.getInstance().getHostCrossProcessCall() != null;
            CrossProcessDataEntity result = callSync(call);
            if (handler == null) {
                return;
            }
            if (!hostBound) {
                handler.release();
                return;
            }
            ProcessMessengerProxy.getInstance().register(handler);
            ProcessMessengerProxy.getInstance().dispatchData(handler.getProcessId(), result);
        });
    }

    /** A call whose answer nobody awaits; the host's call takes the call alone, so the type goes no further. */
    public void sendCall(CrossProcessCallEntity call, int callType) {
        callAsync(call, null);
    }

    /**
     * A call from the other side: an answer to one of this process's async calls (a "..._callback"
     * call, its callback data naming the handler's id) goes to that handler; this process serves no
     * other call, so those get no answer.
     */
    public CrossProcessDataEntity dispatch(CrossProcessCallEntity call) {
        CrossProcessDataEntity callbackData = call.getCallbackData();
        String callType = call.getCallType();
        if (callType != null && callType.endsWith("_callback") && callbackData != null) {
            ProcessMessengerProxy.getInstance().dispatchData(callbackData.getInt("callbackId"), call.getCallData());
        }
        return null;
    }

    public void registerListener(CrossProcessListener listener) {
        listeners.add(listener);
    }
}
