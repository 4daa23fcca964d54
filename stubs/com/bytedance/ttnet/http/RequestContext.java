/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * per-request settings (timeouts in ms, 0 = default; force_no_https sends an https URL as http;
 * need_header asks for the answer's headers, keyed in upper case) and what the request learnt
 * (scheme used, body type, read time, https failures) for the monitor.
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
    public boolean force_no_https;
    public boolean need_header;
    public int https_fail_times;
    public boolean body_is_json;
    public long decode_time;
    public org.json.JSONObject headers;
}
