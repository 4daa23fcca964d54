package com.bytedance.bdp;

/**
 * The host's opener of an ad's landing site, made by the host's ad service.
 */
public interface AdSiteOpenHandler {
}
