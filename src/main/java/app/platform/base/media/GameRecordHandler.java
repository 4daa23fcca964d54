package app.platform.base.media;

/** The game's screen recorder as the media side sees it (GameRecordManager): it removes a recording it made. */
public interface GameRecordHandler {
    void deleteVideo(String videoPath);
}
