package com.ss.android.lockscreen.http.data;

import java.util.List;

/** One page of the lock screen's feed. */
public class ScreenData {
    public List<ScreenCell> cells;
    public boolean hasMore;
}
