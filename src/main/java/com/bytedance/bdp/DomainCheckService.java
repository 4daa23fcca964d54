package com.bytedance.bdp;

/**
 * Finds the scope an app asks for by its name ("scope.camera"); null for a name the runtime does
 * not know. The runtime registers it in BdpManager.
 */
public class DomainCheckService {
    public BdpPermission findPermission(BaseTask task, String name) {
        return BdpPermission.getByName(name);
    }
}
