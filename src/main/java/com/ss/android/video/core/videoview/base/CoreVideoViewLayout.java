/*
 * A RelativeLayout that creates a CoreVideoView and binds it to one rendering view from its
 * inflated layout. That view is either the surface view inflated from a stub or the view with id
 * texture_video, and the choice is made once from AppData's texture-view setting. getVideoView
 * hands the CoreVideoView to callers such as TTVideoView. Attaching to the window turns the
 * CoreVideoView's orientation tracking on, and detaching turns it off.
 */
package com.ss.android.video.core.videoview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.video.R;

/**
 * 功能：视频自定义播放器
 */
public class CoreVideoViewLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CoreVideoView mVideoView;

    /**
     * Overwritten in the constructor before initViews reads it; it is true when AppData reports
     * that a texture view is not to be used.
     */
    private boolean mIsUseSurfaceView = false;

    public CoreVideoViewLayout(Context context) {
        this(context,null);
    }

    public CoreVideoViewLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CoreVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, which branches on it; initViews runs only from here, so
        // the choice is fixed for the life of this instance.
        mIsUseSurfaceView = !AppData.inst().isUseTextureView();
        initViews(context);
    }

    private void initViews(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 56382, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 56382, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mVideoView = new CoreVideoView(context);
        View view = LayoutInflater.from(context).inflate(R.layout.core_video_media_view,this);
        View mediaView = null;
        if(mIsUseSurfaceView){
            // Inflating a ViewStub replaces it in the hierarchy with its content, so the stub
            // reference is dropped and the surface view is looked up by its own id afterwards.
            mediaView = (ViewStub) view.findViewById(R.id.surface_view_stub);
            ((ViewStub) mediaView).inflate();
            mediaView = view.findViewById(R.id.surface_view);
        }else{
            mediaView = view.findViewById(R.id.texture_video);
        }
        // If the chosen id is missing from the layout, the CoreVideoView is left with no rendering
        // view.
        if(mediaView!=null && mVideoView!=null){
            mVideoView.setTextureView(mediaView);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56383, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (mVideoView != null) {
            // Orientation tracking runs only while the layout is attached: it is switched on here
            // and off in onDetachedFromWindow.
            mVideoView.setTrackOrientation(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56384, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (mVideoView != null) {
            mVideoView.setTrackOrientation(false);
        }
    }

    public IVideoView getVideoView(){
        return mVideoView;
    }

}
