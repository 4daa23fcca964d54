/*
 * Base chunk-index provider whose getChunkIndexes returns null unless a subclass overrides it.
 */
package com.ss.android.socialbase.downloader.depend;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ChunkIndexProviderBase implements ChunkIndexProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int[] getChunkIndexes() {
        return null;
    }
}
