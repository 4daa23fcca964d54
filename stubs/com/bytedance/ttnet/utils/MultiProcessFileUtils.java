/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * keeps the device's ids (device id, install id ...) in a file that every process of the app can
 * read, since preferences are not shared between processes.
 */
package com.bytedance.ttnet.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public class MultiProcessFileUtils {
    private static final String FILE_NAME = "ss_ssids.json";

    public static synchronized void saveSSIDs(Context context, Map<String, String> ssids) {
        if (context == null || ssids == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        File tmp = new File(context.getFilesDir(), FILE_NAME + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(new JSONObject(ssids).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        tmp.renameTo(file);
    }

    /** Puts the saved ids into map; nothing when none were saved. */
    public static synchronized void getSSIDs(Context context, Map<String, String> map) {
        if (context == null || map == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            JSONObject json = new JSONObject(new String(data, 0, off, StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.optString(key));
            }
        } catch (IOException | JSONException ignored) {
        }
    }
}
