package com.ss.android.article.base.feature.sign;

import android.content.Context;
import android.net.Uri;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.newmedia.app.AdsAppBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The daily sign-in red packet: where its entry shows (the feed box, unless closed today, and the
 * ongoing notification, as the server's settings say) and the sign-in page each entry opens.
 */
public class SignRedPacketHelper {
    static final String PAGE_PATH = "/pangle_calendar/page/sign_red_packet";
    static final String KEY_FEED_CLOSE_DAY = "sign_red_packet_feed_close_day";
    static final String KEY_FEED_HAD_CLOSE = "sign_red_packet_feed_had_close";

    private static volatile SignRedPacketHelper sInstance;
    private String mClickFrom = "";

    public static SignRedPacketHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SignRedPacketHelper.class) {
                if (sInstance == null) {
                    sInstance = new SignRedPacketHelper();
                }
            }
        }
        return sInstance;
    }

    public String getClickFrom() {
        return mClickFrom;
    }

    public boolean isShowSignRedPacketFeed() {
        if (!settings().isShowSignRedPacketPositionFeed()) {
            return false;
        }
        // A box closed by the user stays closed for the rest of that day.
        SharePrefHelper prefs = SharePrefHelper.getInstance();
        return !(prefs.getPref(KEY_FEED_HAD_CLOSE, false)
                && prefs.getPref(KEY_FEED_CLOSE_DAY, -1) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public boolean isShowSignRedPacketNotification() {
        return settings().isShowSignRedPacketPositionNotification();
    }

    /** Opens the sign-in page in the app's browser; clickFrom names the entry for the logs. */
    public void goToSignRedPacketPage(Context context, boolean fromNotification, String clickFrom, boolean hideMore) {
        if (context == null) {
            return;
        }
        mClickFrom = clickFrom == null ? "" : clickFrom;
        Uri uri = new Uri.Builder().scheme("sslocal").authority("webview")
                .appendQueryParameter("url", TaskCenterUtils.getUrl() + PAGE_PATH)
                .appendQueryParameter("title", settings().getSignRedPacketTitle())
                .appendQueryParameter("hide_more", hideMore ? "1" : "0")
                .build();
        onEvent("sign_red_packet_enter", fromNotification);
        AdsAppBaseActivity.startAdsAppActivity(context, uri.toString(), null);
    }

    public void sendSignRedPacketLoginEvent() {
        onEvent("sign_red_packet_login", false);
    }

    private void onEvent(String event, boolean fromNotification) {
        JSONObject params = new JSONObject();
        try {
            params.put("click_from", mClickFrom);
            params.put("from_notification", fromNotification ? 1 : 0);
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3(event, params);
    }

    private static AppSettings settings() {
        return AppData.inst().getAppSettings();
    }
}
