/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * what the app tells the network layer about itself.
 */
package com.bytedance.ttnet;

public interface ITTNetDepend {
    /** Whether the Cronet network plugin is installed (the layer then may use it). */
    boolean isCronetPluginInstalled();
}
