package com.bytedance.bdp;

/**
 * A cookie store that outlives the process; the network client keeps one per app context.
 */
public interface PersistentCookieStore {
}
