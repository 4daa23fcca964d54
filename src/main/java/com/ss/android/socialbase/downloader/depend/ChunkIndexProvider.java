package com.ss.android.socialbase.downloader.depend;

/**
 * Gives the indexes of the chunks a download is split into; ChunkIndexProviderBase answers none.
 */
public interface ChunkIndexProvider {
    int[] getChunkIndexes();
}
