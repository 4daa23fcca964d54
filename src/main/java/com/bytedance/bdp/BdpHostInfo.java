package com.bytedance.bdp;

/** The host's details as AppInfoService hands them out (BdpHostInfoModel is the one the runtime builds). */
public interface BdpHostInfo {
}
