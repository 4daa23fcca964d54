/* Stand-in for the maker's video engine (not served): builds the URL the engine fetches a video model from. */
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map params, int index);
}
