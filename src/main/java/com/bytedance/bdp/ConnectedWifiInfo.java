package com.bytedance.bdp;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** The Wi-Fi network the device is connected to, read once when built. */
public class ConnectedWifiInfo {
    private final String ssid;
    private final String bssid;
    private final boolean secure;
    private final int signalStrength;

    public ConnectedWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String name = info == null ? null : info.getSSID();
        // The system quotes an SSID that is valid UTF-8.
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        ssid = name;
        bssid = info == null ? null : info.getBSSID();
        signalStrength = info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), AppbrandWifiManager.SIGNAL_LEVELS);
        // The connection does not tell its protection: it is read from the last scan's entry of this access point.
        boolean isSecure = false;
        List<ScanResult> results = bssid == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (bssid.equalsIgnoreCase(result.BSSID)) {
                    isSecure = AppbrandWifiManager.isSecure(result.capabilities);
                    break;
                }
            }
        }
        secure = isSecure;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public boolean isSecure() {
        return secure;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
