package com.ss.android.video.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A TextureView render view: its surface texture is reported to the callback.
 */
public class SSRenderTextureView extends TextureView implements IRenderView {
    private WindowVisibilityChangedListener mWindowVisibilityChangedListener;

    public SSRenderTextureView(Context context) {
        super(context);
    }

    public SSRenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(IRenderCallback callback) {
        setSurfaceTextureListener(callback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SurfaceHolder getHolder() {
        return null;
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
