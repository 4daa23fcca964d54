/* Stand-in for the maker's video preloader (not served): told when a preload task ends, and of its log. */
package com.ss.ttpreloader.listener;

public interface TTAVPreloaderListener {
    void onFinishTask(int code, long taskHandle);

    void onLogInfo(int level, int code, String info);
}
