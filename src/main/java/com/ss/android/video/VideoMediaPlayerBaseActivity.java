/*
 * Plays a remote video in an activity. A parse thread fetches a JSON list of candidate sources and
 * keeps only the mp4 and 3gp entries. Each candidate is then resolved through manual HTTP
 * redirects on a background thread and handed to a MediaPlayer. Background threads report back
 * only through messages on mVideoHandler. handleVideoUrl steps through the candidates, moving
 * mCurrentItemIndex forward and posting a feedback report after each failure. initMediaPlayer must
 * run before setDataSource, because the player and surface it creates are used by every later
 * step, and playback controls do nothing until onPrepared sets mHasPrepared.
 */
package com.ss.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.retrofit2.client.OkClient;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.activity.SSActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the SurfaceView through getSurfaceHolder. The activity registers itself as the
 * player's listener and as the target of mVideoHandler, so all four message codes below end up in
 * handleMsg.
 */
public abstract class VideoMediaPlayerBaseActivity extends SSActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, WeakHandler.IHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent by ParseUrlThread when the JSON list was read. It is sent even if no item passed the
     * format filter, and handleVideoUrl catches that case.
     */
    protected static final int MSG_PARSE_OK = 100;

    protected static final int MSG_PARSE_ERROR = 101;

    /**
     * Carries the resolved URL as a String in msg.obj; handleMsg passes only String payloads
     * through.
     */
    protected static final int MSG_REDIRECT_OK = 102;

    /**
     * Also sent by prepareAsync when the player rejects a source, so both failures move on to the
     * next candidate.
     */
    protected static final int MSG_REDIRECT_ERROR = 103;

    private static final String FEEDBACK_URL = "https://feedback.example/feedback/1/article_video/";

    protected MediaPlayer mMediaPlayer;

    private SurfaceHolder mSurfaceHolder;

    private SurfaceView mSurfaceView;

    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Display size captured once in initMediaPlayer; it is not re-read on rotation.
     */
    private int mDisplayWidth;

    private int mDisplayHeight;

    /**
     * Bound for the video's width during resizeSurface; onOrientationChange swaps it with
     * mCurrentOther.
     */
    private int mCurrentLength;

    private int mCurrentOther;

    /**
     * The handler holds this activity weakly, and messages reach handleMsg on the thread that
     * created the activity.
     */
    protected WeakHandler mVideoHandler = new WeakHandler(this);

    protected String mUrl;

    /**
     * False from setDataSource until onPrepared, and while false the playback and query methods do
     * nothing or return 0.
     */
    protected boolean mHasPrepared = false;

    /**
     * Playing state saved by onPause so onResume knows whether to restart playback.
     */
    private boolean mIsPlaying = false;

    /**
     * True until the first onResume, so the first resume never starts the player.
     */
    private boolean mIsInit = true;

    /**
     * One candidate source from the parse response. The headers map is filled from the item's
     * "headers" object and passed to RedirectUrlThread.
     */
    protected static class VideoItem {
        public String url;

        public String site;

        public String format;

        HashMap<String, String> headers = new HashMap<String, String>();
    }

    /**
     * Filled by ParseUrlThread in response order, and read by handleVideoUrl by mCurrentItemIndex.
     */
    protected List<VideoItem> mVideoItems = new ArrayList<VideoItem>();

    /**
     * Index of the candidate being tried. Once it reaches mVideoItems.size(), there is nothing
     * left to try and the activity closes.
     */
    protected int mCurrentItemIndex = 0;

    /**
     * Stays -1 when the response has no "video_id", and that value is still sent in feedback
     * reports.
     */
    protected long mVideoId = -1;

    /**
     * A non-static inner class, so it writes mVideoId and mVideoItems of the enclosing activity
     * directly before it posts its result message.
     */
    protected class ParseUrlThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String mUrl;

        public ParseUrlThread(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            // When PatchProxy reports a replacement for this method, the call goes there and the
            // body is skipped. The same guard opens most methods below.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55607, new Class[]{}, Void.TYPE)) {
            	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55607, new Class[]{}, Void.TYPE);
            	return;
            }
            // One message is obtained up front and sent exactly once on every exit path, with what
            // set to MSG_PARSE_OK or MSG_PARSE_ERROR.
            Message message = mVideoHandler.obtainMessage();
            try {
                String response = NetworkUtils.executeGet(30 * 1024, mUrl);
                if (StringUtils.isEmpty(response)) {
                    message.what = MSG_PARSE_ERROR;
                    mVideoHandler.sendMessage(message);
                    return;
                }
                JSONObject jsonObj = new JSONObject(response);
                // Any "message" value other than "success", including a missing one, counts as a
                // parse error.
                if (! "success".equals(jsonObj.optString("message"))) {
                    message.what = MSG_PARSE_ERROR;
                    mVideoHandler.sendMessage(message);
                    return;
                }

                mVideoId = jsonObj.optLong("video_id", -1);
                // getJSONArray throws if "data" is missing or not an array, and the outer catch
                // turns that into MSG_PARSE_ERROR.
                JSONArray array = jsonObj.getJSONArray("data");
                int length = array.length();
                if (length <= 0) {
                    message.what = MSG_PARSE_ERROR;
                    mVideoHandler.sendMessage(message);
                    return;
                }

                for (int i = 0; i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    VideoItem priItem = new VideoItem();
                    priItem.url = object.optString("url");

                    JSONObject headers = object.optJSONObject("headers");
                    if (headers != null) {
                        // A header that fails to read stops the copy, but the headers already
                        // copied stay on the item.
                        try {
                            Iterator<String> iter = headers.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String val = headers.getString(key);
                                priItem.headers.put(key, val);
                            }
                        } catch (Exception e) {

                        }
                    }
                    priItem.site = object.optString("site", "");
                    String format=object.optString("format");
                    // Items in any other format, or with no format, are dropped. For example, a
                    // list of one "flv" item yields an empty mVideoItems and still sends
                    // MSG_PARSE_OK.
                    if(("mp4".equals(format))||("3gp".equals(format))){
                        priItem.format =format;
                        mVideoItems.add(priItem);
                    }
                }
                message.what = MSG_PARSE_OK;
                mVideoHandler.sendMessage(message);
                return;
            } catch (Throwable e) {

            }

            message.what = MSG_PARSE_ERROR;
            mVideoHandler.sendMessage(message);
        }
    }

    /**
     * Static, so it reaches the activity only through the handler passed in, and reports
     * MSG_REDIRECT_OK with the final URL or MSG_REDIRECT_ERROR.
     */
    protected static class RedirectUrlThread extends Thread {
    	public static ChangeQuickRedirect changeQuickRedirect;
    	
        private String mUrl;

        private HashMap<String, String> mMap;

        private final Handler mHandler;

        public RedirectUrlThread(Handler handler, String url, HashMap<String, String> headers) {
            mHandler = handler;
            mUrl = url;
            mMap = headers;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55608, new Class[]{}, Void.TYPE)) {
            	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55608, new Class[]{}, Void.TYPE);
            	return;
            }
            Logger.d("video_url", "url=" + mUrl);
            String rUrl = redirectUrl(mUrl, mMap);
            Logger.d("video_url", "new_url=" + rUrl);
            Message message = mHandler.obtainMessage();
            // redirectUrl returns "" or null on failure, and both count as an error here.
            if (StringUtils.isEmpty(rUrl)) {
                message.what = MSG_REDIRECT_ERROR;
            } else {
                message.what = MSG_REDIRECT_OK;
                message.obj = rUrl;
            }
            mHandler.sendMessage(message);
        }

    }

    public void initMediaPlayer() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55586, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55586, new Class[]{}, Void.TYPE);
        	return;
        }
        // A fresh player is created on each call, and the listeners route prepare, size,
        // completion and error callbacks to this activity.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        mSurfaceView = getSurfaceHolder();
        mSurfaceHolder = mSurfaceView.getHolder();
        // mSurfaceCallback re-attaches the player whenever the surface changes, because the
        // setDisplay below can fail or run before the surface exists.
        mSurfaceHolder.addCallback(mSurfaceCallback);
        try {
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mMediaPlayer.setDisplay(mSurfaceHolder);
        } catch (Exception e) {

        }
        Display display = getWindowManager().getDefaultDisplay();
        mDisplayWidth = display.getWidth();
        mDisplayHeight = display.getHeight();
        // Starts with width as the long bound, matching the landscape case of onOrientationChange.
        mCurrentLength = mDisplayWidth;
        mCurrentOther = mDisplayHeight;
    }

    public abstract SurfaceView getSurfaceHolder();

    public void setDataSource(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55587, new Class[]{String.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55587, new Class[]{String.class}, Void.TYPE);
        	return;
        }
        // Cleared first so that play, pause and seek are ignored until the new source reports
        // prepared.
        mHasPrepared = false;
        String path = null;
        if (url.startsWith("file://")) {
            path = url.substring(7);
        } else {
            path = url;
        }
        prepareAsync(path);
    }

    private void prepareAsync(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 55588, new Class[]{String.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 55588, new Class[]{String.class}, Void.TYPE);
        	return;
        }
        // reset returns the player to its idle state, which setDataSource requires when a source
        // was already loaded.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            // If the source is rejected, prepareAsync is skipped and the item is handled as a
            // failed redirect, so it is reported and the next item is tried.
            mVideoHandler.sendEmptyMessage(MSG_REDIRECT_ERROR);
            return;
        }
        // Returns at once; onPrepared or onError reports the outcome later on the player's
        // callback thread.
        mMediaPlayer.prepareAsync();
    }

    // Follows up to 10 redirects by hand; the extra headers go only with the first request.
    public static String redirectUrl(String url, HashMap<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, null, changeQuickRedirect, true, 55589, new Class[]{String.class, HashMap.class}, String.class)) {
        	return (String) PatchProxy.accessDispatch(new Object[]{url, headers}, null, changeQuickRedirect, true, 55589, new Class[]{String.class, HashMap.class}, String.class);
        }
        URL postUrl;
        HttpURLConnection connection = null;
        String urlPostfix = url;
        String redirectUrl;
        String referer = "";
        String UA = "";
        // Referer and User-Agent are taken out of the copied map and sent on every hop, while the
        // rest of the map goes only with the first request.
        HashMap<String,String> map =new HashMap<>();
        if(headers != null) {
            referer = headers.get("Referer");
            UA = headers.get("User-Agent");
            map.putAll(headers) ;

            if(!StringUtils.isEmpty(referer)) {
                map.remove("Referer");
            }
            if(!StringUtils.isEmpty(UA)) {
                map.remove("User-Agent");
            }
        }

        // i advances only after a hop finishes, and every other path returns, so at most 10
        // requests are made before null is returned.
        for (int i = 0; i < 10;) {
            try {
                // Each hop passes its URL through OkClient.mapUrl before connecting.
                postUrl = new URL(OkClient.mapUrl(urlPostfix));
                connection = (HttpURLConnection) postUrl.openConnection();
                // A null connection is the only case that returns ""; every other failure returns
                // null.
                if (connection == null) {
                    return "";
                }

                connection.addRequestProperty("Cache-Control", "no-cache");

                if(!StringUtils.isEmpty(referer)) {
                    connection.setRequestProperty("Referer",referer);
                }
                if(!StringUtils.isEmpty(UA)) {
                    connection.setRequestProperty("User-Agent",UA);
                }

                // The headers.size() check is on the original map, so when only Referer and
                // User-Agent were given, the loop runs over an empty map and adds nothing.
                if(i==0 && headers!=null && headers.size() > 0) {
                    Iterator<String> i1 = map.keySet().iterator();
                    while (i1.hasNext()){
                        String key = i1.next();
                        connection.addRequestProperty(key, map.get(key));
                    }
                }

                connection.setDefaultUseCaches(false);
                // Redirects are turned off so the code sees each 3xx response and can rebuild the
                // URL itself.
                connection.setInstanceFollowRedirects(false);

                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The first 200 response returns the URL that produced it, not its body.
                    return urlPostfix;
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == 307) {
                    redirectUrl = connection.getHeaderField("Location");
                    if (StringUtils.isEmpty(redirectUrl)) {
                        return null;
                    }

                    if (!TTUtils.isHttpUrl(redirectUrl)) {
                        int idx = urlPostfix.lastIndexOf('/');
                        if (redirectUrl.startsWith("/")) {
                            urlPostfix = new URL(new URL(urlPostfix), redirectUrl).toString();
                        } else if (idx >= 0) {
                            urlPostfix = urlPostfix.substring(0, idx + 1) + redirectUrl;
                        } else {
                            urlPostfix = urlPostfix + "/" + redirectUrl;
                        }
                    } else {
                        urlPostfix = redirectUrl;
                    }
                } else {
                    // Any status other than 200, 301, 302 or 307 ends the chain with null.
                    return null;
                }
            } catch (Exception e) {
                return null;
            } finally {
                // Runs before each return and before i++, so every connection is closed and the
                // field is cleared for the next hop.
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
            i++;
        }
        return null;
    }

    public void play() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55590, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55590, new Class[]{}, Void.TYPE);
        	return;
        }
        // Does nothing before onPrepared or when already playing; onPrepared itself does not start
        // playback.
        if (mHasPrepared && (! mMediaPlayer.isPlaying())) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55591, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55591, new Class[]{}, Void.TYPE);
        	return;
        }
        if (mHasPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Returns 0 before preparation or after onDestroy has released the player; otherwise it
     * returns the player's position.
     */
    public long getPosition() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55592, new Class[]{}, Long.TYPE)) {
    		return ((Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55592, new Class[]{}, Long.TYPE)).longValue();
    	}
        if (mHasPrepared) {
            return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
        }
        return 0;
    }

    public long getDuration() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55593, new Class[]{}, Long.TYPE)) {
    		return ((Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55593, new Class[]{}, Long.TYPE)).longValue();
    	}
        if (mHasPrepared) {
            return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
        }
        return 0;
    }

    public boolean isPlaying() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55594, new Class[]{}, Boolean.TYPE)) {
    		return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55594, new Class[]{}, Boolean.TYPE)).booleanValue();
    	}
        if (mHasPrepared) {
            return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
        }
        return false;
    }

    public void setSeekPosition(long pos) {
        if (PatchProxy.isSupport(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, 55595, new Class[]{long.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, 55595, new Class[]{long.class}, Void.TYPE);
        	return;
        }
        if (mHasPrepared && mMediaPlayer != null) {
            // The long position is cast to int, so values above Integer.MAX_VALUE wrap.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public void onOrientationChange(boolean isLandscape) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLandscape ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55596, new Class[]{boolean.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{new Byte(isLandscape ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55596, new Class[]{boolean.class}, Void.TYPE);
        	return;
        }
        // Swaps which display dimension bounds the video's width, toggles the window's fullscreen
        // flag, and refits the surface through resizeSurface.
        if (isLandscape) {
            mCurrentLength = mDisplayWidth;
            mCurrentOther = mDisplayHeight;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mCurrentLength = mDisplayHeight;
            mCurrentOther = mDisplayWidth;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        resizeSurface();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55597, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55597, new Class[]{}, Void.TYPE);
        	return;
        }
        super.onResume();
        if (mMediaPlayer != null) {
            // If onPause found the player running, playback restarts and the saved flag is
            // cleared.
            if (mIsPlaying) {
                mMediaPlayer.start();
                mIsPlaying = false;
            } else if (!mIsInit) {
                mMediaPlayer.start();
                mSurfaceView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55604, new Class[]{}, Void.TYPE)) {
                        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55604, new Class[]{}, Void.TYPE);
                        	return;
                        }
                        mMediaPlayer.pause();
                    }
                });
            }
        }
        // Set after the checks, so only the first resume skips the branches above.
        mIsInit = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55598, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55598, new Class[]{}, Void.TYPE);
        	return;
        }
        super.onPause();
        if (mMediaPlayer != null) {
            // Saved before pausing, because isPlaying would report false afterward.
            mIsPlaying = mMediaPlayer.isPlaying();
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55599, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55599, new Class[]{}, Void.TYPE);
        	return;
        }
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Cleared after release, so the null checks in onResume, onPause and the getters skip
            // the released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55600, new Class[]{Message.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55600, new Class[]{Message.class}, Void.TYPE);
        	return;
        }	
        // Messages that arrive after the view is no longer valid are dropped.
        if(!isViewValid()) {
            return;
        }
        // Only String payloads are forwarded, so parse results and errors reach handleVideoUrl
        // with null.
        if (msg.obj != null && (msg.obj instanceof String)) {
            handleVideoUrl(msg.what, (String) msg.obj);
        } else {
            handleVideoUrl(msg.what, null);
        }
    }

    public void handleVideoUrl(int what, String obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 55601, new Class[]{int.class, String.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{new Integer(what), obj}, this, changeQuickRedirect, false, 55601, new Class[]{int.class, String.class}, Void.TYPE);
        	return;
        }
        if(!isViewValid()) {
            return;
        }

        // Checked before every message, so losing the network at any step shows a toast and closes
        // the activity.
        if(! NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.media_network_error);
            onBackPressed();
            return;
        }

        switch (what) {
            case MSG_PARSE_OK:
                // Starts with the candidate at mCurrentItemIndex; an empty filtered list is
                // reported and treated as a data error.
                if (mVideoItems.size() > mCurrentItemIndex) {
                    VideoItem vi = mVideoItems.get(mCurrentItemIndex);
                    RedirectUrlThread urlThread = new RedirectUrlThread(mVideoHandler, vi.url,
                            vi.headers);
                    urlThread.start();
                } else {
                    new FeedbackVideoThread(this, mUrl, "", "", mVideoId).start();
                    UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                            R.string.media_data_error);
                    onBackPressed();
                }
                break;
            case MSG_PARSE_ERROR:
                new FeedbackVideoThread(this, mUrl, "", "", mVideoId).start();
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                        R.string.media_data_error);
                onBackPressed();
                break;
            case MSG_REDIRECT_OK:
                // Passes the resolved URL to the player; a rejected source comes back here as
                // MSG_REDIRECT_ERROR.
                setDataSource(obj);
                break;
            case MSG_REDIRECT_ERROR:
                // Reports the failing candidate's url, format and site, or mUrl with empty fields
                // when the index is already past the list.
                String url = mUrl;
                String format = "";
                String site = "";
                if (mVideoItems.size() > mCurrentItemIndex) {
                    VideoItem vi = mVideoItems.get(mCurrentItemIndex);
                    url = vi.url;
                    format = vi.format;
                    site = vi.site;
                }

                new FeedbackVideoThread(this, url, format, site, mVideoId).start();
                // Moves on to the next candidate. With 3 items, the third failure sets the index
                // to 3, which equals the size, so the activity shows a toast and closes.
                mCurrentItemIndex++;
                if (mVideoItems.size() > mCurrentItemIndex) {
                    VideoItem vi = mVideoItems.get(mCurrentItemIndex);
                    RedirectUrlThread redirectUrlThread = new RedirectUrlThread(mVideoHandler,
                            vi.url, vi.headers);
                    redirectUrlThread.start();
                } else {
                    UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                            R.string.media_data_error);
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A low-priority background request that reports one failed source. It keeps the application
     * context rather than the activity, so a running report does not hold the activity.
     */
    protected static class FeedbackVideoThread extends AbsApiThread {
    	
    	public static ChangeQuickRedirect changeQuickRedirect;
    	
        private Context mContext;

        private String mUrl;

        private String mFormat;

        private String mSite;

        private long mVideoId;

        public FeedbackVideoThread(Context context, String url, String format, String site, long videoId) {
            super(IRequest.Priority.LOW);
            mContext = context.getApplicationContext();
            mUrl = url;
            mFormat = format;
            mSite = site;
            mVideoId = videoId;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55606, new Class[]{}, Void.TYPE)) {
            	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55606, new Class[]{}, Void.TYPE);
            	return;
            }
            try{
                String access = NetworkUtils.getNetworkAccessType(mContext);

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // Sends the network access type, the video id, and the failed item's format, url
                // and site as POST parameters.
                params.add(new BasicNameValuePair("access", access));
                params.add(new BasicNameValuePair("article_video_id", String.valueOf(mVideoId)));
                params.add(new BasicNameValuePair("format", mFormat));
                params.add(new BasicNameValuePair("url", mUrl));
                params.add(new BasicNameValuePair("site", mSite));

                NetworkUtils.executePost(20480, FEEDBACK_URL, params);
            }catch (Throwable e){

            }
        }
    }

    /**
     * Re-attaches the player each time the surface changes.
     */
    protected final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        	if (PatchProxy.isSupport(new Object[]{holder, new Integer(format), new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 55605, new Class[]{SurfaceHolder.class, int.class, int.class, int.class}, Void.TYPE)) {
            	PatchProxy.accessDispatch(new Object[]{holder, new Integer(format), new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 55605, new Class[]{SurfaceHolder.class, int.class, int.class, int.class}, Void.TYPE);
            	return;
            }
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            try {
                mMediaPlayer.setDisplay(holder);
            } catch (Throwable e) {

            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the player ready. It does not start playback; play must still be called.
        mHasPrepared = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 55602, new Class[]{MediaPlayer.class, int.class, int.class}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 55602, new Class[]{MediaPlayer.class, int.class, int.class}, Void.TYPE);
        	return;
        }
        // The stored size feeds resizeSurface here and on later orientation changes.
        mVideoWidth = width;
        mVideoHeight = height;

        resizeSurface();
    }

    private void resizeSurface() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 55603, new Class[]{}, Void.TYPE)) {
        	PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 55603, new Class[]{}, Void.TYPE);
        	return;
        }
        // A zero width or height skips resizing, which also avoids dividing by zero below.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            int realWidth = 0;
            int realHeight = 0;
            int currentWidth = mCurrentLength;

            // In both branches the video first fills mCurrentLength; if the scaled height is over
            // mCurrentOther, the height is capped and the width scaled down instead.
            if (mVideoWidth >= currentWidth) {
                realWidth = mCurrentLength;
                // Integer division truncates. With bounds 1920x1080, a 640x360 video gives
                // 1920x1080, and a 480x480 video gives height 1920, which is capped to 1080x1080.
                realHeight = realWidth * mVideoHeight / mVideoWidth;
                if (realHeight > mCurrentOther) {
                    realHeight = mCurrentOther;
                    realWidth = realHeight * mVideoWidth / mVideoHeight;
                }
            } else {
                realWidth = mCurrentLength;
                realHeight = realWidth * mVideoHeight / mVideoWidth;
                if (realHeight > mCurrentOther) {
                    realHeight = mCurrentOther;
                    realWidth = realHeight * mVideoWidth / mVideoHeight;
                }
            }

            // Sets both the buffer size and the view's layout size, so the picture keeps the
            // video's aspect ratio within the bounds.
            mSurfaceHolder.setFixedSize(realWidth, realHeight);
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            params.width = realWidth;
            params.height = realHeight;
            mSurfaceView.setLayoutParams(params);
            mSurfaceView.invalidate();
        }
    }

}
