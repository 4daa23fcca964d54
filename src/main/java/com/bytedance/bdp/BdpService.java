package com.bytedance.bdp;

/** A runtime service registered through BdpManager that Bdp may check at start (ClassResolver.isCheckServiceEnabled). */
public interface BdpService {
}
