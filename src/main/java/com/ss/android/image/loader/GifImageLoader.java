/*
 * Loads animated GIFs through the shared ImageLoader pipeline as a process-wide singleton. inst
 * must be called first: it captures the context and builds the image manager and loader, and
 * loadGif returns null until then. loadGif stores the caller's GifCallback under the image key,
 * creates a fresh ImageView and starts bindGif. When onGifLoaded is called with a file path, the
 * matching callback receives a GifDrawable decoded from that file, or an exception, and is then
 * removed. isCached only asks the image manager whether a local path exists for the key.
 */
package com.ss.android.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.model.ImageInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageLoader extends ImageLoader{
	private static BaseImageManager sImageMgr;
    private static Context sContext;
    private static TaskInfo sTaskInfo;
    /**
     * Published with double-checked locking; volatile makes other threads see a fully built
     * instance.
     */
    public static volatile GifImageLoader sInstance;  
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending callbacks keyed by image key; a second loadGif with the same key replaces the
     * earlier callback, so only the latest caller is notified.
     */
    private Map<String,GifCallback> mHolderMap = new LinkedHashMap<String, GifCallback>();
    
    private GifImageLoader(Context context, TaskInfo taskInfo,
                          int retryCount, int retryInterval,
                          int connectTimeout, BaseImageManager imageMgr,
                          int reqWidth, int reqHeight, int minBufferSize) {
        super(context, taskInfo, retryCount, retryInterval, connectTimeout, imageMgr, reqWidth, reqHeight, minBufferSize, true);
    }
    
    public static GifImageLoader inst(Context context){
    	if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 47735, new Class[]{Context.class}, GifImageLoader.class)) {
    		return (GifImageLoader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 47735, new Class[]{Context.class}, GifImageLoader.class);
    	}
    	// Only the first caller's context is kept; later calls return the existing loader and
    	// ignore their argument.
    	if (null == sInstance) {  
            synchronized (GifImageLoader.class) {  
                if (null == sInstance) {  
                	sContext = context;
                	sTaskInfo = new TaskInfo();
                    sImageMgr = new BaseImageManager(sContext);
                    // The request width is the screen width in pixels, e.g. 1080 on a display 1080
                    // pixels wide, and the height is passed as -1.
                    int scale = sContext.getResources().getDisplayMetrics().widthPixels;
                    // Per the constructor's parameters, this passes a retry count of 4, a retry
                    // interval of 8, a connect timeout of 2 and a minimum buffer size of 0.
                    sInstance = new GifImageLoader(sContext, sTaskInfo, 4, 8, 2, sImageMgr,scale,-1,0);
                }  
            }  
        }  
        return sInstance; 
    }
    
    public ImageView loadGif(ImageInfo imageInfo, GifCallback cb){
    	if (PatchProxy.isSupport(new Object[]{imageInfo,cb}, this, changeQuickRedirect, false, 47736, new Class[]{ImageInfo.class,GifCallback.class}, ImageView.class)) {
    		return (ImageView) PatchProxy.accessDispatch(new Object[]{imageInfo,cb}, this, changeQuickRedirect, false, 47736, new Class[]{ImageInfo.class,GifCallback.class}, ImageView.class);
    	}
    	// A null context means inst has not run yet, so no view can be built.
    	if(null == imageInfo || null == sContext || null == cb){
    		return null;
    	}
    	ImageView imageView = new ImageView(sContext);
    	String key = imageInfo.mKey;
    	// The key is what onGifLoaded later looks up, so an image without one could never be
    	// reported back.
    	if(StringUtils.isEmpty(key)){
    		return null;
    	}
    	if(null != cb){
    		mHolderMap.put(key, cb);
    	}
		// The callback is registered before the load starts, so it is already in the map when
		// onGifLoaded runs.
		bindGif(imageView, imageInfo, true);
    	return imageView;
    }
    
    public boolean isCached(ImageInfo imageInfo){
    	if (PatchProxy.isSupport(new Object[]{imageInfo}, this, changeQuickRedirect, false, 47737, new Class[]{ImageInfo.class}, Boolean.TYPE)) {
    		return (Boolean) PatchProxy.accessDispatch(new Object[]{imageInfo}, this, changeQuickRedirect, false, 47737, new Class[]{ImageInfo.class}, Boolean.TYPE);
    	}
    	if(null == imageInfo || null == sImageMgr){
    		return false;
    	}
    	String key = imageInfo.mKey;
    	// A non-empty path from the image manager means the file is already stored locally.
    	String path = mImageMgr.getImagePath(key);
    	return !StringUtils.isEmpty(path);
    }
    
    @Override
    public boolean checkGif(){
    	return true;
    }
    
    @Override
    public void onGifLoaded(String tag, ImageView imageView,String path) {
    	if (PatchProxy.isSupport(new Object[]{tag,imageView,path}, this, changeQuickRedirect, false, 47738, new Class[]{String.class, ImageView.class,String.class}, Void.TYPE)) {
    		 PatchProxy.accessDispatch(new Object[]{tag,imageView,path}, this, changeQuickRedirect, false, 47738, new Class[]{String.class, ImageView.class,String.class}, Void.TYPE);
    		 return;
    	}
        if(null == tag || null == imageView){
        	return;
        }
        // A view whose tag no longer matches is ignored, and its callback stays in mHolderMap.
        if(!tag.equals(imageView.getTag())){
        	return;
        }
        GifDrawable dra = null;
        // Any decoding error leaves dra null, which is then reported through onFail.
        try{
        	if(null != path){
        		dra = new GifDrawable(path);
        	}
        }catch(Throwable e){
        	
        }
        GifCallback holder = mHolderMap.get(tag);
        if(null == holder){
        	return;
        }
        if(null != dra){
        	holder.onSuccess(dra);
        }else{
        	holder.onFail(new Exception("loadImage exception"));
        }
        // Removing after notifying means each matched load fires its callback once.
        mHolderMap.remove(tag);
    }
    
    public interface GifCallback{
    	 public void onSuccess(GifDrawable gifDrawable);
    	  public void onFail(Exception e);
    }
}
