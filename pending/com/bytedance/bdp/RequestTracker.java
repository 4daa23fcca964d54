/*
 * Counts bytes written and bytes expected for one network request and reports them when loading
 * ends. Callers build up both totals with the add methods and then call one of the report methods.
 * Each report sends the totals through the reporter, which must be a NetworkEventReporter. On
 * success a Network.loadingFinished message also goes to DebugManager; on failure the exception
 * text goes to the reporter instead.
 */
package com.bytedance.bdp;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.debug.DebugManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no expected size has been added yet. The first addExpectedBytes call resets it to 0
     * before adding, so adding 100 and then 50 gives 150, not 149.
     */
    private int expectedBytes = -1;
    private final RequestReportSink reporter;
    private final String requestId;
    private int writtenBytes = 0;

    public RequestTracker(RequestReportSink reporter, String requestId) {
        this.reporter = reporter;
        this.requestId = requestId;
    }

    public void addWrittenBytes(int i) {
        this.writtenBytes += i;
    }

    public void addExpectedBytes(int i) {
        if (this.expectedBytes == -1) {
            this.expectedBytes = 0;
        }
        this.expectedBytes += i;
    }

    /**
     * When no expected size was ever added, the written total is reported in its place. For
     * example, 300 bytes written with none expected reports 300 and 300.
     */
    public void reportLoadingFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4243, new Class[0], Void.TYPE);
            return;
        }
        ((NetworkEventReporter) this.reporter).reportDataReceived(this.requestId, this.writtenBytes, this.expectedBytes < 0 ? this.writtenBytes : this.expectedBytes);
        // Send a "Network.loadingFinished" event to the debugger
        JSONObject message = new JSONObject();
        try {
            message.put("method", "Network.loadingFinished");
            JSONObject params = new JSONObject();
            params.put("requestId", this.requestId);
            // elapsedRealtime is in milliseconds since boot, and dividing by 1000.0 gives
            // fractional seconds: 12345 ms becomes 12.345.
            params.put("timestamp", SystemClock.elapsedRealtime() / 1000.0);
            message.put("params", params);
        } catch (JSONException e) {
            // After a JSON error the message is still sent, holding only the fields added before
            // the failure.
            e.printStackTrace();
        }
        DebugManager.getInstance().sendMessage(message.toString());
    }

    /**
     * Sends the same size report as on success, then a failure report with the exception's
     * toString text; no debugger message is sent here.
     */
    public void reportLoadingFailed(IOException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 4244, new Class[]{IOException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 4244, new Class[]{IOException.class}, Void.TYPE);
            return;
        }
        ((NetworkEventReporter) this.reporter).reportDataReceived(this.requestId, this.writtenBytes, this.expectedBytes < 0 ? this.writtenBytes : this.expectedBytes);
        ((NetworkEventReporter) this.reporter).reportLoadingFailed(this.requestId, e.toString());
    }
}
