/*
 * Runs a six-step playback diagnosis and keeps the outcome in taskList, one TestTask per step,
 * created in the constructor. Each step writes a fixed index: networkCheck 0, checkDNSIP 1,
 * checkProxyIp 2, networkTest 3, testCDN 4, and checkPlayVideo with play 5; the caller drives them
 * in turn. networkCheck must run first, because it creates mLogContent and resets every helpText
 * to the empty string that testCDN's messages append to. testCDN resolves hosts on the calling
 * thread and posts each result to mHandler, whose handleMsg fills task 4 and, on the finish
 * message, calls back into VideoProblemActivity.
 */
package com.ss.android.video.problem;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.R;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Also serves as the handler target for mHandler, so CDN resolve results are applied to task 4
 * through handleMsg.
 */
public class VideoProblemAssistant implements WeakHandler.IHandler{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "VideoProblemAssistant";

    /**
     * Result levels stored in TestTask.result; ImageProblemView treats only RESULT_SUCCESS as a
     * pass.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_WARNING = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * Message codes posted by testCDN and read by handleMsg; FINISH is sent after every host
     * message.
     */
    private static final int MSG_LOCAL_DNS_RESOLVE_SUCCESS = 571;
    private static final int MSG_LOCAL_DNS_RESOLVE_FAIL = 572;
    private static final int MSG_LOCAL_DNS_RESOLVE_FINISH = 573;


    public static final String VIDEO_PLAY_CHECK_LOG = "video_play_check_log";

    /**
     * Hosts resolved by testCDN, in this order.
     */
    public static final String[] HOSTS = {"v1.video-cdn.example","v3.video-cdn.example","v6.video-cdn.example" ,"v7.static-cdn.example" };
    public ArrayList<TestTask> taskList = new ArrayList<>();
    public static final String VIDEO_PLAY_URL_V1="http://v1.video-cdn.example/origin/6146/6527705470.mp4";

    public static final String VIDEO_PLAY_URL_V6="http://v6.video-cdn.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE";

    public static final String VIDEO_PLAY_URL_V7="http://v7.static-cdn.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4";
    /**
     * Set when a play request is waiting for the player; play() acts only while it is true and
     * clears it after starting playback.
     */
    public boolean isPlayAfterRelease = false;
    public String playUrl = "";
    private final Context mContext;
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Compact step log created by networkCheck; later steps append segments such as "1:failed", or
     * "_2:" followed by the DNS pair.
     */
    private StringBuilder mLogContent;

    /**
     * The six titles fix the list size and order. Every check method reads its task by index, so
     * adding or reordering titles shifts which step writes where.
     */
    public VideoProblemAssistant(Context context) {
        super();
        mContext = context;

        String[] titles = {mContext.getString(R.string.img_assistant_title_1), mContext
                .getString(R.string.img_assistant_title_2), mContext.getString(R.string.img_assistant_title_3),
                mContext.getString(R.string.img_assistant_title_4),
                mContext.getString(R.string.img_assistant_title_5),
                mContext.getString(R.string.img_assistant_title_6)};

        for (String title : titles) {
            TestTask testTask = new TestTask();
            testTask.title = title;
            taskList.add(testTask);
        }
    }

    /**
     * Builds a JSON object mapping each task title to its help text and sends it to the monitor.
     * With org.json, putting a null help text removes the key rather than storing it, and equal
     * titles keep only the last entry. Per-entry errors are swallowed so one bad entry does not
     * stop the rest.
     */
    public void sendVideoPlayCheckLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56880, new Class[0], Void.TYPE);
            return;
        }

        if (mContext == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < taskList.size(); i++) {
            try {
                jsonObject.put(taskList.get(i).title, taskList.get(i).helpText);
            } catch (Exception e) {

            }
        }
        MonitorToutiao.monitorLogSend(VIDEO_PLAY_CHECK_LOG, jsonObject);


    }

    /**
     * Step 0 and the start of a run: replaces mLogContent and clears every helpText, then marks
     * task 0 ok or error depending on network availability.
     */
    public void networkCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56881, new Class[0], Void.TYPE);
            return;
        }
        mLogContent = new StringBuilder();
        for (TestTask task : taskList) {
            task.helpText = "";
        }
        TestTask t = taskList.get(0);
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            t.result = RESULT_SUCCESS;
        } else {
            t.result = RESULT_ERROR;
            t.helpText = "网络不可用";
            StringBuilder sb = mLogContent;
            if (sb != null) {
                sb.append("1:failed");
            }
        }
    }

    /**
     * Step 1 reads the Wi-Fi DHCP DNS servers and warns when either one equals an address in
     * removeDNS; the warning text includes both servers. Any exception, for example when the
     * service or its DHCP info is null, leaves the task at RESULT_SUCCESS.
     */
    public void checkDNSIP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56882, new Class[0], Void.TYPE);
            return;
        }
        TestTask t = null;
        try {
            t = taskList.get(1);
            t.result = RESULT_SUCCESS;
            WifiManager wifi = (WifiManager) NewMediaApplication.getInst().getApplicationContext().getSystemService
                    (Context.WIFI_SERVICE);
            DhcpInfo d = wifi.getDhcpInfo();
            String[] removeDNS = {"8.8.8.8", "4.4.4.4", "8.8.4.4"};
            boolean isContain = false;
            if (mLogContent != null) {
                mLogContent.append("_2:" + intToIp(d.dns1) + "," + intToIp(d.dns2));
            }
            // The loop does not stop at the first match; isContain simply stays true.
            for (String dns : removeDNS) {
                if (intToIp(d.dns1).equals(dns) || intToIp(d.dns2).equals(dns)) {
                    isContain = true;
                }
            }
            if (isContain) {
                t.result = RESULT_WARNING;
                t.helpText = mContext.getString(R.string.img_assistant_helptext_2_1) + intToIp(d.dns1) + "," +
                        intToIp(d.dns2) + mContext.getString(R.string.img_assistant_helptext_2_2);
            }
        } catch (Exception e) {
            if (t != null) {
                t.result = RESULT_SUCCESS;
            }
        }

    }

    /**
     * Step 2 warns when a proxy host is found, using a Wi-Fi or mobile variant of the help text.
     * No proxy, or any exception, gives RESULT_SUCCESS.
     */
    public void checkProxyIp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56883, new Class[0], Void.TYPE);
            return;
        }
        TestTask t = null;
        try {

            t = taskList.get(2);
            String proxyAddress = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            // System properties win; the android.net.Proxy values only fill what is empty, and a
            // failure there keeps whatever the properties gave.
            try {
                if (TextUtils.isEmpty(proxyAddress)) {
                    proxyAddress = android.net.Proxy.getHost(mContext);
                }
                if (TextUtils.isEmpty(proxyPort)) {
                    proxyPort = String.valueOf(android.net.Proxy.getPort(mContext));
                }
            } catch (Exception e) {

            }
            // String.valueOf never returns null, so once the fallback has run the port test passes
            // and the outcome depends on proxyAddress alone.
            if (StringUtils.isEmpty(proxyAddress) || proxyPort == null) {
                t.result = RESULT_SUCCESS;
            } else {
                t.result = RESULT_WARNING;
                if(NetworkUtils.isWifi(mContext)) {
                    t.helpText = mContext.getString(R.string.img_assistant_helptext_3);
                }else {
                    t.helpText = mContext.getString(R.string.img_assistant_helptext_3_mobile);
                }
            }
        } catch (Exception e) {
            if (t != null) {
                t.result = RESULT_SUCCESS;
            }
        }
    }

    /**
     * Returns true only when the final response code is 200; any other code, including 206 for a
     * range, or any exception returns false. When proxyIp is given it must be dotted decimal: each
     * part becomes one byte and the proxy is used on port 80. An address that is not 4 or 16 bytes
     * long makes getByAddress throw, so the method returns false.
     */
    private boolean connServer(String pUrl, String proxyIp, long start, long length, int timeout) {
        if (PatchProxy.isSupport(new Object[]{pUrl, proxyIp, new Long(start), new Long(length), new Integer(timeout)}, this, changeQuickRedirect, false, 56884, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pUrl, proxyIp, new Long(start), new Long(length), new Integer(timeout)}, this, changeQuickRedirect, false, 56884, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (TextUtils.isEmpty(pUrl)) {
                return false;
            } else {
                URL url = new URL(pUrl);
                HttpURLConnection urlConn;
                if (proxyIp == null) {
                    urlConn = (HttpURLConnection)url.openConnection();
                } else {
                    String[] temp = proxyIp.split("\\.");
                    byte[] addr = new byte[temp.length];
                    String[] p = temp;
                    int len = temp.length;

                    for(int i = 0; i < len; ++i) {
                        String s = p[i];
                        addr[i] = (byte)Integer.parseInt(s, 10);
                    }

                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByAddress(addr), 80));
                    urlConn = (HttpURLConnection)url.openConnection(proxy);
                }

                // The Range header is sent only when start is above 0 and covers start to start +
                // length inclusive: start 100 and length 50 give "bytes=100-150", which is 51
                // bytes.
                if (start > 0L) {
                    urlConn.setRequestProperty("Range", "bytes=" + start + "-" + (start + length));
                }

                // A timeout of 0 or less leaves the connection's default timeouts.
                if (timeout > 0) {
                    urlConn.setConnectTimeout(timeout);
                    urlConn.setReadTimeout(timeout);
                }

                urlConn.setUseCaches(false);
                urlConn.setInstanceFollowRedirects(true);
                int responseCode = urlConn.getResponseCode();
                if (responseCode == 200) {
                    urlConn.disconnect();
                    return true;
                } else {
                    urlConn.disconnect();
                    return false;
                }
            }
        } catch (Exception e) {

            return false;

        }
    }


    /**
     * Step 3 fetches a fixed endpoint and marks task 3 ok if any non-empty body comes back. An
     * empty result logs the elapsed milliseconds to mLogContent; an exception gives the same error
     * help text but writes no log entry.
     */
    public void networkTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56885, new Class[0], Void.TYPE);
            return;
        }
        TestTask t = null;
        try {
            t = taskList.get(3);
            long start = System.currentTimeMillis();
            String result = NetworkUtils.executeGet(200 * 1000, "https://api.news-app.example/2/article/city/");
            Logger.d(TAG, "networkTest" + result);
            if (!StringUtils.isEmpty(result)) {
                t.result = RESULT_SUCCESS;
            } else {
                t.result = RESULT_ERROR;
                t.helpText = mContext.getString(R.string.img_assistant_helptext_4);
                if (mLogContent != null) {
                    mLogContent.append("_4:failed:" + String.valueOf(System.currentTimeMillis() - start));
                }
            }
        } catch (Exception e) {
            if (t != null) {
                t.result = RESULT_ERROR;
                t.helpText = mContext.getString(R.string.img_assistant_helptext_4);
            }
        }
    }


    /**
     * Step 4 resolves each host synchronously, so the calling thread blocks for all lookups.
     * Results go to mHandler as messages, where obj is the host and arg1 is the lookup time in ms,
     * or -1 on failure. The result is preset to success, and handleMsg may lower it to error.
     */
    public void testCDN() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56886, new Class[0], Void.TYPE);
            return;
        }
        final ArrayList<String> hosts = new ArrayList<>();
        hosts.addAll(Arrays.asList(HOSTS));
        taskList.get(4).result = RESULT_SUCCESS;

        for (String host : hosts) {
            final long start = SystemClock.elapsedRealtime();
            InetAddress ip = this.getAddressFromLocal(host);
            // Elapsed time comes from elapsedRealtime, which is not affected by wall-clock
            // changes.
            final long time = SystemClock.elapsedRealtime() - start;
            if (ip == null) {
                Message message = Message.obtain();
                message.what = MSG_LOCAL_DNS_RESOLVE_FAIL;
                message.obj = host;
                message.arg1 = -1;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = MSG_LOCAL_DNS_RESOLVE_SUCCESS;
                message.obj = host;
                message.arg1 = (int) time;
                mHandler.sendMessage(message);
            }

        }
        // Sent after all host messages, so handleMsg sees it last and task 4 is complete when
        // onCdnParseFinish runs.
        mHandler.sendEmptyMessage(MSG_LOCAL_DNS_RESOLVE_FINISH);
    }

    /**
     * Step 5 asks the activity's video controller to play playUrl. An idle controller plays at
     * once; a busy one is released and isPlayAfterRelease stays set, so a later play() call starts
     * the URL. A URL already in playedUrlSet is skipped, a missing controller marks an error, and
     * an exception marks success.
     */
    public void checkPlayVideo(String playUrl) {
        if (PatchProxy.isSupport(new Object[]{playUrl}, this, changeQuickRedirect, false, 56887, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playUrl}, this, changeQuickRedirect, false, 56887, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (playedUrlSet.contains(playUrl)) {
            return;
        }
        TestTask t = null;
        try {
            t = taskList.get(5);
            IVideoController videoController = null;
            if (mContext instanceof IVideoControllerContext) {
                videoController = ((IVideoControllerContext) mContext).tryGetVideoController();
            }
            if (videoController == null) {
                t.result = RESULT_ERROR;
                t.helpText = "获取播放器失败,建议重启APP";
                mLogContent.append("_6:failed1");
                return;
            }
            this.playUrl = playUrl;
            if (videoController != null && !videoController.isVideoPlaying()) {
                isPlayAfterRelease = true;
                play();
            } else {
                if (videoController != null) {
                    videoController.releaseMedia();
                }
                isPlayAfterRelease = true;
            }

        } catch (Exception e) {
            if (t != null) {
                t.result = RESULT_SUCCESS;
            }
        }

    }

    /**
     * Plays playUrl only when a play is pending and the context supplies a controller; a URL that
     * was already played returns with the flag still set. A placeholder Article with zero ids is
     * passed, and the URL is recorded in playedUrlSet after the call.
     */
    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56888, new Class[0], Void.TYPE);
            return;
        }
        if (mContext instanceof IVideoControllerContext && isPlayAfterRelease) {
            IVideoController videoController = null;
            videoController = ((IVideoControllerContext) mContext).tryGetVideoController();
            if (videoController != null) {
                Article article = new Article(0L, 0L, 0);
                if (playedUrlSet.contains(playUrl)) {
                    return;
                }
                videoController.play(playUrl, "video", "test", 0L, article, "0", 0, 1080, 607, null, 0L, null
                        , false, null, null);
                playedUrlSet.add(playUrl);
                // This is a reference comparison: only when playUrl is the VIDEO_PLAY_URL_V7
                // constant itself is the set emptied, after which every URL may play again.
                if(playUrl == VIDEO_PLAY_URL_V7) {
                    playedUrlSet.clear();
                }
                isPlayAfterRelease = false;
            }
        }
    }

    public void fix() {

    }

    /**
     * DhcpInfo packs the address with the first octet in the lowest byte, so the bytes are read
     * from low to high. Example: 0x0101A8C0 gives 192.168.1.1. The & 255 after each shift drops
     * the sign bits, so negative values still yield octets from 0 to 255.
     */
    private static String intToIp(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, null, changeQuickRedirect, true, 56889, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 56889, new Class[]{Integer.TYPE}, String.class);
        } else {
            return (i & 255) + "." +
                    ((i >> 8) & 255) + "." +
                    ((i >> 16) & 255) + "." +
                    (i >> 24 & 255);
        }
    }

    /**
     * Resolves the name with the platform resolver; any failure returns null, which testCDN
     * reports as a failed host.
     */
    private InetAddress getAddressFromLocal(String pSite) {
        if (PatchProxy.isSupport(new Object[]{pSite}, this, changeQuickRedirect, false, 56890, new Class[]{String.class}, InetAddress.class)) {
            return (InetAddress) PatchProxy.accessDispatch(new Object[]{pSite}, this, changeQuickRedirect, false, 56890, new Class[]{String.class}, InetAddress.class);
        } else {
            InetAddress ip = null;
            try {
                ip = InetAddress.getByName(pSite);
            } catch (Exception e) {
            }

            return ip;
        }

    }


    /**
     * One diagnosis step: helpText stays null until networkCheck clears it to empty, and result
     * starts at RESULT_SUCCESS.
     */
    public class TestTask {
        public String title;
        public int result = RESULT_SUCCESS;
        public String helpText;
    }

    /**
     * URLs already played by this assistant; checkPlayVideo and play both skip them.
     */
    private  HashSet<String> playedUrlSet = new HashSet<>();

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56891, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56891, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Every message updates task 4. A failed host sets result to RESULT_ERROR and a later
        // success does not clear it, while helpText gains one entry per host.
        TestTask testTask = taskList.get(4);
        if (msg.what == MSG_LOCAL_DNS_RESOLVE_FAIL) {
            testTask.result = RESULT_ERROR;
            testTask.helpText += (msg.obj.toString() + "域名解析失败 ");
        } else if (msg.what == MSG_LOCAL_DNS_RESOLVE_SUCCESS) {
            if (testTask.result != RESULT_ERROR) {
                testTask.result = RESULT_SUCCESS;
            }
            testTask.helpText += (msg.obj.toString() + "域名解析时间:" + msg.arg1 + "ms ");
        } else if (msg.what == MSG_LOCAL_DNS_RESOLVE_FINISH) {
            Logger.d("helptext:", testTask.helpText);
            // Only a VideoProblemActivity context gets the finish callback; other contexts just
            // log the text.
            if (mContext instanceof VideoProblemActivity) {
                ((VideoProblemActivity) mContext).onCdnParseFinish();
            }
        }
    }
}
