package com.tt.miniapphost.recent;

/**
 * The host's recent-apps manager, which RecentAppsHost joins to BaseHost. No caller uses a member of
 * it, and this app registers no such host, so it declares nothing.
 */
public interface IRecentAppsManager {
}
