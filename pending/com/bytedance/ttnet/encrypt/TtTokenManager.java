/*
 * Serves as the network layer's hook for request signing, body encryption and decryption, with
 * each request checked against a static control config. A single lazily built instance registers
 * itself for session-token revocation and takes its first session token from TtTokenConfig, and
 * onRevoke later replaces that token. isHttpEncryptOpen decides whether a URI qualifies, while
 * sign, encrypt and decrypt pass the current token to TtTokenEncryptor. When the config is unset
 * or disabled, those three return the input untouched paired with false.
 */
package com.bytedance.ttnet.encrypt;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class TtTokenManager
        implements NetworkParams.HttpEncryptHook, NetworkParams.HttpEncryptSessionTokenRevoke {
    private static TtTokenManager sInstance;
    /**
     * Static, so a config set before or after the instance exists applies to it; while null, every
     * hook method behaves as disabled.
     */
    private static ITtnetTokenControlConfig sTtnetTokenControlConfig;
    private TtTokenConfig.SessionToken mSessionToken;

    /**
     * Double-checked creation, so only the first successful call runs the constructor and its
     * registration.
     */
    public static TtTokenManager inst() {
        if (sInstance == null) {
            synchronized (TtTokenManager.class) {
                if (sInstance == null) {
                    sInstance = new TtTokenManager();
                }
            }
        }
        return sInstance;
    }

    public static void setTtnetTokenControlConfig(ITtnetTokenControlConfig config) {
        sTtnetTokenControlConfig = config;
    }

    public static ITtnetTokenControlConfig getTtnetTokenControlConfig() {
        return sTtnetTokenControlConfig;
    }

    private TtTokenManager() {
        // Registering here means onRevoke reaches this same instance that sign, encrypt and
        // decrypt read the token from.
        NetworkParams.addHttpEncryptSessionTokenRevoke(this);
        mSessionToken = TtTokenConfig.inst().getSessionToken();
    }

    @Override
    public boolean isHttpEncryptOpen(URI uri) {
        if (uri == null || sTtnetTokenControlConfig == null) {
            if (Logger.debug()) {
                Logger.d("TtTokenManager",
                        "isHttpEncryptOpen false for uri = " + uri + " " + "sTtnetTokenControlConfig = "
                                + sTtnetTokenControlConfig);
            }
            return false;
        }

        if (!sTtnetTokenControlConfig.isTtnetTokenEnabled()) {
            if (Logger.debug()) {
                Logger.d("TtTokenManager",
                        "isHttpEncryptOpen false for " + uri.toString() + " isTtnetTokenEnabled == false ");
            }
            return false;
        }

        // The scheme check is exact and case-sensitive: "https", "HTTP" or a relative URI with a
        // null scheme all return false.
        if (!"http".equals(uri.getScheme())) {
            return false;
        }
        final Set<String> ttnetTokenApis = sTtnetTokenControlConfig.getTtnetTokenApis();
        if (ttnetTokenApis == null || ttnetTokenApis.isEmpty()) {
            if (Logger.debug()) {
                Logger.d("TtTokenManager",
                        "isHttpEncryptOpen false for " + uri.toString() + " ttnetTokenApis == null");
            }
            return false;
        } else {
            boolean isNeedCalc = false;
            // Matching is by substring, not suffix: an entry "a.b" matches host "x.a.b" and also
            // "xa.bc"; a URI with no host never matches.
            for (String ttnetTokenApi : ttnetTokenApis) {
                if (uri.getHost() != null && uri.getHost().contains(ttnetTokenApi)) {
                    isNeedCalc = true;
                    break;
                }
            }
            if (!isNeedCalc) {
                if (Logger.debug()) {
                    Logger.d("TtTokenManager",
                            "isHttpEncryptOpen false for " + uri.toString() + " host dot match ttnetTokenApis");
                }
                return false;
            }
        }
        if (Logger.debug()) {
            Logger.d("TtTokenManager", "isHttpEncryptOpen true for " + uri.toString());
        }
        return true;
    }

    @Override
    public Map<String, ?> getConfig() {
        // Unlike isHttpEncryptOpen, this ignores the URI and API list and checks only the enabled
        // flag.
        return sTtnetTokenControlConfig != null && sTtnetTokenControlConfig.isTtnetTokenEnabled() ?
                TtTokenConfig.inst().createConfig() : Collections.<String, Object>emptyMap();
    }

    @Override
    public Pair<Boolean, String> sign(String data) {
        // A false first element tells the caller the data was not processed and the second element
        // is the original input.
        return sTtnetTokenControlConfig != null && sTtnetTokenControlConfig.isTtnetTokenEnabled() ?
        TtTokenEncryptor.sign(mSessionToken, data) : new Pair<Boolean, String>(false, data);
    }

    @Override
    public Pair<Boolean, byte[]> encrypt(byte[] data) {
        return sTtnetTokenControlConfig != null && sTtnetTokenControlConfig.isTtnetTokenEnabled() ?
        TtTokenEncryptor.encrypt(mSessionToken, data) : new Pair<Boolean, byte[]>(false, data);
    }

    @Override
    public Pair<Boolean, byte[]> decrypt(byte[] data) {
        return sTtnetTokenControlConfig != null && sTtnetTokenControlConfig.isTtnetTokenEnabled() ?
        TtTokenEncryptor.decrypt(mSessionToken, data) : new Pair<Boolean, byte[]>(false, data);
    }

    @Override
    public void onSessionTokenVerifyError() {
        TtTokenConfig.inst().onSessionTokenVerifyError();
    }

    @Override
    public void onRevoke(Map<String, ?> data) {
        // A null map keeps the current token, but a map without "session_token" sets it to null,
        // and a value of another type throws ClassCastException.
        if (data != null) {
            mSessionToken = (TtTokenConfig.SessionToken) data.get("session_token");
        }
    }

    /**
     * Supplied through setTtnetTokenControlConfig; isTtnetTokenEnabled gates every hook method,
     * and getTtnetTokenApis gives host substrings for isHttpEncryptOpen.
     */
    public interface ITtnetTokenControlConfig {
        public boolean isTtnetTokenEnabled();
        public Set<String> getTtnetTokenApis();
    }
}
