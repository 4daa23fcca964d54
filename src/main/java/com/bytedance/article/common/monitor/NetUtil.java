package com.bytedance.article.common.monitor;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.common.utility.CommonHttpException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Network helpers of the monitor: the status a failed request is logged under, and the common
 * request parameters.
 */
public class NetUtil {
    /** Unknown failure. */
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_CONNECT_TIMEOUT = 2;
    public static final int ERROR_SOCKET_TIMEOUT = 3;
    public static final int ERROR_UNKNOWN_HOST = 4;
    public static final int ERROR_CONNECT = 5;
    public static final int ERROR_SOCKET = 6;
    public static final int ERROR_SSL = 7;
    public static final int ERROR_IO = 8;

    /**
     * The HTTP status of a server answer, else one of the ERROR_ codes. remoteIp, when given,
     * keeps whatever the caller put in it: these exceptions carry no address.
     */
    public static int checkHttpRequestException(Throwable e, String[] remoteIp) {
        if (e instanceof HttpResponseException) {
            return ((HttpResponseException) e).getStatusCode();
        }
        if (e instanceof com.bytedance.framwork.core.monitor.HttpResponseException) {
            return ((com.bytedance.framwork.core.monitor.HttpResponseException) e).getStatusCode();
        }
        if (e instanceof CommonHttpException && ((CommonHttpException) e).getResponseCode() > 0) {
            return ((CommonHttpException) e).getResponseCode();
        }
        if (e instanceof SocketTimeoutException) {
            return e.getMessage() != null && e.getMessage().contains("connect") ? ERROR_CONNECT_TIMEOUT : ERROR_SOCKET_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return ERROR_UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return ERROR_CONNECT;
        }
        if (e instanceof SocketException) {
            return ERROR_SOCKET;
        }
        if (e instanceof SSLException) {
            return ERROR_SSL;
        }
        if (e instanceof IOException) {
            return ERROR_IO;
        }
        return ERROR_UNKNOWN;
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        NetworkParams.putCommonParams(params, isApi);
    }
}
