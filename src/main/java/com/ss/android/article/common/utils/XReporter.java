/*
 * Collects key/value pairs into one JSONObject and sends them, tagged with a log type, through
 * MonitorToutiao.monitorStatusRate. Callers create an instance (by constructor or newInstance),
 * chain put calls, then call report. Before sending, report adds a line_info entry naming the
 * first stack frame outside this class. The JSONObject belongs to the instance and is not cleared
 * after report. Calling report again resends the same pairs, with line_info overwritten.
 */
package com.ss.android.article.common.utils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 此类用于提供统一的日志收集接口
 */
public class XReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as the first argument of monitorStatusRate; it is LOG_TYPE unless a type is given at
     * construction.
     */
    private String logType;
    public static final String LOG_TYPE = "XReporter";
    /**
     * Accumulates every put for the lifetime of the instance.
     */
    private JSONObject jsonObject;

    public XReporter(final String logType) {
        jsonObject = new JSONObject();
        this.logType = logType;
    }

    public XReporter() {
        jsonObject = new JSONObject();
        this.logType = LOG_TYPE;
    }

    /**
     * 生成一个指定LogType的日志收集实例
     *
     * @param logType 此实例的LogType
     * @return 日志收集实例
     */
    public static XReporter newInstance(final String logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, null, changeQuickRedirect, true, 43172, new Class[]{String.class}, XReporter.class)) {
            return (XReporter) PatchProxy.accessDispatch(new Object[]{logType}, null, changeQuickRedirect, true, 43172, new Class[]{String.class}, XReporter.class);
        }
        return new XReporter(logType);
    }

    /**
     * 生成默认日志收集实例
     *
     * @return 日志收集实例
     */
    public static XReporter newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43173, new Class[0], XReporter.class)) {
            return (XReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43173, new Class[0], XReporter.class);
        }
        return new XReporter();
    }

    /**
     * 添加一条日志到日志项中
     *
     * @param key 日志项key
     * @param o   日志项对应的日志内容
     * @return XReporter实例
     */
    public XReporter put(String key, Object o) {
        if (PatchProxy.isSupport(new Object[]{key, o}, this, changeQuickRedirect, false, 43174, new Class[]{String.class, Object.class}, XReporter.class)) {
            return (XReporter) PatchProxy.accessDispatch(new Object[]{key, o}, this, changeQuickRedirect, false, 43174, new Class[]{String.class, Object.class}, XReporter.class);
        }
        try {
            // A repeated key replaces the earlier value, and a null value removes the key. If put
            // throws, for example on a null key, the pair is dropped and only an XReporter_Error
            // status without data is recorded.
            jsonObject.put(key, o);
        } catch (Exception e) {
            MonitorToutiao.monitorStatusRate("XReporter_Error", 0, null);
        }
        // Returns this so puts can be chained before report.
        return this;
    }

    /**
     * 提交日志，附带调用位置（line_info）
     */
    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43175, new Class[0], Void.TYPE);
            return;
        }
        // Added last so it overrides any caller value stored under line_info.
        put("line_info", getTraceInfo());
        MonitorToutiao.monitorStatusRate(logType, 0, jsonObject);
    }

    private static String getTraceInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 43176, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 43176, new Class[0], String.class);
        }
        try {
            // Frame 0 of the new Throwable is getTraceInfo itself and the next is report.
            // getStackOffset skips this class's frames to reach report's caller, giving text like
            // [Foo.bar(Foo.java:42)].
            StackTraceElement[] traces = new Throwable().getStackTrace();
            return "[" + traces[getStackOffset(traces)].toString() + "]";
        } catch (Exception e) {
            e.printStackTrace();
            return "[No Trace Info]";
        }
    }

    /**
     * 计算实际打印位置
     *
     * @param traces 当前堆栈
     * @return 实际打印的位置
     */
    private static int getStackOffset(StackTraceElement[] traces) {
        if (PatchProxy.isSupport(new Object[]{traces}, null, changeQuickRedirect, true, 43177, new Class[]{StackTraceElement[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{traces}, null, changeQuickRedirect, true, 43177, new Class[]{StackTraceElement[].class}, Integer.TYPE)).intValue();
        }
        String xReporterClassName = XReporter.class.getName();
        // Starts at 1 to skip getTraceInfo's own frame. The exact class-name match means nested or
        // anonymous classes such as XReporter$1 count as outside.
        for (int i = 1; i < traces.length; i++) {
            if (!traces[i].getClassName().equals(xReporterClassName)) {
                return i;
            }
        }
        return -1;
    }
}
