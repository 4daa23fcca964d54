package com.bytedance.polaris.browser;

/** A browser fragment the host app may give Polaris pages instead of its own WebView. */
public interface IPolarisBrowserFragment {
}
