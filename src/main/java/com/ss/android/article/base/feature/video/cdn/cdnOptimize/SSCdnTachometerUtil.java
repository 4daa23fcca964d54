/*
 * Probes one resolved address of a CDN host by fetching the start of its video through that
 * address. fetchVideoResponseData makes two attempts. Each attempt opens a connection with
 * openConnectionByIp, which sends the request through the address as an HTTP proxy on port 80 with
 * a Range header and timeouts. parseResponseData then checks that the first bytes look like an MP4
 * header. A passing attempt marks the item successful and stores the elapsed time, which
 * SSCdnIpItem.setIpRank later turns into a rank.
 */
package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnIpItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class SSCdnTachometerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int HTTP_TACGOMETER_TIMEOUT = 3000;
	/**
	 * The byte count sent in the Range header and the size of the read buffer.
	 */
	private static final int HTTP_REPONSE_LENGTH = 512;

	/**
	 * 注意事项,当前运行在异步中
	 */
	public static void fetchVideoResponseData( SSCdnIpItem ipItem) {
		if (PatchProxy.isSupport( new Object[]{ipItem}, null, changeQuickRedirect, true, 40996, new Class[]{SSCdnIpItem.class}, void.class )) {
            PatchProxy.accessDispatch( new Object[]{ipItem}, null, changeQuickRedirect, true, 40996, new Class[]{SSCdnIpItem.class}, void.class);
            return;
        }
        if (ipItem == null || TextUtils.isEmpty(ipItem.ipAddress)) {
			return;
		}

		// Each passing attempt overwrites ipCostTime, so the last success counts: e.g. 300 ms then
		// 120 ms stores 120. If the second attempt fails, the first time is kept and isSuccess
		// stays true.
		for (int i = 0; i < 2; i++) {
			// The timer covers connecting, getting the response code and the first read.
			long costTime = System.currentTimeMillis();
			HttpURLConnection connection = null;
			// Any error in here, such as a timeout, a malformed address or a refused connection,
			// is swallowed by the catch below and the attempt counts as failed; the finally block
			// still disconnects.
			try {
				long startPos = 0;
				connection = openConnectionByIp(ipItem.ipAddress,
						ipItem.ipCdnUrl, startPos, HTTP_REPONSE_LENGTH,
						HTTP_TACGOMETER_TIMEOUT);
				// Null means empty input or a status other than 200 or 206. The probe is skipped without
				// clearing an earlier success.
				if (connection == null) {
					continue;
				}

				if (parseResponseData(connection, HTTP_REPONSE_LENGTH)) {
					ipItem.isSuccess = true;
					ipItem.ipCostTime =
							System.currentTimeMillis() - costTime;
				}

			} catch (Throwable e) {
			} finally {
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Throwable e) {
					}
				}
			}
		}
	}

	private static  boolean parseResponseData( URLConnection connection,
			 int length) {
		if (PatchProxy.isSupport( new Object[]{connection, new Integer(length)}, null, changeQuickRedirect, true, 40997, new Class[]{URLConnection.class, int.class}, boolean.class )) {
            return (Boolean) PatchProxy.accessDispatch( new Object[]{connection, new Integer(length)}, null, changeQuickRedirect, true, 40997, new Class[]{URLConnection.class, int.class}, boolean.class);
        }
		try {
			String flag = "";
			byte[] bytes = new byte[length];
			InputStream inputStream = connection.getInputStream();
			// This is a single read call, which may return fewer than length bytes; only the bytes
			// actually read are hex-encoded.
			int readLength = inputStream.read( bytes, 0, length);

			if (readLength > 0) {
				flag = DigestUtils.toHexString( bytes, 0, readLength);
			}

			// Passes only if the first seven bytes are 00 00 00 20 66 74 79; reading fewer than
			// seven bytes, or a first box with another size field, fails.
			if (!TextUtils.isEmpty(flag) && flag.startsWith("00000020667479")) {
				// Format: xx xx xx 20 66 74 79 是MP4的头字节 ftyp
				return true;
			}
		} catch (Throwable e) {
		}

		return false;
	}

	private static  HttpURLConnection openConnectionByIp(
			 String ipAddress,  String url,  long startPos,
			 long length,  int timeout) throws IOException {
		if (PatchProxy.isSupport( new Object[]{ipAddress, url,
				new Long(startPos), new Long(length), new Integer(timeout)}, null, changeQuickRedirect, true, 40998, new Class[]{String.class, String.class, long.class, long.class, int.class}, HttpURLConnection.class )) {
            return (HttpURLConnection) PatchProxy.accessDispatch( new Object[]{ipAddress, url,
				new Long(startPos), new Long(length), new Integer(timeout)}, null, changeQuickRedirect, true, 40998, new Class[]{String.class, String.class, long.class, long.class, int.class}, HttpURLConnection.class);
        }
        HttpURLConnection conn = null;
		if (TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(url)) {
			return conn;
		}

		InetAddress address;
		// A colon marks an IPv6 literal, which is handed to getByName; anything else is parsed as
		// dotted decimal.
		if (ipAddress.indexOf(':') >= 0) {
			address = InetAddress.getByName(ipAddress);
		} else {
			String[] ipArray = ipAddress.split("\\.");
			byte[] data = new byte[ipArray.length];
			for (int i = 0, size = ipArray.length; i < size; ++i) {
				data[i] = (byte) Integer.parseInt(ipArray[i], 10);
			}
			address = InetAddress.getByAddress(data);
		}

		// 通过指定IP作为HTTP代理访问该Url
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(address, 80));
		// The request carries the full URL but is sent to the chosen address, so that address
		// serves the CDN host's content.
		conn = (HttpURLConnection) new URL(url).openConnection(proxy);

		if (length > 0) {
			// With startPos 0 and length 512, the header value is bytes=0-512.
			conn.setRequestProperty("Range", "bytes=" + startPos + '-' + (startPos + length));
		}
		if (timeout > 0) {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
		}
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);

		// getResponseCode sends the request. Only status 200 or 206 passes; any other code yields null.
		int responseCode = conn.getResponseCode();
		if (responseCode != 200 && responseCode != 206) {
			conn.disconnect();
			return null;
		}
		return conn;
	}
}
