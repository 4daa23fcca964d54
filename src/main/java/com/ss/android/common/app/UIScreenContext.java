package com.ss.android.common.app;

import java.util.Map;

/**
 * A screen that is told how the user came to it (e.g. enter_type click or flip) when it becomes
 * the one shown.
 */
public interface UIScreenContext {
    void setEnterContext(Map<String, String> context);
}
