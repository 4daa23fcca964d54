/*
 * Mutable builder for one HTTP request: method, URL, body bytes, headers and two timeouts, with
 * each setter returning this for chaining. The URL and method getters substitute "" and "POST"
 * when the stored string is null or empty.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Request Method
   */
  private String method;

  /**
   * byte style of raw data
   */
  private byte[] bodyBytes;

  /**
   * URL
   */
  private String body;

  /**
   * HTTP Headers
   */
  private Map<String, String> headers;

  /**
   * Connection Timeout
   */
  private long connectTimeout;

  /**
   * Read Timeout
   */
  private long readTimeout;

  /**
   * Starts as GET with an empty, modifiable HashMap and 10000 for both timeouts; no unit is
   * applied here.
   */
  public HttpRequestConfig() {
    method = "GET";
    headers = new HashMap<>();
    connectTimeout = 10000;
    readTimeout = 10000;
  }

  /**
   * The URL is kept in the field named body; the request payload lives in bodyBytes.
   */
  public HttpRequestConfig setUrl(String url) {
    this.body = url;
    return this;
  }

  public HttpRequestConfig setMethod(String method) {
    this.method = method;
    return this;
  }

  /**
   * null keeps the current map; otherwise the caller's map is stored by reference, so later
   * changes to it show up through getHeaders.
   */
  public HttpRequestConfig setHeaders(Map<String, String> headers) {
    if (headers == null) {
      return this;
    }
    this.headers = headers;
    return this;
  }

  public HttpRequestConfig setBody(byte[] bodyBytes) {
    this.bodyBytes = bodyBytes;
    return this;
  }

  public HttpRequestConfig setConnectTimeout(long timeout) {
    this.connectTimeout = timeout;
    return this;
  }

  public HttpRequestConfig setReadTimeout(long timeout) {
    this.readTimeout = timeout;
    return this;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3463, new Class[0], String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3463, new Class[0], String.class);
    } else {
      return TextUtils.isEmpty(this.body) ? "" : this.body;
    }
  }

  public byte[] getBody() {
    return bodyBytes;
  }

  public long getConnectTimeout() {
    return connectTimeout;
  }

  public long getReadTimeout() {
    return readTimeout;
  }

  public String getMethod() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], String.class);
    } else {
      // An explicit setMethod(null) or "" therefore reads back as POST, not the constructor's GET.
      return TextUtils.isEmpty(this.method) ? "POST" : this.method;
    }
  }
}
