/*
 * Detects main-thread stalls by setting a Printer as the main Looper's message logger. Each
 * dispatch-start log line schedules a delayed stack capture on StackThread and each finish line
 * cancels it, so a capture runs only when one message takes longer than the delay. startMonitor
 * and stopMonitor install and remove the logger, gated by the "caton_monitor" switch.
 */
package com.bytedance.article.common.monitor.caton;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import com.bytedance.framwork.core.monitor.MonitorUtils;

public class CatonMonitor {
    /**
     * Prefixes of the lines the Looper logs before and after each message; matched with startsWith
     * because the rest of the line varies.
     */
    private static final String START = ">>>>> Dispatching";
    private static final String END = "<<<<< Finished";



    private static final Printer mPrinter = new Printer() {

        @Override
        public void println(String x) {
            if (TextUtils.isEmpty(x)) {
                return;
            }
            if (x.startsWith(START)) {
                StackThread.getInstance().startDumpStack();
            }
            if (x.startsWith(END)) {
                StackThread.getInstance().removeDumpStack();
            }
        }
    };

    private volatile static CatonMonitor sInstance;
    private volatile static boolean sHasInitWebview;
    /**
     * Makes startMonitor install the printer once and stopMonitor a no-op when not started.
     */
    private volatile static boolean sMonitoring;

    public static CatonMonitor getInstance() {
        if (sInstance == null) {
            synchronized (CatonMonitor.class) {
                if (sInstance == null) {
                    sInstance = new CatonMonitor();
                }
            }
        }
        return sInstance;
    }

    private CatonMonitor() {
    }

    public void startMonitor() {
        if (sMonitoring
                || !MonitorUtils.getLogTypeSwitch("caton_monitor")) {
            return;
        }
        sMonitoring = true;
        // The Looper holds a single logger, so this replaces any Printer set before.
        Looper.getMainLooper().setMessageLogging(mPrinter);
    }

    public void stopMonitor() {
        if (!sMonitoring) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(null);
        // Cancels a capture still pending for the message in progress when monitoring stops.
        StackThread.getInstance().removeDumpStack();
        sMonitoring = false;
    }
    public static void onWebviewInit()
    {
        if(sHasInitWebview)
        {
            return;
        }
        // Reinstalls the shared printer on the first call only, and only if getInstance was
        // already called and the switch is on; sMonitoring is left unchanged.
        if(sInstance!=null && MonitorUtils.getLogTypeSwitch("caton_monitor")) {
            Looper.getMainLooper().setMessageLogging(mPrinter);
        }
        sHasInitWebview =true;
    }

}
