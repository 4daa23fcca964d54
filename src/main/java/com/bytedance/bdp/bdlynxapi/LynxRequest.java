package com.bytedance.bdp.bdlynxapi;

/**
 * How a URI opened through LynxApi.openUri is to be opened; the host reads it.
 */
public interface LynxRequest {
}
