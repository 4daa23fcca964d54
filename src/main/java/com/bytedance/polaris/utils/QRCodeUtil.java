/*
 * Renders QR codes as bitmaps and composes them into share images. createQRBitmap encodes text
 * with ZXing into a black-and-white bitmap and can pass it to addLogo, which centres the share
 * icon from the business dependency over the code. drawQRCodeInShareImage paints a QR bitmap at a
 * fixed relative position on a share image and writes the result as a JPEG through
 * saveBitmapToPath. getQRCodeSize scales a page width to a QR side length. Failures come back as
 * null or false, not as exceptions.
 */
package com.bytedance.polaris.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.bytedance.polaris.depend.Polaris;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap createQRBitmap(String content, int width, int height, Boolean logo, Context context) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(width), new Integer(height), logo, context}, null, changeQuickRedirect, true, 18595, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.class, Context.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{content, new Integer(width), new Integer(height), logo, context}, null, changeQuickRedirect, true, 18595, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.class, Context.class}, Bitmap.class);
        }
        // Returns null for null or empty content and for any exception, including unboxing a null
        // logo flag. It also returns null when addLogo gives null.
        try {
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error correction H, the highest level, keeps the code readable with part of it
            // covered, as the centred logo does. Margin 0 lets the code fill the requested size.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // Pixels are stored row by row at index y * width + x, as opaque black for set modules
            // and opaque white otherwise. With width 4, point (1, 2) lands at 9.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // RGB_565 has no alpha channel, which suffices for a two-colour image.
            Bitmap qrBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo) {
                qrBitmap = addLogo(qrBitmap, context);
            }
            return qrBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 组装一个二维码，添加了logo
     *
     * @param qrBitmap 二维码
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Context context) {
        if (PatchProxy.isSupport(new Object[]{qrBitmap, context}, null, changeQuickRedirect, true, 18596, new Class[]{Bitmap.class, Context.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{qrBitmap, context}, null, changeQuickRedirect, true, 18596, new Class[]{Bitmap.class, Context.class}, Bitmap.class);
        }
        // A missing context or logo, or a zero-sized logo, leaves the code as it is, while a
        // zero-sized code gives null.
        if (qrBitmap == null) {
            return null;
        }
        if (context == null) {
            return qrBitmap;
        }

        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(),
                Polaris.getBusinessDepend().getShareIconRes());
        if (logoBitmap == null) {
            return qrBitmap;
        }

        //二维码的宽高
        int qrW = qrBitmap.getWidth();
        int qrH = qrBitmap.getHeight();
        //logo的宽高
        int logoW = logoBitmap.getWidth();
        int logoH = logoBitmap.getHeight();
        if (qrW == 0 || qrH == 0) {
            return null;
        }
        if (logoW == 0 || logoH == 0) {
            return qrBitmap;
        }

        //把logo缩放至二维码宽度的1/3
        float scaleSize = qrW * 1.0f / 3.0f / logoW;

        // 定义结果Bitmap
        Bitmap result = Bitmap.createBitmap(qrW, qrH, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            canvas.scale(scaleSize, scaleSize, qrW / 2, qrH / 2);
            canvas.drawBitmap(logoBitmap, (qrW - logoW) / 2, (qrH - logoH) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Throwable e) {
            // On any failure the partial result is recycled and null is returned.
            result.recycle();
            result = null;
            e.getStackTrace();
        }
        return result;
    }

    /**
     * 将二维码生成到图片中去，保存到本地
     */
    public static boolean drawQRCodeInShareImage(Bitmap shareImageBitmap, Bitmap qrBitmap, String saveImagePath) {
        if (PatchProxy.isSupport(new Object[]{shareImageBitmap, qrBitmap, saveImagePath}, null, changeQuickRedirect, true, 18597, new Class[]{Bitmap.class, Bitmap.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareImageBitmap, qrBitmap, saveImagePath}, null, changeQuickRedirect, true, 18597, new Class[]{Bitmap.class, Bitmap.class, String.class}, Boolean.TYPE);
        }
        // Returns false when either bitmap is missing or zero-sized, when the path is empty, on
        // any drawing error, or when saving fails.
        if (qrBitmap == null || shareImageBitmap == null) {
            return false;
        }
        if (TextUtils.isEmpty(saveImagePath)) {
            return false;
        }

        int iW = shareImageBitmap.getWidth();
        int iH = shareImageBitmap.getHeight();
        int qrW = qrBitmap.getWidth();
        int qrH = qrBitmap.getHeight();
        if (iW == 0 || iH == 0) {
            return false;
        }
        if (qrW == 0 || qrH == 0) {
            return false;
        }

        // The code's top-left corner is placed at these fractions of the share image; for a 1000 x
        // 1334 image that is about (368, 940). The code is drawn at its own size, not scaled.
        float wRatio = 0.368f;
        float hRatio = 0.70464766f;
        // 定义二维码结果Bitmap
        Bitmap result = Bitmap.createBitmap(iW, iH, Bitmap.Config.RGB_565);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(shareImageBitmap, 0, 0, null);
            canvas.drawBitmap(qrBitmap, iW * wRatio, iH * hRatio, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return saveBitmapToPath(result, saveImagePath);
        } catch (Throwable e) {
            result.recycle();
            e.getStackTrace();
            return false;
        }
    }

    /**
     * 把Bitmap写入指定路径
     */
    private static boolean saveBitmapToPath(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 18598, new Class[]{Bitmap.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 18598, new Class[]{Bitmap.class, String.class}, Boolean.TYPE);
        }
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // The file at path is created or overwritten as a JPEG at quality 85. result stays false
        // if opening the stream or compressing throws.
        boolean result = false;
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            outputStream = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Flush and close each have their own try, so a failed flush still lets the stream
            // close.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 根据 htmlW 对二维码宽度比例处理
     * qrCodeSize / htmlW = targetW / 375
     */
    public static int getQRCodeSize(int htmlW) {
        // Keeps qrCodeSize / htmlW equal to 99 / 375. For example, 750 gives (int)(750 * 99 /
        // 375.0) = 198. Non-positive widths give 0, and the cast truncates any fraction.
        int qrCodeSize = 0;
        if (htmlW <= 0) {
            return qrCodeSize;
        }
        int targetW = 99;
        qrCodeSize = (int) (htmlW * (float) targetW / 375);
        return qrCodeSize;
    }
}
