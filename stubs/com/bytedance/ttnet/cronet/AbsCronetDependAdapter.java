/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * the base of the app's adapter that the Cronet engine asks for app info (ids, versions, A/B
 * flags) and monitor events; the subclass supplies them.
 */
package com.bytedance.ttnet.cronet;

public abstract class AbsCronetDependAdapter {
}
