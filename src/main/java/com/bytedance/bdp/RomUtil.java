/*
 * Identifies the device's ROM family and a version string for it. getRomInfo runs a fixed sequence
 * of detectors and returns a RomInfo for the first that matches, falling back to a primary or
 * other entry. The detectors read Build fields, system properties fetched by running getprop, or a
 * class lookup. RomInfo keeps the raw composite version, and its getVersion extracts a numeric
 * version with a regular expression for two of the families. Failed property reads and regex
 * errors are logged and turn into empty strings instead of exceptions.
 */
package com.bytedance.bdp;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RomUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared for exact equality against the lower-cased Build.BRAND in getRomInfo, so entries
     * must stay lower case to match.
     */
    private static final String[] PRIMARY_BRANDS = {"samsung", "nexus", "pixel"};

    public static class RomInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        /**
         * Raw string built by getRomInfo, often several parts joined by double underscores; it is
         * empty when the property behind it was blank.
         */
        private String version;

        RomInfo(String name2, String version2) {
            this.name = name2;
            this.version = version2;
        }

        public String getName() {
            return this.name;
        }

        public String getVersion() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7183, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7183, new Class[0], String.class);
            }
            // Only the names produced by the isMiuiRom branch and the manufacturer branch of
            // getRomInfo are parsed; every other name, including primary and other, yields the
            // empty string even though its raw version is set.
            switch (this.name) {
                case "miui": {
                    // The first V followed by digits is taken and the V dropped; for a raw version
                    // V12__V12.5 the match is V12, so the result is 12.
                    String miuiHeader = getMatchedString(this.version, "V\\d+(.\\d+)*");
                    return !TextUtils.isEmpty(miuiHeader) ? miuiHeader.substring(1) : "";
                }
                case "emui": {
                    String targetHeader = getMatchedString(this.version, "EmotionUI_\\d+(.\\d+)*");
                    if (TextUtils.isEmpty(targetHeader) || targetHeader.length() <= "EmotionUI_".length()) {
                        return "";
                    }
                    // For a raw version whose property part is the prefix followed by 10.0.0, the
                    // match is that whole token and cutting off the prefix leaves 10.0.0.
                    return targetHeader.substring("EmotionUI_".length());
                }
                default:
                    return "";
            }
        }
    }

    // Returns the first match of the pattern in the text, or "" when there is none.
    private static String getMatchedString(String text, String pattern) {
        // A null text makes Pattern.matcher throw; that and any other exception is logged and
        // turns into the empty-string result below.
        try {
            Matcher matcher = Pattern.compile(pattern).matcher(text);
            if (matcher.find()) {
                return matcher.group(0);
            }
        } catch (Exception e) {
            AppBrandLogger.e("RomUtil", e);
        }
        return "";
    }

    /**
     * Detectors run in a fixed order and the first match decides, so a device passing several
     * checks gets the earliest name, and reordering the branches changes results.
     */
    public static RomInfo getRomInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7174, new Class[0], RomInfo.class)) {
            return (RomInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7174, new Class[0], RomInfo.class);
        } else if (isMiuiRom()) {
            String version = "";
            // isMiuiRom is evaluated again inside its branch, so its property lookup and getprop
            // process run a second time; the version stays empty when the property is blank.
            if (isMiuiRom()) {
                String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
                if (!TextUtils.isEmpty(miuiVersion)) {
                    // The version joins a literal prefix, the property and
                    // Build.VERSION.INCREMENTAL; property V12 and incremental 1.0 give the prefix
                    // followed by V12__1.0.
                    version = "miui" + miuiVersion + "__" + Build.VERSION.INCREMENTAL;
                }
            }
            return new RomInfo("miui", version);
        } else {
            String version = "";
            // This detector has no helper method: it is a case-sensitive substring test on
            // Build.MANUFACTURER, unlike the lower-cased tests in the other detectors.
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("HUAWEI")) {
                if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.contains("HUAWEI")) {
                    String systemProperty = getSystemProperty("ro.build.version.emui");
                    if (!TextUtils.isEmpty(systemProperty)) {
                        // The property comes first and Build.DISPLAY follows after two
                        // underscores, which is the form the second case of getVersion searches.
                        version = systemProperty + "__" + Build.DISPLAY;
                    }
                }
                return new RomInfo("emui", version);
            } else if (isOppoRom()) {
                if (isOppoRom()) {
                    String systemProperty2 = getSystemProperty("ro.build.version.opporom");
                    if (!TextUtils.isEmpty(systemProperty2)) {
                        version = "coloros__" + systemProperty2 + "__" + Build.DISPLAY;
                    }
                }
                return new RomInfo("coloros", version);
            } else if (isFuntouchRom()) {
                if (isFuntouchRom()) {
                    String systemProperty3 = getSystemProperty("ro.vivo.os.build.display.id");
                    if (!TextUtils.isEmpty(systemProperty3)) {
                        version = "funtouch__" + systemProperty3 + "__" + getSystemProperty("ro.vivo.product.version");
                    }
                }
                return new RomInfo("funtouch", version);
            } else if (isFlymeRom()) {
                if (isFlymeRom() && !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme")) {
                    version = Build.DISPLAY;
                }
                return new RomInfo("flyme", version);
            } else if (isAmigoRom()) {
                if (isAmigoRom()) {
                    String systemProperty4 = getSystemProperty("ro.gn.sv.version");
                    if (!TextUtils.isEmpty(systemProperty4)) {
                        version = systemProperty4;
                    }
                }
                return new RomInfo("amigo", version);
            } else if (is360Rom()) {
                if (is360Rom()) {
                    // The property is not checked for emptiness here, so a blank value still
                    // yields two underscores followed by Build.DISPLAY, and a null result appears
                    // as the text null; the isLetvRom branch below builds its version the same
                    // way.
                    version = getSystemProperty("ro.build.uiversion") + "__" + Build.DISPLAY;
                }
                return new RomInfo("360s", version);
            } else if (isLetvRom()) {
                if (isLetvRom()) {
                    version = "eui__" + getSystemProperty("ro.letv.release.version") + "__" + Build.DISPLAY;
                }
                return new RomInfo("letv", version);
            } else if (Arrays.asList(PRIMARY_BRANDS).contains(Build.BRAND.toLowerCase(Locale.US))) {
                return new RomInfo("primary", Build.VERSION.RELEASE);
            } else {
                return new RomInfo("other", Build.DISPLAY);
            }
        }
    }

    /**
     * Runs getprop for the name and returns the first line of its output. readLine gives null when
     * there is no output, and that null is returned. If exec or reading throws, the line read so
     * far is returned, which is the initial empty string unless the read had already finished.
     */
    private static String getSystemProperty(String propName) {
        BufferedReader bufferedReader = null;
        if (PatchProxy.isSupport(new Object[]{propName}, null, changeQuickRedirect, true, 7182, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{propName}, null, changeQuickRedirect, true, 7182, new Class[]{String.class}, String.class);
        }
        String line = "";
        try {
            Process exec = Runtime.getRuntime().exec("getprop " + propName);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            line = bufferedReader.readLine();
            // The process is destroyed right after the single line is read, so any further output
            // is discarded.
            exec.destroy();
            try {
                bufferedReader.close();
            } catch (IOException e) {
                AppBrandLogger.e("RomUtil", e);
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    AppBrandLogger.e("RomUtil", e2);
                }
            }
            return line;
        }
        return line;
    }

    public static boolean is360Rom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7180, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7180, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Null Build fields concatenate as the text null, so this string is in practice never
        // empty; the match is a default-locale lower-case substring test for either marker.
        String manufacturer = Build.MANUFACTURER + Build.BRAND;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        String lower = manufacturer.toLowerCase(Locale.getDefault());
        if (lower.contains("360") || lower.contains("qiku")) {
            return true;
        }
        return false;
    }

    public static boolean isAmigoRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7179, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7179, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase(Locale.US).contains("amigo")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOppoRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7176, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7176, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLetvRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7181, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7181, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String msgBody = Build.BRAND + Build.MANUFACTURER;
        // A non-empty property decides on its own and is checked before the brand text, and
        // reading it launches a getprop process on every call.
        if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
            return true;
        }
        if (TextUtils.isEmpty(msgBody) || !msgBody.toLowerCase(Locale.getDefault()).contains("letv")) {
            return false;
        }
        return true;
    }

    public static boolean isFlymeRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7178, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7178, new Class[0], Boolean.TYPE)).booleanValue();
        } else if ((TextUtils.isEmpty(Build.DISPLAY) || !Build.DISPLAY.toLowerCase(Locale.US).contains("flyme")) && (TextUtils.isEmpty(Build.USER) || !Build.USER.toLowerCase(Locale.US).equals("flyme"))) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isFuntouchRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7177, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7177, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Detection rests on this one property, so each call costs a getprop process, and it
        // returns false when the command yields nothing.
        String displayId = getSystemProperty("ro.vivo.os.build.display.id");
        if (TextUtils.isEmpty(displayId) || !displayId.toLowerCase(Locale.US).contains("funtouch")) {
            return false;
        }
        return true;
    }

    public static boolean isMiuiRom() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isMiui = false;
        try {
            // A non-empty property is enough; otherwise the class lookup below decides.
            isMiui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        } catch (Exception e) {
            AppBrandLogger.e("RomUtil", e);
        }
        if (isMiui) {
            return isMiui;
        }
        try {
            // Class.forName returns a class or throws, so this is true whenever the class can be
            // loaded; a ClassNotFoundException is logged and yields false.
            boolean isMiui2 = Class.forName("miui.os.Build") != null;
            return isMiui2;
        } catch (ClassNotFoundException e2) {
            AppBrandLogger.e("RomUtil", e2);
            return isMiui;
        }
    }
}
