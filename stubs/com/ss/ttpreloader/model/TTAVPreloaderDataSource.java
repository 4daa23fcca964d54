/* Stand-in for the maker's video preloader (not served): builds the url a video's play info is fetched from. */
package com.ss.ttpreloader.model;

import java.util.Map;

public interface TTAVPreloaderDataSource {
    String apiForFetcher(String videoId);

    String apiForFetcher(String videoId, Map map);
}
