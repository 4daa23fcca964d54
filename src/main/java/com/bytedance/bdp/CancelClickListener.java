package com.bytedance.bdp;

import android.content.DialogInterface;

import java.util.LinkedHashMap;

/**
 * The permission dialog's deny button: every scope asked for is answered "auth deny".
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    final LinkedHashMap<Integer, Boolean> asked;
    final LinkedHashMap<Integer, String> results;
    final PermissionCallback callback;

    CancelClickListener(LinkedHashMap<Integer, Boolean> asked, LinkedHashMap<Integer, String> results,
                        PermissionCallback callback) {
        this.asked = asked;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (Integer id : asked.keySet()) {
            results.put(id, "auth deny");
        }
        callback.onResult(results);
    }
}
