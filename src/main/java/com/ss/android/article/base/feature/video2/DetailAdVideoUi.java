/*
 * Provides the view layer for the ad video: a surface, a loading overlay and a control layer
 * holding one play/pause button. initView must run first, because the other methods use the views
 * it looks up. A button click is forwarded to UiCallBack. A touch on the root view toggles the
 * control layer, and lifting the finger while the video plays posts hideRunnable on layerControll
 * to hide the layer after sHideTimeout. showLoading hides the controls, and showControllLayer does
 * nothing while the overlay is visible, so the two layers are never shown together by these
 * methods.
 */
package com.ss.android.article.base.feature.video2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.video2.playercombination.IplayerInfo;
import com.ss.android.article.base.feature.video2.ui.MediaUiBase;
import com.ss.android.article.base.feature.video2.ui.MediaUiConfig;

/**
 * 详情页视频流广告ui
 */
public class DetailAdVideoUi extends MediaUiBase {

	public static ChangeQuickRedirect changeQuickRedirect;
	
    private SurfaceView mSurfaceView;
    private View layerLoading;
    private View layerControll;
    private ImageView playImage;
    /**
     * This mirrors the visibility of layerControll. showLoading, showControllLayer and
     * hideControllLayer each update it whenever they change that view.
     */
    private boolean isShowControll = false;
    UiCallBack uiCallBack;
    /**
     * This task is posted on layerControll and cancelled through removeHideRunable. Because it
     * calls hideControllLayer, the flag and the view stay in sync.
     */
    private Runnable hideRunnable;
    /**
     * The delay is in milliseconds, so the controls hide 2 seconds after the finger is lifted.
     */
    private static final int sHideTimeout = 2000;
   
    public DetailAdVideoUi(MediaUiConfig config , Context context, UiCallBack uiCallBack , IplayerInfo iplayerInfo) {
        super(config , context, iplayerInfo);
        this.uiCallBack = uiCallBack;
        hideRunnable = new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41026, new Class[]{}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41026, new Class[]{}, Void.TYPE);
                    return;
                }
				hideControllLayer();
			}
		};
    }

    @Override
    public int getContentViewRid() {
        return R.layout.media_layout_detail_ad;
    }

    @Override
    public void initView(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41018, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41018, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The surface has to be passed to initSurface as soon as it is found, before the other
        // views are looked up.
        mSurfaceView = (SurfaceView) v.findViewById(R.id.video_surface);
        initSurface(mSurfaceView);
        layerLoading = v.findViewById(R.id.video_layer_loading);
        layerControll = v.findViewById(R.id.video_layer_controll);
        // The button is found inside the control layer, so hiding that layer also hides the
        // button.
        playImage = (ImageView) layerControll.findViewById(R.id.video_laye_btn);
        playImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41027, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41027, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                uiCallBack.handlePlayClick();
            }
        });
    }
    
    public SurfaceView getSurfaceView(){
    	return mSurfaceView;
    }
    
    /**
     * 显示 loading 蒙层并隐藏控制层
     * @param isPlayingView 为 true 时蒙层使用播放器背景色，否则背景透明
     */
    public void showLoading(boolean isPlayingView){
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41019, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayingView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41019, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        Context context = getContext();
        // The check calls getContext() again rather than using the local variable. When the
        // context is null, neither the overlay nor the controls change.
        if(getContext() == null) return;
        UIUtils.setViewVisibility(layerControll, View.GONE);
        isShowControll = false;
        if(isPlayingView){
            // True gives an opaque player-coloured background. False removes the background, so
            // the video stays visible under the spinner.
            layerLoading.setBackgroundColor(context.getResources().getColor(R.color.video_playerbg_color));
        }else{
            layerLoading.setBackgroundDrawable(null);
        }
        UIUtils.setViewVisibility(layerLoading, View.VISIBLE);
    }
    /**
     * 隐藏 loading 蒙层
     */
    public void dismissLoading(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41020, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41020, new Class[]{}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(layerLoading, View.GONE);
    }
    
    /**
     *显示播放和暂停图标
     */
    public void showControllLayer(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41021, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41021, new Class[]{}, Void.TYPE);
            return;
        }
        // While loading is shown the control layer stays hidden, and the flag stays false.
        if (UIUtils.isViewVisible(layerLoading)) {
            return;
        }
        // Any earlier timer is cancelled so a newly shown layer does not disappear early.
        removeHideRunable();
        UIUtils.setViewVisibility(layerControll, View.VISIBLE);
        // The icon shows the action a tap will take: the stop icon while playing and the play icon
        // while paused. handlePlayClick uses the opposite mapping because it reads the state
        // before it toggles.
        updatePlayIcon(playerInfo.isPlaying() ? R.drawable.stop_movebar_textpage : R.drawable.play_movebar_textpage);
        isShowControll = true;
    }
    /**
     * 隐藏播放和暂停图标
     */
    public void hideControllLayer(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41022, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41022, new Class[]{}, Void.TYPE);
            return;
        }
        removeHideRunable();
        UIUtils.setViewVisibility(layerControll, View.GONE);
        isShowControll = false;
    }
    /**
     * 更新播放暂停图标
     * @param res 图标资源 id
     */
    public void updatePlayIcon(int res){
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 41023, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 41023, new Class[]{int.class}, Void.TYPE);
            return;
        }
        playImage.setImageResource(res);
    }
    
    /**
     * 移除控制层延迟隐藏任务
     */
    public void removeHideRunable(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41024, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41024, new Class[]{}, Void.TYPE);
            return;
        }
        // Both fields are null-checked, so this is harmless if it is called before initView has
        // run.
        if(layerControll != null && hideRunnable != null){
            layerControll.removeCallbacks(hideRunnable);
        }
    }
    
    public interface UiCallBack{
        void handlePlayClick();
    }
    
    @Override
    public boolean onRootViewTouch(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41025, new Class[]{MotionEvent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41025, new Class[]{MotionEvent.class}, boolean.class);
        }
        // Pressing down toggles the layer. Lifting the finger starts the auto-hide, but only while
        // playing, so a paused video keeps its controls. A cancelled gesture always hides them.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (isShowControll) {
                hideControllLayer();
            } else {
                showControllLayer();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (isShowControll && playerInfo.isPlaying()) {
                layerControll.postDelayed(hideRunnable, sHideTimeout);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            hideControllLayer();
            break;
        default:
            break;
        }
        // Every touch is reported as consumed, whatever the action.
        return true;
    }
}
