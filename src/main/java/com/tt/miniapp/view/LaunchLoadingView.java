package com.tt.miniapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.TimeMeter;

/**
 * The game screen's launch cover: the game's name with the download progress (or a message of the
 * runtime) in the middle, the host's name at the bottom; it goes when the game shows.
 */
public class LaunchLoadingView extends FrameLayout {
    private static final String TAG = "LaunchLoadingView";

    private final TextView titleText;
    private final TextView statusText;
    private final TextView brandText;
    private TimeMeter loadStartTime;

    public LaunchLoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        AppInfoEntity info = AppbrandApplicationImpl.getInst().getAppInfo();
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(17f);
        titleText.setText(info != null && info.appName != null ? info.appName : "");
        statusText = new TextView(context);
        statusText.setTextColor(Color.DKGRAY);
        statusText.setTextSize(14f);
        statusText.setText(R.string.microapp_m_page_loading);
        brandText = new TextView(context);
        brandText.setTextColor(Color.GRAY);
        brandText.setTextSize(12f);
        brandText.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(titleText, titleParams);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        statusParams.topMargin = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(statusText, statusParams);
        LayoutParams brandParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        brandParams.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(brandText, brandParams);
    }

    /** When the launch started; hiding logs how long the cover showed. */
    public void setLoadStartTime(TimeMeter startTime) {
        this.loadStartTime = startTime;
    }

    /** The activity the cover shows in takes its title: the game's name. */
    public void bindActivity(Activity activity) {
        if (titleText.getText().length() > 0) {
            activity.setTitle(titleText.getText());
        }
    }

    public void hideBrandInfo() {
        brandText.setVisibility(View.GONE);
    }

    public void updateProgress(int progress) {
        statusText.setText(progress + "%");
    }

    public void showMessage(String message) {
        statusText.setText(message);
    }

    /** Takes the cover away, then runs the task. */
    public void hideLoading(Runnable onHidden) {
        if (loadStartTime != null) {
            AppBrandLogger.i(TAG, "hideLoading after", loadStartTime.getDuration());
        }
        setVisibility(View.GONE);
        if (onHidden != null) {
            onHidden.run();
        }
    }
}
