/*
 * Loads image files into size-bounded bitmaps, tells whether a string is a web URL and builds
 * timestamped output paths. compressImage reads only the image bounds first, works out a target
 * size, asks calculateInSampleSize for a subsampling factor, decodes at that reduced resolution,
 * redraws onto a canvas of exactly the target size and then rotates by the EXIF orientation tag;
 * getCompressedSquareBitmap center-crops its result. Each public static method first offers its
 * arguments to PatchProxy with the shared changeQuickRedirect field and, when isSupport reports
 * true, returns accessDispatch's result instead of running its own body. Decode failures,
 * non-positive sizes and out-of-memory errors come back as null.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    /**
     * Passed to every PatchProxy check below; each method runs its own body only when isSupport
     * returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUtils() {
    }

    public static boolean isUrl(String url) {
        String str = null;
        if (PatchProxy.isSupport(new Object[]{url}, (Object)null, changeQuickRedirect, true, 47662, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, (Object)null, changeQuickRedirect, true, 47662, new Class[]{String.class}, Boolean.TYPE);
        } else {
            if (url != null) {
                str = url.toLowerCase();
            }

            boolean result;
            if (str != null && (str.startsWith("http://") || str.startsWith("https://"))) {
                result = true;
            } else {
                result = false;
            }

            return result;
        }
    }

    /**
     * Decodes and scales the image at {@code path}. With {@code fitInside} the result fits within
     * maxWidth x maxHeight; otherwise it covers that area. Images already within the bounds keep their size.
     */
    public static Bitmap compressImage(String path, float maxWidth, float maxHeight, boolean fitInside) {
        if (PatchProxy.isSupport(new Object[]{path, new Float(maxWidth), new Float(maxHeight), new Byte((byte)(fitInside ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 47663, new Class[]{String.class, Float.TYPE, Float.TYPE, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, new Float(maxWidth), new Float(maxHeight), new Byte((byte)(fitInside ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 47663, new Class[]{String.class, Float.TYPE, Float.TYPE, Boolean.TYPE}, Bitmap.class);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so
            // learning the size never allocates the full image; a missing or undecodable file
            // leaves them non-positive and returns null below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int targetHeight = options.outHeight;
            int targetWidth = options.outWidth;
            if (targetHeight <= 0 || targetWidth <= 0) {
                return null;
            }

            float width = (float) targetWidth;
            float height = (float) targetHeight;
            float ratio = width / height;
            float maxRatio = maxWidth / maxHeight;
            // Fitting 4000x3000 into 1000x1000: ratio 1.33 exceeds maxRatio 1, so maxHeight
            // becomes 1000/4000*3000 = 750 and the target is 1000x750.
            if (fitInside) {
                if (height > maxHeight || width > maxWidth) {
                    if (ratio < maxRatio) {
                        targetWidth = (int) (maxHeight / height * width);
                        targetHeight = (int) maxHeight;
                    } else {
                        if (ratio > maxRatio) {
                            maxHeight = maxWidth / width * height;
                        }
                        targetHeight = (int) maxHeight;
                        targetWidth = (int) maxWidth;
                    }
                }
            } else if (height > maxHeight || width > maxWidth) {
                if (ratio < maxRatio) {
                    maxHeight = maxWidth / width * height;
                    targetHeight = (int) maxHeight;
                    targetWidth = (int) maxWidth;
                } else if (ratio > maxRatio) {
                    targetWidth = (int) (maxHeight / height * width);
                    targetHeight = (int) maxHeight;
                } else {
                    targetHeight = (int) maxHeight;
                    targetWidth = (int) maxWidth;
                }
            }

            // Truncation to int can reach zero, e.g. a 10000x1 image fit into 100x100 gets height
            // 100/10000*1 = 0.01, which becomes 0.
            if (targetHeight <= 0) {
                return null;
            } else if (targetWidth <= 0) {
                return null;
            } else {
                // Subsampling only shrinks the decode coarsely; the exact target size comes from
                // the canvas scaling below.
                options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[16384];

                Bitmap result;
                Bitmap decoded;
                try {
                    decoded = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                    return null;
                }
                if (decoded == null) {
                    return null;
                }

                // After the real decode, options.outWidth and outHeight hold the subsampled size,
                // so these factors finish the scaling; for the 1000x750 fit example the sample is
                // 4, the decode is 1000x750 and both factors are 1.0.
                float scaleX = (float) targetWidth / (float) options.outWidth;
                float scaleY = (float) targetHeight / (float) options.outHeight;
                float centerX = (float) targetWidth / 2.0F;
                float centerY = (float) targetHeight / 2.0F;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scaleX, scaleY, centerX, centerY);

                try {
                    result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    return null;
                }

                Canvas canvas = new Canvas(result);
                canvas.setMatrix(scaleMatrix);
                // Drawing the decoded image centered on the target center and scaling about that
                // same point maps it onto the whole canvas; flag 2 is Paint.FILTER_BITMAP_FLAG,
                // which filters while scaling.
                canvas.drawBitmap(decoded, centerX - (float) (decoded.getWidth() / 2), centerY - (float) (decoded.getHeight() / 2), new Paint(2));
                // Once drawn, the decoded copy is not needed, so recycling frees its pixels before
                // the rotation allocates another bitmap.
                decoded.recycle();

                // Rotate according to the EXIF orientation tag
                try {
                    // Values 6, 3 and 8 are the EXIF orientations needing 90, 180 and 270 degree
                    // clockwise turns; any other value, including the default 0 when the tag is
                    // absent, leaves the matrix as identity, and an IOException keeps the
                    // unrotated bitmap.
                    int orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 0);
                    Matrix rotateMatrix = new Matrix();
                    if (orientation == 6) {
                        rotateMatrix.postRotate(90.0F);
                    } else if (orientation == 3) {
                        rotateMatrix.postRotate(180.0F);
                    } else if (orientation == 8) {
                        rotateMatrix.postRotate(270.0F);
                    }

                    // A 90 or 270 degree turn swaps the output's sides, so a 1000x750 result
                    // becomes 750x1000.
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), rotateMatrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return result;
            }
        }
    }

    /**
     * Returns a square bitmap whose side is the shorter side of the cover-mode result, cut from
     * its center.
     */
    public static Bitmap getCompressedSquareBitmap(String path, float maxWidth, float maxHeight) {
        if (PatchProxy.isSupport(new Object[]{path, new Float(maxWidth), new Float(maxHeight)}, (Object) null, changeQuickRedirect, true, 47664, new Class[]{String.class, Float.TYPE, Float.TYPE}, Bitmap.class)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{path, new Float(maxWidth), new Float(maxHeight)}, (Object) null, changeQuickRedirect, true, 47664, new Class[]{String.class, Float.TYPE, Float.TYPE}, Bitmap.class);
        } else {
            Bitmap bitmap = compressImage(path, maxWidth, maxHeight, false);
            int size;
            if (bitmap == null) {
                return null;
            } else {
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    size = bitmap.getWidth();
                } else {
                    size = bitmap.getHeight();
                }

                try {
                    // Offsets split the excess evenly, e.g. a 1333x1000 result gives size 1000 and
                    // a crop starting at (166, 0).
                    return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
        }
    }

    /**
     * Picks the decoder subsampling factor for the bounds already read into options, aiming to
     * decode no more than about twice the requested pixel count.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, (Object) null, changeQuickRedirect, true, 47665, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, (Object) null, changeQuickRedirect, true, 47665, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        } else {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);
                // Taking the smaller rounded ratio keeps the decoded image near the request on the
                // axis that needs less shrinking, e.g. 4000x1000 against 1000x1000 gives ratios 1
                // and 4 and starts at 1.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            // Keep increasing the sample size until the decoded pixel count is at most twice the requested one
            for (float totalPixels = (float) (width * height); totalPixels / (float) (inSampleSize * inSampleSize) > (float) (reqWidth * reqHeight * 2); ++inSampleSize) {
                ;
            }

            return inSampleSize;
        }
    }

    /**
     * Returns a path for a new JPEG under MyFolder/Images in external storage, creating the folder
     * first if it does not exist.
     */
    public static String getFilename() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 47666, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 47666, new Class[0], String.class);
        } else {
            File folder = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The name is the current time in milliseconds, so two calls within the same
            // millisecond return the same path.
            return folder.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        }
    }
}
