package com.bytedance.bdp;

/**
 * The host's address of the desktop app (apk) info of a mini app, looked up through BdpManager;
 * the installer asks it with the app's appId and aid.
 */
public interface ApkUrlService {
    String getApkInfoUrl();
}
