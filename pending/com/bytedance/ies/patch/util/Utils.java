package com.bytedance.ies.patch.util;

import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.ies.patch.model.PatchFetchInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Null entries are skipped, but the separator depends on the index. So [null, a] gives ";a"
     * and [a, null, b] gives "a;b". string2FetchList skips the empty piece, so the round trip
     * still holds. An entry whose toString contains the separator would be split apart when read
     * back.
     */
    public static String fetchList2String(List<PatchFetchInfo> list, String separator) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(separator)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PatchFetchInfo info = list.get(i);
            if (info != null) {
                if (i != 0) {
                    builder.append(separator);
                }
                builder.append(info.toString());
            }
        }
        return builder.toString();
    }

    public static List<PatchFetchInfo> string2FetchList(String content, String separator) {
        List<PatchFetchInfo> result = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            // split treats the separator as a regular expression; ";" matches itself.
            String[] animationArray = content.split(separator);
            if (animationArray != null) {
                for (String animation : animationArray) {
                    if (!TextUtils.isEmpty(animation)) {
                        result.add(new PatchFetchInfo(animation));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the lower-case hex digest, or null for an empty path, a missing file, a directory,
     * or an empty digest.
     */
    public static String getFileMd5(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                String md5 = DigestUtils.md5Hex(file);
                if (!TextUtils.isEmpty(md5)) {
                    return md5.toLowerCase();
                }
            }
        }
        return null;
    }
}
