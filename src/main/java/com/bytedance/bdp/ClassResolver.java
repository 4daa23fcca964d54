package com.bytedance.bdp;

/**
 * Resolves the runtime's classes and plug-ins by name, looked up through BdpManager
 * (DefaultClassResolver: Class.forName).
 */
public interface ClassResolver {
    void reset();

    Class loadClass(String module, String className);

    boolean isExcluded(String className);

    Class findClass(String module, String className);

    boolean isLoadingDisabled();

    /** The class of a runtime plug-in (ServicePluginLoader), found as any other class. */
    default Class findPluginClass(String module, String className) {
        return findClass(module, className);
    }

    /** Whether Bdp checks the registered services when it starts; off unless a resolver turns it on. */
    default boolean isCheckServiceEnabled() {
        return false;
    }
}
