/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): its native library never loads here (isLibLoaded is false); a player made anyway hands the work to the platform's player, and the native options are kept and read back only. */
package tv.danmaku.ijk.media.player;

import android.content.Context;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_SILENT = 8;

    private static int sLogLevel = IJK_LOG_ERROR;
    private static int sTcpReadTimeOut;
    private static int sUploadLog;
    private static boolean sIPV6First;

    public IjkMediaPlayer(Context context) {
        super();
    }

    public static void loadLibrariesOnce(Context context) {
    }

    public static boolean isLibLoaded() {
        return false;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setTcpReadTimeOut(int timeOut) {
        sTcpReadTimeOut = timeOut;
    }

    public static void setIsUploadLog(int upload) {
        sUploadLog = upload;
    }

    public static void setIPV6First(boolean first) {
        sIPV6First = first;
    }

    public void setPropertyLong(int property, long value) {
    }

    /** Bytes read from the network: none goes through a native reader here. */
    public long getTcpReadBytes() {
        return 0;
    }
}
