/*
 * Collects recent video log JSON objects and trace strings in memory and hands each out as a
 * one-shot batch, clearing it once read. When the class loads, a background thread resolves the
 * host of each of six fixed CDN URLs, and once that finishes getLogStr adds the results under
 * "dns". The singleton's lock guards the instance log list; the class lock guards the trace list
 * and the address list.
 */
package com.bytedance.article.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLogManager {
    /**
     * volatile makes the double-checked locking in inst() publish a fully built instance.
     */
    private static volatile VideoLogManager instance;
    private static final int VIDEO_LOG_LENGTH = 20;
    public ArrayList<JSONObject> mLogList;
    public static List<String> hostAddressList;

    public static final List<String> mVideoTraceList;

    static {
        // The thread's write to hostAddressList waits until this class finishes initialising, so
        // the null assigned below cannot overwrite its result.
        new FetchAddressThread().start();
        hostAddressList = null;
        mVideoTraceList = new ArrayList<String>();
    }

    private static class FetchAddressThread extends ThreadPlus {

        @Override
        public void run() {
            // Each entry is the URL, a space and the result: the resolved IP text, an empty string
            // when the URL has no host, or the exception message when lookup fails.
            List<String> addressStatList = new ArrayList<String>();
            for (String url : getTTHostAddress()) {
                String address = null;
                try {
                    Uri uri = Uri.parse(url);
                    String hostName = (uri != null) ? uri.getHost() : null;
                    if (!StringUtils.isEmpty(hostName)) {
                        address = InetAddress.getByName(hostName).getHostAddress();
                    } else {
                        address = "";
                    }
                } catch (Exception e) {
                    address = e.getMessage();
                }
                Logger.d("VideoLogManager", url + " " + address);
                addressStatList.add(url + " " + address);
            }

            // The whole list is swapped in under the class lock, the lock its static synchronized
            // reader also takes.
            synchronized (VideoLogManager.class) {
                hostAddressList = addressStatList;
            }
        }

        public List<String> getTTHostAddress() {
            List<String> list = new ArrayList<String>();
            list.add("http://v4.video-cdn.example/");
            list.add("http://v5.video-cdn.example/");
            list.add("http://v6.video-cdn.example/");
            list.add("http://v7.video-cdn.example/");
            list.add("http://v9.video-cdn.example/");
            list.add("http://v10.video-cdn.example/");
            return list;
        }
    }

    private VideoLogManager() {
        mLogList = new ArrayList<JSONObject>();
    }

    public static VideoLogManager inst() {
        if (instance == null) {
            synchronized (VideoLogManager.class) {
                if (instance == null) {
                    instance = new VideoLogManager();
                }
            }
        }
        return instance;
    }

    public synchronized void pushLog(JSONObject log) {
        if (log == null) {
            return;
        }
        // The check runs before adding, so the list peaks at 21: at 21 entries one is removed and
        // the new one added, leaving 21.
        if (mLogList.size() > VIDEO_LOG_LENGTH) {
            mLogList.remove(0);
        }
        try {
            log.put("pushLogTime", logTimeOfDay(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLogList.add(log);
    }

    /**
     * Output looks like {"logs":[...],"dns":[...]}, and dns is left out while no addresses are
     * available.
     */
    public synchronized String getLogStr() {
        if (mLogList.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("logs", new JSONArray(mLogList));
            JSONArray addressArray = getAddressListAsJsonArray();
            if (addressArray != null) {
                jsonObject.put("dns", addressArray);
            }
            sb.append(jsonObject.toString());
        } catch (Throwable t) {
        }
        // The logs are cleared even when building the JSON failed, and then an empty string is
        // returned.
        mLogList.clear();
        return sb.toString();
    }

    private static String logTimeOfDay(long atTime) {
        Calendar rightNow = Calendar.getInstance();
        if (atTime >= 0) {
            rightNow.setTimeInMillis(atTime);
            String text = "%tm-%td %tH:%tM:%tS.%tL";
            return String.format(text, rightNow, rightNow, rightNow, rightNow, rightNow, rightNow);
        } else {
            return Long.toString(atTime);
        }
    }

    // the address list stays null until the DNS lookup thread has finished
    private static synchronized JSONArray getAddressListAsJsonArray() {
        if (hostAddressList != null && hostAddressList.size() > 0) {
            return new JSONArray(hostAddressList);
        }
        return null;
    }

    /**
     * Returns null when the list is empty; otherwise returns a JSONArray of the traces and clears
     * the list.
     */
    public static synchronized JSONArray getVideoTraceList() {
        if (mVideoTraceList.size() > 0) {
            JSONArray array = new JSONArray(mVideoTraceList);
            mVideoTraceList.clear();
            return array;
        }
        return null;
    }

    public static synchronized void onVideoTraceLog(String traceTime) {
        if (TextUtils.isEmpty(traceTime)) {
            return;
        }
        // Same bound as pushLog: at most 21 traces are kept, and the oldest is dropped first.
        if (mVideoTraceList.size() > VIDEO_LOG_LENGTH) {
            mVideoTraceList.remove(0);
        }
        mVideoTraceList.add(traceTime);
    }
}
