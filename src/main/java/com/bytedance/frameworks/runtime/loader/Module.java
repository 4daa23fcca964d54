/*
 * Base type for modules that ModuleLoader creates by class name and starts by calling init.
 */
package com.bytedance.frameworks.runtime.loader;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Module {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void init();
}
