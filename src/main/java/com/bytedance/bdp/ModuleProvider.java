package com.bytedance.bdp;

/** The page modules a Lynx host hands the card renderer's environment (LynxHost.getPageConfig); none are called here. */
public interface ModuleProvider {
}
