/*
 * Verifies signatures on feed API responses and uploads compressed samples of responses that fail.
 * init takes the path from a fixed feed URL into sStreamPath and installs a ticket processor that
 * forwards set-cookie events to MobClickCombiner. needCheckUrl and checkSSSign act only on URLs
 * that contain that path, so before init runs, needCheckUrl returns false and checkSSSign passes
 * non-empty input. checkSSSign compares a header signature decoded with RsaDecoder against a
 * salted MD5 of the body and records both in the RequestContext. checkCellSign does the same for
 * one JSON cell, and uploadBadResponse gzips a response into a monitor log record.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RequestTicketUtil;
import com.bytedance.ttnet.utils.RsaDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestValidator {
    public static final String HNAME_X_SS_SIGN = "X-SS-SIGN";

    /**
     * Record name passed to the monitor log sender for bad-response samples.
     */
    private static final String SS_SIGN_SAMPLE = "ss_sign_sample";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Path part of the feed URL, set by init. It stays null if init has not run or URI parsing
     * threw, which turns off the path-based checks below.
     */
    static String sStreamPath;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33922, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Only the path is kept, so the substring checks match it whatever the host. A parse
            // failure is swallowed and leaves sStreamPath unset.
            sStreamPath = URI.create("https://feed.example/api/news/feed/v46/").getPath();
        } catch (Throwable e) {
        }
        RequestTicketUtil.setRequestTicketProcessor(new RequestTicketUtil.IRequestTicketProcessor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Does nothing, so no request ticket is ever checked here.
            @Override
            public void checkReqTicket(String tag, String hname, String reqticket, HttpRequestInfo requestInfo) {
            }

            @Override
            public void sendSetCookieEvent(String tag, String label, int value, boolean nonInteraction, JSONObject refer) {
                // Forwards the event with nonInteraction turned into 1 or 0. Any exception from
                // the logging call is printed and swallowed, so it does not reach the network
                // layer.
                if (PatchProxy.isSupport(new Object[]{tag, label, new Integer(value), new Byte(nonInteraction ? (byte) 1 : (byte) 0), refer}, this, changeQuickRedirect, false, 33929, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, label, new Integer(value), new Byte(nonInteraction ? (byte) 1 : (byte) 0), refer}, this, changeQuickRedirect, false, 33929, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }
                try {
                    MobClickCombiner.onEvent(null, "umeng", tag, label, value, nonInteraction ? 1 : 0, refer);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * indexOf > 0 needs the path to appear after the first character. A URL that begins with the
     * path itself (index 0) therefore returns false, while a full URL with scheme and host before
     * the path matches.
     */
    public static boolean needCheckUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 33923, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 33923, new Class[]{String.class}, Boolean.TYPE);
        } else if (!StringUtils.isEmpty(sStreamPath) && !StringUtils.isEmpty(url) && url.indexOf(sStreamPath) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty URL or body fails. The response passes without any check when AppConfig turns off
     * sign verification, the path is unknown, or the URL lies outside the feed path.
     */
    public static boolean checkSSSign(String url, String ss_sign, String body, RequestContext context) {
        String local_sign;
        if (PatchProxy.isSupport(new Object[]{url, ss_sign, body, context}, null, changeQuickRedirect, true, 33924, new Class[]{String.class, String.class, String.class, RequestContext.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url, ss_sign, body, context}, null, changeQuickRedirect, true, 33924, new Class[]{String.class, String.class, String.class, RequestContext.class}, Boolean.TYPE);
        } else if (StringUtils.isEmpty(url) || StringUtils.isEmpty(body)) {
            return false;
        } else {
            if (!AppConfig.getHttpVerifySign() || StringUtils.isEmpty(sStreamPath) || url.indexOf(sStreamPath) <= 0) {
                return true;
            }
            // local signature: md5 of the salt followed by md5 of the body
            local_sign = DigestUtils.md5Hex("ExampleCompany" + DigestUtils.md5Hex(body));
            // A digest that is empty or not 32 characters long is logged and treated as a pass,
            // not a mismatch.
            if (TextUtils.isEmpty(local_sign) || local_sign.length() != 32) {
                Logger.w("RequestValidator", "bad checksum " + local_sign);
                return true;
            }

            // decodedSign stays empty if no header signature was sent or decoding threw. The local
            // digest here has 32 characters, so the final comparison then fails.
            String decodedSign = "";
            // tb and te bracket only the RSA decode; their difference is stored as decode_time in
            // milliseconds.
            long tb = System.currentTimeMillis();
            if (!TextUtils.isEmpty(ss_sign)) {
                try {
                    decodedSign = RsaDecoder.decodeSign(ss_sign);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            long te = System.currentTimeMillis();
            // The context is filled only on this full-check path, so the early returns leave it
            // untouched; context must be non-null when this line is reached.
            context.ss_sign = decodedSign;

            context.local_sign = local_sign;
            context.body_is_json = isValidJson(body);
            context.decode_time = te - tb;

            return local_sign.equals(decodedSign);
        }

    }

    /**
     * Compares the decoded "code" field with a plain, unsalted MD5 of the "content" field, unlike
     * checkSSSign. Missing fields become empty strings through optString, and a decode failure
     * leaves decodedSign empty, so the check fails.
     */
    public static boolean checkCellSign(final JSONObject response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, 33925, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, 33925, new Class[]{JSONObject.class}, Boolean.TYPE);
        }

        if (null == response) {
            return false;
        } else {

            String ss_sign = response.optString("code");
            String local_sign = DigestUtils.md5Hex(response.optString("content"));
            String decodedSign = "";
            try {
                decodedSign = RsaDecoder.decodeSign(ss_sign);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return (null != local_sign && local_sign.equals(decodedSign));
        }
    }

    /**
     * Empty responses are skipped. The body is turned into bytes with the platform default
     * charset, and any JSON, IO or other failure while building or sending the record is printed
     * and swallowed.
     */
    public static void uploadBadResponse(String uri, String response, JSONObject headers, JSONArray hijackCellIndexes) {
        if (PatchProxy.isSupport(new Object[]{uri, response, headers, hijackCellIndexes}, null, changeQuickRedirect, true, 33926, new Class[]{String.class, String.class, JSONObject.class, JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, response, headers, hijackCellIndexes}, null, changeQuickRedirect, true, 33926, new Class[]{String.class, String.class, JSONObject.class, JSONArray.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(response)) {
            try {
                byte[] responseBytes = response.getBytes();
                zipBody2Record(SS_SIGN_SAMPLE, headers, uri, responseBytes, responseBytes.length, hijackCellIndexes);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builds a record with the URI, a timestamp in whole seconds, the hijack indexes (only when
     * non-empty) and the headers (when non-null). It then gzips the body and stores its hex form
     * before handing the record to the monitor sender.
     */
    private static void zipBody2Record(String name, JSONObject headers, String uri, byte[] src, int srcLen, JSONArray hijackCellIndexes) throws JSONException, IOException {
        if (PatchProxy.isSupport(new Object[]{name, headers, uri, src, new Integer(srcLen), hijackCellIndexes}, null, changeQuickRedirect, true, 33927, new Class[]{String.class, JSONObject.class, String.class, byte[].class, Integer.TYPE, JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, headers, uri, src, new Integer(srcLen), hijackCellIndexes}, null, changeQuickRedirect, true, 33927, new Class[]{String.class, JSONObject.class, String.class, byte[].class, Integer.TYPE, JSONArray.class}, Void.TYPE);
            return;
        }
        JSONObject rootObj = new JSONObject();

        rootObj.put("uri", uri);
        rootObj.put("timestamp", System.currentTimeMillis() / 1000);
        if (null != hijackCellIndexes && hijackCellIndexes.length() > 0) {
            rootObj.put("hijack_cell_indexes", hijackCellIndexes);
        }
        if (null != headers) {
            rootObj.put("res_headers", headers);
        }
        // The buffer starts at 32 KiB, the same size as the cap below, and grows if the output is
        // larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(32 * 1024);
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        try {
            gos.write(src, 0, srcLen);
        } catch (Throwable t) {
            Logger.w("RequestValidator", "compress with gzip exception: " + t);
            // Returning from the catch still runs the finally block, so the stream is closed and
            // no record is sent.
            return;
        } finally {
            // close() finishes the gzip stream and writes its trailer, which is why baos is read
            // only after this block.
            gos.close();
        }
        byte[] dst = baos.toByteArray();
        int dstLen = dst.length;
        final int kMaxBodySizeThreshold = 32 * 1024;
        // Only the first 32768 compressed bytes are hex-encoded. Example: a 50000-byte gzip output
        // is cut to 32768 bytes, so the stored sample holds an incomplete gzip stream.
        if (dstLen > kMaxBodySizeThreshold) {
            dstLen = kMaxBodySizeThreshold;
        }
        rootObj.put("response", DigestUtils.toHexString(dst, 0, dstLen));
        MonitorToutiao.monitorLogSend(name, rootObj);
    }

    /**
     * Accepts text that parses as a JSON object or, failing that, as a JSON array. Anything else,
     * such as a bare number or quoted string, returns false.
     */
    private static boolean isValidJson(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, 33928, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, 33928, new Class[]{String.class}, Boolean.TYPE);
        }
        try {
            new JSONObject(response);
        } catch (JSONException ex) {
            try {
                new JSONArray(response);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
