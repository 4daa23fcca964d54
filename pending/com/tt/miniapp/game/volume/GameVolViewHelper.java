/*
 * Builds and updates the game volume panel. initView inflates the panel into a container, styles
 * it and places it by orientation. initVolumeView then binds a music row and a call row, each an
 * icon and a SeekBar, to an IVolController, and refreshVolumeView later resyncs those rows. The
 * panel keeps each child view as a tag keyed by that child's id, and each child carries its stream
 * type under the layout id, so refresh code and the listener find them without extra lookups. The
 * size fields are static and mutable: initVolumeView converts them from dp to px, so it must run
 * before initSeekBarStyle or refreshVolumeView read them.
 */
package com.tt.miniapp.game.volume;

import sdk.core.app.ui.DisplayUtils;
import sdk.core.base.Logger2;
import sdk.core.base.config.ThemeConfig;
import sdk.core.base.util.DeviceUtils;
import sdk.core.base.util.ShadowOutlineProvider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandApplicationImpl;

/**
 * 游戏音量面板视图构建使用的辅助工具
 * <p>1. seek 的 bar > height：2 dp
 * <p>2. seek 的 thumb > height：15.5 dp
 */
public class GameVolViewHelper {

    /**
     * Log tag for this class, built on the manager's shared prefix so all volume logs group
     * together.
     */
    public static final String TAG = VolumeCtrlManager.TAG_PREFIX + "G.View.Helper";

    // region 尺寸常量

    /**
     * 面板最大宽度 (dp)
     */
    public static final int PANEL_MAX_WIDTH = 353;
    /**
     * 面板最小宽度 (dp)
     */
    public static final int PANEL_MIN_WIDTH = 328;

    /**
     * 面板边界 margin (v, dp)
     */
    public static final int PANEL_GAP_MARGIN_V = 6;
    /**
     * 面板边界 margin (h, dp)
     */
    public static final int PANEL_GAP_MARGIN_H = 16;
    /**
     * 面板分组 bar height，初始化时由 dp 换算为 px
     */
    public static float PANEL_BAR_NORMAL_HEIGHT = 60;
    /**
     * 面板独立 bar height，初始化时由 dp 换算为 px
     */
    public static float PANEL_BAR_SINGLE_HEIGHT = 72;
    /**
     * 滑动条外形 (progress) 高度
     */
    public static float PANEL_SEEK_PROGRESS_HEIGHT = 2;
    /**
     * 滑动条外形 (thumb) 高度
     */
    public static float PANEL_SEEK_THUMB_HEIGHT = 15.5f;

    // endregion

    /**
     * 计算游戏音量面板顶部距离容器顶部的距离
     *
     * @param context 用于获取屏幕密度与状态栏高度
     * @param topCut  是否为横屏：横屏时不预留状态栏，改为固定 14 dp
     * @return 面板顶部 margin (px)
     */
    public static int getPanelTopMargin(final Context context, boolean topCut) {
        // 竖屏预留状态栏高度，横屏预留固定间距
        float splitY = (int) ((context.getResources().getDisplayMetrics().density * (topCut ? 14 : 0) + 0.5f)
                + (topCut ? 0 : DisplayUtils.getStatusBarHeight(context)));
        // 再加上面板外边距
        float margin1 = splitY + (context.getResources().getDisplayMetrics().density * PANEL_GAP_MARGIN_V + 0.5f);

        // The sum is truncated to an int. Example at density 2: landscape gives (int)(28 + 0.5) =
        // 28, plus 12.5, so 40.5 returns 40. Portrait with a 48 px status bar gives 0 + 48 + 12.5
        // = 60.5, which returns 60.
        return (int) margin1;
    }

    /**
     * 初始化 seek bar 的样式
     *
     * @param seekBar seek bar
     * @param padding thumb 尺寸对齐 bar 尺寸用的工具 padding，实际的 bar 高度由 drawable 控制
     */
    public static void initSeekBarStyle(SeekBar seekBar, int padding) {
        // Only the vertical padding is replaced. The horizontal padding from the layout stays, so
        // the track keeps its width while the thumb is centred inside the bar height.
        seekBar.setPadding(seekBar.getPaddingLeft(), padding, seekBar.getPaddingRight(), padding);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The same
        // color fills the thumb and tints the progress layer.
        int themeColor = Color.parseColor(ThemeConfig.getInstance().themeColor);

        // region thumb
        Drawable thumbDrawable = seekBar.getThumb();
        // Styling applies only to a GradientDrawable thumb; any other thumb keeps the look it was
        // inflated with.
        if (thumbDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) thumbDrawable;

            // Gives a white 1.5 dp ring around a fill in the theme color.
            gradientDrawable.setStroke((int) DeviceUtils.dpToPx(seekBar.getContext(), 1.5f), 0xFFFFFFFF);
            gradientDrawable.setColor(themeColor);
        }
        // endregion

        // region progress
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            // Every layer gets the gravity and height below on M and later, including layers whose
            // id is neither background nor progress, which get no tint.
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                if (layerDrawable.getId(i) == android.R.id.background) {
                    // MULTIPLY scales the layer's own colors by the filter color, so a white layer
                    // ends up exactly this grey.
                    layerDrawable.getDrawable(i).setColorFilter(0xFFDBDBDB, PorterDuff.Mode.MULTIPLY);

                } else if (layerDrawable.getId(i) == android.R.id.progress) {
                    layerDrawable.getDrawable(i).setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
                }

                // setLayerGravity and setLayerHeight exist only from API 23. The height read here
                // is still the raw value 2 unless initVolumeView has already converted it to px.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layerDrawable.setLayerGravity(i, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    // 强制修改 seekbar 的高度
                    layerDrawable.setLayerHeight(i, (int) PANEL_SEEK_PROGRESS_HEIGHT);
                }
            }
        }
        // endregion
    }

    /**
     * objectify the volume control to show from root container
     *
     * @param container  container FrameLayout
     * @param controller volume control
     * @param listener   seek change response interface
     * @return inflated view obj
     */
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    public static VolumeLayout initView(@NonNull IVolController controller,
                                        @NonNull FrameLayout container,
                                        OnVolumeSeekListener listener) {

        // The container is still INVISIBLE when this method returns; nothing here makes it
        // visible.
        container.setVisibility(View.INVISIBLE);

        // 近乎全透明的白色遮罩
        container.setBackgroundColor(0x03FFFFFF);
        container.setWillNotDraw(false);

        // With a null parent the root's XML layout attributes are dropped, so lp below supplies
        // size and margins. The cast throws if the layout root is not a VolumeLayout.
        final VolumeLayout view = (VolumeLayout) LayoutInflater.from(container.getContext()).inflate(
                R.layout.microapp_m_layout_volume_ctrl, null);

        Context context;
        // Uses the container's context when present, else the mini app's application context.
        if (container.getContext() != null) {
            context = container.getContext();
        } else {
            context = AppbrandApplicationImpl.getInst().getMiniAppContext().getApplicationContext();
        }

        // 配置 8 dp 圆角
        final Drawable viewBg = view.getBackground();
        // The same radius feeds the shadow outline below, so the shadow follows the rounded
        // corners even when the background is not a GradientDrawable.
        float radius = DeviceUtils.dpToPx(context, 8);
        if (viewBg instanceof GradientDrawable) {
            ((GradientDrawable) viewBg).setCornerRadius(radius);
        }

        // Android P 起支持阴影颜色配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(Color.BLACK);
        }

        // 配置阴影
        float elevation = DeviceUtils.dpToPx(context, 5);
        int offsetY = (int) DeviceUtils.dpToPx(context, 2);
        // The outline uses offsetY, 2 dp, as its vertical shift and the same corner radius as the
        // background; together with the 5 dp elevation this draws the panel's shadow.
        view.setOutlineProvider(new ShadowOutlineProvider(0, offsetY, radius, 0.2f));
        view.setElevation(elevation);

        // containerView init
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The panel fills the container width minus the side margins, wraps its height and hangs
        // from the top centre.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        boolean isLandScape;
        Resources resources = context.getResources();
        // Orientation comes from the current configuration, or from the app info flag when
        // resources are null.
        if (resources != null) {
            isLandScape = (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation);
        } else {
            isLandScape = AppbrandApplicationImpl.getInst().getAppInfo().isLandScape;
        }
        // The bottom margin copies the top one, but later insets passes update only the top.
        lp.topMargin = lp.bottomMargin = getPanelTopMargin(context, isLandScape);
        // Example: at density 2, 16 dp gives 32.5, stored as 32 px on each side.
        lp.rightMargin = lp.leftMargin = (int) (context.getResources().getDisplayMetrics().density * PANEL_GAP_MARGIN_H + 0.5f);
        Logger2.info(TAG, "init Volume View top margin:", lp.topMargin);

        // 属性初始化
        initVolumeView(view, controller, listener);

        // 进行安全区结算的准备时机：不能在创建时，必须在 window insets apply 时
        view.setMinimumWidth((int) (context.getResources().getDisplayMetrics().density * PANEL_MIN_WIDTH + 0.5f));
        // Example: at density 3, 353 dp gives 1059.5, stored as 1059 px; the insets listener also
        // caps the width with it.
        final int maxViewWidth = (int) (context.getResources().getDisplayMetrics().density * PANEL_MAX_WIDTH + 0.5f);
        view.setMaxWidth(maxViewWidth);
        final Context ctx = context;
        // Margins are recomputed on each insets pass because orientation and status bar height can
        // differ from creation time.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View v2, WindowInsets insets) {
                FrameLayout.LayoutParams lpX = (FrameLayout.LayoutParams) view.getLayoutParams();
                boolean isLandScapeX;
                Resources resourcesX = ctx.getResources();
                if (resourcesX != null) {
                    isLandScapeX = (Configuration.ORIENTATION_LANDSCAPE == resourcesX.getConfiguration().orientation);
                } else {
                    isLandScapeX = AppbrandApplicationImpl.getInst().getAppInfo().isLandScape;
                }
                lpX.topMargin = getPanelTopMargin(ctx, isLandScapeX);
                // Uses the width from the last measure pass. Once fixed to the maximum, the width
                // is not set back to MATCH_PARENT anywhere here.
                if (view.getMeasuredWidth() > maxViewWidth) {
                    view.getLayoutParams().width = maxViewWidth;
                }
                Logger2.info(TAG, "update Volume View top margin:", lpX.topMargin);

                view.requestLayout();

                // Hands the insets to the view's default handling and returns its result.
                return v2.onApplyWindowInsets(insets);
            }
        });

        // init 功能性完毕
        container.addView(view, lp);
        // Added with lp, so the margins and gravity above take effect.
        return view;
    }

    /**
     * Returns quietly on a null view or controller, leaving the rows unbound. Otherwise it
     * converts the static sizes to px and records PANEL_MUSIC_NORMAL_OFFSET_Y, both of which
     * refreshVolumeView relies on.
     */
    public static void initVolumeView(View view, IVolController controller, OnVolumeSeekListener listener) {
        if (view == null || controller == null) {
            return;
        }

        // One listener serves both icons and both seek bars and tells them apart by their tags.
        OnVolChangedListener volChangedListener =
                new OnVolChangedListener(listener);

        // seekbar: 单位对齐
        PANEL_SEEK_THUMB_HEIGHT = DeviceUtils.dpToPx(view.getContext(), 15.5f);
        // Both heights are converted before initSeekBarStyle, whose setLayerHeight reads the
        // progress height. Each call starts from literal dp values, so repeat calls produce the
        // same numbers.
        PANEL_SEEK_PROGRESS_HEIGHT = DeviceUtils.dpToPx(view.getContext(), 2);

        // 媒体设备音量图标
        View iconMedia = view.findViewById(R.id.microapp_m_hint_music);
        // The tag under the layout id holds the stream type, which onProgressChanged reads back.
        iconMedia.setTag(R.layout.microapp_m_layout_volume_ctrl, VolumeCtrlManager.VOL_STREAM_MUSIC);
        // The tag under the icon's own id holds whether the music volume differs from its minimum;
        // onClick forwards this flag.
        iconMedia.setTag(iconMedia.getId(), controller.getMusicVolume() != controller.getMusicVolumeMin());
        iconMedia.setOnClickListener(volChangedListener);
        // Stores the child under its id on the panel so refreshVolumeView can reach it through
        // getTag.
        view.setTag(R.id.microapp_m_hint_music, iconMedia);

        // 媒体设备
        SeekBar volMediaSeek = (SeekBar) view.findViewById(R.id.microapp_m_seek_music);
        PANEL_BAR_NORMAL_HEIGHT = DeviceUtils.dpToPx(view.getContext(), 60);
        // Example: if dpToPx gives 120 for 60 dp and 31 for 15.5 dp, the padding is (120 - 31) / 2
        // = 44.5, truncated to 44 px top and bottom.
        PANEL_BAR_SINGLE_HEIGHT = DeviceUtils.dpToPx(view.getContext(), 72);

        // thumb 无法参加视觉 layout，因此用 padding 补齐
        initSeekBarStyle(volMediaSeek, (int) ((PANEL_BAR_NORMAL_HEIGHT - PANEL_SEEK_THUMB_HEIGHT) / 2));
        // The bar runs from 0 to the controller's maximum, so progress maps straight to the volume
        // index.
        volMediaSeek.setMax(controller.getMusicVolumeMax());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            volMediaSeek.setMin(0);
        }
        // Set before the change listener is attached, and programmatic, so no callback reaches the
        // listener.
        volMediaSeek.setProgress(controller.getMusicVolume());
        volMediaSeek.setTag(R.layout.microapp_m_layout_volume_ctrl, VolumeCtrlManager.VOL_STREAM_MUSIC);
        volMediaSeek.setOnSeekBarChangeListener(volChangedListener);
        view.setTag(R.id.microapp_m_seek_music, volMediaSeek);

        // 记录媒体 seekbar 的原始 Y 偏移
        PANEL_MUSIC_NORMAL_OFFSET_Y = volMediaSeek.getTranslationY();

        // 通话设备音量图标
        View iconCall = view.findViewById(R.id.microapp_m_hint_call);
        iconCall.setTag(R.layout.microapp_m_layout_volume_ctrl, VolumeCtrlManager.VOL_STREAM_CALL);
        // Same tag scheme as the music row: the stream type under the layout id and the
        // not-at-minimum flag under the icon's id.
        iconCall.setTag(iconCall.getId(), controller.getCallVolume() != controller.getCallVolumeMin());
        iconCall.setOnClickListener(volChangedListener);
        view.setTag(R.id.microapp_m_hint_call, iconCall);

        // call 设备
        SeekBar volCallSeek = (SeekBar) view.findViewById(R.id.microapp_m_seek_call);
        // thumb 无法参加视觉 layout，因此用 padding 补齐
        initSeekBarStyle(volCallSeek, (int) ((PANEL_BAR_NORMAL_HEIGHT - PANEL_SEEK_THUMB_HEIGHT) / 2));
        volCallSeek.setMax(controller.getCallVolumeMax());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            volCallSeek.setMin(0);
        }
        volCallSeek.setProgress(controller.getCallVolume());
        volCallSeek.setTag(R.layout.microapp_m_layout_volume_ctrl, VolumeCtrlManager.VOL_STREAM_CALL);
        volCallSeek.setOnSeekBarChangeListener(volChangedListener);
        view.setTag(R.id.microapp_m_seek_call, volCallSeek);

        Logger2.info(TAG, "initVolumeView: build Ctrl Views");
    }

    /**
     * Reuses the views that initVolumeView stored as tags. With seasonChanged true it shows the
     * call row, which is the call seek bar's parent, and puts the music bar back at grouped height
     * and its recorded offset. With false it hides the call row and gives the music bar the single
     * height with no offset. streamType picks which row's progress and icon flag are resynced.
     */
    public static void refreshVolumeView(View view, IVolController controller, int streamType, boolean seasonChanged) {
        if (view == null || controller == null) {
            return;
        }

        Integer seekId = null;
        Integer iconId = null;
        // 设备状态
        int volValue = 0;
        boolean iconVisible = false;

        // Any other stream type leaves both ids null, so only the layout switch below runs.
        switch (streamType) {
            case VolumeCtrlManager.VOL_STREAM_CALL:
                seekId = R.id.microapp_m_seek_call;
                iconId = R.id.microapp_m_hint_call;
                volValue = controller.getCallVolume();
                iconVisible = volValue != controller.getCallVolumeMin();
                break;

            case VolumeCtrlManager.VOL_STREAM_MUSIC:
                seekId = R.id.microapp_m_seek_music;
                iconId = R.id.microapp_m_hint_music;
                volValue = controller.getMusicVolume();
                iconVisible = volValue != controller.getMusicVolumeMin();
                break;
            default:
                break;
        }

        // 切换可见属性: call view
        if (seasonChanged) {
            Object seekBarCallObj = view.getTag(R.id.microapp_m_seek_call);
            if (seekBarCallObj instanceof SeekBar) {
                ViewParent parentCall = ((SeekBar) seekBarCallObj).getParent();
                if (parentCall instanceof View) {
                    ((View) parentCall).setVisibility(View.VISIBLE);
                }
            }

            Object seekBarMediaObj = view.getTag(R.id.microapp_m_seek_music);
            if (seekBarMediaObj instanceof View) {
                View seekBarMedia = (View) seekBarMediaObj;
                seekBarMedia.setTranslationY(PANEL_MUSIC_NORMAL_OFFSET_Y);
                // Uses the px height set in initVolumeView; before that call this would still be
                // the raw 60.
                seekBarMedia.getLayoutParams().height = (int) PANEL_BAR_NORMAL_HEIGHT;
                seekBarMedia.requestLayout();
            }
            // 提示移动到原始偏移位置
            Object statusIconObj = view.getTag(R.id.microapp_m_hint_music);
            if (statusIconObj instanceof View) {
                ((View) statusIconObj).setTranslationY(PANEL_MUSIC_NORMAL_OFFSET_Y);
            }

        } else {
            Object seekBarCallObj = view.getTag(R.id.microapp_m_seek_call);
            if (seekBarCallObj instanceof SeekBar) {
                ViewParent parentCall = ((SeekBar) seekBarCallObj).getParent();
                if (parentCall instanceof View) {
                    ((View) parentCall).setVisibility(View.GONE);
                }
            }

            Object seekBarMediaObj = view.getTag(R.id.microapp_m_seek_music);
            if (seekBarMediaObj instanceof View) {
                View seekBarMedia = (View) seekBarMediaObj;
                seekBarMedia.setTranslationY(0);
                seekBarMedia.getLayoutParams().height = (int) PANEL_BAR_SINGLE_HEIGHT;
                seekBarMedia.requestLayout();
            }
            // 提示移动到无偏移位置
            Object statusIconObj = view.getTag(R.id.microapp_m_hint_music);
            if (statusIconObj instanceof View) {
                ((View) statusIconObj).setTranslationY(0);
            }
        }

        // 更新当前音量与图标状态
        if (seekId != null) {
            // This setProgress is programmatic, so onProgressChanged gets fromUser false and
            // nothing is forwarded to the listener.
            Object seekBarObj = view.getTag(seekId);
            if (seekBarObj instanceof SeekBar) {
                ((SeekBar) seekBarObj).setProgress(volValue);
            }
        }

        if (iconId != null) {
            Object statusObj = view.getTag(iconId);
            if (statusObj instanceof View) {
                View statusView = (View) statusObj;
                // Only the stored flag changes; the icon's actual visibility is left as it is.
                statusView.setTag(statusView.getId(), iconVisible);
            }
        }

        Logger2.info(TAG, "refreshVolumeView: reuse Ctrl Views");
    }

    /**
     * The music seek bar's translationY, captured during initVolumeView and restored when the call
     * row is shown. Being static, it is shared by every panel.
     */
    public static float PANEL_MUSIC_NORMAL_OFFSET_Y = 0f;

    /**
     * Forwards icon taps and user drags to an OnVolumeSeekListener, which may be null, in which
     * case nothing is sent.
     */
    public static class OnVolChangedListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public OnVolumeSeekListener mListener;

        /**
         * Private, so instances are made only inside this class.
         */
        private OnVolChangedListener(OnVolumeSeekListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reads the Boolean stored under the view's own id; a missing or non-Boolean tag
                // counts as false.
                Object tagObj = v.getTag(v.getId());
                mListener.onMicVolumeChange(Boolean.TRUE.equals(tagObj));
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are reported; programmatic progress changes are ignored.
            if (fromUser && mListener != null) {
                int streamType = -1;
                Object tagObj = seekBar.getTag(R.layout.microapp_m_layout_volume_ctrl);
                // Without an Integer tag the stream type stays -1 and no callback fires.
                if (tagObj instanceof Integer) {
                    streamType = (int) tagObj;
                }

                if (VolumeCtrlManager.VOL_STREAM_MUSIC == streamType) {
                    // The minimum is always reported as 0, matching the bar's fixed lower end.
                    mListener.onMusicVolumeChange(progress, 0, seekBar.getMax());
                } else if (VolumeCtrlManager.VOL_STREAM_CALL == streamType) {
                    mListener.onCallVolumeChange(progress, 0, seekBar.getMax());
                }
            }
        }

        // not care
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Receives panel input as absolute values with their range, plus the flag stored on a tapped
     * icon.
     */
    public interface OnVolumeSeekListener {
        void onMusicVolumeChange(int vol, int min, int max);

        void onCallVolumeChange(int vol, int min, int max);

        void onMicVolumeChange(boolean mute);
    }
}
