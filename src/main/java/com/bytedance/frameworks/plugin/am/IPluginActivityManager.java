package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

/**
 * The plugin activity manager's calls: which stub component stands in for a plugin component,
 * and the life-cycle reports the plugin processes send back. PluginActivityManagerProxy sends
 * each call across processes by transaction code; PluginActivityManagerNative decodes it on the
 * provider's side.
 */
public interface IPluginActivityManager {
    ActivityInfo selectStubActivity(ActivityInfo plugin);

    ActivityInfo selectStubReceiver(ActivityInfo plugin);

    ServiceInfo selectStubService(ServiceInfo plugin);

    ProviderInfo selectStubProvider(ProviderInfo plugin);

    void applicationCreated(ApplicationInfo appInfo, String pluginName, int uid, IApplicationThread appThread);

    void activityCreated(ActivityInfo stub, ActivityInfo plugin);

    void activtyOnNewIntent(ActivityInfo stub, ActivityInfo plugin, Intent intent);

    void activityDestory(ActivityInfo stub, ActivityInfo plugin);

    void serviceCreated(ServiceInfo stub, ServiceInfo plugin);

    void serviceDestory(ServiceInfo stub, ServiceInfo plugin);

    void providerCreated(ProviderInfo stub, ProviderInfo plugin);

    void receiverFinished(ActivityInfo stub, ActivityInfo plugin);

    boolean isStubActivity(ActivityInfo activityInfo);

    boolean isStubService(ServiceInfo serviceInfo);

    boolean isStubReceiver(ActivityInfo receiverInfo);

    boolean isStubProvider(ProviderInfo providerInfo);

    void runInStubProcess(String processName, String stubProcessName);

    void shareStubProcess(List<String> shareWith);
}
