/*
 * Reads CPU and memory facts about the device from Linux sysfs files and the Android
 * ActivityManager. The core count comes from the first source that gives a non-negative answer:
 * the possible file, then the present file, then a count of cpuN entries in the cpu folder, and
 * finally Runtime.availableProcessors. That answer is cached in a static field. The maximum
 * frequency loops over that many cores, so it calls getCpuCoreNumbers first, and is cached in the
 * same way. Each method except the private constructor first calls PatchProxy.isSupport and, when
 * that is true, returns the PatchProxy.accessDispatch result instead of running its own body.
 */
package com.ss.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取设备信息
 */
public class DeviceUtil {

    /**
     * Static redirect handle passed to every PatchProxy call in this class; nothing shown here
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DeviceUtil() {}

    /**
     * Cached core count; -1 means not computed yet, and getCpuCoreNumbers reuses only values above
     * 0.
     */
    private static int cpuCores = -1;
    /**
     * Cached maximum frequency in kHz; it stays at -1 when no per-core file could be read, so
     * later calls scan again.
     */
    private static int cpuMaxFreqKHZ = -1;

    /**
     * 当前机器可用cpu核数
     */
    public static int getCpuCoreNumbers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55425, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55425, new Class[0], Integer.TYPE)).intValue();
        }
        if (cpuCores > 0)
            return cpuCores;

        // Each fallback below runs only while the previous step gave a negative value.
        int cpuCoreNumbers = getCpuCoreNumberFromFile(POSSIBLE_CPU_FILE);
        if (cpuCoreNumbers < 0) {
            cpuCoreNumbers = getCpuCoreNumberFromFile(PRESENT_CPU_FILE);
        }
        if (cpuCoreNumbers < 0) {
            cpuCoreNumbers = getCpuCoreNumberFromCpuFiles(CPU_FOLDER_FILE);
        }
        if (cpuCoreNumbers < 0) {
            // Last resort: the JVM's count of available processors, which is at least 1, so
            // cpuCores is set to a usable value from here on.
            cpuCoreNumbers = Runtime.getRuntime().availableProcessors();
        }
        cpuCores = cpuCoreNumbers;
        return cpuCoreNumbers;
    }

    /**
     *   格式：「0-x」代表有核心
     * @return -1表示出现异常，，其他值表示核心数
     */
    private static int getCpuCoreNumberFromFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 55426, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 55426, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Stays -1 when the file is missing or empty, or when its first line does not fit the 0-N
        // form.
        int cpuCoresNumber = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            // Only the first line is parsed; for example, "0-7" yields 8.
            String fileData = reader.readLine();
            if (fileData != null) {
                cpuCoresNumber = getCpuCoreNumberFromString(fileData);
            }
        } catch (Throwable e) {
            cpuCoresNumber = -1;
        } finally {
            // A failure while closing is ignored, so it cannot replace the result already
            // computed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        return cpuCoresNumber;
    }

    /**
     * @return -1表示错误
     */
    private static int getCpuCoreNumberFromString(String fileData) {
        if (PatchProxy.isSupport(new Object[]{fileData}, null, changeQuickRedirect, true, 55427, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{fileData}, null, changeQuickRedirect, true, 55427, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        int cpuCoresNumber = -1;
        // The whole string must match 0-digits; a single "0" or a list such as "0-3,5" does not
        // match and gives -1.
        Matcher matcher = cpu_nums_pattern.matcher(fileData);
        if (matcher.matches()) {
            String num = matcher.group(1);
            try {
                // The captured number is the highest core index, counted from 0, hence the +1:
                // "0-3" gives 4. A number too large for int lands in the catch.
                cpuCoresNumber = Integer.parseInt(num) + 1;
            } catch (NumberFormatException e) {
                cpuCoresNumber = -1;
            }
        }
        return cpuCoresNumber;
    }

    /**
     * @return -1表无法读取
     */
    private static int getCpuCoreNumberFromCpuFiles(String dirpath) {
        if (PatchProxy.isSupport(new Object[]{dirpath}, null, changeQuickRedirect, true, 55428, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dirpath}, null, changeQuickRedirect, true, 55428, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        int cpuCoresNumber = -1;
        try {
            File file = new File(dirpath);
            FilenameFilter filter = new FilenameFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Accepts only names made of cpu followed by digits, such as cpu0 or cpu12, and
                // skips entries such as cpufreq or possible.
                private final Pattern cpuFilePattern = Pattern.compile("^cpu[\\d]+$");
                @Override
                public boolean accept(File file, String s) {
                    if (PatchProxy.isSupport(new Object[]{file, s}, this, changeQuickRedirect, false, 55431, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{file, s}, this, changeQuickRedirect, false, 55431, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
                    }
                    return cpuFilePattern.matcher(s).matches();
                }
            };
            File[] listedFiles = file.listFiles(filter);
            // listFiles returns null when the path cannot be listed as a directory; both that and
            // an empty result keep -1, so the caller falls back.
            if (listedFiles != null && listedFiles.length > 0) {
                cpuCoresNumber =  listedFiles.length;
            }
        } catch (Throwable e) {
            cpuCoresNumber = -1;
        }
        return cpuCoresNumber;
    }

    /**
     * @return -1表示出现异常
     */
    public static int getCpuMaxFreqKHZ() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55429, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55429, new Class[0], Integer.TYPE)).intValue();
        }
        // Only a positive cached value short-circuits; a previous result of -1 leads to a new
        // scan.
        if (cpuMaxFreqKHZ > 0)
            return cpuMaxFreqKHZ;

        int maxFreq = -1;
        // Probes cpu0 through cpu(count-1) under the sysfs cpu folder.
        int cpuCoreNumber = getCpuCoreNumbers();
        for (int i = 0; i < cpuCoreNumber; i++) {
            String cmd = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmd)));
                String fileData = reader.readLine();
                if (fileData != null) {
                    int temp = -1;
                    try {
                        temp = Integer.parseInt(fileData);
                    } catch (NumberFormatException e) {
                        temp = -1;
                    }
                    // Unreadable cores are skipped, and an unparsable line becomes -1, which
                    // cannot lower the running maximum; with cpu0 at 1800000 and cpu4 at 2400000,
                    // the result is 2400000.
                    maxFreq = Math.max(maxFreq, temp);
                }
            } catch (Throwable e) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        cpuMaxFreqKHZ = maxFreq;
        return maxFreq;
    }

    public static Pair<Long, Boolean> getMemoryMsg(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 55430, new Class[]{Context.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 55430, new Class[]{Context.class}, Pair.class);
        }
        // getMemoryInfo fills the MemoryInfo object in place; the context must not be null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // First value: availMem, the system's available memory in bytes; second value: true when
        // the system considers itself low on memory.
        return Pair.create(mi.availMem, mi.lowMemory);
    }

    private static final String CPU_FOLDER_FILE = "/sys/devices/system/cpu/";
    //格式：「0-x」代表有核心
    private static final String POSSIBLE_CPU_FILE = "/sys/devices/system/cpu/possible";
    private static final String PRESENT_CPU_FILE = "/sys/devices/system/cpu/present";

    /**
     * Matches a whole line of the form 0-N and captures N, the highest core index.
     */
    private static final Pattern cpu_nums_pattern = Pattern.compile("^0-([\\d]+)$");
}
