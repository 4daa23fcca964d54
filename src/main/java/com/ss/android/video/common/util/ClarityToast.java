/*
 * Shows and removes small hint layouts inside a video player's root ViewGroup: an in-progress
 * clarity switch hint, a switch result hint, and a network-lag hint that offers a switch to a
 * lower clarity. All three are inflated from the same layout and are told apart only by their view
 * tag. Each show method first removes any hint with one of the three tags. The result and lag
 * hints are removed after a delay by a RemoveToastTask posted to a main-looper handler. The other
 * methods find a hint by tag to move it, report whether the lag hint is visible, or log show and
 * click events for the lag hint.
 */
package com.ss.android.video.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.video.R;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 清晰度相关的提示toast
 * 用于在切换清晰度及网络卡顿时显示提示
 */
public class ClarityToast {

    /**
     * Tags are the only handle on a shown hint, and every lookup and removal goes through
     * findViewWithTag, which returns only the first matching view.
     */
    public static final String CLARITY_CONVERT_TAG = "convert_clarity_layout";
    public static final String CLARITY_CONVERT_RESULT_TAG = "convert_clarity_result_layout";
    public static final String NET_CHANGE_TAG = "change_network_layout";
    /**
     * Bottom margin in dp used when highPos is true; otherwise 8dp is used, so highPos true puts
     * the hint 36dp above the bottom edge.
     */
    public static final int HIGH_POS = 36;
    /**
     * Bound to the main looper, so delayed removals run on the UI thread, where views may be
     * changed.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示正在切换清晰度
     */
    public static void showClarityUpdatingToast(Context context, ViewGroup root, VideoInfo curVInfo, boolean highPos) {
        // Even with bad input, existing hints are cleared when root is non-null, so a stale hint
        // does not stay on screen.
        if (context == null || root == null || curVInfo == null) {
            removeClarityToast(root);
            return;
        }
        removeClarityToast(root);
        View clarityUpdateLayout = LayoutInflater.from(context)
                .inflate(R.layout.clarity_toast_layout, null);
        clarityUpdateLayout.setTag(CLARITY_CONVERT_TAG);

        TextView tv = clarityUpdateLayout.findViewById(R.id.left_text);
        String content = String.format(context.getString(R.string.video_clarity_converting),
                MediaHelper.definitionToString(curVInfo.mDefinition));
        // Html.fromHtml lets the string resource carry markup around the formatted definition
        // name.
        tv.setText(Html.fromHtml(content));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15dp from the left edge; the bottom margin is 36dp or 8dp depending on highPos.
        lp.setMargins((int) UIUtils.dip2Px(context, 15), 0, 0, (int) UIUtils.dip2Px(context, highPos ? HIGH_POS : 8));
        // These rules only take effect when root is a RelativeLayout; any non-zero value, here
        // R.id.root_view, switches them on.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.root_view);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.root_view);
        clarityUpdateLayout.setLayoutParams(lp);
        // No delayed removal is posted, so this hint stays until a later removeClarityToast call.
        root.addView(clarityUpdateLayout);
    }

    /**
     * 显示切换清晰度结果，delay毫秒后自动移除
     */
    public static void showClarityUpdateResultToast(Context context, ViewGroup root,
                                                    String definition, boolean highPos, boolean success, long delay) {
        if (context == null || root == null) {
            removeClarityToast(root);
            return;
        }
        removeClarityToast(root);
        View clarityUpdateResultLayout = LayoutInflater.from(context)
                .inflate(R.layout.clarity_toast_layout, null);
        clarityUpdateResultLayout.setTag(CLARITY_CONVERT_RESULT_TAG);
        TextView tv = clarityUpdateResultLayout.findViewById(R.id.left_text);

        // On success the definition is formatted into an HTML string; on failure a plain string is
        // shown with no formatting.
        tv.setText(success ? Html.fromHtml(String.format(context.getString(R.string.video_clarity_change_success),
                MediaHelper.definitionToString(definition))) :
                context.getString(R.string.video_clarity_change_failed));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) UIUtils.dip2Px(context, 15), 0, 0, (int) UIUtils.dip2Px(context, highPos ? HIGH_POS : 8));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.root_view);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.root_view);
        clarityUpdateResultLayout.setLayoutParams(lp);
        root.addView(clarityUpdateResultLayout);
        // Removal goes by tag, and only while this view still holds it, so a newer result toast
        // that replaces this one before delay ends is left alone.
        mHandler.postDelayed(new RemoveToastTask(root, CLARITY_CONVERT_RESULT_TAG, clarityUpdateResultLayout), delay);
    }

    /**
     * 根据highPos调整当前可见提示布局的底部边距
     */
    public static void startClarityToastAnim(Context context, ViewGroup root, boolean highPos) {
        // No animation runs here; the method picks the first visible hint, checking in-progress,
        // then lag, then result, and only changes its bottom margin.
        if (root == null || context == null) {
            return;
        }
        View view = root.findViewWithTag(CLARITY_CONVERT_TAG);
        if (!UIUtils.isViewVisible(view)) {
            view = root.findViewWithTag(NET_CHANGE_TAG);
        }
        if (!UIUtils.isViewVisible(view)) {
            view = root.findViewWithTag(CLARITY_CONVERT_RESULT_TAG);
        }
        // If none of the three hints is visible, nothing is changed.
        if (!UIUtils.isViewVisible(view)) {
            return;
        }
        // The cast holds because every show method gives its hint RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (highPos) {
            lp.bottomMargin = (int) UIUtils.dip2Px(context, HIGH_POS);
        } else {
            lp.bottomMargin = (int) UIUtils.dip2Px(context, 8);
        }
        view.setLayoutParams(lp);
        view.requestLayout();
    }

    /**
     * 显示网络卡顿时切换清晰度的提示，delay毫秒后自动移除
     */
    public static void showChangeClarityLayout(Context context, final ViewGroup root, boolean highPos,
                                               final OnClarityChangedListener clarityChangedListener,
                                               long delay, final VideoRef videoRef,
                                               final boolean fullScreen,
                                               final VideoInfo curVInfo) {
        // Unlike the other show methods, null input here returns without clearing existing hints.
        if (context == null || root == null || curVInfo == null || videoRef == null) {
            return;
        }
        removeClarityToast(root);
        View clarityUpdateLayout = LayoutInflater.from(context)
                .inflate(R.layout.clarity_toast_layout, null);
        clarityUpdateLayout.setTag(NET_CHANGE_TAG);
        TextView tv = clarityUpdateLayout.findViewById(R.id.left_text);
        UIUtils.setText(tv, context.getString(R.string.video_clarity_change_hint));
        View divideLine = clarityUpdateLayout.findViewById(R.id.divide_line);
        UIUtils.setViewVisibility(divideLine, View.VISIBLE);
        TextView rightCommitTv = clarityUpdateLayout.findViewById(R.id.right_text);
        UIUtils.setViewVisibility(rightCommitTv, View.VISIBLE);
        UIUtils.setText(rightCommitTv, context.getString(R.string.video_clarity_change));
        // This check passes because the view was just made visible; the same holds for the close
        // icon below.
        if (UIUtils.isViewVisible(rightCommitTv)) {
            rightCommitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clarityChangedListener != null) {
                        // With no listener set, a click does nothing and the hint stays. Otherwise
                        // the target is the auto clarity found from the lowest definition in
                        // videoRef. The event is logged only for a non-null target, but the
                        // listener is still called when the target is null.
                        removeClarityToast(root, NET_CHANGE_TAG);
                        VideoInfo lowestInfo = VideoHelper.getLowestClarity(videoRef);
                        if (null != lowestInfo) {
                            VideoInfo targetInfo = VideoHelper.getAutoClarityVideoInfo(videoRef,
                                                        lowestInfo.mDefinition);
                            if (targetInfo != null) {
                                sendClickChangeClarityEvent(fullScreen, curVInfo.mDefinition, targetInfo.mDefinition);
                            }
                            clarityChangedListener.onClarityChanged(targetInfo);
                        }
                    }
                }
            });
        }
        View closeIcon = clarityUpdateLayout.findViewById(R.id.ad_close_icon);
        UIUtils.setViewVisibility(closeIcon, View.VISIBLE);
        if (UIUtils.isViewVisible(closeIcon)) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon removes only the lag hint, not the other two tags.
                    removeClarityToast(root, NET_CHANGE_TAG);
                }
            });
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // In fullscreen the left margin is 0; this hint is centered horizontally rather than
        // left-aligned.
        lp.setMargins(fullScreen ? 0 : (int) UIUtils.dip2Px(context, 15), 0, 0, (int) UIUtils.dip2Px(context, highPos ? HIGH_POS : 8));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.root_view);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.root_view);
        clarityUpdateLayout.setLayoutParams(lp);
        root.addView(clarityUpdateLayout);
        // The show event is logged only after the hint is added to root.
        sendShowChangeClarityLayoutEvent(fullScreen, curVInfo.mDefinition);
        mHandler.postDelayed(new RemoveToastTask(root, NET_CHANGE_TAG, clarityUpdateLayout), delay);
    }

    /**
     * 更新切换清晰度布局的水平位置，center为true时居中
     */
    public static void updateChangeClarityLayoutPosition(Context context, ViewGroup root, boolean center) {
        if (context == null || root == null) {
            return;
        }
        // Only the lag hint is moved; it is found by tag, so a removed hint whose tag was cleared
        // is not found.
        View clarityUpdateLayout = root.findViewWithTag(NET_CHANGE_TAG);
        if (clarityUpdateLayout == null) {
            return;
        }
        int width = clarityUpdateLayout.getWidth();
        // The centered offset uses screen height minus hint width. For example, a height of
        // 1920px, a width of 600px and 15dp = 45px give (1920 - 600) / 2 - 45 = 615px. The width
        // is 0 until the view has been laid out.
        int leftMargin = (UIUtils.getScreenHeight(context) - width) / 2 - (int) UIUtils.dip2Px(context, 15);
        // When center is false, the hint is shifted 15dp to the right.
        clarityUpdateLayout.setTranslationX(center ? (float) leftMargin : (int) UIUtils.dip2Px(context, 15));
    }

    /**
     * 判断切换清晰度布局是否隐藏
     */
    public static boolean isChangeClarityLayoutHide(ViewGroup root) {
        // A null root counts as hidden.
        if (root == null) {
            return true;
        }
        View clarityUpdateLayout = root.findViewWithTag(NET_CHANGE_TAG);
        return !UIUtils.isViewVisible(clarityUpdateLayout);
    }

    /**
     * Removes at most one view, the first one carrying the tag. Its tag is cleared first, so if
     * something still holds the view, tag lookups no longer find it.
     */
    public static void removeClarityToast(ViewGroup root, String tag) {
        if (root == null) {
            return;
        }
        View tipView = root.findViewWithTag(tag);
        if (tipView != null) {
            tipView.setTag(null);
            tipView.clearAnimation();
            root.removeView(tipView);
        }
    }

    /**
     * Removes one view for each of the three hint tags.
     */
    public static void removeClarityToast(ViewGroup root) {
        if (root == null) {
            return;
        }
        removeClarityToast(root, CLARITY_CONVERT_RESULT_TAG);
        removeClarityToast(root,  CLARITY_CONVERT_TAG);
        removeClarityToast(root,  NET_CHANGE_TAG);
    }

    /**
     * A failed put is ignored, and the event is still sent with whatever params were added before
     * the failure.
     */
    public static void sendShowChangeClarityLayoutEvent(boolean fullScreen, String actual) {
        JSONObject params = new JSONObject();
        try {
            params.put("info", "internet_lag");
            params.put("fullscreen", fullScreen ? "fullscreen" : "notfullscreen");
            params.put("clarity_actual", actual);
        } catch (Exception e) {

        }
        AppLogNewUtils.onEventV3("change_clarity_tips_show", params);
    }

    /**
     * Logs both the definition before the switch and the target definition chosen on click.
     */
    public static void sendClickChangeClarityEvent(boolean fullScreen, String before, String actual) {
        JSONObject params = new JSONObject();
        try {
            params.put("info", "internet_lag");
            params.put("fullscreen", fullScreen ? "fullscreen" : "notfullscreen");
            params.put("clarity_before", before);
            params.put("clarity_actual", actual);
        } catch (Exception e) {

        }
        AppLogNewUtils.onEventV3("change_clarity_tips_click", params);
    }


    /**
     * Holds the root and hint through weak references, so a pending delayed removal does not keep
     * them alive.
     */
    static class RemoveToastTask implements Runnable {

        private WeakReference<ViewGroup> mRootRef;
        private String viewTag;
        private WeakReference<View> mViewRef;

        /**
         * With this constructor mViewRef stays null, so run removes whichever view holds the tag
         * at that time.
         */
        public RemoveToastTask(ViewGroup root, String tag) {
            mRootRef = new WeakReference<>(root);
            viewTag = tag;
        }

        public RemoveToastTask(ViewGroup root, String tag, View view) {
            this(root, tag);
            mViewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            ViewGroup root = mRootRef != null ? mRootRef.get() : null;
            // Skips removal when another view now holds the tag, or when the hint has been
            // collected while a tagged view exists. If root is gone, removeClarityToast returns on
            // null.
            if (mViewRef != null && root != null && root.findViewWithTag(viewTag) != mViewRef.get()) {
                return;
            }
            removeClarityToast(root, viewTag);
        }
    };

    /**
     * The VideoInfo passed in may be null when no auto clarity target was found.
     */
    public static interface OnClarityChangedListener {
        void onClarityChanged(VideoInfo videoInfo);
    }
}
