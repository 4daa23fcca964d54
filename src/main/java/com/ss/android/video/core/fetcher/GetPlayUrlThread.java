package com.ss.android.video.core.fetcher;

/**
 * A request for a video's play urls, run on its own thread; VideoGetUrlManager starts one at a
 * time.
 */
public class GetPlayUrlThread extends Thread {
}
