/*
 * Keeps an ongoing status-bar notification up to date with today's lunar date and the current
 * two-hour period's almanac text, the local weather and air quality, and one feed article with its
 * image. Three sources write into the shared NotificationModel singleton: updateData does so
 * synchronously, a weather thread does so through mHandler, and the feed path does so through
 * FeedDataProvider callbacks and an async image download. Each writer then calls showNotification,
 * which rebuilds both RemoteViews layouts from the model, so the notification is redrawn several
 * times per refresh. Service starts carrying ACTION_SHOW_NOTIFICATION or ACTION_SCHEDULE_UPDATE
 * run a refresh, and each refresh arms an alarm that starts the service again with
 * ACTION_SCHEDULE_UPDATE. The close button's intent sets a static flag that suppresses the
 * notification for the rest of the process. Whether the system background is light is estimated by
 * inflating a probe notification and measuring its title text color.
 */
package com.ss.android.calendar.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bytedance.common.util.KitKatV19Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.dataprovider.FeedDataArguments;
import com.ss.android.article.base.feature.feed.dataprovider.FeedDataProvider;
import com.ss.android.article.base.feature.feed.dataprovider.FeedQueryParams;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.sign.SignRedPacketHelper;
import com.ss.android.article.base.feature.sign.SignRedPacketSignEvent;
import com.ss.android.calendar.HuangLi;
import com.ss.android.calendar.HuangLiActivity;
import com.ss.android.calendar.Lunar;
import com.ss.android.calendar.MonthDay;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.weather.GetWeatherThread;
import com.ss.android.feed.weather.model.BaseEntity;
import com.ss.android.feed.weather.model.Weather;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.helper.ClickCalendarOngoingNotifiactionFeedEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CalendarNotificationService extends Service implements WeakHandler.IHandler {
    /**
     * Checked at the top of every method together with PatchProxy. When PatchProxy.isSupport
     * reports a replacement, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A WeakHandler that routes messages back to handleMsg. GetWeatherThread receives it in
     * updateWeather, and weather results come back through it.
     */
    protected final Handler mHandler = new WeakHandler(this);
    private static final String TAG = "CalendarNotificationSer";
    /**
     * Static, so it lives as long as the process and not as long as one service instance. Once the
     * close button sets it, onStartCommand and showNotification drop the notification until the
     * process restarts.
     */
    private static boolean isClose;
    public static final String APP_NOTIFY_TAG = "calendar_ongoing_notify";
    public static final int APP_NOTIFY_ID = 0x111;
    /**
     * Sent by showCalendarNotification. onStartCommand handles it like ACTION_SCHEDULE_UPDATE,
     * except that the show event is logged with is_manual true.
     */
    public static final String ACTION_SHOW_NOTIFICATION = "com.ss.android.article.calendar.action_show_notification";
    public static final String ACTION_CLICK_CLOSE = "com.ss.android.article.calendar.action_click_close";
    /**
     * Carried by the alarm that scheduleUpdateData arms. Each time it arrives, a refresh runs, and
     * that refresh arms the next alarm.
     */
    public static final String ACTION_SCHEDULE_UPDATE = "com.ss.android.article.calendar.action_schedule_update";
    public static final String ACTION_SIGN_RED_PACKET = "com.ss.android.article.calendar.action_sign_red_packet_notification";
    public static final String EXTRA_IS_FORM_ONGOING_NOTIFICATION = "extra_is_form_ongoing_notification";//通知栏进入
    public static final String EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION = "extra_ongoing_notification_click_position";//通知栏进入的点击位置

    /**
     * Fetched in onCreate. onStartCommand and showNotification use it to cancel and post under
     * APP_NOTIFY_TAG and APP_NOTIFY_ID.
     */
    private NotificationManager mNm;
    private static final String SHARED_PREFERENCE_FILE = "calendar_notification.prefs";
    private static final String SHARED_PREFERENCE_LAST_CLEAR_DATA_TIME = "last_clear_data_time";

    /**
     * Backs two things: the set of article group ids already offered (one boolean key per id), and
     * the time of the last wipe of that set.
     */
    private SharePrefHelper mSharePrefHelper;
    private FeedDataProvider mFeedDataProvider;
    /**
     * Counts the articles pushed into the notification by updateFeedData. Once it reaches the
     * configured maximum, updateFeedData does nothing, which also stops further network queries.
     */
    private int mFeedUpdateTimes = 0;
    /**
     * Starts out true. It is set false only when a feed query yields no new article and nothing is
     * queued, and set true again when an article is shown. While it is false, showNotification
     * leaves out the article title, its click target and the expanded layout.
     */
    private boolean mShowFeedData = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // In every method, this check comes before the real body, and when it succeeds the method
        // returns right after the dispatch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44041, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // Registers for the @Subscriber methods below. onDestroy unregisters, so the bus holds no
        // stale reference to a destroyed service.
        BusProvider.register(this);
        mNm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the seen-article ids and the last-clear timestamp live in this one preferences
        // file.
        mSharePrefHelper = SharePrefHelper.getInstance(SHARED_PREFERENCE_FILE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44042, new Class[0], Void.TYPE);
            return;
        }
        // Unregisters before super.onDestroy so no bus event reaches the service while it is being
        // torn down.
        BusProvider.unregister(this);
        super.onDestroy();
    }

    public static void showCalendarNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 44043, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 44043, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Exceptions from startService are swallowed, so a failed start quietly shows nothing.
        // Newer Android versions throw IllegalStateException when a background app starts a
        // service.
        try {
            Intent intent = new Intent(context, CalendarNotificationService.class);
            intent.setAction(ACTION_SHOW_NOTIFICATION);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 44044, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 44044, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            // These two log lines are not free. Each one inflates a probe notification and
            // overwrites titleColor.
            Logger.d(TAG, "onStartCommand: " + getNotificationColorInternal(getApplicationContext()));
            Logger.d(TAG, "onStartCommand: " + isNotificationBgWhite());
            // Proceeds only when the setting is on and the user has not closed the notification.
            // Otherwise the notification is cancelled and the service stops, so a start carrying
            // any action ends the service in that state.
            if (AppData.inst().getAppSettings().isShowOngoingNotification() && !isClose) {
                // The system passes a null intent when it restarts the service. In that case, and
                // for any other unknown action, nothing is done, and the service stays alive
                // without a refresh.
                if (intent != null) {
                    String action = intent.getAction();
                    Logger.d(TAG, "onStartCommand: action = " + action);
                    if (!ACTION_CLICK_CLOSE.equals(action)) {
                        if (ACTION_SHOW_NOTIFICATION.equals(action)) {
                            updateContent();
                            onShowEvent(true);
                        } else if (ACTION_SCHEDULE_UPDATE.equals(action)) {
                            updateContent();
                            onShowEvent(false);
                        }
                    } else {
                        // The flag is set before cancel, so a showNotification callback still in
                        // flight, such as a weather or image result, finds isClose set and posts
                        // nothing.
                        isClose = true;
                        mNm.cancel(APP_NOTIFY_TAG, APP_NOTIFY_ID);
                        onClickEvent("close");
                        // The alarm armed by the last refresh is not cancelled here. When it
                        // fires, it lands in the else branch below and stops the service again.
                        stopSelf();
                    }
                }
            } else {
                mNm.cancel(APP_NOTIFY_TAG, APP_NOTIFY_ID);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands back the default Service start result, so the system's restart behaviour after the
        // process is killed is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    private Intent gotoWeatherIntent(NotificationModel notificationModel) {
        if (PatchProxy.isSupport(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44045, new Class[]{NotificationModel.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44045, new Class[]{NotificationModel.class}, Intent.class);
        }
        // If this setting is on and a launch intent exists, a weather tap opens the app's main
        // entry, tagged with the "weather" click position. If no launch intent exists, the browser
        // path below is used.
        if (AppData.inst().getAppSettings().isOngoingNotificationClickWeatherDateGotoMain()) {
            Intent launchIntentForPackage = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            if (launchIntentForPackage != null) {
                launchIntentForPackage.putExtra(EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION, "weather");
                launchIntentForPackage.putExtra(EXTRA_IS_FORM_ONGOING_NOTIFICATION, true);
                return launchIntentForPackage;
            }
        }
        // The weather page URL embeds the city id from the weather data that updateWeatherInteral
        // stored. notificationModel.weatherModel therefore has to be set before this method runs,
        // or the call fails and the enclosing try in showNotification drops that redraw.
        String weatherDetailUrl = "http://cdn.moji.com/html5/moji_weather/weather/index.html?download_complex=1&platform=toutiao&channelno=5053&download_logo=1&cityid="
                + notificationModel.weatherModel.getMoji_city_id() + "#tt_daymode=1";
        Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
        // The intent is started from a PendingIntent outside any activity, so it needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(weatherDetailUrl));
        intent.putExtra(EXTRA_IS_FORM_ONGOING_NOTIFICATION, true);
        intent.putExtra(EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION, "weather");
        intent.putExtra("title", getString(R.string.weather));
        return intent;
    }

    private Intent gotoHuangliIntent(NotificationModel notificationModel) {
        if (PatchProxy.isSupport(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44046, new Class[]{NotificationModel.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44046, new Class[]{NotificationModel.class}, Intent.class);
        }
        // The same main-entry switch as in gotoWeatherIntent, tagged with "huangli" instead.
        if (AppData.inst().getAppSettings().isOngoingNotificationClickWeatherDateGotoMain()) {
            Intent launchIntentForPackage = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            if (launchIntentForPackage != null) {
                launchIntentForPackage.putExtra(EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION, "huangli");
                launchIntentForPackage.putExtra(EXTRA_IS_FORM_ONGOING_NOTIFICATION, true);
                return launchIntentForPackage;
            }
        }
        // The fallback opens the almanac screen directly, carrying the same two extras as the
        // main-entry path so the receiver can tell where the tap came from.
        Intent intent = new Intent(getApplicationContext(), HuangLiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION, "huangli");
        intent.putExtra(EXTRA_IS_FORM_ONGOING_NOTIFICATION, true);
        return intent;
    }

    private Intent gotoDetailIntent(NotificationModel notificationModel) {
        if (PatchProxy.isSupport(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44047, new Class[]{NotificationModel.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{notificationModel}, this, changeQuickRedirect, false, 44047, new Class[]{NotificationModel.class}, Intent.class);
        }
        // Requires notificationModel.mCellRef and its article to be set. showNotification calls
        // this only while mShowFeedData is true.
        Article article = notificationModel.mCellRef.article;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra(EXTRA_IS_FORM_ONGOING_NOTIFICATION, true);
        intent.putExtra("is_from_self", true);
        intent.putExtra("enter_from", "ongoing_notification");
        intent.putExtra(EXTRA_ONGOING_NOTIFICATION_CLICK_POSITION, "feed");
        // Builds a local detail link from the article's group id. tryConvertScheme may rewrite
        // that link before it is parsed into the intent data.
        intent.setData(Uri.parse(AdsAppBaseActivity.tryConvertScheme("sslocal://detail?groupid=" + article.getGroupId())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Refreshes every part of the notification and then re-arms the alarm. Only the lunar part
     * finishes before this method returns. Weather and feed data arrive later and each triggers
     * its own redraw.
     */
    private void updateContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44048, new Class[0], Void.TYPE);
            return;
        }
        // Lunar text is computed synchronously, and it redraws at once with whatever weather and
        // feed values the model already holds.
        updateData();
        updateWeather();
        updateFeedData();
        // The next refresh is armed even when the weather or feed requests later fail, so the
        // alarm chain continues.
        scheduleUpdateData(getApplicationContext());
    }

    public void showNotification(Context context) {
        RemoteViews remoteViews;
        RemoteViews smallRemoteViews;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 44049, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 44049, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            NotificationModel inst = NotificationModel.getInst();
            // Does nothing unless the model exists, isValied accepts it, and the user has not
            // closed the notification. Exceptions from missing model parts are caught at the
            // bottom, and that redraw is skipped.
            if (inst != null && inst.isValied() && !isClose) {
                // The setting is checked again here because this method runs from async callbacks
                // that may arrive after the setting was turned off.
                if (!AppData.inst().getAppSettings().isShowOngoingNotification()) {
                    mNm.cancel(APP_NOTIFY_TAG, APP_NOTIFY_ID);
                    stopSelf();
                    return;
                }
                // Must run before the builder is created, because on API 26 and later a
                // notification on a channel that does not exist is not shown.
                createChannel(context, CHANNEL_ID, CHANNEL_DESCRIPTION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

                builder.setAutoCancel(false);
                builder.setOngoing(true);
                // API level 21 and above use the status_icon_l small icon. Older versions get
                // status_icon.
                if (Build.VERSION.SDK_INT > 20) {
                    builder.setSmallIcon(R.drawable.status_icon_l);
                } else {
                    builder.setSmallIcon(R.drawable.status_icon);
                }

                // count the fields with longer text; more than two of them switch to the thin layout
                int filledCount = 1;
                // Example: temp "25°" (3 chars) starts the count at 1, weather "多云" (2 chars) adds
                // nothing, and airQueality "轻度污染" plus a four-character lunar text add one each.
                // The total is 3, which is above 2, so the thin layouts are used. A temp like "5°"
                // starts the count at 0.
                if (inst.temp.length() <= 2) {
                    filledCount = 0;
                }
                if (inst.weather.length() > 2) {
                    filledCount++;
                }
                if (inst.airQueality.length() > 2) {
                    filledCount++;
                }
                if (inst.nonngLi.length() > 2) {
                    filledCount++;
                }
                boolean isShowThin = filledCount > 2;

                boolean isNotificationBgWhite = isNotificationBgWhite();
                Logger.d(TAG, "showNotifictaion: isShowBlackStyle = " + isNotificationBgWhite);
                // Remote settings override the measured background: a forced black style counts as
                // a white background, and a forced white style counts as a dark one. The same is
                // done for thin and wide below. In each pair the first flag wins.
                if (AppData.inst().getAppSettings().isOngoingNotificationForceShowBlackStyle()) {
                    isNotificationBgWhite = true;
                } else if (AppData.inst().getAppSettings().isOngoingNotificationForceShowWhiteStyle()) {
                    isNotificationBgWhite = false;
                }
                if (AppData.inst().getAppSettings().isOngoingNotificationForceShowThinStyle()) {
                    isShowThin = true;
                } else if (AppData.inst().getAppSettings().isOngoingNotificationForceShowWidthStyle()) {
                    isShowThin = false;
                }

                // Picks one of four layout pairs, one for each combination of thin or wide and
                // white or dark background. All of them are filled with the same view ids below.
                if (isShowThin) {
                    if (isNotificationBgWhite) {
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_white_bg_notification_thin);
                        smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_white_bg_small_notification_thin);
                    } else {
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_notification_thin);
                        smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_small_notification_thin);
                    }
                } else if (isNotificationBgWhite) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_white_bg_notification);
                    smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_white_bg_small_notification);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_notification);
                    smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.calendar_small_notification);
                }

                // Falls back to the app icon when no article image has been loaded yet, or when
                // the last one was recycled. Without this, setImageViewBitmap would be handed an
                // unusable bitmap.
                if (inst.mBitmap == null || inst.mBitmap.isRecycled()) {
                    inst.mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                }
                remoteViews.setTextViewText(R.id.temp_txt, inst.temp);
                remoteViews.setImageViewResource(R.id.weather_ic, inst.weatherIcResource);
                remoteViews.setTextViewText(R.id.location_txt, inst.location);
                remoteViews.setTextViewText(R.id.temp_rang_txt, inst.tempRange);
                remoteViews.setImageViewResource(R.id.air_quality_bg, inst.airWeatherBgResource);
                remoteViews.setTextViewText(R.id.air_quality_txt, inst.airQueality);
                remoteViews.setTextViewText(R.id.weather_txt, inst.weather);
                remoteViews.setTextViewText(R.id.nongli_txt, inst.nonngLi);
                remoteViews.setTextViewText(R.id.shi_chen_ji_xiong_txt, inst.shiChenJiXiongTxt);
                // Both RemoteViews keep a reference to the same bitmap in the model. That is why
                // updateFeedData replaces the field rather than recycling the old bitmap.
                remoteViews.setImageViewBitmap(R.id.icon_img, inst.mBitmap);
                remoteViews.setTextViewText(R.id.nong_li_label_txt, inst.nongliLabel);

                smallRemoteViews.setTextViewText(R.id.temp_txt, inst.temp);
                smallRemoteViews.setImageViewResource(R.id.weather_ic, inst.weatherIcResource);
                smallRemoteViews.setTextViewText(R.id.location_txt, inst.location);
                smallRemoteViews.setTextViewText(R.id.temp_rang_txt, inst.tempRange);
                smallRemoteViews.setImageViewResource(R.id.air_quality_bg, inst.airWeatherBgResource);
                smallRemoteViews.setTextViewText(R.id.air_quality_txt, inst.airQueality);
                smallRemoteViews.setTextViewText(R.id.weather_txt, inst.weather);
                smallRemoteViews.setTextViewText(R.id.nongli_txt, inst.nonngLi);
                smallRemoteViews.setTextViewText(R.id.shi_chen_ji_xiong_txt, inst.shiChenJiXiongTxt);
                smallRemoteViews.setImageViewBitmap(R.id.icon_img, inst.mBitmap);
                smallRemoteViews.setTextViewText(R.id.nong_li_label_txt, inst.nongliLabel);

                // Every PendingIntent here uses its own request code (0 to 5). With
                // FLAG_UPDATE_CURRENT, intents that share a request code and compare equal would
                // collapse into one PendingIntent and overwrite each other's extras.
                PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, ToolUtils.getLaunchIntentForPackage(this, getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.date_box, launchPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.date_box, launchPendingIntent);

                // Only the expanded view gets a click target for the article. The collapsed view
                // shows the title, but tapping it is not wired to the article.
                if (mShowFeedData) {
                    smallRemoteViews.setTextViewText(R.id.content_txt, inst.mCellRef.article.getTitle());
                    remoteViews.setTextViewText(R.id.content_txt, inst.mCellRef.article.getTitle());
                    // Uses mCellRef, so this block needs updateFeedData to have placed an article
                    // in the model first.
                    remoteViews.setOnClickPendingIntent(R.id.feed_box, PendingIntent.getActivity(context, 1, gotoDetailIntent(inst), PendingIntent.FLAG_UPDATE_CURRENT));
                }

                // The box and its label get the same PendingIntent, so a tap on either opens the
                // same target.
                PendingIntent huangliPendingIntent = PendingIntent.getActivity(context, 2, gotoHuangliIntent(inst), PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.nong_li_box, huangliPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.nong_li_label_txt, huangliPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.nong_li_box, huangliPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.nong_li_label_txt, huangliPendingIntent);

                // The four weather-related areas all share a single PendingIntent.
                PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 3, gotoWeatherIntent(inst), PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.weather_ic, weatherPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.temp_txt, weatherPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.temp_rang_box, weatherPendingIntent);
                remoteViews.setOnClickPendingIntent(R.id.air_box, weatherPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.weather_ic, weatherPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.temp_txt, weatherPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.temp_rang_box, weatherPendingIntent);
                smallRemoteViews.setOnClickPendingIntent(R.id.air_box, weatherPendingIntent);

                Intent intent = new Intent(getApplicationContext(), CalendarNotificationService.class);
                intent.setAction(ACTION_CLICK_CLOSE);
                // Targets this service with ACTION_CLICK_CLOSE, so onStartCommand handles the
                // close tap without opening any activity.
                PendingIntent service = PendingIntent.getService(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.close_img, service);
                smallRemoteViews.setOnClickPendingIntent(R.id.close_img, service);
                // While the sign-in red-packet notification is active, its box replaces the feed
                // box in the expanded view only. updateFeedData keeps the current article queued
                // for that whole time.
                if (SignRedPacketHelper.getsInstance().isShowSignRedPacketNotification()) {
                    remoteViews.setViewVisibility(R.id.sign_red_packet_notification_box, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.feed_box, View.GONE);
                    Intent intent2 = new Intent(context, CalendarNotificationTransferActivity.class);
                    intent2.setAction(ACTION_SIGN_RED_PACKET);
                    remoteViews.setOnClickPendingIntent(R.id.sign_red_packet_notification_box, PendingIntent.getActivity(context, 5, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    remoteViews.setViewVisibility(R.id.sign_red_packet_notification_box, View.GONE);
                    remoteViews.setViewVisibility(R.id.feed_box, View.VISIBLE);
                }
                // INVISIBLE is used instead of GONE, so the text's space stays reserved and the
                // layout does not shift.
                if (!AppData.inst().getAppSettings().isOngoingNotificationShowJiXiong()) {
                    remoteViews.setViewVisibility(R.id.shi_chen_ji_xiong_txt, View.INVISIBLE);
                    smallRemoteViews.setViewVisibility(R.id.shi_chen_ji_xiong_txt, View.INVISIBLE);
                }
                Notification build = builder.build();
                // Sets the flags to exactly FLAG_ONGOING_EVENT, which replaces any flags the
                // builder set.
                build.flags = 2;
                // Without feed data, no expanded view is attached, so only the collapsed layout
                // shows.
                if (Build.VERSION.SDK_INT >= 16 && mShowFeedData) {
                    build.bigContentView = remoteViews;
                }
                // Assigns the custom view directly on the built Notification, after
                // builder.build() has run.
                build.contentView = smallRemoteViews;
                // When the setting is on, the service is promoted to the foreground with this
                // notification, keyed by APP_NOTIFY_ID and no tag. Otherwise the notification is
                // posted under the tag and id pair that cancel() uses.
                if (AppData.inst().getAppSettings().isOngoingNotificationStartForeground()) {
                    startForeground(APP_NOTIFY_ID, build);
                } else {
                    mNm.notify(APP_NOTIFY_TAG, APP_NOTIFY_ID, build);
                }
                // Logs every successful post with the chosen layout width, so one refresh can log
                // several update events.
                updateNotificationEvent(isShowThin);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44050, new Class[0], Void.TYPE);
            return;
        }
        // Reads the local date and hour once, so the lunar date and the almanac period both come
        // from the same moment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        MonthDay monthDay = new MonthDay(calendar);
        NotificationModel inst = NotificationModel.getInst();
        Lunar lunar = monthDay.getLunar();
        String lunarMonth = monthDay.getLunar().getLunarMonth();
        String lunarDay = monthDay.getLunar().getLunarDay();
        // On a festival its short name replaces the lunar month and day text. The lunar text is
        // always replaced, since both branches assign it.
        if (monthDay.isFestival()) {
            inst.nonngLi = monthDay.getFestival().shortName;
        } else {
            // Joins the lunar month name and the day name with the character 月 between them.
            inst.nonngLi = String.format("%s月%s", new Object[]{lunarMonth, lunarDay});
        }
        String[] almanacShiChen = HuangLi.getAlmanacShiChen(lunar.getHeavenlyAndEarthly());
        // Field 11 is Calendar.HOUR_OF_DAY, and this maps it onto two-hour periods: hour 0 gives
        // 0, hours 1 and 2 give 1, and hours 21 and 22 give 11.
        int i = ((calendar.get(11) + 1) / 2) + 0;
        // Hour 23 gives 12. With a twelve-entry array that is past the last index, so it wraps to
        // 0, the same period as hour 0.
        if (i > almanacShiChen.length - 1) {
            i = 0;
        }
        String replace = almanacShiChen[i].replace("\n", "");
        // Splits the entry after its first two characters with two spaces, once the newlines are
        // removed. An entry shorter than two characters would throw, and updateContent's caller
        // would catch it and skip the rest of the refresh.
        inst.shiChenJiXiongTxt = replace.substring(0, 2) + "  " + replace.substring(2);
        // Shows the solar term name in the label on days that have one. On other days the label
        // reads 农历, meaning "lunar calendar".
        if (!TextUtils.isEmpty(lunar.getSolarTerm())) {
            inst.nongliLabel = lunar.getSolarTerm();
        } else {
            inst.nongliLabel = "农历";
        }
        // Redraws immediately using the previous weather and feed values, since those arrive
        // later.
        showNotification(getApplicationContext());
    }

    private void updateWeather() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44051, new Class[0], Void.TYPE);
        } else {
            // Runs the weather fetch off the main thread. Its result comes back through mHandler
            // to handleMsg, which calls updateWeatherInteral.
            new GetWeatherThread(getApplicationContext(), this.mHandler, new BaseEntity()).start();
        }
    }

    private void updateWeatherInteral(Weather weather) {
        if (PatchProxy.isSupport(new Object[]{weather}, this, changeQuickRedirect, false, 44052, new Class[]{Weather.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weather}, this, changeQuickRedirect, false, 44052, new Class[]{Weather.class}, Void.TYPE);
            return;
        }
        NotificationModel inst = NotificationModel.getInst();
        inst.weatherModel = weather;
        // This default icon stands only until the branches below run. An empty condition text
        // falls back to weather_yin.
        inst.weatherIcResource = R.drawable.weather_cloudy_notification;
        if (!TextUtils.isEmpty(weather.getCurrent_condition())) {
            inst.weather = weather.getCurrent_condition();
            // The first matching substring wins, so a more specific term is tested before a
            // broader one. For example, 阵雨 (showers) is tested before 雨 (rain), and 阵雪 (snow
            // showers) before 雪 (snow).
            if (weather.getCurrent_condition().contains("阵雨")) {
                inst.weatherIcResource = R.drawable.weather_zhenyu;
            } else if (weather.getCurrent_condition().contains("阵雪")) {
                inst.weatherIcResource = R.drawable.weather_zhenxue;
            } else if (weather.getCurrent_condition().contains("阴")) {
                inst.weatherIcResource = R.drawable.weather_yin;
            } else if (weather.getCurrent_condition().contains("扬尘")) {
                inst.weatherIcResource = R.drawable.weather_yangchen;
            } else if (weather.getCurrent_condition().contains("雾") && !weather.getCurrent_condition().contains("雾霾")) {
                inst.weatherIcResource = R.drawable.weather_wu;
            } else if (weather.getCurrent_condition().contains("霜")) {
                inst.weatherIcResource = R.drawable.weather_shuang;
            } else if (weather.getCurrent_condition().contains("沙尘暴")) {
                inst.weatherIcResource = R.drawable.weather_shachengbao;
            } else if (weather.getCurrent_condition().contains("霾")) {
                inst.weatherIcResource = R.drawable.weather_mai;
            } else if (weather.getCurrent_condition().contains("雷阵雨")) {
                inst.weatherIcResource = R.drawable.weather_mai;
            } else if (weather.getCurrent_condition().contains("风")) {
                inst.weatherIcResource = R.drawable.weather_dafeng;
            } else if (weather.getCurrent_condition().contains("冰雹")) {
                inst.weatherIcResource = R.drawable.weather_bingbao;
            } else if (weather.getCurrent_condition().contains("晴")) {
                inst.weatherIcResource = R.drawable.weather_sun_notification;
            } else if (weather.getCurrent_condition().contains("雨")) {
                inst.weatherIcResource = R.drawable.weather_rain_notification;
            } else if (weather.getCurrent_condition().contains("雪")) {
                inst.weatherIcResource = R.drawable.weather_snow_notification;
            } else {
                inst.weatherIcResource = R.drawable.weather_yin;
            }
        } else {
            // With no condition text, the label reads 多云 ("cloudy") and the overcast icon is used.
            inst.weather = "多云";
            inst.weatherIcResource = R.drawable.weather_yin;
        }
        // Fills location, temperature range and current temperature. The length of temp later
        // helps decide between the thin and wide layouts.
        inst.location = weather.getCity_name();
        // Formats the string resource with the day's low and high temperatures, in that order,
        // after turning both into strings.
        inst.tempRange = String.format(getString(R.string.min_max_temperature_place), new Object[]{"" + weather.getDat_low_temperature(), "" + weather.getDat_high_temperature()});
        inst.temp = weather.getCurrent_temperature() + "°";
        // AQI bands use upper bounds that are not inclusive, checked in rising order. For example,
        // 49 is 优, 50 is 良, 120 is 轻度污染, 250 is 重度污染, and 300 or more is 严重污染.
        if (weather.getAqi() < 50) {
            inst.airQueality = "优";
            inst.airWeatherBgResource = R.drawable.air_quality_you_round_txt_bg;
        } else if (weather.getAqi() < 100) {
            inst.airQueality = "良";
            inst.airWeatherBgResource = R.drawable.air_quality_liang_round_txt_bg;
        } else if (weather.getAqi() < 150) {
            inst.airQueality = "轻度污染";
            inst.airWeatherBgResource = R.drawable.air_quality_qingdu_round_txt_bg;
        } else if (weather.getAqi() < 200) {
            inst.airQueality = "中度污染";
            inst.airWeatherBgResource = R.drawable.air_quality_zhongdu_round_txt_bg;
        } else if (weather.getAqi() < 300) {
            inst.airQueality = "重度污染";
            inst.airWeatherBgResource = R.drawable.air_quality_zhongdu_2_round_txt_bg;
        } else {
            inst.airQueality = "严重污染";
            inst.airWeatherBgResource = R.drawable.air_quality_yanzhong_round_txt_bg;
        }
        // Redraws with the new weather. The lunar and feed parts of the model keep their current
        // values.
        showNotification(getApplicationContext());
    }

    /**
     * A queue of unseen articles waiting to be shown. New ones go on the end, and updateFeedData
     * takes them from index 0.
     */
    private List<CellRef> mCellRefs = new ArrayList();
    /**
     * Only onArticleListReceived acts on the result. The other callbacks only log.
     */
    private FeedDataProvider.ProviderCallbacks mProviderCallbacks = new FeedDataProvider.ProviderCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int refreshList() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44070, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44070, new Class[0], Integer.TYPE)).intValue();
            }
            Logger.d(TAG, "refreshList() called");
            return 0;
        }

        @Override
        public void onQueryNetwork(boolean pullRefresh) {
            if (PatchProxy.isSupport(new Object[]{new Byte(pullRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44071, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(pullRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44071, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            Logger.d(TAG, "onQueryNetwork() called with: pullRefresh = [" + pullRefresh + "]");
        }

        @Override
        public void onArticleListReceived(boolean pullRefresh, boolean dataFromLocal, boolean autoRefresh, boolean gotNewData) {
            if (PatchProxy.isSupport(new Object[]{new Byte(pullRefresh ? (byte) 1 : (byte) 0), new Byte(dataFromLocal ? (byte) 1 : (byte) 0), new Byte(autoRefresh ? (byte) 1 : (byte) 0), new Byte(gotNewData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44072, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(pullRefresh ? (byte) 1 : (byte) 0), new Byte(dataFromLocal ? (byte) 1 : (byte) 0), new Byte(autoRefresh ? (byte) 1 : (byte) 0), new Byte(gotNewData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44072, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            Logger.d("feed_show", "CalendarNotificationService#onArticleListReceived");
            Logger.d(TAG, "onArticleListReceived() called with: pullRefresh = [" + pullRefresh + "], dataFromLocal = [" + dataFromLocal + "], autoRefresh = [" + autoRefresh + "], gotNewData = [" + gotNewData + "]");
            Logger.d(TAG, "onArticleListReceived: mFeedDataProvider" + CalendarNotificationService.this.mFeedDataProvider.mData);
            Logger.d(TAG, "onArticleListReceived: ClearSharedPreferenceDataInterval " + String.valueOf(AppData.inst().getAppSettings().getOngoingNotificationClearSharedPreferenceDataInterval()));
            // Wipes the seen-id set here, just before the filter, once the configured interval has
            // passed, so articles seen earlier can be offered again.
            CalendarNotificationService.this.resetSharedPreferenceIfNeed();
            ArrayList arrayList = new ArrayList();
            // Walks the provider's whole current list, not just the new rows. The seen-id check
            // below is what prevents repeats.
            for (int i = 0; i < CalendarNotificationService.this.mFeedDataProvider.mData.size(); i++) {
                CellRef cellRef = CalendarNotificationService.this.mFeedDataProvider.mData.get(i);
                // Keeps only plain articles: rows with an ad id, the 广告 ("ad") label or an ad
                // payload are dropped, and so are rows with no article, a group id of zero or
                // less, or cell type 1 or 16.
                if (cellRef.getAdId() <= 0 && !"广告".equals(cellRef.label) && cellRef.article != null && cellRef.articleAd == null && cellRef.article.getGroupId() > 0 && cellRef.cellType != 1 && cellRef.cellType != 16 && cellRef != null && cellRef.article != null) {
                    long groupId = cellRef.article.getGroupId();
                    // Marks each new group id right away, before it is shown, so the same article
                    // is never queued twice, even across later queries and service restarts, until
                    // the set is wiped.
                    if (!CalendarNotificationService.this.mSharePrefHelper.hasPrefWithKey(String.valueOf(groupId))) {
                        CalendarNotificationService.this.mSharePrefHelper.setPref(String.valueOf(groupId), false);
                        arrayList.add(cellRef);
                    }
                }
            }
            // New articles are queued, and updateFeedData runs again to show the first one.
            // Because the queue is now non-empty, that call does not query the network again.
            if (!arrayList.isEmpty()) {
                CalendarNotificationService.this.mCellRefs.addAll(arrayList);
                CalendarNotificationService.this.updateFeedData();
                return;
            } else if (CalendarNotificationService.this.mCellRefs.isEmpty()) {
                CalendarNotificationService.this.mShowFeedData = false;
                CalendarNotificationService.this.showNotification(CalendarNotificationService.this.getApplicationContext());
                return;
            } else {
                return;
            }
        }

        @Override
        public void showNoDataView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44073, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44073, new Class[0], Void.TYPE);
                return;
            }
            Logger.d(TAG, "showNoDataView() called");
        }
    };

    private void updateFeedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44053, new Class[0], Void.TYPE)) {
            // Once the configured number of articles has been shown, both showing and querying
            // stop. Because mFeedUpdateTimes is never reset in this service, the cap covers the
            // life of the service instance.
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44053, new Class[0], Void.TYPE);
        } else if (mFeedUpdateTimes >= AppData.inst().getAppSettings().getOngoingNotificationMaxUpdateTime()) {
        } else {
            // An empty queue triggers a network query instead. This call then ends, and the
            // provider callback re-enters updateFeedData once it has results.
            if (mCellRefs.isEmpty()) {
                queryMoreFeedData();
                return;
            }
            mShowFeedData = true;
            NotificationModel inst = NotificationModel.getInst();
            inst.mCellRef = mCellRefs.get(0);
            // The head is removed only when the red-packet box is off. While that box is on, the
            // same article stays at the head, so it is picked again on the next refresh.
            if (!SignRedPacketHelper.getsInstance().isShowSignRedPacketNotification()) {
                mCellRefs.remove(0);
            }
            Article article = inst.mCellRef.article;
            ImageInfo imageInfo = null;
            // Takes the middle image when it exists. Otherwise it uses the first entry of the
            // image list, and with neither, imageInfo stays null.
            if (article.getMiddleImage() != null) {
                imageInfo = article.getMiddleImage();
            } else if (article.getMiddleImage() != null) {
                imageInfo = article.getMiddleImage();
            } else if (article.getImageInfoList() != null && !article.getImageInfoList().isEmpty()) {
                imageInfo = article.getImageInfoList().get(0);
            }
            // Whether createImage accepts a null ImageInfo decides which branch below runs. A null
            // result leads to the default icon.
            Image createImage = ImageInfo.createImage(imageInfo);
            if (createImage != null) {
                // The download is asynchronous, so showNotification runs later, on its callback.
                // mFeedUpdateTimes is still incremented right away on this path.
                FrescoUtils.downLoadImage(Uri.parse(createImage.url), new BaseBitmapDataSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override 
                    public void onNewResultImpl(Bitmap bitmap) {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 44068, new Class[]{Bitmap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 44068, new Class[]{Bitmap.class}, Void.TYPE);
                            return;
                        }
                        // A null or recycled result counts as a failure and is replaced with the
                        // app icon, so showNotification always gets a usable bitmap.
                        Bitmap resultBitmap = (bitmap == null || bitmap.isRecycled()) ? BitmapFactory.decodeResource(CalendarNotificationService.this.getResources(), R.drawable.icon) : bitmap;
                        NotificationModel.getInst().mBitmap = resultBitmap;
                        CalendarNotificationService.this.showNotification(CalendarNotificationService.this.getApplicationContext());
                    }

                    @Override 
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, 44069, new Class[]{DataSource.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, 44069, new Class[]{DataSource.class}, Void.TYPE);
                            return;
                        }
                        // On a failed download the icon is used instead. The title is still shown
                        // because the model's mCellRef was already set.
                        NotificationModel.getInst().mBitmap = BitmapFactory.decodeResource(CalendarNotificationService.this.getResources(), R.drawable.icon);
                        CalendarNotificationService.this.showNotification(CalendarNotificationService.this.getApplicationContext());
                    }
                });
            } else {
                // Articles with no usable image show the app icon and redraw at once.
                NotificationModel.getInst().mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                showNotification(getApplicationContext());
            }
            // Counts an article as shown as soon as it is chosen, even when the image is still
            // loading or later fails.
            mFeedUpdateTimes++;
        }
    }

    private void queryMoreFeedData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44054, new Class[0], Void.TYPE);
            return;
        }
        // Creates the provider once and reuses it for later queries. The arguments and callbacks
        // below are set again on every call.
        if (mFeedDataProvider == null) {
            mFeedDataProvider = new FeedDataProvider(null);
        }
        // Builds arguments for the __all__ category with fixed defaults. The chain builds a fresh
        // object each time, which bindQueryParams then takes.
        FeedDataArguments arguments = new FeedDataArguments("__all__").categoryCity("__all__").referType(1).isFromConcernDetailVideo(false).movieId(0L).extra("").onVideoTab(false).concernDetailVideoQueryDict("").wendaReferType(-1).apiParam("").lastReadLocalEnable(false).activityType(2);
        mFeedDataProvider.bindQueryParams(arguments);
        mFeedDataProvider.setProviderCallbacks(this.mProviderCallbacks);
        mFeedDataProvider.setConcernId(-1L);

        // Starts a pull refresh with 12 as its first argument. Results come back through
        // mProviderCallbacks, and onArticleListReceived reads them from mFeedDataProvider.mData.
        mFeedDataProvider.doPullRefresh(FeedQueryParams.pullRefresh(12, null), true);
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 44055, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 44055, new Class[]{Message.class}, Void.TYPE);
        } else if (message.what == 10) {
            Object obj = message.obj;
            if ((obj instanceof BaseEntity) && (((BaseEntity) obj).data instanceof Weather)) {
                updateWeatherInteral((Weather) ((BaseEntity) message.obj).data);
            }
        }
    }

    /**
     * Request code for the alarm PendingIntent. The check below resets it to 0 if it ever reaches
     * Integer.MAX_VALUE.
     */
    private static int requestCode = 0;

    /**
     * Arms a single alarm rather than a repeating one. Repeats come from each resulting
     * ACTION_SCHEDULE_UPDATE running updateContent, which calls this again.
     */
    public static void scheduleUpdateData(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 44056, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 44056, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            Logger.d(TAG, "scheduleCheckScreen: ");
            // Uses the application context, so the AlarmManager lookup does not hold on to the
            // calling component.
            AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, CalendarNotificationService.class);
            intent.setAction(ACTION_SCHEDULE_UPDATE);
            int i = requestCode;
            if (i >= Integer.MAX_VALUE) {
                i = 0;
            }
            requestCode = i;
            // With the same request code and an equal intent, getService hands back the same
            // PendingIntent each time, and FLAG_UPDATE_CURRENT updates its extras in place.
            PendingIntent service = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Fires at the current wall-clock time plus the configured interval, in milliseconds.
            // RTC_WAKEUP wakes the device, and the setting itself is passed to
            // KitKatV19Compat.setAlarmTime.
            KitKatV19Compat.setAlarmTime(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AppData.inst().getAppSettings().getOngoingNotificationUpdateInterval(), service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a click_calendar_notification event. Inside this service it is called only for the
     * close button, with position "close".
     */
    public static void onClickEvent(String clickPosition) {
        if (PatchProxy.isSupport(new Object[]{clickPosition}, null, changeQuickRedirect, true, 44057, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickPosition}, null, changeQuickRedirect, true, 44057, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("click_position", clickPosition);
            AppLogNewUtils.onEventV3("click_calendar_notification", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one show event for each handled start action. isManual is true for
     * ACTION_SHOW_NOTIFICATION and false for scheduled updates.
     */
    public static void onShowEvent(boolean isManual) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isManual ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 44058, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isManual ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 44058, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("is_manual", isManual);
            AppLogNewUtils.onEventV3("calendar_notification_show", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after each successful post in showNotification, recording whether the thin layout was
     * used.
     */
    public void updateNotificationEvent(boolean isShowThin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowThin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44059, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowThin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44059, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("is_show_thin", isShowThin);
            AppLogNewUtils.onEventV3("calendar_notification_update", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A feed click reported on the event bus reposts the notification through a new
     * ACTION_SHOW_NOTIFICATION start, which runs a full refresh, shows the next queued article and
     * re-arms the alarm.
     */
    @Subscriber
    public void onClickFeedEvent(ClickCalendarOngoingNotifiactionFeedEvent clickCalendarOngoingNotifiactionFeedEvent) {
        if (PatchProxy.isSupport(new Object[]{clickCalendarOngoingNotifiactionFeedEvent}, this, changeQuickRedirect, false, 44060, new Class[]{ClickCalendarOngoingNotifiactionFeedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickCalendarOngoingNotifiactionFeedEvent}, this, changeQuickRedirect, false, 44060, new Class[]{ClickCalendarOngoingNotifiactionFeedEvent.class}, Void.TYPE);
        } else {
            showCalendarNotification(getApplicationContext());
        }
    }

    /**
     * A red-packet sign-in event triggers the same full refresh, so the red-packet box is shown or
     * hidden again according to the helper's current state.
     */
    @Subscriber
    public void onClickSignvent(SignRedPacketSignEvent signRedPacketSignEvent) {
        if (PatchProxy.isSupport(new Object[]{signRedPacketSignEvent}, this, changeQuickRedirect, false, 44061, new Class[]{SignRedPacketSignEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{signRedPacketSignEvent}, this, changeQuickRedirect, false, 44061, new Class[]{SignRedPacketSignEvent.class}, Void.TYPE);
        } else {
            showCalendarNotification(getApplicationContext());
        }
    }

    private void createChannel(Context context, String channelId, String channelDescription) {
        if (PatchProxy.isSupport(new Object[]{context, channelId, channelDescription}, this, changeQuickRedirect, false, 44062, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, channelId, channelDescription}, this, changeQuickRedirect, false, 44062, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creates the channel only if it is not there yet, so the settings of an existing
            // channel are left as they are.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, and vibration is enabled
                // for the channel.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, 3);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


    /**
     * Both the probe notification and the real notification are posted on this channel id, with
     * CHANNEL_DESCRIPTION shown to the user as its name.
     */
    public static String CHANNEL_ID = "download";

    public static String CHANNEL_DESCRIPTION = "下载";
    /**
     * Set as a side effect of getNotificationColorInternal. isNotificationBgWhite reads it after
     * calling that method.
     */
    private int titleColor;

    /**
     * Builds a throwaway notification with the default template, inflates its content view into a
     * detached FrameLayout, and reads the color of the TextView whose text equals TITLE_TXT. The
     * result is stored in titleColor and also returned. If no view matches, titleColor keeps its
     * earlier value, and it starts at 0.
     */
    public int getNotificationColorInternal(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 44063, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 44063, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // The probe needs the channel to exist, like any real post, though it is never shown.
        createChannel(context, CHANNEL_ID, CHANNEL_DESCRIPTION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.status_icon_l);
        builder.setContentTitle(TITLE_TXT);
        builder.setContentText(CONTEXT_TXT);
        // From API 24 on, a built notification keeps no contentView; the platform builder makes it.
        Notification probe = builder.build();
        // The platform builder recovered from the probe rebuilds the default content view.
        RemoteViews contentView = Build.VERSION.SDK_INT >= 24 ? Notification.Builder.recoverBuilder(context, probe).createContentView() : probe.contentView;
        // apply inflates the views under a detached FrameLayout used only as the parent, so
        // nothing is attached to any window.
        ViewGroup viewGroup = (ViewGroup) contentView.apply(context, new FrameLayout(context));
        TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
        // Walks every view in the inflated tree. Matching is done by the marker text, so the
        // view's id does not matter, and if several views match, the last one visited sets the
        // color.
        interatorView(viewGroup, new Filter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void filter(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44074, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44074, new Class[]{View.class}, Void.TYPE);
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    Logger.d(TAG, "filter: textView = " + textView.getText() + " color " + Integer.toHexString(textView.getCurrentTextColor()) + " textView = " + textView);
                    if (TITLE_TXT.equals(textView.getText())) {
                        titleColor = textView.getCurrentTextColor();
                    }
                }
            }
        });
        // Returns the field, not a local variable, so a failed match leaves the color from an
        // earlier probe, or 0 on the first run.
        return titleColor;
    }

    /**
     * A visitor called by interatorView for each view it reaches.
     */
    private interface Filter {
        void filter(View view);
    }

    /**
     * Walks the tree depth first, calling the filter on the parent before its children. Null views
     * or a null filter end that branch.
     */
    private void interatorView(View view, Filter filter) {
        if (PatchProxy.isSupport(new Object[]{view, filter}, this, changeQuickRedirect, false, 44064, new Class[]{View.class, Filter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, filter}, this, changeQuickRedirect, false, 44064, new Class[]{View.class, Filter.class}, Void.TYPE);
        } else if (view != null && filter != null) {
            // The root gets the callback too, so a TextView passed directly as the root is checked
            // as well.
            filter.filter(view);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    interatorView(viewGroup.getChildAt(i), filter);
                }
            }
        }
    }

    /**
     * A marker title put in the probe notification, so its TextView can be found by text.
     * CONTEXT_TXT fills the probe's body line.
     */
    private String TITLE_TXT = "Calendar_Title";
    private String CONTEXT_TXT = "Calendar_Context";
    /**
     * The largest RGB distance from black at which the title text is still taken as dark.
     * isWhiteBg compares the distance against it, so the test is strict.
     */
    double COLOR_THRESHOLD = 180;

    /**
     * Dark title text is taken to mean a light background. The probe's result comes back through
     * titleColor.
     */
    public boolean isNotificationBgWhite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44065, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44065, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            // Any failure is logged and swallowed, so the comparison below uses the earlier
            // titleColor. When no probe has ever matched, that value is 0, which counts as a white
            // background.
            getNotificationColorInternal(getApplicationContext());
        } catch (Exception e) {
            Logger.d(TAG, "isNotificationBgWhite: " + e.getMessage());
            e.printStackTrace();
        }
        // Passes opaque black as the reference color, so the result depends only on how dark the
        // title color is.
        return isWhiteBg(0xff000000, titleColor);
    }


    /**
     * Returns true when textColor lies closer than COLOR_THRESHOLD to baseColor in RGB space.
     */
    public boolean isWhiteBg(int baseColor, int textColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(baseColor), new Integer(textColor)}, this, changeQuickRedirect, false, 44066, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(baseColor), new Integer(textColor)}, this, changeQuickRedirect, false, 44066, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // OR-ing in full alpha drops transparency from the comparison. As a result, a titleColor
        // of 0 turns into opaque black.
        int opaqueBase = baseColor | 0xff000000;
        int opaqueText = textColor | 0xff000000;
        int red = Color.red(opaqueBase) - Color.red(opaqueText);
        int green = Color.green(opaqueBase) - Color.green(opaqueText);
        int blue = Color.blue(opaqueBase) - Color.blue(opaqueText);
        // Euclidean distance over the red, green and blue channels. Black vs 0xff333333 gives
        // sqrt(3 × 51²) ≈ 88.3, which is below 180, so the background counts as white. Black vs
        // white gives about 441.7, so it does not.
        double sqrt = Math.sqrt((double) ((red * red) + (green * green) + (blue * blue)));
        Logger.d(TAG, "isWhiteBg: value = " + sqrt);
        return sqrt < COLOR_THRESHOLD;
    }

    /**
     * Called just before each feed filter. It wipes the seen-id set once the configured interval
     * has passed since the last wipe.
     */
    private void resetSharedPreferenceIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44067, new Class[0], Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (mSharePrefHelper.hasPrefWithKey(SHARED_PREFERENCE_LAST_CLEAR_DATA_TIME)) {
            // Clears only when the time since the last clear is strictly greater than the
            // configured interval. The fallback to currentTimeMillis gives a difference of 0, and
            // that never clears.
            if (currentTimeMillis - mSharePrefHelper.getPref(SHARED_PREFERENCE_LAST_CLEAR_DATA_TIME, currentTimeMillis) > AppData.inst().getAppSettings().getOngoingNotificationClearSharedPreferenceDataInterval()) {
                // clear() also deletes the timestamp key, so it is written again right after.
                // Otherwise the next call would take the first-run path.
                mSharePrefHelper.clear();
                mSharePrefHelper.setPref(SHARED_PREFERENCE_LAST_CLEAR_DATA_TIME, currentTimeMillis);
                return;
            }
            return;
        }
        // Starts the clock without clearing. Any group ids already stored stay marked as seen
        // until the first real wipe.
        mSharePrefHelper.setPref(SHARED_PREFERENCE_LAST_CLEAR_DATA_TIME, currentTimeMillis);
    }
}
