package com.bytedance.bdp;

/**
 * What every host service the runtime looks up through BdpManager is: the Lynx host, the Lynx API
 * handler and the recent-apps host extend it.
 */
public interface BaseHost {
}
