package com.ss.android.video.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SurfaceView render view: its holder reports the surface to the callback.
 */
public class SSRenderSurfaceView extends SurfaceView implements IRenderView {
    private WindowVisibilityChangedListener mWindowVisibilityChangedListener;

    public SSRenderSurfaceView(Context context) {
        super(context);
    }

    public SSRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(IRenderCallback callback) {
        getHolder().addCallback(callback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayerSurfaceViewSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    @Override
    public void setWindowVisibilityChangedListener(WindowVisibilityChangedListener listener) {
        mWindowVisibilityChangedListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mWindowVisibilityChangedListener != null) {
            mWindowVisibilityChangedListener.onWindowVisibilityChanged(visibility);
        }
    }
}
