/*
 * Shows and hides a guide bubble beside an anchor view inside a FrameLayout. showGuide inflates
 * the bubble below the anchor when needed, fills its text, close button and click handling from a
 * RedDotInfo, and schedules refreshTask after the info's duration. hideGuide removes the bubble so
 * the next showGuide inflates a fresh one. refreshTask and the close button both ask
 * MiniAppConfigManager.isGuideShown and, when true, have MoreGameManager refresh the box guide
 * with false. Bubble clicks trigger the more-games entrance with the source tips.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.essential.LoaderOptions;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.minigame.R;

public class GuideViewController {
    private View anchorView;
    private FrameLayout container;
    private View guideView;
    private TextView guideText;
    private ImageView closeButton;

    /**
     * Posted through ThreadUtils with the bubble's display duration; it is cancelled before each
     * reschedule and when the close button is tapped.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (MiniAppConfigManager.getInstance().isGuideShown()) {
                MoreGameManager.inst().refreshBoxGuide(false);
            }
        }
    };
    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels the pending timed refresh so it does not run again after the manual close.
            ThreadUtils.removeCallbacks(refreshTask);
            if (MiniAppConfigManager.getInstance().isGuideShown()) {
                MoreGameManager.inst().refreshBoxGuide(false);
            }
        }
    };
    private final View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MoreGameManager.inst().onV2EntranceTrigger("tips", new MoreGamesEventReporter(null, null));
        }
    };

    public GuideViewController(FrameLayout container, View anchorView) {
        this.container = container;
        this.anchorView = anchorView;
    }

    public void showGuide(RedDotInfo redDotInfo) {
        if (redDotInfo == null) {
            return;
        }
        AppBrandLogger.d("_MG_Guide", "showGuideView: ", redDotInfo.slogan, ",", redDotInfo.subtitle, redDotInfo.duration);
        if (TextUtils.isEmpty(redDotInfo.slogan)) {
            return;
        }

        // A bubble already on screen with a different slogan is discarded so it is rebuilt and
        // repositioned below; the same slogan keeps the existing view and only updates its
        // content.
        if (guideView != null && guideView.isShown() && guideText != null && !TextUtils.equals(redDotInfo.slogan, guideText.getText())) {
            container.removeView(guideView);
            guideView = null;
        }
        Context context = container.getContext();
        // 引导气泡未显示过、更新气泡
        boolean showGuideView = true;
        // The bubble is created only while the anchor is VISIBLE; otherwise showGuideView stays
        // false and the rest of this call does nothing.
        if (guideView == null) {
            showGuideView = anchorView.getVisibility() == View.VISIBLE;
            if (showGuideView) {
                guideView = LayoutInflater.from(context).inflate(R.layout.microapp_m_more_game_guide, null);
                guideText = guideView.findViewById(R.id.text_view);
                closeButton = guideView.findViewById(R.id.close_button);
                guideView.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.END;
                int bottom = anchorView.getBottom();
                layoutParams.topMargin = bottom;
                // Places the bubble's right edge 54 dp right of the anchor's horizontal centre.
                // For example, a container width of 1080 and an anchor right of 900 with width 100
                // give a centre of 850. At density 2 the 54 dp round to 108, so rightMargin = 1080
                // - 850 - 108 = 122.
                layoutParams.rightMargin = container.getWidth() - ((int) (anchorView.getRight() - ((double) anchorView.getWidth() / 2d)))
                        - ((int) (54 * context.getResources().getDisplayMetrics().density + 0.5F));
                AppBrandLogger.d("_MG_Guide", "top:", layoutParams.topMargin, ",right:", layoutParams.rightMargin);
                container.addView(guideView, layoutParams);
            }
        }

        if (showGuideView) {
            guideText.setText(redDotInfo.slogan);
            // Without a subtitle, the close button shows the built-in close drawable and closes
            // the guide; with one, the subtitle is loaded as the button's image and tapping it
            // opens the entrance like the bubble.
            if (TextUtils.isEmpty(redDotInfo.subtitle)) {
                closeButton.setImageResource(R.drawable.microapp_m_favorite_guide_close);
                closeButton.setOnClickListener(closeListener);
            } else {
                HostDependManager.getInst().loadImage(closeButton.getContext(), new LoaderOptions(redDotInfo.subtitle).into(closeButton));
                closeButton.setOnClickListener(guideClickListener);
            }
            // The bubble body is clickable only when there is a target address or guide app info
            // to open.
            if (TextUtils.isEmpty(redDotInfo.targetAddress) && MiniAppConfigManager.getInstance().getGuideAppInfo() == null) {
                guideView.setOnClickListener(null);
            } else {
                guideView.setOnClickListener(guideClickListener);
            }
            // duration is in seconds: 5 gives 5000 ms before refreshTask runs, while 0 or less
            // shows the bubble with no timed refresh.
            long duration = 1000 * redDotInfo.duration;
            // An anchor that is off screen or not yet laid out (width 0) leaves the bubble GONE
            // and schedules nothing.
            boolean show = anchorView.isShown() && anchorView.getWidth() > 0;
            guideView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                ThreadUtils.removeCallbacks(refreshTask);
                if (duration > 0) {
                    ThreadUtils.postDelayed(refreshTask, duration);
                }
            }
            AppBrandLogger.d("_MG_Guide", "showGuideView", show);
        }
    }

    public void hideGuide() {
        if (guideView == null) {
            return;
        }
        guideView.setVisibility(View.GONE);
        container.removeView(guideView);
        // Nulling the reference makes the next showGuide inflate and position a new bubble.
        guideView = null;
    }
}
