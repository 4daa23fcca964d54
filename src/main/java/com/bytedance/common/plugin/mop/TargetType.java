package com.bytedance.common.plugin.mop;

/**
 * Where a proxy method's call is carried out: in the plug-in, or in the host app itself.
 */
public enum TargetType {
    Plugin, Host
}
