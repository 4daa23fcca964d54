/* Stand-in for the maker's video engine (not served): told when a seek is done. */
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
