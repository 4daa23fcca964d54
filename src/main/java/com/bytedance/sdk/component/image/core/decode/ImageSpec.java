/*
 * Decodes image bytes into a Bitmap sized to width and height limits according to an ImageView
 * scale type. decode first reads only the image bounds, then resolveTargetSize turns the limits
 * into a target size. calculateSampleSize picks a power-of-two subsampling factor so the decoder
 * yields a smaller bitmap directly, and createScaledBitmap shrinks it to the exact target if it is
 * still too large.
 */
package com.bytedance.sdk.component.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于控制Bitmap解码
 */
public class ImageSpec {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ARGB_4444 stores two bytes per pixel, half the memory of ARGB_8888.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_4444;
    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    private final Bitmap.Config config;
    private final int maxHeight;
    private final int maxWidth;
    private final ImageView.ScaleType scaleType;

    /**
     * @param maxWidth  宽度限制，0-不限制
     * @param maxHeight 高度限制，0-不限制
     * @param config    Bitmap编码
     * @param scaleType 宽高处理逻辑
     */
    public ImageSpec(int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
    }

    /**
     * 计算采样率，取宽高比例中较小者，向下取2的幂
     *
     * @param actualWidth  实际宽
     * @param actualHeight 实际高
     * @param desiredWidth 指定宽
     * @param desiredHeight 指定高
     * @return 采样率
     */
    static int calculateSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actualWidth), new Integer(actualHeight), new Integer(desiredWidth), new Integer(desiredHeight)}, null, changeQuickRedirect, true, 20546, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(actualWidth), new Integer(actualHeight), new Integer(desiredWidth), new Integer(desiredHeight)}, null, changeQuickRedirect, true, 20546, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        double widthSampleSize = ((double) actualWidth) / ((double) desiredWidth);
        double heightSampleSize = ((double) actualHeight) / ((double) desiredHeight);
        float sampleSize = 1.0f;
        // Doubles from 1 while the next power of two still fits within the smaller ratio; e.g.
        // actual 1000x800 and desired 300x300 give ratios 3.33 and 2.67, so sampleSize goes to 2
        // and stops because 4 exceeds 2.67.
        for (double minSampleSize = Math.min(widthSampleSize, heightSampleSize); sampleSize * 2.0f <= minSampleSize; sampleSize *= 2.0f) {
        }
        return (int) sampleSize;
    }

    /**
     * size and srcSize belong to the dimension being resolved, otherSize and anotherSrcSize to the
     * other one, and a zero limit means unbounded.
     */
    private static int resolveTargetSize(int size, int otherSize, int srcSize, int anotherSrcSize, ImageView.ScaleType scaleType) {
        if (size == 0 && otherSize == 0) {
            return srcSize;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return size != 0 ? size : srcSize;
        }
        // Only the other side is limited, so this side scales in proportion; e.g. a 1000x500
        // source with max height 250 gives width 1000*250/500 = 500.
        if (size == 0) {
            return (int) (((double) srcSize) * (((double) otherSize) / ((double) anotherSrcSize)));
        }
        if (otherSize == 0) {
            return size;
        }
        // With both limits set, CENTER_CROP picks the size that covers the box and other types the
        // size that fits inside it; a 1000x500 source in a 400x400 box gives 800x400 for
        // CENTER_CROP and 400x200 for CENTER_INSIDE.
        double aspectRatio = ((double) anotherSrcSize) / ((double) srcSize);
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return ((double) size) * aspectRatio < ((double) otherSize) ? (int) (((double) otherSize) / aspectRatio) : size;
        }
        return ((double) size) * aspectRatio > ((double) otherSize) ? (int) (((double) otherSize) / aspectRatio) : size;
    }

    /**
     * 对Bitmap进行缩放
     *
     * @param bytes 字节数组
     * @return 解码
     */
    public Bitmap decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 20547, new Class[]{byte[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 20547, new Class[]{byte[].class}, Bitmap.class);
        }
        Bitmap bitmap;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (this.maxWidth == 0 && this.maxHeight == 0) {
            decodeOptions.inPreferredConfig = this.config;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        } else {
            // This pass fills outWidth and outHeight without allocating pixels, so the sample size
            // is known before the real decode.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            int desiredWidth = resolveTargetSize(this.maxWidth, this.maxHeight, actualWidth, actualHeight, this.scaleType);
            int desiredHeight = resolveTargetSize(this.maxHeight, this.maxWidth, actualHeight, actualWidth, this.scaleType);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = this.config;
            decodeOptions.inSampleSize = calculateSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            // A null result from a failed decode, or a bitmap already within the target, is
            // returned as is.
            if (tempBmp == null || (tempBmp.getWidth() <= desiredWidth && tempBmp.getHeight() <= desiredHeight)) {
                bitmap = tempBmp;
            } else {
                Bitmap newResult = Bitmap.createScaledBitmap(tempBmp, desiredWidth, desiredHeight, true);
                // createScaledBitmap can return the same object when no scaling is needed, so the
                // source is recycled only when a new bitmap was made.
                if (newResult != tempBmp) {
                    tempBmp.recycle();
                }
                bitmap = newResult;
            }
        }
        return bitmap;
    }
}
