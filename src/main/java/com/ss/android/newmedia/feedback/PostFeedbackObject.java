package com.ss.android.newmedia.feedback;

/**
 * A feedback message the user sends, with an optional picture and contact, for FeedbackThread.
 */
public class PostFeedbackObject {
    public String appkey;
    public String content;
    public String contact;
    public String image_uri;
    public String report_type;
    public String report_content;
    public long user_id;
    public int qr_id;
}
