/* Stand-in for the maker's video cache proxy (not served): receives the proxy's cache log as JSON. */
package com.toutiao.proxy;

public interface IDownloadAidlTask {
    void report(String json, int type);
}
