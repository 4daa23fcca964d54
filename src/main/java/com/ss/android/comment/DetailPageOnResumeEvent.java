/*
 * Empty marker class; its type alone carries the event, with no data.
 */
package com.ss.android.comment;

public class DetailPageOnResumeEvent {
}
