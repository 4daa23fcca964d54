package com.bytedance.bdp

/**
 * Listener of a host method called through ActivityAwareApiHandler.handleRequest. Callers
 * override what they need; the host calls it through a ListenerAdapter.
 */
interface ApiRequestListener
