/* Stand-in for the maker's video engine (not served): told when the engine has play events to upload. */
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    void onEvent();

    /** The same, with the path of the event log the engine wrote. */
    void onEventV2(String path);
}
