package com.ss.android.article.calendar;

import com.ss.android.article.common.impl.TopicConfiguration;
import com.ss.android.calendar.applog.AppContext;

/**
 * Hands the application, which is the app's AppContext, to the topic module.
 */
public class TopicConfigurationImpl implements TopicConfiguration {
    private final AppContext mAppContext;

    public TopicConfigurationImpl(AppContext appContext) {
        mAppContext = appContext;
    }

    @Override
    public AppContext getAppContext() {
        return mAppContext;
    }
}
