package com.bytedance.bdp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.tt.miniapphost.AppbrandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide Wi-Fi scanner of the mini apps: each finished scan's list goes to every added listener. The scan-results
 * broadcast is heard only while at least one listener is added.
 */
public class AppbrandWifiManager {
    /** Signal strengths are given on a 0-100 scale. */
    static final int SIGNAL_LEVELS = 101;
    static AppbrandWifiManager instance;

    private final Context context;
    private final List<WifiService.WifiScanCallback> listeners = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchScanResults();
        }
    };

    private AppbrandWifiManager(Context context) {
        this.context = context;
    }

    public static synchronized AppbrandWifiManager getInstance() {
        if (instance == null) {
            instance = new AppbrandWifiManager(AppbrandContext.getInst().getApplicationContext());
        }
        return instance;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager().isWifiEnabled();
    }

    /** Whether the Wi-Fi radio is up, so that it can scan and be connected. */
    public boolean isScanning() {
        return wifiManager().getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /** Asks the system for a scan; false when it refuses. The list comes to the listeners when the scan ends. */
    public boolean startScan() {
        return wifiManager().startScan();
    }

    public synchronized void addListener(WifiService.WifiScanCallback listener) {
        if (listener == null) {
            return;
        }
        if (listeners.isEmpty()) {
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(WifiService.WifiScanCallback listener) {
        if (listener != null && listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(scanReceiver);
        }
    }

    void dispatchScanResults() {
        List<WifiService.WifiInfo> wifiList = new ArrayList<>();
        List<ScanResult> results = wifiManager().getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                wifiList.add(new WifiService.WifiInfo(result.SSID, result.BSSID, isSecure(result.capabilities),
                        WifiManager.calculateSignalLevel(result.level, SIGNAL_LEVELS)));
            }
        }
        for (WifiService.WifiScanCallback listener : listeners) {
            listener.onScanResult(wifiList);
        }
    }

    /** A network is secure when its capabilities name any protection (WEP, WPA/WPA2 PSK, WPA3 SAE, EAP). */
    static boolean isSecure(String capabilities) {
        return capabilities != null && (capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("SAE") || capabilities.contains("EAP"));
    }
}
