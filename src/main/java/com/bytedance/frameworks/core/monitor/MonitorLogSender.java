/*
 * Routes monitor log strings through a pluggable sender and backs off uploads based on what the
 * server replies. MonitorLogSender.send checks a stop switch on the installed ILogSendImpl, then
 * hands the string to that implementation. DefaultImpl queues each string in a LogHandler, whose
 * upload callback posts bytes through the static ISendLog. Based on the reply, the callback
 * records a stop interval, a failure count and a more-channel flag in its outer DefaultImpl. The
 * handler reads that state back through its response config, and logCollectSwitch reads the stop
 * interval as well.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;

import com.bytedance.frameworks.baselib.log.LogHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MonitorLogSender {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1024 * 1024 * 32 is 33,554,432. It is passed as maxLength to every sendLog call, together
     * with COMPRESS, whose value 1 equals ISendLog.COMPRESS_TYPE_GZIP, and a UTF-8 JSON content
     * type.
     */
    private static final long MAX_LENGTH = 1024 * 1024 * 32;
    private static final int COMPRESS = 1;
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * Stays null until setImpl receives a non-null value, and while it is null every send returns
     * false.
     */
    private static ILogSendImpl sImpl;
    /**
     * Package-visible and read on each upload attempt. While it is null, DefaultImpl's upload
     * callback returns false without touching the backoff state.
     */
    static ISendLog sISendLog;

    public static void setISendLog(ISendLog sISendLog) {
        MonitorLogSender.sISendLog = sISendLog;
    }

    public interface ISendLog {
        /**
         * In DefaultImpl the body argument carries the channel string handed over by LogHandler,
         * and bytes carries the payload.
         */
        NetResponse sendLog(long maxLength, String body, byte[] bytes, int compress,
                            String contentType);

        int COMPRESS_TYPE_GZIP = 1;
    }

    public static void setImpl(ILogSendImpl logSendImpl) {
        // A null argument is ignored, so once an implementation has been installed it cannot be
        // cleared through this method.
        if (logSendImpl == null) {
            return;
        }
        sImpl = logSendImpl;
    }

    public static boolean send(String data) {
        // When PatchProxy reports a redirect for this method id, the redirect's result is returned
        // and the body below is skipped. The other PatchProxy checks in this class follow the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true,
                11768,
                new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, null,
                    changeQuickRedirect, true, 11768,
                    new Class[]{String.class}, Boolean.TYPE);
        }
        if (data == null) {
            return false;
        }
        if (sImpl == null) {
            return false;
        }
        // A true switch means collection is stopped: the data is dropped and true is returned
        // without calling the implementation.
        if (sImpl.logCollectSwitch()) {
            return true;
        }
        return sImpl.send(data);
    }


    public interface ILogSendImpl {
        boolean send(String data);

        boolean logCollectSwitch();
    }

    /**
     * ILogSendImpl的默认实现
     */
    public static class DefaultImpl implements ILogSendImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultImpl(Context context, final String logType) {
            mContext = context;
            mLogType = logType;
            // The log type is fixed from the constructor argument. Channels, retry count and retry
            // base time are read from MonitorConfigure on each call, so configuration changes
            // apply without rebuilding the handler.
            LogHandler.BaseConfig config = new LogHandler.BaseConfig() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getLogType() {
                    return logType;
                }

                @Override
                public List<String> getChannels() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            11770, new Class[0],
                            List.class)) {
                        return (List) PatchProxy.accessDispatch(new Object[0], this,
                                changeQuickRedirect, false, 11770,
                                new Class[0], List.class);
                    }
                    return MonitorConfigure.getReportUrl();
                }

                @Override
                public int getMaxRetryCount() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            11771, new Class[0],
                            Integer.TYPE)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                                changeQuickRedirect, false, 11771,
                                new Class[0], Integer.TYPE);
                    }
                    return MonitorConfigure.getReportFailRepeatCount();
                }

                @Override
                public long getRetryInterval() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            11772, new Class[0],
                            Long.TYPE)) {
                        return (Long) PatchProxy.accessDispatch(new Object[0], this,
                                changeQuickRedirect, false, 11772,
                                new Class[0], Long.TYPE);
                    }
                    return MonitorConfigure.getReportFailBaseTime();
                }
            };

            // The response config exposes fields of this DefaultImpl, so values that the upload
            // callback below records become visible to the handler through these getters.
            mLogHandler = new LogHandler(context.getApplicationContext(), config, new LogHandler.IResponseConfig() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean getRemoveSwitch() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11773, new Class[0], Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11773, new Class[0], Boolean.TYPE);
                    }
                    return MonitorConfigure.getLogRemoveSwitch();
                }

                @Override
                public int getStatusCode() {
                    return mStatusCode;
                }

                @Override
                public long getStopInterval() {
                    return mStopInterval;
                }

                @Override
                public boolean getMoreChannelSwitch() {
                    return mMoreChannelSwitch;
                }

                @Override
                public long getStopMoreChannelInterval() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11774, new Class[0], Long.TYPE)) {
                        return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11774, new Class[0], Long.TYPE);
                    }
                    return MonitorConfigure.getStopMoreChannelInterval();
                }
            }) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean send(String channel, byte[] content) {
                    if (PatchProxy.isSupport(new Object[]{channel, content}, this, changeQuickRedirect, false,
                            11775, new Class[]{String.class, byte[].class},
                            Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{channel, content}, this,
                                changeQuickRedirect, false, 11775,
                                new Class[]{String.class, byte[].class}, Boolean.TYPE);
                    }
                    if (sISendLog != null) {
                        NetResponse response = sISendLog.sendLog(MAX_LENGTH, channel, content, COMPRESS, CONTENT_TYPE);
                        // A positive state code means a response arrived, so the more-channel flag
                        // is cleared. A null response or a non-positive code takes the else
                        // branch, which sets the flag instead.
                        if (response != null && response.stateCode > 0) {
                            mMoreChannelSwitch = false;
                            final int NEED_STOP_LOG = 200;
                            // logCollect上报成功
                            if (response.stateCode == NEED_STOP_LOG && response.responseMsg != null) {
                                final String NEED_STOP_INTERVAL = "is_crash";
                                // For example, a 200 reply with is_crash equal to 1 sets
                                // mStopInterval to 1000*60*30 = 1,800,000 ms. That matches the
                                // check in logCollectSwitch, so MonitorLogSender.send drops new
                                // data from then on.
                                boolean needStopLog = response.responseMsg.optInt(NEED_STOP_INTERVAL, 0) == 1;
                                // 需要停止上报
                                if (needStopLog) {
                                    // 停止半小时
                                    mStopInterval = 1000 * 60 * 30;
                                    mNetFailCount = 3;
                                    return false;
                                }
                                final String RESULT_MESSAGE = "message";
                                final String SUCCESS = "success";
                                // 上报数据成功
                                if (SUCCESS.equals(response.responseMsg.opt(RESULT_MESSAGE))) {
                                    mNetFailCount = 0;
                                    mStopInterval = 0;
                                    return true;
                                }
                            }
                            //500-600，则递增时间
                            if (500 <= response.stateCode && response.stateCode <= 600) {
                                if (mNetFailCount == 0) {
                                    // 停止5分钟
                                    mStopInterval = 1000 * 60 * 5;
                                    mNetFailCount++;
                                } else if (mNetFailCount == 1) {
                                    // 停止15分钟
                                    mStopInterval = 1000 * 60 * 15;
                                    mNetFailCount++;
                                } else if (mNetFailCount == 2) {
                                    // 停止30分钟
                                    mStopInterval = 1000 * 60 * 30;
                                    mStopInterval++;
                                } else {
                                    mStopInterval = 1000 * 60 * 30;
                                    mStopInterval++;
                                }
                                return false;
                            }
                        } else {
                            mMoreChannelSwitch = true;
                        }
                    }
                    // Reached for codes outside the handled cases, such as 404, and when no sender
                    // is set. The stored stop interval is left as it was.
                    return false;
                }
            };
        }

        int mStatusCode;
        /**
         * Selects the backoff step in the upload callback. It is reset to 0 on success and set to
         * 3 by the is_crash reply.
         */
        int mNetFailCount;
        /**
         * Stop interval in milliseconds. The upload callback writes it, and logCollectSwitch and
         * the response config read it.
         */
        volatile long mStopInterval;
        Context mContext;
        /**
         * Set when a send got no usable response and cleared once any positive state code arrives.
         * The handler reads it through getMoreChannelSwitch.
         */
        boolean mMoreChannelSwitch;
        LogHandler mLogHandler;
        String mLogType;

        /**
         * 上报数据
         */
        public boolean send(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false,
                    11769, new Class[]{String.class},
                    Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this,
                        changeQuickRedirect, false, 11769,
                        new Class[]{String.class}, Boolean.TYPE);
            }
            // Only queues the string; the upload happens later through the send override built in
            // the constructor. The returned value is whatever enqueue returns.
            return mLogHandler.enqueue(data);
        }

        /**
         * 检查是否要停止log收集
         */
        public boolean logCollectSwitch() {
            /** 进行服务端返回code 停止上报 */
            final long STOP_MAX_MINUTE = 1000 * 60 * 30;
            // Uses exact equality, so only an interval of exactly 1,800,000 ms counts as stopped,
            // which is the value the is_crash reply stores.
            if (mStopInterval == STOP_MAX_MINUTE) {
                return true;
            }
            return false;
        }
    }

}
