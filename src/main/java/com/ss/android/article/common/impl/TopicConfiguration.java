/*
 * Declares one hook through which callers obtain the AppContext instance.
 */
package com.ss.android.article.common.impl;

import com.ss.android.calendar.applog.AppContext;

public interface TopicConfiguration {
    public AppContext getAppContext();
}
