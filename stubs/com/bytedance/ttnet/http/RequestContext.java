/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * per-request settings (timeouts in ms, 0 = default) and the counters the monitor reads.
 */
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
    public int cdn_request_num;
    public int https_to_http;
    public String remoteIp;
    public boolean using_https;
    public String ss_sign;
    public String local_sign;
}
