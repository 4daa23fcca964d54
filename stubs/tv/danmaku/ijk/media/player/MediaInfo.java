/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): which player and decoders play a video. */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
