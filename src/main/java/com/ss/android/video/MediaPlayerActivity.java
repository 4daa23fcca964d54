/*
 * Full-screen-capable video player screen that takes a play url and tracking ids from its
 * launching Intent, resolves the url on a background thread and plays it through the media player
 * set up by its base activity. Playback events (prepared, completion, error) and two self-posted
 * messages on mVideoHandler drive the UI: a one-second refresh loop updates both the half-size and
 * full-size time labels and seek bars, and a delayed message hides the control overlay.
 * Orientation toggling swaps which of the two control layouts is visible. Time spent between
 * onResume and onPause is summed and reported as one event when the screen finishes.
 */
package com.ss.android.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.theme.ThemeR;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerActivity extends VideoMediaPlayerBaseActivity {
    /**
     * When PatchProxy reports a replacement registered here for a method's numeric id, each
     * guarded method delegates to it and skips its own body; the anonymous listeners below carry
     * their own field of this kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mPlayerShow;
    private View mProgressView;
    private View mHalfLayout;
    private View mFullLayout;
    private TextView mHalfSumLength;
    private TextView mFullSumLength;
    private TextView mHalfLeftLength;
    private TextView mFullLeftLength;
    private SeekBar mHalfSeekBar;
    private SeekBar mFullSeekBar;
    /**
     * Both codes are posted on mVideoHandler, which handleMsg also passes to the base class first.
     */
    private static final int MSG_UPDATE = 104;
    private static final int MSG_HIDE_TIP = 105;
    /**
     * Delay in milliseconds before the shown control overlay is hidden again.
     */
    private static final int HIDE_TIME = 4000;

    View mPlayerBtn;
    View mFullBtn;

    /**
     * True while the half-size layout is shown; the fullscreen button reads it to pick both the
     * icon and the next orientation.
     */
    boolean mIsPortrait = true;
    /**
     * Set by onCompletion; while true the refresh loop stops and the play button restarts from
     * scratch instead of toggling pause.
     */
    boolean mHasFinish = false;

    AppData mAppData;

    private long mGroupId = 0;
    private long mItemId = 0;
    private int mAggrType = 0;
    /**
     * Accumulated foreground milliseconds, summed across resume/pause pairs and sent once when the
     * screen finishes.
     */
    private long mPlayTime = 0;
    private long mResumeTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every exit path below that calls finish() also returns, so no view or player setup runs
        // on bad input.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 55439, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 55439, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        mAppData = AppData.inst();
        Intent intent = getIntent();
        if (intent == null) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.media_data_error);
            finish();
            return;
        }

        mUrl = intent.getStringExtra("play_url");
        int videoType = 0;
        try {
            // A missing or non-numeric extra makes parseInt throw; the empty catch leaves
            // videoType at 0, which takes the redirect branch.
            videoType = Integer.parseInt(intent.getStringExtra("play_json"));
        } catch (Exception e) {
        }

        if (StringUtils.isEmpty(mUrl)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.media_data_error);
            finish();
            return;
        }

        mGroupId = intent.getLongExtra("group_id", 0);
        mItemId = intent.getLongExtra("item_id", 0);
        mAggrType = intent.getIntExtra("aggr_type", 0);

        // Views and the player are set up before the network check, so a failed check still
        // finishes after layout inflation.
        setContentView(R.layout.media_player_activity);
        initView();
        initMediaPlayer();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.media_network_error);
            finish();
            return;
        }

        // type 1 needs its play url parsed first; other urls are resolved through redirects
        if (videoType == 1) {
            ParseUrlThread parseUrlThread = new ParseUrlThread(mUrl);
            parseUrlThread.start();
        } else {
            String referrer_url = intent.getStringExtra("referer_url");
            String user_agent = intent.getStringExtra("user_agent");

            // Stays null when neither extra is present, so the redirect thread gets no header map
            // at all rather than an empty one.
            HashMap<String, String> headers = null;
            if (!StringUtils.isEmpty(referrer_url) || !StringUtils.isEmpty(user_agent)) {
                headers = new HashMap<>();
                if (!StringUtils.isEmpty(referrer_url)) {
                    headers.put("Referer", referrer_url);
                }
                if (!StringUtils.isEmpty(user_agent)) {
                    headers.put("User-Agent", user_agent);
                }
            }
            // The thread is given mVideoHandler, so its result arrives back on the UI thread's
            // message queue.
            RedirectUrlThread redirectUrlThread = new RedirectUrlThread(mVideoHandler, mUrl, headers);
            redirectUrlThread.start();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55440, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Starts the one-second refresh loop that handleMsg keeps re-posting.
        mVideoHandler.sendEmptyMessage(MSG_UPDATE);
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55441, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Only timed when a group id was supplied; e.g. resumed at 10 000 and paused at 40 000
        // adds 30 000 ms. A non-positive difference from a clock change is dropped.
        if (mResumeTime > 0 && mGroupId > 0) {
            long curTimestamp = System.currentTimeMillis();
            long duration = curTimestamp - mResumeTime;
            if (duration > 0) {
                mPlayTime += duration;
            }
        }
        // Reports only on the final pause before the activity is destroyed, and only if some play
        // time was counted.
        if (isFinishing() && mGroupId > 0 && mPlayTime > 0) {
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("item_id", mItemId);
                extraJson.put("aggr_type", mAggrType);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(this, "video", "play_done", mGroupId, mPlayTime, extraJson);
        }
        // Zeroing prevents a second pause without a resume from counting the same interval again.
        mResumeTime = 0;
    }

    @Override
    public void onOrientationChange(boolean isRotation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRotation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55442, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRotation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55442, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // A true argument means switch to portrait with the half-size controls; false means
        // landscape with the full-size controls.
        if (isRotation) {
            mHalfLayout.setVisibility(View.VISIBLE);
            mFullLayout.setVisibility(View.GONE);
            mIsPortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mHalfLayout.setVisibility(View.GONE);
            mFullLayout.setVisibility(View.VISIBLE);
            mIsPortrait = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onOrientationChange(isRotation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 55443, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 55443, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Taps only toggle the overlay once loading is done: the progress view is hidden in
        // onPrepared and mHasPrepared comes from the base class.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mProgressView.getVisibility() == View.GONE && mHasPrepared) {
                // Any pending hide is cancelled first, so showing the overlay always gets a fresh
                // four-second timer and hiding it manually is not undone later.
                mVideoHandler.removeMessages(MSG_HIDE_TIP);
                if (mPlayerShow.getVisibility() == View.GONE) {
                    mPlayerShow.setVisibility(View.VISIBLE);
                    mVideoHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, HIDE_TIME);
                } else {
                    mPlayerShow.setVisibility(View.GONE);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55444, new Class[0], Void.TYPE);
            return;
        }
        mHalfSumLength = (TextView) findViewById(R.id.player_half_sum_length);
        mHalfLeftLength = (TextView) findViewById(R.id.player_half_left_length);
        mHalfSeekBar = (SeekBar) findViewById(R.id.player_half_seekbar);
        mFullSumLength = (TextView) findViewById(R.id.player_full_sum_length);
        mFullLeftLength = (TextView) findViewById(R.id.player_full_left_length);
        mFullSeekBar = (SeekBar) findViewById(R.id.player_full_seekbar);
        // Both seek bars share one listener, so dragging either one seeks the same player.
        mHalfSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        mFullSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerBtn = findViewById(R.id.player_player_btn);
        mPlayerBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55453, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55453, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // After completion the refresh loop has stopped, so it is restarted before playing
                // again.
                if (mHasFinish) {
                    mHasFinish = false;
                    mVideoHandler.sendEmptyMessage(MSG_UPDATE);
                    play();
                    mPlayerBtn.setBackgroundResource(R.drawable.new_pause_video);
                } else {
                    if(isPlaying()){
                        pause();
                        mPlayerBtn.setBackgroundResource(R.drawable.new_play_video);
                    } else {
                        play();
                        mPlayerBtn.setBackgroundResource(R.drawable.new_pause_video);
                    }
                }
            }
        });
        mFullBtn = findViewById(R.id.player_full_btn);
        mFullBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55454, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55454, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The icon is chosen from the state before the switch: in portrait it becomes the
                // shrink icon, because the call below moves to landscape.
                mFullBtn.setBackgroundResource(ThemeR.getId(mIsPortrait ? R.drawable.shrink_fullscreen
                        : R.drawable.enlarge_video, mAppData.isNightModeToggled()));
                onOrientationChange(!mIsPortrait);
            }
        });
        mHalfLayout = findViewById(R.id.player_half_layout);
        mFullLayout = findViewById(R.id.player_full_layout);
        mPlayerShow = findViewById(R.id.player_show);
        mProgressView = findViewById(R.id.player_progress);
        findViewById(R.id.player_back_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 55455, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 55455, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }
        });
    }


    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Only true between start and stop of a user drag; programmatic setProgress calls from
        // updateStatus and onCompletion also fire onProgressChanged, and this flag keeps those
        // from seeking while no drag is in progress.
        private boolean isDragging = false;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isDragging = false;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55456, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55456, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (isDragging) {
                setSeekPosition(progress);
            }
        }
    };

    /**
     * Formats milliseconds as zero-padded minutes and seconds, e.g. 754 000 ms becomes 754 s,
     * giving "12:34"; 125 000 ms gives "02:05". Minutes are not capped at 59, so 3 700 000 ms
     * gives "61:40".
     */
    private String long2String(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 55445, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 55445, new Class[]{Long.TYPE}, String.class);
        }
        time /= 1000;
        String minute = time / 60 > 9 ? String.valueOf((int) (time / 60))
                : "0" + (int) (time / 60);
        String second = time % 60 > 9 ? String.valueOf((int) (time % 60))
                : "0" + (int) (time % 60);
        return minute + ":" + second;
    }

    private void updateStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55446, new Class[0], Void.TYPE);
            return;
        }
        // Both layouts are refreshed every time, so switching orientation never shows stale
        // values; the remaining time is shown with a leading minus sign.
        long duration = getDuration();
        long pos = getPosition();
        mHalfSumLength.setText(long2String(duration));
        mFullSumLength.setText(long2String(duration));
        mHalfLeftLength.setText("-" + long2String(duration - pos));
        mFullLeftLength.setText("-" + long2String(duration - pos));
        // Seek bar units are milliseconds, matching the value setSeekPosition receives from a
        // drag.
        mHalfSeekBar.setMax((int) duration);
        mHalfSeekBar.setProgress((int) pos);
        mFullSeekBar.setMax((int) duration);
        mFullSeekBar.setProgress((int) pos);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55447, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55447, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Messages that arrive after the views are gone are dropped before reaching the base class
        // as well.
        if (!isViewValid()) {
            return;
        }
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_UPDATE:
                // Returning without re-posting ends the loop; it restarts from onResume or from
                // the play button after completion.
                if (mHasFinish) {
                    return;
                }
                updateStatus();
                Message updateMessage = mVideoHandler.obtainMessage(MSG_UPDATE);
                mVideoHandler.sendMessageDelayed(updateMessage, 1000);
                break;
            case MSG_HIDE_TIP:
                mPlayerShow.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55448, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55448, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        }
        // Returning false here leaves the error unhandled, so the platform goes on to call
        // onCompletion as well.
        if (!isViewValid() || isFinishing()) {
            return false;
        }
        mHasPrepared = false;
        // Only a dead media server gets a brand-new player; other errors keep the existing one
        // before the url handling is re-run.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            initMediaPlayer();
        }
        handleVideoUrl(103, null);
        // True tells the platform the error was handled, so onCompletion is not called for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55449, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55449, new Class[]{MediaPlayer.class}, Void.TYPE);
            return;
        }
        // Besides stopping the refresh loop, this flag makes the next button press restart
        // playback.
        mHasFinish = true;
        mPlayerBtn.setBackgroundResource(R.drawable.new_play_video);
        long duration = getDuration();
        mHalfSeekBar.setMax((int) duration);
        mFullSeekBar.setMax((int) duration);
        mHalfSeekBar.setProgress(0);
        mFullSeekBar.setProgress(0);
        mVideoHandler.removeMessages(MSG_HIDE_TIP);
        // The overlay is shown only if playback had been prepared, but a hide is scheduled either
        // way.
        if (mHasPrepared) {
            mPlayerShow.setVisibility(View.VISIBLE);
        }
        mVideoHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, HIDE_TIME);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55450, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55450, new Class[]{MediaPlayer.class}, Void.TYPE);
            return;
        }
        super.onPrepared(mp);
        // Playback starts as soon as the player is ready, and hiding the progress view enables
        // overlay toggling on touch.
        mp.start();
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public SurfaceView getSurfaceHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55451, new Class[0], SurfaceView.class)) {
            return (SurfaceView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55451, new Class[0], SurfaceView.class);
        }
        // The base class asks for this view to get the surface the video is drawn on.
        return (SurfaceView) findViewById(R.id.player_surface);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55452, new Class[0], Void.TYPE);
            return;
        }
        // Back, including the on-screen back button, closes the screen directly, so onPause sees
        // isFinishing() and sends the play-time event.
        finish();
    }

}
