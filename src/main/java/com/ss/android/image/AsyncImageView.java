/*
 * Displays images loaded through the Fresco pipeline. Every public setter asks the builder from
 * getControllerBuilder for a fresh configuration, attaches the URI or the image requests built by
 * FrescoUtils, builds a controller and installs it on the view. Controllers are built with
 * animation autoplay on. Before running its own body, each method asks PatchProxy whether a
 * replacement is registered on changeQuickRedirect; if one is, accessDispatch runs it instead and
 * the body is skipped.
 */
package com.ss.android.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络加载图片的图片view
 */
public class AsyncImageView extends SimpleDraweeView {
    /**
     * Shared by all instances and passed into every PatchProxy check below; while no replacement
     * is registered for a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AsyncImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public AsyncImageView(Context context) {
        super(context);
        init();
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by each constructor after the superclass has set up the view, so the hierarchy from
     * XML attributes or the caller is already in place. Sets a 200 ms fade for images that arrive.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47532, new Class[0], Void.TYPE);
            return;
        }
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setFadeDuration(200);
        }
    }

    /**
     * Builds a TTCallerContext that maps each request's source URL to a position, and never
     * returns null. With several requests the positions are 1-based, so URIs a, null, c give a→1
     * and c→3: skipped entries still use up their slot. A single request maps to 0. A null or
     * empty array gives a context with no entries.
     */
    private TTCallerContext getCallerContext(ImageRequest[] reqs) {
        if (PatchProxy.isSupport(new Object[]{reqs}, this, changeQuickRedirect, false, 47533, new Class[]{ImageRequest[].class}, TTCallerContext.class)) {
            return (TTCallerContext) PatchProxy.accessDispatch(new Object[]{reqs}, this, changeQuickRedirect, false, 47533, new Class[]{ImageRequest[].class}, TTCallerContext.class);
        }
        TTCallerContext context = new TTCallerContext();
        if (reqs != null) {
            if (reqs.length > 1) {
                for (int i = 0; i < reqs.length; i++) {
                    if (!(reqs[i] == null || reqs[i].getSourceUri() == null)) {
                        context.setUrlIndex(reqs[i].getSourceUri().toString(), i + 1);
                    }
                }
            } else if (reqs.length == 1 && reqs[0] != null && reqs[0].getSourceUri() != null) {
                context.setUrlIndex(reqs[0].getSourceUri().toString(), 0);
            }
        }
        return context;
    }

    /**
     * Fresco hands out one builder per view, so reset clears the listener, caller context and
     * requests left over from the last call before it is reused.
     */
    @Override
    public AbstractDraweeControllerBuilder getControllerBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47534, new Class[0], AbstractDraweeControllerBuilder.class)) {
            return (AbstractDraweeControllerBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47534, new Class[0], AbstractDraweeControllerBuilder.class);
        }
        AbstractDraweeControllerBuilder builder = super.getControllerBuilder();
        if (builder instanceof AbstractDraweeControllerBuilder) {
            builder.reset();
        }
        // Passing the current controller lets the builder reuse it when it builds the next one.
        builder.setOldController(getController());
        return builder;
    }

    /**
     * A null url becomes a null Uri, which installs a controller with no image source.
     */
    public void setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 47535, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 47535, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Uri uri = null;
        if (url != null) {
            uri = Uri.parse(url);
        }
        setImageURI(uri);
        // Re-applies the view's current visibility, unchanged, once the new controller is set; the
        // Image-based setters below do the same.
        setVisibility(getVisibility());
    }

    /**
     * Overridden so that plain setImageURI calls also get a freshly reset builder and animation
     * autoplay.
     */
    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        if (PatchProxy.isSupport(new Object[]{uri, callerContext}, this, changeQuickRedirect, false, 47536, new Class[]{Uri.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, callerContext}, this, changeQuickRedirect, false, 47536, new Class[]{Uri.class, Object.class}, Void.TYPE);
            return;
        }
        SimpleDraweeControllerBuilder builder = getControllerBuilder().setCallerContext(callerContext).setUri(uri);
        if (builder instanceof AbstractDraweeControllerBuilder) {
            ((AbstractDraweeControllerBuilder) builder).setAutoPlayAnimations(true);
        }
        setController(builder.build());
    }

    /**
     * Same as the two-argument setImage with no listener attached.
     */
    public void setImage(Image image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 47537, new Class[]{Image.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 47537, new Class[]{Image.class}, Void.TYPE);
            return;
        }
        setImage(image, (ControllerListener) null);
    }

    /**
     * Does nothing unless the image is non-null, isLocal() is true and both sizes are positive. In
     * that case the view keeps whatever it showed before.
     */
    public void setImageForLocal(Image image, int preferWidth, int preferHeight) {
        if (PatchProxy.isSupport(new Object[]{image, Integer.valueOf(preferWidth), Integer.valueOf(preferHeight)}, this, changeQuickRedirect, false, 47538, new Class[]{Image.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, Integer.valueOf(preferWidth), Integer.valueOf(preferHeight)}, this, changeQuickRedirect, false, 47538, new Class[]{Image.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (image != null && image.isLocal() && preferHeight > 0 && preferWidth > 0) {
            SimpleDraweeControllerBuilder builder = getControllerBuilder();
            // The sizes are passed to FrescoUtils when it builds the requests, and the builder
            // shows the first request in the array that yields an image.
            ImageRequest[] imageRequests = FrescoUtils.createImageRequests(image, preferWidth, preferHeight);
            if (builder instanceof AbstractDraweeControllerBuilder) {
                ((AbstractDraweeControllerBuilder) builder).setOldController(getController()).setAutoPlayAnimations(true).setFirstAvailableImageRequests(imageRequests);
            }
            // Each call builds a separate context from the same requests, so the one set on the
            // builder is a new object, not the one tested here.
            if (getCallerContext(imageRequests) != null) {
                builder.setCallerContext(getCallerContext(imageRequests));
            }
            setController(builder.build());
            setVisibility(getVisibility());
        }
    }

    /**
     * Like setImageForLocal but does not require a local image and attaches no caller context, so
     * no URL positions are recorded. A null image or a non-positive size leaves the view
     * unchanged.
     */
    public void setImageWithRange(Image image, int preferWidth, int preferHeight) {
        if (PatchProxy.isSupport(new Object[]{image, Integer.valueOf(preferWidth), Integer.valueOf(preferHeight)}, this, changeQuickRedirect, false, 47539, new Class[]{Image.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, Integer.valueOf(preferWidth), Integer.valueOf(preferHeight)}, this, changeQuickRedirect, false, 47539, new Class[]{Image.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (image != null && preferHeight > 0 && preferWidth > 0) {
            SimpleDraweeControllerBuilder builder = getControllerBuilder();
            if (builder instanceof AbstractDraweeControllerBuilder) {
                ((AbstractDraweeControllerBuilder) builder).setOldController(getController()).setAutoPlayAnimations(true).setFirstAvailableImageRequests(FrescoUtils.createImageRequests(image, preferWidth, preferHeight));
            }
            setController(builder.build());
            setVisibility(getVisibility());
        }
    }

    /**
     * Unlike the sized variants, there is no null or size guard here; the requests come from
     * FrescoUtils using the image alone. The listener is set after the reset in
     * getControllerBuilder, so it applies only to this load.
     */
    public void setImage(Image image, ControllerListener listener) {
        if (PatchProxy.isSupport(new Object[]{image, listener}, this, changeQuickRedirect, false, 47540, new Class[]{Image.class, ControllerListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, listener}, this, changeQuickRedirect, false, 47540, new Class[]{Image.class, ControllerListener.class}, Void.TYPE);
            return;
        }
        SimpleDraweeControllerBuilder builder = getControllerBuilder();
        ImageRequest[] imageRequests = FrescoUtils.createImageRequests(image);
        if (builder instanceof AbstractDraweeControllerBuilder) {
            ((AbstractDraweeControllerBuilder) builder).setOldController(getController()).setControllerListener(listener).setAutoPlayAnimations(true).setFirstAvailableImageRequests(imageRequests);
        }
        if (getCallerContext(imageRequests) != null) {
            builder.setCallerContext(getCallerContext(imageRequests));
        }
        setController(builder.build());
        setVisibility(getVisibility());
    }

    /**
     * Changes only the hierarchy's placeholder, so the controller in place and its load are kept.
     */
    public void setPlaceHolderImage(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resourceId)}, this, changeQuickRedirect, false, 47541, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resourceId)}, this, changeQuickRedirect, false, 47541, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        getHierarchy().setPlaceholderImage(resourceId);
    }

    /**
     * Same as the resource variant but takes a Drawable.
     */
    public void setPlaceHolderImage(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 47542, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 47542, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        getHierarchy().setPlaceholderImage(drawable);
    }

    /**
     * Affects how the loaded image is scaled within the view bounds, not the placeholder.
     */
    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, 47543, new Class[]{ScalingUtils.ScaleType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, 47543, new Class[]{ScalingUtils.ScaleType.class}, Void.TYPE);
            return;
        }
        getHierarchy().setActualImageScaleType(scaleType);
    }
}
