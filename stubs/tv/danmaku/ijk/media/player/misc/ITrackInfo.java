/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): one track of a video. */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int getTrackType();
}
