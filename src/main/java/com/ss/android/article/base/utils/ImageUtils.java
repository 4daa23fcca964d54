/*
 * Static helpers that turn ImageInfo records into Image objects and then bind, download, decode or
 * size them. convert caches the Image on its ImageInfo, and every ImageInfo-based method here goes
 * through it, so one ImageInfo yields one Image instance across calls. Fresco's cache decides
 * which URL getUrlFromImageInfo returns and which one downloadFromImageInfo fetches. The bitmap
 * methods decode files with BitmapFactory, reading bounds first to choose a sample size, and free
 * intermediate bitmaps through recycleBitmap. Most methods first ask PatchProxy whether
 * changeQuickRedirect supplies a replacement and, if it does, return that result instead of
 * running their own body.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.ViewGroup;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.controller.ControllerListener;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageUtils {
    /**
     * Length of the width/height pair that adaptAdImageHeight fills; that method ignores arrays of
     * any other length.
     */
    public static final int TEMP_ARRAY_LENGTH = 2;
    /**
     * Passed to every PatchProxy check in this class, which decides whether a patch replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creates the Image lazily and caches it in imageInfo.mImage, so repeated calls return the
     * same instance. Null input gives null; if createImage yields null, nothing is cached and the
     * next call tries again.
     */
    public static Image convert(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, null, changeQuickRedirect, true, 41914, new Class[]{ImageInfo.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{imageInfo}, null, changeQuickRedirect, true, 41914, new Class[]{ImageInfo.class}, Image.class);
        } else if (imageInfo == null) {
            return null;
        } else {
            if (imageInfo.mImage != null) {
                return imageInfo.mImage;
            }
            imageInfo.mImage = ImageInfo.createImage(imageInfo);
            return imageInfo.mImage;
        }
    }

    /**
     * Returns only a URL whose image Fresco already has. It tries the url_list entries in order,
     * then image.url, or local_uri when image.url is empty, and returns null when none of these is
     * cached. E.g. url_list [a (not cached), b (cached)] returns b.
     */
    public static String getUrlFromImageInfo(ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{imageInfo}, null, changeQuickRedirect, true, 41915, new Class[]{ImageInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imageInfo}, null, changeQuickRedirect, true, 41915, new Class[]{ImageInfo.class}, String.class);
        } else if (imageInfo == null) {
            return null;
        } else {
            Image image = convert(imageInfo);
            if (image == null) {
                return null;
            }
            if (image.url_list != null && image.url_list.size() > 0) {
                for (int i = 0; i < image.url_list.size(); i++) {
                    String url = image.url_list.get(i).url;
                    // Empty entries are skipped before Uri.parse is called, and list order is the
                    // order of preference.
                    if (!StringUtils.isEmpty(url) && FrescoUtils.isImageDownloaded(Uri.parse(url))) {
                        return url;
                    }
                }
            }
            // image.url wins whenever it is non-empty, even if only local_uri is cached, in which
            // case the result is null.
            String localUri = TextUtils.isEmpty(image.url) ? image.local_uri : image.url;
            if (!TextUtils.isEmpty(localUri) && FrescoUtils.isImageDownloaded(Uri.parse(localUri))) {
                return localUri;
            }
            return null;
        }
    }

    /**
     * Starts a download for the first url_list entry Fresco does not yet have and then returns, so
     * each call fetches at most one URL. A null list, or a list whose entries are all cached, does
     * nothing.
     */
    public static void downloadFromImageInfo(ImageInfo imageInfo, Context context) {
        if (PatchProxy.isSupport(new Object[]{imageInfo, context}, null, changeQuickRedirect, true, 41916, new Class[]{ImageInfo.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageInfo, context}, null, changeQuickRedirect, true, 41916, new Class[]{ImageInfo.class, Context.class}, Void.TYPE);
        } else if (imageInfo != null) {
            Image image = convert(imageInfo);
            if (image.url_list != null) {
                for (int i = 0; i < image.url_list.size(); i++) {
                    String url = image.url_list.get(i).url;
                    if (!FrescoUtils.isImageDownloaded(Uri.parse(url))) {
                        FrescoUtils.downLoadImage(Uri.parse(url));
                        return;
                    }
                }
            }
        }
    }

    private static boolean isUrl(String str) {
        boolean result = true;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 41917, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 41917, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        String lowerCase = str != null ? str.toLowerCase() : null;
        if (lowerCase == null) {
            return false;
        }
        if (!lowerCase.startsWith("http://") && !lowerCase.startsWith("https://")) {
            result = false;
        }
        return result;
    }

    /**
     * Converts each entry through convert in input order and drops entries that convert to null,
     * so the result can be shorter than the input. A null list gives null, and an empty list gives
     * an empty list.
     */
    public static List<Image> convertList(List<ImageInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 41918, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 41918, new Class[]{List.class}, List.class);
        } else if (list == null) {
            return null;
        } else {
            List<Image> arrayList = new ArrayList<>(list.size());
            for (ImageInfo info : list) {
                Image image = convert(info);
                if (image != null) {
                    arrayList.add(image);
                }
            }
            return arrayList;
        }
    }

    /**
     * Deserializes one Image with the shared Gson instance; null or empty text returns null
     * without attempting a parse.
     */
    public static Image parse(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 41919, new Class[]{String.class}, Image.class)) {
            return (Image) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 41919, new Class[]{String.class}, Image.class);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return GsonDependManager.inst().fromJson(str, Image.class);
        }
    }

    /**
     * Empty or null text gives the immutable Collections.emptyList(), so a caller must copy it
     * before adding. The anonymous TypeToken keeps the ArrayList<Image> element type, so Gson
     * builds Image objects rather than generic maps.
     */
    public static List<Image> parseList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 41920, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 41920, new Class[]{String.class}, List.class);
        } else if (TextUtils.isEmpty(str)) {
            return Collections.emptyList();
        } else {
            return (List) GsonDependManager.inst().fromJson(str, new TypeToken<ArrayList<Image>>() {
            }.getType());
        }
    }

    /**
     * Shorthand for the three-argument form with no controller listener.
     */
    public static void bindImage(AsyncImageView asyncImageView, ImageInfo imageInfo) {
        if (PatchProxy.isSupport(new Object[]{asyncImageView, imageInfo}, null, changeQuickRedirect, true, 41921, new Class[]{AsyncImageView.class, ImageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{asyncImageView, imageInfo}, null, changeQuickRedirect, true, 41921, new Class[]{AsyncImageView.class, ImageInfo.class}, Void.TYPE);
            return;
        }
        bindImage(asyncImageView, imageInfo, (ControllerListener) null);
    }

    /**
     * Does nothing when the view or info is null or when convert yields no Image, so the view
     * keeps whatever it showed before.
     */
    public static void bindImage(AsyncImageView asyncImageView, ImageInfo imageInfo, ControllerListener listener) {
        if (PatchProxy.isSupport(new Object[]{asyncImageView, imageInfo, listener}, null, changeQuickRedirect, true, 41922, new Class[]{AsyncImageView.class, ImageInfo.class, ControllerListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{asyncImageView, imageInfo, listener}, null, changeQuickRedirect, true, 41922, new Class[]{AsyncImageView.class, ImageInfo.class, ControllerListener.class}, Void.TYPE);
        } else if (asyncImageView != null && imageInfo != null) {
            Image image = convert(imageInfo);
            if (image == null) {
                return;
            }
            asyncImageView.setImage(image, listener);
        }
    }

    /**
     * Makes sure MyFolder/Images exists under external storage and returns a .jpg path named by
     * the current time in milliseconds. Two calls within the same millisecond return the same
     * path, and the file itself is not created here.
     */
    public String getFilename() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41924, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41924, new Class[0], String.class);
        }
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public String getRealPathFromURI(Context context, String uriString) {
        if (PatchProxy.isSupport(new Object[]{context, uriString}, this, changeQuickRedirect, false, 41925, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uriString}, this, changeQuickRedirect, false, 41925, new Class[]{Context.class, String.class}, String.class);
        }
        // Falls back to the URI's own path when the resolver returns no cursor, no row or no
        // "_data" column. Otherwise it reads the "_data" column of the first row.
        Uri uri = Uri.parse(uriString);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // The finally block closes the cursor on every path once the query has returned one,
        // including the early fallback return.
        try {
            int index = cursor.getColumnIndex("_data");
            if (!cursor.moveToFirst() || index < 0) {
                return uri.getPath();
            }
            return cursor.getString(index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the file scaled to fit inside maxWidth x maxHeight with its aspect ratio kept, then
     * rotates it by its EXIF orientation. The order is: read bounds only, compute the target size,
     * decode subsampled via calculateInSampleSize, draw into an exact-size ARGB_8888 bitmap, then
     * rotate. Returns null when the subsampled decode yields nothing.
     */
    public static Bitmap compressImage(String path, float maxWidth, float maxHeight) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{path, new Float(maxWidth), new Float(maxHeight)}, null, changeQuickRedirect, true, 41923, new Class[]{String.class, Float.TYPE, Float.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, new Float(maxWidth), new Float(maxHeight)}, null, changeQuickRedirect, true, 41923, new Class[]{String.class, Float.TYPE, Float.TYPE}, Bitmap.class);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. The returned bitmap is normally null, which recycleBitmap accepts.
        recycleBitmap(BitmapFactory.decodeFile(path, options));
        int height = options.outHeight;
        int width = options.outWidth;
        float ratio = ((float) width) / ((float) height);
        float maxRatio = maxWidth / maxHeight;
        // Fit the image into the bounds while keeping its aspect ratio
        if (((float) height) > maxHeight || ((float) width) > maxWidth) {
            // When ratio < maxRatio the image is relatively taller than the box, so height is
            // pinned. E.g. 3000x4000 in 1000x1000: ratio 0.75 < 1 gives width 1000/4000*3000 = 750
            // and height 1000. For 4000x3000, the else branch gives height 1000/4000*3000 = 750
            // and width 1000. Equal ratios give exactly maxWidth x maxHeight.
            if (ratio < maxRatio) {
                width = (int) ((maxHeight / ((float) height)) * ((float) width));
                height = (int) maxHeight;
            } else {
                height = (int) (ratio > maxRatio ? (maxWidth / ((float) width)) * ((float) height) : maxHeight);
                width = (int) maxWidth;
            }
        }
        // options still holds the source bounds here, and these are compared against the target
        // size.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        // This decode overwrites options.outWidth and outHeight with the subsampled size, and the
        // scale factors below depend on that.
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // Remaining scale from the subsampled bitmap to the exact target. E.g. 4000x3000 sampled
        // by 4 decodes to 1000x750, so both factors are 1 for a 1000x750 target.
        float scaleX = ((float) width) / ((float) options.outWidth);
        float scaleY = ((float) height) / ((float) options.outHeight);
        float centerX = ((float) width) / 2.0f;
        float centerY = ((float) height) / 2.0f;
        Matrix matrix = new Matrix();
        // Scaling about the target centre, while the decoded bitmap is drawn centred on that same
        // point, makes it fill the target bitmap to within a pixel.
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (scaled == null) {
            return null;
        }
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(decoded, centerX - ((float) (decoded.getWidth() / 2)), centerY - ((float) (decoded.getHeight() / 2)), new Paint(2));
        recycleBitmap(decoded);
        // Apply the EXIF orientation
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 6, 3 and 8 are the EXIF values for rotations of 90, 180 and 270 degrees. Any other
            // value, including the default 0 when the tag is absent, returns the scaled bitmap
            // unrotated.
            int orientation = exifInterface.getAttributeInt("Orientation", 0);
            Matrix rotation = new Matrix();
            if (orientation == 6) {
                rotation.postRotate(90.0f);
            } else if (orientation == 3) {
                rotation.postRotate(180.0f);
            } else if (orientation == 8) {
                rotation.postRotate(270.0f);
            } else {
                return scaled;
            }
            // createBitmap can hand back its source unchanged. Recycling scaled in that case would
            // also destroy the returned bitmap, so it is recycled only when a new bitmap was made.
            Bitmap rotated = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), rotation, true);
            if (rotated == scaled) {
                return rotated;
            }
            recycleBitmap(scaled);
            return rotated;
        } catch (IOException e) {
            e.printStackTrace();
            return scaled;
        }
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it one step at a time
     * until the decoded pixel count is at most twice the requested area. E.g. 4000x3000 to
     * 2000x100: the ratios round to 30 and 2, so it starts at 2. 12,000,000/4 exceeds 400,000, and
     * the loop stops at 6 because 12,000,000/36 is about 333,333. BitmapFactory rounds values that
     * are not powers of two down to one.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 41926, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 41926, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            sampleSize = Math.round(((float) height) / ((float) reqHeight));
            int round = Math.round(((float) width) / ((float) reqWidth));
            if (sampleSize >= round) {
                sampleSize = round;
            }
        }
        float totalPixels = (float) (width * height);
        float maxPixels = (float) ((reqWidth * reqHeight) * 2);
        while (totalPixels / ((float) (sampleSize * sampleSize)) > maxPixels) {
            sampleSize++;
        }
        return sampleSize;
    }

    /**
     * Decodes bounds only, so no pixels are loaded, and BitmapFactory leaves outWidth at -1 when
     * it cannot read the file. Null or empty paths and any Throwable thrown while decoding give
     * false.
     */
    public static boolean isImageFile(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 41927, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 41927, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str)) {
            return false;
        } else {
            boolean isImage = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(str, options);
                if (options.outWidth == -1) {
                    isImage = false;
                }
                recycleBitmap(bitmap);
                return isImage;
            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * Null-safe and repeatable: a null or already recycled bitmap is left alone.
     */
    public static final void recycleBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 41928, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 41928, new Class[]{Bitmap.class}, Void.TYPE);
        } else if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static boolean hasLocalCache(ImageInfo imageInfo) {
        return false;
    }

    /**
     * Decodes the file as if drawn for 480 dpi and scales it to the screen's dpi (density x 160).
     * E.g. density 2.0 gives 320 dpi, so a 300x300 file decodes to 200x200, while density 3.0
     * leaves it unscaled. A missing or empty file, or undecodable content, gives null. It uses the
     * application's resources, so no Context is needed.
     */
    public static Drawable buildDrawable(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 41929, new Class[]{File.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 41929, new Class[]{File.class}, Drawable.class);
        } else if (file == null || file.length() == 0) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 480;
            Resources resources = NewMediaApplication.getInst().getResources();
            options.inTargetDensity = (int) (resources.getDisplayMetrics().density * 160.0f);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(resources, bitmap);
        }
    }

    /**
     * Both files must be non-empty and decodable; otherwise the result is null.
     */
    public static Drawable buildStatefulDrawable(File normalFile, File selectedFile) {
        if (PatchProxy.isSupport(new Object[]{normalFile, selectedFile}, null, changeQuickRedirect, true, 41930, new Class[]{File.class, File.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{normalFile, selectedFile}, null, changeQuickRedirect, true, 41930, new Class[]{File.class, File.class}, Drawable.class);
        } else if (normalFile == null || normalFile.length() == 0 || selectedFile == null || selectedFile.length() == 0) {
            return null;
        } else {
            Drawable normalDrawable = buildDrawable(normalFile);
            Drawable selectedDrawable = buildDrawable(selectedFile);
            if (normalDrawable == null || selectedDrawable == null) {
                return null;
            }
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry in insertion order. So selected and
            // pressed both show the selected image, and the WILD_CARD entry, which matches any
            // state, must stay last as the fallback.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            return stateListDrawable;
        }
    }

    /**
     * Nothing happens unless imageInfo.isValid(). The layout size is set before the image. If
     * adaptAdImageHeight leaves the array at zero, setAdImageSize skips it and the view keeps its
     * current layout size.
     */
    public static void bindImage(Context context, AsyncImageView asyncImageView, ImageInfo imageInfo, int margin) {
        if (PatchProxy.isSupport(new Object[]{context, asyncImageView, imageInfo, new Integer(margin)}, null, changeQuickRedirect, true, 41931, new Class[]{Context.class, AsyncImageView.class, ImageInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, asyncImageView, imageInfo, new Integer(margin)}, null, changeQuickRedirect, true, 41931, new Class[]{Context.class, AsyncImageView.class, ImageInfo.class, Integer.TYPE}, Void.TYPE);
        } else if (context != null && asyncImageView != null && imageInfo != null && imageInfo.isValid()) {
            int[] size = new int[TEMP_ARRAY_LENGTH];
            adaptAdImageHeight(context, imageInfo.mWidth, imageInfo.mHeight, margin, size);
            setAdImageSize(asyncImageView, size[0], size[1]);
            asyncImageView.setImage(convert(imageInfo));
        }
    }

    /**
     * Writes {width, height} into size. Width is the shorter screen side minus margin twice, and
     * height keeps the image's ratio using integer division. E.g. a 1080x1920 screen, margin 30
     * and a 640x360 image give width 1020 and height 1020*360/640 = 573. Using the short side
     * makes the result the same in either orientation. size is left untouched when context or size
     * is null, its length is not 2, or either dimension is 0.
     */
    public static void adaptAdImageHeight(Context context, int width, int height, int margin, int[] size) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), new Integer(height), new Integer(margin), size}, null, changeQuickRedirect, true, 41932, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), new Integer(height), new Integer(margin), size}, null, changeQuickRedirect, true, 41932, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE);
        } else if (context != null && size != null && size.length == TEMP_ARRAY_LENGTH && width != 0 && height != 0) {
            int screenShortSide = context.getResources().getDisplayMetrics().widthPixels < context.getResources().getDisplayMetrics().heightPixels ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDisplayMetrics().heightPixels;
            size[0] = screenShortSide - (margin << 1);
            size[1] = (size[0] * height) / width;
        }
    }

    /**
     * Only positive sizes are applied, and only when the view already has layout params.
     * setLayoutParams is called again so the new size takes effect.
     */
    public static void setAdImageSize(AsyncImageView asyncImageView, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{asyncImageView, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 41933, new Class[]{AsyncImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{asyncImageView, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 41933, new Class[]{AsyncImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (asyncImageView != null && width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = asyncImageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                asyncImageView.setLayoutParams(layoutParams);
            }
        }
    }
}
