/*
 * Merges the base host contract and the recent-apps manager into one type.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.recent.IRecentAppsManager;

public interface RecentAppsHost extends BaseHost, IRecentAppsManager {
}
