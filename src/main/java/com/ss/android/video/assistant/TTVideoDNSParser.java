/*
 * Points video players at a resolved IP address instead of the media host name, while still
 * sending the original host in a Host header. The singleton from inst() registers a connectivity
 * receiver. On each change of connected network type, the receiver warms the HTTP DNS service for
 * a fixed host list. It also starts a background thread that resolves the same hosts through the
 * system resolver and reports failures back through a WeakHandler. The setIPDataSource methods
 * first add an optional from=app marker to the URL and then pick an address by local or HTTP DNS,
 * in the order the A/B settings choose. They swap the host for an IPv4 literal, or fall back to
 * setting the plain URL.
 */
package com.ss.android.video.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.httpdns.HttpDns;
import com.bytedance.common.httpdns.HttpDnsService;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.config.NetChannelSelect;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.core.legacy.videoengine.VideoPlayInfoManager;
import com.ss.android.video.core.legacy.videoengine.player.TTNewMediaPlayer;
import com.ss.android.video.core.legacy.videoengine.player.base.ITTMediaPlayer;
import com.ss.android.video.ssvideo.TTMediaPlayer;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Process-wide singleton that implements WeakHandler.IHandler, so results posted by
 * FetchAddressThread are handled in handleMsg rather than on the worker thread.
 */
public class TTVideoDNSParser implements WeakHandler.IHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in inst() never publishes a partly built instance to
     * another thread.
     */
    private static volatile TTVideoDNSParser parser = null;

    /**
     * URLs that contain any of these strings get "?from=app" appended; the match is plain
     * substring containment on the whole URL, not a parsed host comparison.
     */
    private static final String[] mSupportFromAppHost = {"v7.video-cdn.example", "v3.video-cdn.example",
            "v3a.video-cdn.example", "v3b.video-cdn.example", "v3-bgp.video-cdn.example", "v3.media-cdn.example"};

    private static final String TAG = "ss_video";
    /**
     * Message codes that FetchAddressThread sends to mHandler; the two pre-resolve paths and
     * handleMsg must agree on them.
     */
    private static final int MSG_LOCAL_DNS_RESOLVE_FAIL = 0x23C;
    private static final int MSG_LOCAL_DNS_RESOLVE_FINISH = 0x23D;

    /**
     * Delivers the worker thread's messages to handleMsg on this instance.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * True while a local DNS pre-resolve thread is running; it is set before the thread starts and
     * cleared only by the FINISH message, so repeated network changes don't stack up threads.
     */
    private boolean isAsyncResolveLocalDNS = false;

    /**
     * Hosts warmed by both pre-resolve paths on a network change; only the static block fills the
     * list, so it is never written after class load.
     */
    private static final ArrayList<String> videoHosts = new ArrayList(4);

    static {
        videoHosts.add("v1.media-cdn.example");
        videoHosts.add("v3.media-cdn.example");
        videoHosts.add("v6.media-cdn.example");
        videoHosts.add("v7.video-cdn.example");
    }

    /**
     * Network type seen at the last handled connect; it starts at 0, so the first connected
     * broadcast whose type differs from 0 triggers pre-resolving.
     */
    private int mLastNet;

    /**
     * Watches connectivity broadcasts and refreshes DNS results only when the connected network
     * type actually changes.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(final Context context, Intent intent) {
            // When a patch is installed for this method, PatchProxy runs it instead and the
            // original body is skipped; the same guard opens every method below.
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 55628, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 55628, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            // The feature switch is read on every broadcast, so turning the assistant off stops
            // pre-resolving without unregistering the receiver.
            if (!AppData.inst().getAbSettings().isOpenVideoPlayAssistant()) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                // Disconnect broadcasts leave mLastNet unchanged, so dropping and rejoining the
                // same network type does not trigger a new pre-resolve.
                if (activeInfo != null && activeInfo.isConnected()) {
                    int net = NetChannelSelect.getNetType(context);
                    if (net != mLastNet) {
                        Logger.d(TAG, "net work changle net=" + mLastNet);
                        // Both calls run on the receiver's thread; the local DNS one only starts a
                        // worker thread, so the slow system lookups don't happen here.
                        preResolveInetAddressesFormHttpDns();
                        preResolveInetAddressesFormLocalDns();
                        mLastNet = net;
                    }
                }
            }
        }
    };

    private HttpDnsService mDnsService = null;

    /**
     * Registering in the constructor means network watching begins with the first inst() call and
     * lasts for the life of the process.
     */
    private TTVideoDNSParser() {
        registerNetReceiver();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static TTVideoDNSParser inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55616, new Class[0], TTVideoDNSParser.class)) {
            return (TTVideoDNSParser) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55616, new Class[0], TTVideoDNSParser.class);
        }
        if (parser == null) {
            synchronized (TTVideoDNSParser.class) {
                if (parser == null) {
                    parser = new TTVideoDNSParser();
                }
            }
        }
        return parser;
    }

    /**
     * resolve inet address then use ip to set data source
     *
     * @param mediaPlayer IMediaPlayer
     * @param url         String
     */
    public String setIPDataSource(IMediaPlayer mediaPlayer, final String url)
            throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        // Returns the chosen address text, or "" when none was found. The player always gets a
        // data source: the IP-rewritten URI with a Host header when an IPv4 address was found,
        // otherwise the URL by host name. The IOException and runtime exceptions come from the
        // player's setDataSource calls.
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, url}, this, changeQuickRedirect, false, 55617, new Class[]{IMediaPlayer.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mediaPlayer, url}, this, changeQuickRedirect, false, 55617, new Class[]{IMediaPlayer.class, String.class}, String.class);
        }
        // Stays "" for a null player, a disabled assistant or no address; an IPv6 address is still
        // returned here even though the URL is not rewritten with it.
        String ip = "";
        if (mediaPlayer == null) {
            return ip;
        }
        InetAddress address = null;
        // The from=app marker is added before parsing, so the host lookup and the fallback both
        // use the final URL.
        String mediaUrl = setFromAppForUrl(mediaPlayer, url);
        boolean isSetDataSource = false;
        if (AppData.inst().getAbSettings().isOpenVideoPlayAssistant()) {
            Uri uri = Uri.parse(mediaUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getHost()) && !"127.0.0.1".equals(uri.getHost())) {
                List<InetAddress> address_list = null;
                boolean isHttpDns = false;
                // Local-first order: the system resolver is used only if VideoPlayAssistant still
                // allows it for this url, and it can be barred by earlier failures reported
                // through markLocalDnsResolveFail. HTTP DNS is tried when that gives nothing.
                if (AppData.inst().getAbSettings().isVideoLocalDnsFirst()) {
                    if (VideoPlayAssistant.inst().shouldUseLocalDNS(url)) {
                        address = getAddressFromLocal(uri.getHost());
                        Logger.d(TAG, "get ip address from local dns");
                    }
                    if (address == null) {
                        address_list = resolveInetAddresses(uri.getHost());
                        if (address_list == null || address_list.size() == 0) {
                        } else {
                            // One address is picked at random to spread playback across the
                            // returned IPs; for example, with three addresses nextInt(3) yields an
                            // index from 0 to 2.
                            int index = new Random().nextInt(address_list.size());
                            address = address_list.get(index);
                            Logger.d(TAG, "get ip address from http dns");
                            isHttpDns = true;
                        }
                    }
                } else {
                    // HTTP-DNS-first order: the HTTP DNS list is queried before any system
                    // resolver use.
                    address_list = resolveInetAddresses(uri.getHost());
                    if (address_list == null || address_list.size() == 0) {
                    } else {
                        int index = new Random().nextInt(address_list.size());
                        address = address_list.get(index);
                        Logger.d(TAG, "get ip address from http dns");
                        isHttpDns = true;
                        if (address == null) {
                            if (VideoPlayAssistant.inst().shouldUseLocalDNS(url)) {
                                address = getAddressFromLocal(uri.getHost());
                                Logger.d(TAG, "get ip address from local dns");
                            }
                        }
                    }
                }
                if (address != null) {
                    ip = address.getHostAddress();
                    // Only IPv4 is put into the URL, because a bare IPv6 literal in the host
                    // position would need brackets to form a valid URL.
                    if (!TextUtils.isEmpty(ip) && !(address instanceof Inet6Address)) {
                        String replaceHost = uri.getHost();
                        String result;
                        result = mediaUrl.replace(replaceHost, ip);
                        Uri tmpUri = Uri.parse(result);
                        if (tmpUri != null) {
                            Map<String, String> headers = new HashMap<>();
                            // Sends the original host name so the server still sees the requested
                            // site even though the connection goes to the IP.
                            headers.put("Host", " " + uri.getHost());
                            mediaPlayer.setDataSource(AbsApplication.getInst(), tmpUri, headers);
                            // Records whether HTTP DNS supplied the address, both in a global flag
                            // and per URL; an address from the local resolver records false.
                            VideoPlayInfoManager.isUseHttpDNS = isHttpDns;
                            VideoPlayAssistant.inst().markUseHttpDns(mediaUrl, isHttpDns);
                            isSetDataSource = true;
                        }
                    }
                }
            }
        }
        // Every path that did not set the IP-based source ends here, so the player is never left
        // without a data source.
        if (!isSetDataSource) {
            mediaPlayer.setDataSource(mediaUrl);
        }
        return ip;
    }

    /**
     * Same selection and rewrite flow as setIPDataSource, but for ITTMediaPlayer; the from=app
     * decision uses setFromAppForUrlForNewPlayer.
     */
    public String setIPDataSourceForNewPlayer(ITTMediaPlayer mediaPlayer, final String url)
            throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, url}, this, changeQuickRedirect, false, 55618, new Class[]{ITTMediaPlayer.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mediaPlayer, url}, this, changeQuickRedirect, false, 55618, new Class[]{ITTMediaPlayer.class, String.class}, String.class);
        }
        String ip = "";
        if (mediaPlayer == null) {
            return ip;
        }
        InetAddress address = null;
        String mediaUrl = setFromAppForUrlForNewPlayer(mediaPlayer, url);
        boolean isSetDataSource = false;
        if (AppData.inst().getAbSettings().isOpenVideoPlayAssistant()) {
            Uri uri = Uri.parse(mediaUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getHost()) && !"127.0.0.1".equals(uri.getHost())) {
                List<InetAddress> address_list = null;
                boolean isHttpDns = false;
                if (AppData.inst().getAbSettings().isVideoLocalDnsFirst()) {
                    if (VideoPlayAssistant.inst().shouldUseLocalDNS(url)) {
                        address = getAddressFromLocal(uri.getHost());
                        Logger.d(TAG, "get ip address from local dns");
                    }
                    if (address == null) {
                        address_list = resolveInetAddresses(uri.getHost());
                        if (address_list == null || address_list.size() == 0) {
                        } else {
                            int index = new Random().nextInt(address_list.size());
                            address = address_list.get(index);
                            Logger.d(TAG, "get ip address from http dns");
                            isHttpDns = true;
                        }
                    }
                } else {
                    address_list = resolveInetAddresses(uri.getHost());
                    if (address_list == null || address_list.size() == 0) {
                    } else {
                        int index = new Random().nextInt(address_list.size());
                        address = address_list.get(index);
                        Logger.d(TAG, "get ip address from http dns");
                        isHttpDns = true;
                        if (address == null) {
                            if (VideoPlayAssistant.inst().shouldUseLocalDNS(url)) {
                                address = getAddressFromLocal(uri.getHost());
                                Logger.d(TAG, "get ip address from local dns");
                            }
                        }
                    }
                }
                if (address != null) {
                    ip = address.getHostAddress();
                    if (!TextUtils.isEmpty(ip) && !(address instanceof Inet6Address)) {
                        String replaceHost = uri.getHost();
                        String result;
                        result = mediaUrl.replace(replaceHost, ip);
                        Uri tmpUri = Uri.parse(result);
                        if (tmpUri != null) {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Host", " " + uri.getHost());
                            mediaPlayer.setDataSource(AbsApplication.getInst(), tmpUri, headers);
                            VideoPlayInfoManager.isUseHttpDNS = isHttpDns;
                            VideoPlayAssistant.inst().markUseHttpDns(mediaUrl, isHttpDns);
                            isSetDataSource = true;
                        }
                    }
                }
            }
        }
        if (!isSetDataSource) {
            mediaPlayer.setDataSource(mediaUrl);
        }
        return ip;
    }

    private String setFromAppForUrlForNewPlayer(ITTMediaPlayer mediaPlayer, String originPath) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, originPath}, this, changeQuickRedirect, false, 55619, new Class[]{ITTMediaPlayer.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mediaPlayer, originPath}, this, changeQuickRedirect, false, 55619, new Class[]{ITTMediaPlayer.class, String.class}, String.class);
        }
        // The marker is added only when the new-URL setting is on, the path is non-null and the
        // player is a TTNewMediaPlayer; otherwise the path is returned unchanged.
        if (AppData.inst().getAbSettings().isUseNewVideoPlayURL() && originPath != null
                && shouldAddFromAppForNewPlayer(mediaPlayer)) {
            boolean shouldMark = false;
            int length = mSupportFromAppHost.length;
            for (int i = 0; i < length; i++) {
                // Stops at the first match, because one match is enough to add the marker.
                if (originPath.contains(mSupportFromAppHost[i])) {
                    shouldMark = true;
                    break;
                }
            }

            if (shouldMark) {
                originPath = originPath + "?from=app";
            }
        }

        return originPath;
    }

    /**
     * Only TTNewMediaPlayer instances qualify for the marker on the new-player path.
     */
    private boolean shouldAddFromAppForNewPlayer(ITTMediaPlayer player) {
        if (player instanceof TTNewMediaPlayer) {
            return true;
        } else {
            return false;
        }
    }

    private String setFromAppForUrl(IMediaPlayer mediaPlayer, String originPath) {
        if (PatchProxy.isSupport(new Object[]{mediaPlayer, originPath}, this, changeQuickRedirect, false, 55620, new Class[]{IMediaPlayer.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mediaPlayer, originPath}, this, changeQuickRedirect, false, 55620, new Class[]{IMediaPlayer.class, String.class}, String.class);
        }
        // Same rule as setFromAppForUrlForNewPlayer, except that it qualifies IMediaPlayer
        // instances through shouldAddFromApp.
        if (AppData.inst().getAbSettings().isUseNewVideoPlayURL() && originPath != null
                && shouldAddFromApp(mediaPlayer)) {
            boolean shouldMark = false;
            int length = mSupportFromAppHost.length;
            for (int i = 0; i < length; i++) {
                if (originPath.contains(mSupportFromAppHost[i])) {
                    shouldMark = true;
                    break;
                }
            }

            if (shouldMark) {
                originPath = originPath + "?from=app";
            }
        }

        return originPath;
    }

    private boolean shouldAddFromApp(IMediaPlayer player) {
        // IjkMediaPlayer and TTMediaPlayer instances qualify; any other IMediaPlayer keeps its URL
        // unchanged.
        if (player instanceof IjkMediaPlayer) {
            return true;
        } else if (player instanceof TTMediaPlayer) {
            return true;
        }

        return false;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 55621, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 55621, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case MSG_LOCAL_DNS_RESOLVE_FAIL:
                // The payload is the host that failed to resolve; anything other than a String is
                // ignored.
                if (msg.obj instanceof String) {
                    markLocalDnsResolveFail((String) msg.obj);
                }
                break;
            case MSG_LOCAL_DNS_RESOLVE_FINISH:
                // Clearing the flag here, on the handler side, lets the next network change start
                // a fresh pre-resolve thread.
                isAsyncResolveLocalDNS = false;
                break;
            default:
                break;
        }
    }

    private void markLocalDnsResolveFail(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55622, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55622, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "host=" + url + " lcoal resolve fail");
        // Reports the host as failing the local resolver; VideoPlayAssistant.shouldUseLocalDNS can
        // then decide whether setIPDataSource tries local DNS.
        VideoPlayAssistant.inst().markLocalDNSResolve(url, true);
    }

    private void registerNetReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55623, new Class[0], Void.TYPE);
            return;
        }
        // Uses the application context so the receiver does not keep an activity alive; if
        // registration throws, the error is swallowed and the parser works without network-change
        // pre-resolving.
        Context ctx = NewMediaApplication.getInst();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            ctx.registerReceiver(mNetReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a non-empty list or null. Null covers empty input, no service, a null or empty
     * result and any Throwable, so callers only need the null and size checks.
     */
    private List<InetAddress> resolveInetAddresses(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55624, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55624, new Class[]{String.class}, List.class);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<InetAddress> address_list = null;
        try {
            // The service is created lazily and only once; the lock on this stops concurrent
            // callers, such as the receiver and a playback thread, from each creating one.
            synchronized (this) {
                if (mDnsService == null) {
                    mDnsService = HttpDns.getService(NewMediaApplication.getInst(), "YOUR_HTTPDNS_ACCOUNT_ID", 300L,
                            AppConfig.getInstance(NewMediaApplication.getInst()).isNeedHttpDnsRefetchOnExpire());
                    mDnsService.setExpiredIPEnabled(true);
                    if (Logger.debug()) {
                        mDnsService.setLogEnabled(true);
                    }
                }
            }
            if (mDnsService == null) {
                return null;
            }
            // The result may be null or empty; both come back as null to the caller.
            address_list = mDnsService.getAddrsByHostAsync(url);
            if (address_list == null) {
                return null;
            }
            int size = address_list.size();
            if (size > 0) {
                return address_list;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Requests each listed host only to fill the HTTP DNS service's results; the returned lists
     * are discarded and any error is printed and ignored.
     */
    private void preResolveInetAddressesFormHttpDns() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55625, new Class[0], Void.TYPE);
            return;
        }
        try {
            Logger.d(TAG, "pre resolve inet address from http dns");
            for (String url : videoHosts) {
                resolveInetAddresses(url);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void preResolveInetAddressesFormLocalDns() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55626, new Class[0], Void.TYPE);
            return;
        }
        // Starts at most one worker at a time; the flag is cleared only by the FINISH message in
        // handleMsg.
        if (!isAsyncResolveLocalDNS) {
            isAsyncResolveLocalDNS = true;
            new FetchAddressThread().start();
        }
    }

    private InetAddress getAddressFromLocal(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55627, new Class[]{String.class}, InetAddress.class)) {
            return (InetAddress) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55627, new Class[]{String.class}, InetAddress.class);
        }
        try {
            // Blocks on the system resolver for a host name, which is why pre-resolving runs on
            // FetchAddressThread. Any exception, such as an unknown host, gives null.
            return InetAddress.getByName(url);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Background thread that checks each listed host with the system resolver and reports results
     * to mHandler, so that flag and failure updates happen in handleMsg.
     */
    private class FetchAddressThread extends ThreadPlus {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55629, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55629, new Class[0], Void.TYPE);
                return;
            }
            Logger.d(TAG, "pre resolve inet address from local dns");
            for (String url : videoHosts) {
                // Each host that fails is posted in its own message, so several failures can be
                // marked in one pass.
                if (getAddressFromLocal(url) == null) {
                    Message message = Message.obtain();
                    message.what = MSG_LOCAL_DNS_RESOLVE_FAIL;
                    message.obj = url;
                    mHandler.sendMessage(message);
                }
            }
            // Sent after the loop whether or not any lookup failed, so isAsyncResolveLocalDNS is
            // cleared and a later network change can start a new pass.
            mHandler.sendEmptyMessage(MSG_LOCAL_DNS_RESOLVE_FINISH);
        }
    }
}
