package com.ss.android.newmedia.message;

import org.json.JSONObject;

/**
 * A push message as the push service delivers it: id, title, text, image (url and type), whether
 * it passes through to the app, how it alerts (LED, sound, vibration) and its notification
 * channel.
 */
public class MessageModel {
    public static final String DEFAULT_CHANNEL = "push";

    public int id;
    public String title;
    public String text;
    public String imageUrl;
    public int imageType;
    public boolean mIsPassThough;
    public boolean useLED;
    public boolean useSound;
    public boolean useVibrator;
    protected String mNotificationChannel;

    public MessageModel(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        text = json.optString("text");
        imageUrl = json.optString("image_url");
        imageType = json.optInt("image_type");
        mIsPassThough = json.optInt("pass_through", 1) > 0;
        useLED = json.optInt("use_led") > 0;
        useSound = json.optInt("sound") > 0;
        useVibrator = json.optInt("use_vibrator") > 0;
        mNotificationChannel = json.optString("channel_id", DEFAULT_CHANNEL);
    }

    /** The notification channel the message is posted in. */
    public String getNotificationChannel() {
        return mNotificationChannel == null || mNotificationChannel.isEmpty() ? DEFAULT_CHANNEL : mNotificationChannel;
    }
}
