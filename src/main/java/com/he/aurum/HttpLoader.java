/*
 * Starts an HTTP GET on a shared cached thread pool as soon as it is constructed, then streams the
 * response to native code through static callbacks keyed by the given ptr. Native code sees
 * onResponse, then onData per chunk read, then onEnd; a status above 299 or any exception gives
 * onFailure instead.
 */
package com.he.aurum;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoader implements Runnable
{
	public static final ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Opaque handle passed back unchanged to every native callback.
	 */
	public final long ptr;
	public final String url;

	public HttpLoader(long ptr, String url)
	{
		this.ptr = ptr;
		this.url = url;

		// Submitting from the constructor means creating the object starts the request.
		executorService.execute(this);
	}

	@Override
	public void run()
	{
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			// 24 * 60 is 1440 ms.
			urlConnection.setConnectTimeout(24 * 60);
			urlConnection.setReadTimeout(2 * 60 * 1000);
			urlConnection.setDoOutput(false);
			urlConnection.setDoInput(true);
			urlConnection.connect();
			urlConnection.setInstanceFollowRedirects(true);

			int status = urlConnection.getResponseCode();
			// Statuses of 300 and above fail before onResponse is called.
			if (status > 299) {
				urlConnection.disconnect();
				onFailure(ptr);
				return;
			}
			onResponse(ptr, status, urlConnection.getContentLength());

			InputStream is = urlConnection.getInputStream();
			try {
				byte[] buff = new byte[8192];
				int len;
				while ((len = is.read(buff)) != -1) {
					onData(ptr, buff, len);
				}
			} finally {
				try {
					is.close();
				} finally {
					urlConnection.disconnect();
				}
			}

			onEnd(ptr);

		} catch (Exception e) {
			onFailure(ptr);
		}
	}

	public static native void onResponse(long ptr, int status, int contentLength);
	public static native void onData(long ptr, byte[] data, int len);
	public static native void onEnd(long ptr);
	public static native void onFailure(long ptr);
}
