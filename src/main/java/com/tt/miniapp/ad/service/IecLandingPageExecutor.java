package com.tt.miniapp.ad.service;

/**
 * The host's runner of e-commerce ad landing pages, handed out by the host's ad service.
 */
public interface IecLandingPageExecutor {
}
