/*
 * Implements the listener half of ITTMediaPlayer. It stores one listener per event kind and offers
 * notify methods that subclasses call to dispatch events, passing this as the player. The
 * extension methods get inert defaults, while playback control, data sources and type() are left
 * to subclasses. The listener fields are plain, with no synchronization around registration or
 * dispatch.
 */
package com.ss.android.video.core.legacy.videoengine.player.base;

public abstract class TTAndroidAbstractMediaPlayer implements ITTMediaPlayer{
    /**
     * Each slot holds at most one listener. Setting a new one replaces the old, and setting null
     * silences that event.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnLogInfoListener mOnLogInfoListener;

    /**
     * These setters are final, so subclasses cannot override registration; setOnLogInfoListener is
     * the only setter that can be overridden.
     */
    public final void        setOnPreparedListener(OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
    }

    public final void        setOnCompletionListener(OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
    }

    public final void        setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        mOnBufferingUpdateListener = listener;
    }

    public final void        setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;
    }

    public final void        setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        mOnVideoSizeChangedListener = listener;
    }

    public final void        setOnErrorListener(OnErrorListener listener)
    {
        mOnErrorListener = listener;
    }

    public final void        setOnInfoListener(OnInfoListener listener)
    {
        mOnInfoListener = listener;
    }

    public void setOnLogInfoListener(OnLogInfoListener listener){
        mOnLogInfoListener = listener;
    }
    /**
     * After this call every notify method does nothing, notifyOnError and notifyOnInfo return
     * false, and the player no longer references any listener.
     */
    public void resetListeners() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnLogInfoListener = null;
    }

    /**
     * The base default reports nothing downloaded; a subclass must override this to report a real
     * size.
     */
    @Override
    public long getDownloadSize(){
        return 0;
    }
    /**
     * Each notify method checks its slot for null first, so subclasses may dispatch events even
     * when nobody is listening.
     */
    public final void notifyOnPrepared() {
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this);
    }

    public final void notifyOnCompletion() {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    public final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    public final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null)
            mOnSeekCompleteListener.onSeekComplete(this);
    }

    public final void notifyOnVideoSizeChanged(int width, int height,
                                                  int sarNum, int sarDen) {
        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(this,
                    width, height,
                    sarNum, sarDen);
    }

    /**
     * Returns the listener's handled flag, or false when none is set; for example, with no error
     * listener, notifyOnError(1, 0) returns false.
     */
    public final boolean notifyOnError(int what, int extra) {
        boolean handle = false;
        if (mOnErrorListener != null)
            handle = mOnErrorListener.onError(this, what, extra);
        return handle;
    }

    public final boolean notifyOnInfo(int what, int extra) {
        boolean handle = false;
        if (mOnInfoListener != null)
            handle = mOnInfoListener.onInfo(this, what, extra);
        return handle;
    }

    public final void notifyOnLogInfo(String logInfo) {
        if(mOnLogInfoListener != null){
            mOnLogInfoListener.onLogInfo(this, logInfo);
        }
    }

    /**
     * The extension hooks from here on are no-ops or fixed returns: version "0", empty log text,
     * and ignored pre-close, mute, option and buffer calls.
     */
    @Override
    public void prevClose() {

    }

    @Override
    public void setQuietPlay(boolean isQuiet) {

    }

    @Override
    public String getPlayerVersion() {
        return "0";
    }

    @Override
    public String getPlayerLog() {
        return "";
    }

    @Override
    public void setIntOption(int key, int value) {

    }

    @Override
    public void setSocketBuffer(int byteSize) {

    }
}
