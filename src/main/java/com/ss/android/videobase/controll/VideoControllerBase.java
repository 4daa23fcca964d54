/*
 * Turns user playback calls into request messages for a player combination's handler, and turns
 * that handler's reply messages back into state changes and listener callbacks. The constructor
 * builds the combination through the two abstract factories and hands it a Handler whose replies
 * are routed to handlePlayerMsg. Request codes 100 to 109 go out from the user operations, and
 * replies in the 300 range plus 400 and 401 come back through the switch. mCurrentState changes
 * mostly when replies arrive, not when requests are sent. The isReleaseAll flag, set by
 * releaseAll, silences most operations until setDataSource, setDisplayer or resetVideoStatus calls
 * initHandler again.
 */
package com.ss.android.videobase.controll;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.videobase.WeakHandler;
import com.ss.android.videobase.listener.IPlayerCombListener;
import com.ss.android.videobase.playerCombination.PlayerCombinationBase;
import com.ss.android.videobase.playerCombination.player.Iplayer;

public abstract class VideoControllerBase<B extends PlayerCombinationBase> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected B playerComb;
    /**
     * Taken from playerComb.getPlayerHandler() in initHandler, so it goes stale if setPlayerComb
     * swaps the combination and initHandler is not called again.
     */
    private WeakHandler playerHandler;
    /**
     * Every write to mCurrentState goes through setCurrentState, which holds this lock.
     */
    private final Object mInitLock = new Object();
    protected int mCurrentState = STAT_IDLE;
    /**
     * Set true by releaseVideo and cleared by initHandler; while true, prepareAsync, stopVideo,
     * startVideo, seekTo and the pause path return at once.
     */
    private boolean isReleaseAll = false;

    public static final int STAT_ERROR = 200;
    public static final int STAT_IDLE = 201;
    public static final int STAT_INITIALIZED = 202;
    public static final int STAT_END = 203;
    public static final int STAT_PREPARED = 205;
    public static final int STAT_STARTED = 206;
    public static final int STAT_PAUSED = 207;
    public static final int STAT_STOPPED = 208;
    public static final int STAT_COMPLETE = 209;
    public static final int STAT_DISPLAY = 210;


    /**
     * Bundle keys: KEY_URL is written into the set-data request and read back from reply 306,
     * KEY_SEEK_TIME carries the seek position, and KEY_OP is read from an exception reply.
     */
    public static String KEY_OP = "FINISH_op";
    public static String KEY_URL = "play_url";
    public static String KEY_SEEK_TIME = "seek_time";

    protected IPlayerCombListener iPlayerCombListener;

    public void setCurrentState(int currentState) {
        synchronized (mInitLock) {
            mCurrentState = currentState;
        }
    }

    public void setIPlayerCombListener(IPlayerCombListener iPlayerCombListener) {
        this.iPlayerCombListener = iPlayerCombListener;
    }

    /**
     * createPlayer and createPlayerComb run inside this constructor, before a subclass's own field
     * initializers have run, so overrides must not rely on subclass fields. new Handler() with no
     * argument binds to the constructing thread's Looper, so replies are handled on that thread.
     */
    public VideoControllerBase() {
        playerComb = createPlayerComb(createPlayer(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handlePlayerMsg(msg);
            }
        });
        // Must come after createPlayerComb, because it reads the handler from playerComb.
        initHandler();
    }

    /**
     * func: 构造对应的PlayerCombBase
     */
    public abstract B createPlayerComb(Iplayer iplayer, Handler handler);

    /**
     * func： 构造需要用于的播放器
     */
    public abstract Iplayer createPlayer();

    /**
     * func:  初始化播放请求处理 handler
     */
    public void initHandler() {
        isReleaseAll = false;
        playerHandler = playerComb.getPlayerHandler();
    }

    public void clearHandler() {
        if (playerComb!=null) {
            playerComb.releaseHandlerThread();
        }
    }

    public void setPlayerComb(B playerComb) {
        this.playerComb = playerComb;
    }

    public void setPlayer(Iplayer iplayer) {
        if (playerComb!= null) {
            playerComb.setIplayer(iplayer);
        }
    }

    /**************************************** User Operation *********************************************************/
    /**
     * @param url
     * func:处理设置设置数据源
     */
    public void setDataSource(String url) {
        // After releaseAll, a new data source fetches the handler again and clears the flag,
        // bringing the controller back into use.
        if(isReleaseAll){
            initHandler();
        }
        // The base isCorrectState accepts everything, so only a subclass override can stop the
        // request here.
        if (checkStatus(107) == false){return;}
        Message msg = playerHandler.obtainMessage(107);
        msg.getData().putString(KEY_URL, url);
        msg.sendToTarget();

        // The listener is told as soon as the request is queued, before the player has acted;
        // finishSetData reports completion later.
        if (iPlayerCombListener != null){
            iPlayerCombListener.doSetData(url);
        }
    }

    public void setDisplayer(SurfaceHolder surfaceHolder) {
        if(isReleaseAll){
            initHandler();
        }
        if (checkStatus(109) == false){return;}
        // The SurfaceHolder travels in msg.obj rather than in the bundle.
        playerHandler.obtainMessage(109, surfaceHolder).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doSetDisplay();
        }
    }

    /**
     * func:异步准备
     */
    public void prepareAsync() {
        // After release this returns without any error callback, unlike a rejected state check.
        if(isReleaseAll == true){return;}
        if (checkStatus(104) == false){return;}
        playerHandler.obtainMessage(104).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doPrepared();
        }
    }

    public void stopVideo(){
        if(isReleaseAll == true){return;}
        if (checkStatus(105) == false){return;}
        playerHandler.obtainMessage(105).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doStop();
        }
    }


    /**
     * @param force passed on to the listener's doStart
     */
    public void startVideo(boolean force) {
        if(isReleaseAll == true){return;}
        if (checkStatus(100) == false){return;}
        playerHandler.obtainMessage(100).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doStart(force);
        }
    }

    public void seekTo(long timeMs) {
        if(isReleaseAll == true){return;}
        if (checkStatus(106) == false){return;}
        Message msg = playerHandler.obtainMessage(106);
        msg.getData().putLong(KEY_SEEK_TIME, timeMs);
        msg.sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doSeekTo();
        }
    }

    public void pausedVideo() {
        pausedVideo(false);
    }

    public void resetVideo() {
        resetVideo(false);
    }

    /**
     * Private force variant; only releaseAll passes true, and the flag reaches the listener
     * unchanged.
     */
    private void pausedVideo(boolean force) {
        if(isReleaseAll == true){return;}
        if (checkStatus(101) == false){return;}
        playerHandler.obtainMessage(101).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doPause(force);
        }
    }

    /**
     * Has no isReleaseAll guard, so resetVideoStatus can still reset after a release.
     */
    private void resetVideo(boolean force) {
        if (checkStatus(102) == false){return;}
        playerHandler.obtainMessage(102).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doReset(force);
        }
    }


    /**
     * The flag is set before the state check, so the controller counts as released even when the
     * release request is rejected.
     */
    private void releaseVideo() {
        isReleaseAll = true;
        if (checkStatus(103) == false){return;}
        playerHandler.obtainMessage(103).sendToTarget();

        if (iPlayerCombListener != null){
            iPlayerCombListener.doRelease(true);
        }
    }

    /**
     * Sets STAT_IDLE straight away instead of waiting for a reply, since finishReset leaves the
     * state alone.
     */
    public void resetVideoStatus(){
        initHandler();
        resetVideo(false);
        setCurrentState(STAT_IDLE);
    }

    /**
     * Queues pause (101), reset (102) and release (103) in that order on the same handler.
     * releaseVideo sets the flag, and that turns any second call into a no-op.
     */
    public void releaseAll(){
        if(isReleaseAll == true){return;}
        pausedVideo(true);
        resetVideo(true);
        releaseVideo();
    }

/**************************************** Help Method *********************************************************/
public boolean isCorrectState(int op, int stat){
    return true;
}

    private boolean checkStatus(int requestCode){
        boolean isCorrect = isCorrectState(requestCode, mCurrentState);
        if (!isCorrect){
            onError(STAT_ERROR, requestCode);
        }
        return isCorrect;
    }


    /**************************************** Process Handler Method *********************************************************/
    /**
     * @param msg
     * func: 处理消息
     */
    void handlePlayerMsg(Message msg) {
        if (msg == null){return;}
        // Message.getData creates an empty Bundle when none is attached, so bundle is not null
        // here.
        Bundle bundle = msg.getData();
        // message codes sent back by the player handler
        switch (msg.what) {
            // Maps the combination's reply codes to the finish and on methods below; codes that do
            // not match are ignored.
            case 300:
                finishStart();
                break;
            case 302:
                finishReset();
                break;
            case 301:
                finishPause();
                break;
            case 303:
                finishRelease();
                break;
            case 305:
                finishStop();
                break;
            case 304:
                finishPrepared();
                break;
            case 306:
                finishSetData(bundle.getString(KEY_URL));
                break;
            case 307:
                finishSetDisplay();
                break;
            case 308:
                finishOnSeekTo();
                break;
            case 310:
                onComplete();
                break;
            case 401:
                // msg.obj is cast to Exception, and KEY_OP reads as 0 when the bundle lacks it.
                onPlayerException(bundle.getInt(KEY_OP), (Exception)msg.obj);
                break;
            case 312:
                // arg1 is widened from int to long for the listener.
                onBufferingUpdate(msg.arg1);
                break;
            case 311:
                onInfo(msg.arg1, msg.arg2);
                break;
            case 400:
                onError(msg.arg1, msg.arg2);
                break;
            default:
                break;
        }

    }


    /**************************************** Responce Method *********************************************************/
    public void onBufferingUpdate(long buffingPercent) {
        if (iPlayerCombListener != null) {
            this.iPlayerCombListener.onBufferingUpdate(buffingPercent);
        }
    }

    /**
     * The listener runs before the state changes, so during the callback mCurrentState still holds
     * the earlier state.
     */
    public void onComplete() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.onCompletion();
        }

        setCurrentState(VideoControllerBase.STAT_COMPLETE);
    }

    public void onInfo(int what, int extra) {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.onInfo(what, extra);
        }
    }

    /**
     * Serves both player errors (reply 400, with what and extra from arg1 and arg2) and rejected
     * requests (what is STAT_ERROR, extra is the request code); both end in STAT_ERROR.
     */
    public void onError(int what, int extra) {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.onError(what, extra);
        }

        setCurrentState(VideoControllerBase.STAT_ERROR);
    }

    public void onPlayerException(int op, Exception e) {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.onPlayerException(op, e);
        }
    }

    public void finishPrepared() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishPrepared();
        }

        setCurrentState(VideoControllerBase.STAT_PREPARED);
    }

    public void finishOnSeekTo() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishSeekTo();
        }
    }

    /**
     * op carries the URL echoed back in the reply bundle under KEY_URL.
     */
    public void finishSetData(String op) {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishSetData(op);
        }

        setCurrentState(VideoControllerBase.STAT_INITIALIZED);
    }

    public void finishSetDisplay() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishSetDisplay();
        }

        setCurrentState(VideoControllerBase.STAT_DISPLAY);
    }

    public void finishStart() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishStart();
        }

        setCurrentState(VideoControllerBase.STAT_STARTED);
    }

    public void finishStop() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishStop();
        }

        setCurrentState(VideoControllerBase.STAT_STOPPED);
    }

    public void finishRelease() {
        // The handler thread is freed only when the release came through releaseAll; other release
        // replies leave it running.
        if(isReleaseAll == true){
            clearHandler();
        }

        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishRelease();
        }

        setCurrentState(STAT_END);
    }

    public void finishPause() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishPause();
        }

        setCurrentState(VideoControllerBase.STAT_PAUSED);
    }

    /**
     * Unlike the other finish methods, this does not update mCurrentState.
     */
    public void finishReset() {
        if (iPlayerCombListener != null) {
            iPlayerCombListener.finishReset();
        }
    }
}
