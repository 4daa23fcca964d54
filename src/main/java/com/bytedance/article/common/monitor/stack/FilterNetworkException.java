/*
 * Decides whether a throwable is a network failure, such as a timeout, a refused or lost
 * connection, a failed name lookup, a protocol error or a TLS error. It does this by testing the
 * throwable's type against a fixed list of java.net, javax.net.ssl and Apache connection
 * exceptions.
 */
package com.bytedance.article.common.monitor.stack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 识别网络类异常，如请求超时、网络断开连接、dns解析失败等
 */
public class FilterNetworkException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断是否为网络请求类异常
     */
    public static boolean filterException(Throwable throwable) {
        // When isSupport says so, a patch registered through PatchProxy takes over the whole
        // check.
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 1197, new Class[]{Throwable.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 1197, new Class[]{Throwable.class}, Boolean.TYPE);
        }
        // Null counts as not a network failure.
        if (throwable == null) {
            return false;
        }
        try {
            // The tests use instanceof, so subclasses of each listed type also match, and the
            // first match returns true. Only the throwable itself is tested: a network exception
            // wrapped as the cause of another throwable returns false.
            if (throwable instanceof ConnectTimeoutException) {
                return true;
            } else if (throwable instanceof SocketTimeoutException) {
                return true;
            } else if (throwable instanceof BindException) {
                return true;
            } else if (throwable instanceof ConnectException) {
                return true;
            } else if (throwable instanceof NoRouteToHostException) {
                return true;
            } else if (throwable instanceof PortUnreachableException) {
                return true;
            } else if (throwable instanceof SocketException) {
                return true;
            } else if (throwable instanceof UnknownHostException) {
                return true;
            } else if (throwable instanceof NoRouteToHostException) {
                return true;
            } else if (throwable instanceof ProtocolException) {
                return true;
            } else if (throwable instanceof SSLException) {
                return true;
            } else if (throwable instanceof ConnectTimeoutException) {
                return true;
            } else if (throwable instanceof SSLHandshakeException) {
                return true;
            }
        } catch (Throwable throwable_handle) {
            // A failure inside the checks is printed, and the method falls through to false.
            throwable_handle.printStackTrace();
        }
        return false;
    }
}
