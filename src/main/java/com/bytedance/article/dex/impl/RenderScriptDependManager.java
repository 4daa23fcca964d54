/*
 * Blurs bitmaps through an adapter that inject() creates by reflection or that setAdapter()
 * supplies; with neither, blurBitmap yields null.
 */
package com.bytedance.article.dex.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.IRenderScriptDepend;
import com.bytedance.article.dex.util.Singleton;

public class RenderScriptDependManager implements IRenderScriptDepend {
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.renderscript.RendScriptDependAdapter";
    private static Singleton<RenderScriptDependManager> sInstance = new Singleton<RenderScriptDependManager>() {
        @Override
        public RenderScriptDependManager create() {
            return new RenderScriptDependManager();
        }
    };

    private IRenderScriptDepend mRenderScriptDependAdapter;

    public static RenderScriptDependManager inst() {
        return sInstance.get();
    }

    public void setAdapter(IRenderScriptDepend adapter){
        mRenderScriptDependAdapter = adapter;
    }

    /**
     * Does nothing once an adapter is set. Any Throwable from finding or constructing the class is
     * logged, and an object that does not implement the interface is ignored, so the field can
     * still be null after this call.
     */
    public void inject() {
        if (mRenderScriptDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(ADAPTER_CLASS);
                Object object = clazz.newInstance();
                if (object instanceof IRenderScriptDepend) {
                    mRenderScriptDependAdapter = (IRenderScriptDepend) object;
                }

            } catch (Throwable e) {
                Log.d("DexParty", "load RenderScriptDependManager exception: " + e);
            }
        }
    }

    @Override
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        // Context, bitmap and radius go to the adapter unchanged, so any range limit on radius is
        // the adapter's. A null return tells the caller that no blur was produced.
        if (mRenderScriptDependAdapter != null) {
            return mRenderScriptDependAdapter.blurBitmap(context, bitmap, radius);
        }
        return null;
    }
}
