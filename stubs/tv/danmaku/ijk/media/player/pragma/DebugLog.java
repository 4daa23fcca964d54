/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): the player's debug log. */
package tv.danmaku.ijk.media.player.pragma;

public class DebugLog {
    public static void printStackTrace(Throwable e) {
        e.printStackTrace();
    }
}
