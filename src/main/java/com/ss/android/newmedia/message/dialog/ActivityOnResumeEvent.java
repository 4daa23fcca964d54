package com.ss.android.newmedia.message.dialog;

/**
 * Posted on the message bus when a screen of the app comes to the front; a push float dialog then
 * leaves at once.
 */
public class ActivityOnResumeEvent {
}
