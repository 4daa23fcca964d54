/*
 * Measures how quickly one CDN IP serves a video URL. fetchVideoResponseData makes two attempts.
 * Each attempt opens a connection that routes the URL through the IP as an HTTP proxy on port 80
 * with a ranged request, then reads the first bytes and checks their hex form against a fixed
 * prefix. A passing attempt marks the IP item successful and stores the elapsed time. Errors are
 * swallowed, so a failing attempt leaves the item as it was.
 */
package com.ss.android.video.assistant.cdn.cdnOptimize;

import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.video.assistant.cdn.data.SSTachCdnIpItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class SSCdnTachometerUtil {
    /**
     * Bytes requested in each attempt; also the size of the buffer read back from the response.
     */
    private static final int HTTP_REPONSE_LENGTH = 512;
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int HTTP_TACGOMETER_TIMEOUT = 3000;

    public static void fetchVideoResponseData(SSTachCdnIpItem itemIp) {
        if (itemIp == null || TextUtils.isEmpty(itemIp.ipAddress)) {
            return;
        }

        // Two attempts per IP. Each success overwrites ipCostTime, so the last passing attempt's
        // time is kept: 300 ms and then 120 ms leaves 120. A later failure does not clear
        // isSuccess or the stored time.
        for (int i = 0; i < 2; i++) {
            // The timer covers connecting, waiting for the response code and the first read.
            long lTime = System.currentTimeMillis();

            HttpURLConnection conn = null;
            try {
                conn = openConnectionByIp(itemIp.ipAddress,
                        itemIp.ipCdnUrl, 0,
                        HTTP_REPONSE_LENGTH, HTTP_TACGOMETER_TIMEOUT);

                 if (conn != null) {
                     if (parseResponseData(conn, HTTP_REPONSE_LENGTH)) {
                         itemIp.isSuccess = true;
                         itemIp.ipCostTime = System.currentTimeMillis() - lTime;
                     }
                 }
            } catch (Throwable e) {
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * Returns true when the first chunk read, as hex text, starts with strCmp.
     */
    private static boolean parseResponseData(URLConnection connection, int nbytes) {
        boolean ret = false;
        InputStream inputStream = null ;
        try {
            String strCmp = "00000020667479";
            byte[] contents = new byte[nbytes] ;
            inputStream = connection.getInputStream() ;
            // A single read may return fewer than nbytes, and only the bytes actually read are
            // converted; a result of -1 or 0 leaves the string empty and the result false.
            int nActualBytes = inputStream.read(contents, 0, nbytes);
            String resultString = "";
            if (nActualBytes > 0) {
                resultString = DigestUtils.toHexString(contents,  0,  nActualBytes);
            }
            if (!TextUtils.isEmpty(resultString) && resultString.startsWith(strCmp)) {
                ret = true;
            }
        } catch (Throwable e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e1) {
                }
            }
        }
        return ret;
    }

    /**
     * Sends the request for strurl through domainIp on port 80 as an HTTP proxy, so the chosen IP
     * serves the URL's host. Returns null unless the response code is 200 or 206.
     */
    private static HttpURLConnection openConnectionByIp(String domainIp, String strurl,
                                       long startIndex, long loadSize, int nTimeout) throws IOException {
        HttpURLConnection connection = null;
        if (!TextUtils.isEmpty(domainIp) && !TextUtils.isEmpty(strurl)) {
            // Expects dotted decimal text, or an IPv6 literal (with ':'). The byte cast wraps parts
            // above 127, e.g. 200 becomes -56, and getByAddress reads that back as 200. A
            // non-numeric part throws NumberFormatException to the caller.
            InetAddress address;
            if (domainIp.indexOf(':') >= 0) {
                address = InetAddress.getByName(domainIp);
            } else {
                String[] ips = domainIp.split("\\.");
                byte[] ipBytes = new byte[ips.length];
                for (int i = 0, len = ips.length; i < len; i++) {
                    ipBytes[i] = (byte) Integer.parseInt(ips[i], 10);
                }
                address = InetAddress.getByAddress(ipBytes);
            }
            SocketAddress addr = new InetSocketAddress(address, 80);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
            URL url = new URL(strurl);
            connection = (HttpURLConnection) url.openConnection(proxy);
            if (loadSize > 0) {
                // With startIndex 0 and loadSize 512 this sends bytes=0-512.
                connection.setRequestProperty("Range", "bytes=" + startIndex + "-" + (startIndex + loadSize));
            }

            if (nTimeout > 0) {
                connection.setConnectTimeout(nTimeout);
                connection.setReadTimeout(nTimeout);
            }
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Any code other than 200 or 206 returns null, which the caller counts as a failed try.
            int responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                connection.disconnect();
                connection = null;
            }
        }

        return connection;
    }
}
