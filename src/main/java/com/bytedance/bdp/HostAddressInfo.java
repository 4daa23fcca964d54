/*
 * Parses a JSON host record into a host name, its textual IP list and the resolved InetAddress
 * objects, and offers a holder for several such records. parse returns null for empty input, for
 * input without a non-empty host, and for malformed JSON, so callers must null-check the result. A
 * returned record can still have empty lists when no usable ips entries are present.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostAddressInfo {
    public List<String> ipList = new ArrayList<>();
    public String host;
    //ip对应的InetAddress类
    public List<InetAddress> addressList = new ArrayList<>();

    public static HostAddressInfo parse(String jsonHostInfo) {
        if (TextUtils.isEmpty(jsonHostInfo)) {
            return null;
        }
        HostAddressInfo info = null;
        try {
            JSONObject object = new JSONObject(jsonHostInfo);
            String host = object.optString("host");
            if (!TextUtils.isEmpty(host)) {
                info = new HostAddressInfo();
                info.host = host;
                long ttl = object.optLong("ttl");
                long now = System.currentTimeMillis() / 1000;
                JSONArray ips = object.optJSONArray("ips");
                if (ips != null && ips.length() > 0) {
                    // Each non-empty entry goes into ipList even when it cannot be resolved, so
                    // ipList can be longer than addressList and their indexes need not match.
                    for (int i = 0; i < ips.length(); i++) {
                        String ip = ips.optString(i);
                        if (!TextUtils.isEmpty(ip)) {
                            info.ipList.add(ip);
                            InetAddress address;
                            if (!TextUtils.isEmpty(ip)) {
                                try {
                                    // A resolution failure is logged and leaves that entry out of
                                    // addressList only.
                                    address = InetAddress.getByName(ip);
                                } catch (UnknownHostException e) {
                                    AppBrandLogger.e("tma_NetAddressUtil", e.getMessage());
                                    address = null;
                                }
                            } else {
                                address = null;
                            }
                            if (address != null) {
                                info.addressList.add(address);
                            }
                        }
                    }
                }
                String cip = object.optString("cip");//客户端 IP 地址

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Plain container for several parsed records; it does no parsing itself.
     */
    public static class HostAddressHolder {
        public List<HostAddressInfo> hosts = new ArrayList<>();
    }
}
