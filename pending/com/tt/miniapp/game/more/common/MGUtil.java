/*
 * Shared helpers for the more-game feature. It holds the JSON key constants, result messages
 * tagged with a success/fail prefix, and a cached ticket built as Base64 of salt plus package name
 * plus salt. Encrypt and decrypt wrappers decode a ticket, split it on a key string and hand the
 * two parts to EventParamsBuilder. There is also a click throttle and Parcel-based Base64
 * conversion of AppInfoEntity. mkMsg and getResFromMsg are a pair: the second only recognises
 * strings made with the success prefix of the first.
 */
package com.tt.miniapp.game.more.common;

import base.sdk.app.util.EventParamsBuilder;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.tt.miniapphost.entity.AppInfoEntity;

import java.nio.charset.StandardCharsets;

public class MGUtil {
    public static final String TAG = "_MG_Util";
    public static final String TAG_PREFIX = "_MG_";

    /**
     * Keys and values shared across the feature; START_PAGE, QUERY, PATH and EXTRA_DATA are the
     * option keys read by MGJumpUtil.
     */
    public static class Const {
        public static final String MORE_GAME = "more_game";
        public static final String INNER_LAUNCH_FROM = "inner_launch_from";
        public static final String NATIVE_TYPE_FIXED = "more_game_fixed_btn";
        public static final String NATIVE_TYPE_DEFINE = "more_game_define_btn";
        public static final String APP_ID = "appId";
        public static final String APP_NAME = "appName";
        public static final String ICON = "icon";
        public static final String DESC = "desc";
        public static final String LOCATION = "location";
        public static final String LOCATION_BANNER = "banner";
        public static final String LOCATION_FIXED = "fixed";
        public static final String LOCATION_DEFINE = "define";
        public static final String START_PAGE = "startPage";
        public static final String QUERY = "query";
        public static final String PATH = "path";
        public static final String EXTRA_DATA = "extraData";
        public static final String VERSION_TYPE = "versionType";
        public static final String TARGET_LIST = "targetList";
        public static final String TARGET_INFO_MAP = "targetInfoMap";
        public static final String ORIGIN_INFO = "originInfo";
        public static final String TICKET = "ticket";
    }

    public static class FileConst {
        public static final String FILE_PATH = ".mg4i/";
        public static final String FILE_LOCK = ".mg_lock";
    }

    /**
     * mkMsg writes these prefixes and getResFromMsg tests for them, so changing one breaks the
     * parsing of messages made elsewhere.
     */
    public static final String PREFIX_SUCCESS = "success: ";
    public static final String PREFIX_FAIL = "fail: ";

    /**
     * Process-wide cache filled by buildTicket. It is volatile so other threads see the stored
     * value, but two threads can both compute it on first use.
     */
    public static volatile String sTicket;

    /**
     * Uptime in milliseconds of the last click that disableClick let through; it starts at 0.
     */
    public static long sClickTime;

    /**
     * 创建返回消息
     */
    public static String mkMsg(boolean success, String msg) {
        // Example: mkMsg(true, "jumping to x") gives "success: jumping to x".
        StringBuilder ret = new StringBuilder();
        if (success) {
            ret.append(PREFIX_SUCCESS);
        } else {
            ret.append(PREFIX_FAIL);
        }
        return ret.append(msg).toString();
    }

    /**
     * <p>解析返回消息
     *
     * @return success or fail
     */
    public static boolean getResFromMsg(String msg) {
        // A null or empty message, or any text without the exact "success: " prefix, counts as
        // failure.
        return !TextUtils.isEmpty(msg) && msg.startsWith(PREFIX_SUCCESS);
    }

    /**
     * 构建ticket
     *
     * @return ticket
     */
    public static String buildTicket(String packageName) {
        // Once the ticket is cached, the packageName argument is ignored, so later calls with
        // another package name get the first ticket back.
        if (!TextUtils.isEmpty(sTicket)) {
            return sTicket;
        }
        String cache;
        // The salt is placed both before and after the package name, then the UTF-8 bytes are
        // Base64-encoded.
        byte[] content = (EventParamsBuilder.getTicketSalt()
                + packageName + EventParamsBuilder.getTicketSalt()).getBytes(StandardCharsets.UTF_8);
        cache = Base64.encodeToString(content, Base64.DEFAULT);
        sTicket = cache;
        return cache;
    }

    /**
     * 加密
     *
     * @param content 待加密的内容
     * @param ticket 加解密密钥
     * @param key 拆分ticket的分隔符
     * @return 加密后的内容
     */
    public static String encrypt(String content, String ticket, String key) {
        // Without a ticket, the content is returned unencrypted.
        if (TextUtils.isEmpty(ticket)) {
            return content;
        }
        String tmp = new String(Base64.decode(ticket, Base64.DEFAULT), StandardCharsets.UTF_8);
        String secret = content;
        if (tmp.contains(key)) {
            // split treats key as a regular expression and the limit of 2 splits only at its first
            // match. Example: a decoded ticket "AB#k#CD" with key "#k#" passes "AB" and "CD" to
            // encryptWithKey. A '.' in a package-name delimiter matches any character.
            String[] split = tmp.split(key, 2);
            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[0])) {
                secret = EventParamsBuilder.encryptWithKey(split[0], split[1], content);
            }
        }
        // When the decoded ticket does not contain key, the content comes back unchanged.
        return secret;
    }

    /**
     * 构建分隔符
     *
     * @param context  上下文
     * @param postFix 后缀
     * @return 分隔符
     */
    public static String buildDelimiter(@NonNull Context context, String postFix) {
        // Example: package com.a.b with postFix "x" gives "#com.a.b_x#".
        return "#" + context.getPackageName() + "_" + postFix + "#";
    }

    /**
     * 解密
     *
     * @param content 待解密的内容
     * @param ticket 加解密密钥
     * @param key 拆分ticket的分隔符
     * @return 解密后的内容,解密失败时返回原内容
     */
    public static String decrypt(String content, String ticket, String key) {
        // raw starts as the input, so every path that does not decrypt returns the content as it
        // was.
        String raw = content;
        if (TextUtils.isEmpty(ticket)) {
            return raw;
        }
        String tmp = new String(Base64.decode(ticket, Base64.DEFAULT), StandardCharsets.UTF_8);
        if (tmp.contains(key)) {
            String[] split = tmp.split(key, 2);
            if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[0])) {
                String secret = EventParamsBuilder.decryptWithKey(split[0], split[1], content);
                // An empty decryption result is treated as failure and the original content is
                // kept.
                if (!TextUtils.isEmpty(secret)) {
                    raw = secret;
                }
            }
        }
        return raw;
    }

    /**
     * 过滤快速点击
     *
     * @return 是否过滤
     */
    public static boolean disableClick() {
        boolean res;
        long currentTimeMillis = SystemClock.uptimeMillis();
        // 600 ms window: with the last accepted click at 500, a click at 1000 (diff 500) is
        // filtered and sClickTime stays 500; a click at 1200 (diff 700) passes and sets sClickTime
        // to 1200. Filtered clicks do not extend the window.
        if (currentTimeMillis - sClickTime > 600) {
            res = false;
            sClickTime = currentTimeMillis;
        } else {
            res = true;
        }
        return res;
    }

    public static String appInfo2Str(final AppInfoEntity entity) {
        if (entity == null) {
            return "";
        }
        // The parcel comes from the pool and is recycled as soon as its bytes are copied out by
        // marshall.
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();

        // The bytes follow the raw Parcel layout of AppInfoEntity, so the string can only be read
        // back by str2AppInfo against the same class layout.
        return android.util.Base64.encodeToString(bytes, 0);
    }

    public static AppInfoEntity str2AppInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        byte[] bytes = android.util.Base64.decode(str, 0);
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data. Without the reset to 0 that
        // follows, createFromParcel would read from the end of the data.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        AppInfoEntity entity = AppInfoEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        return entity;
    }
}
