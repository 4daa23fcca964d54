package com.ss.android.topic.activity;

import com.ss.android.newmedia.activity.SSActivity;

/**
 * Base of the topic and Q&A screens: the app's SSActivity.
 */
public class TopicBaseActivity extends SSActivity {
}
