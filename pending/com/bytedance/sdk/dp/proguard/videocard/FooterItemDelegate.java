/*
 * Shows the list footer that follows the pull gesture. bind looks up the hint text and the refresh
 * view from the holder, then registers progressListener on the EventBus. The listener passes each
 * ProgressEvent's progress to the refresh view and switches the hint between load text and refresh
 * text. The refreshing flag makes the scale pulse run once per crossing of the halfway point, not
 * on every event.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.videocard.DPRVideoCardRefreshView;
import com.bytedance.sdk.dp.proguard.adapter2.CommonViewHolder;
import com.bytedance.sdk.dp.proguard.adapter2.ItemDelegate;
import com.bytedance.sdk.dp.proguard.model.FooterModel;
import com.bytedance.sdk.dp.proguard.bus.Event2;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.event.ProgressEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterItemDelegate extends ItemDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView footerText;
    private DPRVideoCardRefreshView loadView;
    /**
     * True while progress stays at or above 0.5. It is cleared only when progress drops below
     * that, which rearms the pulse.
     */
    private boolean refreshing;
    private EventListener progressListener = new EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(Event2 event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22326, new Class[]{Event2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22326, new Class[]{Event2.class}, Void.TYPE);
            } else if (event instanceof ProgressEvent) {
                float percent = ((ProgressEvent) event).getProgress();
                // Progress above 1 is clamped, so 1.4 is shown as 1.
                percent = percent > 1 ? 1 : percent;
                loadView.setProgress(percent);
                // Past half of the pull distance the footer switches to the refresh hint and pulses once
                if (percent >= 0.5f) {
                    footerText.setText(R.string.ttdp_video_card_refresh_text);
                    // Example: events of 0.6 then 0.7 pulse once, at 0.6. A drop to 0.3 clears the
                    // flag, so the next rise past 0.5 pulses again.
                    if (refreshing) {
                        return;
                    }
                    startRefreshAnimation();
                    refreshing = true;
                } else {
                    footerText.setText(R.string.ttdp_video_card_load_text);
                    refreshing = false;
                }
            }
        }
    };

    FooterItemDelegate() {
    }

    @Override
    public Object getLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22323, new Class[0], Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22323, new Class[0], Object.class);
        }
        // Returns a layout resource id, unlike the ad and video delegates, which return an
        // inflated view sized at runtime.
        return R.layout.ttdp_video_card_item_footer;
    }

    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof FooterModel;
    }

    @Override
    public void bind(CommonViewHolder holder, Object item, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22324, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 22324, new Class[]{CommonViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        // Both fields are assigned before the listener is registered below, so its first event
        // finds them set. Each rebind points them at the newest holder's views.
        footerText = (TextView) holder.getView(R.id.ttdp_video_card_footer_text);
        loadView = (DPRVideoCardRefreshView) holder.getView(R.id.ttdp_video_card_footer_load_view);

        // Unregistering first means a repeated bind does not add a second registration of the same
        // listener.
        EventBus.getInstance().unregister(progressListener);
        EventBus.getInstance().register(progressListener);
    }


    private void startRefreshAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22325, new Class[0], Void.TYPE);
            return;
        }
        // Scales the text from 1 to 1.1 about its centre for 200 ms at a linear rate. No
        // fill-after is set, so the text returns to normal size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, footerText.getWidth() / 2f, footerText.getHeight() / 2f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        footerText.startAnimation(scaleAnimation);
    }

}
