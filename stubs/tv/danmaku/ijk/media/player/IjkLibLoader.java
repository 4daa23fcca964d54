/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): loads the player's native library. */
package tv.danmaku.ijk.media.player;

import android.content.Context;

public interface IjkLibLoader {
    boolean loadLibrary(Context context, String name) throws UnsatisfiedLinkError, SecurityException;
}
