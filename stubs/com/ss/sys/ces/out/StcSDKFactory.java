/*
 * Plain stand-in for the maker's anti-spam security SDK (not served by any registry; its request
 * signing is the maker's own and is not rebuilt). One SDK object per app id: it keeps the ids and
 * session it is given, sends no reports (there is no security server), and encode hands the bytes
 * back as they are, so the signed parameters carry the plain value.
 */
package com.ss.sys.ces.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StcSDKFactory {
    private static final Map<Integer, ISdk> sSdks = new HashMap<>();

    public static synchronized ISdk getSDK(Context context, int appId) {
        ISdk sdk = sSdks.get(appId);
        if (sdk == null) {
            sdk = new PlainSdk();
            sSdks.put(appId, sdk);
        }
        return sdk;
    }

    private static final class PlainSdk implements ISdk {
        private volatile String mDeviceId;
        private volatile String mInstallId;
        private volatile String mSession;

        @Override
        public void setParams(String deviceId, String installId) {
            mDeviceId = deviceId;
            mInstallId = installId;
        }

        @Override
        public void setSession(String session) {
            mSession = session;
        }

        @Override
        public void reportNow(String event) {
        }

        @Override
        public void setNetwork(boolean available) {
        }

        @Override
        public byte[] encode(byte[] data) {
            return data == null ? null : data.clone();
        }
    }
}
