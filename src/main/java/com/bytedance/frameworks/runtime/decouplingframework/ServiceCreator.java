package com.bytedance.frameworks.runtime.decouplingframework;

/**
 * Makes a service the first time someone asks ServiceManager for it.
 */
public interface ServiceCreator<T> {
    T create();
}
