/*
 * Shows a live-stream preview for one draw-feed item through a PreviewCoverController. bindData
 * stores the item, the position and the live frame. onShow creates the controller if needed, moves
 * its view into that frame and starts the stream. Start and resume call show, pause and stop call
 * release, and onDestroy resets and drops the controller and empties the frame, so a later onShow
 * builds a new controller.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.model.NewsItem;

public class DrawLiveHolder extends BaseDrawHolder<NewsItem> {

    private int feedType = 0;
    private int feedIndex;

    private DrawAdapter.DrawController drawController;
    private DPWidgetDrawParams drawParams;

    /**
     * Created on the first onShow and kept until onDestroy. It stays built from the item given at
     * that time even if later shows pass different data.
     */
    private PreviewCoverController liveController;

    private int position;
    private NewsItem drawItem;
    private FrameLayout liveFrame;

    DrawLiveHolder(int feedType, DrawAdapter.DrawController drawController, DPWidgetDrawParams drawParams, int feedIndex) {
        this.feedType = feedType;
        this.feedIndex = feedIndex;
        this.drawController = drawController;
        this.drawParams = drawParams;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_live;
    }

    @Override
    public void bindData(NewsItem data, int position, View rootView) {
        this.position = position;
        this.drawItem = data;

        liveFrame = rootView.findViewById(R.id.ttdp_draw_item_live_frame);
    }

    @Override
    public void onShow(boolean preLoad, NewsItem data, int position, View rootView) {
        this.position = position;
        this.drawItem = data;
        createLiveView(rootView.getContext(), drawItem);
        if (liveController != null) {
            View view = liveController.getView();
            if (view != null) {
                // A view can have only one parent, so the view is taken out of its old container
                // before it is added to this frame.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                liveFrame.addView(view);
                liveController.startStream();
            }
        }
    }

    /**
     * Does nothing while a controller exists. The context and item matter only on the first call
     * after construction or after onDestroy.
     */
    private void createLiveView(Context context, NewsItem drawItem) {
        if (liveController == null) {
            liveController = PreviewCoverController.create(context, drawItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveController != null) {
            liveController.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (liveController != null) {
            liveController.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveController != null) {
            liveController.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveController != null) {
            liveController.release();
        }
    }

    @Override
    public void onDestroy() {
        // Resets the controller and sets it to null so lifecycle callbacks after destroy skip it.
        // Emptying the frame removes the view before the holder is reused.
        if (liveController != null) {
            liveController.reset();
            liveController = null;
        }
        if (liveFrame != null) {
            liveFrame.removeAllViews();
        }
    }
}
