package com.bytedance.crash;

import java.util.List;
import java.util.Map;

/**
 * The app's common parameters, handed to Npth.init and sent with each crash.
 */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    String getDeviceId();

    long getUserId();

    String getSessionId();
}
