/* Stand-in for the maker's video engine (not served): the network client the engine fetches video models with. */
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject result, Error error);
    }

    public abstract void startTask(String url, Map<String, String> headers, JSONObject body, int method, CompletionListener listener);

    public abstract void cancel();
}
