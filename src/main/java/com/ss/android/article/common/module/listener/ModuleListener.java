/*
 * Told which interface ModuleManager.registerModule just registered.
 */
package com.ss.android.article.common.module.listener;

public interface ModuleListener {
    public void onModuleLoaded(Class moduleClass);
}
