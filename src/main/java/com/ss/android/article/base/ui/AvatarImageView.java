/*
 * An avatar view built on AsyncImageView that loads a remote image into a Fresco drawee hierarchy,
 * shaped as a circle, a rounded rectangle or a plain box with an optional border. The shape,
 * border and placeholder come from a mutable AvatarInfo, which updateAvatarInfo pushes into the
 * hierarchy. bindAvatar reapplies that AvatarInfo and then sets the URL, and it can first delete a
 * cached copy found through the shared ImageManager. Night mode is applied at construction and on
 * each onNightModeChanged call, as a colour filter on the loaded image.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.image.AsyncImageView;
import com.ss.android.night.NightModeManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class AvatarImageView extends AsyncImageView implements NightModeManager.Listener {
    /**
     * When a patch is registered here, each guarded method sends its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AvatarInfo mAvatarInfo = new AvatarInfo();
    private ImageManager mImageManager;

    /**
     * Lets every instance share one ImageManager while any live view holds it in mImageManager;
     * once all are collected, the next constructor builds a new one.
     */
    private static WeakReference<ImageManager> sImageManager;

    /**
     * Holds the settings that updateAvatarInfo turns into hierarchy calls. A bare instance
     * defaults to a circle with no border and no placeholder. The factories differ only in
     * isCircular and cornerRadius: round-corner is false with the given radius, box is false with
     * radius 0, and circle is true with radius 0.
     */
    public static class AvatarInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int defaultAvatar = 0;
        public int maxDimen = 0;
        public int cornerRadius = 0;
        public int strokeWidth = 0;
        public int strokeColor = 0;
        /**
         * When both values of cornerRadius and strokeWidth are 0, and isCircular is false,
         * AvatarImageView will be a normal rectangle ImageView; otherwise isCircular has priority.
         * */
        public boolean isCircular = true;

        private AvatarInfo() {
        }

        private AvatarInfo(int defaultAvatar, int maxDimen, int cornerRadius, int strokeWidth, int strokeColor,
                boolean isCircular) {
            this.defaultAvatar = defaultAvatar;
            this.cornerRadius = cornerRadius;
            this.maxDimen = maxDimen;
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
            this.isCircular = isCircular;
        }

        public static AvatarInfo newRoundCornerAvatarInfo(int defaultAvatar, int maxDimen, int cornerRadius,
                int strokeWidth, int strokeColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(defaultAvatar), new Integer(maxDimen),
                            new Integer(cornerRadius), new Integer(strokeWidth), new Integer(strokeColor)}, null,
                            changeQuickRedirect, true, 41302, new Class[]{int.class, int.class, int.class, int.class,
                                    int.class}, AvatarInfo.class)) {
                return (AvatarInfo) PatchProxy.accessDispatch(
                        new Object[]{new Integer(defaultAvatar), new Integer(maxDimen), new Integer(cornerRadius),
                                new Integer(strokeWidth), new Integer(strokeColor)}, null, changeQuickRedirect, true,
                        41302, new Class[] { int.class, int.class, int.class, int.class, int.class }, AvatarInfo.class);
            }
            return new AvatarInfo(defaultAvatar, maxDimen, cornerRadius, strokeWidth, strokeColor, false);
        }

        public static AvatarInfo newBoxAvatarInfo(int defaultAvatar, int maxDimen, int strokeWidth, int strokeColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(defaultAvatar), new Integer(maxDimen),
                            new Integer(strokeWidth), new Integer(strokeColor)}, null, changeQuickRedirect, true,
                            41303, new Class[]{int.class, int.class, int.class, int.class}, AvatarInfo.class)) {
                return (AvatarInfo) PatchProxy.accessDispatch(
                        new Object[]{new Integer(defaultAvatar), new Integer(maxDimen), new Integer(strokeWidth),
                                new Integer(strokeColor)}, null, changeQuickRedirect, true, 41303, new Class[] { int.class,
                                int.class, int.class, int.class }, AvatarInfo.class);
            }
            return new AvatarInfo(defaultAvatar, maxDimen, 0, strokeWidth, strokeColor, false);
        }

        public static AvatarInfo newCircleAvatarInfo(int defaultAvatar, int maxDimen, int strokeWidth, int strokeColor) {
            if (PatchProxy.isSupport(new Object[]{new Integer(defaultAvatar), new Integer(maxDimen),
                            new Integer(strokeWidth), new Integer(strokeColor)}, null, changeQuickRedirect, true,
                            41304, new Class[]{int.class, int.class, int.class, int.class}, AvatarInfo.class)) {
                return (AvatarInfo) PatchProxy.accessDispatch(
                        new Object[]{new Integer(defaultAvatar), new Integer(maxDimen), new Integer(strokeWidth),
                                new Integer(strokeColor)}, null, changeQuickRedirect, true, 41304, new Class[] { int.class,
                                int.class, int.class, int.class }, AvatarInfo.class);
            }
            return new AvatarInfo(defaultAvatar, maxDimen, 0, strokeWidth, strokeColor, true);
        }
    }

    public AvatarImageView(Context context) {
        this(context, null, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Setting the fade to 0 shows a loaded image at once, without a cross-fade from the
     * placeholder. The night filter is applied here so a new view matches the current mode before
     * any listener call.
     */
    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (sImageManager != null && sImageManager.get() != null) {
            mImageManager = sImageManager.get();
        } else {
            // The application context is used so the shared manager does not keep this view's
            // context alive.
            mImageManager = new ImageManager(getContext().getApplicationContext());
            sImageManager = new WeakReference<>(mImageManager);
        }
        getHierarchy().setFadeDuration(0);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        onNightModeChanged(AppData.inst().isNightModeToggled());
    }

    /**
     * Only the field changes here; the border appears on the next updateAvatarInfo or bindAvatar
     * call. After unbindAvatar nulls mAvatarInfo, this is a no-op until setAvatarInfo is called.
     */
    public void setStrokeWidth(int strokeWidth) {
        if (mAvatarInfo != null) {
            mAvatarInfo.strokeWidth = strokeWidth;
        }
    }

    public void setStrokeColor(int strokeColor) {
        if (mAvatarInfo != null) {
            mAvatarInfo.strokeColor = strokeColor;
        }
    }

    public int getStrokeWidth() {
        return mAvatarInfo != null ? mAvatarInfo.strokeWidth : 0;
    }

    public int getStrokeColor() {
        return mAvatarInfo != null ? mAvatarInfo.strokeColor : 0;
    }

    /**
     * Returns null when mResources is null, which setPlaceholderImage then receives as is. API 21
     * and above use the overload that takes a Theme, passing none.
     */
    private Drawable getDrawable(Resources mResources, int resId) {
        if (PatchProxy
                .isSupport(new Object[]{mResources, new Integer(resId)}, this, changeQuickRedirect, false, 41293,
                        new Class[]{Resources.class, int.class}, Drawable.class)) {
            return (Drawable) PatchProxy
                    .accessDispatch(new Object[]{mResources, new Integer(resId)}, this, changeQuickRedirect, false,
                            41293, new Class[]{Resources.class, int.class}, Drawable.class);
        } else if (mResources == null)
            return null;
        else if (Build.VERSION.SDK_INT >= 21)
            return mResources.getDrawable(resId, null);
        else
            return mResources.getDrawable(resId);
    }

    /**
     * Update whole AvatarImageView instance according to AvatarInfo
     * */
    public void updateAvatarInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41294,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41294, new Class[0], Void.TYPE);
            return;
        } else if (mAvatarInfo == null) {
            return;
        } else {
            // A defaultAvatar of 0 leaves the current placeholder in place and does not clear it.
            if (mAvatarInfo.defaultAvatar != 0) {
                Drawable mDrawable = getDrawable(getResources(), mAvatarInfo.defaultAvatar);
                getHierarchy().setPlaceholderImage(mDrawable, ScalingUtils.ScaleType.CENTER_CROP);
            }
            RoundingParams mRoundingParams;
            // isCircular is checked first, so a circle ignores cornerRadius. For example,
            // cornerRadius 8 with isCircular false gives 8px corners, while the same radius with
            // isCircular true gives a circle.
            if (mAvatarInfo.isCircular) {
                mRoundingParams = RoundingParams.asCircle();
            } else if (mAvatarInfo.cornerRadius > 0) {
                mRoundingParams = RoundingParams.fromCornersRadius((float) mAvatarInfo.cornerRadius);
            } else {
                // Radius 0 still builds a RoundingParams object, so a plain box can still carry a
                // border.
                mRoundingParams = RoundingParams.fromCornersRadius(0.0F);
            }
            // With strokeWidth 2 and a given strokeColor, the shape gets a 2px border in that
            // colour. A width of 0 or less adds no border, and strokeColor is then ignored.
            if (mAvatarInfo.strokeWidth > 0) {
                mRoundingParams.setBorder(mAvatarInfo.strokeColor, (float) mAvatarInfo.strokeWidth);
            }
            getHierarchy().setRoundingParams(mRoundingParams);
            invalidate();
        }
    }

    /**
     * If you just want to update avatar image with the latest avatarInfo, please call bindAvatar(url)
     * instead of this method.
     */
    public void setAvatarInfo(AvatarInfo avatarInfo) {
        if (PatchProxy
                        .isSupport(new Object[]{avatarInfo}, this, changeQuickRedirect, false, 41295,
                                new Class[]{AvatarInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarInfo}, this, changeQuickRedirect, false, 41295,
                    new Class[] { AvatarInfo.class }, Void.TYPE);
            return;
        }
        // avatarInfo may be null; updateAvatarInfo then returns at once and leaves the hierarchy
        // as it was.
        mAvatarInfo = avatarInfo;
        updateAvatarInfo();
    }

    public void bindAvatar(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false,
                41296, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 41296,
                    new Class[] { String.class }, Void.TYPE);
            return;
        } else
            bindAvatar(url, false);
    }

    /**
     * @param clearOldCache whether to remove the old cached avatar file before loading
     */
    public void bindAvatar(String url, boolean clearOldCache) {
        if (PatchProxy
                .isSupport(new Object[]{url, new Byte(clearOldCache ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 41297, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{url, new Byte(clearOldCache ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 41297, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        } else if (url == null) {
            // if url == null, clear placeholder
            getHierarchy().reset();
            return;
        } else {
            // After the reset, the cached file for this URL, if getAvatarLocalPath finds one, is
            // deleted so the load does not reuse it. Any exception from the file calls is ignored,
            // and the load goes ahead.
            if (clearOldCache) {
                // clear placeholder first
                getHierarchy().reset();
                final String oldPath = getAvatarLocalPath(url);
                if (oldPath != null) {
                    try {
                        File oldAvatar = new File(oldPath);
                        if (oldAvatar.exists()) {
                            oldAvatar.delete();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Runs after any reset, so the placeholder and rounding from mAvatarInfo are in place
            // before setUrl starts the load.
            updateAvatarInfo();
            setUrl(url);
        }
    }

    private boolean isNetworkUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41298, new Class[0],
                        Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41298,
                    new Class[0], Boolean.TYPE);
        }
        // Returns true when there is no network, when on Wi-Fi, when the load-image preference is
        // anything other than 2, or when on 4G with the isLoadImage4G setting on. So it is false
        // only on a non-Wi-Fi connection with preference 2 that is not covered by the 4G setting.
        NetworkUtils.NetworkType mNetworkType = AppData.inst().getNetworkType();
        int loadImagePref = AppData.inst().getLoadImagePref();
        boolean isLoadImage4G =
                AppData.inst().getAbSettings().isLoadImage4G() && mNetworkType == NetworkUtils.NetworkType.MOBILE_4G;

        return mNetworkType == NetworkUtils.NetworkType.NONE
                || mNetworkType == NetworkUtils.NetworkType.WIFI
                || loadImagePref != 2
                || isLoadImage4G;
    }

    public void unbindAvatar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41299,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41299, new Class[0], Void.TYPE);
            return;
        }
        // bindAvatar runs before the info is nulled. Afterwards setters, updateAvatarInfo and
        // night-mode placeholder reloads do nothing until setAvatarInfo supplies a new AvatarInfo.
        bindAvatar(null);
        mAvatarInfo = null;
    }

    @Override
    public void onNightModeChanged(boolean mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 41300, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 41300, new Class[] { boolean.class }, Void.TYPE);
            return;
        }
        // The filter affects only the loaded image, not the placeholder. That is why the
        // placeholder drawable is loaded again below from resources.
        if (mode) {
            getHierarchy().setActualImageColorFilter(TTUtils.getNightColorFilter());
        } else {
            getHierarchy().setActualImageColorFilter((ColorFilter) null);
        }

        // With no AvatarInfo, only the colour filter changes.
        if (mAvatarInfo == null) {
            return;
        } else {
            if (mAvatarInfo.defaultAvatar != 0) {
                Drawable mDrawable = getDrawable(getResources(), mAvatarInfo.defaultAvatar);
                getHierarchy().setPlaceholderImage(mDrawable, ScalingUtils.ScaleType.CENTER_CROP);
            }

            if (mAvatarInfo.strokeWidth > 0) {
                // Sets the hierarchy's current rounding back on it, or a new default
                // RoundingParams when none is set, and then redraws.
                RoundingParams mRoundingParams = getHierarchy().getRoundingParams();
                if (mRoundingParams == null)
                    mRoundingParams = new RoundingParams();
                getHierarchy().setRoundingParams(mRoundingParams);
                invalidate();
            }
        }
    }

    /**
     * Asks the shared ImageManager for two candidate paths and prefers the first. If the image
     * path is a regular file it is returned; otherwise the internal path is returned if it is a
     * file. When neither is a file, the result is null and bindAvatar deletes nothing.
     */
    String getAvatarLocalPath(String url) {
        if (PatchProxy
                .isSupport(new Object[]{url}, this, changeQuickRedirect, false, 41301, new Class[]{String.class},
                        String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 41301,
                    new Class[] { String.class }, String.class);
        }
        String localfileFolderPath = mImageManager.getImagePath(url);
        String internalfileFolderPath = mImageManager.getInternalImagePath(url);
        File localFile = new File(localfileFolderPath);
        File internalFile = new File(internalfileFolderPath);
        if (localFile.isFile()) {
            return localfileFolderPath;
        } else if (internalFile.isFile()) {
            return internalfileFolderPath;
        }
        return null;
    }
}
