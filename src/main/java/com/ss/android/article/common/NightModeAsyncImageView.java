/*
 * Image view that tints its image for night mode, can stroke a border around its bounds, and can
 * hold back network image loads. init reads the XML attributes, fixes the 4G flag, then applies
 * the current night state through onNightModeChanged, which also handles later theme changes as
 * the listener callback. setImageURI and setImage record the candidate URIs in mImageUris.
 * isCached checks those URIs against the Fresco download cache, and setController combines that
 * result with network type and preferences to pick either the caller's controller or one with an
 * empty URI. onDraw strokes the border after the image, and disableDrawingBorder switches it off
 * by clearing the color and the paint.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;

public class NightModeAsyncImageView extends AsyncImageView implements NightModeManager.Listener {
    /**
     * Every method here except the constructors and disableDrawingBorder first offers the call to
     * PatchProxy; when it reports support, the call is dispatched there and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero means no border; onDraw and onNightModeChanged touch the border only while this is
     * nonzero and mPaint is set.
     */
    private int mBorderColor = 0;
    private Paint mPaint;

    /**
     * Assigned only in init and not refreshed afterwards, so a later change of network type does
     * not change it.
     */
    private boolean mLoadImage4G;
    /**
     * When false, setController always passes the caller's controller through unchanged.
     */
    private boolean mUseImagePolicy;

    /**
     * Every URI the current image could load from; it is replaced on each setImageURI or setImage
     * call and read by isCached.
     */
    private ArrayList<Uri> mImageUris = new ArrayList<>();

    public NightModeAsyncImageView(final Context context) {
        super(context);
        init(context, null);
    }

    public NightModeAsyncImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NightModeAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NightModeAsyncImageView(final Context context, final GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
    }

    /**
     * Shared by all four constructors and run after the superclass is built; attrs is null for the
     * code-only constructors, which skips attribute reading and turns the image policy on.
     */
    private void init(final Context context, final AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 42464, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 42464, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        boolean isNight = false;
        // Edit mode skips the configuration check, so layout previews always start in day mode.
        if (!isInEditMode()) {
            // If we are night mode on creation
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                isNight = true;
            }
        }


        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NightModeAsyncImageView);
            // If a read throws, the fields after it keep their Java defaults; for example
            // mUseImagePolicy stays false instead of taking its XML default of true.
            try {

                // default border color is transparent
                mBorderColor = typedArray.getColor(R.styleable.NightModeAsyncImageView_border_color, getResources().getColor(R.color.transparent));
                typedArray.getDimensionPixelSize(R.styleable.NightModeAsyncImageView_border_padding, 0);
                mUseImagePolicy = typedArray.getBoolean(R.styleable.NightModeAsyncImageView_useImagePolicy, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            typedArray.recycle();
            // Only a nonzero color creates the stroke paint; without it onDraw draws nothing extra
            // and theme changes leave the border alone.
            if (0 != mBorderColor) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mBorderColor);
            }
        } else {
            mUseImagePolicy = true;
        }

        // && binds tighter than ||, so this reads editMode || (setting on && network is 4G); in
        // the editor the AppData calls are never made.
        mLoadImage4G = isInEditMode() || AppData.inst().getAbSettings().isLoadImage4G() &&
                AppData.inst().getNetworkType() == NetworkUtils.NetworkType.MOBILE_4G;

        // Applies the starting theme; when a border exists this also replaces the XML border color
        // with the themed color straight away.
        onNightModeChanged(isNight);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext){
        if (PatchProxy.isSupport(new Object[]{uri, callerContext}, this, changeQuickRedirect, false, 42465, new Class[]{Uri.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, callerContext}, this, changeQuickRedirect, false, 42465, new Class[]{Uri.class, Object.class}, Void.TYPE);
            return;
        }
        // Cleared before adding, so isCached never sees URIs left over from an earlier image.
        mImageUris.clear();
        mImageUris.add(uri);

        super.setImageURI(uri, callerContext);
    }

    @Override
    public void setImage(Image image, ControllerListener listener) {
        if (PatchProxy.isSupport(new Object[]{image, listener}, this, changeQuickRedirect, false, 42466, new Class[]{Image.class, ControllerListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image, listener}, this, changeQuickRedirect, false, 42466, new Class[]{Image.class, ControllerListener.class}, Void.TYPE);
            return;
        }
        mImageUris.clear();

        // The image itself must be non-null because url_list is read from it directly; null items
        // and blank URLs are skipped, so an image with no usable URL leaves the list empty and
        // isCached false.
        if (!CollectionUtils.isEmpty(image.url_list)) {
            for (Image.UrlItem item : image.url_list) {
                if (item != null && !StringUtils.isEmpty(item.url)) {
                    mImageUris.add(Uri.parse(item.url));
                }
            }
        }

        super.setImage(image, listener);
    }

    @Override
    public void setController(DraweeController draweeController) {
        if (PatchProxy.isSupport(new Object[]{draweeController}, this, changeQuickRedirect, false, 42467, new Class[]{DraweeController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{draweeController}, this, changeQuickRedirect, false, 42467, new Class[]{DraweeController.class}, Void.TYPE);
            return;
        }
        // The empty-URI controller is used only when all five conditions hold: image policy on,
        // network not WiFi, load-image preference equal to 2, no recorded URI cached, and 4G
        // loading not allowed. For example, on 3G with preference 2 and nothing cached, the image
        // is not fetched; once any recorded URI is in the cache, the caller's controller is used.
        super.setController(mUseImagePolicy && AppData.inst().getNetworkType() != NetworkUtils.NetworkType.WIFI &&
                AppData.inst().getLoadImagePref() == 2 && !isCached() && !mLoadImage4G ?
                getControllerBuilder().setOldController(getController()).setUri("").build() : draweeController);
    }

    @Override
    public void onNightModeChanged(final boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (night ? 1 : 0))}, this, changeQuickRedirect, false, 42468, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (night ? 1 : 0))}, this, changeQuickRedirect, false, 42468, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Night sets the shared night filter on the actual image; day clears it by passing null.
        if (night) {
            getHierarchy().setActualImageColorFilter(TTUtils.getNightColorFilter());
        } else {
            getHierarchy().setActualImageColorFilter((ColorFilter) null);
        }
        // The border then takes the theme's color for the given mode rather than the XML color,
        // and invalidate redraws the stroke.
        if (0 != mBorderColor && null != mPaint) {
            mPaint.setColor(ThemeR.getColor(getContext(), R.color.ssxinxian1, night));
            invalidate();
        }
    }

    /**
     * Returns true as soon as one recorded URI is downloaded; an empty list gives false.
     */
    public boolean isCached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42469, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42469, new Class[0], Boolean.TYPE);
        }
        boolean isCached = false;
        for (Uri uri : mImageUris) {
            if (FrescoUtils.isImageDownloaded(uri)) {
                isCached = true;
                break;
            }
        }
        return isCached;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 42470, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 42470, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The image is drawn first so the stroke lies on top; with the paint's default stroke
        // width of zero the rectangle is a one-pixel hairline.
        super.onDraw(canvas);
        if (0 != mBorderColor && null != mPaint) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }

    /**
     * Clearing both guards makes onDraw and onNightModeChanged skip the border; nothing is
     * invalidated here, so a border already on screen stays until the next redraw.
     */
    public void disableDrawingBorder() {
        mBorderColor = 0;
        mPaint = null;
    }
}
