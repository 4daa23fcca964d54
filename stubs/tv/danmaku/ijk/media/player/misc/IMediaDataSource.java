/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): a source the player reads bytes from. */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
