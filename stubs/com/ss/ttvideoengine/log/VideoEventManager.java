/* Stand-in for the maker's video engine (not served): queue of play events; the owner pops and uploads them. */
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private VideoEventListener mListener;
    private JSONArray mEvents = new JSONArray();

    public void setListener(VideoEventListener listener) {
        mListener = listener;
    }

    public void addEvent(JSONObject event) {
        synchronized (this) {
            mEvents.put(event);
        }
        if (mListener != null) {
            mListener.onEvent();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray events = mEvents;
        mEvents = new JSONArray();
        return events;
    }
}
