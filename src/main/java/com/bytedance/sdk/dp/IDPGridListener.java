package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Told when the video grid has refreshed and when one of its videos is clicked.
 */
public abstract class IDPGridListener extends IDPNewsListener {
    public void onDPGridItemClick(Map<String, Object> extra) {
    }
}
