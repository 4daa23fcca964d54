/*
 * Combines many host dependency interfaces, including option call handling and sharing, into one
 * type so that a single implementation can serve every one of them.
 */
package com.bytedance.bdp;

import com.tt.option.hostdata.HostOptionCallHandlerDepend;
import com.tt.option.share.ShareDepend;

public interface HostDependBundle extends HostDelegate, ActivityHook, HostServiceDepend, AppInfoDepend, HostCapabilityDepend, HostFeatureDepend, HostBridgeDepend, HostPlatformDepend, ChainLink, HostRuntimeDepend, HostEnvironmentDepend, AsyncResultProvider, HostContextDepend, HostConfigDepend, HostSupportDepend, HostExtensionDepend, HostPluginDepend, HostOptionCallHandlerDepend, ShareDepend {
}
